package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document for an editable combo box that completes typed text to the first matching item.
 */
public class ComboTextDocument extends PlainDocument {
	
    JComboBox comboBox;
    ComboBoxModel model;
    JTextComponent editor;
    // flag to indicate if setSelectedItem has been called
    // subsequent calls to remove/insertString should be ignored
    boolean selecting = false;
	
	public ComboTextDocument(JComboBox anyComboBox) {
		comboBox = anyComboBox;
		model = comboBox.getModel();
		editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
		comboBox.addActionListener(new AutoCompleteListener(this));
	}

	/* (non-Javadoc)
	 * @see javax.swing.text.PlainDocument#remove(int, int)
	 */
	public void remove(int offs, int len) throws BadLocationException {
		// return immediately when selecting an item
		if (selecting) return;
		super.remove(offs, len);
	}

	/* (non-Javadoc)
	 * @see javax.swing.text.PlainDocument#insertString(int, java.lang.String, javax.swing.text.AttributeSet)
	 */
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		// return immediately when selecting an item
		if (selecting) return;

		// After each insert the whole text is matched again, and the document is replaced by the
		// match with the untyped tail selected.
		super.insertString(offs, str, a);
		// obtain String that's currently in Document
		String currentText = getText(0, getLength());
		// look for an item matching the current text
		Object selected = findMatch(currentText);
		if (selected != null) {
			// The selecting flag keeps the model's resulting editor update from re-entering insert
			// and remove.
			setSelectedItem(selected);
		} else {
			selected = comboBox.getSelectedItem();			
			// With no match, the current selection's text is put back and offs is adjusted so the
			// selection starts where the typed text began.
			offs = offs - str.length();
		}		
		if (selected != null) {
			// replace the Document content with the selected item
			setText(selected.toString());
			// select added text 
			selectFrom(offs + str.length());
		}
	}
	
	/**
	 * Uses super so the selecting guard and the matching are bypassed.
	 */
	private void setText(String text) throws BadLocationException{
		// remove all text and insert the completed string
		super.remove(0, getLength());
		super.insertString(0, text, null);
}
    
    // select the completed part of the text
    final void selectFrom(int offs) {
        editor.setSelectionStart(offs);
        editor.setSelectionEnd(getLength());
    }

    // set the selected item in the combo box
    private void setSelectedItem(Object selected) {
        selecting = true;
        model.setSelectedItem(selected);
        selecting = false;
    }

    // iterate over the combo box items looking for a match
    // with the current String in the document. If a match is
    // found, return it, otherwise return null.
    private Object findMatch(String str) {
        // First, check the selected item
        Object current = model.getSelectedItem();
        // The current selection is preferred, so typing keeps it while it still matches.
        if (current != null && startsWithIgnoreCase(current.toString(), str)) {
            return current;
        } else {
            // iterate over all items
            for (int i = 0, n = model.getSize(); i < n; i++) {
                Object item = model.getElementAt(i);
                // current item starts with the pattern?
                if (startsWithIgnoreCase(item.toString(), str)) {
                    return item;
                }
            }
        }
        // no item starts with the pattern => return null
        return null;
    }

    // checks if str1 starts with str2 - ignores case
    private boolean startsWithIgnoreCase(String str1, String str2) {
        // Case is ignored by upper-casing both strings.
        return str1.toUpperCase().startsWith(str2.toUpperCase());
    }

}
