/*
 * Renderer for lists whose elements are JCheckBox objects: it restyles the element itself with the
 * list's selection colors, enabled state and the admin tool font and returns it, so the check
 * state lives in the model elements and the listeners toggle them directly.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolConstants;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class CheckBoxListRenderer implements ListCellRenderer {

    final CheckBoxList list;

    protected CheckBoxListRenderer(CheckBoxList list) {
        this.list = list;
    }

    public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected,
            boolean cellHasFocus) {

        JCheckBox checkbox = (JCheckBox) value;
        checkbox.setBackground((isSelected)
                ? list.getSelectionBackground()
                : list.getBackground());
        checkbox.setForeground((isSelected)
                ? list.getSelectionForeground()
                : list.getForeground());
        checkbox.setEnabled(list.isEnabled());
        checkbox.setFont(AdminToolConstants.DEFAULT_FONT);
        checkbox.setFocusPainted(false);
        checkbox.setBorderPainted(true);
        // Selected rows get the look-and-feel focus border; the others get
        // CheckBoxList.noFocusBorder.
        checkbox.setBorder((isSelected)
                ? UIManager.getBorder("List.focusCellHighlightBorder")
                : CheckBoxList.noFocusBorder);
        return checkbox;
    }
}
