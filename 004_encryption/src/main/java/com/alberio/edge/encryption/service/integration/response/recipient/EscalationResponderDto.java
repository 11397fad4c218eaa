package com.alberio.edge.encryption.service.integration.response.recipient;

public class EscalationResponderDto extends ResponderDto {

    private String name;

    @Override
    public EscalationResponderDto setId(String id) {
        super.setId(id);
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    public EscalationResponderDto setName(String name) {
        this.name = name;
        return this;
    }
}
