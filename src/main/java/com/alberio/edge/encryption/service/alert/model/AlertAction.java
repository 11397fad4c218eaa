/*
 * Pairs an alert with the action to apply to it, both replaceable through chained setters.
 * Equality and hashing defer to Alert and Action, so two pairs match only when the alerts agree on
 * their thirteen compared fields and the actions are equal. Two separate new CreateAlertAction()
 * objects are not equal, because that class inherits Object.equals.
 */
package com.alberio.edge.encryption.service.alert.model;

import com.alberio.edge.encryption.service.alert.model.action.Action;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class AlertAction {

    private Alert alert;
    private Action action;

    /**
     * Stores both references as given, with no null check or copying.
     */
    public AlertAction(Alert alert, Action action) {
        this.alert = alert;
        this.action = action;
    }

    public Alert getAlert() {
        return alert;
    }

    public AlertAction setAlert(Alert alert) {
        this.alert = alert;
        return this;
    }

    public Action getAction() {
        return action;
    }

    public AlertAction setAction(Action action) {
        this.action = action;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AlertAction that = (AlertAction) o;
        return Objects.equals(alert, that.alert) && Objects.equals(action, that.action);
    }

    @Override
    public int hashCode() {
        return Objects.hash(alert, action);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("alert", alert)
                .append("action", action)
                .toString();
    }
}
