/*
 * Static facade over one shared Jackson ObjectMapper for writing objects as JSON, reading JSON
 * into a class or a string-keyed map, and converting a map into a typed object. Dates are written
 * as ISO text in UTC rather than as numeric timestamps, and support for Optional, java.time types
 * and constructor parameter names is registered.
 */
package com.alberio.edge.encryption.http.client.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;

import java.io.IOException;
import java.util.Map;
import java.util.TimeZone;

public final class JsonMapper {

    /**
     * Configured once when the class loads and shared by all calls; readers and writers taken from
     * a configured ObjectMapper can be used across threads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setTimeZone(TimeZone.getTimeZone("UTC"))
            .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            .registerModules(new Jdk8Module(), new ParameterNamesModule(), new JavaTimeModule());

    private JsonMapper() {
        // NO-OP
    }

    public static String toJson(Object obj) throws JsonProcessingException {
        return MAPPER.writer().writeValueAsString(obj);
    }

    public static <T> T parse(String src, Class<T> klass) throws IOException {
        return MAPPER.readerFor(klass).readValue(src);
    }

    public static <T> T convertToObject(Map map, Class<T> klass) {
        return MAPPER.convertValue(map, klass);
    }

    /**
     * U cannot be known at runtime, so values are bound as for untyped JSON (maps, lists, strings,
     * numbers) and the result is returned under an unchecked U.
     */
    public static <U> Map<String, U> parseToMap(String src) throws IOException {
        TypeReference<Map<String, U>> typeReference = new TypeReference<Map<String, U>>() {
        };

        return MAPPER.readerFor(typeReference).readValue(src);
    }
}
