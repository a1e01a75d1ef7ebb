/*
 * Forwards focus gained and lost events to the matching onFocusGained and onFocusLost handlers of
 * the FocusTarget it wraps.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusTargetFocusListener implements FocusListener {

    final FocusTarget target;

    FocusTargetFocusListener(FocusTarget target) {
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
