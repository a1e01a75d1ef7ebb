package unnamed;

import java.awt.Toolkit;

import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The editor of an editable combo (customer codes, trader ids, clearing instructions, ...) whose
 * text field takes at most the length set with setMaxLength: an insertion that would pass it is
 * refused whole with a beep. With no length set (0) the text is not limited.
 */
public class ComboEditor2 extends BasicComboBoxEditor {

    private int maxLength;

    public ComboEditor2() {
        editor.setDocument(new PlainDocument() {
            @Override
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
                if (str == null) {
                    return;
                }
                if (maxLength > 0 && getLength() + str.length() > maxLength) {
                    Toolkit.getDefaultToolkit().beep();
                } else {
                    super.insertString(offs, str, a);
                }
            }
        });
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setColumns(int columns) {
        editor.setColumns(columns);
    }
}
