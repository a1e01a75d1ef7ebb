package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import java.util.List;

/**
 * Descriptor for a pattern usage, it contains the fields to be used and the
 * pattern string. It is provided by Utils.parsePattern(String, List).
 */
public class PatternTemplate {
    /**
     * Holds "{n}" placeholders, and n indexes values. For example, {0} refers to values.get(0).
     */
    private String pattern;
    private List values;

    public PatternTemplate(String text, List list) {
        pattern = text;
        values = list;
    }

    public String getPattern() {
        return pattern;
    }

    public List getValues() {
        return values;
    }
}
