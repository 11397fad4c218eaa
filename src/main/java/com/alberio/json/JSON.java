/*
 * Wraps a single statically configured ObjectMapper shared by every call. Jackson mappers are
 * thread-safe once configured, so all configuration happens in the initializer and must not change
 * afterwards.
 */
package com.alberio.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.fasterxml.jackson.module.paramnames.ParameterNamesModule;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shared JSON helper. Instances carry no state; templates get one to call the static methods on.
 */
public class JSON {

    /**
     * Dates are written as ISO text in UTC rather than epoch numbers, and unknown JSON fields are
     * skipped. The modules add support for Optional, java.time and constructor parameter names.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .setTimeZone(TimeZone.getTimeZone("UTC"))
            .configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .registerModules(new Jdk8Module(), new ParameterNamesModule(), new JavaTimeModule());

    public static String toJson(Object object) throws IOException {
        return MAPPER.writeValueAsString(object);
    }

    public static Map<String, Object> toMap(Object object) {
        // Converts using the mapper's own rules, so a bean becomes a map of its JSON property
        // names, with dates already turned into text.
        return MAPPER.convertValue(object, new TypeReference<Map<String, Object>>() {
        });
    }

    public static <T> T parse(String json, Class<T> klass) throws IOException {
        return MAPPER.readValue(json, klass);
    }

    public static Map parse(String json) throws IOException {
        return MAPPER.readValue(json, Map.class);
    }

    public static Object parse(byte[] json) throws IOException {
        // The result type follows the JSON: an object gives a Map, an array a List, and a scalar a
        // String, number or Boolean.
        return MAPPER.readValue(json, Object.class);
    }

    public static <T> List<T> parseAsList(String json, Class<T> klass) throws IOException {
        // The element class is passed separately because a Class cannot express List<T>. For
        // example, ["a","b"] with String.class gives a List<String>.
        return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, klass));
    }
}
