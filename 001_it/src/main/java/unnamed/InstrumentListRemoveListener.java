package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The instrument list's Remove button: removes the rows selected in the table.
 */
class InstrumentListRemoveListener implements ActionListener {
    final InstrumentListPanel panel;

    InstrumentListRemoveListener(InstrumentListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.remove();
    }
}
