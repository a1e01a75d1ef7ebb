package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import java.util.List;

import javax.swing.ListCellRenderer;

/**
 * A tool's functionality level (or a user's operator on a market) in a tree table cell: the
 * levels offered, the one chosen and the one it started with.
 */
public class FunctionalityLevelValue extends ComboValue {

    public FunctionalityLevelValue(List levels, String level) {
        super(levels, level);
    }

    public FunctionalityLevelValue(List levels, String level, ListCellRenderer renderer) {
        super(levels, level, renderer);
    }
}
