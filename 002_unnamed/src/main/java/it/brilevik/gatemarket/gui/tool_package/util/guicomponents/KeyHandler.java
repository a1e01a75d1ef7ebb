/*
 * Key listener on the combo's editor that refilters the list after each character key and turns
 * ENTER either into committing the popup's selection or into a confirmation sent to the callback.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class KeyHandler implements KeyListener {
    private boolean pendingEnter;

    KeyHandler(AutoCompleteComboBox tscb) {
        owner = tscb;
        this.pendingEnter = false;
    }

    final AutoCompleteComboBox owner;
    @Override
    public void keyTyped(KeyEvent event) {
        // Suppress typed enters
        if (event.getKeyChar() == '\n') {
            event.consume();
        }
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Capture all enters, we need to wait for the release if the popup is visible so we can
        // choose the selection
        if (event.getKeyChar() == '\n') {
            if (owner.isPopupVisible()) {
                // The release handler reads this flag, not the popup state, to choose between
                // committing and confirming; it is cleared only there.
                pendingEnter = true;
            }
            // Consumed whether or not the popup is open, so the combo's default ENTER handling
            // does not run.
            event.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent event) {

        char ch = event.getKeyChar();
        String text = null;

        // Keys without a character are ignored

        if (ch == KeyEvent.CHAR_UNDEFINED) {
            return;
        }
        else if (ch == '\n') {
            if (pendingEnter) {
                pendingEnter = false;
                commitSelection();
                return;
            }
            else {
                notifyEnter();
                return;
            }
        }
        // Every other released key, backspace included, refilters on the editor's whole current
        // text and shows the popup.
        text = ((JTextField) owner.getEditor().getEditorComponent()).getText();
        owner.updateFilter(text, true);
    }

    private void notifyEnter() {
        if (owner.listener != null) {
            owner.listener.onSelectionConfirmed(null, null);
        }
    }

    private void commitSelection() {
        // A null item makes applySelection take the model's selected item, or its first element,
        // upper-cased.
        owner.applySelection(false, null);
        owner.hidePopup();
    }
}
