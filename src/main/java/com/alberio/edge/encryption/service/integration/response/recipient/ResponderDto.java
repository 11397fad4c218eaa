/*
 * Base of the responder types. Jackson picks the subclass from the "type" property and writes that
 * property back on output, so the names in @JsonSubTypes are the values that appear in the JSON.
 */
package com.alberio.edge.encryption.service.integration.response.recipient;

import com.alberio.edge.encryption.service.integration.response.recipient.validation.ValidRecipient;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * A responder of an alert; its "type" property tells its kind, e.g. {"type":"team","name":"ops"}.
 */
@ValidRecipient
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes({
        // A new responder kind needs both a subclass and an entry here, or its type name cannot be
        // read.
        @JsonSubTypes.Type(value = UserResponderDto.class, name = "user"),
        @JsonSubTypes.Type(value = TeamResponderDto.class, name = "team"),
        @JsonSubTypes.Type(value = EscalationResponderDto.class, name = "escalation")
})
public abstract class ResponderDto {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    // Returns ResponderDto, so in a chain started on a subclass, subclass setters such as
    // setUsername must come first.
    public ResponderDto setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public ResponderDto setName(String name) {
        this.name = name;
        return this;
    }
}
