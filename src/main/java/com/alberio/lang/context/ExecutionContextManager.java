package com.alberio.lang.context;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a stack of execution contexts per thread. Registered listeners hear, in ascending
 * execution order, when a context starts and when it ends.
 */
public class ExecutionContextManager {

    private static final ExecutionContextManager INSTANCE = new ExecutionContextManager();
    /**
     * Static and shared by all threads. It is kept sorted by execution order after every
     * registration.
     */
    private static final List<ExecutionContextListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Each thread has its own stack. A context pushed on one thread is not seen on another until
     * it is loaded there.
     */
    private final ThreadLocal<Deque<Map<Object, Object>>> contexts = ThreadLocal.withInitial(ArrayDeque::new);

    private ExecutionContextManager() {
    }

    public static ExecutionContextManager getInstance() {
        return INSTANCE;
    }

    /**
     * The list is sorted again after each add. The sort is stable, so listeners with equal orders
     * keep their registration order.
     */
    public static synchronized void registerListener(ExecutionContextListener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparingInt(ExecutionContextListener::getExecutionOrder));
    }

    public void startExecutionContext(Map<Object, Object> context) {
        loadExecutionContext(context, true);
    }

    /**
     * Makes the given context current; listeners hear of it only when notifyListeners is true, as
     * when a context moved from another thread is only being resumed.
     */
    public void loadExecutionContext(Map context, boolean notifyListeners) {
        // Pushed before the listeners run, so didStart sees it as the current context.
        contexts.get().push(context);
        if (notifyListeners) {
            listeners.forEach(ExecutionContextListener::didStart);
        }
    }

    /**
     * The shouldSubmitMetric value reaches each listener's willEnd before the current context is
     * dropped.
     */
    public void endExecutionContext(boolean shouldSubmitMetric) {
        // Ending with no context does nothing, and no listener is called.
        if (!hasExecutionContext()) {
            return;
        }
        try {
            listeners.forEach(listener -> listener.willEnd(shouldSubmitMetric));
        } finally {
            // Popped even if a listener throws, so a failing listener cannot leave the context on
            // the stack. The listeners after it are skipped, though.
            contexts.get().pop();
        }
    }

    public Map<Object, Object> getContext() {
        // Null when this thread has no context.
        return contexts.get().peek();
    }

    public boolean hasExecutionContext() {
        return !contexts.get().isEmpty();
    }

    public void clearExecutionContexts() {
        // Drops every context on this thread without calling willEnd.
        contexts.get().clear();
    }

    public Object getObjectFromCurrentContext(String key) {
        Map<Object, Object> context = getContext();
        return context == null ? null : context.get(key);
    }

    public void addObjectToCurrentContext(String key, Object value) {
        Map<Object, Object> context = getContext();
        if (context != null) {
            context.put(key, value);
        }
    }

    /**
     * Runs the action in a new context of its own, which ends with the given shouldSubmitMetric.
     */
    public Object executeInContext(ExecutionContextActionWithException action, boolean shouldSubmitMetric) throws Exception {
        startExecutionContext(new HashMap<>());
        try {
            return action.execute();
        } finally {
            endExecutionContext(shouldSubmitMetric);
        }
    }
}
