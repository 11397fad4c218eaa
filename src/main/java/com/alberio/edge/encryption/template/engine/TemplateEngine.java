/*
 * Contract for rendering a template against a request's body, URL parameters and headers; the
 * second form also takes a key-to-class map used when a key is missing.
 */
package com.alberio.edge.encryption.template.engine;

import java.util.Map;

public interface TemplateEngine {
    TemplateResult applyTemplate(Template template, Map<String, Object> requestBody, Map<String, Object> requestParameters, Map<String, Object> requestHeaders);
    TemplateResult applyTemplate(Template template, Map<String, Object> requestBody, Map<String, Object> requestParameters, Map<String, Object> requestHeaders, Map<String, Class> typeMap);
}
