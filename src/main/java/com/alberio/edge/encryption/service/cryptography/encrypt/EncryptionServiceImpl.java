/*
 * Encrypts text with the AWS Encryption SDK, taking the encryption context and the materials
 * manager from the injected CryptoService on each call. The constructor rejects a null
 * CryptoService and builds one AwsCrypto instance that every encryption reuses.
 */
package com.alberio.edge.encryption.service.cryptography.encrypt;

import com.amazonaws.encryptionsdk.AwsCrypto;
import com.amazonaws.encryptionsdk.CryptoMaterialsManager;
import com.amazonaws.encryptionsdk.CryptoResult;
import com.alberio.edge.encryption.service.cryptography.CryptoService;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EncryptionServiceImpl implements EncryptionService {

    private final CryptoService cryptoService;
    private final AwsCrypto crypto;

    @Autowired
    public EncryptionServiceImpl(CryptoService cryptoService) {
        if (cryptoService == null) {
            throw new IllegalArgumentException("CryptoService cannot be null");
        }
        this.cryptoService = cryptoService;
        this.crypto = new AwsCrypto();
    }

    @Override
    public String encryptText(String rawText) {
        // Null and empty input are returned unchanged, so the caller gets back exactly what it
        // passed and no SDK call is made.
        if (StringUtils.isEmpty(rawText)) {
            return rawText;
        }

        Map<String, String> context = this.cryptoService.getEncryptionContext();
        CryptoMaterialsManager cryptoMaterialsManager = this.cryptoService.getCryptoMaterialsManager();
        CryptoResult<String, ?> encryptedText = getCrypto().encryptString(cryptoMaterialsManager, rawText, context);
        return encryptedText.getResult();
    }

    /**
     * Package-private and read by encryptText on every call, so a subclass in the same package can
     * supply another AwsCrypto.
     */
    AwsCrypto getCrypto() {
        return this.crypto;
    }
}
