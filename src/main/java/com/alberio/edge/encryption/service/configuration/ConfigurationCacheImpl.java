/*
 * Loads the AlbeRio configuration once, when Spring builds the service. It reads a fixed dotfile
 * from the user's home directory, parses the JSON with the project's JSON helper, and requires an
 * application id. After that it hands the same object to every caller, so configuration changes
 * only take effect after a restart.
 */
package com.alberio.edge.encryption.service.configuration;

import com.alberio.edge.encryption.service.util.FileReader;
import com.alberio.json.JSON;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConfigurationCacheImpl implements ConfigurationCache {

    private static final String CONFIGURATION_FILE_NAME = ".og-edge-encryption-conf";

    private AlbeRioConfiguration albeRioConfiguration;

    @Autowired
    public ConfigurationCacheImpl(FileReader fileReader) {
        String userHomeDirectoryPath = System.getProperty("user.home");
        // For example, user.home "/home/app" gives "/home/app/.og-edge-encryption-conf".
        String configurationFilePath = userHomeDirectoryPath.concat(File.separator).concat(CONFIGURATION_FILE_NAME);
        // Trimming drops surrounding whitespace and trailing newlines before the JSON is parsed.
        String configurationFileContent = fileReader.readFile(configurationFilePath).trim();
        try {
            albeRioConfiguration = JSON.parse(configurationFileContent, AlbeRioConfiguration.class);
        } catch (IOException e) {
            // The parse error becomes an unchecked exception, so bean creation fails and the
            // application does not start without a valid configuration.
            throw new IllegalStateException("Could not parse AlbeRio configuration from file: " + configurationFilePath, e);
        }
        String applicationId = albeRioConfiguration.getOgApplicationId();
        // isEmpty treats both null and "" as missing, but a value made only of spaces passes.
        if (StringUtils.isEmpty(applicationId)) {
            throw new IllegalStateException("Application id cannot be empty!");
        }
    }

    @Override
    public AlbeRioConfiguration getConfiguration() {
        return albeRioConfiguration;
    }

}
