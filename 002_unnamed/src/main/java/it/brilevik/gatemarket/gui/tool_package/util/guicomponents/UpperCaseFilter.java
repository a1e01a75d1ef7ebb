/*
 * Document filter that upper-cases every inserted or replacing string before it reaches the
 * document.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A filter for text input which converts the entered text to upper case.
 */
class UpperCaseFilter extends DocumentFilter {
    UpperCaseFilter(EditableComboBox editableComboBox) {
        this.owner = editableComboBox;
    }

    final EditableComboBox owner;

    @Override
    public void insertString(DocumentFilter.FilterBypass fb, int off, String str, AttributeSet attr)
            throws BadLocationException {

        super.insertString(fb, off, str.toUpperCase(), attr);
    }

    @Override
    public void replace(DocumentFilter.FilterBypass fb, int off, int len, String str, AttributeSet attr)
            throws BadLocationException {

        // Also reached by typing over a selection and by replacing the whole text, so those paths
        // are upper-cased too.
        super.replace(fb, off, len, str.toUpperCase(), attr);
    }
}
