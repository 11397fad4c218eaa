/*
 * Routes environment-variable lookups through a replaceable static provider; class initialization
 * and reset() install one that delegates to System.getenv, and setEnvProvider swaps it, for
 * example to feed fixed values to code under test.
 */
package com.alberio.lang;

import java.util.Map;

public class SystemEnv {

    private static SystemEnvProvider envProvider;

    static {
        reset();
    }

    private SystemEnv() {
    }

    public static void reset() {
        envProvider = new SystemEnvProvider() {
            @Override
            public Map<String, String> getenv() {
                return System.getenv();
            }

            @Override
            public String getenv(String varName) {
                return System.getenv(varName);
            }
        };
    }

    public static Map<String, String> getenv() {
        return envProvider.getenv();
    }

    public static String getenv(String varName) {
        return envProvider.getenv(varName);
    }

    /**
     * Replaces the provider for every caller in the JVM until reset() or another call; passing
     * null makes later getenv calls throw NullPointerException.
     */
    public static void setEnvProvider(SystemEnvProvider envProvider) {
        SystemEnv.envProvider = envProvider;
    }
}
