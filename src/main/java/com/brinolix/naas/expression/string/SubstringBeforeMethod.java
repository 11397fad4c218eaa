/*
 * Implements "substringBefore": it returns the text before the first occurrence of the single
 * argument. For example, "a=b=c" with "=" gives "a", and a missing separator gives the whole
 * value.
 */
package com.brinolix.naas.expression.string;

import com.brinolix.naas.expression.MethodUtils;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SubstringBeforeMethod implements StringMethod {

    @Override
    public String getName() {
        return "substringBefore";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        if (args.size() == 1) {
            String from = MethodUtils.getParameterAsString(args.get(0));

            return StringUtils.substringBefore(value, from);
        } else {
            throw wrongNumberOfArgumentsError();
        }

    }

}
