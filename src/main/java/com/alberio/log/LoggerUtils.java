package com.alberio.log;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.appender.FileAppender;
import org.apache.logging.log4j.core.config.AbstractConfiguration;
import org.apache.logging.log4j.core.config.AppenderRef;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Class to make easier the log level changing and to apply log configuration from another jar
 * <p>
 * The methods in this class replace the configuration of a logger with a new console or file appender.
 * <p>
 * After creating an appender thorough this class you can set the log level using
 * {@link org.apache.logging.log4j.core.config.Configurator} or changing the level in the configuration XML file.
 *
 */
public class LoggerUtils {

    public static final String DEFAULT_LAYOUT_PATTERN = "%d{yy/MM/dd HH:mm:ss.SSS} %-5level: (%C{1}:%L) [%c{1}] - %msg%n";

    /**
     * Remove all the configuration from a logger in Log4j
     */
    public static void destroyLogger(Logger aLogger) {
        // getContext(false) returns the current context rather than one bound to the caller's
        // class loader.
        final LoggerContext ctx = LoggerContext.getContext(false);
        final Configuration config = ctx.getConfiguration();
        // Afterwards the name resolves to its nearest ancestor config, usually root. A file
        // appender that configureLogger named after the logger is stopped and removed too.
        ((AbstractConfiguration) config).removeAppender(aLogger.getName());
        config.removeLogger(aLogger.getName());
        ctx.updateLoggers();
    }

    /**
     * Configure the logger passed with a {@link ConsoleAppender} and default debug level
     *
     * @see Level#DEBUG
     */
    public static void addConsoleAppender(Logger logger) {
        addConsoleAppender(logger, Level.DEBUG);
    }

    /**
     * Configure the logger passed with a {@link ConsoleAppender} with the level passed. The logger can be changed later
     * with {@link org.apache.logging.log4j.core.config.Configurator}
     */
    public static void addConsoleAppender(Logger logger, Level level) {

        // Round-trips the level through its name, so a custom level must already be registered or
        // valueOf rejects it.
        Level log4jLevel = Level.valueOf(level.name());

        final LoggerContext ctx = LoggerContext.getContext(false);
        final Configuration config = ctx.getConfiguration();

        // Any existing config for this name is dropped first, so calling this twice replaces the
        // logger rather than stacking a second config under the same name.
        config.removeLogger(logger.getName());

        final ConsoleAppender appender = ConsoleAppender.createDefaultAppenderForLayout(PatternLayout.newBuilder()
                                                                                                     .withPattern(DEFAULT_LAYOUT_PATTERN)
                                                                                                     .build());

        // The appender must be started before the logger uses it; an unstarted appender does not
        // write events.
        appender.start();

        config.addAppender(appender);
        // The ref carries the same level as the logger, so events below it are filtered both at
        // the logger and at the ref.
        AppenderRef ref = AppenderRef.createAppenderRef(logger.getName(), log4jLevel, null);
        AppenderRef[] refs = new AppenderRef[]{ref};
        // additivity is "true", so events also reach parent loggers' appenders; with a console
        // root they can print twice.
        LoggerConfig loggerConfig = LoggerConfig.createLogger(false, log4jLevel, logger.getName(),
                                                              "true", refs, null, config, null);
        loggerConfig.addAppender(appender, null, null);

        config.addLogger(logger.getName(), loggerConfig);
        // Existing Logger instances only pick up the new config after updateLoggers.
        ctx.updateLoggers();
    }

    /**
     * Configure the logger passed with a {@link FileAppender} with the level passed and the default pattern
     * <p>
     * layoutPattern = "%d{yy/MM/dd HH:mm:ss.SSS} %-5level: (%C{1}:%L) [%c{1}] - %msg%n";
     *
     * @see #DEFAULT_LAYOUT_PATTERN
     */
    public static void configureLogger(Logger logger, Level level, String fileName) {
        configureLogger(logger, level, fileName, DEFAULT_LAYOUT_PATTERN);
    }

    /**
     * Configure the logger passed with a {@link FileAppender} with the level passed. The logger can be changed later with
     * {@link org.apache.logging.log4j.core.config.Configurator}
     * <p>
     * The layout pattern for messages can be changed using the parameter layoutPattern
     */
    public static void configureLogger(Logger logger, Level level, String fileName, String layoutPattern) {

        Level log4jLevel = Level.valueOf(level.name());

        final LoggerContext ctx = LoggerContext.getContext(false);
        final Configuration config = ctx.getConfiguration();
        ((AbstractConfiguration) config).removeAppender(logger.getName());
        config.removeLogger(logger.getName());

        // The arguments are append, not locking, immediate flush, ignore exceptions, buffered, and
        // a buffer size of 8192. The appender is named after the logger; one left by an earlier
        // call was stopped and removed above.
        final FileAppender appender = FileAppender.createAppender(fileName, "true", "false", logger.getName(),
                                                                   "true", "false", "true", "8192",
                                                                   PatternLayout.newBuilder()
                                                                                .withPattern(layoutPattern)
                                                                                .build(),
                                                                   null, null, null, null);
        appender.start();

        config.addAppender(appender);
        AppenderRef ref = AppenderRef.createAppenderRef(logger.getName(), log4jLevel, null);
        AppenderRef[] refs = new AppenderRef[]{ref};
        LoggerConfig loggerConfig = LoggerConfig.createLogger(false, log4jLevel, logger.getName(),
                                                              "true", refs, null, config, null);
        loggerConfig.addAppender(appender, null, null);

        config.addLogger(logger.getName(), loggerConfig);
        ctx.updateLoggers();
    }

    /**
     * Remove all Appenders configured for an already defined Logger
     */
    public static void removeAllAppenders(Logger logger) {
        final LoggerContext ctx = LoggerContext.getContext(false);
        final Configuration config = ctx.getConfiguration();

        // For a name with no config of its own this returns an ancestor's config, so the ancestor
        // loses its appenders. updateLoggers is not called here.
        LoggerConfig loggerConfig = config.getLoggerConfig(logger.getName());
        for (Appender appender : loggerConfig.getAppenders().values()) {
            loggerConfig.removeAppender(appender.getName());
        }
    }

    public static Logger convert(Logger log4jLogger) {
        return log4jLogger;
    }

}
