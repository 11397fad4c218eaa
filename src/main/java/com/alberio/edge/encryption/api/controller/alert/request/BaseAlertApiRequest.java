/*
 * Forms the common base for alert action requests read from and written to JSON. On reading,
 * Jackson uses the actionType property to pick the concrete subclass from the @JsonSubTypes list;
 * on writing, getActionType puts that property back from each subclass. The base keeps user, note
 * and encryptionId, and applyRestrictions crops user and note for every subclass whose override
 * calls super.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alberio.edge.encryption.util.EdgeEncryptionTruncateUtils;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Null fields are left out when writing, and unknown JSON properties are dropped instead of
 * failing the read.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "actionType")
@JsonSubTypes({
    // The name after each class is the actionType text that selects it on reading, so
    // "actionType": "unAck" builds an AlertApiUnAcknowledgeRequest.
    @JsonSubTypes.Type(value = AlertApiCreateRequest.class, name = "create"),
    @JsonSubTypes.Type(value = AlertApiDeleteRequest.class, name = "delete"),
    @JsonSubTypes.Type(value = AlertApiAcknowledgeRequest.class, name = "acknowledge"),
    @JsonSubTypes.Type(value = AlertApiCloseRequest.class, name = "close"),
    @JsonSubTypes.Type(value = AlertApiAddNoteRequest.class, name = "addNote"),
    @JsonSubTypes.Type(value = AlertApiUnAcknowledgeRequest.class, name = "unAck"),
    @JsonSubTypes.Type(value = AlertApiSnoozeRequest.class, name = "snooze"),
    @JsonSubTypes.Type(value = AlertApiEscalateToNextRequest.class, name = "escalateToNext"),
    @JsonSubTypes.Type(value = AlertApiAssignRequest.class, name = "assign"),
    @JsonSubTypes.Type(value = AlertApiAddResponderRequest.class, name = "addResponder"),
    @JsonSubTypes.Type(value = AlertApiAddTagsRequest.class, name = "addTags"),
    @JsonSubTypes.Type(value = AlertApiRemoveTagsRequest.class, name = "removeTags"),
    @JsonSubTypes.Type(value = AlertApiUpdatePriorityRequest.class, name = "updatePriority"),
    @JsonSubTypes.Type(value = AlertApiCustomActionRequest.class, name = "custom")
})
public abstract class BaseAlertApiRequest<T extends BaseAlertApiRequest> {

   @JsonProperty("user")
   private String user;

   @JsonProperty("note")
   private String note;

   @JsonProperty("encryptionId")
   private String encryptionId;

   @JsonProperty("actionType")
   public abstract AlertApiActionType getActionType();

   public String getUser() {
      return user;
   }

   // The cast to T is correct only when T is the concrete subclass itself, as in
   // AlertApiDeleteRequest extends BaseAlertApiRequest<AlertApiDeleteRequest>. That lets chained
   // setters keep the subclass type.
   public T setUser(String user) {
      this.user = user;
      return (T) this;
   }

   public String getNote() {
      return note;
   }

   public T setNote(String note) {
      this.note = note;
      return (T) this;
   }

   public String getEncryptionId() {
      return encryptionId;
   }

   public T setEncryptionId(String encryptionId) {
      this.encryptionId = encryptionId;
      return (T) this;
   }

   // The overrides here call this first. It crops user to 100 and note to 25,000 and leaves
   // encryptionId as it is.
   public void applyRestrictions() {
      user = EdgeEncryptionTruncateUtils.trimAndCrop(user, 100);
      note = EdgeEncryptionTruncateUtils.trimAndCrop(note, 25_000);
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      // Comparing exact classes keeps requests for different actions apart even when their base
      // fields match.
      if (o == null || getClass() != o.getClass()) return false;

      BaseAlertApiRequest<?> that = (BaseAlertApiRequest<?>) o;
      return Objects.equals(user, that.user) &&
          Objects.equals(note, that.note) &&
          Objects.equals(encryptionId, that.encryptionId);
   }

   @Override
   public int hashCode() {
      return Objects.hash(user, note, encryptionId);
   }

   @Override
   public String toString() {
      return new ToStringBuilder(this)
          .append("user", user)
          .append("note", note)
          .append("encryptionId", encryptionId)
          .toString();
   }
}
