package com.alberio.lang.validation;

import java.util.Collection;
import java.util.Map;

import javax.validation.ValidationException;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for providing some of the utility methods to the validations.
 *
 */
public final class ValidationUtils {

    /**
     * Assert an object is not null.
     *
     * @param object object to validate
     */
    public static void notNull(Object object) {
        // Every check in this class throws ValidationException, which is unchecked, so callers
        // need not declare it.
        notNull(object, "Validated object is null.");
    }

    /**
     * Assert an object is not null and fail it with the given message.
     *
     * @param object  object to validate
     * @param message message to be carried as {@link ValidationException}
     */
    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new ValidationException(message);
        }
    }

    /**
     * Assert a {@link Map} is not empty.
     *
     * @param map map to validate
     */
    public static void notEmpty(Map map) {
        notEmpty(map, "Validated map is empty.");
    }

    /**
     * Assert a {@link Map} is not empty and fail it with the given message.
     *
     * @param map     map to validate
     * @param message message to be carried as {@link ValidationException}
     */
    public static void notEmpty(Map map, String message) {
        // Null counts as empty and fails with the same message.
        if (map == null || map.isEmpty()) {
            throw new ValidationException(message);
        }
    }

    /**
     * Assert a {@link Collection} is not empty.
     *
     * @param collection collection to validate
     */
    public static void notEmpty(Collection collection) {
        notEmpty(collection, "Validated collection is empty.");
    }

    /**
     * Assert a {@link Collection} is not empty and fail it with the given message.
     *
     * @param collection collection to validate
     * @param message    message to be carried as {@link ValidationException}
     */
    public static void notEmpty(Collection collection, String message) {
        // Null counts as empty and fails with the same message.
        if (collection == null || collection.isEmpty()) {
            throw new ValidationException(message);
        }
    }

    /**
     * Assert a String is not null or empty.
     * Unlike notBlank, notEmpty considers whitespace characters as values.
     *
     * @param string string to validate
     */
    public static void notEmpty(String string) {
        notEmpty(string, "Validated string is empty.");
    }

    /**
     * Assert a String is not null or empty and fail it with the given message.
     * Unlike notBlank, notEmpty considers whitespace characters as values.
     *
     * @param string  string to validate
     * @param message message to be carried as {@link ValidationException}
     */
    public static void notEmpty(String string, String message) {
        // Only null or "" fails; " " passes.
        if (StringUtils.isEmpty(string)) {
            throw new ValidationException(message);
        }
    }

    /**
     * Assert a String is not null, empty, or blank.
     * Unlike notEmpty, notBlank rejects strings consisting only of whitespace.
     *
     * @param string string to validate
     */
    public static void notBlank(String string) {
        notBlank(string, "Validated string is blank.");
    }

    /**
     * Assert a String is not null, empty, or blank and fail it with the given message.
     * Unlike notEmpty, notBlank rejects strings consisting only of whitespace.
     *
     * @param string  string to validate
     * @param message message to be carried as {@link ValidationException}
     */
    public static void notBlank(String string, String message) {
        // Null, "" and strings made only of whitespace all fail.
        if (StringUtils.isBlank(string)) {
            throw new ValidationException(message);
        }
    }

    /**
     * Assert that an object is an instance of the given type.
     *
     * @param item object to be validated
     * @param type validation fails if object is not instance of this type
     */
    public static void isInstance(Object item, Class type) {
        // type must not be null, since type.getName() runs before the check.
        isInstance(item, type, "Validated object is not instance of [" + type.getName() + "].");
    }

    /**
     * Assert that an object is an instance of the given type and fail it with the given message.
     *
     * @param item    object to be validated
     * @param type    validation fails if object is not instance of this type
     * @param message message to be carried as {@link ValidationException}
     */
    public static void isInstance(Object item, Class type, String message) {
        // A null item always fails, because Class.isInstance returns false for null.
        if (!type.isInstance(item)) {
            throw new ValidationException(message);
        }
    }

    /**
     * Assert that a number is greater than given target number.
     *
     * @param number         object to be validated
     * @param thresholdValue validated value should be greater than this param
     */
    public static void isGreaterThan(Number number, Number thresholdValue) {
        // The message is built each time, even when the check passes.
        isGreaterThan(number, thresholdValue, "Validated number should be greater than [" + thresholdValue + "].");
    }

    /**
     * Assert that a number is greater than given target number and fail it with the given message.
     *
     * @param number         object to be validated
     * @param thresholdValue validated value should be greater than this param
     * @param message        message to be carried as {@link ValidationException}
     */
    public static void isGreaterThan(Number number, Number thresholdValue, String message) {
        // Both values are compared as doubles, so longs above 2^53 may lose precision and compare
        // equal. Double.compare treats NaN as greater than every number and 0.0 as greater than
        // -0.0. A null number throws NullPointerException.
        if (Double.compare(number.doubleValue(), thresholdValue.doubleValue()) <= 0) {
            throw new ValidationException(message);
        }
    }

    /**
     * Assert that a number is greater than or equal to given target number.
     *
     * @param number         object to be validated
     * @param thresholdValue validated value should be greater than or equal to this param
     */
    public static void isGreaterThanOrEqualTo(Number number, Number thresholdValue) {
        isGreaterThanOrEqualTo(number, thresholdValue, "Validated number should be greater than or equal to [" + thresholdValue + "].");
    }

    /**
     * Assert that a number is greater than or equal to given target number and fail it with the given message.
     *
     * @param number         object to be validated
     * @param thresholdValue validated value should be greater than or equal to this param
     * @param message        message to be carried as {@link ValidationException}
     */
    public static void isGreaterThanOrEqualTo(Number number, Number thresholdValue, String message) {
        // Equal values pass; only a strictly smaller value fails.
        if (Double.compare(number.doubleValue(), thresholdValue.doubleValue()) < 0) {
            throw new ValidationException(message);
        }
    }

    /**
     * Assert that a number is less than given target number.
     *
     * @param number         object to be validated
     * @param thresholdValue validated value should be less than this param
     */
    public static void isLessThan(Number number, Number thresholdValue) {
        isLessThan(number, thresholdValue, "Validated number should be less than [" + thresholdValue + "].");
    }

    /**
     * Assert that a number is less than given target number and fail it with the given message.
     *
     * @param number         object to be validated
     * @param thresholdValue validated value should be less than this param
     * @param message        message to be carried as {@link ValidationException}
     */
    public static void isLessThan(Number number, Number thresholdValue, String message) {
        // Equal values fail; the number must be strictly smaller.
        if (Double.compare(number.doubleValue(), thresholdValue.doubleValue()) >= 0) {
            throw new ValidationException(message);
        }
    }

    /**
     * Assert that a number is less than or equal to given target number.
     *
     * @param number         object to be validated
     * @param thresholdValue validated value should be less than or equal to this param
     */
    public static void isLessThanOrEqualTo(Number number, Number thresholdValue) {
        isLessThanOrEqualTo(number, thresholdValue, "Validated number should be less than or equal to [" + thresholdValue + "].");
    }

    /**
     * Assert that a number is less than or equal to given target number and fail it with the given message.
     *
     * @param number         object to be validated
     * @param thresholdValue validated value should be less than or equal to this param
     * @param message        message to be carried as {@link ValidationException}
     */
    public static void isLessThanOrEqualTo(Number number, Number thresholdValue, String message) {
        // Equal values pass; only a strictly greater value fails.
        if (Double.compare(number.doubleValue(), thresholdValue.doubleValue()) > 0) {
            throw new ValidationException(message);
        }
    }

    /**
     * Assert that a collection contains the given target item.
     *
     * @param collection collection to be validated
     * @param item       collection should contain this object
     */
    public static void containsItem(Collection collection, Object item) {
        containsItem(collection, item, "Collection does not contain item [" + item + "].");
    }

    /**
     * Assert that a collection contains the given target item and fail it with the given message.
     *
     * @param collection collection to be validated
     * @param item       collection should contain this object
     * @param message    message to be carried as {@link ValidationException}
     */
    public static void containsItem(Collection collection, Object item, String message) {
        // A null collection throws NullPointerException, not ValidationException. Membership
        // follows the collection's contains, usually equals.
        if (!collection.contains(item)) {
            throw new ValidationException(message);
        }
    }

    /**
     * Assert that a collection does not contain the given target item.
     *
     * @param collection collection to be validated
     * @param item       collection should not contain this object
     */
    public static void notContainsItem(Collection collection, Object item) {
        notContainsItem(collection, item, "Collection should not contain item [" + item + "].");
    }

    /**
     * Assert that a collection does not contain the given target item and fail it with the given message.
     *
     * @param collection collection to be validated
     * @param item       collection should not contain this object
     * @param message    message to be carried as {@link ValidationException}
     */
    public static void notContainsItem(Collection collection, Object item, String message) {
        // A null collection throws NullPointerException, not ValidationException.
        if (collection.contains(item)) {
            throw new ValidationException(message);
        }
    }

    /**
     * The private constructor keeps this static-only utility class from being instantiated.
     */
    private ValidationUtils() {

    }
}
