package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.text.ParseException;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The text of a LongSpinner: digits only (a leading minus when the minimum is below zero), never
 * above the maximum. While the spinner's commitByDocumentChk is set, each accepted change is
 * committed as typed.
 */
class ToolFrameListener extends PlainDocument {
    private final LongSpinner spinner;
    private final long minimum;
    private final long maximum;

    ToolFrameListener(LongSpinner spinner, Long minimum, int maximum) {
        this.spinner = spinner;
        this.minimum = minimum.longValue();
        this.maximum = maximum;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String text = new StringBuffer(getText(0, getLength())).insert(offs, str).toString();
        if (!isAllowed(text)) {
            return;
        }
        super.insertString(offs, str, a);
        commitLater();
    }

    @Override
    public void remove(int offs, int len) throws BadLocationException {
        super.remove(offs, len);
        commitLater();
    }

    /** an empty or partial text is allowed; a number only up to the maximum */
    private boolean isAllowed(String text) {
        String digits = text.startsWith("-") && minimum < 0 ? text.substring(1) : text;
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                return false;
            }
        }
        if (digits.length() == 0) {
            return true;
        }
        try {
            return Long.parseLong(text) <= maximum;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void commitLater() {
        if (!spinner.commitByDocumentChk) {
            return;
        }
        // after the change: the field must not be set while its document is changing
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    String text = getText(0, getLength());
                    if (text.length() == 0 || Long.parseLong(text) >= minimum) {
                        spinner.commitEdit();
                    }
                } catch (NumberFormatException e) {
                    // a lone minus: nothing to commit yet
                } catch (ParseException e) {
                    // not a value yet
                } catch (BadLocationException e) {
                    // the text changed meanwhile
                }
            }
        });
    }
}
