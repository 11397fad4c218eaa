/*
 * Shared names for the API key request parameter and the alert endpoint base path.
 */
package com.alberio.edge.encryption.api.controller;

public interface ControllerConstants {
    String API_KEY_PARAMETER_NAME = "apiKey";
    String ALERT_CONTROLLER_BASE_ENDPOINT = "/alert";
}
