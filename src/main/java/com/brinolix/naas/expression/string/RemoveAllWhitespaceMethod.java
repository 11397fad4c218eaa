/*
 * Implements the string method "removeAllWhitespace": with no arguments it returns the value with
 * every whitespace character deleted by StringUtils.deleteWhitespace, and any argument throws the
 * wrong-argument-count error.
 */
package com.brinolix.naas.expression.string;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RemoveAllWhitespaceMethod implements StringMethod {

    @Override
    public String getName() {
        return "removeAllWhitespace";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        if (args.isEmpty()) {
            return StringUtils.deleteWhitespace(value);
        } else {
            throw wrongNumberOfArgumentsError();
        }
    }
}
