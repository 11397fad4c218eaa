/*
 * Lookup contract for template values; a lookup may create objects reflectively.
 */
package com.alberio.edge.encryption.template.engine;

public interface Store {

    Object get(String key) throws IllegalAccessException, InstantiationException;
}
