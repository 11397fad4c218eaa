/*
 * A named operation that runs against a target with a positional argument list; implementations
 * can build a uniform wrong-argument-count error from their own name.
 */
package com.brinolix.naas.expression;

import java.util.List;

public interface Method<T> {
    public String getName();

    public Object execute(T target, List<Object> parameters);

    default IllegalArgumentException wrongNumberOfArgumentsError() {return new IllegalArgumentException("wrong number of arguments for method [" + getName() + "]");};
}
