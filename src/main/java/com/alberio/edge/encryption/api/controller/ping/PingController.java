/*
 * Answers GET /ping with the text JSON.toJson builds from a one-entry map of response to pong,
 * with status 200. The handler returns a Callable, so Spring MVC runs the body asynchronously and
 * writes the string the Callable returns as the response.
 */
package com.alberio.edge.encryption.api.controller.ping;

import com.alberio.json.JSON;
import com.alberio.metric.monitoring.TransactionMonitoring;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/ping")
public class PingController {

    private static final Logger logger = LogManager.getLogger(PingController.class);

    @RequestMapping(method = RequestMethod.GET, produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseStatus(HttpStatus.OK)
    public Callable<String> ping() {
        // Nothing runs until Spring invokes the Callable. It then records a monitoring parameter,
        // logs receipt and serializes the map.
        return () -> {
            TransactionMonitoring.addCustomParameter("test-parameter", "ping");
            logger.info("ping request received.");

            Map<String,String> response = new HashMap<>();
            response.put("response", "pong");

            return  JSON.toJson(response);
        };
    }
}
