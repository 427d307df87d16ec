/*
 * Supplies Retrofit with converters that map request objects to JSON bodies and JSON response
 * bodies back to objects, all through one shared Moshi instance. For each type Retrofit asks
 * about, it gathers the JsonQualifier annotations, asks Moshi for a matching adapter, wraps that
 * adapter according to the three flags, and hands it to the request or response converter.
 * Instances come only from create, which sets every flag to false, so with those instances the
 * adapters pass through unwrapped.
 */
package app.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class JsonConverterFactory extends Converter.Factory {
    private final boolean failOnUnknown;
    private final boolean lenient;
    private final Moshi moshi;
    private final boolean serializeNulls;

    private JsonConverterFactory(Moshi moshi, boolean lenient, boolean failOnUnknown, boolean serializeNulls) {
        this.moshi = moshi;
        this.lenient = lenient;
        this.failOnUnknown = failOnUnknown;
        this.serializeNulls = serializeNulls;
    }

    public static JsonConverterFactory create(Moshi moshi) {
        // Fails at setup with a NullPointerException carrying this message, rather than later when
        // the first converter is requested.
        Objects.requireNonNull(moshi, "moshi == null");
        return new JsonConverterFactory(moshi, false, false, false);
    }

    private static Set<? extends Annotation> jsonQualifiers(Annotation[] annotations) {
        Set<Annotation> result = null;
        int length = annotations.length;
        for (int i = 0; i < length; i++) {
            Annotation annotation = annotations[i];
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (result == null) {
                    result = new LinkedHashSet();
                }
                result.add(annotation);
            }
        }
        return result != null ? Collections.unmodifiableSet(result) : Collections.emptySet();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Qualifiers come from the parameter annotations only; method annotations are not
        // consulted.
        JsonAdapter<?> adapter = this.moshi.adapter(type, jsonQualifiers(parameterAnnotations));
        if (this.lenient) {
            adapter = adapter.lenient();
        }
        if (this.failOnUnknown) {
            adapter = adapter.failOnUnknown();
        }
        if (this.serializeNulls) {
            adapter = adapter.serializeNulls();
        }
        return new JsonRequestBodyConverter(adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        JsonAdapter<?> adapter = this.moshi.adapter(type, jsonQualifiers(annotations));
        if (this.lenient) {
            adapter = adapter.lenient();
        }
        if (this.failOnUnknown) {
            adapter = adapter.failOnUnknown();
        }
        if (this.serializeNulls) {
            adapter = adapter.serializeNulls();
        }
        return new JsonResponseBodyConverter(adapter);
    }
}
