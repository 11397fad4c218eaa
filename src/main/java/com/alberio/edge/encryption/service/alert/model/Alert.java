/*
 * Mutable alert record whose setters return the same instance, so calls chain, for example new
 * Alert().setMessage(m).setAlias(a). The copy constructor gives each list and map its own
 * container, while equals, hashCode and toString cover thirteen of the fifteen fields and leave
 * out responders and encryptionId.
 */
package com.alberio.edge.encryption.service.alert.model;

import com.alberio.edge.encryption.service.integration.response.recipient.ResponderDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Alert {

    private String id;
    private String tinyId;
    private String message;
    private String alias;
    private String entity;
    private String source;
    private List<String> tags;
    private List<String> actions;
    private String description;
    private Map<String, String> extraProperties;
    private String user;
    private String note;
    private String priority;
    /**
     * Carried along and copied with the alert, but ignored by equals, hashCode and toString.
     */
    private List<ResponderDto> responders;
    /**
     * Like responders, this field is copied but plays no part in equality, hashing or the printed
     * form.
     */
    private String encryptionId;

    /**
     * Leaves every field null; fill it through the chained setters.
     */
    public Alert() {
    }

    /**
     * Strings are shared, while tags, actions, extraProperties and responders get new containers
     * holding the same elements. Adding to or removing from the copy's lists leaves the source
     * alone, but the ResponderDto objects inside are the same instances. A null collection stays
     * null rather than becoming empty, and a null argument throws NullPointerException at the
     * first getter.
     */
    public Alert(Alert alert) {
        this.setId(alert.getId());
        this.setTinyId(alert.getTinyId());
        this.setMessage(alert.getMessage());
        this.setAlias(alert.getAlias());
        this.setEntity(alert.getEntity());
        this.setSource(alert.getSource());
        // The null check is needed because new ArrayList<>(null) throws instead of giving an empty
        // list.
        this.setTags(alert.getTags() == null ? null : new ArrayList<>(alert.getTags()));
        this.setActions(alert.getActions() == null ? null : new ArrayList<>(alert.getActions()));
        this.setDescription(alert.getDescription());
        // Copying into a HashMap drops any insertion order the source map kept, for example from a
        // LinkedHashMap; equality still holds because Map.equals ignores order.
        this.setExtraProperties(alert.getExtraProperties() == null ? null : new HashMap<>(alert.getExtraProperties()));
        this.setUser(alert.getUser());
        this.setNote(alert.getNote());
        this.setPriority(alert.getPriority());
        this.setResponders(alert.getResponders() == null ? null : new ArrayList<>(alert.getResponders()));
        this.setEncryptionId(alert.getEncryptionId());
    }

    /**
     * Two alerts are equal when all thirteen compared fields match under Objects.equals, which
     * treats two nulls as equal, so alerts that differ only in responders or encryptionId compare
     * equal. The exact-class check means a subclass instance never equals a plain Alert.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Alert alert = (Alert) o;
        // Lists compare element by element in order, so tags [a, b] and [b, a] make two alerts
        // unequal.
        return Objects.equals(id, alert.id)
                && Objects.equals(tinyId, alert.tinyId)
                && Objects.equals(message, alert.message)
                && Objects.equals(alias, alert.alias)
                && Objects.equals(entity, alert.entity)
                && Objects.equals(source, alert.source)
                && Objects.equals(tags, alert.tags)
                && Objects.equals(actions, alert.actions)
                && Objects.equals(description, alert.description)
                && Objects.equals(extraProperties, alert.extraProperties)
                && Objects.equals(user, alert.user)
                && Objects.equals(note, alert.note)
                && Objects.equals(priority, alert.priority);
    }

    /**
     * Hashes the same thirteen fields that equals compares, so equal alerts share a hash code.
     * Changing any of them while the alert sits in a HashSet or is a HashMap key leaves it stored
     * under the old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, tinyId, message, alias, entity, source, tags, actions, description, extraProperties, user, note, priority);
    }

    /**
     * Uses the commons-lang default style and omits responders and encryptionId; lists and maps
     * print through their own toString.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("tinyId", tinyId)
                .append("message", message)
                .append("alias", alias)
                .append("entity", entity)
                .append("source", source)
                .append("tags", tags)
                .append("actions", actions)
                .append("description", description)
                .append("extraProperties", extraProperties)
                .append("user", user)
                .append("note", note)
                .append("priority", priority)
                .toString();
    }

    public String getId() {
        return id;
    }

    public Alert setId(String id) {
        this.id = id;
        return this;
    }

    public String getTinyId() {
        return tinyId;
    }

    public Alert setTinyId(String tinyId) {
        this.tinyId = tinyId;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public Alert setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public Alert setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public String getEntity() {
        return entity;
    }

    public Alert setEntity(String entity) {
        this.entity = entity;
        return this;
    }

    public String getSource() {
        return source;
    }

    public Alert setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this alert.
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list reference without copying, unlike the copy constructor, so later
     * edits by the caller show up here.
     */
    public Alert setTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public List<String> getActions() {
        return actions;
    }

    public Alert setActions(List<String> actions) {
        this.actions = actions;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Alert setDescription(String description) {
        this.description = description;
        return this;
    }

    public Map<String, String> getExtraProperties() {
        return extraProperties;
    }

    public Alert setExtraProperties(Map<String, String> extraProperties) {
        this.extraProperties = extraProperties;
        return this;
    }

    public String getUser() {
        return user;
    }

    public Alert setUser(String user) {
        this.user = user;
        return this;
    }

    public String getNote() {
        return note;
    }

    public Alert setNote(String note) {
        this.note = note;
        return this;
    }

    public String getPriority() {
        return priority;
    }

    public Alert setPriority(String priority) {
        this.priority = priority;
        return this;
    }

    public List<ResponderDto> getResponders() {
        return responders;
    }

    public Alert setResponders(List<ResponderDto> responders) {
        this.responders = responders;
        return this;
    }

    public String getEncryptionId() {
        return encryptionId;
    }

    public Alert setEncryptionId(String encryptionId) {
        this.encryptionId = encryptionId;
        return this;
    }
}
