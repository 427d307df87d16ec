/*
 * Adds read-only extension properties for inspecting and reversing character sequences.
 */
package app.text

val CharSequence.lastChar: Char
    get() {
        if (length==0) throw NoSuchElementException("Char sequence is empty.")
        return this[length-1]
    }

/**
 * Builds a new StringBuilder, so the receiver is left unchanged.
 */
val CharSequence.reversedText: CharSequence
    get() = StringBuilder(this).reverse()

val CharSequence.singleChar: Char?
    get() = if (length==1) this[0] else null
