/*
 * Exercises AntlrSubstitutor, which expands {{...}} expressions in a mapped field against a nested
 * input map. The cases cover variables, quoted and bracketed map keys, method chains with numeric,
 * computed and regex arguments, and escapes. Syntax errors must surface as ExpressionException
 * when the substitutor is built.
 */
package com.brinolix.naas.expression.antlr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brinolix.naas.integration.ExpressionException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AntlrSubstitutorTest {

    private final Map<String, Object> input = Map.of(
            "message", "Disk full",
            "hosts", List.of("web-01", "db-01"),
            "payload", Map.of("host", "db-01.example.com", "tags", Map.of("env", "prod")));

    /**
     * Puts the expression under the single key field and substitutes that key, so each assertion
     * tests one expression against the shared input.
     */
    private String substitute(String expression) throws Exception {
        Map<String, Object> mapping = new HashMap<>();
        mapping.put("field", expression);
        return new AntlrSubstitutor(mapping).substitute("field", input);
    }

    @Test
    void substitutesVariablesAndMapAccess() throws Exception {
        assertEquals("Alert: Disk full on db-01.example.com (prod)",
                substitute("Alert: {{message}} on {{payload.'host'}} ({{payload.tags[env]}})"));
        // A missing key renders as empty text rather than failing, even when further access
        // follows it.
        assertEquals("[]", substitute("[{{payload.missing}}]"));
        assertEquals("[]", substitute("[{{payload.missing.message}}]"));
        // The backslash keeps {{message}} literal, and a lone closing }} is copied unchanged.
        assertEquals("{{message}} }}", substitute("\\{{message}} }}"));
    }

    @Test
    void chainsMethodsWithIntegerAndSignedParameters() throws Exception {
        assertEquals("DB-01", substitute("{{payload.host.substring(0, 5).toUpperCase()}}"));
        // A negative start counts from the end, so -3 on db-01.example.com gives com.
        assertEquals("com", substitute("{{payload.host.substring(-3)}}"));
        // Arguments can be expressions: the length of Disk full is 9, minus 1 gives substring(0,
        // 8), which is Disk ful.
        assertEquals("Disk ful", substitute("{{message.substring(0, message.length() - 1)}}"));
        assertEquals("Disk full!", substitute("{{message.replaceAll('$', '!')}}"));
        assertEquals("db-01", substitute("{{hosts.get(1)}}"));
    }

    @Test
    void passesRegexParameters() throws Exception {
        assertEquals("01", substitute("{{payload.host.extract(/db-(\\d+)/)}}"));
    }

    @Test
    void reportsSyntaxErrorsAsExpressionException() {
        Map<String, Object> mapping = Map.of("message", "{{payload.host.toUpperCase(}}");
        // Parsing happens in the constructor, so a bad expression fails before substitute is ever
        // called.
        assertThrows(ExpressionException.class, () -> new AntlrSubstitutor(mapping));
    }
}
