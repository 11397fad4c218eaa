/*
 * Implements "toUpperCase": with no arguments, it uppercases the value using the default locale,
 * and returns an empty string for null or empty input.
 */
package com.brinolix.naas.expression.string;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ToUpperCaseMethod implements StringMethod {

    @Override
    public String getName() {
        return "toUpperCase";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        if (args.isEmpty()) {

            if (StringUtils.isEmpty(value)) {
                return "";
            }

            return value.toUpperCase();
        } else {
            throw wrongNumberOfArgumentsError();
        }
    }
}
