/*
 * Reports which expected resource names are absent from the names an implementor says exist, or
 * logs a skip and returns an empty list when the resource is disabled.
 */
package com.alberio.lang.verification;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;

public interface ResourceChecker {

	/**
	 * Defaults to enabled, so checks run unless an implementor overrides this.
	 */
	default boolean isResourceEnabled() {
		return true;
	}

	Collection<String> getAllExpectedResources();

	Collection<String> getExistingResources() throws Exception;

	/**
	 * When disabled, getAllExpectedResources is never called.
	 */
	default Collection<String> getMissingResourcesAmongAll() throws Exception {
		if (isResourceEnabled()) {
			return getMissingResourcesAmongExpected(getAllExpectedResources());
		}
		else {
			getLogger().info(getClass().getSimpleName() + " skipped resource checking. Resource is not enabled.");
			return Collections.emptyList();
		}
	}

	default Collection<String> getMissingResourcesAmongExpected(Collection<String> expectedResources) throws Exception {
		if (isResourceEnabled()) {
			// Duplicates collapse, so expected [a, a, b] with existing [b] yields [a] once; result
			// order follows HashSet iteration, not input order.
			Set<String> uniqueExpectedResources = new HashSet<>(expectedResources);
			Collection<String> existingResources = new HashSet<>(getExistingResources());
			return uniqueExpectedResources.stream()
					.filter(resource -> !existingResources.contains(resource))
					.collect(Collectors.toList());
		}
		else {
			getLogger().info(getClass().getSimpleName() + " skipped resource checking. Resource is not enabled.");
			return Collections.emptyList();
		}
	}

	Logger getLogger();
}
