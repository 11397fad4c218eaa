/*
 * Drives request-level monitoring for the REST layer. It starts a fresh execution context, fills
 * it with transaction attributes taken from the servlet request, the Spring handler method and the
 * response, and ends the context with true in destroyContext. storeContext and loadContext copy
 * the context map to and from the RequestScopedContainer so it can be restored later. Attributes
 * must be added before destroyContext, since it ends the context.
 */
package com.alberio.edge.encryption.api.monitoring;

import static com.alberio.edge.encryption.api.monitoring.TransactionMonitoringConstants.*;

import com.alberio.edge.encryption.api.container.RequestScopedContainer;
import com.alberio.json.JSON;
import com.alberio.lang.context.ExecutionContextManager;
import com.alberio.lang.context.TransactionContext;
import com.alberio.metric.monitoring.TransactionMonitoring;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.error.ErrorController;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerMapping;

@Component
public class RestApiMonitoringService {

    private RequestScopedContainer requestScopedContainer;
    private MonitoringUtils monitoringUtils;
    private ServletUtils servletUtils;
    private TruncateForLoggingUtils truncateForLoggingUtils;

    /**
     * Character limit handed to truncateWithInfo for logged request bodies.
     */
    private static final int TRUNCATE_AFTER = 2500;
    /**
     * Per-property limit handed to truncateForLogging for request parameters.
     */
    private static final int LOG_LIMIT_PER_PROP = 1000;

    @Autowired
    public RestApiMonitoringService(RequestScopedContainer requestScopedContainer,
                                    MonitoringUtils monitoringUtils,
                                    ServletUtils servletUtils,
                                    TruncateForLoggingUtils truncateForLoggingUtils) {
        // Failing at construction lets the other methods use these collaborators without null
        // checks.
        if (requestScopedContainer == null) {
            throw new IllegalArgumentException("RequestScopedContainer cannot be null.");
        }
        if (monitoringUtils == null) {
            throw new IllegalArgumentException("MonitoringUtils cannot be null.");
        }
        if (servletUtils == null) {
            throw new IllegalArgumentException("ServletUtils cannot be null.");
        }
        if (truncateForLoggingUtils == null) {
            throw new IllegalArgumentException("TruncateForLoggingUtils cannot be null.");
        }

        this.requestScopedContainer = requestScopedContainer;
        this.monitoringUtils = monitoringUtils;
        this.servletUtils = servletUtils;
        this.truncateForLoggingUtils = truncateForLoggingUtils;
    }

    public void init() {
        initExecutionContext();
    }

    private void initExecutionContext() {
        HashMap<Object, Object> executionContext = new HashMap<>();
        // Clearing first means attributes from any earlier context cannot carry over into the new
        // one.
        ExecutionContextManager.getInstance().clearExecutionContexts();
        ExecutionContextManager.getInstance().startExecutionContext(executionContext);
    }

    public void storeContext() {
        Map<Object, Object> context = ExecutionContextManager.getInstance().getContext();
        // Stores a shallow copy: the top-level map is new, but nested objects such as the
        // attribute map are shared.
        requestScopedContainer.setExecutionContext(new HashMap<>(context));
    }

    public void clearAllThreadLocalData() {
        // Ends the context with false as the flag, unlike destroyContext, which passes true.
        ExecutionContextManager.getInstance().endExecutionContext(false);
    }

    public void loadContext() {
        Map executionContext = requestScopedContainer.getExecutionContext();
        ExecutionContextManager.getInstance().loadExecutionContext(executionContext, false);
    }

    public void populateServletRequest(HttpServletRequest request) {
        // Names the transaction from the raw request URI; populateSpringHandlerMethod can later
        // replace it with the mapping pattern.
        String transactionName = TransactionMonitoring.uriToTransactionName(request.getRequestURI());
        TransactionMonitoring.setTransactionName(request.getMethod(), transactionName);
        populateDefaultParameters();
        requestScopedContainer.setOriginUrl(request.getRequestURI());
        withRequestData(request);
    }

    private void populateDefaultParameters() {
        TransactionMonitoring.addDefaultCustomAttributes();
    }

