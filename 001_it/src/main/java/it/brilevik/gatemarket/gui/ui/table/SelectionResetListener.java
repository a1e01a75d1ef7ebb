/*
 * On any action event, selects index 0 in the combo editor unless the editor's selecting flag is
 * set.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionResetListener implements ActionListener {

    final FilterPanel filterPanel;
    final ComboEditor editor;

    SelectionResetListener(ComboEditor editor, FilterPanel filterPanel) {
        this.editor = editor;
        this.filterPanel = filterPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!editor.selecting)
            editor.select(0);
    }
}
