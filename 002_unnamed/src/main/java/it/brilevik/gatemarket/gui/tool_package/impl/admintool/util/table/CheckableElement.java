/*
 * A named, selectable entry in a checked tree table that remembers its starting selection so
 * changes can be reported. setSelectedAndPropagate keeps parents and children consistent. Checking
 * a child also checks its parent, while unchecking a child passes the parent to the owning panel.
 * Checking or unchecking a top-level element hands that element to the panel. The panel's type
 * decides which panel methods are called; with any other panel only the element's own flag
 * changes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.serviceallocation.DialogServiceAllocPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools.DialogToolsPanel;

public class CheckableElement {
    private String name;
    private boolean selected;
    /**
     * The baseline for isModified; setDefaultSelected resets both flags, so the element reads as
     * unmodified afterwards.
     */
    private boolean defaultSelected;
    private CheckableElement parent;
    private JPanel panel;

    public CheckableElement(String name,
                            boolean selected,
                            CheckableElement parent,
                            JPanel panel) {
        this.name = name;
        this.selected = selected;
        this.defaultSelected = selected;
        this.parent = parent;
        this.panel = panel;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isModified() {
        return this.selected != this.defaultSelected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedAndPropagate(boolean selected) {
        this.selected = selected;
        if (this.panel instanceof DialogToolsPanel) {
        	DialogToolsPanel panel = (DialogToolsPanel) this.panel;
            if (parent != null) {
                if (selected) {
                    // The parent is propagated only when it is not yet selected, which ends the
                    // climb at the first selected ancestor; each call goes up one level.
                    if (!parent.isSelected()) {
                        parent.setSelectedAndPropagate(true);
                    }
                } else {
                    panel.uncheckTool(parent);
                }
            } else {
                if (selected) {
                    panel.checkMarkets(this);
                } else {
                    panel.uncheckMarkets(this);
                }
            }
        } else if (this.panel instanceof DialogServiceAllocPanel) {
        	DialogServiceAllocPanel panel = (DialogServiceAllocPanel) this.panel;
            if (parent != null) {
                if (selected) {
                    if (!parent.isSelected()) {
                        parent.setSelectedAndPropagate(true);
                    }
                } else {
                    panel.clearServiceSelection(parent);
                }
            } else {
                if (selected) {
                    panel.selectFirstMarket(this);
                } else {
                    panel.deselectMarkets(this);
                }
            }

        }
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
        this.selected = defaultSelected;
    }

    public String getElementName() {
        return name;
    }

    public void setElementName(String name) {
        this.name = name;
    }

    public CheckableElement getParent() {
        return parent;
    }

    /**
     * Always true here. CheckBoxCellEditor and ElementCellRenderer check it before toggling or
     * drawing a check box.
     */
    public boolean isEnabled() {
        return true;
    }
}
