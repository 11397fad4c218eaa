package com.alberio.edge.encryption.service.customerlog.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The API's answer to a customer log; nothing in it is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerLogResponse {
}
