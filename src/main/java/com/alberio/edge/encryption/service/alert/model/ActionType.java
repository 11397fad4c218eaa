/*
 * Five alert action kinds, each returned by exactly one Action class.
 */
package com.alberio.edge.encryption.service.alert.model;

public enum ActionType {
    CREATE,
    ADD_NOTE,
    ACKNOWLEDGE,
    CLOSE,
    IGNORE
}
