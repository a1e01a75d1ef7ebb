package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows the levels chosen in the dialog at once; the dialog's Cancel puts the old number back. */
class LevelsChangeListener implements ChangeListener {

    final OrdersBookViewComponent view;
    final LevelsPanel panel;

    LevelsChangeListener(OrdersBookViewComponent view, LevelsPanel panel) {
        this.view = view;
        this.panel = panel;
    }

    public void stateChanged(ChangeEvent e) {
        view.setLevels(((Number) panel.spinner.getValue()).intValue());
    }
}