    private void withRequestData(final HttpServletRequest request) {

        TransactionMonitoring.addCustomParameter(HTTP_REQUEST_HEADER_HOST, request.getHeader("host"));
        TransactionMonitoring.addCustomParameter(HTTP_REQUEST_METHOD, request.getMethod());
        TransactionMonitoring.addCustomParameter(HTTP_REQUEST_HEADER_USER_AGENT, request.getHeader("user-agent"));
        TransactionMonitoring.addCustomParameter(HTTP_REQUEST_HEADER_CONTENT_LENGTH, request.getContentLength());
        TransactionMonitoring.addCustomParameter(HTTP_REQUEST_HEADER_ACCEPT, request.getHeader("accept"));

        // Parameters are masked before they reach either the custom parameter string or
        // commonInfo.
        Map<String, Object> params = servletUtils.getParams(request);
        params = monitoringUtils.filterCredentialsOnParams(params);
        TransactionMonitoring.addCustomParameter(HTTP_METHOD, request.getMethod());
        TransactionMonitoring.addCustomParameter(HTTP_PARAMETERS, truncateForLoggingUtils.truncateForLogging(params, LOG_LIMIT_PER_PROP).toString());
        TransactionMonitoring.addCustomParameter(HTTP_CLIENT_IP, request.getRemoteAddr());

        Map<String, Object> headers = servletUtils.getHeaders(request);
        // Masked headers go only into commonInfo, not into a custom parameter.
        headers = monitoringUtils.filterCredentialsOnHeaders(headers);

        final Map<String, Object> commonInfo = new HashMap<>();
        commonInfo.put(ContextProps.INCOMING_DATA_ID, requestScopedContainer.getRequestId());
        commonInfo.put(ContextProps.HTTP_URL, requestScopedContainer.getOriginUrl());
        commonInfo.put(ContextProps.HTTP_PARAMS, params);
        commonInfo.put(ContextProps.HTTP_HEADERS, headers);

        // Form-encoded and multipart bodies are never logged.
        boolean bodyShouldBeLogged = true;
        String contentType = request.getHeader("Content-Type");
        if (contentType != null &&
                (contentType.contains("x-www-form-urlencoded") || contentType.contains("multipart/form-data"))) {
            bodyShouldBeLogged = false;
        }
        Optional<byte[]> requestBody = requestScopedContainer.getRequestBody();
        if (bodyShouldBeLogged && requestBody.isPresent()) {
            // Only these two exact strings count as JSON; e.g. "application/json; charset=utf-8"
            // with a space or lower-case charset takes the plain-text branch.
            if ("application/json".equals(contentType) || "application/json;charset=UTF-8".equals(contentType)) {
                Object parsedBody;
                try {
                    parsedBody = JSON.parse(requestBody.get());
                } catch (IOException e) {
                    // Unparsable JSON is still logged as raw text behind a marker instead of
                    // failing the request; new String decodes with the platform default charset.
                    parsedBody = "Invalid Json: " + new String(requestBody.get());
                }
                commonInfo.put(ContextProps.HTTP_BODY_JSON, truncateForLoggingUtils.truncateWithInfo(parsedBody.toString(), TRUNCATE_AFTER));
                TransactionMonitoring.addCustomParameter(HTTP_CONTENT_PARAMETERS, truncateForLoggingUtils.truncateWithInfo(parsedBody.toString(), TRUNCATE_AFTER));
            } else {
                String requestBodyString = new String(requestBody.get());
                commonInfo.put(ContextProps.HTTP_BODY, truncateForLoggingUtils.truncateWithInfo(requestBodyString, TRUNCATE_AFTER));
                TransactionMonitoring.addCustomParameter(HTTP_CONTENT_PARAMETERS, truncateForLoggingUtils.truncateWithInfo(requestBodyString, TRUNCATE_AFTER));
            }
        }

        // Extends commonInfo with method, client IP and request id, and the whole set is then put
        // into TransactionContext.
        final HashMap<String, Object> executionProps = new HashMap<>(commonInfo);
        executionProps.put(ContextProps.HTTP_METHOD, request.getMethod());
        executionProps.put(ContextProps.HTTP_CLIENT_IP, request.getRemoteAddr());
        executionProps.put(ContextProps.INCOMING_DATA_ID, requestScopedContainer.getRequestId());
        TransactionContext.put(executionProps);
    }

