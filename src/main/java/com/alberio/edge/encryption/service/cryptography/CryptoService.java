/*
 * Supplies the shared key material manager and the fixed encryption context used to encrypt and
 * decrypt values.
 */
package com.alberio.edge.encryption.service.cryptography;

import com.amazonaws.encryptionsdk.CryptoMaterialsManager;

import java.util.Map;

public interface CryptoService {

    Map<String, String> getEncryptionContext();

    CryptoMaterialsManager getCryptoMaterialsManager();
}
