/*
 * Gives access to the AlbeRio configuration loaded at startup.
 */
package com.alberio.edge.encryption.service.configuration;

public interface ConfigurationCache {

    AlbeRioConfiguration getConfiguration();

}
