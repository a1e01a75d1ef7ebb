/*
 * Handles Delete and Backspace presses in the completion text component and repairs the text after
 * a Delete. keyPressed sets flags on the shared AutoCompletion (deleting, hadSelection,
 * inKeyPress) that AutoCompletionDocument reads while the edit runs. keyReleased then checks the
 * text left by a Delete against the completer and either selects the exact match or puts the
 * earlier text back.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handler (KeyListener) for key pressed/released events. (Ignores other keys.)
 */
class AutoCompletionKeyHandler extends KeyAdapter {
    /**
     * Set only on a Delete press while auto suggest is on, and cleared on the next release, so the
     * check runs once per Delete.
     */
    private boolean deletePending;

    /**
     * Text captured before the Delete edit, written back when the remaining text matches no
     * element.
     */
    private String textBeforeDelete;

    final AutoCompletion autoCompletion;

    AutoCompletionKeyHandler(AutoCompletion autoCompletion) {
        this.autoCompletion = autoCompletion;
    }

    /**
     * @param evt
     */
    @Override
    public void keyPressed(KeyEvent evt) {
        // Reset on every press so a Backspace flag never carries over into other keys' edits.
        autoCompletion.deleting = false;
        if (KeyEvent.VK_ESCAPE != evt.getKeyCode()) {
            autoCompletion.setInKeyPress(true);
        }
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_DELETE: {
                if (autoCompletion.isAutoSuggest()) {
                    deletePending = true;
                    textBeforeDelete = autoCompletion.getTextComponent().getText();
                }
                break;
            }
            case KeyEvent.VK_BACK_SPACE: {
                // handle backspace
                if (autoCompletion.isAutoSuggest()) {
                    autoCompletion.deleting = true;
                    // With a selection, AutoCompletionDocument.remove moves the caret one place
                    // further left, e.g. offset 3 becomes 2.
                    autoCompletion.hadSelection = autoCompletion.getTextComponent().getSelectionStart() != autoCompletion
                            .getTextComponent().getSelectionEnd();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * @param evt
     */
    @Override
    public void keyReleased(KeyEvent evt) {
        super.keyReleased(evt);
        try {
            if (deletePending) {
                deletePending = false;
                String text = autoCompletion.getTextComponent().getText();
                int atTextIndex = autoCompletion.getCompleter().findExactIndex(text);
                if (atTextIndex != -1) {
                    // Empty text that still matches passes null to setSelectedItem instead of
                    // rewriting the text.
                    if (text.length() == 0) {
                        autoCompletion.setSelectedItem(null);
                    } else {
                        Object atText = autoCompletion.getCompleter().getElementAt(atTextIndex);
                        autoCompletion.setSelectedItem(atText);
                        autoCompletion.getTextComponent().setText(autoCompletion.getCompleter().convertToText(atText));
                        // Keeps the caret where the user left it, e.g. at 2 after "ab".
                        autoCompletion.moveCaretTo(text.length());
                    }
                } else {
                    if (autoCompletion.isAutoSuggest()) {
                        autoCompletion.getTextComponent().setText(textBeforeDelete);
                        evt.consume();
                        FocusHelper.requestFocus(autoCompletion.textComponent);
                    }

                }
            }
        } finally {
            // The finally clears inKeyPress even if the check throws; Escape is skipped, as in
            // keyPressed.
            if (KeyEvent.VK_ESCAPE != evt.getKeyCode()) {
                autoCompletion.setInKeyPress(false);
            }
        }
    }
}
