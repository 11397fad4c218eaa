/*
 * Describes one method argument as two FIFO queues: elements, which are plain values or nested
 * ParseResults, and the operations that join them. An argument with n elements is read using n-1
 * operations, and both queues are drained by polling.
 */
package com.brinolix.naas.expression.antlr.result;

import java.util.LinkedList;
import java.util.Queue;

public class MethodParameter {

    Queue<Object> parameterElements = new LinkedList<Object>();
    Queue<OperationType> operations = new LinkedList<OperationType>();


    public MethodParameter() {
    }

    public Object pollElement() {
        return parameterElements.poll();
    }

    public boolean hasMoreOperations() {
        return !operations.isEmpty();
    }

    public OperationType pollNextOperation() {
        return operations.poll();
    }


    public enum OperationType {
        ADD, MINUS, CONCAT_STRING;
    }

    /**
     * Returns this so that calls adding elements can be chained.
     */
    public MethodParameter addParameterElement(Object element) {
        parameterElements.add(element);
        return this;
    }

    public void addOperation(OperationType operation) {
        operations.add(operation);
    }
}
