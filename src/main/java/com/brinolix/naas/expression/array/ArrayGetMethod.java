/*
 * Implements the "get" method for lists, returning the element at an integer index as a string.
 */
package com.brinolix.naas.expression.array;

import com.brinolix.naas.expression.Method;
import com.brinolix.naas.expression.MethodUtils;

import java.util.List;

public class ArrayGetMethod implements Method<List> {

    @Override
    public String getName() {
        return "get";
    }

    @Override
    public Object execute(List value, List<Object> args) {
        String result = "";
        if (args.size() == 1) {
            try {
                // Any exception, such as an out-of-range index or a bad index argument, is caught
                // and leaves the result as an empty string.
                result = String.valueOf(value.get(MethodUtils.getParameterAsInteger(args.get(0))));
            } catch (Exception ignored) {
            }

            return result;
        } else {
            throw wrongNumberOfArgumentsError();
        }
    }
}
