package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The detail frame's Exit: the frame closes as its window's close does. */
class CloseAction implements ActionListener {
    final StgyEditFrame frame;

    CloseAction(StgyEditFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.destroy();
    }
}
