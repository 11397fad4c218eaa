/*
 * Implements the comparison logic behind each ConditionOperation and maps each operation to one
 * Exp instance in a static table that ConditionImpl reads through getAllExpressions. Every
 * expression except is-empty extends NotNullExp, so a null field value fails before its own logic
 * runs. String-based checks compare lower-cased or case-insensitive text. The shared equals helper
 * compares Boolean, String and Integer values by their text, so a map holding 5 or true matches
 * the expected strings 5 or TRUE.
 */
package com.alberio.edge.encryption.service.matcher.condition;

import com.brinolix.naas.expression.string.RegexMatchingTimeoutException;
import com.brinolix.naas.expression.util.ExpressionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConditionUtils {

    private static final Logger logger = LogManager.getLogger(ConditionUtils.class.getSimpleName());

    /**
     * For a collection field the rule holds if any element matches the pattern, and null elements
     * are skipped. DOTALL lets . match line breaks, so one pattern can span multi-line values.
     */
    private static final Exp OPERATION_REG_EXP_MATCHES_EXP = new NotNullExp() {

        @Override
        public boolean _matches(final Object fieldValue, final Object expectedValue) throws RegexMatchingTimeoutException {
            final String expectedValueStr = String.valueOf(expectedValue);

            if (fieldValue instanceof Collection) {
                for (final Object fieldValueItem : (Collection) fieldValue) {
                    if (matchesExpectedValue(fieldValueItem, expectedValueStr)) {
                        return true;
                    }
                }
                return false;
            } else {
                return matchesExpectedValue(fieldValue, expectedValueStr);
            }
        }

        private boolean matchesExpectedValue(final Object field, final String expectedValue) throws RegexMatchingTimeoutException {
            if (field == null) {
                return false;
            }
            // Matching goes through ExpressionUtils, and its RegexMatchingTimeoutException
            // propagates unchanged through ConditionImpl.matches.
            final Pattern pattern = Pattern.compile(expectedValue, Pattern.DOTALL);
            return ExpressionUtils.matches(pattern, String.valueOf(field));
        }

    };

    /**
     * A collection matches when an element equals the expected value, and a map when any key or
     * any value does. Anything else matches by case-insensitive substring, so field Hello World
     * contains world.
     */
    private static final Exp OPERATION_CONTAINS_EXP = new NotNullExp() {

        @Override
        public boolean _matches(final Object fieldValue, final Object expectedValue) {
            if (fieldValue instanceof Collection) {
                return contains((Collection) fieldValue, expectedValue);
            } else if (fieldValue instanceof Map) {
                return contains(((Map) fieldValue).keySet(), expectedValue) ||
                        contains(((Map) fieldValue).values(), expectedValue);
            } else {
                return String.valueOf(fieldValue).toLowerCase().contains(String.valueOf(expectedValue).toLowerCase());
            }
        }

    };

    /**
     * Non-map fields never match; keys are compared with the shared equals helper.
     */
    private static final Exp OPERATION_CONTAINS_KEY_EXP = new NotNullExp() {

        @Override
        public boolean _matches(final Object fieldValue, final Object expectedValue) {
            return fieldValue instanceof Map && contains(((Map) fieldValue).keySet(), expectedValue);
        }

    };


    private static final Exp OPERATION_CONTAINS_VALUE_EXP = new NotNullExp() {

        @Override
        public boolean _matches(final Object fieldValue, final Object expectedValue) {
            return fieldValue instanceof Map && contains(((Map) fieldValue).values(), expectedValue);
        }

    };

    /**
     * Both sides become lower-cased text, so field ABC123 starts with abc; a null expected value
     * becomes the text null.
     */
    private static final Exp OPERATION_STARTS_WITH_EXP = new NotNullExp() {

        @Override
        public boolean _matches(final Object fieldValue, final Object expectedValue) {
            return String.valueOf(fieldValue).toLowerCase().startsWith(String.valueOf(expectedValue).toLowerCase());
        }

    };

    private static final Exp OPERATION_ENDS_WITH_EXP = new NotNullExp() {

        @Override
        public boolean _matches(final Object fieldValue, final Object expectedValue) {
            return String.valueOf(fieldValue).toLowerCase().endsWith(String.valueOf(expectedValue).toLowerCase());
        }

    };

    private static final Exp OPERATION_EQUALS_EXP = new NotNullExp() {

        @Override
        public boolean _matches(final Object fieldValue, final Object expectedValue) {
            return ConditionUtils.equals(fieldValue, expectedValue);
        }

    };

    /**
     * Compares numerically when both sides parse as doubles, e.g. 10 > 9.5 holds. Otherwise the
     * parse error is logged and the texts are compared lexicographically, so field 10a against 9
     * gives false because 1 sorts before 9.
     */
    private static final Exp OPERATION_GREATER_THAN_EXP = new NotNullExp() {

        @Override
        public boolean _matches(final Object fieldValue, final Object expectedValue) {
            final String fieldValueStr = String.valueOf(fieldValue);
            final String expectedValueStr = String.valueOf(expectedValue);
            try {
                final double fieldValueNum = Double.parseDouble(fieldValueStr);
                final double expectedValueNum = Double.parseDouble(expectedValueStr);
                return fieldValueNum > expectedValueNum;
            } catch (final Throwable t) {
                logger.error(t.getMessage());
                return fieldValueStr.compareTo(expectedValueStr) > 0;
            }
        }

    };

    /**
     * Mirror of greater-than: numeric when both sides parse, otherwise lexicographic after
     * logging, so apple is less than banana.
     */
    private static final Exp OPERATION_LESS_THAN_EXP = new NotNullExp() {

        @Override
        public boolean _matches(final Object fieldValue, final Object expectedValue) {
            final String fieldValueStr = String.valueOf(fieldValue);
            final String expectedValueStr = String.valueOf(expectedValue);
            try {
                final double fieldValueNum = Double.parseDouble(fieldValueStr);
                final double expectedValueNum = Double.parseDouble(expectedValueStr);
                return fieldValueNum < expectedValueNum;
            } catch (final Throwable t) {
                logger.error(t.getMessage());
                return fieldValueStr.compareTo(expectedValueStr) < 0;
            }
        }

    };

    /**
     * Removes every whitespace character, not only at the ends, and ignores case: Hello World
     * equals helloworld.
     */
    private static final Exp OPERATION_EQUALS_IGNORE_WHITESPACE_EXP = new NotNullExp() {

        @Override
        public boolean _matches(final Object fieldValue, final Object expectedValue) {
            return trimAllWhitespace(String.valueOf(fieldValue))
                    .equalsIgnoreCase(trimAllWhitespace(String.valueOf(expectedValue)));
        }

    };

    /**
     * Null and empty input are returned unchanged; here the argument comes from String.valueOf,
     * which never returns null.
     */
    private static String trimAllWhitespace(final String str) {
        if (!hasLength(str)) {
            return str;
        }
        final int len = str.length();
        final StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < len; i++) {
            final char c = str.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean hasLength(final String str) {
        return (str != null && str.length() > 0);
    }

    /**
     * Not a NotNullExp because a null field must count as empty, and the expected value is
     * ignored. Other values are tested by their text, so 0 is not empty but an empty string is.
     */
    private static final Exp OPERATION_IS_EMPTY_EXP = (fieldValue, expectedValue) -> {
        if (fieldValue == null) {
            return true;
        } else if (fieldValue instanceof Collection) {
            return ((Collection) fieldValue).isEmpty();
        } else if (fieldValue instanceof Map) {
            return ((Map) fieldValue).isEmpty();
        } else {
            return String.valueOf(fieldValue).isEmpty();
        }
    };

    private static boolean contains(final Collection collection, final Object expectedValue) {
        for (final Object value : collection) {
            if (equals(value, expectedValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null equals only null. Boolean, String and Integer compare by case-insensitive text, so
     * Integer 5 equals 5 and true equals TRUE. Other types such as Long use their own equals, so
     * Long 5 does not equal the string 5.
     */
    private static boolean equals(final Object value, final Object expectedValue) {
        if (value == null) {
            return expectedValue == null;
        } else if ((value instanceof Boolean) || (value instanceof String) || (value instanceof Integer)) {
            return String.valueOf(value).equalsIgnoreCase(String.valueOf(expectedValue));
        } else {
            return value.equals(expectedValue);
        }
    }

    /**
     * Filled once in the static block below, shared by all conditions and only read afterwards.
     */
    private static final Map<ConditionOperation, Exp> ALL_EXPRESSIONS = new HashMap<ConditionOperation, Exp>();

    static {
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_CONTAINS, OPERATION_CONTAINS_EXP);
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_ENDS_WITH, OPERATION_ENDS_WITH_EXP);
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_EQUALS, OPERATION_EQUALS_EXP);
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_GREATER_THAN, OPERATION_GREATER_THAN_EXP);
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_LESS_THAN, OPERATION_LESS_THAN_EXP);
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_STARTS_WITH, OPERATION_STARTS_WITH_EXP);
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_ENDS_WITH, OPERATION_ENDS_WITH_EXP);
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_REG_EXP_MATCHES, OPERATION_REG_EXP_MATCHES_EXP);
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_CONTAINS_KEY, OPERATION_CONTAINS_KEY_EXP);
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_CONTAINS_VALUE, OPERATION_CONTAINS_VALUE_EXP);
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_IS_EMPTY, OPERATION_IS_EMPTY_EXP);
        ALL_EXPRESSIONS.put(ConditionOperation.OPERATION_EQUALS_IGNORE_WHITESPACE, OPERATION_EQUALS_IGNORE_WHITESPACE_EXP);
    }

    public static Exp getExpression(final ConditionOperation exp) {
        return ALL_EXPRESSIONS.get(exp);
    }

    /**
     * Returns a read-only view; ConditionImpl caches the entry for its operation, and a missing
     * key yields null.
     */
    public static Map<ConditionOperation, Exp> getAllExpressions() {
        return Collections.unmodifiableMap(ALL_EXPRESSIONS);
    }

    public interface Exp {
        boolean matches(Object fieldValue, Object expectedValue) throws RegexMatchingTimeoutException;
    }

    /**
     * Returns false for a null field without calling _matches, so subclasses may assume a non-null
     * field but must still handle a null expected value.
     */
    public static abstract class NotNullExp implements Exp {

        @Override
        public boolean matches(final Object fieldValue, final Object expectedValue) throws RegexMatchingTimeoutException {
            return fieldValue != null && _matches(fieldValue, expectedValue);
        }

        public abstract boolean _matches(Object fieldValue, Object expectedValue) throws RegexMatchingTimeoutException;

    }

}
