/*
 * Builds Log4j messages that start with "[prefix] " when the prefix has non-whitespace text, and
 * otherwise leaves the text unchanged. Each newMessage overload adds the prefix first and then
 * builds the message.
 */
package com.alberio.log;

import org.apache.logging.log4j.message.AbstractMessageFactory;
import org.apache.logging.log4j.message.Message;
import org.apache.logging.log4j.message.StringFormattedMessage;

public final class PrefixMessageFactory extends AbstractMessageFactory {

    private final String prefix;

    public PrefixMessageFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Message newMessage(String message, Object... params) {
        // Params are applied with String.format rules, so placeholders are %s style: ("x=%s", 5)
        // with prefix "db" gives "[db] x=5".
        return new StringFormattedMessage(format(message), params);
    }

    private String format(String message) {
        return prefixIsNotBlank() ? formatted(message) : message;
    }

    private boolean prefixIsNotBlank() {
        // A null, empty or spaces-only prefix counts as blank.
        return !(prefix == null || prefix.trim().isEmpty());
    }

    @Override
    public Message newMessage(CharSequence message) {
        return super.newMessage(format(message));
    }

    private CharSequence format(CharSequence message) {
        return prefixIsNotBlank() ? formatted(message) : message;
    }

    @Override
    public Message newMessage(String message) {
        return super.newMessage(format(message));
    }

    private String formatted(CharSequence message) {
        return String.format("[%s] %s", prefix, message);
    }
}
