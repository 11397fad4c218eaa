/*
 * Copies a servlet request's parameters and headers into insertion-ordered maps that follow the
 * order the request reports the names in.
 */
package com.alberio.edge.encryption.api.monitoring;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class ServletUtils {

    public Map<String, Object> getParams(HttpServletRequest request) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<String> iterator = CollectionUtils.toIterator(request.getParameterNames());
        while (iterator.hasNext()) {
            String param = iterator.next();
            // getParameter yields only the first value, so further values of a repeated parameter
            // are dropped.
            map.put(param, request.getParameter(param));
        }
        return map;
    }

    public Map<String, Object> getHeaders(HttpServletRequest request) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
        Iterator<String> iterator = CollectionUtils.toIterator(request.getHeaderNames());
        while (iterator.hasNext()) {
            String headerKey = iterator.next();
            // getHeader likewise yields only the first value of a repeated header.
            map.put(headerKey, request.getHeader(headerKey));
        }
        return map;
    }
}
