/*
 * Stateless action whose type is ADD_NOTE; it carries no note text itself.
 */
package com.alberio.edge.encryption.service.alert.model.action;

import com.alberio.edge.encryption.service.alert.model.ActionType;

public class AddNoteAlertAction implements Action {
    @Override
    public ActionType getType() {
        return ActionType.ADD_NOTE;
    }
}
