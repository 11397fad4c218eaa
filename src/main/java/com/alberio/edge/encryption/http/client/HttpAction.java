/*
 * Builds an HTTP request from a base URL and a path, sends it with Apache HttpClient, and turns a
 * 2xx body into a result through a ResponseBuilder. The Builder collects the URL, path,
 * HttpRequest, response builder, an optional retry policy and a method name, and the constructor
 * checks the required ones. Each execute method builds the URI once and hands a lambda for the
 * matching do* method to executeWithRetry, which repeats it while the retry policy returns a
 * positive delay. Every attempt creates its own client with 20-second timeouts and sends through
 * executeHttpRequest, which closes client and response before returning or throwing.
 */
package com.alberio.edge.encryption.http.client;

import com.alberio.edge.encryption.http.client.exception.HttpRequestException;
import com.alberio.edge.encryption.http.client.exception.HttpRequestIOException;
import com.alberio.edge.encryption.http.client.exception.HttpRequestInvalidUrlException;
import com.alberio.edge.encryption.http.client.exception.HttpRequestStatusException;
import com.alberio.edge.encryption.http.client.exception.HttpRequestTimeoutException;
import com.alberio.edge.encryption.http.client.retry.DefaultRetryPolicy;
import com.alberio.edge.encryption.http.client.retry.RetryPolicy;
import com.alberio.edge.encryption.http.client.util.HttpUtils;
import com.alberio.edge.encryption.http.client.util.TimeDuration;
import com.alberio.lang.RsTimer;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;

public class HttpAction<T> {

    /**
     * Base URL; its scheme, host, port and query are kept, but URIBuilder.setPath replaces its
     * path with requestPath in every execute method.
     */
    private final String url;

    /**
     * 20 seconds as milliseconds (20000), the int form RequestConfig takes; used as the connect
     * timeout.
     */
    private final int connectionTimeout = (int)TimeUnit.SECONDS.toMillis(20);

    /**
     * Also 20000 ms; used both as the wait for a connection from the client's pool and as the
     * socket read timeout.
     */
    private final int requestTimeout = (int)TimeUnit.SECONDS.toMillis(20);

    /**
     * Fallback policy: replaced by the Builder's policy when one is given, and overridden per call
     * by a policy set on the HttpRequest.
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy();

    /**
     * Carries custom headers, URL parameters, body supplier and retry policy; without a body
     * supplier it is itself serialized as the JSON body of POST, PUT and PATCH.
     */
    private final HttpRequest request;

    private final String requestPath;

    private final ResponseBuilder<T> responseBuilder;

    /**
     * Read only by executeRequest; the method-specific execute calls ignore it.
     */
    private final String requestMethod;


    /**
     * Requires url, request, a non-blank requestPath and responseBuilder, so a missing one fails
     * at build(); retryPolicy and requestMethod may be null.
     */
    private HttpAction(Builder<T> builder) {
        Validate.notNull(builder.url);
        Validate.notNull(builder.request);
        Validate.notBlank(builder.requestPath);
        Validate.notNull(builder.responseBuilder);

        this.url = builder.url;
        this.requestPath = builder.requestPath;
        if (builder.retryPolicy != null) {
            this.retryPolicy = builder.retryPolicy;
        }
        this.request = builder.request;
        this.responseBuilder = builder.responseBuilder;
        this.requestMethod = builder.requestMethod;
    }

    /**
     * Only this method and executeRequest add the request's custom URL parameters to the query.
     */
    public final T executeGetRequest() {
        try {
            URIBuilder uriBuilder = new URIBuilder(this.url).setPath(requestPath);
            Map<String, String> customUrlParams = request.getCustomUrlParameters();
            fillCustomUrlParameters(uriBuilder, customUrlParams);
            URI requestUri = uriBuilder.build();

            // The URI is built before the loop, so every retry attempt sends the same address and
            // query.
            return executeWithRetry(() -> doGetRequest(requestUri));
        } catch (URISyntaxException ex) {
            // A malformed base URL or path fails here, before any attempt and outside the retry
            // loop.
            throw new HttpRequestInvalidUrlException(ex);
        }
    }

