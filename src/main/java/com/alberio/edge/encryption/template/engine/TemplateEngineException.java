/*
 * Unchecked exception that wraps a failure raised while a template is evaluated.
 */
package com.alberio.edge.encryption.template.engine;

public class TemplateEngineException extends RuntimeException {

    public TemplateEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
