/*
 * Builds a customer log request from a level, message and details map, then passes it to the
 * supplied customer log service in a single static call.
 */
package com.alberio.edge.encryption.util;

import com.alberio.edge.encryption.service.customerlog.CustomerLogService;
import com.alberio.edge.encryption.service.customerlog.request.CustomerLogRequest;

import java.util.Map;

public class CustomerLogUtils {

    public static void writeCustomerLog(CustomerLogService customerLogService, CustomerLogRequest.Level level, String message, Map<String, Object> details) {
        customerLogService.addCustomerLog(new CustomerLogRequest().
                setMessage(message).
                setLevel(level).
                setDetails(details));
    }

}
