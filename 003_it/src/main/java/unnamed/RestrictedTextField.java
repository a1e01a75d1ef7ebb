package unnamed;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.styles.RoundedBalloonStyle;
import net.java.balloontip.utils.TimingUtils;

/**
 * Limit the text a user can type to exclude certain characters, i.e. ; and =
 * When the user types such a character, a tooltip is shown
 */
public class RestrictedTextField extends JTextField implements FocusListener {
    /**
     * The document filter to use.
     */
    private DocumentFilter documentFilter;

    /**
     * The balloon tip.
     */
    private BalloonTip balloonTip;

    public RestrictedTextField() {
        super();
    }

    public RestrictedTextField(String text) {
        super(text);
    }

    public RestrictedTextField(int columns) {
        super(columns);
    }

    public RestrictedTextField(String text, int columns) {
        super(text, columns);
    }

    public RestrictedTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

    @Override
    public void setDocument(Document doc) {
        // Throws ClassCastException if the document is not an AbstractDocument. The filter is
        // created lazily because the superclass constructor calls this before field initializers
        // run.
        super.setDocument(doc);
        ((AbstractDocument) doc).setDocumentFilter(getDocumentFilter());
    }

    /**
     * Gets the document filter.
     *
     * @return the document filter
     */
    private DocumentFilter getDocumentFilter() {
        if (documentFilter == null) {
            documentFilter = new InvalidCharFilter(this);
        }
        return documentFilter;
    }

    /**
     * Check for invalid characters.
     *
     * @param toTest the text to test
     * @return true if it contains any of the invalid chars ;=
     */
    final boolean checkInvalidChars(String toTest) {
        // Beeps on invalid input. Only one balloon is shown at a time; a new one appears only
        // after the previous one has been hidden.
        boolean invalid = toTest != null
          && (toTest.contains(";") || toTest.contains("="));
        if (invalid) {
            Toolkit.getDefaultToolkit().beep();
            if (balloonTip == null) {
                // The listener is added again with each new balloon, so focusLost may run more
                // than once per loss; hideBalloonTip tolerates this.
                addFocusListener(this);
                balloonTip = getBalloonTip();
                TimingUtils.showTimedBalloon(balloonTip, 3000, new HideBalloonAction(this));
            }
        } else {
            // Any valid edit also hides a balloon that is currently shown.
            hideBalloonTip();
        }
        return invalid;
    }

    /**
     * Also called by the timer and on focus loss, and it is a no-op once the balloon is gone.
     */
    final void hideBalloonTip() {
        if (balloonTip != null) {
            balloonTip.setVisible(false);
            balloonTip = null;
        }
    }

    private BalloonTip getBalloonTip() {
        JLabel content = new JLabel("<html><center><font size=2>This field cannot contain any of the following characters:<br>; =</font></html>");
        content.setForeground(getForeground());
        return new BalloonTip(this, content, new RoundedBalloonStyle(0, 0, getBackground(), UIManager.getColor("activeCaption")), false);
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        hideBalloonTip();
    }
}
