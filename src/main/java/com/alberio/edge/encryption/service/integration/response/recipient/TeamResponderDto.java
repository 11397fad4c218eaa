/*
 * Responder read when the JSON "type" is "team". It adds no fields.
 */
package com.alberio.edge.encryption.service.integration.response.recipient;

public class TeamResponderDto extends ResponderDto {
}
