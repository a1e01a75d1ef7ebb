/*
 * Opens the combo box popup on any key press, but only while the combo box is displayable, meaning
 * it is part of a shown component hierarchy.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;

class ComboPopupKeyAdapter extends KeyAdapter {

    final FilterPanel filterPanel;
    final JComboBox comboBox;
    final ComboEditor editor;

    ComboPopupKeyAdapter(ComboEditor editor, FilterPanel filterPanel, JComboBox comboBox) {
        this.editor = editor;
        this.filterPanel = filterPanel;
        this.comboBox = comboBox;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (comboBox.isDisplayable())
            comboBox.setPopupVisible(true);
    }
}
