/*
 * One object serves as servlet filter, MVC interceptor and async Callable interceptor, so it can
 * carry per-request monitoring context across threads. The filter starts monitoring and records
 * the servlet request before passing it down the chain. At handler time the interceptor records
 * the controller method. afterCompletion records the response, destroys the monitoring context and
 * clears the request-scoped execution context. For async handling, the context is stored and
 * thread-local data is cleared before a worker takes over. The worker loads the context, then
 * stores it again when done, and the ASYNC redispatch reloads it.
 */
package com.alberio.edge.encryption.api;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.alberio.edge.encryption.api.container.RequestScopedContainer;
import com.alberio.edge.encryption.api.error.ErrorHandler;
import com.alberio.edge.encryption.api.error.ErrorResponse;
import com.alberio.edge.encryption.api.monitoring.RestApiMonitoringService;
import com.alberio.json.JSON;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.servlet.DispatcherType;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.context.request.async.CallableProcessingInterceptor;
import org.springframework.web.filter.OncePerRequestFilter;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.AsyncHandlerInterceptor;

@Component
public class GateKeeper extends OncePerRequestFilter implements AsyncHandlerInterceptor, CallableProcessingInterceptor {

    private final Logger logger = LogManager.getLogger(GateKeeper.class);
    private ErrorHandler errorHandler;
    private RestApiMonitoringService monitoringService;
    private RequestScopedContainer requestScopedContainer;

    @Autowired
    public GateKeeper(ErrorHandler errorHandler,
                      RestApiMonitoringService monitoringService,
                      RequestScopedContainer requestScopedContainer) {
        if (errorHandler == null) {
            throw new IllegalArgumentException("ErrorHandler cannot be null.");
        }

        if (monitoringService == null) {
            throw new IllegalArgumentException("RestApiMonitoringService cannot be null.");
        }

        if (requestScopedContainer == null) {
            throw new IllegalArgumentException("RequestScopedContainer cannot be null.");
        }

        this.errorHandler = errorHandler;
        this.monitoringService = monitoringService;
        this.requestScopedContainer = requestScopedContainer;
    }

    @Override
    protected void doFilterInternal(final HttpServletRequest request, final HttpServletResponse response, final FilterChain filterChain) throws ServletException, IOException {
        // On the normal path the context is left in place; afterCompletion is what destroys it.
        try {
            monitoringService.init();
            monitoringService.populateServletRequest(request);
            filterChain.doFilter(request, response);
        } catch (Throwable t) {
            errorHandler.handleError(t);
            logger.error("A Critical error occurred on filter.", request, response, t);
            constructInternalServerErrorResponse(response);
            // After a failure the filter tears the context down itself instead of leaving that to
            // the interceptor.
            monitoringService.destroyContext();
        }
    }

    private void constructInternalServerErrorResponse(final HttpServletResponse response) throws IOException {
        ErrorResponse errorResponse = new ErrorResponse("Internal Server Error");
        response.setContentType("application/json");

        // Wrapping in ResponseBody lets Jackson flatten the error object's properties into the
        // top-level JSON object instead of nesting them.
        Object finalBody = new ResponseBody(errorResponse);
        String responseBody = JSON.toJson(finalBody);
        response.getOutputStream().print(responseBody);
        response.flushBuffer();
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // An ASYNC dispatch is the request coming back after a worker thread finished, so the
        // stored context is reloaded onto this thread instead of recording the handler again.
        if (DispatcherType.ASYNC.equals(request.getDispatcherType())) {
            preHandleAfterWorkerThreadFinished();
        } else if (handler instanceof HandlerMethod) {
            monitoringService.populateSpringHandlerMethod(request, (HandlerMethod) handler);
        }
        // Always returns true, so this interceptor never stops a request from reaching its
        // handler.
        return true;
    }

    private void preHandleAfterWorkerThreadFinished() {
        monitoringService.loadContext();
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
        // Errors from recording the response are logged and reported, not rethrown, and the
        // finally block still destroys the context.
        try {
            monitoringService.populateServletResponse(response, ex);
        } catch (Exception e) {
            logger.error("Error occurred while monitoring response data", e);
            errorHandler.handleError(e);
        } finally {
            monitoringService.destroyContext();
        }

        // Runs after every completion, whether or not response monitoring succeeded.
        requestScopedContainer.clearExecutionContext();
    }

    @Override
    public <T> void beforeConcurrentHandling(NativeWebRequest request, Callable<T> task) throws Exception {
        // Saves the context before the Callable moves to another thread and clears this thread's
        // locals, so the container thread keeps no stale data.
        monitoringService.storeContext();
        monitoringService.clearAllThreadLocalData();
    }

    @Override
    public <T> void preProcess(NativeWebRequest request, Callable<T> task) throws Exception {
        // Runs on the worker thread and restores the saved context before the task executes.
        monitoringService.loadContext();
    }

    @Override
    public <T> void postProcess(NativeWebRequest request, Callable<T> task, Object concurrentResult) throws Exception {
        // Saves what the worker changed and clears its thread locals, so the ASYNC dispatch in
        // preHandle can reload the context.
        monitoringService.storeContext();
        monitoringService.clearAllThreadLocalData();
    }

    /**
     * Serialization wrapper: a Map argument is emitted as top-level properties through the
     * any-getter, and any other object is unwrapped into the top level; NON_NULL drops whichever
     * field is unused.
     */
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    static class ResponseBody {

        @JsonUnwrapped
        Object embeddedValue;

        Map<?, ?> embeddedValueMap;

        /**
         * For example, a map holding key a with value 1 serializes as {"a":1}, with no wrapper
         * property around it.
         */
        ResponseBody(Object embeddedValue) {
            if (embeddedValue instanceof Map) {
                embeddedValueMap = (Map<?, ?>) embeddedValue;
            } else {
                this.embeddedValue = embeddedValue;
            }
        }

        @JsonAnyGetter
        public Map<?, ?> getEmbeddedValueMap() {
            return embeddedValueMap;
        }

    }
}
