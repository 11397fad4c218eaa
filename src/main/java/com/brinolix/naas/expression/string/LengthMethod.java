/*
 * Implements "length": with no arguments, it returns the value's length in UTF-16 units as an
 * Integer.
 */
package com.brinolix.naas.expression.string;

import java.util.List;

public class LengthMethod implements StringMethod {

    @Override
    public String getName() {
        return "length";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        if (args.size() == 0) {
            return value.length();
        } else {
            throw wrongNumberOfArgumentsError();
        }

    }

}
