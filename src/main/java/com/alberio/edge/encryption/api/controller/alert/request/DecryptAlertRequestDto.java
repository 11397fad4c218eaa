/*
 * Holds the encrypted field values sent under "alert" and turns them into a DecryptAlertRequest.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alberio.edge.encryption.service.alert.request.DecryptAlertRequest;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DecryptAlertRequestDto {

   @JsonProperty("alert")
   private Map<String, String> encryptedFields;

   /**
    * The map is copied into a new HashMap, so later changes to this DTO's map do not reach the
    * request. A null map makes the HashMap constructor throw NullPointerException.
    */
   public DecryptAlertRequest toDecryptAlertRequest() {
      return new DecryptAlertRequest()
          .setEncryptedFields(new HashMap<>(encryptedFields));
   }

   public Map<String, String> getEncryptedFields() {
      return encryptedFields;
   }

   public DecryptAlertRequestDto setEncryptedFields(Map<String, String> encryptedFields) {
      this.encryptedFields = encryptedFields;
      return this;
   }
}
