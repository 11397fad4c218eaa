/*
 * Responder read when the JSON "type" is "escalation". It adds no fields.
 */
package com.alberio.edge.encryption.service.integration.response.recipient;

public class EscalationResponderDto extends ResponderDto {
}
