/*
 * Implements "substring" with one or two integer arguments through Commons Lang 3, which clamps
 * out-of-range indexes and counts negative ones from the end. For example, "abcdef" with -2 gives
 * "ef", and with 1 and 3 gives "bc".
 */
package com.brinolix.naas.expression.string;

import com.brinolix.naas.expression.MethodUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SubstringMethod implements StringMethod {

    @Override
    public String getName() {
        return "substring";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        if (args.size() == 1) {
            int from = MethodUtils.getParameterAsInteger(args.get(0));

            return StringUtils.substring(value, from);
        } else if (args.size() == 2) {
            int from = MethodUtils.getParameterAsInteger(args.get(0));
            int to = MethodUtils.getParameterAsInteger(args.get(1));

            return StringUtils.substring(value, from, to);
        } else {
            throw wrongNumberOfArgumentsError();
        }

    }

}
