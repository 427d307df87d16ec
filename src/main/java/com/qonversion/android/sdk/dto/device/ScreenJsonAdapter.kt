/*
 * Converts a Screen to and from a JSON object with "height" and "width" string keys. Reading walks
 * the keys in any order, keeps each value in a nullable local, and skips unknown keys. It fails if
 * a known key holds null or if either key is missing once the object ends. Writing emits height
 * then width.
 */
package com.qonversion.android.sdk.dto.device

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi-generated json adapter for class Screen.
 */
internal class ScreenJsonAdapter(moshi: Moshi) : JsonAdapter<Screen>() {

    /**
     * Positions here must match the branches in fromJson: "height" is 0 and "width" is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("height", "width")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "height")

    override fun toString(): String {
        return buildString(22 + "Screen".length) {
            append("GeneratedJsonAdapter(").append("Screen").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Screen {
        reader.beginObject()

        var height: String? = null
        var width: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null height or width fails here; if a key appears twice, the later value
                // replaces the earlier one.
                0 -> height = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                1 -> width = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"height":"1920"} the object reads fine but width stays null, so missingProperty for
        // width is thrown here.
        return Screen(
            height = height ?: throw Util.missingProperty("height", "height", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Screen?) {
        // Null cannot be written directly; wrap the adapter with nullSafe for nullable values.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("height")
        stringAdapter.toJson(writer, value.height)

        writer.name("width")
        stringAdapter.toJson(writer, value.width)
        writer.endObject()
    }
}
