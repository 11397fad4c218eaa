/*
 * Looks up a StringEnum constant by its value string, either throwing a ValidationException that
 * lists the allowed values or returning a default when nothing matches.
 */
package com.brinolix.naas.entities.util.enumaration;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

public final class StringEnumMixin {

    /**
     * Exact, case-sensitive match; a null value skips the search and throws, with the message
     * naming propertyName.
     */
    public static <T extends StringEnum> T from(String value, T[] values, String propertyName) {
        if (value != null) {
            for (final T t : values) {
                if (t.value().equals(value)) {
                    return t;
                }
            }
        }

        throw invalidValue(propertyName, values);
    }

    public static <T extends StringEnum> ValidationException invalidValue(String propertyName, T[] values) {
        return new ValidationException("Property [" + propertyName + "] should be one of [" + Arrays.stream(values).map(v -> v.value()).collect(Collectors.joining(", ")) + "]");
    }

    /**
     * Null or unmatched input returns defaultValue; the first match in array order wins.
     */
    public static <T extends StringEnum> T fromWithDefault(String value, T[] values, T defaultValue) {
        if (value != null) {
            for (final T t : values) {
                if (t.value().equals(value)) {
                    return t;
                }
            }
        }

        return defaultValue;
    }

    /**
     * Like fromWithDefault, but compares with equalsIgnoreCase.
     */
    public static <T extends StringEnum> T fromWithDefaultIgnoreCase(String value, T[] values, T defaultValue) {
        if (value != null) {
            for (final T t : values) {
                if (t.value().equalsIgnoreCase(value)) {
                    return t;
                }
            }
        }

        return defaultValue;
    }

}
