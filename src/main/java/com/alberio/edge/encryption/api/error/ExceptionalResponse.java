package com.alberio.edge.encryption.api.error;

/**
 * This interface represents application specific error responses
 * All error sub-classes should extend this interface
 */
public interface ExceptionalResponse {
}
