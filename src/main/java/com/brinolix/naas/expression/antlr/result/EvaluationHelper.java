/*
 * Turns a ParseResult into a string. It starts from the result's value and calls each queued
 * MethodDefinition in list order through MethodInvokerHelper.execute, so each call's output
 * becomes the target of the next call. Each argument is built from its MethodParameter, and any
 * nested ParseResult inside it is evaluated recursively first. Evaluation polls the queues, so it
 * drains them as it goes.
 */
package com.brinolix.naas.expression.antlr.result;

import com.brinolix.naas.expression.string.MethodInvokerHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EvaluationHelper {
    Logger logger = LogManager.getLogger(EvaluationHelper.class);

    public String evaluateParseResult(ParseResult parseResult) throws Exception {
        Object result = parseResult.getValue();
        for (MethodDefinition method : parseResult.getMethodListToExecute()) {
            List<Object> parameters = new ArrayList<>();
            while (method.hasMoreParameters()) {
                parameters.add(extractParameter(method.getNextParameter()));
            }
            result = MethodInvokerHelper.execute(result, method.getMethodName(), parameters);
        }
        return result.toString();
    }

    private Object extractParameter(MethodParameter parameter) throws Exception {
        Object result = extractParameterSubElement(parameter);
        // Folds left to right: the first element, then one more element for each operation; e.g.
        // elements [10, 4, 3] with operations [MINUS, ADD] give (10 - 4) + 3 = 9.
        while (parameter.hasMoreOperations()) {
            MethodParameter.OperationType operationType = parameter.pollNextOperation();
            Object rightSide = extractParameterSubElement(parameter);
            result = performOperation(result, rightSide, operationType);
        }
        return result;
    }

    private Object extractParameterSubElement(MethodParameter parameter) throws Exception {
        Object element = parameter.pollElement();
        if (element instanceof ParseResult) {
            return evaluateParseResult((ParseResult) element);
        } else {
            return element;
        }
    }


    /**
     * ADD and MINUS parse the string form of each side as an int, so nested results, which arrive
     * as strings, still add up. A side that is not an integer is logged and gives null.
     * CONCAT_STRING joins the string forms, e.g. "ab" and 7 give "ab7".
     */
    private Object performOperation(Object leftSide, Object rightSide, MethodParameter.OperationType operationType) {
        try {
            if (operationType == MethodParameter.OperationType.ADD) {
                return Integer.parseInt(leftSide.toString()) + Integer.parseInt(rightSide.toString());
            } else if (operationType == MethodParameter.OperationType.MINUS) {
                return Integer.parseInt(leftSide.toString()) - Integer.parseInt(rightSide.toString());
            }
        } catch (NumberFormatException e) {
            logger.error("Cannot parse subtraction operation " + e.getMessage());
            return null;
        }

        if (operationType == MethodParameter.OperationType.CONCAT_STRING) {
            return String.valueOf(leftSide.toString()) + String.valueOf(rightSide.toString());
        }
        return null;
    }


}
