/*
 * Checked exception that carries a string code alongside its message, so callers can branch on
 * getCode instead of parsing the text. Static factories build each case from a stream name.
 */
package com.alberio.aws.streams.producer.exception;

/**
 * @see com.alberio.aws.streams.producer.IStreamProvider
 */
public class StreamManagerException extends Exception {
    public static final String STREAM_DOES_ALREADY_EXISTS = "STREAM-2";
    public static final String STREAM_DOES_NOT_EXISTS = "STREAM-1";

    /**
     * Package-visible and changeable through setCode; the factories set it to one of the two
     * constants above.
     */
    String code;

    public StreamManagerException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static StreamManagerException streamDoesNotExist(String streamName) {
        return new StreamManagerException(STREAM_DOES_NOT_EXISTS, streamName + " does not exist.");
    }

    public static StreamManagerException streamAlreadyExists(String streamName) {
        return new StreamManagerException(STREAM_DOES_ALREADY_EXISTS, streamName + " already exists.");
    }

    /**
     * Uses the same code as streamAlreadyExists, so getCode alone does not tell these two cases
     * apart.
     */
    public static StreamManagerException streamCanNotClose(String streamName) {
        return new StreamManagerException(STREAM_DOES_ALREADY_EXISTS, streamName + " can not closed.");
    }

}
