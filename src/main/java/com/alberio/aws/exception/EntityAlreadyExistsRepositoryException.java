/*
 * Conditional-check failure signalling that an entity with a given property value already exists.
 */
package com.alberio.aws.exception;

public class EntityAlreadyExistsRepositoryException extends RepositoryConditionalCheckFailedException {

    public EntityAlreadyExistsRepositoryException(Class entityClass, String message) {
        super(entityClass, message);
    }

    /**
     * Builds the message from the simple class name; for example, Item, code and X1 give "Item
     * with [code] [X1] already exists."
     */
    public EntityAlreadyExistsRepositoryException(Class entityClass, String propName, String value) {
        super(entityClass, String.format("%s with [%s] [%s] already exists.", entityClass.getSimpleName(), propName, value));
    }
}
