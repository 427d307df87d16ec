/*
 * Builds a Retrofit whose converter comes from JsonConverterFactory over a Moshi holding one
 * qualified String adapter. It then checks request bodies and their media type, which annotations
 * select the qualified adapter, and response parsing with and without a leading byte order mark.
 */
package app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactoryTest {

    /**
     * Public fields let Moshi's reflective adapter read and write id and name; a missing name
     * stays null.
     */
    public static class Wallpaper {
        public int id;
        public String name;
    }

    /**
     * Runtime retention is needed so that upper() can read the annotation back and Moshi can match
     * it to the adapter.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @JsonQualifier
    @interface Upper {
    }

    /**
     * Both directions upper-case the value: "sea" is written as "SEA", and "forest" is read as
     * "FOREST".
     */
    static class UpperAdapter {
        @ToJson
        String toJson(@Upper String value) {
            return value.toUpperCase();
        }

        @FromJson
        @Upper
        String fromJson(String value) {
            return value.toUpperCase();
        }
    }

    @Upper
    private static Annotation upper() throws Exception {
        // The method carries @Upper itself and returns that annotation, which gives an Upper
        // instance without implementing the annotation type.
        return JsonConverterFactoryTest.class.getDeclaredMethod("upper").getAnnotation(Upper.class);
    }

    @Test
    public void convertsBodiesBothWaysAndSkipsByteOrderMark() throws Exception {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1/")
                .addConverterFactory(JsonConverterFactory.create(new Moshi.Builder().add(new UpperAdapter()).build()))
                .build();
        Annotation[] none = new Annotation[0];

        Wallpaper wallpaper = new Wallpaper();
        wallpaper.id = 7;
        wallpaper.name = "sea";
        Converter<Wallpaper, RequestBody> request = retrofit.requestBodyConverter(Wallpaper.class, none, none);
        RequestBody body = request.convert(wallpaper);
        Buffer sent = new Buffer();
        body.writeTo(sent);
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
        assertEquals("{\"id\":7,\"name\":\"sea\"}", sent.readUtf8());

        // A qualifier on the parameter picks its adapter; one on the method does not.
        Converter<String, RequestBody> qualified = retrofit.requestBodyConverter(String.class, new Annotation[]{upper()}, none);
        // requestBodyConverter takes the parameter annotations second and the method annotations
        // third.
        Buffer qualifiedSent = new Buffer();
        qualified.convert("sea").writeTo(qualifiedSent);
        assertEquals("\"SEA\"", qualifiedSent.readUtf8());
        // Upper given only as a method annotation leaves the plain String adapter in use, so "sea"
        // stays lowercase.
        Converter<String, RequestBody> unqualified = retrofit.requestBodyConverter(String.class, none, new Annotation[]{upper()});
        Buffer unqualifiedSent = new Buffer();
        unqualified.convert("sea").writeTo(unqualifiedSent);
        assertEquals("\"sea\"", unqualifiedSent.readUtf8());

        MediaType json = MediaType.get("application/json");
        Converter<ResponseBody, Wallpaper> response = retrofit.responseBodyConverter(Wallpaper.class, none);
        Wallpaper withBom = response.convert(ResponseBody.create(json, "\uFEFF{\"id\":3,\"name\":\"forest\"}"));
        assertEquals(3, withBom.id);
        assertEquals("forest", withBom.name);
        // A field absent from the JSON keeps its default, null for name.
        Wallpaper plain = response.convert(ResponseBody.create(json, "{\"id\":4}"));
        assertEquals(4, plain.id);
        assertNull(plain.name);

        // A response converter has only the method's annotations, and there Upper does select the
        // adapter, unlike on the request side.
        Converter<ResponseBody, String> qualifiedResponse = retrofit.responseBodyConverter(String.class, new Annotation[]{upper()});
        assertEquals("FOREST", qualifiedResponse.convert(ResponseBody.create(json, "\uFEFF\"forest\"")));
    }
}
