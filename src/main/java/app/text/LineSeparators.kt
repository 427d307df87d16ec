/*
 * Holds the platform line separator, read once from system properties.
 */
package app.text

object LineSeparators {
    val lineSeparator:String = System.getProperty("line.separator")
}
