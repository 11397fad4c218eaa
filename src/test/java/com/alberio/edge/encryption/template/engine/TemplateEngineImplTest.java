/*
 * Unit tests of TemplateEngineImpl for values missing from the payload.
 */
package com.alberio.edge.encryption.template.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TemplateEngineImplTest {

    private final TemplateEngineImpl engine = new TemplateEngineImpl();

    @Test
    void givesTheMappedTypeForAKeyMissingInANestedMap() {
        TemplateResult result = engine.applyTemplate(new Template().setTemplateJsonString("{\"data\": {\"tags\": $payload.alert.tags}}"),
                Map.of("alert", Map.of("message", "m")), null, null, Map.of("tags", ArrayList.class));

        // The alert map has no tags; the type map's ArrayList entry for tags turns the result into
        // an empty list.
        assertEquals(Map.of("tags", List.of()), result.getParsedData());
    }

    @Test
    void listsNoKeysOfAMissingObject() {
        TemplateResult result = engine.applyTemplate(new Template().setTemplateJsonString(
                "{\"data\": {\"keys\": \"#foreach($key in $payload.details.keySet())$key #end\"}}"), Map.of("message", "m"), null, null);

        // The loop runs no times over the missing details, so keys comes out as an empty string.
        assertEquals(Map.of("keys", ""), result.getParsedData());
    }
}
