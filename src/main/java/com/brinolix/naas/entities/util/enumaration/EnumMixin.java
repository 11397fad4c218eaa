/*
 * Matches an enum constant against a caller-supplied string value, ignoring case and surrounding
 * whitespace, and falls back to a default.
 */
package com.brinolix.naas.entities.util.enumaration;

import org.apache.commons.lang3.StringUtils;

public final class EnumMixin {
	public static <T extends Enum> T getMatched(T[] enumValues, String input, T defaultValue, 
			ValueProvider<T> valueProvider) {
		// A null input stays null, matches nothing, and yields the default.
		String inputTrimmed = StringUtils.trim(input);

		for (T enumValue : enumValues) {
			if (valueProvider.getValue(enumValue).equalsIgnoreCase(inputTrimmed)) {
				return enumValue;
			}
		}

		return defaultValue;
	}

	public interface ValueProvider<T extends Enum> {
		String getValue(T enumObject);
	}
}
