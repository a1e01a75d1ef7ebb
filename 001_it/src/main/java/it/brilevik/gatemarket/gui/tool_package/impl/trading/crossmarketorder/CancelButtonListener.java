package it.brilevik.gatemarket.gui.tool_package.impl.trading.crossmarketorder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Cancel closes the dialog without sending. */
class CancelButtonListener implements ActionListener {

    private final SuperBookOrderFrame frame;

    CancelButtonListener(SuperBookOrderFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.closeDialog();
    }
}
