/*
 * Window listener for a QuestionDialog: closing the window records CLOSED_OPTION as the option
 * pane's value and releases the question, and only the first focus gain selects the pane's initial
 * value.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

class OptionPaneWindowListener extends WindowAdapter {
    private boolean initialFocusDone = false;
    final QuestionDialog owner;

    OptionPaneWindowListener(final QuestionDialog scroller) {
        super();
        owner = scroller;
    }

    public void windowClosing(final WindowEvent we) {
        owner.optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
        owner.releaseQuestion();
    }

    public void windowGainedFocus(final WindowEvent we) {
        if (!initialFocusDone) {
            owner.optionPane.selectInitialValue();
            initialFocusDone = true;
        }
    }
}
