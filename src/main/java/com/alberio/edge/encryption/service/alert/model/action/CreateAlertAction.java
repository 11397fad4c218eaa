/*
 * Stateless action whose type is CREATE; any two instances report the same type.
 */
package com.alberio.edge.encryption.service.alert.model.action;

import com.alberio.edge.encryption.service.alert.model.ActionType;

public class CreateAlertAction implements Action {
    @Override
    public ActionType getType() {
        return ActionType.CREATE;
    }
}
