/*
 * Provides a text field capped at maxChars characters, where the default of Integer.MAX_VALUE
 * means no cap. Typed keys are checked by MaxLengthKeyListener, while setText, setToolTipText and
 * paste cut longer text down to the cap. A focus listener selects the whole text whenever the
 * field gains focus. Constructors apply their text while the cap is still the default, so
 * setMaxChars only affects text that comes later.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A textfield with a configurable maximum number of characters. Beeps when typing past the maximum; longer text that is set or pasted is truncated.
 *
 */

public class LimitedTextField extends JTextField {
    private static final int DEFAULT_MAX_DIGITS = Integer.MAX_VALUE;

    int maxChars = DEFAULT_MAX_DIGITS;

    /**
     * Used by MaxLengthKeyListener to beep when it rejects a key.
     */
    Toolkit toolkit = Toolkit.getDefaultToolkit();

    public LimitedTextField() {
        addKeyListener(new MaxLengthKeyListener(this));
        addListeners();
    }

    public LimitedTextField(String text) {
        addKeyListener(new MaxLengthKeyListener(this));
        addListeners();

        if (text != null) {
            setText(text);
            setToolTipText(text);
        }
    }

    public LimitedTextField(int columns) {
        addKeyListener(new MaxLengthKeyListener(this));
        addListeners();

        // Negative column counts are skipped, since setColumns rejects them with an exception.
        if (columns >= 0)
            setColumns(columns);
    }

    public LimitedTextField(String text, int columns) {
        addKeyListener(new MaxLengthKeyListener(this));
        addListeners();

        if (text != null) {
            setText(text);
            setToolTipText(text);
        }

        if (columns >= 0)
            setColumns(columns);
    }

    public LimitedTextField(Document doc, String text, int columns) {
        addKeyListener(new MaxLengthKeyListener(this));
        addListeners();

        // A supplied document replaces the default one before the text is set, so the text goes
        // into it.
        if (doc != null)
            setDocument(doc);

        if (text != null) {
            setText(text);
            setToolTipText(text);
        }

        if (columns >= 0)
            setColumns(columns);
    }

    // ---------------------------------------------------------------- add listeners

    /**
     * This is our hook to add listeners to the JTextFields so that we can do things like selectAll on a focus gained.
     */
    private void addListeners() {
        addFocusListener(new SelectAllOnFocusListener(this));
    }

    public int getMaxChars() {
        return maxChars;
    }

    /**
     * Lowering the cap does not cut existing text; only later typing, setText or paste checks it.
     */
    public void setMaxChars(int maxChars) {
        this.maxChars = maxChars;
    }

    public void paste() {
        // The pasted result is sent back through setText to trim it; with a cap of 5 and the caret
        // at the end, pasting "defgh" into "abc" leaves "abcde".
        super.paste();
        setText(this.getText());
    }

    public void setText(String text) {
        // null clears the field instead of being passed on.
        if (text == null)
            super.setText("");
        else {
            if (text.length() > maxChars)
                text = text.substring(0, maxChars);

            super.setText(text);
        }
    }

    public void setToolTipText(String text) {
        if (text == null)
            super.setToolTipText(null);
        else {
            // The tooltip is trimmed the same way, so with a cap of 3, "abcdef" shows as "abc".
            if (text.length() > maxChars)
                text = text.substring(0, maxChars);
            super.setToolTipText(text);
        }
    }

}
