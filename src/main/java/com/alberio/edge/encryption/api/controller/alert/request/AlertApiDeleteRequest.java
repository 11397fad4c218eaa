/*
 * Carries a delete action aimed at one alert, picked by identifier and identifierType, on top of
 * the user, note and encryptionId kept by the base class. It adds no validation and no
 * restrictions of its own, so applyRestrictions only crops the base user and note.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * With Id.NONE, Jackson reads and writes this class without the actionType type id that the base
 * class requires, whenever this class itself is the target type.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiDeleteRequest extends BaseAlertApiRequest<AlertApiDeleteRequest>
    implements RequestWithAlertIdentifier<AlertApiDeleteRequest> {

   private String identifier;

   private AlertIdentifierType identifierType;

   @Override
   public AlertApiActionType getActionType() {
      return AlertApiActionType.DELETE;
   }

   @Override
   public String getIdentifier() {
      return identifier;
   }

   @Override
   public AlertApiDeleteRequest setIdentifier(String identifier) {
      this.identifier = identifier;
      return this;
   }

   @Override
   public AlertIdentifierType getIdentifierType() {
      return identifierType;
   }

   @Override
   public AlertApiDeleteRequest setIdentifierType(AlertIdentifierType identifierType) {
      this.identifierType = identifierType;
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      // super.equals compares the base fields first, so two deletes of the same alert sent by
      // different users are unequal.
      if (!super.equals(o)) return false;

      AlertApiDeleteRequest that = (AlertApiDeleteRequest) o;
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
