/*
 * Carries an update-priority action for one alert, with the new priority as free text. The
 * priority must be non-null when validated, but this class neither checks that the value is a
 * known priority nor crops it. applyRestrictions is inherited unchanged and touches only the base
 * user and note.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiUpdatePriorityRequest extends BaseAlertApiRequest<AlertApiUpdatePriorityRequest>
    implements RequestWithAlertIdentifier<AlertApiUpdatePriorityRequest> {

   private String identifier;

   private AlertIdentifierType identifierType;

   @Valid
   @NotNull
   @JsonProperty("priority")
   private String priority;

   @Override
   public AlertApiActionType getActionType() {
      return AlertApiActionType.UPDATE_PRIORITY;
   }

   public String getPriority() {
      return priority;
   }

   public AlertApiUpdatePriorityRequest setPriority(String priority) {
      this.priority = priority;
      return this;
   }

   @Override
   public String getIdentifier() {
      return identifier;
   }

   @Override
   public AlertApiUpdatePriorityRequest setIdentifier(String identifier) {
      this.identifier = identifier;
      return this;
   }

   @Override
   public AlertIdentifierType getIdentifierType() {
      return identifierType;
   }

   @Override
   public AlertApiUpdatePriorityRequest setIdentifierType(AlertIdentifierType identifierType) {
      this.identifierType = identifierType;
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      AlertApiUpdatePriorityRequest that = (AlertApiUpdatePriorityRequest) o;
      // Priorities are compared case-sensitively, so "P1" and "p1" give unequal requests.
      return Objects.equals(identifier, that.identifier) &&
          identifierType == that.identifierType &&
          Objects.equals(priority, that.priority);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), identifier, identifierType, priority);
   }

   @Override
   public String toString() {
      return new ToStringBuilder(this)
          .append("identifier", identifier)
          .append("identifierType", identifierType)
          .append("priority", priority)
          .toString();
   }
}
