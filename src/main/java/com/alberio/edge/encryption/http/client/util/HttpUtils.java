/*
 * Static helpers that sort HTTP status codes into their hundreds series and tell whether a request
 * exception is a server-side or throttling status failure. Every series check goes through one
 * private comparison against HttpStatusSeries.seriesOf, and the two exception checks read the code
 * from HttpRequestStatusException.
 */
package com.alberio.edge.encryption.http.client.util;

import com.alberio.edge.encryption.http.client.exception.HttpRequestException;
import com.alberio.edge.encryption.http.client.exception.HttpRequestStatusException;

public final class HttpUtils {

    /**
     * The private constructor blocks instantiation of this static helper class.
     */
    private HttpUtils() {
        //NO OP.
    }

    /**
     * Only status exceptions qualify, so timeouts, I/O and other failures return false here even
     * though DefaultRetryPolicy retries them through separate checks.
     */
    public static boolean isInternalServerError(final HttpRequestException exception) {
        if (exception instanceof HttpRequestStatusException) {
            final int statusCode = ((HttpRequestStatusException) exception).getStatusCode();
            return is5xxServerError(statusCode);
        }

        return false;
    }

    public static boolean isThrottlingError(final HttpRequestException exception) {
        // Only exactly 429 counts, and any exception that is not a status exception gives false.
        return exception instanceof HttpRequestStatusException
                && ((HttpRequestStatusException) exception).getStatusCode() == 429;
    }

    public static boolean is1xxInformational(final int statusCode) {
        return isStatusCodeExpected(statusCode, HttpStatusSeries.INFORMATIONAL);
    }

    public static boolean is2xxSuccessful(final int statusCode) {
        return isStatusCodeExpected(statusCode, HttpStatusSeries.SUCCESSFUL);
    }

    public static boolean is3xxRedirection(final int statusCode) {
        return isStatusCodeExpected(statusCode, HttpStatusSeries.REDIRECTION);
    }

    public static boolean is4xxClientError(final int statusCode) {
        return isStatusCodeExpected(statusCode, HttpStatusSeries.CLIENT_ERROR);
    }

    public static boolean is5xxServerError(final int statusCode) {
        return isStatusCodeExpected(statusCode, HttpStatusSeries.SERVER_ERROR);
    }

    /**
     * Compares the series that seriesOf assigns to the code with the expected series, with equals
     * called on the value seriesOf returns.
     */
    private static boolean isStatusCodeExpected(final int statusCode, final HttpStatusSeries expected) {
        return HttpStatusSeries.seriesOf(statusCode).equals(expected);
    }

}
