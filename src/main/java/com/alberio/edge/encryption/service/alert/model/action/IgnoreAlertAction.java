/*
 * Stateless action whose type is IGNORE; it holds no state to configure.
 */
package com.alberio.edge.encryption.service.alert.model.action;

import com.alberio.edge.encryption.service.alert.model.ActionType;

public class IgnoreAlertAction implements Action {
    @Override
    public ActionType getType() {
        return ActionType.IGNORE;
    }
}
