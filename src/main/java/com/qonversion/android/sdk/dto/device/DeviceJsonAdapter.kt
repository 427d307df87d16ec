/*
 * Converts a Device to and from a JSON object. Reading accepts keys in any order and maps each key
 * to a nullable local through its index in options. Os, Screen and AdsDto values go to their own
 * adapters, and the five text fields share one String adapter. A known key that holds JSON null
 * fails at once. Each of the eight fields must be present once the object closes. Writing always
 * emits all eight keys in one fixed order.
 */
package com.qonversion.android.sdk.dto.device

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi-generated json adapter for class Device.
 */
internal class DeviceJsonAdapter(moshi: Moshi) : JsonAdapter<Device>() {

    /**
     * selectName returns a key's position in this list, and fromJson's when branches rely on those
     * positions, so "os" is 0 and "ads" is 7; reordering names without renumbering the branches
     * would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("os", "screen", "deviceId", "model", "carrier", "locale", "timezone", "ads")

    private val osAdapter: JsonAdapter<Os> = moshi.adapter<Os>(Os::class.java, emptySet(), "os")

    private val screenAdapter: JsonAdapter<Screen> =
        moshi.adapter<Screen>(Screen::class.java, emptySet(), "screen")

    /**
     * This one adapter serves deviceId, model, carrier, locale and timezone; "deviceId" is only
     * the first property it is requested for.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "deviceId")

    private val adsDtoAdapter: JsonAdapter<AdsDto> =
        moshi.adapter<AdsDto>(AdsDto::class.java, emptySet(), "ads")

    override fun toString(): String {
        // The capacity 22 is the length of "GeneratedJsonAdapter()", so
        // "GeneratedJsonAdapter(Device)" fits without regrowing.
        return buildString(22 + "Device".length) {
            append("GeneratedJsonAdapter(").append("Device").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Device {
        reader.beginObject()

        var os: Os? = null
        var screen: Screen? = null
        var deviceId: String? = null
        var model: String? = null
        var carrier: String? = null
        var locale: String? = null
        var timezone: String? = null
        var ads: AdsDto? = null

        while (reader.hasNext()) {
            // A key not in options gives -1; for {"os":{...},"extra":1}, "extra" takes the -1
            // branch and both its name and value are dropped.
            when (reader.selectName(options)) {
                // An explicit null fails here through unexpectedNull; a repeated key is read again
                // and the later value overwrites the earlier one.
                0 -> os = osAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os", reader)
                1 -> screen = screenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screen", "screen", reader)
                2 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                3 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
                4 -> carrier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("carrier", "carrier", reader)
                5 -> locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale", "locale", reader)
                6 -> timezone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone", "timezone", reader)
                7 -> ads = adsDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ads", "ads", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The checks for absent fields run only after the whole object is consumed, so a key may
        // appear anywhere in it.
        reader.endObject()
        // The checks run in parameter order, so the first absent field is the one reported; an
        // object lacking only "carrier" fails on carrier after os through model pass.
        return Device(
            os = os ?: throw Util.missingProperty("os", "os", reader),
            screen = screen ?: throw Util.missingProperty("screen", "screen", reader),
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            carrier = carrier ?: throw Util.missingProperty("carrier", "carrier", reader),
            locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
            timezone = timezone ?: throw Util.missingProperty("timezone", "timezone", reader),
            ads = ads ?: throw Util.missingProperty("ads", "ads", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Device?) {
        // Only non-null values are written; a nullable Device needs the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("os")
        osAdapter.toJson(writer, value.os)

        writer.name("screen")
        screenAdapter.toJson(writer, value.screen)

        writer.name("deviceId")
        stringAdapter.toJson(writer, value.deviceId)

        writer.name("model")
        stringAdapter.toJson(writer, value.model)

        writer.name("carrier")
        stringAdapter.toJson(writer, value.carrier)

        writer.name("locale")
        stringAdapter.toJson(writer, value.locale)

        writer.name("timezone")
        stringAdapter.toJson(writer, value.timezone)

        writer.name("ads")
        adsDtoAdapter.toJson(writer, value.ads)
        // Key order on output is fixed by these calls and does not depend on the order in which
        // the JSON was read.
        writer.endObject()
    }
}
