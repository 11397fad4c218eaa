/*
 * Jackson writer that formats an OffsetDateTime as text with the value's own offset, not converted
 * to UTC. Reading the result back with OffsetDateTimeDeserializer gives the same instant and
 * offset.
 */
package com.alberio.edge.encryption.api.controller.helper;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Writes the time as ISO-8601 text with its offset, e.g. 2024-01-02T10:15:30+01:00.
 */
public class OffsetDateTimeSerializer extends JsonSerializer<OffsetDateTime> {

    @Override
    public void serialize(OffsetDateTime value, JsonGenerator generator, SerializerProvider serializers) throws IOException {
        generator.writeString(value.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME));
    }
}
