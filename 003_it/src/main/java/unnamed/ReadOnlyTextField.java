/*
 * Non-editable, transparent, borderless JTextField with a hidden caret, used by the About dialog
 * to show values that still can be selected and copied.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.text.Document;

class ReadOnlyTextField extends JTextField {
    final AboutDialog dialog;

    /**
     * Applies the preferred size and font after the base setup, and only when they are non-null.
     */
    public ReadOnlyTextField(AboutDialog dialog, Dimension prf_dim, Font fnt) {
        this(dialog);

        if (prf_dim != null) {
            setPreferredSize(prf_dim);
        }

        if (fnt != null) {
            setFont(fnt);
        }
    }

    public ReadOnlyTextField(AboutDialog dialog) {
        this(dialog, null, null, 0);
    }

    public ReadOnlyTextField(AboutDialog dialog, int columns) {
        this(dialog, null, null, columns);
    }

    public ReadOnlyTextField(AboutDialog dialog, String text) {
        this(dialog, null, text, 0);
    }

    public ReadOnlyTextField(AboutDialog dialog, String text, int columns) {
        this(dialog, null, text, columns);
    }

    /**
     * Every other constructor ends here; a null document lets JTextField create its default one.
     */
    public ReadOnlyTextField(AboutDialog dialog, Document doc, String text, int columns) {
        super(doc, text, columns);
        this.dialog = dialog;
        setOpaque(false);
        setEditable(false);
        setBorder(BorderFactory.createEmptyBorder());
        getCaret().setVisible(false);
    }

    /**
     * Moving the caret to 0 after each change makes a value wider than the field show from its
     * first character.
     */
    @Override
    public void setText(String t) {
        super.setText(t);
        setCaretPosition(0);
    }
}
