package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/** Turns the dialog's OK off while the number typed is out of the levels' range. */
class LevelsOutRangeListener implements PropertyChangeListener {

    final OrdersBookViewComponent view;
    final LevelsPanel panel;
    final Action ok;

    LevelsOutRangeListener(OrdersBookViewComponent view, LevelsPanel panel, Action ok) {
        this.view = view;
        this.panel = panel;
        this.ok = ok;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        ok.setEnabled(!Boolean.TRUE.equals(evt.getNewValue()));
    }
}
