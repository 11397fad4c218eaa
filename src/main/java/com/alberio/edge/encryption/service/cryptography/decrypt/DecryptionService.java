/*
 * Turns an encrypted string back into plain text.
 */
package com.alberio.edge.encryption.service.cryptography.decrypt;

public interface DecryptionService {

    String decryptText(String text);
}
