package com.brinolix.naas.integration;

/**
 * A mapping expression of an integration field could not be evaluated.
 */
public class ExpressionException extends Exception {

    /**
     * Any expression object is accepted. It is printed through string concatenation, so null shows
     * as "null".
     */
    public ExpressionException(String fieldName, Object expression, Throwable cause) {
        super("Expression of field [" + fieldName + "] is not valid: " + expression, cause);
    }
}
