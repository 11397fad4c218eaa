/*
 * Implements "replaceFirst": with exactly two arguments, it replaces only the first match of the
 * first (a regex) with the second, where "$" and "\" in the replacement keep their
 * String.replaceFirst meaning.
 */
package com.brinolix.naas.expression.string;

import com.brinolix.naas.expression.MethodUtils;

import java.util.List;

public class ReplaceFirstMethod implements StringMethod {

    @Override
    public String getName() {
        return "replaceFirst";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        if (args.size() == 2) {
            String from = MethodUtils.getParameterAsString(args.get(0));
            String replacement = MethodUtils.getParameterAsString(args.get(1));

            return value.replaceFirst(from, replacement);
        } else {
            throw wrongNumberOfArgumentsError();
        }

    }

}
