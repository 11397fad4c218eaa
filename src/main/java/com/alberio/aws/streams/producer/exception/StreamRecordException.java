package com.alberio.aws.streams.producer.exception;

/**
 * If stream document can not be created.
 */
public class StreamRecordException extends Exception {

    /**
     * Constructs a new exception with {@code null} as its detail message.
     * The cause is not initialized, and may subsequently be initialized by a
     * call to {@link #initCause}.
     */
    public StreamRecordException() {
    }

    /**
     * Raised when a record cannot be built or serialized for the stream.
     */
    public StreamRecordException(Throwable cause) {
        super(cause);
    }

    /**
     * Use this form when there is no underlying cause to attach.
     */
    public StreamRecordException(String message) {
        super(message);
    }

    /**
     * Constructs a new exception with the specified detail message and
     * cause.
     *
     * <p> Note that the detail message associated with {@code cause} is
     * <i>not</i> automatically incorporated into this exception's detail
     * message.
     *
     * @param message the detail message (which is saved for later retrieval
     *                by the {@link #getMessage()} method).
     * @param cause   the cause (which is saved for later retrieval by the
     *                {@link #getCause()} method).  (A {@code null} value
     *                is permitted, and indicates that the cause is nonexistent or
     *                unknown.)
     */
    public StreamRecordException(String message, Throwable cause) {
        super(message, cause);
    }
}
