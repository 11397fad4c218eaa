/*
 * Static entry point that routes transaction metadata to a pluggable ITransactionMonitor and
 * ITransactionContext. Both start as no-op implementations, so calls do nothing until real ones
 * are installed through the setters, and reset restores the no-op pair. It also turns URL paths
 * into transaction names and records exception chains as custom parameters.
 */
package com.alberio.metric.monitoring;

import com.alberio.lang.exception.ExceptionChain;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TransactionMonitoring {
    private static ITransactionMonitor transactionMonitor = new NullTransactionMonitor();
    private static ITransactionContext transactionContext = new NullTransactionContext();

    public static void setTransactionMonitor(ITransactionMonitor transactionMonitor) {
        TransactionMonitoring.transactionMonitor = transactionMonitor;
    }

    public static ITransactionMonitor getTransactionMonitor() {
        return transactionMonitor;
    }

    public static void setTransactionContext(ITransactionContext transactionContext) {
        TransactionMonitoring.transactionContext = transactionContext;
    }

    public static ITransactionContext getTransactionContext() {
        return transactionContext;
    }

    public static void reset() {
        transactionMonitor = new NullTransactionMonitor();
        transactionContext = new NullTransactionContext();
    }

    /**
     * Keys and values both go through String.valueOf, so a null value is sent as the text "null".
     */
    public static void addCustomParameters(Map props) {
        for (Object key : props.keySet()) {
            transactionMonitor.addCustomParameter(String.valueOf(key), String.valueOf(props.get(key)));
        }
    }

    public static void addCustomParameter(String key, String value) {
        transactionMonitor.addCustomParameter(key, value);
    }

    public static void addCustomParameter(String key, Number value) {
        transactionMonitor.addCustomParameter(key, value);
    }

    /**
     * The category goes only to the monitor; the context receives just the name.
     */
    public static void setTransactionName(String category, String transactionName) {
        transactionMonitor.setTransactionName(category, transactionName);
        transactionContext.setTransactionName(transactionName);
    }

    /**
     * Rebuilds the path segment by segment. Tokens of 36 to 39 characters containing at least four
     * hyphens become {id}, all-digit tokens become {number}, and any other token, including an
     * empty one, is kept. Example: "/users/42/orders" splits into "", "users", "42" and "orders".
     * This builds "//users/{number}/orders", and the final step trims it to
     * "/users/{number}/orders".
     */
    public static String uriToTransactionName(String url) {
        String copyOfUri = "";
        String[] tokens = url.split("/");
        for (String token : tokens) {
            if (token.length() > 35 && token.length() < 40 && StringUtils.countMatches(token, "-") >= 4) {
                copyOfUri += "/{id}";
            } else if (!token.isEmpty() && StringUtils.isNumeric(token)) {
                copyOfUri += "/{number}";
            } else {
                copyOfUri += "/" + token;
            }
        }
        // A leading slash in the input produces an empty first token and so a doubled slash, which
        // is cut to one here.
        return copyOfUri.startsWith("//") ? copyOfUri.substring(1) : copyOfUri;
    }

    /**
     * The exception parameters are always added first; valueObject is added under key only when it
     * is non-null.
     */
    public static void addExceptionAndCauses(String propName, ExceptionChain info, Object valueObject, String key) {
        addExceptionAndCauses(propName, info);
        if (valueObject != null) {
            transactionMonitor.addCustomParameter(key, String.valueOf(valueObject));
        }

    }

    /**
     * Adds the root cause's toString under propName and the whole chain, joined by commas, under
     * propName plus "Chain".
     */
    public static void addExceptionAndCauses(String propName, ExceptionChain info) {
        transactionMonitor.addCustomParameter(propName, info.getRootCause().toString());
        transactionMonitor.addCustomParameter(propName + "Chain", info.joinChain(","));
    }

    /**
     * Produces the same two entries as the method above, but puts them into the given map instead
     * of sending them to the monitor.
     */
    public static void addExceptionAndCausesTo(String propName, ExceptionChain info, Map<String, Object> metric) {
        metric.put(propName, info.getRootCause().toString());
        metric.put(propName + "Chain", info.joinChain(","));
    }

    public static void addDefaultCustomAttributes() {
        transactionMonitor.addDefaultCustomAttributes();
    }

    public static void noticeError(Throwable t) {
        transactionMonitor.noticeError(t);
    }

    /**
     * Adds a doNotSubmitMetrics parameter with an empty value; with the default no-op monitor this
     * has no effect.
     */
    public static void doNotSubmitMetrics() {
        addCustomParameter("doNotSubmitMetrics", "");
    }

    /**
     * The monitor in use until setTransactionMonitor installs another one, and again after reset.
     */
    static class NullTransactionMonitor implements ITransactionMonitor {
        @Override
        public void addCustomParameter(String key, String value) {
        }

        @Override
        public void addCustomParameter(String key, Number value) {
        }

        @Override
        public void setTransactionName(String category, String transactionName) {
        }

        @Override
        public void addDefaultCustomAttributes() {
        }

        @Override
        public void noticeError(Throwable t) {
        }
    }

    static class NullTransactionContext implements ITransactionContext {

        @Override
        public void setTransactionName(String transactionName) {

        }
    }
}
