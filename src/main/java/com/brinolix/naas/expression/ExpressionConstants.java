/*
 * Shared delimiter constants for expressions: the double-brace start and end markers, their regex
 * and escaped forms, and the backslash escape character.
 */
package com.brinolix.naas.expression;

public interface ExpressionConstants {
    static final String START_SEQ = "{{";
    static final String START_REPLACEMENT_REG_EXP = "\\{\\{";
    static final String END_SEQ = "}}";
    static final char ESCAPE_CHAR = '\\';
    static final String START_SEQ_REP = "\\\\{\\{";
}
