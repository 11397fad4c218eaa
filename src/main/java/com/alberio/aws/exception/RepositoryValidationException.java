/*
 * Repository operation failure that carries only a message and no cause.
 */
package com.alberio.aws.exception;

public class RepositoryValidationException extends RepositoryOperationException {
    public RepositoryValidationException(String message) {
        super(message);
    }
}
