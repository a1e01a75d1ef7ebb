/*
 * Key listener that marks AutoCompletion as typing from each key press to its release. On Delete
 * it saves the text and, on release, keeps the remaining text only if the model still finds a
 * match, restoring the saved text otherwise; on Backspace it stores on the AutoCompletion whether
 * a selection existed.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyHandler extends KeyAdapter {
    private boolean deletePending;

    private String textBeforeDelete;

    final AutoCompletion autoCompletion;

    KeyHandler(AutoCompletion c) {
        super();
        autoCompletion = c;
    }

    public void keyPressed(KeyEvent event) {
        // Cleared on every press so it reflects only the latest key.
        autoCompletion.backspacePressed = false; 
        if (KeyEvent.VK_ESCAPE != event.getKeyCode()) {
            autoCompletion.setUserTyping(true);
        }
        switch (event.getKeyCode()) {
            
            // 127 is KeyEvent.VK_DELETE.
            case 127:
				if (autoCompletion.isAutoSuggest()) {
				    deletePending = true;
				    textBeforeDelete = autoCompletion.getEditorComponent2().getText();
				}
            	break; 
			case KeyEvent.VK_BACK_SPACE:
				if (autoCompletion.isAutoSuggest()) {
				    autoCompletion.backspacePressed = true; 
				    autoCompletion.hadSelection = (autoCompletion.getEditorComponent2().getSelectionStart() != autoCompletion.getEditorComponent2().getSelectionEnd()); 
				}
				
            	break; 
        }
    }

    public void keyReleased(KeyEvent event) {
        super.keyReleased(event);
        try {
            if (deletePending) {
                deletePending = false;
                String text = autoCompletion.getEditorComponent2().getText();
                int pos = autoCompletion.getModel().findIndex(text);
                if (pos != -1) {
                    if (text.length() == 0) {
                        autoCompletion.setSelectedItem(null);
                    } else {
                        // Example: after Delete the editor holds "ab" and the model matches "abc":
                        // the editor shows "abc" and the clamped caret selects from 2 to the end,
                        // the "c".
                        Object match = autoCompletion.getModel().getElementAt(pos);
                        autoCompletion.setSelectedItem(match);
                        autoCompletion.getEditorComponent2().setText(autoCompletion.getModel().getItemText(match));
                        autoCompletion.setCaretPositionClamped(text.length());
                    }
                } else if (autoCompletion.isAutoSuggest()) {
                    autoCompletion.getEditorComponent2().setText(textBeforeDelete);
                    event.consume();
                    FocusUtils.requestFocus(autoCompletion.editorComponent);
                }
            }
        }
        finally {
            // In finally so a failed lookup still ends the typing state; Escape never set it, so
            // it is left alone.
            if (KeyEvent.VK_ESCAPE != event.getKeyCode()) {
                autoCompletion.setUserTyping(false);
            }
        }
    }
}
