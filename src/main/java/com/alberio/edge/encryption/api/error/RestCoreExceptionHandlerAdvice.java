/*
 * Maps exceptions thrown by Spring MVC handlers to HTTP statuses and error bodies. Spring picks
 * the handler whose declared type is closest to the thrown exception, so the Exception.class
 * method only receives what no other method covers. That fallback and the async timeout handler
 * pass the exception to ErrorHandler for logging. HttpRequestStatusException is written to the
 * customer log and relayed with its own status. Validation and binding failures become
 * BeanValidationErrorResponse maps keyed by field name; the other handlers return an ErrorResponse
 * carrying a message.
 */
package com.alberio.edge.encryption.api.error;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.alberio.edge.encryption.api.controller.alert.exception.IntegrationNotFoundException;
import com.alberio.edge.encryption.http.client.exception.HttpRequestStatusException;
import com.alberio.edge.encryption.service.alert.exception.DiscardParameterException;
import com.alberio.edge.encryption.service.alert.exception.NoMatchingIntegrationActionFoundException;
import com.alberio.edge.encryption.service.configuration.ConfigurationCache;
import com.alberio.edge.encryption.service.customerlog.CustomerLogService;
import com.alberio.edge.encryption.service.customerlog.request.CustomerLogRequest;

import java.time.format.DateTimeParseException;
import java.util.Iterator;
import java.util.List;
import java.util.StringJoiner;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.Path;
import javax.validation.ValidationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpMediaTypeNotAcceptableException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.context.request.async.AsyncRequestTimeoutException;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.multipart.MultipartException;
import org.springframework.web.multipart.support.MissingServletRequestPartException;

/**
 * Order(0) gives this advice precedence over advice beans that have higher order values.
 */
@ControllerAdvice
@Order(0)
public class RestCoreExceptionHandlerAdvice {

    private final Logger logger = LogManager.getLogger(getClass());
    private CustomerLogService customerLogService;
    private ConfigurationCache configurationCache;

    private ErrorHandler errorHandler;

    @Autowired
    public RestCoreExceptionHandlerAdvice(ErrorHandler errorHandler,
                                          CustomerLogService customerLogService,
                                          ConfigurationCache configurationCache) {
        // Rejects missing collaborators at bean creation, so a wiring error does not surface later
        // inside an error path.
        if (errorHandler == null) {
            throw new IllegalArgumentException("ErrorHandler cannot be null.");
        }
        if (customerLogService == null) {
            throw new IllegalArgumentException("CustomerLogService cannot be null.");
        }
        if (configurationCache == null) {
            throw new IllegalArgumentException("ConfigurationCache cannot be null.");
        }
        this.errorHandler = errorHandler;
        this.customerLogService = customerLogService;
        this.configurationCache = configurationCache;
    }

    /**
     * Fallback for any exception without a more specific handler. It logs the exception, lets
     * ErrorHandler classify and record it, and answers with a generic 500 body that hides the
     * details.
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity<ErrorResponse> handleUnexpected(Exception e) {
        logger.error("Exception occurred.", e);

        // log error
        errorHandler.handleError(e);

        String errorMessage = "Internal Server Error";
        HttpStatus httpStatus = HttpStatus.INTERNAL_SERVER_ERROR;

        return ResponseEntity.status(httpStatus).body(new ErrorResponse(errorMessage));
    }

    /**
     * Thrown when an async request, such as one returning a Callable, exceeds its timeout. The
     * response is 503 with the message Timeout, after the same logging as the fallback.
     */
    @ExceptionHandler(AsyncRequestTimeoutException.class)
    @ResponseStatus(HttpStatus.SERVICE_UNAVAILABLE)
    @ResponseBody
    public ErrorResponse handleUnexpected(AsyncRequestTimeoutException e) {
        logger.error("Exception occurred.", e);

        // log error
        errorHandler.handleError(e);

        return new ErrorResponse("Timeout");
    }


    @ExceptionHandler(HttpMessageNotReadableException.class)
    public ResponseEntity<? extends ExceptionalResponse> handleMessageNotReadable(HttpMessageNotReadableException e) {
        // Chooses the body from the root cause; the default 422 stays for causes that none of the
        // checks below match. Each check replaces the earlier choice, but the listed cause types
        // are unrelated classes, so at most one of them matches.
        Throwable rootCause = e.getRootCause();
        ResponseEntity<? extends ExceptionalResponse> body = ResponseEntity
                .unprocessableEntity()
                .body(new ErrorResponse("There are semantic errors in request body. Please check the documents."));


        // With no underlying cause there is nothing more specific to report, so a 400 asks for a
        // JSON object.
        if (rootCause == null) {
            body = ResponseEntity.
                    badRequest().
                    body(new ErrorResponse("Body should be a JSON object"));
        }

        if (rootCause instanceof JsonParseException) {
            body = ResponseEntity.
                    badRequest().
                    body(new ErrorResponse("Invalid JSON"));
        }

        if (rootCause instanceof JsonMappingException) {
            body = handleJsonMappingException(rootCause);
        }

        // Reuses the parser's message, swapping its first Text for Date: Text '2020-13-01' could
        // not be parsed becomes Date '2020-13-01' could not be parsed.
        if (rootCause instanceof DateTimeParseException) {
            body = ResponseEntity
                    .unprocessableEntity()
                    .body(new ErrorResponse(rootCause.getMessage().replaceFirst("Text", "Date")));
        }

        return body;
    }

