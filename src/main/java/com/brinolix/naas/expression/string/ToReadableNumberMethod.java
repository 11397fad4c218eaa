/*
 * Implements "toReadableNumber": with no arguments, it removes every "+" and puts a space between
 * the remaining characters.
 */
package com.brinolix.naas.expression.string;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ToReadableNumberMethod implements StringMethod {

    @Override
    public String getName() {
        return "toReadableNumber";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        if (args.size() == 0) {
            String plusRemoved= StringUtils.remove(value, "+");
            // Splitting on the empty string yields one element per character, so "+123" becomes "1
            // 2 3".
            String[] split = plusRemoved.split("");

            return StringUtils.join(split, " ");
        } else {
            throw wrongNumberOfArgumentsError();
        }

    }

}
