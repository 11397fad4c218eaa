/*
 * Stateless action that reports ACKNOWLEDGE as its type; it holds no fields.
 */
package com.alberio.edge.encryption.service.alert.model.action;

import com.alberio.edge.encryption.service.alert.model.ActionType;

public class AcknowledgeAlertAction implements Action {
    @Override
    public ActionType getType() {
        return ActionType.ACKNOWLEDGE;
    }
}