    public void populateSpringHandlerMethod(HttpServletRequest request, HandlerMethod handlerMethod) {
        // Skips naming for handler beans that implement ErrorController, so error handling keeps
        // the name set from the URI.
        if (!ErrorController.class.isAssignableFrom(handlerMethod.getBeanType())) {
            String url = getUrlPattern(handlerMethod);
            TransactionMonitoring.setTransactionName(request.getMethod(), TransactionMonitoring.uriToTransactionName(url));
            // add path variables
            final Object attribute = request.getAttribute(HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE);
            if (attribute != null && attribute instanceof Map) {
                Map<?, ?> pathVariables = (Map) attribute;
                // Joins path variables into one string such as "id=42,name=x", in the map's
                // iteration order.
                String variables = pathVariables.entrySet().stream()
                        .map(e -> String.format("%s=%s", e.getKey(), e.getValue()))
                        .collect(Collectors.joining(","));
                TransactionMonitoring.addCustomParameter("urlPathVariables", variables);
            }
        }
    }

    /**
     * Joins the first path of the class-level and method-level RequestMapping with exactly one
     * slash: "/keys/" + "/{id}" and "/keys" + "{id}" both give "/keys/{id}", and with no class
     * mapping "keys" becomes "/keys"; with neither mapping the result is "".
     */
    private String getUrlPattern(HandlerMethod handlerMethod) {
        String url = "";

        RequestMapping typeMapping = AnnotationUtils.findAnnotation(handlerMethod.getBeanType(), RequestMapping.class);
        if (typeMapping != null) {
            String[] typeUrls = typeMapping.path();
            if (typeUrls.length >= 1) {
                url += typeUrls[0];
            }
        }

        RequestMapping methodMapping = (RequestMapping) handlerMethod.getMethodAnnotation(RequestMapping.class);
        if (methodMapping != null) {
            String[] methodUrls = methodMapping.path();
            if (methodUrls.length >= 1) {
                String methodUrl = methodUrls[0];
                if (url.endsWith("/") && methodUrl.startsWith("/")) {
                    url += methodUrl.substring(1);
                } else if (!url.endsWith("/") && !methodUrl.startsWith("/")) {
                    url += "/" + methodUrl;
                } else {
                    url += methodUrl;
                }
            }
        }

        return url;
    }

    public void populateServletResponse(HttpServletResponse servletResponse, Throwable ex) {
        // The response body is recorded only when an exception is passed in.
        if (ex != null) {
            TransactionMonitoring.addCustomParameter(HTTP_RESPONSE, requestScopedContainer.getResponseBody());
        }
        TransactionMonitoring.addCustomParameter(HTTP_RESPONSE_CODE, servletResponse.getStatus());
        TransactionMonitoring.addCustomParameter(ALBERIO_TOOK, requestScopedContainer.getTookInMillis());
        // The content type is recorded only while an execution context exists.
        if (ExecutionContextManager.getInstance().hasExecutionContext()) {
            TransactionMonitoring.addCustomParameter(HTTP_RESPONSE_HEADER_CONTENT_TYPE, servletResponse.getContentType());
        }
    }

    public void destroyContext() {
        // Replaces any begin time stored under this key, such as the one written in didStart, with
        // the container's creation time; it is written before the context ends so the duration is
        // measured from that creation time.
        TransactionMonitoring.addCustomParameter(BEGIN_TIME_IN_MILLIS, requestScopedContainer.getCreationTimeInMillis());
        if (ExecutionContextManager.getInstance().hasExecutionContext()) {
            ExecutionContextManager.getInstance().endExecutionContext(true);
        }
    }

    /**
     * Keys for the request snapshot put into TransactionContext, kept apart from
     * TransactionMonitoringConstants even where a string such as "httpMethod" is the same.
     */
    interface ContextProps {
        String INCOMING_DATA_ID = "incomingDataId";
        String HTTP_URL = "httpUrl";
        String HTTP_METHOD = "httpMethod";
        String HTTP_HEADERS = "httpHeaders";
        String HTTP_PARAMS = "httpParams";
        String HTTP_CLIENT_IP = "httpClientIp";
        String HTTP_BODY = "httpBody";
        String HTTP_BODY_JSON = "httpBodyJson";
    }
}
