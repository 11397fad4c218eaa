/*
 * Marks types exposing an update timestamp, annotated so Jackson skips null properties.
 */
package com.alberio.entity;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public interface ElasticsearchReplicatedEntity {

    long getUpdatedAt();

}
