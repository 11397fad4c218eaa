/*
 * Implements "substringBetween": with two arguments, it returns the text between the first
 * occurrence of the start marker and the next occurrence of the end marker after it.
 */
package com.brinolix.naas.expression.string;

import com.brinolix.naas.expression.MethodUtils;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SubstringBetweenMethod implements StringMethod {

    @Override
    public String getName() {
        return "substringBetween";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        if (args.size() == 2) {
            String from = MethodUtils.getParameterAsString(args.get(0));
            String to = MethodUtils.getParameterAsString(args.get(1));

            // For example, "[x][y]" with "[" and "]" gives "x"; Commons Lang returns null when a
            // marker is missing.
            String res = StringUtils.substringBetween(value, from, to);

            return MethodUtils.getParameterAsString(res);
        } else {
            throw wrongNumberOfArgumentsError();
        }

    }

}
