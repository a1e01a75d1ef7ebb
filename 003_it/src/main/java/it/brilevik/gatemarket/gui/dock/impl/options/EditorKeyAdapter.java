package it.brilevik.gatemarket.gui.dock.impl.options;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;

/**
 * A custom key adapter. This implementation stops the editing of a cell on
 * Enter or Tab, cancels it on Escape and consumes the other typed keys.
 * */
class EditorKeyAdapter extends KeyAdapter {

    final DefaultCellEditor editor;

    final ShortcutsTabbedPane pane;

    /**
     * @param pane
     *            The parent tabbed pane.
     * @param editor
     *            The editor used in the cell
     * */
    EditorKeyAdapter(ShortcutsTabbedPane pane, DefaultCellEditor editor) {

        super();

        this.pane = pane;
        this.editor = editor;

    }

    /**
     * {@inheritDoc}
     *
     * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
     * */
    @Override
    public void keyTyped(KeyEvent e) {

        // Only Enter or Tab without modifiers commit the edit; with a modifier they are consumed
        // like other keys.
        if ((e.getKeyChar() == '\n' || e.getKeyChar() == '\011')
                && !e.isAltDown() && !e.isAltGraphDown()
                && !e.isControlDown() && !e.isMetaDown() && !e.isShiftDown()) {

            this.editor.stopCellEditing();

        } else {

            // Escape without modifiers cancels the edit and restores the value the cell held
            // before.
            if (e.getKeyChar() == 27 && !e.isAltDown()
                    && !e.isAltGraphDown() && !e.isControlDown()
                    && !e.isMetaDown() && !e.isShiftDown()) {

                this.editor.cancelCellEditing();

            } else {

                e.consume();

            }

        }

    }

}
