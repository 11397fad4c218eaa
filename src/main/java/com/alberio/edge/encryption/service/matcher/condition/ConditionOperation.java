/*
 * Lists the supported comparison operations, each with a numeric code, a display label and the
 * string used in DTOs. fromCode and fromDtoValue scan the constants to resolve either form. When
 * nothing matches, they throw a ValidationException that lists every allowed value.
 */
package com.alberio.edge.encryption.service.matcher.condition;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

public enum ConditionOperation {

    OPERATION_REG_EXP_MATCHES(0, "Matches", "matches"),
    OPERATION_CONTAINS(1, "Contains", "contains"),
    /**
     * No constant uses code 2, so fromCode(2) throws.
     */
    OPERATION_STARTS_WITH(3, "Starts With", "starts-with"),
    OPERATION_ENDS_WITH(4, "Ends With", "ends-with"),
    OPERATION_EQUALS(5, "Equals", "equals"),
    OPERATION_CONTAINS_KEY(6, "Contains Key", "contains-key"),
    OPERATION_CONTAINS_VALUE(7, "Contains Value", "contains-value"),
    OPERATION_GREATER_THAN(8, "Greater Than", "greater-than"),
    OPERATION_LESS_THAN(9, "Less Than", "less-than"),
    OPERATION_IS_EMPTY(10, "Is Empty", "is-empty"),
    OPERATION_EQUALS_IGNORE_WHITESPACE(11, "Equals Ignore Whitespace", "equals-ignore-whitespace");

    private final int code;
    private final String display;
    private final String dtoValue;

    ConditionOperation(final int code, final String display, final String dtoValue) {
        this.code = code;
        this.display = display;
        this.dtoValue = dtoValue;
    }

    public int code() {
        return code;
    }

    public String display() {
        return display;
    }

    public String getDtoValue() {
        return dtoValue;
    }

    public static ConditionOperation fromCode(final int code) {
        for (final ConditionOperation operation : values()) {
            if (operation.code() == code) {
                return operation;
            }
        }
        throw invalidCodeValue(values());
    }

    /**
     * Comparison ignores case, so Starts-With resolves to OPERATION_STARTS_WITH; a null argument
     * matches no constant and throws.
     */
    public static ConditionOperation fromDtoValue(final String dtoValue) {
        for (final ConditionOperation operation : values()) {
            if (operation.getDtoValue().equalsIgnoreCase(dtoValue)) {
                return operation;
            }
        }
        throw invalidDtoValue(values());
    }

    /**
     * Builds the exception but does not throw it; the message lists codes in declaration order,
     * e.g. should be one of [0, 1, 3, 4, ...].
     */
    public static ValidationException invalidCodeValue(final ConditionOperation[] enums) {
        return new ValidationException("Property [ code ] should be one of [" + Arrays.stream(enums)
                .map(e -> String.valueOf(e.code())).collect(Collectors.joining(", ")) + "]");
    }

    public static ValidationException invalidDtoValue(final ConditionOperation[] enums) {
        return new ValidationException("Property [ dto value ] should be one of [" + Arrays.stream(enums)
                .map(e -> String.valueOf(e.getDtoValue())).collect(Collectors.joining(", ")) + "]");
    }

    /**
     * Returns the display label, so concatenation and logging show Starts With rather than the
     * constant name; name() still gives the constant name.
     */
    @Override
    public String toString() {
        return display();
    }
}
