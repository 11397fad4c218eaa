/*
 * Strips non-digit or non-alphanumeric characters by regex, and null input gives null.
 */
package com.alberio.lang.util;

public class StringReplaceUtils {
    public static String removeNonNumeric(String str) {
        if(str == null) {
            return null;
        }

        return str.replaceAll("[\\D]", "");
    }

    public static String removeNonAlphaNumeric(String str) {
        if(str == null) {
            return null;
        }

        // The \W class spares underscores, so the |_ branch removes them: "a_b-1" becomes "ab1".
        return str.replaceAll("[\\W]|_", "");
    }
}
