/*
 * Holds a fixed table of field names and expressions, and substitutes input data into those
 * expressions on request by handing each string to StringSubstitutor. Construction dry-runs every
 * entry against an empty input map. Collections go to list substitution, maps to map substitution,
 * and anything else to plain substitution, so a syntax error surfaces as an ExpressionException
 * when the object is built. List substitution turns on list-expansion mode, so an item that is
 * exactly one expression yielding a collection spreads into several result strings.
 */
package com.brinolix.naas.expression.antlr;

import com.brinolix.naas.expression.Substitutor;
import com.brinolix.naas.integration.ExpressionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AntlrSubstitutor implements Substitutor {

     /**
      * Field name to expression; a value may be a string, a list of strings, or a map whose values
      * are strings.
      */
     private Map<String, Object> substitutionItems;

    public AntlrSubstitutor(Map<String, Object> substitutionItems) throws ExpressionException {
        this.substitutionItems = substitutionItems;
        // Runs after the table is assigned, because validation reads it through the substitution
        // methods.
        validate();
    }

    /**
     * fieldName and expression live outside the loop so the catch can report the entry that
     * failed.
     */
    private void validate() throws ExpressionException{
        Map<String, Object> inputData = new HashMap<String, Object>();
        String fieldName = null;
        Object expression = null;
        for (Map.Entry<String, Object> entry : substitutionItems.entrySet()) {
            try {
                fieldName = entry.getKey();
                expression = entry.getValue();
                if ((expression instanceof Collection)) {
                    substitudeList(fieldName, inputData);
                } else if ((expression instanceof Map)) {
                    substitudeMap(fieldName, inputData);
                } else {
                    substitute(fieldName, inputData);
                }
            } catch (Exception e) {
                // Any failure, including a syntax error thrown from the parser's error listener,
                // is wrapped with the offending field name and expression.
                throw new ExpressionException(fieldName,expression, e);
            }
        }
    }


    public String substitute(String fieldName, Map<String, Object> inputData) throws Exception {
        // String.valueOf turns a missing field into the text "null", which is then substituted as
        // a literal string.
        String expression = String.valueOf(substitutionItems.get(fieldName));
       return performSubstitution(inputData, expression);

    }

    private String performSubstitution(Map<String, Object> inputData, String expression) throws Exception {
        // Passing true means a failing method call is only logged; it still yields the text "null"
        // in place of the expression.
        StringSubstitutor stringSubstitutor = new StringSubstitutor(inputData, true);
        return stringSubstitutor.replace(expression);
    }

    public List<String> substitudeList(String fieldName, Map<String, Object> inputData) throws Exception {
        ArrayList<String> result = new ArrayList();
        substituteListRecursively(fieldName, inputData, result);
        return result;
    }

    private void substituteListRecursively(String fieldName, Map<String, Object> inputData, ArrayList<String> result) throws Exception {
        // Each item gets its own substitutor because the collection to expand is stored on that
        // substitutor instance by its lookup.
        for (String expression : (List<String>) substitutionItems.get(fieldName)) {
            StringSubstitutor stringSubstitutor = new StringSubstitutor(inputData, true, true);
            String substitutionResult = stringSubstitutor.replace(expression);
            // Equal to the sentinel only when the item was a single expression resolving to a
            // collection. Example: item "{{a}}" with a = [1, null] adds "1" and "null" to the
            // result.
            if (substitutionResult.equals(StringSubstitutor.LIST_4_FURTHER_SUBSTITUTION)) {
                for (Object o : stringSubstitutor.getListForSubstitution()) {
                    if (o == null) {
                       result.add("null");
                    } else {
                        result.add(o.toString());
                    }
                }
            } else {
                result.add(substitutionResult);
            }
        }
    }

    public Map<String, String> substitudeMap(String fieldName, Map<String, Object> inputData) throws Exception {
        // Iteration order of the result is not kept; substituteOrderedMap is the variant that
        // keeps the order of the source map.
        Map<String, String> result = new HashMap<>();
        performMapSubstitution(fieldName, inputData, result);
        return result;
    }

    @Override
    public Map<String, String> substituteOrderedMap(String fieldName, Map<String, Object> inputData) throws Exception {
        Map<String, String> result = new LinkedHashMap<>();
        performMapSubstitution(fieldName, inputData, result);
        return result;
    }

    private void performMapSubstitution(String fieldName, Map<String, Object> inputData, Map<String, String> result) throws Exception {
        // Map values are treated as expression strings, and each one is substituted independently.
        Map<String, String> data = (Map<String, String>) substitutionItems.get(fieldName);
        // A missing field leaves the result empty instead of failing.
        if (data != null && data.entrySet() != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                result.put(entry.getKey(), performSubstitution(inputData, entry.getValue()));
            }
        }
    }
}
