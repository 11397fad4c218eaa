/*
 * Produces an encrypted copy of an alert while the input alert's own field values are left in
 * place. Entity, source, description and note are each cut to a fixed length and encrypted
 * separately. Extra properties are truncated, serialized to JSON and encrypted as a single value
 * stored under "encryptedExtraProperties". Other fields keep whatever the Alert copy constructor
 * copied.
 */
package com.alberio.edge.encryption.service.alert;

import com.alberio.edge.encryption.service.alert.model.Alert;
import com.alberio.edge.encryption.service.cryptography.encrypt.EncryptionService;
import com.alberio.edge.encryption.util.EdgeEncryptionTruncateUtils;
import com.alberio.json.JSON;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class AlertEncryptionServiceImpl implements AlertEncryptionService {

    /**
     * Limits in characters applied with StringUtils.left before encryption, e.g. a 600-character
     * entity has only its first 512 characters encrypted; a null field stays null through left.
     */
    static final int MAX_STRING_SIZE = 512;
    static final int MAX_DESCRIPTION_LENGTH = 15000;
    static final int MAX_NOTE_LENGTH = 25000;

    private static final Logger logger = LogManager.getLogger(AlertEncryptionServiceImpl.class);
    private EncryptionService encryptionService;

    @Autowired
    public AlertEncryptionServiceImpl(EncryptionService encryptionService) {
        if (encryptionService == null) {
            throw new IllegalArgumentException("EncryptionService cannot be null.");
        }
        this.encryptionService = encryptionService;
    }

    @Override
    public Alert encryptAlert(Alert alert) {
        Alert encryptedAlert = new Alert(alert);

        Map<String, String> encryptedExtraProperties = new HashMap<>();
        Map<String, String> extraProperties = alert.getExtraProperties();
        if (!CollectionUtils.isEmpty(extraProperties)) {

            // The truncation runs on the caller's own extra-properties map, before serialization.
            EdgeEncryptionTruncateUtils.truncateDetails(extraProperties);

            // If serialization fails, the error is logged and the empty string is what gets
            // encrypted.
            String extraPropertiesAsJson = "";
            try {
                extraPropertiesAsJson = JSON.toJson(extraProperties);
            } catch (IOException e) {
                logger.error("Error occurred while serializing extra properties of an alert for encryption.", e);
            }
            String encryptedExtraPropertiesAsJson = encryptionService.encryptText(extraPropertiesAsJson);
            encryptedExtraProperties.put("encryptedExtraProperties", encryptedExtraPropertiesAsJson);
        }

        encryptedAlert.setEntity(encryptionService.encryptText(StringUtils.left(alert.getEntity(), MAX_STRING_SIZE)));
        encryptedAlert.setSource(encryptionService.encryptText(StringUtils.left(alert.getSource(), MAX_STRING_SIZE)));
        encryptedAlert.setDescription(encryptionService.encryptText(StringUtils.left(alert.getDescription(), MAX_DESCRIPTION_LENGTH)));
        // Always replaced: with one encrypted entry, or with an empty map when the alert had no
        // extra properties, so plaintext extra properties are never passed through.
        encryptedAlert.setExtraProperties(encryptedExtraProperties);
        encryptedAlert.setNote(encryptionService.encryptText(StringUtils.left(alert.getNote(), MAX_NOTE_LENGTH)));

        return encryptedAlert;
    }
}
