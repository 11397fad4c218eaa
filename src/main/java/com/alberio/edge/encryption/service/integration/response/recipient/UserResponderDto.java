/*
 * Responder of type "user", identified by its username.
 */
package com.alberio.edge.encryption.service.integration.response.recipient;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class UserResponderDto extends ResponderDto {

    /**
     * Also backs getName, so calling setName on a user changes nothing that getName returns.
     */
    private String username;

    public String getUsername() {
        return username;
    }

    public UserResponderDto setUsername(String username) {
        this.username = username;
        return this;
    }

    /**
     * A user is named by its username.
     */
    @JsonIgnore
    @Override
    public String getName() {
        return username;
    }
}
