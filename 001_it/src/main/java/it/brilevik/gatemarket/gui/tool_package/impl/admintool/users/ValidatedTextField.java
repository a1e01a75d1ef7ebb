package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field whose document is always a LengthLimitedDocument.
 */
class ValidatedTextField extends JTextField {
    private final UserEditDialog dialog;

    /**
     * Width is the column count passed to JTextField.
     */
    ValidatedTextField(UserEditDialog dialog, int width) {
        super(width);
        this.dialog = dialog;
    }

    /**
     * Installs a new LengthLimitedDocument; the given document is ignored.
     */
    public void setDocument(Document doc) {
        // JTextField calls setDocument while constructing, so the length limit is in place from
        // the start.
        super.setDocument(new LengthLimitedDocument(this));
    }
}