    /**
     * No custom URL parameters are added here; body and headers come from doPostRequest.
     */
    public final T executePostRequest() {
        try {
            URIBuilder uriBuilder = new URIBuilder(this.url).setPath(requestPath);
            URI requestUri = uriBuilder.build();

            return executeWithRetry(() -> doPostRequest(requestUri));
        } catch (URISyntaxException e) {
            throw new HttpRequestInvalidUrlException(e);
        }
    }

    public final T executePutRequest() {
        try {
            URIBuilder uriBuilder = new URIBuilder(this.url).setPath(requestPath);
            URI requestUri = uriBuilder.build();

            return executeWithRetry(() -> doPutRequest(requestUri));
        } catch (URISyntaxException e) {
            throw new HttpRequestInvalidUrlException(e);
        }
    }

    public final T executePatchRequest() {
        try {
            URIBuilder uriBuilder = new URIBuilder(this.url).setPath(requestPath);
            URI requestUri = uriBuilder.build();

            return executeWithRetry(() -> doPatchRequest(requestUri));
        } catch (URISyntaxException e) {
            throw new HttpRequestInvalidUrlException(e);
        }
    }

    public final T executeDeleteRequest() {
        try {
            URIBuilder uriBuilder = new URIBuilder(this.url).setPath(requestPath);
            URI requestUri = uriBuilder.build();

            return executeWithRetry(() -> doDeleteRequest(requestUri));
        } catch (URISyntaxException e) {
            throw new HttpRequestInvalidUrlException(e);
        }
    }

    /**
     * Picks the request type by requestMethod compared without case, so "Post" and "POST" both
     * send a POST; requestMethod must be set, and custom URL parameters are added whatever the
     * method.
     */
    public final T executeRequest() {
        try {
            URIBuilder uriBuilder = new URIBuilder(this.url).setPath(requestPath);
            Map<String, String> customUrlParams = request.getCustomUrlParameters();
            fillCustomUrlParameters(uriBuilder, customUrlParams);
            URI requestUri = uriBuilder.build();
            if (requestMethod.equalsIgnoreCase("get")) {
                return executeWithRetry(() -> doGetRequest(requestUri));
            } else if (requestMethod.equalsIgnoreCase("post")) {
                return executeWithRetry(() -> doPostRequest(requestUri));
            } else if (requestMethod.equalsIgnoreCase("put")) {
                return executeWithRetry(() -> doPutRequest(requestUri));
            } else if (requestMethod.equalsIgnoreCase("patch")) {
                return executeWithRetry(() -> doPatchRequest(requestUri));
            } else if (requestMethod.equalsIgnoreCase("delete")) {
                return executeWithRetry(() -> doDeleteRequest(requestUri));
            } else {
                // Thrown directly, neither wrapped nor retried.
                throw new IllegalArgumentException("Request method [" + requestMethod + "] not supported.");
            }
        } catch (URISyntaxException e) {
            throw new HttpRequestInvalidUrlException(e);
        }
    }

    /**
     * Adds each custom parameter whose name is not already in the base URL's query, so the URL
     * wins on a clash: base query a=1 with custom {a=2, b=3} gives a=1&b=3.
     */
    private void fillCustomUrlParameters(URIBuilder uriBuilder, Map<String, String> customUrlParams) {
        if(!customUrlParams.isEmpty()) {
            Set<String> currentParams = uriBuilder.getQueryParams().stream().map(NameValuePair::getName).collect(Collectors.toSet());
            customUrlParams.forEach((param, value) -> {
                if(!currentParams.contains(param)) {
                    uriBuilder.addParameter(param, value);
                }
            });
        }
    }

