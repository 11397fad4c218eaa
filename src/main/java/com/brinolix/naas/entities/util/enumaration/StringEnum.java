/*
 * Enum contract exposing a string value that StringEnumMixin uses for lookups.
 */
package com.brinolix.naas.entities.util.enumaration;

public interface StringEnum {

    String value();
}
