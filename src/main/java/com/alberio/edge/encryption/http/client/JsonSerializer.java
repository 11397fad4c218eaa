/*
 * Wraps Jackson so that writing and reading failures come out as RequestSerializationException and
 * ResponseDeserializationException. Both methods make a new ObjectMapper per call and are
 * package-private.
 */
package com.alberio.edge.encryption.http.client;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.alberio.edge.encryption.http.client.exception.RequestSerializationException;
import com.alberio.edge.encryption.http.client.exception.ResponseDeserializationException;

import java.io.IOException;

public class JsonSerializer {

    /**
     * Writes any object with default ObjectMapper settings; HttpAction uses it for request bodies.
     */
    String toJson(Object request) {
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectWriter objectWriter = objectMapper.writer();
        try {
            return objectWriter.writeValueAsString(request);
        } catch (JsonProcessingException ex) {
            throw new RequestSerializationException(ex);
        }
    }

    <T> T parse(String jsonString, Class<T> tClass) {
        // Reads into tClass; malformed JSON or a type mismatch becomes
        // ResponseDeserializationException.
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectReader objectReader = objectMapper.readerFor(tClass);
        try {
            return objectReader.readValue(jsonString);
        } catch (IOException ex) {
            throw new ResponseDeserializationException(ex);
        }
    }

}
