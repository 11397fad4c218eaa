/*
 * Pairs a starting value with the ordered list of methods to call on it; list order is the call
 * order during evaluation.
 */
package com.brinolix.naas.expression.antlr.result;

import java.util.ArrayList;
import java.util.List;

public class ParseResult {
    Object value;
    List<MethodDefinition> methodListToExecute = new ArrayList<MethodDefinition>();

    public void addMethod(MethodDefinition method) {
        methodListToExecute.add(method);
    }

    /**
     * Returns the most recently added method; the list must not be empty, or get(-1) throws.
     */
    public MethodDefinition getLastMethod() {
        return methodListToExecute.get(methodListToExecute.size() - 1);
    }


    public boolean hasAnyMethodToExecute() {
        return !methodListToExecute.isEmpty();
    }

    public List<MethodDefinition> getMethodListToExecute() {
        return methodListToExecute;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
