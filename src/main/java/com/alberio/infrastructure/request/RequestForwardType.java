/*
 * Lists the channels a request can be forwarded over. Each has a capitalized display name that
 * trace headers use in depth field keys such as SqsDepth.
 */
package com.alberio.infrastructure.request;

import java.util.Arrays;
import java.util.Optional;

public enum RequestForwardType {

    HTTP("Http"),
    SQS("Sqs"),
    SNS("Sns"),
    KINESIS("Kinesis"),
    APPSYNC("Appsync"),
    CUSTOM("Custom"),;

    private final String display;

    RequestForwardType(String display) {
        this.display = display;
    }

    public String getDisplay() {
        return display;
    }

    /**
     * Matching ignores case, so "sqs" and "SQS" both give SQS. No match, including a null input,
     * gives an empty Optional.
     */
    public static Optional<RequestForwardType> fromDisplay(String display) {
        return Arrays.stream(RequestForwardType.values())
                .filter(it -> it.getDisplay().equalsIgnoreCase(display))
                .findAny();
    }
}
