/*
 * Implements the "extract" string method: it finds the first regex match in the value and returns
 * a chosen capture group, or an empty string when nothing matches. On success, each call records
 * its duration and whether it matched in the context's ExpressionMetrics. A failing match is
 * instead recorded as a problematic input, logged as a critical error and rethrown.
 */
package com.brinolix.naas.expression.string;

import com.brinolix.naas.expression.MethodUtils;
import com.brinolix.naas.expression.metric.ExpressionMetrics;
import com.brinolix.naas.expression.util.ExpressionUtils;
import com.alberio.lang.exception.CriticalError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtractMethod implements StringMethod {

    @Override
    public String getName() {
        return "extract";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        // Accepts one or two arguments: the pattern, and optionally the group number.
        if (args == null || args.isEmpty() || args.size() >= 3) {
            throw wrongNumberOfArgumentsError();
        }

        Pattern pattern;
        Object patternArg = args.get(0);

        // A precompiled Pattern is used as is; anything else is converted to a string and compiled
        // on every call. Compilation happens before the try block, so an invalid regex is thrown
        // without being recorded in the metrics.
        if (patternArg instanceof Pattern) {
            pattern = (Pattern) patternArg;
        } else {
            String regexp = MethodUtils.getParameterAsString(patternArg);
            pattern = Pattern.compile(regexp);
        }

        Object result = "";
        ExpressionMetrics expressionMetrics = ExpressionMetrics.getMetrics();
        long start = System.nanoTime();
        try {
            Matcher matcher = ExpressionUtils.getMatcher(pattern, value);
            result = executeOnMatcher(args, matcher);
        } catch (Throwable t) {
            expressionMetrics.addExpressionProblematicInput(pattern.pattern(), value, t);

            Map<String, String> details = new HashMap<>();
            details.put("regex", pattern.pattern());
            details.put("input", value);

            CriticalError.error(t.getMessage(), t)
                    .withAlias("Regex match error")
                    .withTags("regex-match-error", "expression-parser", "extract-method")
                    .withDetails(details)
                    .log();

            throw t;
        }

        // Duration and match counts are recorded only on success; a failed call counts only as an
        // error.
        long duration = System.nanoTime() - start;
        expressionMetrics.increaseExpressionDuration(duration);
        // A match that captured an empty string counts as a non-match, while a group that did not
        // take part (null) counts as a match.
        if ("".equals(result)) {
            expressionMetrics.increaseExpressionNonMatchesCount();
        } else {
            expressionMetrics.increaseExpressionMatchesCount();
        }

        return result;
    }


    private Object executeOnMatcher(List<Object> args, Matcher matcher) {
        if (matcher.find()) {
            // The group defaults to 1. If the pattern has fewer groups than requested, the whole
            // match is returned: for example, "id=(\d+)" on "id=42" gives "42", and with group
            // argument 3 it gives "id=42".
            int groupToMatch = args.size() == 1 ? 1 : MethodUtils.getParameterAsInteger(args.get(1));

            if (matcher.groupCount() >= groupToMatch) {
                return matcher.group(groupToMatch);
            } else {
                return matcher.group();
            }

        } else {
            return "";
        }

    }

}