    /**
     * Runs the action until it returns or the policy stops it; only HttpRequestException is
     * caught, so any other exception propagates from the first attempt.
     */
    private T executeWithRetry(RetryAction<T> retryAction) {
        int attemptCount = 0;
        // A policy set on the HttpRequest takes precedence over the one held by this action.
        RetryPolicy retryPolicy = request.getRetryPolicy() != null ? request.getRetryPolicy() : this.retryPolicy;
        RsTimer timer = new RsTimer();
        while(true) {
            // Counted before the call, so the first failure reaches the policy as attempt 1, the
            // second as 2.
            attemptCount ++;
            try {
                return retryAction.execute();
            } catch (HttpRequestException ex) {
                // Elapsed time since just before the first attempt, including earlier sleeps, with
                // the timer's value taken as milliseconds.
                TimeDuration tookSoFar = new TimeDuration(timer.getDuration(), TimeUnit.MILLISECONDS);
                TimeDuration nextRetry = retryPolicy.delayBeforeNextRetry(request, ex, attemptCount, tookSoFar);
                // A null delay counts as zero, which ends the retries.
                long nextRetryMillis = nextRetry != null ? nextRetry.getAsMillis() : 0;
                // A zero or negative delay rethrows the latest exception; a positive one sleeps
                // that long and loops to the next attempt.
                if(nextRetryMillis > 0) {
                    try {
                        Thread.sleep(nextRetryMillis);
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends the retries with the last exception
                        // and keeps the thread's interrupt flag for the caller.
                        Thread.currentThread().interrupt();
                        throw ex;
                    }
                } else {
                    throw ex;
                }
            }
        }


    }


    /**
     * Sends a GET with the request's custom headers; the client is built per attempt, so no client
     * outlives one attempt, and executeHttpRequest closes it.
     */
    private T doGetRequest(URI requestUri) {
        final HttpClient httpClient = HttpClientBuilder
                .create()
                .setDefaultRequestConfig(RequestConfig.custom()
                        .setConnectTimeout(connectionTimeout)
                        .setConnectionRequestTimeout(requestTimeout)
                        .setSocketTimeout(requestTimeout)
                        .build())
                .build();

        HttpGet httpGet = new HttpGet(requestUri);

        Map<String, String> customRequestHeaders = request.getCustomRequestHeaders();
        customRequestHeaders.forEach(httpGet::addHeader);

        return executeHttpRequest(httpClient, httpGet);
    }


    private T doPostRequest(URI uri) {
        final HttpClient httpClient = HttpClientBuilder
                .create()
                .setDefaultRequestConfig(RequestConfig.custom()
                        .setConnectTimeout(connectionTimeout)
                        .setConnectionRequestTimeout(requestTimeout)
                        .setSocketTimeout(requestTimeout)
                        .build())
                .build();

        HttpPost httpPost = new HttpPost(uri);

        // The supplier is called again on every attempt; without one the HttpRequest itself is
        // serialized, leaving out its @JsonIgnore fields.
        Object requestBodyObject = request.getCustomBodySupplier() != null ? request.getCustomBodySupplier().get() : request;
        // Serialization failures surface as RequestSerializationException from JsonSerializer,
        // before anything is sent.
        httpPost.setEntity(new StringEntity(new JsonSerializer().toJson(requestBodyObject), ContentType.APPLICATION_JSON));

        Map<String, String> customRequestHeaders = request.getCustomRequestHeaders();
        customRequestHeaders.forEach(httpPost::addHeader);

        return executeHttpRequest(httpClient, httpPost);
    }

    /**
     * Same body rules as POST: the supplier's result, or else the HttpRequest, written as JSON.
     */
    private T doPutRequest(URI uri) {
        final HttpClient httpClient = HttpClientBuilder
                .create()
                .setDefaultRequestConfig(RequestConfig.custom()
                        .setConnectTimeout(connectionTimeout)
                        .setConnectionRequestTimeout(requestTimeout)
                        .setSocketTimeout(requestTimeout)
                        .build())
                .build();

        HttpPut httpPut = new HttpPut(uri);

        Object requestBodyObject = request.getCustomBodySupplier() != null ? request.getCustomBodySupplier().get() : request;
        httpPut.setEntity(new StringEntity(new JsonSerializer().toJson(requestBodyObject), ContentType.APPLICATION_JSON));

        return executeHttpRequest(httpClient, httpPut);
    }

