/*
 * Password field that selects its whole content on focus gain while remembering the earlier caret
 * offset; restoreCaret puts the caret back there, but only during the 300 ms after the gain. The
 * focus listener calls onFocusGained and onFocusLost, and mouse and key listeners are attached as
 * well. focusNextComponent hands focus to whatever the window's traversal policy puts after this
 * field.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JPasswordField;
import javax.swing.Timer;
import javax.swing.text.Document;

public class SelectAllPasswordField extends JPasswordField {

    int caretPosition;
    /**
     * Set on focus gain and cleared by the timer, by focus loss or by a restoreCaret that acted.
     */
    boolean focusGain;
    /** Clears focusGain on the event thread 300 ms after the last focus gain. */
    private final Timer focusGainTimer = new Timer(300, e -> onFocusLost());

    public SelectAllPasswordField() {
        this(null, null, 0);
    }

    public SelectAllPasswordField(int columns) {
        this(null, null, columns);
    }

    public SelectAllPasswordField(String text) {
        this(null, text, 0);
    }

    public SelectAllPasswordField(String text, int columns) {
        this(null, text, columns);
    }


    public SelectAllPasswordField(Document doc, String txt, int columns) {
        super(doc, txt, columns);
        focusGainTimer.setRepeats(false);

        addFocusListener(new PasswordFieldFocusListener(this));
        addMouseListener(new PasswordFieldMouseListener(this));
        addKeyListener(new PasswordFieldKeyListener(this));
    }

    final void restoreCaret() {
        if(focusGain) {
            setSelectionStart(caretPosition);
            setSelectionEnd(caretPosition);
            focusGain = false;
        }
    }

    final void onFocusLost() {
        focusGain = false;
    }

    final void onFocusGained() {
        caretPosition = getCaretPosition();
        String text = new String(getPassword());
        setSelectionStart(0);
        // The selection end is the password's length; with five characters the selection runs from
        // 0 to 5.
        setSelectionEnd(text.length());
        focusGain = true;
        // The timer clears the flag 300 ms later, which ends the window in which restoreCaret
        // applies; each focus gain restarts it.
        focusGainTimer.restart();
    }

    final void focusNextComponent() {
        Container top = getTopLevelAncestor();
        // The field must sit in a window, since top would otherwise be null.
        FocusTraversalPolicy policy = top.getFocusTraversalPolicy();
        Component component = policy.getComponentAfter(top, this);

        if(component != null) {
            component.requestFocus();
        }
    }
}
