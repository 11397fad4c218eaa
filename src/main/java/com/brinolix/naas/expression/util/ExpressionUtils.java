/*
 * Builds and detects "{{name}}" placeholders, and runs regex matches over input wrapped in a
 * CancellableCharSequence with a check interval and timeout. matches() times each match, counts
 * matches and non-matches in ExpressionMetrics, and on any failure records the input before
 * throwing RegexMatchingTimeoutException.
 */
package com.brinolix.naas.expression.util;

import com.brinolix.naas.expression.metric.ExpressionMetrics;
import com.brinolix.naas.expression.string.CancellableCharSequence;
import com.brinolix.naas.expression.string.RegexMatchingTimeoutException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtils {

    /**
     * Both defaults come from system properties, falling back to 1024 and 10000.
     */
    private static final int DEFAULT_CHECK_INTERVAL = Integer.getInteger("alberio.expression.checkInterval", 1024);
    /**
     * Public and non-final, so a new value reaches every later call of the overloads that take no
     * timeout.
     */
    public static long DEFAULT_MATCHER_TIMEOUT = Long.getLong("alberio.expression.matcherTimeout", 10000);

    public static String parameterize(final String fieldName) {
        return "{{" + fieldName + "}}";
    }

    public static boolean isParametric(String exp) {
        // Checks only the ends: "{{a}}" is true, while "x{{a}}" is false.
        return exp.startsWith("{{") && exp.endsWith("}}");
    }

    public static boolean containsExpression(String exp) {
        // Order is not checked, so "}}a{{" also returns true.
        return exp.contains("{{") && exp.contains("}}");
    }

    public static Matcher getMatcher(Pattern pattern, String input) {
        return pattern.matcher(new CancellableCharSequence(input, DEFAULT_CHECK_INTERVAL, DEFAULT_MATCHER_TIMEOUT));
    }

    public static Matcher getMatcher(Pattern pattern, String input, int checkInterval) {
        return pattern.matcher(new CancellableCharSequence(input, checkInterval, DEFAULT_MATCHER_TIMEOUT));
    }

    public static Matcher getMatcher(Pattern pattern, String input, long timeout) {
        return pattern.matcher(new CancellableCharSequence(input, DEFAULT_CHECK_INTERVAL, timeout));
    }

    public static Matcher getMatcher(Pattern pattern, String input, int checkInterval, long timeout) {
        return pattern.matcher(new CancellableCharSequence(input, checkInterval, timeout));
    }

    public static boolean matches(Pattern pattern, String input) throws RegexMatchingTimeoutException {
        boolean matches;
        ExpressionMetrics expressionMetrics = ExpressionMetrics.getMetrics();
        long start =System.nanoTime();
        try {
            Matcher matcher = getMatcher(pattern, input);
            matches = matcher.matches();
        } catch (Throwable t) {
            expressionMetrics.addExpressionProblematicInput(pattern.pattern(), input, t);
            throw new RegexMatchingTimeoutException(pattern.pattern());
        }
        // Reached only on success, so failed matches add no duration.
        long duration = System.nanoTime() - start;
        expressionMetrics.increaseExpressionDuration(duration);
        if(matches){
            expressionMetrics.increaseExpressionMatchesCount();
        }else{
            expressionMetrics.increaseExpressionNonMatchesCount();
        }
        return matches;
    }

}
