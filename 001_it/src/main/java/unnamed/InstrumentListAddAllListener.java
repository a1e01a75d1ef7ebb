package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The instrument list's Add All button: adds every instrument the combo offers.
 */
class InstrumentListAddAllListener implements ActionListener {
    final InstrumentListPanel panel;

    InstrumentListAddAllListener(InstrumentListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.addAllInstruments();
    }
}
