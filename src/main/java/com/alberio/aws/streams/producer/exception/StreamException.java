package com.alberio.aws.streams.producer.exception;

/**
 * Raised when a stream operation on the provider fails or when the named stream does not exist.
 */
public class StreamException extends Exception {

    /**
     * Constructs a new exception with {@code null} as its detail message.
     * The cause is not initialized, and may subsequently be initialized by a
     * call to {@link #initCause}.
     */
    public StreamException() {
    }

    /**
     * Wraps a lower-level failure without adding a message of its own.
     */
    public StreamException(Throwable cause) {
        super(cause);
    }

    public StreamException(String message) {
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
    public StreamException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The factory methods below put the stream name in brackets in the message so it stands out in
     * logs, and they keep the original cause.
     */
    public static StreamException couldNotCreateStream(String streamName, Throwable t) {
        return new StreamException("Could not create stream [" + streamName + "]", t);
    }

    public static StreamException couldNotDeletedStream(String streamName, Throwable t) {
        return new StreamException("Could not delete stream [" + streamName + "]", t);
    }

    public static StreamException couldNotListStream(Throwable t) {
        return new StreamException("Could not list stream ", t);
    }

    /**
     * Has no cause, because the caller found the stream missing by checking for it rather than by
     * catching an error.
     */
    public static StreamException streamDoesNotExist(String streamName) {
        return new StreamException("No stream exist on amazon with name [" + streamName + "]");
    }

}
