/*
 * Decrypts each encrypted field of a request through DecryptionService and stores the result under
 * the same key. A field whose decryption raises ValidationException is logged as a warning and
 * passed through still encrypted, so one bad field does not fail the whole response. A null or
 * empty field map yields an empty response.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.service.alert.request.DecryptAlertRequest;
import com.alberio.edge.encryption.service.alert.response.DecryptAlertResponse;
import com.alberio.edge.encryption.service.cryptography.decrypt.DecryptionService;

import java.util.Map;

import javax.validation.ValidationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AlertDecryptionServiceImpl implements AlertDecryptionService {

    private static final Logger logger = LogManager.getLogger(AlertDecryptionServiceImpl.class);
    private DecryptionService decryptionService;

    @Autowired
    public AlertDecryptionServiceImpl(DecryptionService decryptionService) {
        // Rejecting null here makes every later decryptText call safe from a missing dependency.
        if (decryptionService == null) {
            throw new IllegalArgumentException("DecryptionService cannot be null.");
        }
        this.decryptionService = decryptionService;
    }

    @Override
    public DecryptAlertResponse decryptAlert(DecryptAlertRequest decryptAlertRequest) {
        DecryptAlertResponse decryptAlertResponse = new DecryptAlertResponse();

        Map<String, String> encryptedFields = decryptAlertRequest.getEncryptedFields();

        if (!CollectionUtils.isEmpty(encryptedFields)) {
            for (Map.Entry<String,String> encryptedFieldsEntry : encryptedFields.entrySet()) {
                String encryptedText = encryptedFieldsEntry.getValue();
                String decryptedText;
                try {
                    // Only ValidationException is handled; any other exception from decryption
                    // propagates and fails the whole request.
                    decryptedText = decryptionService.decryptText(encryptedText);
                } catch (ValidationException e) {
                    logger.warn("Cannot decrypt alert: " + e.getMessage());
                    // The ciphertext is returned as is under its key, so callers cannot tell from
                    // the response alone which fields failed.
                    decryptedText = encryptedText;
                }
                decryptAlertResponse.addDecryptedField(encryptedFieldsEntry.getKey(), decryptedText);
            }
        }

        return decryptAlertResponse;
    }
}
