/*
 * Contract for resolving a named field's configured expression against input data, producing one
 * string, a list of strings, or a string-to-string map in either plain or preserved order.
 */
package com.brinolix.naas.expression;

import java.util.List;
import java.util.Map;

public interface Substitutor {
    public List<String> substitudeList(String fieldName, Map<String, Object> inputData) throws Exception;

    public Map<String, String> substitudeMap(String fieldName, Map<String, Object> inputData) throws Exception;

    Map<String, String> substituteOrderedMap(String fieldName, Map<String, Object> inputData) throws Exception;

    public String substitute(String fieldName, Map<String, Object> inputData) throws Exception;
}
