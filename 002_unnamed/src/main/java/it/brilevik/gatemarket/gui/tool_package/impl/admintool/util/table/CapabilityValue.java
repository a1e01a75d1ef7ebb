package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import java.util.List;
import java.util.Map;

import javax.swing.ListCellRenderer;

/**
 * A tool's read-only (capability) level in a tree table cell; tools with wordings of their own
 * have their own list renderer, by tool name.
 */
public class CapabilityValue extends FunctionalityLevelValue {

    private final Map renderers;

    public CapabilityValue(List levels, String level, ListCellRenderer renderer, Map renderers) {
        super(levels, level, renderer);
        this.renderers = renderers;
    }
}
