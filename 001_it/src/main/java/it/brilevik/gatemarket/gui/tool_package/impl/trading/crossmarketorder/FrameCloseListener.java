package it.brilevik.gatemarket.gui.tool_package.impl.trading.crossmarketorder;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the dialog's window closes it as Cancel does. */
class FrameCloseListener extends WindowAdapter {

    private final SuperBookOrderFrame frame;

    FrameCloseListener(SuperBookOrderFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        frame.closeDialog();
    }
}
