/*
 * Toggles the selected JCheckBox of a check-box list when Enter is released, then repaints the
 * list.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;

class CheckBoxListKeyListener extends KeyAdapter {

    final CheckBoxList list;

    CheckBoxListKeyListener(CheckBoxList list) {
        this.list = list;
    }

    @Override
    public void keyReleased(java.awt.event.KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ENTER) {
            return;
        }
        JList list = (JList) e.getSource();
        // An index of -1 means nothing is selected and Enter does nothing; the element at the
        // index must be a JCheckBox.
        int index = list.getSelectedIndex();
        if (index != -1) {
            JCheckBox item = (JCheckBox) list.getModel().getElementAt(index);
            item.setSelected(!item.isSelected());
            list.repaint();
        }
    }
}
