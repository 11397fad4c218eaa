/*
 * Implements "toDate": it formats a string of epoch milliseconds as date text. An optional pattern
 * and time zone id are accepted, defaulting to a numeric-offset format in GMT.
 */
package com.brinolix.naas.expression.string;

import com.brinolix.naas.expression.MethodUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class ToDateMethod implements StringMethod {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss ZZZ";
    public static final String DEFAULT_TIME_ZONE_ID = "GMT";

    @Override
    public String getName() {
        return "toDate";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        // The formatter is built before the null and blank checks, so a wrong argument count
        // throws even for empty input.
        SimpleDateFormat sdf = getDateFormat(args);

        if (value == null) {
            return "";
        }

        value = value.trim();
        if (value.length() == 0) {
            return "";
        }
        // Non-numeric input makes Long.parseLong throw NumberFormatException. With the defaults,
        // "0" gives "1970-01-01 00:00:00 +0000".
        return sdf.format(Long.parseLong(value));
    }

    private SimpleDateFormat getDateFormat(List<Object> args) {
        if (args.size() == 0) {
            return getDf(DEFAULT_FORMAT, DEFAULT_TIME_ZONE_ID);
        } else if (args.size() == 1) {
            String dateFormat = MethodUtils.getParameterAsString(args.get(0));
            return getDf(dateFormat, DEFAULT_TIME_ZONE_ID);
        } else if (args.size() == 2) {
            String dateFormat = MethodUtils.getParameterAsString(args.get(0));
            String timeZoneId = MethodUtils.getParameterAsString(args.get(1));
            return getDf(dateFormat, timeZoneId);
        } else {
            throw wrongNumberOfArgumentsError();
        }
    }

    private SimpleDateFormat getDf(String format, String timeZoneId) {
        // A new formatter is made per call because SimpleDateFormat keeps mutable state, and
        // TimeZone.getTimeZone falls back to GMT for an unknown id.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        return sdf;
    }
}
