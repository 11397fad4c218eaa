/*
 * Contract for turning plain text into an encrypted string.
 */
package com.alberio.edge.encryption.service.cryptography.encrypt;

public interface EncryptionService {
    String encryptText(String rawText);
}
