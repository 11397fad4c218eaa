package com.brinolix.naas.expression;

import java.util.ArrayList;
import java.util.List;

public class MethodUtils {
    private MethodUtils() {}

    /**
     * Numbers are truncated by intValue, so 3.9 gives 3; anything else goes through its string
     * form, and null becomes "" which makes parseInt throw NumberFormatException.
     */
    public static int getParameterAsInteger(Object arg) {
        if (arg instanceof Number) {
            return ((Number) arg).intValue();
        } else {
            return Integer.parseInt(getParameterAsString(arg));
        }
    }

    /**
     * Null maps to the empty string rather than "null".
     */
    public static String getParameterAsString(Object value) {
        if (value == null) {
            return "";
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Only the cast is guarded, so any value that is not a List yields a new empty list; null
     * passes the cast and is returned as null.
     */
    public static List getParameterAsList(Object value) {
        List parameterAsList = null;
        try {
            parameterAsList = (List) value;
        } catch (Exception e) {
            parameterAsList = new ArrayList();
        }
        return parameterAsList;
    }
}
