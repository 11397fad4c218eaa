/*
 * Checked exception for repository calls that can carry the AWS resource involved. It translates
 * AWS SDK and other failures into its service, conditional-check-failed or general operation
 * subclasses. Constructors that take a cause inherit the resource from that cause's chain, and
 * convertExceptionToRepositoryException then sets the resource passed to it.
 */
package com.alberio.aws.exception;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;

import java.io.IOException;

public class RepositoryException extends Exception implements AmazonError<RepositoryException> {

    public static final String CONDITIONAL_CHECK_FAILED_EXCEPTION_ERROR_CODE = "ConditionalCheckFailedException";
    public static final String ATTRIBUTE_DOES_NOT_EXIST_ERROR_CODE = "AttributeDoesNotExist";
    public static final String CONDITIONAL_CHECK_FAILED_ERROR_CODE = "ConditionalCheckFailed";

    /**
     * Transient, so Java serialization leaves it out and it is null after deserialization.
     */
    private transient Object resource;

    public RepositoryException() {
    }

    public RepositoryException(Throwable cause) {
        super(cause);
        setResourceForError(cause);
    }

    public RepositoryException(String message) {
        super(message);
    }

    public RepositoryException(String message, Throwable cause) {
        super(message, cause);
        setResourceForError(cause);
    }

    @Override
    public Object getResource() {
        return resource;
    }

    @Override
    public RepositoryException setResource(Object resource) {
        this.resource = resource;
        return this;
    }

    /**
     * AmazonServiceException is tested before AmazonClientException because in the AWS SDK it is a
     * subclass of AmazonClientException; reversing the order would send every service error down
     * the client branch. An existing RepositoryException passes through unchanged except for its
     * resource.
     */
    public static <R> RepositoryException convertExceptionToRepositoryException(Throwable ex, R resource){
        RepositoryException converted;
        if (ex instanceof AmazonServiceException) {
            converted = createExceptionForServiceException((AmazonServiceException) ex, resource);
        } else if (ex instanceof AmazonClientException) {
            converted = createExceptionClientException((AmazonClientException) ex);
        } else if(ex instanceof RepositoryException ){
            converted = (RepositoryException) ex;
        } else {
            converted = createExceptionForUnknownException(ex);
        }

        // Replaces any resource the exception already had, and sets it to null when resource is
        // null.
        return converted.setResource(resource);
    }


    private static <R> RepositoryException createExceptionForServiceException(
            AmazonServiceException cause,
            R resource) {
        // Server-side errors and direct IO causes become service exceptions before any error code
        // is checked. So a service-typed error whose code is ConditionalCheckFailedException still
        // becomes a RepositoryServiceException.
        if (AmazonServiceException.ErrorType.Service.equals(cause.getErrorType()) || cause.getCause() instanceof IOException) {
            return new RepositoryServiceException(cause);
        } else if (ATTRIBUTE_DOES_NOT_EXIST_ERROR_CODE.equals(cause.getErrorCode())
                || CONDITIONAL_CHECK_FAILED_EXCEPTION_ERROR_CODE.equals(cause.getErrorCode())
                || CONDITIONAL_CHECK_FAILED_ERROR_CODE.equals(cause.getErrorCode())) {
            return new RepositoryConditionalCheckFailedException(cause);
        } else {
            // Client-side errors with any other code fall back to a general operation exception.
            return new RepositoryOperationException(cause);
        }
    }

    private static RepositoryException createExceptionClientException(AmazonClientException cause) {
        // Only the direct cause is tested for IOException; deeper causes are not examined.
        if (cause.getCause() instanceof IOException) {
            return new RepositoryServiceException(cause);
        } else {
            return new RepositoryOperationException(cause);
        }
    }

    private static RepositoryException createExceptionForUnknownException(Throwable t) {
        if (t.getCause() instanceof IOException) {
            return new RepositoryServiceException(t);
        } else {
            return new RepositoryOperationException(t);
        }
    }


    @Deprecated
    public static EntityAlreadyExistsRepositoryException alreadyExists(Class entityClass, String propName, String value) {
        // Uses the simple class name as the display name, which gives the same message as the
        // matching EntityAlreadyExistsRepositoryException constructor.
        return alreadyExists(entityClass, entityClass.getSimpleName(), propName, value);
    }

    @Deprecated
    public static EntityAlreadyExistsRepositoryException alreadyExists(Class entityClass, String entityDisplayName, String propName, String value) {
        return new EntityAlreadyExistsRepositoryException(
                entityClass,
                entityDisplayName + " with [" + propName + "] [" + value + "] already exists.");
    }
}
