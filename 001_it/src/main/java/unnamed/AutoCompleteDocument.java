/*
 * Backs the text editor of an auto-completing combo box, taking every edit from the owner's flags
 * and item list. When the owner's ignoreEdits flag is set, removals and insertions are dropped.
 * With auto-complete on, a removal deletes nothing and only moves the caret. An insertion is
 * applied first, and then the whole text is matched by prefix against the item list. A hit selects
 * that item and shows its display text. A miss in strict mode restores the selected item's text,
 * or the first item's, and gives error feedback.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Just a PlainDocument that specializes on key-handling and editing of a combo-box.
 */
public class AutoCompleteDocument extends PlainDocument {

    final AutoCompleteComboBox2 owner;

    protected AutoCompleteDocument(AutoCompleteComboBox2 comboBox) {
        owner = comboBox;
    }

    /**
     * With auto-complete on, nothing is deleted: the caret steps back one place when
     * backspaceShifts is set and the offset is above zero. At offset 0 the call only gives error
     * feedback and leaves the caret at 0.
     */
    public void remove(int offsetArg, int length) throws BadLocationException {
        int offs = offsetArg;

        // Lets the owner rewrite the text through its own calls without this document reacting to
        // those edits.
        if( owner.ignoreEdits )
            return;
        
        if (owner.autoCompleteEnabled) {
            if (offs > 0) {
                if( owner.backspaceShifts )
                    offs--;
            } else {
                javax.swing.UIManager.getLookAndFeel().provideErrorFeedback(owner.feedbackComponent);
            }
            owner.moveCaret(offs);
        } else {
            super.remove(offs, length);
        }
    }

    public void insertString(int offset, String str, AttributeSet aset) throws BadLocationException {

        if( owner.ignoreEdits )
            return;
        
        super.insertString(offset, str, aset);

        // Plain, non-strict editing keeps the inserted text exactly as typed.
        if (!owner.isAutoCompleting()  &&  !owner.isStrict()) {
            return;
        }

        // get list of possible completions
        String enteredText = getText(0, getLength());
        // The match uses the whole current text, not only the inserted string; -1 means no item
        // starts with it.
        int pos = owner.getItemList().indexOfPrefix( enteredText);

        if (pos != -1) { 
            // got a hit; select it, show its text and place the caret
            Object item = owner.getItemList().getElementAt(pos);
            owner.setSelectedItem(item);

            String selectedItem = owner.getItemList().toDisplayText(item);
            setText(selectedItem);
            
            // The owner works out the caret from where and what was typed and from the completed
            // text, so the untyped tail can follow the caret.
            int newCaret = owner.computeCaret(offset, str, selectedItem, enteredText);
            owner.moveCaret(newCaret);
            
        } else if (owner.isStrict()) {
            // no matches with this key; revert.
            pos = owner.getItemList().getSelectedIndex();
            // With nothing selected and a non-empty list, the first item becomes the fallback
            // text. An empty list leaves pos at -1, and the rejected insertion stays in place.
            if (pos == -1  &&  owner.getItemList().getElementCount() > 0) {
                pos = 0;
                owner.getItemList().selectIndex(0, false);
            }
            if (pos != -1) {
                Object item = owner.getItemList().getElementAt(pos);
                // currentCaret + str.length() works back to offset, so the caret ends just before
                // the rejected text. Typing "x" at offset 3 puts the caret at 3.
                int currentCaret = offset - str.length();
                javax.swing.UIManager.getLookAndFeel().provideErrorFeedback(owner.feedbackComponent);

                String selectedItem = owner.getItemList().toDisplayText(item);
                setText(selectedItem);
                
                owner.moveCaret( currentCaret + str.length());
            }
        }
    }

    // One case replaces whole, other only as much as typed so far
    protected void setText(String selectedItem) {
        try {
            if (owner.isReplaceWhole()) {
                super.remove( 0, getLength());
                super.insertString(0, selectedItem, null);
            } else {
                String curItem = super.getText(0, getLength());
                // n starts at the shorter length and drops by one while the first n characters
                // differ, ignoring case. For "abx" and "abcd", n goes 3 to 2, "ab" matches, and
                // "cd" is appended. The result is "abcd", with the typed case kept in the shared
                // prefix. Once n is 0 the prefixes are equal, so n cannot go below zero.
                int n = curItem.length() <= selectedItem.length() ? curItem.length() : selectedItem.length();
                for (int i = 0; i < curItem.length(); i++) {
                    if (!curItem.substring(0, n).equalsIgnoreCase(selectedItem.substring(0, n))) {
                        n--;
                    }
                }
                super.remove(n, (getLength() - n));

                super.insertString(n, selectedItem.substring(n), null);
            }
        } catch (BadLocationException ex) {
            // A bad offset here comes only from the computed ranges, so it is rethrown unchecked
            // with just the message text.
            throw new RuntimeException(ex.toString());
        }
    }
}
