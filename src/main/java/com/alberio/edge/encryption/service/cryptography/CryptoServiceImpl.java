/*
 * Builds the cryptographic materials for the AWS Encryption SDK from a symmetric master key. The
 * key comes from a file named in the configuration. init reads the key once at startup so a bad
 * key path fails early. getCryptoMaterialsManager builds a caching manager on its first call and
 * reuses it afterwards. The encryption context is a fixed single pair that callers check after
 * decryption.
 */
package com.alberio.edge.encryption.service.cryptography;

import com.amazonaws.encryptionsdk.CryptoMaterialsManager;
import com.amazonaws.encryptionsdk.MasterKeyProvider;
import com.amazonaws.encryptionsdk.caching.CachingCryptoMaterialsManager;
import com.amazonaws.encryptionsdk.caching.LocalCryptoMaterialsCache;
import com.amazonaws.encryptionsdk.jce.JceMasterKey;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.configuration.AlbeRioConfiguration;
import com.alberio.edge.encryption.service.util.FileReader;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CryptoServiceImpl implements CryptoService {

    /**
     * 10 * 60 * 1000 = 600000 ms, so cached data keys expire after ten minutes.
     */
    private final static long MAX_ENTRY_AGE_MILLISECONDS = 10 * 60 * 1000;
    /**
     * Each cached data key is reused for at most 100 messages before new materials are generated.
     */
    private final static long MAX_ENTRY_USES = 100;
    /**
     * Capacity of the local materials cache.
     */
    private static final int MAX_CACHE_ENTRIES = 100;

    private CryptoMaterialsManager cryptoMaterialsManager;
    private ConfigurationCache configurationCache;
    private FileReader fileReader;

    @Autowired
    public CryptoServiceImpl(ConfigurationCache configurationCache, FileReader fileReader) {
        if (configurationCache == null) {
            throw new IllegalArgumentException("ConfigurationCache cannot be null");
        }
        if (fileReader == null) {
            throw new IllegalArgumentException("FileReader cannot be null");
        }
        this.configurationCache = configurationCache;
        this.fileReader = fileReader;
    }

    @PostConstruct
    public void init() {
        // The key is read only to prove the file exists and is readable; the result is discarded,
        // and the manager is still built later on first use.
        retrieveEncryptionMasterKey();
    }

    @Override
    public CryptoMaterialsManager getCryptoMaterialsManager() {
        // Built lazily on the first call and kept in the field, so later calls reuse the same
        // manager and its cache.
        if (cryptoMaterialsManager == null) {
            SecretKey masterKey = retrieveEncryptionMasterKey();
            MasterKeyProvider masterKeyProvider = getMasterKeyProvider(masterKey);
            cryptoMaterialsManager = CachingCryptoMaterialsManager.newBuilder().withMasterKeyProvider(masterKeyProvider)
                    .withCache(new LocalCryptoMaterialsCache(MAX_CACHE_ENTRIES))
                    .withMaxAge(MAX_ENTRY_AGE_MILLISECONDS, TimeUnit.MILLISECONDS)
                    .withMessageUseLimit(MAX_ENTRY_USES).build();
        }
        return cryptoMaterialsManager;
    }

    @Override
    public Map<String, String> getEncryptionContext() {
        // Returns the same one-entry map on every call; DecryptionServiceImpl requires this pair
        // in each decrypted message's context.
        return Collections.singletonMap("AlbeRio", "EdgeEncryption");
    }

    private MasterKeyProvider getMasterKeyProvider(SecretKey masterKey) {
        // Wraps the key as a JCE master key with provider id "AlbeRio" and key id
        // "EdgeEncryptionApplicationKey", wrapping data keys with AES-GCM; these ids must match
        // the ones used when the data was encrypted.
        return JceMasterKey.getInstance(masterKey, "AlbeRio", "EdgeEncryptionApplicationKey", "AES/GCM/NoPadding");
    }

    private SecretKey retrieveEncryptionMasterKey() {
        AlbeRioConfiguration configuration = configurationCache.getConfiguration();
        String encryptionMasterKey = fileReader.readFile(configuration.getEncryptionMasterKeyPath()).trim();
        // The trimmed file text is used directly as key bytes in the platform default charset, so
        // it must come to 16, 24 or 32 bytes for AES; for example, a 32-character ASCII file gives
        // a 256-bit key.
        return new SecretKeySpec(encryptionMasterKey.getBytes(), "AES");
    }

}
