/*
 * Forwards focus gained and lost events to the SelectAllTextField's handlers, which select its
 * text and manage the focusGain flag.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectAllFocusListener implements FocusListener {

    final SelectAllTextField target;

    SelectAllFocusListener(SelectAllTextField target) {
        super();
        this.target = target;
    }

    @Override
    public void focusGained(FocusEvent e) {

        target.onFocusGained();
    }

    @Override
    public void focusLost(FocusEvent e) {

        target.onFocusLost();
    }
}
