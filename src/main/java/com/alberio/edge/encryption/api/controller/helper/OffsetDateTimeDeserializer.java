/*
 * Jackson reader for OffsetDateTime fields. The text must carry an offset, so 2024-01-02T10:15:30
 * without one fails with a DateTimeParseException rather than being taken as UTC.
 */
package com.alberio.edge.encryption.api.controller.helper;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Reads ISO-8601 text with an offset, the form OffsetDateTimeSerializer writes.
 */
public class OffsetDateTimeDeserializer extends JsonDeserializer<OffsetDateTime> {

    @Override
    public OffsetDateTime deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        // parse keeps the offset written in the text and does not shift the value to another zone.
        return OffsetDateTime.parse(parser.getValueAsString(), DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }
}
