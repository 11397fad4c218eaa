/*
 * Lets action requests name one alert by an identifier and its type, with setters returning T for
 * chaining.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public interface RequestWithAlertIdentifier<T> {

   @JsonProperty("identifier")
   String getIdentifier();

   T setIdentifier(String identifier);

   @JsonProperty("identifierType")
   AlertIdentifierType getIdentifierType();

   T setIdentifierType(AlertIdentifierType identifierType);
}
