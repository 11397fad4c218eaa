/*
 * Stateless action whose type is CLOSE; it carries no fields or data.
 */
package com.alberio.edge.encryption.service.alert.model.action;

import com.alberio.edge.encryption.service.alert.model.ActionType;

public class CloseAlertAction implements Action {
    @Override
    public ActionType getType() {
        return ActionType.CLOSE;
    }
}
