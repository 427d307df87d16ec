/*
 * Serializes a value with the given Moshi adapter into an in-memory buffer and returns the bytes
 * as a request body labeled application/json in UTF-8.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private final JsonAdapter<T> adapter;

    JsonRequestBodyConverter(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // The whole value is written before the body exists, so a serialization error surfaces
        // from convert itself.
        this.adapter.toJson(JsonWriter.of(buffer), value);
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
