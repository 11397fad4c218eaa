package com.alberio.edge.encryption.service.integration.response.recipient;

public class TeamResponderDto extends ResponderDto {

    private String name;

    @Override
    public TeamResponderDto setId(String id) {
        super.setId(id);
        return this;
    }

    @Override
    public String getName() {
        return name;
    }
}
