/*
 * Maps a numeric status code to its series using integer division by 100.
 */
package com.alberio.edge.encryption.http.client.util;

/**
 * The class of an HTTP status code, given by its first digit.
 */
public enum HttpStatusSeries {
    INFORMATIONAL(1),
    SUCCESSFUL(2),
    REDIRECTION(3),
    CLIENT_ERROR(4),
    SERVER_ERROR(5);

    private final int value;

    HttpStatusSeries(int value) {
        this.value = value;
    }

    public static HttpStatusSeries seriesOf(int statusCode) {
        // Integer division keeps the hundreds digit. For example, 404 gives 4 (CLIENT_ERROR),
        // while 99 gives 0 and 600 gives 6, which match no series and throw.
        int seriesCode = statusCode / 100;
        for (HttpStatusSeries series : values()) {
            if (series.value == seriesCode) {
                return series;
            }
        }
        throw new IllegalArgumentException("No matching series for status code [" + statusCode + "]");
    }
}
