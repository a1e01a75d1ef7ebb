package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * FocusEditorTask.<br>
 * Scrolls the table to the bottom and gives focus to the text editor.
 */
class FocusEditorTask implements Runnable {

    final TableCellEditor editor;

    /**
     * Owner.
     */
    final TableHost owner;

    FocusEditorTask(TableHost owner, TableCellEditor editor) {
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void run() {
        // Assumes the owner's panel and its scrollTable are set before this task runs.
        JScrollBar bar = this.owner.panel.scrollTable.getVerticalScrollBar();
        if (bar != null) {
            bar.setValue(bar.getMaximum());
        }

        // Let editor take focus.
        JTextField tf = (JTextField) ((DefaultCellEditor) this.editor).getComponent();
        tf.requestFocus();
        tf.setCaretPosition(0);
    }
}
