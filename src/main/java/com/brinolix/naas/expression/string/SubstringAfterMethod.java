/*
 * Implements "substringAfter": it returns the text after the first occurrence of the single
 * argument. For example, "a=b=c" with "=" gives "b=c", and a missing separator gives an empty
 * string.
 */
package com.brinolix.naas.expression.string;

import com.brinolix.naas.expression.MethodUtils;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SubstringAfterMethod implements StringMethod {

    @Override
    public String getName() {
        return "substringAfter";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        if (args.size() == 1) {
            String from = MethodUtils.getParameterAsString(args.get(0));

            return StringUtils.substringAfter(value, from);
        } else {
            throw wrongNumberOfArgumentsError();
        }

    }

}
