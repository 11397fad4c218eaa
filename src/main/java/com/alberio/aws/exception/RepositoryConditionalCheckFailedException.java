/*
 * Repository operation failure for a failed conditional check, marked non-critical, that can also
 * record the entity class involved.
 */
package com.alberio.aws.exception;

import com.alberio.lang.exception.NonCriticalException;

public class RepositoryConditionalCheckFailedException extends RepositoryOperationException
        implements NonCriticalException {
    /**
     * Stays null unless a constructor or the setter supplies it.
     */
    private Class entityClass;

    /**
     * Uses the cause's toString as the message, so a null cause throws NullPointerException.
     */
    public RepositoryConditionalCheckFailedException(Throwable cause) {
        this(null, cause.toString(), cause);
    }

    public RepositoryConditionalCheckFailedException(String message) {
        this(null, message, (Throwable) null);
    }

    public RepositoryConditionalCheckFailedException(Class entityClass, String message) {
        this(entityClass, message, (Throwable) null);
    }

    /**
     * Leaves entityClass null; use the three-argument constructor to record it.
     */
    public RepositoryConditionalCheckFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public RepositoryConditionalCheckFailedException(Class entityClass, String message, Throwable cause) {
        super(message, cause);
        setEntityClass(entityClass);
    }

    public Class getEntityClass() {
        return this.entityClass;
    }

    public void setEntityClass(Class entityClass) {
        this.entityClass = entityClass;
    }

}
