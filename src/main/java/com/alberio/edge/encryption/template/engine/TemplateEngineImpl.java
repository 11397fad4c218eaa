/*
 * Renders a template with a Velocity script engine. Each non-empty request map is bound as a
 * MapStore under payload, urlParams or headers, and helper objects are bound by name beside them.
 * The rendered text goes into a string writer, and Gson parses it into a map that is wrapped in a
 * TemplateResult. The two methods differ in the type mapping given to each MapStore and in the
 * helpers bound. A new engine and new bindings are built on each call, so calls share no state.
 */
package com.alberio.edge.encryption.template.engine;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alberio.json.JSON;

import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.velocity.script.VelocityScriptEngineFactory;
import org.apache.velocity.tools.generic.DateTool;
import org.apache.velocity.tools.generic.EscapeTool;
import org.jsoup.Jsoup;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class TemplateEngineImpl implements TemplateEngine {

    /**
     * Names under which templates reach the request data, as in $payload.name.
     */
    final static String PAYLOAD_KEY = "payload";
    final static String REQUEST_PARAM_PAYLOAD_KEY = "urlParams";
    final static String HEADERS_PAYLOAD_KEY = "headers";

    @Override
    public TemplateResult applyTemplate(Template parseTemplate, Map<String, Object> requestBody, Map<String, Object> requestParameters, Map<String, Object> requestHeaders) {
        ScriptEngine engine = new VelocityScriptEngineFactory().getScriptEngine();

        Bindings bindings = new SimpleBindings();
        // A null or empty map is left unbound, so the template gets no store under that name.
        if (!CollectionUtils.isEmpty(requestBody)) {
            bindings.put(PAYLOAD_KEY, new MapStore(requestBody));
        }

        if (!CollectionUtils.isEmpty(requestParameters)) {
            bindings.put(REQUEST_PARAM_PAYLOAD_KEY, new MapStore(requestParameters));
        }

        if (!CollectionUtils.isEmpty(requestHeaders)) {
            bindings.put(HEADERS_PAYLOAD_KEY, new MapStore(requestHeaders));
        }

        bindings.put("json", new JSON());
        // One StringBuilder serves the whole evaluation, so text appended to it in one part of the
        // template is still there later.
        bindings.put("stringBuilder", new StringBuilder());
        bindings.put("stringUtils", new StringUtils());
        bindings.put("dateTool", new DateTool());
        bindings.put("esc", new EscapeTool());
        bindings.put("Jsoup", Jsoup.class);
        bindings.put("stringEscapeUtils", new StringEscapeUtils());

        // Engine scope makes every bound name visible to the template as a reference.
        engine.getContext().setBindings(bindings, ScriptContext.ENGINE_SCOPE);

        String template = parseTemplate.getTemplateJsonString();
        Writer writer = new StringWriter();
        // The writer must be set before eval, or the rendered text would not be captured here.
        engine.getContext().setWriter(writer);

        try {
            engine.eval(template);
        } catch (ScriptException e) {
            // Wraps the checked ScriptException in an unchecked exception for callers.
            throw new TemplateEngineException("Error has occurred while executing template.", e);
        }

        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        // The output must be a JSON object: {"data":{"n":1}} gives a map whose data entry maps n
        // to 1.0, since Gson reads untyped numbers as doubles, and empty output gives null.
        Map<String, Object> templateResult = gson.fromJson(writer.toString(), type);

        return new TemplateResult().setResult(templateResult);
    }

    @Override
    public TemplateResult applyTemplate(Template parseTemplate, Map<String, Object> requestBody, Map<String, Object> requestParameters, Map<String, Object> requestHeaders, Map<String, Class> typeMapping) {
        ScriptEngine engine = new VelocityScriptEngineFactory().getScriptEngine();

        Bindings bindings = new SimpleBindings();

        if (!CollectionUtils.isEmpty(requestBody)) {
            bindings.put(PAYLOAD_KEY, new MapStore(requestBody, typeMapping));
        }

        if (!CollectionUtils.isEmpty(requestParameters)) {
            bindings.put(REQUEST_PARAM_PAYLOAD_KEY, new MapStore(requestParameters, typeMapping));
        }

        if (!CollectionUtils.isEmpty(requestHeaders)) {
            bindings.put(HEADERS_PAYLOAD_KEY, new MapStore(requestHeaders, typeMapping));
        }

        // Only json and stringBuilder are bound here, so the string, date, escape and HTML helpers
        // of the other form are not available.
        bindings.put("json", new JSON());
        bindings.put("stringBuilder", new StringBuilder());

        engine.getContext().setBindings(bindings, ScriptContext.ENGINE_SCOPE);

        String template = parseTemplate.getTemplateJsonString();
        Writer writer = new StringWriter();
        engine.getContext().setWriter(writer);

        try {
            engine.eval(template);
        } catch (ScriptException e) {
            throw new TemplateEngineException("Error has occurred while executing template.", e);
        }

        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        Map<String, Object> templateResult = gson.fromJson(writer.toString(), type);

        return new TemplateResult().setResult(templateResult);
    }
}
