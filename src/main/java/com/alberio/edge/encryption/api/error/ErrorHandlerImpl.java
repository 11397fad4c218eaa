/*
 * Logs a failure locally and as a customer log entry, then returns its message text. Both entry
 * points derive the message and call logError. handleError lets isUnexpected classify the
 * throwable, while handleUnexpectedError always treats it as unexpected. Each customer log entry
 * includes the application id, read from ConfigurationCache at logging time.
 */
package com.alberio.edge.encryption.api.error;

import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.customerlog.CustomerLogService;
import com.alberio.edge.encryption.service.customerlog.request.CustomerLogRequest;

import java.util.HashMap;
import java.util.Map;

import javax.validation.ValidationException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MaxUploadSizeExceededException;

@Component
public final class ErrorHandlerImpl implements ErrorHandler {

    private final Logger logger = LogManager.getLogger(getClass());

    @Autowired
    private CustomerLogService customerLogService;

    @Autowired
    private ConfigurationCache configurationCache;
    /**
     * Exception types that mark a failure as expected when they appear on the throwable or its
     * cause chain; isUnexpected checks each entry.
     */
    private static final Class[] DISCARDABLE_REST_EXCEPTIONS = {};

    @Override
    public String handleError(Throwable t) {
        boolean isUnexpected = isUnexpected(t);
        String message = getMessage(t);

        logError(t, message, isUnexpected);

        return message;
    }

    @Override
    public String handleUnexpectedError(Throwable t) {
        String message = getMessage(t);

        logError(t, message, true);

        return message;
    }

    /**
     * Returns false as soon as a listed type appears in the cause's chain or the throwable's own
     * chain. Otherwise a javax ValidationException, including subclasses such as
     * ConstraintViolationException, is expected and everything else is unexpected.
     */
    private boolean isUnexpected(Throwable e) {

        for (Class exceptionClass : DISCARDABLE_REST_EXCEPTIONS) {
            if (ExceptionUtils.indexOfType(e.getCause(), exceptionClass) >= 0) {
                return false;
            }
            if (ExceptionUtils.indexOfType(e, exceptionClass) >= 0) {
                return false;
            }
        }

        // JSR-303 validation exceptions are expected errors
        return !(e instanceof ValidationException);
    }

    private String getMessage(Throwable t) {
        // Falls back to toString, which gives the class name when there is no message, so the
        // returned text is never null.
        return t.getMessage() == null ? t.toString() : t.getMessage();
    }

    private void logError(Throwable t, String message, boolean isUnexpectedError) {
        // A MaxUploadSizeExceededException is neither logged nor sent to the customer log.
        if (!(t instanceof MaxUploadSizeExceededException)) {
            Map<String, Object> customerLogDetails = new HashMap<>();
            customerLogDetails.put("error", t);

            CustomerLogRequest customerLogRequest = new CustomerLogRequest()
                    .setMessage("[Edge Encryption - " + configurationCache.getConfiguration().getOgApplicationId() + "] Error occurred: " + message)
                    .setDetails(customerLogDetails);

            // Any exception that is not a ValidationException is warned and sent at WARN whatever
            // the flag says. A ValidationException goes to the customer log at ERROR only when it
            // is flagged unexpected; otherwise it is written only to the root logger.
            if (!(t instanceof ValidationException)) {
                logger.warn(message, t);
                customerLogRequest.setLevel(CustomerLogRequest.Level.WARN);
                customerLogService.addCustomerLog(customerLogRequest);
            } else if (isUnexpectedError) {
                logger.error("Uncatched non-critical error:" + message, t);
                customerLogRequest.setLevel(CustomerLogRequest.Level.ERROR);
                customerLogService.addCustomerLog(customerLogRequest);
            } else {
                LogManager.getRootLogger().warn("Discardable error occured:" + message + " Reason:" + t);
            }
        }
    }
}
