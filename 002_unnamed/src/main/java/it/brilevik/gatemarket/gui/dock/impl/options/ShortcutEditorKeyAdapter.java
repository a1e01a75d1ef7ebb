/*
 * Key handler on the shortcut text field that ends or cancels the table edit from typed
 * characters.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;

/**
 * Stops editing on Enter or Tab and cancels it on Escape, all without modifiers.
 */
class ShortcutEditorKeyAdapter extends KeyAdapter {
    final DefaultCellEditor cellEditor;
    final ShortcutsTabbedPane pane;
    
    ShortcutEditorKeyAdapter(ShortcutsTabbedPane pane, DefaultCellEditor editor) {
    	this.pane = pane;
        cellEditor = editor;
    }
    
    @Override
    public void keyTyped(KeyEvent e) {
        // Enter or Tab with no modifier stops editing, which goes through the delegate's
        // validation and may be vetoed.
        boolean ok = (e.getKeyChar() == '\n' || e.getKeyChar() == '\t') && (e.isAltDown() || e.isAltGraphDown() || e.isControlDown() || e.isMetaDown() || e.isShiftDown()) == false;

        if (ok == true) {
            cellEditor.stopCellEditing();
        } else {
            // Escape with no modifier discards the edit.
            if (e.getKeyChar() == KeyEvent.VK_ESCAPE && (e.isAltDown() || e.isAltGraphDown() || e.isControlDown() || e.isMetaDown() || e.isShiftDown()) == false) {
                cellEditor.cancelCellEditing();
            } else {
            	// Every other typed character is consumed so it is never inserted into the field
            	// as text.
            	e.consume();
            }
        }
    }
}
