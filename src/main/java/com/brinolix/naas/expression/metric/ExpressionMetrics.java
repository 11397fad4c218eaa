/*
 * Collects regex evaluation counters for each execution context and reports them as custom
 * transaction parameters. A static initializer registers a context listener. When a context
 * starts, the listener stores a fresh instance in the temporary context. When the context is about
 * to end, it submits that instance's values. Callers fetch the current instance through getMetrics
 * and update its counters during evaluation, and submitMetrics reads them once at the end.
 */
package com.brinolix.naas.expression.metric;

import com.alberio.lang.context.ExecutionContextListener;
import com.alberio.lang.context.ExecutionContextManager;
import com.alberio.metric.monitoring.TransactionMonitoring;
import com.alberio.metric.util.TempContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class ExpressionMetrics {
    private static final String EXPRESSION_METRICS_KEY = "_ExpressionMetrics";

    /**
     * Counters are atomic so that increments from several threads are not lost.
     */
    private final AtomicLong expressionMatchesCount = new AtomicLong();
    private final AtomicLong expressionNonMatchesCount = new AtomicLong();
    private final AtomicLong expressionErrorCount = new AtomicLong();
    private final AtomicLong expressionDuration = new AtomicLong();
    /**
     * A copy-on-write list lets adds proceed without an external lock, and its toString iterates
     * over a snapshot.
     */
    private final List<ProblematicInputData> expressionProblematicInputs = new CopyOnWriteArrayList<>();

    static {
        // Runs once, when the class is first loaded. Counting does not rely on didStart having
        // run, because getMetrics also creates and stores an instance when none is found.
        ExecutionContextManager.registerListener(new ExecutionContextListener() {
            @Override
            public void didStart() {
                TempContext.put(EXPRESSION_METRICS_KEY, new ExpressionMetrics());
            }

            @Override
            public void willEnd(boolean shouldSubmitMetric) {
                // Submits on every context end, whatever the shouldSubmitMetric flag says.
                submitMetrics();
            }
        });
    }

    private ExpressionMetrics() {

    }

    public void increaseExpressionMatchesCount() {
        expressionMatchesCount.incrementAndGet();
    }

    public void increaseExpressionNonMatchesCount() {
        expressionNonMatchesCount.incrementAndGet();
    }

    public void increaseExpressionDuration(long duration) {
        expressionDuration.addAndGet(duration);
    }

    public void addExpressionProblematicInput(String regex, String input, Throwable error) {
        // Each recorded input also counts as an error, so the error count grows together with the
        // list.
        expressionErrorCount.incrementAndGet();
        expressionProblematicInputs.add(new ProblematicInputData(regex, input, error));
    }

    public static ExpressionMetrics getMetrics() {
        Object metrics = TempContext.get(EXPRESSION_METRICS_KEY);

        // The instanceof test also covers a missing key (null) or a foreign value under the same
        // key; both cases are replaced by a newly stored instance.
        if (metrics instanceof ExpressionMetrics) {
            return (ExpressionMetrics) metrics;
        } else {
            ExpressionMetrics expressionMetrics = new ExpressionMetrics();
            TempContext.put(EXPRESSION_METRICS_KEY, expressionMetrics);
            return expressionMetrics;
        }
    }

    private static void submitMetrics() {
        ExpressionMetrics expressionMetrics = getMetrics();

        // Errors are left out of the total; only matches and non-matches count.
        long totalExpressionCount = expressionMetrics.expressionMatchesCount.get() + expressionMetrics.expressionNonMatchesCount.get();

        TransactionMonitoring.addCustomParameter("expressionMatchesCount", expressionMetrics.expressionMatchesCount.get());
        TransactionMonitoring.addCustomParameter("expressionNonMatchesCount", expressionMetrics.expressionNonMatchesCount.get());
        TransactionMonitoring.addCustomParameter("expressionErrorCount", expressionMetrics.expressionErrorCount.get());
        TransactionMonitoring.addCustomParameter("totalExpressionCount", totalExpressionCount);
        TransactionMonitoring.addCustomParameter("totalExpressionDurationNanos", expressionMetrics.expressionDuration.get());
        // Integer division, guarded against a zero total: for example, 1000 ns over 3 expressions
        // reports 333.
        TransactionMonitoring.addCustomParameter("avgExpressionDurationNanos", totalExpressionCount > 0 ? expressionMetrics.expressionDuration.get() / totalExpressionCount : 0);

        // Reported only when at least one entry exists, as one string built from every entry's
        // toString.
        if (!expressionMetrics.expressionProblematicInputs.isEmpty()) {
            TransactionMonitoring.addCustomParameter("expressionProblematicInputs", expressionMetrics.expressionProblematicInputs.toString());
        }
    }

    /**
     * Holds the regex, input and error of one failed evaluation; it is used only through its
     * toString.
     */
    private static class ProblematicInputData {
        private final String regex;
        private final String input;
        private final Throwable error;

        private ProblematicInputData(String regex, String input, Throwable error) {
            this.regex = regex;
            this.input = input;
            this.error = error;
        }

        @Override
        public String toString() {
            return "ProblematicInputData{" +
                    "regex='" + regex + '\'' +
                    ", input='" + input + '\'' +
                    ", error=" + error +
                    '}';
        }
    }

}
