package com.alberio.lang.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Collection utilities.
 */
public class CollectionUtils {

    /**
     * Operates on a collection with batches.
     *
     * @param collection source collection
     * @param batchSize batch size
     * @param executor callback
     */
    public static <T> void executeForEachBatch(List<T> collection, int batchSize, CollectionBatchExecutor<T> executor) {

        // Batches are views from subList, so changes to the source list while a batch is in use
        // show through, and structural changes invalidate the view. An empty list never calls the
        // executor.
        int listSize = collection.size();
        for (int i = 0; i < listSize; ) {

            // The last batch may be shorter, e.g. 7 elements with batchSize 3 gives batches of 3,
            // 3 and 1. A batchSize of zero or less never advances i.
            int newI = Math.min(i + batchSize, listSize);
            executor.execute(collection.subList(i, newI));
            i = newI;
        }
    }

    /**
     * Split list to parts whose size is given batch size.
     *
     * @param collection original list
     * @param batchSize batch size
     * @param <T> type of elements
     * @return list of parts
     */
    public static <T> List<List<T>> splitParts(List<T> collection, int batchSize) {
        // Each part is a subList view over the original list, not a copy.
        List<List<T>> parts = new ArrayList<>();
        int listSize = collection.size();
        for (int i = 0; i < listSize; ) {

            int newI = Math.min(i + batchSize, listSize);
            parts.add(collection.subList(i, newI));
            i = newI;
        }
        return parts;
    }

    /**
     * To apply distinct function to a list
     *
     * @param list list to be filtered
     * @param filter predicate for filtering
     * @param <T> type of elements
     * @return unique list according to predicate
     */
    public static <T> List<T> unique(List<T> list, GeniePredicate<T> filter) {
        List<T> newList = new ArrayList<>(list);

        // Every later element is compared with each earlier one, so the cost is quadratic in list
        // size.
        for(int i=0; i<newList.size()-1; i++) {
            T subItem = newList.get(i);
            for(int j=i+1; j<newList.size(); j++) {
                T compareItem = newList.get(j);
                if(filter.matches(subItem, compareItem)) {
                    // Removed by position from the copy, so the first of each matching group stays.
                    newList.remove(j--);
                }
            }
        }
        return newList;
    }

    /**
     * Removing duplicate elements from a list
     * @param self list to be uniqued
     * @param <T> type of list elements
     * @return unique list
     */
    public static <T> List<T> removeDuplicates(List<T> self) {
        // A null list yields null instead of an exception.
        if(self == null) {
            return null;
        }

        // Elements are removed in place from the given list, which must support Iterator.remove;
        // the first occurrence of each element is kept. Equality follows equals and hashCode.
        Map<T,Boolean> existsCheck = new HashMap<>();
        Iterator<T> it = self.iterator();
        while(it.hasNext()) {
            T obj = it.next();
            if(existsCheck.containsKey(obj)) {
                it.remove();
            } else {
                existsCheck.put(obj, true);
            }
        }

        return self;
    }

    public static boolean equalsIgnoreOrder(Collection<?> a, Collection<?> b) {
        // Counts of repeated elements must match too, so [a, a, b] and [a, b, b] differ.
        return a == b
                || (a != null
                && b != null
                && a.size() == b.size()
                && a.stream().allMatch(e -> Collections.frequency(a, e) == Collections.frequency(b, e)));
    }

    /**
     * GeniePredicate functional interface, to use as a lambda function
     *
     * @param <T> Type of elements in lists which predicate applies
     */
    public interface GeniePredicate<T> {
        /**
         * Apply lambda function to elements
         *
         * @param oldItem element in list
         * @param newItem the other element to compare
         * @return true whether elements matches true with given criteria
         */
        boolean matches(T oldItem, T newItem);
    }

    /**
     * To get last element from a list
     *
     * @param list to be searched
     * @param <T> type of elements
     * @return last element
     */
    public static <T> T lastOf(List<T> list) {
        // Null or empty lists give null, the same as a list whose last element is null.
        if (list == null || list.size() == 0) {
            return null;
        }

        return list.get(list.size()-1);
    }

}
