package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document used for auto-suggestion. To customize the behavior extend this class and override {@link #remove} and
 * {@link #insertString}.
 */
public class AutoCompletionDocument extends PlainDocument {

    final AutoCompletion autoCompletion;

    /**
     * @param autoCompletion
     */
    protected AutoCompletionDocument(AutoCompletion autoCompletion) {
        this.autoCompletion = autoCompletion;
    }

    /**
     * @param offset
     * @param len
     * @exception BadLocationException
     */
    @Override
    public void remove(int offset, int len) throws BadLocationException {
        // return immediately when selecting an item
        if (autoCompletion.settingSelection) {
            // Programmatic selection changes must not alter the typed text.
            return;
        }
        // perform deletion
        if (autoCompletion.deleting) {
            // Backspace never removes characters; it only moves the caret back and leaves the tail
            // selected. Example: "Milano" with "ano" selected arrives as offset 3; hadSelection
            // moves it to 2, which selects "lano".
            if (offset > 0) {
                // deletion didn't begin at text start
                if (autoCompletion.hadSelection) {
                    --offset;
                }
            } else {
                // deletion at text start
                FocusHelper.requestFocus(autoCompletion.textComponent);
            }
            autoCompletion.moveCaretTo(offset);
        } else {
            super.remove(offset, len);
        }
    }

    /**
     * @param offset
     * @param str
     * @param attrSet
     * @exception BadLocationException
     */
    @Override
    public void insertString(int offset, String str, AttributeSet attrSet) throws BadLocationException {
        // return immediately when selecting an item
        if (autoCompletion.settingSelection) {
            return;
        }
        // insert the string into the document
        super.insertString(offset, str, attrSet);
        // lookup and select a matching item
        if (autoCompletion.isInKeyPress() || autoCompletion.isAutoSuggest()) {
            // The first item whose text starts with the full content replaces it, and the
            // completed rest stays selected.
            String text = getText(0, getLength());
            int index = autoCompletion.getCompleter().findPrefixIndex(text);
            if (index != -1) {
                Object item = autoCompletion.getCompleter().getElementAt(index);
                autoCompletion.setSelectedItem(item);
                String newText = autoCompletion.getCompleter().convertToText(item);
                setText(newText);
                autoCompletion.moveCaretTo(autoCompletion.computeCaretPosition(offset, str, newText, text));
            } else {
                // With no prefix match, the text goes back to the selected item, or to the first
                // item if none is selected. This rejects the typed character.
                if (autoCompletion.isAutoSuggest()) {
                    int selected = autoCompletion.getCompleter().getSelectedIndex();
                    if (selected == -1 && autoCompletion.getCompleter().getElementCount() > 0) {
                        selected = 0;
                        autoCompletion.getCompleter().selectIndex(0, false);
                    }
                    if (selected != -1) {
                        Object selectedItem = autoCompletion.getCompleter().getElementAt(selected);
                        // pos + str.length() equals offset, so the caret goes back to where the
                        // insert began.
                        int pos = offset - str.length();
                        FocusHelper.requestFocus(autoCompletion.textComponent);
                        setText(autoCompletion.getCompleter().convertToText(selectedItem));
                        autoCompletion.moveCaretTo(pos + str.length());
                    }
                }
            }
        }
    }

    /**
     * Clears the document and inserts the given text.
     * 
     * @param text
     */
    protected void setText(String text) {
        try {
            // With replaceWholeText off, the prefix the user typed keeps its casing. Example: old
            // "mil" and new "Milano" give "milano", because only "ano" is inserted.
            if (autoCompletion.isReplaceWholeText()) {
                super.remove(0, getLength());
                super.insertString(0, text, null);
            } else {
                String oldText = super.getText(0, getLength());
                int index = oldText.length() <= text.length() ? oldText.length() : text.length();

                // index shrinks until both prefixes match ignoring case. It stops at 0 at the
                // latest, since empty prefixes always match.
                for (int i = 0; i < oldText.length(); i++) {
                    if (!oldText.substring(0, index).equalsIgnoreCase(text.substring(0, index))) {
                        index--;
                    }
                }
                super.remove(index, getLength() - index);
                super.insertString(index, text.substring(index), null);

            }

        } catch (BadLocationException e) {
            // BadLocationException is rethrown unchecked, carrying only its message text.
            throw new RuntimeException(e.toString());
        }
    }
}
