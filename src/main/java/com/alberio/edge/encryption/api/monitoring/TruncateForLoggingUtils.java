/*
 * Builds a size-bounded copy of a nested structure of maps, lists and scalar values for logging,
 * replacing values under excluded keys with "***" and shortening long strings with a length
 * prefix. The public entry creates two shared counters, one for maps and lists visited and one for
 * characters added, and passes them through the map and list walkers, which call each other as
 * they descend. Once either counter passes its limit, the walkers stop adding entries. The entry
 * method then marks the result with a "_logTruncated" note. Any throwable during the walk, for
 * example from a null input, yields a one-entry "truncateFailed" map instead.
 */
package com.alberio.edge.encryption.api.monitoring;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class TruncateForLoggingUtils {

    /**
     * Key names whose values are masked; filled once by the static block below, and matched
     * exactly and case-sensitively.
     */
    private static final Set<String> KEYS_TO_EXCLUDE = new HashSet<>();

    private static Logger logger = LogManager.getLogger(TruncateForLoggingUtils.class);

    private static final String LOG_TRUNCATED_KEY = "_logTruncated";
    /**
     * Counts every map or list walked, the top-level map included.
     */
    private static final int MAX_PARENT_NODE_LIMIT = 500;
    /**
     * Per map or list, entries after the 75th are dropped and replaced by a truncation marker.
     */
    private static final int SIBLING_COUNT_LIMIT = 75;
    /**
     * Approximate budget: only keys and scalar value text are counted, not braces, commas or
     * quoting.
     */
    private static final int TOTAL_CHARACTER_LIMIT = 20000;

    static {
        registerKeyToExcludeInLogs("password");
        registerKeyToExcludeInLogs("password1");
        registerKeyToExcludeInLogs("password2");
        registerKeyToExcludeInLogs("oldPassword");
        registerKeyToExcludeInLogs("Authorization");
        registerKeyToExcludeInLogs("passwordSecureHash");
        registerKeyToExcludeInLogs("oldPasswordHashes");
        registerKeyToExcludeInLogs("token");
        registerKeyToExcludeInLogs("api_key");
        registerKeyToExcludeInLogs("apiKey");
        registerKeyToExcludeInLogs("cloudfront-headers");
    }

    private static synchronized void registerKeyToExcludeInLogs(String key) {
        KEYS_TO_EXCLUDE.add(key);
    }

    /**
     * truncateAfter is the maximum length of each scalar value's text, applied separately to every
     * value.
     */
    public Map<String, Object> truncateForLogging(Map<String, Object> currentExecutionInfo, int truncateAfter) {
        try {
            AtomicInteger edgeCount = new AtomicInteger(0);
            AtomicInteger totalCharCount = new AtomicInteger(0);
            Map<String, Object> result = truncateForLogging(currentExecutionInfo, truncateAfter, 0, edgeCount, totalCharCount);
            // Both checks write the same key, so when both limits are reached the character-limit
            // note replaces the node-limit note.
            if (edgeCount.get() >= MAX_PARENT_NODE_LIMIT) {
                result.put(LOG_TRUNCATED_KEY, "parent node limit: " + MAX_PARENT_NODE_LIMIT);
            }
            if (totalCharCount.get() >= TOTAL_CHARACTER_LIMIT) {
                result.put(LOG_TRUNCATED_KEY, "character limit: " + TOTAL_CHARACTER_LIMIT);
            }
            return result;
        } catch (Throwable e) {
            logger.warn("TruncateUtils.truncateForLogging failed, Reason : " + e);
            HashMap<String, Object> failResult = new HashMap<>();
            failResult.put("truncateFailed", e.toString());
            return failResult;
        }
    }

    /**
     * Returns an empty map when either limit was already exceeded before this call, so later
     * siblings of a large subtree come out empty.
     */
    private Map<String, Object> truncateForLogging(Map<String, Object> currentExecutionInfo, int truncateAfter, int depth, AtomicInteger callCount, AtomicInteger totalCharCount) {

        depth++;
        callCount.getAndIncrement();
        AtomicInteger siblingCount = new AtomicInteger(0);
        Map<String, Object> newExecutionInfo = new HashMap<>();
        if (callCount.get() <= MAX_PARENT_NODE_LIMIT && totalCharCount.get() <= TOTAL_CHARACTER_LIMIT) {
            // The loop runs over a copied list of entries rather than over the source map's own
            // iterator; the order, and therefore which entries survive truncation, follows the
            // input map's iteration order.
            for (Map.Entry<String, Object> entry : new CopyOnWriteArrayList<>(currentExecutionInfo.entrySet())) {
                siblingCount.incrementAndGet();
                // Checked again on every entry because a nested call in the previous iteration may
                // have used up the shared budget.
                if (callCount.get() > MAX_PARENT_NODE_LIMIT || totalCharCount.get() > TOTAL_CHARACTER_LIMIT)
                    break;
                if (siblingCount.get() > SIBLING_COUNT_LIMIT) {
                    // For example, with 100 entries the 76th trips the limit when 75 are already
                    // copied, giving "75/100 items shown".
                    String limitReachedValue = newExecutionInfo.size() + "/" + currentExecutionInfo.size() + " items shown";
                    newExecutionInfo.put(LOG_TRUNCATED_KEY, limitReachedValue);
                    totalCharCount.addAndGet(LOG_TRUNCATED_KEY.length() + limitReachedValue.length());
                    break;
                }
                Object value = entry.getValue();
                if (value instanceof Map && !isKeyExcluded(entry.getKey())) {
                    Map<String, Object> existingMap = new HashMap<>();
                    // Keys of the nested map are turned into strings, and values under excluded
                    // keys become "***" here, before the recursive call sees them.
                    for (Map.Entry<Object, Object> subEntry : new CopyOnWriteArrayList<>(((Map<Object, Object>) value).entrySet())) {
                        if (!isKeyExcluded(String.valueOf(subEntry.getKey()))) {
                            existingMap.put(subEntry.getKey().toString(), subEntry.getValue());
                        } else {
                            existingMap.put(subEntry.getKey().toString(), "***");
                        }
                    }
                    existingMap = truncateForLogging(existingMap, truncateAfter, depth, callCount, totalCharCount);
                    value = existingMap;
                } else if (value instanceof List) {
                    // For list and scalar values the entry's own key is checked, so top-level
                    // excluded keys are masked here (maps under such a key fall through to the
                    // last branch) while nested map keys were masked by the parent.
                    if (!isKeyExcluded(entry.getKey())) {
                        value = truncateForLogging((List<?>) value, truncateAfter, depth, callCount, totalCharCount);
                    } else {
                        value = "***";
                    }
                } else {
                    if (!isKeyExcluded(entry.getKey())) {
                        value = truncateNonPrimitivesAsStringWithInfo(value, truncateAfter);
                    } else {
                        value = "***";
                    }
                    // Null values are kept as null entries and add nothing to the count; numbers
                    // and booleans count their toString length.
                    if (value != null) {
                        totalCharCount.addAndGet(value.toString().length());
                    }
                }
                newExecutionInfo.put(entry.getKey(), value);
                // The key length is counted for every copied entry, including those whose value is
                // a nested map or list.
                totalCharCount.addAndGet(entry.getKey().length());
            }
            return newExecutionInfo;
        }
        return newExecutionInfo;
    }


    public boolean isKeyExcluded(String key) {
        return KEYS_TO_EXCLUDE.contains(key);
    }

    /**
     * Mirrors the map walker, but elements have no keys, so nothing is masked at this level; maps
     * inside the list are masked by the map walker.
     */
    private List<?> truncateForLogging(List<?> currentExecutionInfo, int truncateAfter, int depth, AtomicInteger callCount, AtomicInteger totalCharCount) {

        depth++;
        callCount.getAndIncrement();
        List<Object> newExecutionInfo = new ArrayList<>();
        AtomicInteger siblingCount = new AtomicInteger(0);
        if (callCount.get() <= MAX_PARENT_NODE_LIMIT && totalCharCount.get() <= TOTAL_CHARACTER_LIMIT) {
            for (Object value : currentExecutionInfo) {
                siblingCount.incrementAndGet();
                if (callCount.get() > MAX_PARENT_NODE_LIMIT || totalCharCount.get() > TOTAL_CHARACTER_LIMIT)
                    break;
                if (siblingCount.get() > SIBLING_COUNT_LIMIT) {
                    // The marker is added as a plain string element and is not counted toward the
                    // character budget.
                    newExecutionInfo.add(LOG_TRUNCATED_KEY);
                    break;
                }
                if (value instanceof Map) {
                    value = truncateForLogging((Map<String, Object>) value, truncateAfter, depth, callCount, totalCharCount);
                } else if (value instanceof List) {
                    value = truncateForLogging((List<?>) value, truncateAfter, depth, callCount, totalCharCount);
                } else {
                    value = truncateNonPrimitivesAsStringWithInfo(value, truncateAfter);
                    if (value != null) {
                        totalCharCount.addAndGet(value.toString().length());
                    }
                }
                newExecutionInfo.add(value);
            }
            return newExecutionInfo;
        }
        return newExecutionInfo;
    }

    /**
     * Numbers and booleans pass through unchanged so they stay typed in the log; everything else
     * is turned into text and shortened.
     */
    public Object truncateNonPrimitivesAsStringWithInfo(Object objectValue, int maxLength) {
        if (objectValue == null) {
            return null;
        }
        return (objectValue instanceof Number || objectValue instanceof Boolean) ? objectValue : truncateWithInfo(String.valueOf(objectValue), maxLength);
    }


    /**
     * The result never exceeds maxLength unless the prefix alone is longer: for a 50-character
     * value and maxLength 20, the prefix "(len:50) " is 9 characters, so 11 characters of the
     * value are kept, giving 20 in total.
     */
    public String truncateWithInfo(String value, int maxLength) {
        if (StringUtils.length(value) > maxLength) {
            String prefix = "(len:" + StringUtils.length(value) + ") ";
            maxLength -= prefix.length();
            // Clamping keeps a negative length out of the truncate call when the prefix is longer
            // than maxLength; the result is then the prefix alone.
            if (maxLength < 0) {
                maxLength = 0;
            }
            return prefix + StringUtils.truncate(value, maxLength);
        }
        return value;
    }

}
