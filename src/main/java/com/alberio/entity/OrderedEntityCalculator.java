/*
 * Computes float sort keys that place an entity right after a reference entity, at the front, or
 * after the last one. The public entry points choose the reference by index or by predicate, and
 * can keep only the entities of the same type. All of them reach calculateOrder, which sorts the
 * given list in place. updateOrderIfNecessary stores a changed key and then runs the optional
 * callback.
 */
package com.alberio.entity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.validation.ValidationException;

public class OrderedEntityCalculator {

    /**
     * Gives the new entity the key for index applyOrder among same-type entities; an empty list
     * leaves its key unchanged. Example: keys 1, 2, 3 with applyOrder 1 give 1.5; applyOrder 0
     * gives 0.5 when positive and 0 otherwise.
     */
    public <T extends OrderedEntity & EntityWithType> void modifyEntityToAddWithApplyOrder(T entityToAdd, List<T> entities, int applyOrder, boolean isOrderPositive) {
        if (!entities.isEmpty()) {
            sortAccordingToOrder(entities);
            List<T> entitiesWithSameType = getEntitiesWithSameType(entityToAdd, entities);

            // When the index is past the same-type range, the key is one above the last key of all
            // types, e.g. 7 gives 8.
            if (applyOrder >= entitiesWithSameType.size()) {
                entityToAdd.setOrder(entities.get(entities.size() - 1).getOrder() + 1.0F);
            } else {
                T referenceEntity = applyOrder == 0 ? null : entitiesWithSameType.get(applyOrder - 1);
                // temporarily set to max value to put a new object
                entityToAdd.setOrder(Float.MAX_VALUE);
                // MAX_VALUE sorts the new entity last in the filtered list, which is separate from
                // entities, so calculateOrder finds it and the reference is never directly before
                // it.
                entitiesWithSameType.add(entityToAdd);
                float calculatedOrder = calculateOrder(entityToAdd, referenceEntity, entitiesWithSameType, isOrderPositive);
                entityToAdd.setOrder(calculatedOrder);
            }
        }
    }

    /**
     * Moves an existing entity to index applyOrder among same-type entities, clamping larger
     * indexes to the last slot. Nothing happens, the callback included, when the entity is already
     * there or its key is unchanged.
     */
    public <T extends OrderedEntity & EntityWithType> void calculateAndUpdateOrderWithTypeUsingIndex(T entityToUpdate,
                                                                                                     List<T> entities,
                                                                                                     int applyOrder,
                                                                                                     Callable<T> orderUpdateHandler) throws Exception {
        sortAccordingToOrder(entities);
        List<T> entitiesWithSameType = getEntitiesWithSameType(entityToUpdate, entities);
        if (applyOrder >= entitiesWithSameType.size()) {
            applyOrder = entitiesWithSameType.size() - 1;
        }

        int currentIndexOfEntity = entitiesWithSameType.indexOf(entityToUpdate);
        if (applyOrder == currentIndexOfEntity) {
            // do nothing
            return;
        }

        T referenceEntity = null;
        // moving to the front keeps the reference entity null
        if (applyOrder != 0) {
            // Moving left, the entity goes after the one before the target slot; moving right, it
            // goes after the one now in that slot. Example: keys 1, 2, 3, 4 with the entity at
            // index 0 moved to 2 use key 3 as the reference and give 3.5.
            if (applyOrder < currentIndexOfEntity) {
                // move left
                referenceEntity = entitiesWithSameType.get(applyOrder - 1);

            } else if (applyOrder > currentIndexOfEntity) {
                // move right
                referenceEntity = entitiesWithSameType.get(applyOrder);
            }

        }

        // All entities are passed here, not the same-type subset, so the midpoint uses the
        // reference's neighbour in the full list, whatever its type.
        updateOrderIfNecessary(new OrderRequest<>(entityToUpdate, entities, true, null, orderUpdateHandler),
                referenceEntity);
    }

    /**
     * Keeps only the entities whose type equals the request entity's type, so the reference search
     * and the key ignore other types; the filtered list is sorted, not the caller's list.
     */
    public <T extends OrderedEntity & EntityWithType> void calculateAndUpdateOrderWithType(OrderRequest<T> orderRequest)
            throws Exception {
        List<T> sameTypeEntities = getEntitiesWithSameType(orderRequest.entity, orderRequest.entities);
        calculateAndUpdateOrder(
                new OrderRequest<>(orderRequest.entity, sameTypeEntities, orderRequest.isOrderPositive,
                                   orderRequest.referenceEntityFinder, orderRequest.orderUpdateHandler));
    }

    /**
     * Keeps list order; equals is called on each listed entity's getType(), so none of those may
     * be null.
     */
    public <T extends OrderedEntity & EntityWithType> List<T> getEntitiesWithSameType(T entity, List<T> entities) {
        return entities.stream()
                .filter(entityInList ->
                                entityInList.getType().equals(entity.getType()))
                .collect(Collectors.toList());
    }

