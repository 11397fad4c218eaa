/*
 * Dispatches an expression method call by name to one of a fixed set of implementations. String
 * methods receive the value as a string, with null turned into an empty string. All others receive
 * the value converted to a list.
 */
package com.brinolix.naas.expression.string;

import com.brinolix.naas.expression.Method;
import com.brinolix.naas.expression.MethodUtils;
import com.brinolix.naas.expression.array.ArrayGetMethod;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MethodInvokerHelper {

    /**
     * Built once, keyed by each method's getName. Collectors.toMap throws on a duplicate key, so
     * every registered method needs a unique name.
     */
    private static final Map<String, Method> actionMapping = Arrays.asList(
            new ExtractMethod(),
            new SubstringAfterMethod(),
            new SubstringBeforeMethod(),
            new SubstringBetweenMethod(),
            new SubstringMethod(),
            new LengthMethod(),
            new ReplaceAllMethod(),
            new ReplaceFirstMethod(),
            new ToDateMethod(),
            new ToReadableNumberMethod(),
            new ToLowerCaseMethod(),
            new ToUpperCaseMethod(),
            new RemoveAllWhitespaceMethod(),
            new ArrayGetMethod(),
            new UrlEncodeMethod()
    ).stream().collect(Collectors.toMap(Method::getName, method -> method));

    @SuppressWarnings({"unchecked"})
    public static Object execute(Object value, String methodName, List<Object> arguments) throws NoSuchMethodException {

        // Names must match exactly, case included; an unknown name raises NoSuchMethodException.
        Method method = actionMapping.get(methodName);

        if (method == null) {
            throw new NoSuchMethodException("No such method [" + methodName + "]");
        }

        if (method instanceof StringMethod) {
            return method.execute(value == null ? "" : String.valueOf(value), arguments);
        }

        return method.execute(MethodUtils.getParameterAsList(value), arguments);

    }

}
