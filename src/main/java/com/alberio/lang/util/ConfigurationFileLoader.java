package com.alberio.lang.util;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

/**
 * A utility loads specific configuration directory and provides it as properties.
 */
public class ConfigurationFileLoader {

    private final String directoryPath;
    /**
     * The field is public and not final, so any caller can change it.
     */
    public static String OG_COMMON_CONF_PATH = ".og-common-conf-path";

    /**
     * Constructor
     *
     * @param directoryPath path of the configuration directory
     */
    public ConfigurationFileLoader(String directoryPath) {
        this.directoryPath = directoryPath;
    }

    /**
     * Loads properties within configuration directory.
     * Returns empty properties if the directory does not exist.
     *
     * @return properties load from file directory.
     * @throws Exception thrown in case of IOException.
     */
    public Properties getProperties() throws Exception {
        // A missing path or a path that is not a directory gives empty properties, not an error.
        Properties properties = new Properties();

        File file = new File(directoryPath);

        if (file.exists() && file.isDirectory()) {

            // listFiles returns null on an I/O error, hence the check below.
            File[] propertyFiles = file.listFiles((dir, name) -> name != null && name.endsWith(".properties"));

            if (propertyFiles != null) {

                // Files load in sorted path order and putAll overwrites, so a key in a later file
                // wins over the same key in an earlier one.
                Arrays.sort(propertyFiles);

                for (File propertyFile : propertyFiles) {
                    properties.putAll(loadProperties(propertyFile.toPath()));
                }
            }
        }

        return properties;
    }

    /**
     * Loads properties from config file.
     *
     * @param path path of the configuration file.
     * @return properties.
     * @throws Exception thrown in case of IOException.
     */
    private Properties loadProperties(Path path) throws Exception {

        Properties props = new Properties();

        // An unreadable file throws and stops loading of all remaining files.
        try (InputStream inputStream = path.getFileSystem().provider().newInputStream(path)) {
            props.load(inputStream);
        }

        return props;
    }
}
