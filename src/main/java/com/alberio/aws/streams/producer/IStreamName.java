/*
 * Supplies the name that StreamGateway uses to look up streams.
 */
package com.alberio.aws.streams.producer;

public interface IStreamName {
    String getName();
}
