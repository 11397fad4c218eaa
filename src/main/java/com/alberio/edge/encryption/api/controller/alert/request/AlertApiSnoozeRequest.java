/*
 * Carries a snooze action for one alert, together with the time the snooze ends. The end time is
 * required and goes through custom OffsetDateTime serializer and deserializer classes rather than
 * Jackson's defaults. This class adds no restrictions, so applyRestrictions crops only the base
 * user and note.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.alberio.edge.encryption.api.controller.helper.OffsetDateTimeDeserializer;
import com.alberio.edge.encryption.api.controller.helper.OffsetDateTimeSerializer;

import java.time.OffsetDateTime;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiSnoozeRequest extends BaseAlertApiRequest<AlertApiSnoozeRequest>
    implements RequestWithAlertIdentifier<AlertApiSnoozeRequest> {

   private String identifier;

   private AlertIdentifierType identifierType;

   /**
    * Required when validated; how the JSON text becomes an OffsetDateTime and is written back
    * depends entirely on the two helper classes named below.
    */
   @JsonProperty("endTime")
   @NotNull(message = "End time can not be empty.")
   @JsonSerialize(using = OffsetDateTimeSerializer.class)
   @JsonDeserialize(using = OffsetDateTimeDeserializer.class)
   private OffsetDateTime endTime;

   @Override
   public AlertApiActionType getActionType() {
      return AlertApiActionType.SNOOZE;
   }

   public OffsetDateTime getEndTime() {
      return endTime;
   }

   public AlertApiSnoozeRequest setEndTime(OffsetDateTime endTime) {
      this.endTime = endTime;
      return this;
   }

   @Override
   public String getIdentifier() {
      return identifier;
   }

   @Override
   public AlertApiSnoozeRequest setIdentifier(String identifier) {
      this.identifier = identifier;
      return this;
   }

   @Override
   public AlertIdentifierType getIdentifierType() {
      return identifierType;
   }

   @Override
   public AlertApiSnoozeRequest setIdentifierType(AlertIdentifierType identifierType) {
      this.identifierType = identifierType;
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      AlertApiSnoozeRequest that = (AlertApiSnoozeRequest) o;
      // OffsetDateTime.equals compares both local time and offset, so 10:00Z and 12:00+02:00 are
      // the same instant yet give two unequal requests with different hashes.
      return Objects.equals(identifier, that.identifier) &&
          identifierType == that.identifierType &&
          Objects.equals(endTime, that.endTime);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), identifier, identifierType, endTime);
   }

   @Override
   public String toString() {
      return new ToStringBuilder(this)
          .append("identifier", identifier)
          .append("identifierType", identifierType)
          .append("endTime", endTime)
          .toString();
   }
}
