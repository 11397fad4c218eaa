/*
 * Holds a method name and its arguments in a FIFO queue. getNextParameter removes each argument as
 * it is read, so hasMoreParameters becomes false once one evaluation has consumed them.
 */
package com.brinolix.naas.expression.antlr.result;

import java.util.LinkedList;
import java.util.Queue;

public class MethodDefinition {
    String methodName;
    Queue<MethodParameter> arguments = new LinkedList<MethodParameter>();

    public MethodDefinition(String methodName) {
        this.methodName = methodName;
    }

    public void addArgument(MethodParameter argument) {
        arguments.add(argument);
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public MethodParameter getNextParameter() {
        return arguments.poll();
    }

    public boolean hasMoreParameters() {
        return !arguments.isEmpty();
    }
}
