/*
 * Lists the ways a request can name its alert, each written to JSON as its lowercase text.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonValue;

import org.apache.commons.lang3.StringUtils;

public enum AlertIdentifierType {

   ID("id"),
   ALIAS("alias"),
   TINY("tiny");

   public final String type;

   AlertIdentifierType(String type) {
      this.type = type;
   }

   @JsonValue
   public String value() {
      return type;
   }

   /**
    * Blank input returns null. Otherwise values are compared ignoring case but without trimming,
    * so "ALIAS" gives ALIAS, while " id" and unknown text give null.
    */
   public static AlertIdentifierType fromValueIgnoreCase(String type) {
      if (StringUtils.isBlank(type)) {
         return null;
      }

      for (AlertIdentifierType value : values()) {
         if (StringUtils.equalsIgnoreCase(value.value(), type)) {
            return value;
         }
      }

      return null;
   }
}
