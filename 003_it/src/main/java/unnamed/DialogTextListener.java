/*
 * Keeps the checklist popup's select-all box and list enabled only while the watched document is
 * empty, reacting to every insert, removal or attribute change.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document Listener checking when users changed the text, both by keystrokes and by pasting
 */
class DialogTextListener implements DocumentListener {
    final CheckListPopup dialog;

    DialogTextListener(CheckListPopup dialog0) {
        dialog = dialog0;
    }

    @Override
    public void insertUpdate(DocumentEvent de) {
        updateButtonsState(de);
    }

    @Override
    public void removeUpdate(DocumentEvent de) {
        updateButtonsState(de);
    }

    @Override
    public void changedUpdate(DocumentEvent de) {
        updateButtonsState(de);
    }

    /**
     * The length comes from the event's document, so typing one character disables both controls
     * and deleting it again re-enables them.
     */
    private void updateButtonsState(DocumentEvent de) {
        if (de.getDocument().getLength() > 0) {
            dialog.selectAllBox.setEnabled(false);
            dialog.checkList.setEnabled(false);
        } else {
            dialog.selectAllBox.setEnabled(true);
            dialog.checkList.setEnabled(true);
        }
    }
}
