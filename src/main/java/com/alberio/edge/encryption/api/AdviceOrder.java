/*
 * Integer order values for response advices; exception handling shares zero with success wrapping.
 */
package com.alberio.edge.encryption.api;

public interface AdviceOrder {
    int SUCCESS_WRAPPER_ADVICE = 0;
    int EXCEPTION_HANDLER_ADVICE  = SUCCESS_WRAPPER_ADVICE;
    int RESPONSE_SAVER_ADVICE  = 1;
    int MAIN_RESPONSE_BODY_ADVICE  = 2;
}
