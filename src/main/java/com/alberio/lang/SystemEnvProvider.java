/*
 * Supplies environment variables, as a whole map or by name, to SystemEnv.
 */
package com.alberio.lang;

import java.util.Map;

public interface SystemEnvProvider {
    Map<String, String> getenv();

    String getenv(String var);
}
