package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The instrument list's check box: switches the list's controls on or off with it.
 */
class InstrumentListActiveListener implements ActionListener {
    final InstrumentListPanel panel;

    InstrumentListActiveListener(InstrumentListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.setActive(panel.activeCheckBox.isSelected());
    }
}
