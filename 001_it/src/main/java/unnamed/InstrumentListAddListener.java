package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The instrument list's Add button: adds what the combo holds as chosen, as a committed selection does.
 */
class InstrumentListAddListener implements ActionListener {
    final InstrumentListPanel panel;

    InstrumentListAddListener(InstrumentListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.itemsCommitted(null, null);
    }
}
