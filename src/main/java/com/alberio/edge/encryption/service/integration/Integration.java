/*
 * Read-only view of an integration: its enabled flag, API key, identifiers, type, parse template,
 * actions and team.
 */
package com.alberio.edge.encryption.service.integration;

import java.util.List;

public interface Integration {
    boolean isEnabled();
    String getApiKey();
    String getIntegrationId();
    String getIntegrationName();
    String getType();
    String getIntegrationDataParseTemplate();
    List<IntegrationAction> getActions();
    String getTeamId();
}
