/*
 * Implements the string method "urlEncode": with no arguments it returns the value form-encoded as
 * UTF-8 (a space becomes "+"), and any argument throws the wrong-argument-count error.
 */
package com.brinolix.naas.expression.string;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class UrlEncodeMethod implements StringMethod {

    @Override
    public String getName() {
        return "urlEncode";
    }

    @Override
    public Object execute(String value, List<Object> args) {
        if (args.isEmpty()) {
            return URLEncoder.encode(value, StandardCharsets.UTF_8);
        } else {
            throw wrongNumberOfArgumentsError();
        }
    }
}
