/*
 * Key listener for the shortcut field. Enter or Tab with no modifier commits the cell edit, and
 * Escape with no modifier cancels it. Every other typed character is consumed, so it never reaches
 * the field's text.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;

class EditorKeyAdapter extends KeyAdapter {
    final DefaultCellEditor cellEditor;
    final ShortcutsTabbedPane pane ; 
    EditorKeyAdapter(ShortcutsTabbedPane keyBindingEditor, DefaultCellEditor cellEditor) {
        pane = keyBindingEditor ; 
        this.cellEditor = cellEditor;
    }
    
    /*
     * 
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent e) {
        // Any held modifier, even Shift alone, sends Enter or Tab to the consuming branch.
        if ((e.getKeyChar() == '\n' || e.getKeyChar() == '\t') && !e.isAltDown() && !e.isAltGraphDown()
                && !e.isControlDown() && !e.isMetaDown() && !e.isShiftDown()) {
            cellEditor.stopCellEditing();
        } else if (e.getKeyChar() == '\u001b' && !e.isAltDown() && !e.isAltGraphDown() && !e.isControlDown()
                && !e.isMetaDown() && !e.isShiftDown()) {
            cellEditor.cancelCellEditing();
        } else {
            e.consume();
        }
    }
}
