/*
 * Checks that unique keeps one element of each group the matcher treats as equal, and that
 * equalsIgnoreOrder compares how often each element occurs.
 */
package com.alberio.lang.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.Test;

class CollectionUtilsTest {

    @Test
    void keepsOneOfEachMatchingGroup() {
        assertEquals(List.of("a", "b"), CollectionUtils.unique(List.of("a", "a", "b", "a"), String::equals));
    }

    @Test
    void comparesTheCountsOfRepeatedElements() {
        // Both lists hold only a and b, but two a's against one a must still count as unequal.
        assertFalse(CollectionUtils.equalsIgnoreOrder(List.of("a", "a", "b"), List.of("a", "b", "b")));
    }
}
