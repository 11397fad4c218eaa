/*
 * Carries an un-acknowledge action for one alert, picked by identifier and identifierType, while
 * the base class supplies user, note and encryptionId. Nothing beyond the base cropping of user
 * and note is applied, and no field here is validated.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Id.NONE turns off the base class's actionType type id when this class itself is the target type,
 * so it can be read directly without that property.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiUnAcknowledgeRequest extends BaseAlertApiRequest<AlertApiUnAcknowledgeRequest>
    implements RequestWithAlertIdentifier<AlertApiUnAcknowledgeRequest> {

   private String identifier;

   private AlertIdentifierType identifierType;

   @Override
   public AlertApiActionType getActionType() {
      return AlertApiActionType.UN_ACKNOWLEDGE;
   }

   @Override
   public String getIdentifier() {
      return identifier;
   }

   @Override
   public AlertApiUnAcknowledgeRequest setIdentifier(String identifier) {
      this.identifier = identifier;
      return this;
   }

   @Override
   public AlertIdentifierType getIdentifierType() {
      return identifierType;
   }

   @Override
   public AlertApiUnAcknowledgeRequest setIdentifierType(AlertIdentifierType identifierType) {
      this.identifierType = identifierType;
      return this;
   }

   @Override
   public boolean equals(Object o) {
      // The classes are compared exactly, so an un-acknowledge and a delete with identical fields
      // are never equal.
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      AlertApiUnAcknowledgeRequest that = (AlertApiUnAcknowledgeRequest) o;
      return Objects.equals(identifier, that.identifier) &&
          identifierType == that.identifierType;
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), identifier, identifierType);
   }

   @Override
   public String toString() {
      return new ToStringBuilder(this)
          .append("identifier", identifier)
          .append("identifierType", identifierType)
          .toString();
   }
}
