/*
 * Contract for checking an entity's dependencies, signalling failure by throwing.
 */
package com.alberio.entity;

public interface EntityDependencyChecker {
    void validateDependencies() throws Exception;
}
