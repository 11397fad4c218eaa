/*
 * Fixed set of alert actions, each pairing a wire string with a human-readable label. Jackson
 * writes a constant as its wire string through getAction, and getDisplay is kept out of JSON.
 */
package com.alberio.edge.encryption.api.controller.alert.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;

public enum AlertApiActionType {

    CREATE("create", "Create"),
    DELETE("delete", "Delete"),
    ACKNOWLEDGE("acknowledge", "Acknowledge"),
    CLOSE("close", "Close"),
    ADD_NOTE("addNote", "Add Note"),
    UN_ACKNOWLEDGE("unAck", "Unacknowledge"),
    SNOOZE("snooze", "Snooze"),
    ESCALATE_TO_NEXT("escalateToNext", "Escalate"),
    ASSIGN("assign", "Assign"),
    ADD_RESPONDER("addResponder", "Add Responder"),
    ADD_TAGS("addTags", "Add Tags"),
    UPDATE_PRIORITY("updatePriority", "Update Priority"),
    REMOVE_TAGS("removeTags", "Remove Tags"),
    ADD_DETAILS("addDetails", "Add Details"),
    REMOVE_DETAILS("removeDetails", "Remove Details"),
    CUSTOM("custom", "Custom Action");

    /**
     * The wire value can differ from the constant name: UN_ACKNOWLEDGE is written as "unAck" and
     * ESCALATE_TO_NEXT as "escalateToNext".
     */
    private final String action;
    private final String display;


    AlertApiActionType(String action, String display) {
        this.action = action;
        this.display = display;
    }

    @JsonValue
    public String getAction() {
        return action;
    }

    @JsonIgnore
    public String getDisplay() {
        return display;
    }
}
