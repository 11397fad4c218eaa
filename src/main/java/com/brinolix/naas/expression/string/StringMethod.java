/*
 * Marks methods whose target value the dispatcher converts to a string first.
 */
package com.brinolix.naas.expression.string;

import com.brinolix.naas.expression.Method;

public interface StringMethod extends Method<String> {

}
