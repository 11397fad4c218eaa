/*
 * Lets an exception carry the AWS resource it concerns and inherit that resource from its cause
 * chain.
 */
package com.alberio.aws.exception;

import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;

public interface AmazonError<E extends Exception> {
    Object getResource();

    E setResource(Object resource);

    /**
     * Keeps a resource that is already set. Otherwise it scans the error and its causes in order
     * and copies the first non-null resource it finds; the resource stays null if none has one.
     */
    default void setResourceForError(Throwable error) {
        if (getResource() != null) {
            return;
        }

        List<Throwable> errorChain = ExceptionUtils.getThrowableList(error);
        for (Throwable ex : errorChain) {
            if(! (ex instanceof  AmazonError) ){
                continue;
            }

            AmazonError amazonError = (AmazonError) ex;
            if(amazonError.getResource() != null) {
                this.setResource(amazonError.getResource());
                break;
            }
        }
    }
}
