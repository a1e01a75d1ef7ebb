package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

/**
 * The instrument group dialog's buttons: Enter presses the focused button, Escape closes the dialog.
 */
class InstrumentGroupKeyHandler extends KeyAdapter {
    final InstrumentGroupDialog dialog;

    InstrumentGroupKeyHandler(InstrumentGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getSource() instanceof AbstractButton) {
            ((AbstractButton) e.getSource()).doClick();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dialog.closeDialog();
        }
    }
}
