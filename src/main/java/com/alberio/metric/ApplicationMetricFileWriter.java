/*
 * Writes each submitted metric to the log4j logger named application.metric at warn level, after
 * converting it to a map with JSON.toMap; the log4j configuration for that name decides where it
 * ends up.
 */
package com.alberio.metric;

import com.alberio.json.JSON;
import com.alberio.lang.concurrent.IDataSender;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ApplicationMetricFileWriter implements IDataSender<ApplicationMetric> {
    public static final String LOGGER_NAME = "application.metric";
    public static final Logger FILE_LOGGER = LogManager.getLogger(LOGGER_NAME);


    @Override
    public void submit(ApplicationMetric data) {
        FILE_LOGGER.warn(JSON.toMap(data));
    }
}
