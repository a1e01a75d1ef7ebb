package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.table.TableCellEditor;

/** A type, mandatory or changeable cell takes its value at once: its editing stops as it starts. */
class EditorStopper implements Runnable {
    final ParamTableListener listener;
    final TableCellEditor editor;

    EditorStopper(ParamTableListener listener, TableCellEditor editor) {
        this.listener = listener;
        this.editor = editor;
    }

    public void run() {
        if (listener.paramsPanel.table.getEditingColumn() > 0) {
            editor.stopCellEditing();
        }
    }
}
