/*
 * Carries an escalate-to-next action for one alert, together with the escalation to move it to.
 * Bean validation requires the escalation and checks its own fields through @Valid.
 * applyRestrictions crops the base user and note first, then crops the escalation id and name to
 * 100 each.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alberio.edge.encryption.service.integration.response.recipient.EscalationResponderDto;
import com.alberio.edge.encryption.util.EdgeEncryptionTruncateUtils;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiEscalateToNextRequest extends BaseAlertApiRequest<AlertApiEscalateToNextRequest>
    implements RequestWithAlertIdentifier<AlertApiEscalateToNextRequest> {

   private String identifier;

   private AlertIdentifierType identifierType;

   @JsonProperty("escalation")
   @NotNull(message = "Escalation can not be empty.")
   @Valid
   private EscalationResponderDto escalation;

   @Override
   public AlertApiActionType getActionType() {
      return AlertApiActionType.ESCALATE_TO_NEXT;
   }

   @Override
   public void applyRestrictions() {
      super.applyRestrictions();
      // The null check keeps this from failing on a request that was never validated, since
      // @NotNull is enforced only by a validator. The id and name are written back into the same
      // EscalationResponderDto object, so anyone else holding it sees the cropped values.
      if (escalation != null) {
         escalation.setId(EdgeEncryptionTruncateUtils.trimAndCrop(escalation.getId(), 100));
         escalation.setName(EdgeEncryptionTruncateUtils.trimAndCrop(escalation.getName(), 100));
      }
   }

   public EscalationResponderDto getEscalation() {
      return escalation;
   }

   public AlertApiEscalateToNextRequest setEscalation(EscalationResponderDto escalation) {
      this.escalation = escalation;
      return this;
   }

   @Override
   public String getIdentifier() {
      return identifier;
   }

   @Override
   public AlertApiEscalateToNextRequest setIdentifier(String identifier) {
      this.identifier = identifier;
      return this;
   }

   @Override
   public AlertIdentifierType getIdentifierType() {
      return identifierType;
   }

   @Override
   public AlertApiEscalateToNextRequest setIdentifierType(AlertIdentifierType identifierType) {
      this.identifierType = identifierType;
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      AlertApiEscalateToNextRequest that = (AlertApiEscalateToNextRequest) o;
      // Escalation equality rests on EscalationResponderDto.equals; identifierType is an enum, so
      // == is enough.
      return Objects.equals(identifier, that.identifier) &&
          identifierType == that.identifierType &&
          Objects.equals(escalation, that.escalation);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), identifier, identifierType, escalation);
   }

   @Override
   public String toString() {
      return new ToStringBuilder(this)
          .append("identifier", identifier)
          .append("identifierType", identifierType)
          .append("escalation", escalation)
          .toString();
   }
}
