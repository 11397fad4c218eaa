/*
 * Holds the value and display text that an int-backed enum can delegate to, and offers static
 * lookups over an IntEnum array by number or by display text. Strict lookups throw a
 * ValidationException that lists the allowed entries, while the WithDefault variants return the
 * given default instead. In every lookup the first match in array order wins.
 */
package com.brinolix.naas.entities.util.enumaration;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

public final class IntEnumMixin {
    private final int value;
    private final String display;

    public IntEnumMixin(int value, String display) {
        this.value = value;
        this.display = display;
    }

    public int value() {
        return value;
    }

    public String display() {
        return display;
    }

    /**
     * A null value matches nothing and throws; otherwise the value is compared after unboxing.
     */
    public static <T extends IntEnum> T fromValue(Integer value, T[] values) {
        if (value != null) {
            for (final T t : values) {
                if (t.value() == value) {
                    return t;
                }
            }
        }

        throw invalidValue(values);
    }

    /**
     * Returned rather than thrown so callers can throw it; for values 1, 2, 3 the message ends
     * with should be one of [1, 2, 3].
     */
    public static <T extends IntEnum> ValidationException invalidValue(T[] values) {
        return new ValidationException("Property [ value ] should be one of [" + Arrays.stream(values).map(s -> String.valueOf(s.value())).collect(Collectors.joining(", ")) +"]");
    }

    public static <T extends IntEnum> T fromValueWithDefault(Integer value, T[] values, T defaultValue) {
        if (value != null) {
            for (final T t : values) {
                if (t.value() == value) {
                    return t;
                }
            }
        }

        return defaultValue;
    }

    /**
     * Case-sensitive; the ignore-case variant below shares the same private lookup.
     */
    public static <T extends IntEnum> T fromDisplay(String display, T[] values, String propertyName) {
        return fromDisplay(display, values, propertyName, false);
    }


    public static <T extends IntEnum> T fromDisplayIgnoreCase(String display, T[] values, String propertyName) {
        return fromDisplay(display, values, propertyName, true);
    }

    /**
     * The flag picks equals or equalsIgnoreCase; a null display or no match throws invalidDisplay
     * naming propertyName.
     */
    private static <T extends IntEnum> T fromDisplay(String display, T[] values, String propertyName, boolean ignoreCase) {
        if (display != null) {
            for (final T t : values) {
                if (ignoreCase && t.display().equalsIgnoreCase(display)){
                    return t;
                }
                if (!ignoreCase && t.display().equals(display)) {
                    return t;
                }
            }
        }

        throw invalidDisplay(propertyName, values);
    }

    public static <T extends IntEnum> ValidationException invalidDisplay(String propertyName, T[] values) {
        return new ValidationException("Property [ " + propertyName + " ] should be one of [" + Arrays.stream(values).map(IntEnum::display).collect(Collectors.joining(", ")) + "]");
    }

    /**
     * Exact-case match; a null or unmatched display returns defaultValue as given.
     */
    public static <T extends IntEnum> T fromDisplayWithDefault(String display, T[] values, T defaultValue) {
        if (display != null) {
            for (final T t : values) {
                if (t.display().equals(display)) {
                    return t;
                }
            }
        }

        return defaultValue;
    }

    /**
     * Same, but ignoring case.
     */
    public static <T extends IntEnum> T fromDisplayIgnoreCaseWithDefault(String display, T[] values, T defaultValue) {
        if (display != null) {
            for (final T t : values) {
                if (t.display().equalsIgnoreCase(display)) {
                    return t;
                }
            }
        }

        return defaultValue;
    }
}
