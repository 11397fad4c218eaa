/*
 * Enum contract pairing an int value with display text.
 */
package com.brinolix.naas.entities.util.enumaration;

public interface IntEnum {

	int value();

    String display();
}
