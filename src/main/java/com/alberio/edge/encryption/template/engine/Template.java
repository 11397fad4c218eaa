/*
 * Holds the template text the engine evaluates; the setter returns this so that creation and
 * setting can be chained.
 */
package com.alberio.edge.encryption.template.engine;

public class Template {

    private String templateJsonString;

    public Template() {

    }

    public String getTemplateJsonString() {
        return templateJsonString;
    }

    public Template setTemplateJsonString(String templateJsonString) {
        this.templateJsonString = templateJsonString;
        return this;
    }
}
