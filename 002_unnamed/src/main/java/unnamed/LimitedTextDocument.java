package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text model that rejects any insert that would exceed maxlength, can upper-case input, and can
 * require the inserted piece to match a pattern.
 */
class LimitedTextDocument extends PlainDocument {
    private int maxlength;
    private boolean uppercase;
    private String regexp;

    final TransactionReportPanel panel;
    LimitedTextDocument( TransactionReportPanel panel, int maxlength){ super(); this.panel = panel; this.maxlength = maxlength; uppercase = false; regexp = null;}
    LimitedTextDocument( TransactionReportPanel panel, int maxlength, boolean uppercase){ super(); this.panel = panel; this.maxlength = maxlength; this.uppercase = uppercase; regexp = null;}
    LimitedTextDocument( TransactionReportPanel panel, int maxlength, String regexp){ super(); this.panel = panel; this.maxlength = maxlength; uppercase = false; this.regexp = regexp; }
    LimitedTextDocument( TransactionReportPanel panel, int maxlength, boolean uppercase, String regexp){ super(); this.panel = panel; this.maxlength = maxlength; this.uppercase = uppercase; this.regexp = regexp;}


    /**
     * An insert is dropped whole, not truncated: with maxlength 5 and 3 chars present, a 3-char
     * paste adds nothing.
     */
    @Override
    public void insertString(int offset, String insertedString, AttributeSet a) throws BadLocationException {
        //return maximum maxlength  number of chars
        //if uppercase, changes lowercase to uppercase
        //if regexp defined, accepts only string matching regexp

        if ( getLength() + insertedString.length() > maxlength) {
            //too long
        }
        else {
            //the regexp is checked against the text as it will be stored
            String text = uppercase ? insertedString.toUpperCase() : insertedString;

            // The pattern is checked per inserted piece, not against the whole resulting text, so
            // a paste must match on its own.
            if( regexp != null ) {
                if( text.matches( regexp)) super.insertString(offset, text, a);
            }
            else super.insertString(offset, text, a);
        }
    }
}
