/*
 * The returned set keeps insertion order, and a duplicate keeps its first position: ("b","a","b")
 * gives [b, a].
 */
package com.alberio.lang.util.set;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class Sets {

    private Sets() {
    }

    @SafeVarargs
    public static <T> Set<T> newLinkedHashSet(T... elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }
}
