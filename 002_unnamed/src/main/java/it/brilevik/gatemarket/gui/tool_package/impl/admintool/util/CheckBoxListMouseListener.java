/*
 * Toggles the JCheckBox under a mouse press in a check-box list and repaints.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;

class CheckBoxListMouseListener extends MouseAdapter {

    final CheckBoxList list;

    CheckBoxListMouseListener(CheckBoxList list) {
        this.list = list;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        JList list = (JList) e.getSource();
        int index = list.locationToIndex(e.getPoint());
        // locationToIndex gives the nearest cell even for a press below the last one, so the
        // bounds test keeps such presses from toggling; nothing toggles while the list has no
        // selection.
        if (list.getSelectedIndex() != -1 && list.getCellBounds(index, index).contains(e.getPoint())) {
            JCheckBox item = (JCheckBox) list.getModel().getElementAt(index);
            item.setSelected(!item.isSelected());
            list.repaint();
        }
    }
}
