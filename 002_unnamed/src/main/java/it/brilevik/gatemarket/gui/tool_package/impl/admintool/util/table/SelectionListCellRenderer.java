/*
 * Renders combo box list entries with the default list text and icon handling, then swaps in the
 * admin tool's selection or default colours so the drop-down matches the table cells. ComboValue
 * uses it as its default renderer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;

public class SelectionListCellRenderer extends javax.swing.DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        JLabel result = null;
        // The superclass call sets the text, font and border before the colours are replaced.
        result = (JLabel) super.getListCellRendererComponent(list, value,
                index,
                isSelected,
                cellHasFocus);
        if (isSelected) {
            result.setBackground(AdminToolConstants.SELECTION_BACKGROUND);
            result.setForeground(AdminToolConstants.SELECTION_FOREGROUND);
        } else {
            result.setBackground(AdminToolConstants.background);
            result.setForeground(AdminToolConstants.foreground);
        }
        return result;
    }
}
