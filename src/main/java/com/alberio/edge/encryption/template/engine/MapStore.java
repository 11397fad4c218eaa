/*
 * Wraps a map of request values so templates can read them by key. A value that is itself a map
 * comes back wrapped again with the same type mapping, a string comes back JSON-escaped, and any
 * other value is returned as is. A missing key yields an empty wrapper, a new instance of a mapped
 * class, or null, so chained lookups such as a.b.c still resolve on a missing key when no class is
 * mapped for it.
 */
package com.alberio.edge.encryption.template.engine;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alberio.json.JSON;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;
import org.springframework.util.CollectionUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapStore implements Store {

    @JsonIgnore
    private Map parameters;

    @JsonIgnore
    private Map<String, Class> typeMapping = new HashMap<>();

    public MapStore(Map parameters) {
        this.parameters = parameters;
    }

    public MapStore(Map parameters, Map<String, Class> typeMapping) {
        this.parameters = parameters;
        this.typeMapping = typeMapping;
    }

    @Override
    public Object get(String key) throws IllegalAccessException, InstantiationException {

        // With no map, a non-empty type mapping gives null and an empty one gives another empty
        // store; MapStore(null) has an empty mapping, so it keeps returning empty stores for every
        // key.
        if (this.parameters == null) {
            if (!CollectionUtils.isEmpty(typeMapping)) {
                return null;
            } else {
                return new MapStore(null);
            }
        }

        Object parameter = this.parameters.get(key);
        // A key listed in the type mapping becomes a new instance of its class through the
        // no-argument constructor, whose reflection failures propagate, or null if mapped to null.
        if (parameter == null) {
            if (typeMapping != null && typeMapping.containsKey(key)) {
                return typeMapping.get(key) != null ? typeMapping.get(key).newInstance() : null;
            } else {
                return new MapStore(null);
            }
        }

        if (parameter instanceof Map) {
            return new MapStore((Map) parameter, typeMapping);
        } else if (parameter instanceof String) {
            // Escaping lets the value sit inside a JSON string literal in the output, so a"b is
            // returned as a\"b.
            return StringEscapeUtils.escapeJson((String) parameter);
        } else {
            return parameter;
        }
    }

    /**
     * Expects the stored value to be a JSON text string that JSON.parse turns into a map; a value
     * of another type fails the cast.
     */
    public Map getAsMap(String key) throws IOException {
        Object parameter = this.parameters.get(key);
        if (parameter == null) {
            return null;
        }

        return JSON.parse((String) parameter);
    }

    public <T> List<T> getAsList(String key, Class<T> clazz) throws IOException {
        Object parameter = this.parameters.get(key);
        if (parameter == null) {
            return null;
        }

        return JSON.parseAsList((String) parameter, clazz);
    }

    public Map getParameters() {
        return parameters;
    }

    public Set<String> keySet() {
        return this.parameters == null ? Collections.emptySet() : this.parameters.keySet();
    }

    @Override
    public String toString() {
        return this.parameters == null ? "" : this.parameters.toString();
    }
}
