/*
 * Tags an alert action with its kind from ActionType.
 */
package com.alberio.edge.encryption.service.alert.model.action;

import com.alberio.edge.encryption.service.alert.model.ActionType;

public interface Action {
    ActionType getType();
}