    /**
     * The reference is the first predicate match in the list's current order. No predicate means
     * front placement, and a predicate that matches nothing raises ValidationException.
     */
    public <T extends OrderedEntity> void calculateAndUpdateOrder(OrderRequest<T> orderRequest) throws Exception {
        T referenceEntity = null;

        if (orderRequest.referenceEntityFinder != null) {
            referenceEntity = orderRequest.entities.stream()
                    .filter(orderRequest.referenceEntityFinder)
                    .findFirst()
                    .orElse(null);
            if (referenceEntity == null) {
                throw new ValidationException(orderRequest.entity.getClass().getSimpleName() + " to place after does not exist.");
            }
        }

        updateOrderIfNecessary(orderRequest, referenceEntity);
    }

    /**
     * The key is stored before the callback runs, so the callback sees the new value; its result
     * is ignored and its exceptions propagate.
     */
    private <T extends OrderedEntity> void updateOrderIfNecessary(OrderRequest<T> orderRequest, T referenceEntity)
            throws Exception {
        float calculatedOrder = calculateOrder(orderRequest.entity, referenceEntity,
                                               orderRequest.entities, orderRequest.isOrderPositive);
        if (calculatedOrder != orderRequest.entity.getOrder()) {
            orderRequest.entity.setOrder(calculatedOrder);
            if (orderRequest.orderUpdateHandler != null) {
                orderRequest.orderUpdateHandler.call();
            }
        }
    }

    /**
     * Both entities are located by equals, and if either is missing an IllegalArgumentException is
     * raised; the list is sorted ascending in place. An unchanged position, whether first or right
     * after the reference, returns the current key.
     */
    public <T extends OrderedEntity> float calculateOrder(T entity, T entityToPlaceAfter, List<T> entityList,
                                                          boolean isOrderPositive) {
        // The sort is stable, so entities with equal orders keep their relative position.
        Collections.sort(entityList, (o1, o2) -> Float.compare(o1.getOrder(), o2.getOrder()));

        if (entityToPlaceAfter == null) {
            if (!entityList.get(0).equals(entity)) {
                // Positive mode halves the first key, which keeps a positive key above zero, e.g.
                // 4 gives 2; the other mode subtracts one, giving 3.
                if (isOrderPositive) {
                    return entityList.get(0).getOrder() / 2;
                } else {
                    return entityList.get(0).getOrder() - 1.0F;
                }
            }
        } else {
            int entityIndex = entityList.indexOf(entity);
            if (entityIndex < 0) {
                throw new IllegalArgumentException("Entity should be in entities list");
            }
            int nextEntityIndex = entityList.indexOf(entityToPlaceAfter);
            if (nextEntityIndex < 0) {
                throw new IllegalArgumentException("Next entity should be in entities list");
            }


            if (nextEntityIndex == entityIndex - 1) return entity.getOrder();

            // if the entity to place after is the last one
            if (nextEntityIndex == entityList.size() - 1) {
                // One past the reference's key, e.g. 5 gives 6.
                return entityToPlaceAfter.getOrder() + 1.0F;
            } else {
                // Midpoint with the reference's successor, e.g. 2 and 3 give 2.5; that successor
                // is never the entity itself, since that case returned above.
                return (entityToPlaceAfter.getOrder() + entityList.get(nextEntityIndex + 1).getOrder()) / 2;
            }
        }

        return entity.getOrder();
    }

    /**
     * Static ascending sort by key, done in place, so list positions follow key order before index
     * lookups.
     */
    public static <T extends OrderedEntity> void sortAccordingToOrder(List<T> entities) {
        Collections.sort(entities, (o1, o2) -> {
            if (o1.getOrder() > o2.getOrder()) {
                return 1;
            } else if (o1.getOrder() == o2.getOrder()) {
                return 0;
            } else {
                return -1;
            }
        });
    }

    /**
     * The fields are final, but calculateOrder still sorts the list in place; the four-argument
     * constructor leaves the callback null.
     */
    public static class OrderRequest<T extends OrderedEntity> {
        public final T entity;
        public final List<T> entities;
        public final boolean isOrderPositive;
        public final Predicate<T> referenceEntityFinder;
        public final Callable<T> orderUpdateHandler;

        public OrderRequest(T entity,
                            List<T> entities,
                            boolean isOrderPositive,
                            Predicate<T> referenceEntityFinder) {
            this(entity, entities, isOrderPositive, referenceEntityFinder, null);
        }

        public OrderRequest(T entity,
                            List<T> entities,
                            boolean isOrderPositive,
                            Predicate<T> referenceEntityFinder,
                            Callable<T> orderUpdateHandler) {
            this.entity = entity;
            this.entities = entities;
            this.isOrderPositive = isOrderPositive;
            this.referenceEntityFinder = referenceEntityFinder;
            this.orderUpdateHandler = orderUpdateHandler;
        }
    }
}