    /**
     * Builds a PATCH with the same JSON body rules as POST.
     */
    private T doPatchRequest(URI uri) {
        final HttpClient httpClient = HttpClientBuilder
                .create()
                .setDefaultRequestConfig(RequestConfig.custom()
                        .setConnectTimeout(connectionTimeout)
                        .setConnectionRequestTimeout(requestTimeout)
                        .setSocketTimeout(requestTimeout)
                        .build())
                .build();

        HttpPatch httpPatch = new HttpPatch(uri);

        Object requestBodyObject = request.getCustomBodySupplier() != null ? request.getCustomBodySupplier().get() : request;
        httpPatch.setEntity(new StringEntity(new JsonSerializer().toJson(requestBodyObject), ContentType.APPLICATION_JSON));

        return executeHttpRequest(httpClient, httpPatch);
    }

    /**
     * Sends a DELETE with no body.
     */
    private T doDeleteRequest(URI uri) {
        final HttpClient httpClient = HttpClientBuilder
                .create()
                .setDefaultRequestConfig(RequestConfig.custom()
                        .setConnectTimeout(connectionTimeout)
                        .setConnectionRequestTimeout(requestTimeout)
                        .setSocketTimeout(requestTimeout)
                        .build())
                .build();

        HttpDelete httpDelete = new HttpDelete(uri);

        return executeHttpRequest(httpClient, httpDelete);
    }

    /**
     * Sends one request and maps the outcome: a 2xx body goes to the response builder, every other
     * status or I/O failure becomes an exception.
     */
    private T executeHttpRequest(HttpClient httpClient, HttpUriRequest httpUriRequest) {
        HttpResponse httpResponse = null;

        try {
            httpResponse = httpClient.execute(httpUriRequest);
            final StatusLine statusLine = httpResponse.getStatusLine();
            final HttpEntity httpEntity = httpResponse.getEntity();
            // The body is read in full before the status check so an error status can carry it; a
            // response without an entity gives null.
            final String responseContent = httpEntity != null ? EntityUtils.toString(httpEntity) : null;

            // Any code outside 200 to 299 throws with the status code, reason phrase and body
            // text.
            if (!HttpUtils.is2xxSuccessful(statusLine.getStatusCode())) {
                throw new HttpRequestStatusException(statusLine.getStatusCode(), statusLine.getReasonPhrase(), responseContent);
            }

            // An IOException thrown by the response builder is wrapped below just like a transport
            // failure.
            return responseBuilder.buildResponse(responseContent);
        } catch (InterruptedIOException ex) {
            // Socket and connect timeouts are InterruptedIOExceptions, so they land here; this
            // catch must stay ahead of the IOException catch, its superclass.
            throw new HttpRequestTimeoutException(ex);
        } catch (IOException ex) {
            throw new HttpRequestIOException(ex);
        } finally {
            // Runs on every path, including the throws above; the response is still null when
            // execute itself failed.
            HttpClientUtils.closeQuietly(httpClient);
            if (httpResponse != null) {
                HttpClientUtils.closeQuietly(httpResponse);
            }
        }
    }

    /**
     * Collects settings for HttpAction; nothing is checked until build(), where the constructor
     * validates the required values.
     */
    public static class Builder<T> {
        private String url;
        private RetryPolicy retryPolicy;
        private HttpRequest request;
        private String requestPath;
        private ResponseBuilder<T> responseBuilder;
        private String requestMethod;

        public Builder<T> withUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> withRequest(HttpRequest request) {
            this.request = request;
            return this;
        }

        public Builder<T> withRequestPath(String requestPath) {
            this.requestPath = requestPath;
            return this;
        }

        public Builder<T> withResponseBuilder(ResponseBuilder<T> responseBuilder) {
            this.responseBuilder = responseBuilder;
            return this;
        }

        /**
         * A null policy leaves the action's DefaultRetryPolicy in place.
         */
        public Builder<T> withRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /**
         * Used only by executeRequest, matched without case against get, post, put, patch and
         * delete.
         */
        public Builder<T> withRequestMethod(String requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }

        public HttpAction<T> build() {
            return new HttpAction<>(this);
        }

    }

    /**
     * Lets each do* call be passed as a lambda; it declares no checked exceptions, so failures
     * reach executeWithRetry unchecked.
     */
    private interface RetryAction<U> {
        U execute();
    }
}
