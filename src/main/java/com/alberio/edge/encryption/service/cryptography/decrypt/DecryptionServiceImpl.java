/*
 * Decrypts strings produced by the AWS Encryption SDK, using the shared materials manager from
 * CryptoService. Empty input passes through unchanged. Undecryptable input becomes a
 * ValidationException. A result is returned only after the message's encryption context is checked
 * against the expected pairs.
 */
package com.alberio.edge.encryption.service.cryptography.decrypt;

import com.amazonaws.encryptionsdk.AwsCrypto;
import com.amazonaws.encryptionsdk.CryptoMaterialsManager;
import com.amazonaws.encryptionsdk.CryptoResult;
import com.amazonaws.encryptionsdk.exception.BadCiphertextException;
import com.alberio.edge.encryption.service.cryptography.CryptoService;

import java.util.Map;

import javax.validation.ValidationException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DecryptionServiceImpl implements DecryptionService {

    private final CryptoService cryptoService;

    /**
     * One AwsCrypto instance, created in the constructor and reused for every call.
     */
    private final AwsCrypto crypto;

    @Autowired
    public DecryptionServiceImpl(CryptoService cryptoService) {
        if (cryptoService == null) {
            throw new IllegalArgumentException("CryptoService cannot be null");
        }
        this.cryptoService = cryptoService;
        this.crypto = new AwsCrypto();
    }

    @Override
    public String decryptText(String text) {
        // Null and "" are returned as they are, without touching the crypto service.
        if (StringUtils.isEmpty(text)) {
            return text;
        }
        CryptoMaterialsManager cryptoMaterialsManager = cryptoService.getCryptoMaterialsManager();
        Map<String, String> context = cryptoService.getEncryptionContext();
        CryptoResult<String, ?> decryptResult;
        try {
            // Expects the string form produced by AwsCrypto.encryptString with keys from the same
            // master key.
            decryptResult = getCrypto().decryptString(cryptoMaterialsManager, text);
        } catch (BadCiphertextException e) {
            // Only the SDK's message is carried into the ValidationException.
            throw new ValidationException("Provided text cannot be decrypted. Reason: " + e.getMessage());
        }
        // Verify encryption context
        for (Map.Entry<String, String> e : context.entrySet()) {
            // Each expected pair must appear with an equal value in the message's context; extra
            // keys in the message are allowed. For example, a message encrypted without
            // "AlbeRio"="EdgeEncryption" fails here even though decryption succeeded.
            if (!e.getValue().equals(decryptResult.getEncryptionContext().get(e.getKey())))
                throw new IllegalStateException("Wrong Encryption Context!");
        }
        return decryptResult.getResult();
    }

    /**
     * Package-private; decryptText goes through this method rather than the field, so a subclass
     * in the same package can supply another AwsCrypto.
     */
    AwsCrypto getCrypto() {
        return crypto;
    }
}
