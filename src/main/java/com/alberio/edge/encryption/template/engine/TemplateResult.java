/*
 * Holds the map parsed from template output and exposes its data entry, which must itself be a
 * JSON object.
 */
package com.alberio.edge.encryption.template.engine;

import java.util.Map;

public class TemplateResult {

    final static String PARSED_DATA_KEY = "data";

    private Map<String, Object> result;

    public TemplateResult() {

    }

    public Map<String, Object> getResult() {
        return result;
    }

    public TemplateResult setResult(Map<String, Object> result) {
        this.result = result;
        return this;
    }

    /**
     * Needs setResult to have been called with a map first; a missing data key or a non-map value
     * throws IllegalArgumentException, while {"data":{"a":1}} returns {a=1.0}.
     */
    @SuppressWarnings("unchecked")
	public Map<String, Object> getParsedData() {
        Object dataObj = this.result.get(PARSED_DATA_KEY);

        if (dataObj == null) {
            throw new IllegalArgumentException("Could not find key \"" + PARSED_DATA_KEY + "\" in template result");
        } else if (!Map.class.isInstance(dataObj)) {
            throw new IllegalArgumentException("Value of \"" + PARSED_DATA_KEY + "\" key in template result cannot be cast to map.");
        }

        return (Map<String, Object>) dataObj;
    }
}