    @ExceptionHandler(HttpRequestStatusException.class)
    public ResponseEntity handleHttpRequestStatusException(HttpRequestStatusException e) {
        // Records the failure in the customer log at WARN with the application id. It then returns
        // the exception's status code and response content unchanged, typed as UTF-8 JSON.
        customerLogService.addCustomerLog(new CustomerLogRequest().setLevel(CustomerLogRequest.Level.WARN)
                .setMessage("[Edge Encryption - "
                        + configurationCache.getConfiguration().getOgApplicationId()
                        + " - " + e.getMessage()));

        return ResponseEntity.status(e.getStatusCode())
                .contentType(MediaType.APPLICATION_JSON_UTF8)
                .body(e.getResponseContent());
    }

    /**
     * Builds a 422 that names the failing property. Field names along the mapping path are joined
     * with #, so a failure at alert and then priority yields 'alert#priority' is invalid. When the
     * joined path is blank, the message reports the line number from the exception's location
     * instead.
     */
    private ResponseEntity<? extends ExceptionalResponse> handleJsonMappingException(Throwable rootCause) {
        JsonMappingException mappingException = (JsonMappingException) rootCause;
        List<JsonMappingException.Reference> references = mappingException.getPath();
        StringJoiner pathJoiner = new StringJoiner("#");
        references.forEach(reference -> pathJoiner.add(reference.getFieldName()));

        String path = pathJoiner.toString();

        if (!path.trim().isEmpty()) {
            return ResponseEntity
                    .unprocessableEntity()
                    .body(new ErrorResponse("'" + pathJoiner.toString() + "' is invalid"));
        }

        JsonLocation location = mappingException.getLocation();
        return ResponseEntity
                .unprocessableEntity()
                .body(new ErrorResponse("There are semantic errors in request body. Please check the documents." + "Line: " + location.getLineNr()));
    }


    /**
     * Any multipart failure is reported as 413 with the exception's own message.
     */
    @ExceptionHandler(MultipartException.class)
    @ResponseStatus(HttpStatus.PAYLOAD_TOO_LARGE)
    @ResponseBody
    public ErrorResponse handleMultiPartFileSizeLimit(MultipartException ex) {
        return new ErrorResponse(ex.getMessage());
    }

