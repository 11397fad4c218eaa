/*
 * Contract for sending a customer log request and getting back the parsed response.
 */
package com.alberio.edge.encryption.service.customerlog;

import com.alberio.edge.encryption.service.customerlog.request.CustomerLogRequest;
import com.alberio.edge.encryption.service.customerlog.response.CustomerLogResponse;

public interface CustomerLogService {
    CustomerLogResponse addCustomerLog(CustomerLogRequest request);
}
