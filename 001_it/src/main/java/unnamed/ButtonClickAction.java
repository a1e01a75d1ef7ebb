/*
 * Relays any action event it receives to a programmatic doClick() on the wrapped button, so one
 * control fires another button's full click behavior.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

class ButtonClickAction implements ActionListener {
    final AbstractButton button;
    final DockFrame dockFrame;

    ButtonClickAction(DockFrame dockFrame, AbstractButton button) {
        this.dockFrame = dockFrame;
        this.button = button;
    }

    public void actionPerformed(ActionEvent ae) {
        button.doClick();
    }
}
