package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes through the owner's window manager when an action fires.
 */
class CloseListener2 implements ActionListener {
    final WindowHost owner;

    CloseListener2(WindowHost owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.windowManager.close();
    }
}
