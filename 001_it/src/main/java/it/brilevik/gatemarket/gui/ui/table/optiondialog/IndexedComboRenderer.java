/*
 * Shows combo entries that are stored as numeric strings by displaying the label at that position
 * in values. An entry that does not parse as an integer shows blank text.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;


class IndexedComboRenderer extends BasicComboBoxRenderer {

    String values[];

    public IndexedComboRenderer(String[] values) {
        this.values = values;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object index, int row, boolean isSelected, boolean cellHasFocus) {
        try {
            // The entry is cast to String and used as an array index: "2" shows values[2].
            int i = Integer.parseInt((String) index);
            return super.getListCellRendererComponent(list, values[i], row, isSelected, cellHasFocus);
        } catch (NumberFormatException e) {
            setText("");
        }
        return this;
    }


}
