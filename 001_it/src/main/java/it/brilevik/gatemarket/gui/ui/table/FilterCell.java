package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;

/**
 * A filter cell of a table's filter bar: the view that holds it in the bar and its editing
 * component, both sized to their column.
 */
class FilterCell {

    private final Component cellView;
    private final Component component;

    FilterCell(Component cellView, Component component) {
        this.cellView = cellView;
        this.component = component;
    }

    public Component getCellView() {
        return cellView;
    }

    public Component getComponent() {
        return component;
    }
}
