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

    /**
     * The list renderer of the named tool's capability levels, or the levels' own renderer when
     * the tool has no wordings of its own.
     */
    public ListCellRenderer getRenderer(String toolName) {
        ListCellRenderer renderer = renderers == null ? null : (ListCellRenderer) renderers.get(toolName);
        return renderer != null ? renderer : getRenderer();
    }
}
