/*
 * Holds the string keys under which transaction attributes are stored in the per-context attribute
 * map and so appear in the submitted metric. It also holds the placeholder and default values used
 * when an attribute is missing.
 */
package com.alberio.edge.encryption.api.monitoring;

public class TransactionMonitoringConstants {

    public static final String NOT_SET = "NotSet";
    public static final String HTTP_RESPONSE_CODE = "httpResponseCode";
    public static final String HTTP_RESPONSE = "httpResponse";
    public static final String HTTP_METHOD = "httpMethod";
    public static final String HTTP_PARAMETERS = "httpParameters";
    public static final String HTTP_CONTENT_PARAMETERS = "httpContentParameters";
    public static final String HTTP_CLIENT_IP = "httpClientIp";

    public static final String THREAD_ID = "threadId";
    public static final String THREAD_NAME = "threadName";

    public static final String TRANSACTION_NAME = "transactionName";
    public static final String TRANSACTION_SUB_TYPE = "transactionSubType";
    public static final String NAME = "name";

    public static final String CUSTOMER_ID = "customerId";
    public static final String CUSTOMER_NAME = "customerName";

    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String ALBERIO_TOOK = "albeRioTook";
    /**
     * Only the presence of this key matters: any non-null value stops the listener from
     * submitting.
     */
    public static final String DO_NOT_SUBMIT_METRICS = "doNotSubmitMetrics";

    /**
     * Epoch milliseconds; the begin time comes from System.currentTimeMillis or from the request
     * container's creation time.
     */
    public static final String BEGIN_TIME_IN_MILLIS = "beginTimeInMillis";
    public static final String END_TIME_IN_MILLIS = "endTimeInMillis";

    /**
     * The key reads "duration" but the stored value is a double in seconds.
     */
    public static final String DURATION_IN_SECONDS = "duration";
    public static final String TRANSACTION_TYPE = "transactionType";
    public static final String TRANSACTION_ID = "transactionId";

    /**
     * Dotted keys are plain flat strings, not paths into nested maps.
     */
    public static final String HTTP_REQUEST_METHOD = "request.method";
    public static final String HTTP_REQUEST_HEADER_ACCEPT = "request.headers.accept";
    public static final String HTTP_REQUEST_HEADER_CONTENT_LENGTH = "request.headers.contentLength";
    public static final String HTTP_REQUEST_HEADER_HOST = "request.headers.host";
    public static final String HTTP_REQUEST_HEADER_USER_AGENT = "request.headers.userAgent";
    public static final String HTTP_RESPONSE_HEADER_CONTENT_TYPE = "response.headers.contentType";

    /**
     * Used only when no type or sub-type is stored at submission; addDefaultCustomAttributes
     * writes "Other" as a literal instead.
     */
    public static final String DEFAULT_TRANSACTION_TYPE = "Other";
    public static final String DEFAULT_TRANSACTION_SUB_TYPE = "Custom";

}
