/*
 * Carries a remove-tags action for one alert, with the list of tags to take off. Validation
 * rejects a null or empty list. applyRestrictions crops the base user and note, then swaps the
 * tags field for the list that getRestrictedTags returns.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.alberio.edge.encryption.util.EdgeEncryptionTruncateUtils;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotEmpty;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class AlertApiRemoveTagsRequest extends BaseAlertApiRequest<AlertApiRemoveTagsRequest>
    implements RequestWithAlertIdentifier<AlertApiRemoveTagsRequest> {

   private String identifier;

   private AlertIdentifierType identifierType;

   @JsonProperty("tags")
   @NotEmpty(message = "Tags can not be empty.")
   private List<String> tags;

   @Override
   public AlertApiActionType getActionType() {
      return AlertApiActionType.REMOVE_TAGS;
   }

   @Override
   public void applyRestrictions() {
      // super runs first so the base limits on user and note still apply; dropping it would leave
      // them uncropped.
      super.applyRestrictions();
      // The field is reassigned to the returned list, so read tags through getTags after this call
      // rather than keeping an earlier reference.
      tags = EdgeEncryptionTruncateUtils.getRestrictedTags(tags);
   }

   public List<String> getTags() {
      return tags;
   }

   public AlertApiRemoveTagsRequest setTags(List<String> tags) {
      this.tags = tags;
      return this;
   }

   @Override
   public String getIdentifier() {
      return identifier;
   }

   @Override
   public AlertApiRemoveTagsRequest setIdentifier(String identifier) {
      this.identifier = identifier;
      return this;
   }

   @Override
   public AlertIdentifierType getIdentifierType() {
      return identifierType;
   }

   @Override
   public AlertApiRemoveTagsRequest setIdentifierType(AlertIdentifierType identifierType) {
      this.identifierType = identifierType;
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;

      AlertApiRemoveTagsRequest that = (AlertApiRemoveTagsRequest) o;
      // Tag order matters: List.equals compares element by element, so ["a","b"] and ["b","a"]
      // give unequal requests.
      return Objects.equals(identifier, that.identifier) &&
          identifierType == that.identifierType &&
          Objects.equals(tags, that.tags);
   }

   @Override
   public int hashCode() {
      return Objects.hash(super.hashCode(), identifier, identifierType, tags);
   }

   @Override
   public String toString() {
      return new ToStringBuilder(this)
          .append("identifier", identifier)
          .append("identifierType", identifierType)
          .append("tags", tags)
          .toString();
   }
}
