package com.alberio.edge.encryption.util;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class EdgeEncryptionTruncateUtils {

    static final int MAX_PROPERTIES_LENGTH = 8000;

    /**
     * Removes whitespace characters at the beginning and the end of input string and returns a new String. If the
     * input string is null, null will be returned.
     *
     * @param input String to be trimmed.
     * @return Trimmed string.
     */
    public static String trim(final String input) {
        return StringUtils.trim(input);
    }

    /**
     * Returns substring of the string till specified end index. Returned string might be shorter than end index
     * e.g. If string s is less than 5 chars, end index is 5, s will be returned directly.
     *
     * @param input  String to be cropped.
     * @param endPos End index (non inclusive).
     * @return Substring. If input string is null, it returns null.
     */
    public static String crop(final String input, final int endPos) {
        return StringUtils.substring(input, 0, endPos);
    }

    public static String trimAndCrop(final String input, final int endPos) {
        return crop(trim(input), endPos);
    }

    public static List<String> getRestrictedTags(final List<String> tags) {
        return getRestrictedList(tags, 20, 50);
    }

    public static <T> List<T> getRestrictedList(final List<T> elements, final int maxListCount) {
        return getRestrictedList(elements, maxListCount, item -> true);
    }

    /**
     * Filtering runs before the limit, so the limit counts only items that pass; a null list gives
     * null, not an empty list.
     */
    public static <T> List<T> getRestrictedList(final List<T> elements, final int maxListCount, final Predicate<T> itemFilter) {
        if (elements == null) {
            return null;
        }
        return elements.stream().filter(itemFilter).limit(maxListCount).collect(Collectors.toList());
    }

    /**
     * Blank and null entries are dropped before the count limit, so up to maxListCount non-blank
     * items are kept, each trimmed and then cut to maxElementLength.
     */
    public static List<String> getRestrictedList(final List<String> elements, final int maxListCount, final int maxElementLength) {
        if (elements == null) {
            return null;
        }
        return elements.stream()
                .filter(StringUtils::isNotBlank)
                .limit(maxListCount)
                .map(item -> EdgeEncryptionTruncateUtils.trimAndCrop(item, maxElementLength))
                .collect(Collectors.toList());
    }

    /**
     * Edits the given map in place and returns it; a null value throws NullPointerException.
     */
    public static Map<String, String> truncateDetails(final Map<String, String> inputMap) {
        int totalPropertiesLength = 0;
        if (inputMap != null) {
            for (final Map.Entry<String, String> entry : inputMap.entrySet()) {
                totalPropertiesLength += entry.getValue().length();
            }
            if (totalPropertiesLength > MAX_PROPERTIES_LENGTH) {
                // Each value is cut to an equal share, e.g. 3 entries give 8000 / 3 = 2666 chars
                // each; values already shorter keep their length, so the total can end well under
                // 8000.
                final int maxPerProp = MAX_PROPERTIES_LENGTH / inputMap.size();

                for (final Map.Entry<String, String> entry : inputMap.entrySet()) {
                    if (entry.getValue().length() > maxPerProp) {
                        entry.setValue(entry.getValue().substring(0, maxPerProp));
                    }
                }
            }
        }
        return inputMap;
    }
}
