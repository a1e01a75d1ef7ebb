package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a strategy class in a list or combo box: its name, with the icon of its lock state. */
public class ClassCellRenderer extends DefaultListCellRenderer {

    private final ToolIdentifier toolId;

    public ClassCellRenderer(ToolIdentifier toolId) {
        this.toolId = toolId;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof StgyClass) {
            setIcon(((StgyClass) value).getIcon(toolId));
        }
        return this;
    }
}