    /**
     * A missing multipart part is treated as a client error: 400 with Spring's message.
     */
    @ExceptionHandler(MissingServletRequestPartException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    @ResponseBody
    public ErrorResponse handleMultipartMissingPartException(MissingServletRequestPartException ex) {
        return new ErrorResponse(ex.getMessage());
    }

    /**
     * Names the missing parameter with status 422: a missing limit parameter gives Request
     * parameter 'limit' is missing.
     */
    @ExceptionHandler(MissingServletRequestParameterException.class)
    @ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
    @ResponseBody
    public ErrorResponse handleMissingRequestParameter(MissingServletRequestParameterException e) {
        return new ErrorResponse("Request parameter '" + e.getParameterName() + "' is missing");
    }

    @ExceptionHandler(HttpMediaTypeNotSupportedException.class)
    @ResponseStatus(HttpStatus.UNSUPPORTED_MEDIA_TYPE)
    @ResponseBody
    public ErrorResponse handleUnsupportedMediaType(HttpMediaTypeNotSupportedException e) {
        return new ErrorResponse(e.getMessage());
    }

    @ExceptionHandler(HttpMediaTypeNotAcceptableException.class)
    @ResponseStatus(HttpStatus.NOT_ACCEPTABLE)
    @ResponseBody
    public ErrorResponse handleNotAcceptableMediaType(HttpMediaTypeNotAcceptableException e) {
        return new ErrorResponse(e.getMessage());
    }

    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    @ResponseStatus(HttpStatus.METHOD_NOT_ALLOWED)
    @ResponseBody
    public ErrorResponse handleMethodNotSupported(HttpRequestMethodNotSupportedException e,
                                                  HttpServletRequest request,
                                                  HttpServletResponse response) {
        return new ErrorResponse(e.getMessage());
    }

    /**
     * Collects every violation into the field map under params. plus the last path node. Two
     * violations on the same last node keep only the later message, because addError overwrites.
     */
    @ExceptionHandler(ConstraintViolationException.class)
    @ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
    @ResponseBody
    public BeanValidationErrorResponse handleJavaxValidationException(ConstraintViolationException e) {

        BeanValidationErrorResponse response = new BeanValidationErrorResponse();

        for (ConstraintViolation<?> violation : e.getConstraintViolations()) {
            String fieldName = getFieldName(violation);
            response.addError("params." + fieldName, violation.getMessage());
        }

        return response;
    }

    /**
     * Walks the property path and keeps the last node's name, so the nodes create, arg0, name
     * yield name. An empty path yields the empty string.
     */
    private String getFieldName(ConstraintViolation<?> violation) {
        Path path = violation.getPropertyPath();
        Iterator<Path.Node> iterator = path.iterator();
        String fieldName = "";
        while (iterator.hasNext()) {
            fieldName = iterator.next().getName();
        }

        return fieldName;
    }

    /**
     * Reports only field errors and drops global object errors. Keys get the same params. prefix
     * as constraint violations, followed by the last dotted segment of the field.
     */
    @ExceptionHandler(BindException.class)
    @ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
    @ResponseBody
    public BeanValidationErrorResponse handleBindException(BindException e) {

        BeanValidationErrorResponse response = new BeanValidationErrorResponse();

        e.getAllErrors()
                .stream()
                .filter(error -> error instanceof FieldError)
                .forEach(error -> {
                    FieldError fieldError = (FieldError) error;
                    String message = fieldError.getDefaultMessage();
                    response.addError("params." + getFieldName(fieldError), message);
                });

        return response;
    }

    /**
     * Keeps the text after the last dot, so owner.address.city gives city. A field made only of
     * dots splits into no tokens and gives the empty string.
     */
    private String getFieldName(FieldError fieldError) {
        String[] tokens = fieldError.getField().split("\\.");
        if (tokens.length != 0) {
            return tokens[tokens.length - 1];
        }
        return "";
    }

    /**
     * Works like handleBindException, but the keys carry no params. prefix, so request body fields
     * appear under their bare last segment.
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    @ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
    @ResponseBody
    public BeanValidationErrorResponse handleBeanValidationException(MethodArgumentNotValidException exception,
                                                                     HttpServletRequest request) {
        BindingResult bindingResult = exception.getBindingResult();
        BeanValidationErrorResponse response = new BeanValidationErrorResponse();

        bindingResult.getAllErrors()
                .stream()
                .filter(error -> error instanceof FieldError)
                .forEach(error -> {
                    FieldError fieldError = (FieldError) error;
                    response.addError(getFieldName(fieldError), error.getDefaultMessage());
                });

        return response;
    }

    @ExceptionHandler(MethodArgumentTypeMismatchException.class)
    @ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
    @ResponseBody
    public BeanValidationErrorResponse handleParsingException(MethodArgumentTypeMismatchException e) {
        // Picks a message from the conversion's root cause and keys it by the parameter name. When
        // neither known cause matches, the empty map triggers a generic wrong-type message, so the
        // response always holds exactly one entry.
        Throwable rootCause = e.getRootCause();
        BeanValidationErrorResponse response = new BeanValidationErrorResponse();

        if (rootCause instanceof NumberFormatException) {
            response.addError(e.getName(), "should be a number");
        }

        if (rootCause instanceof DateTimeParseException) {
            response.addError(e.getName(), "should be ISO 8601 date format");
        }

        if (response.getErrors().isEmpty()) {
            response.addError(e.getName(), "wrong argument type. Please check the documents");
        }

        return response;
    }

    /**
     * Receives ValidationException types with no closer handler; ConstraintViolationException, for
     * instance, keeps its own handler above.
     */
    @ExceptionHandler(ValidationException.class)
    @ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
    @ResponseBody
    public ErrorResponse handleJavaxValidationException(ValidationException e) {
        return new ErrorResponse(e.getMessage());
    }

    /**
     * Reported as 202 Accepted with the exception message, not as an error status.
     */
    @ExceptionHandler(NoMatchingIntegrationActionFoundException.class)
    @ResponseStatus(HttpStatus.ACCEPTED)
    @ResponseBody
    public ErrorResponse handleNoMatchingIntegrationActionFoundException(NoMatchingIntegrationActionFoundException e) {
        return new ErrorResponse(e.getMessage());
    }

    @ExceptionHandler(DiscardParameterException.class)
    @ResponseStatus(HttpStatus.UNPROCESSABLE_ENTITY)
    @ResponseBody
    public ErrorResponse handleDiscardParameterException(DiscardParameterException e) {
        return new ErrorResponse(e.getMessage());
    }

    /**
     * A missing integration maps to 404 with the exception's message.
     */
    @ExceptionHandler(IntegrationNotFoundException.class)
    @ResponseStatus(HttpStatus.NOT_FOUND)
    @ResponseBody
    public ErrorResponse handleIntegrationNotFoundException(IntegrationNotFoundException e) {
        return new ErrorResponse(e.getMessage());
    }

}
