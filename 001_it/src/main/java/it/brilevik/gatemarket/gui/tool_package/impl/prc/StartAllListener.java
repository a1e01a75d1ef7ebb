package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts (or resumes) the pricing of every row: the frame waits while the pricing settings the
 * strategy server holds are asked for, and the rows that have them and their mandatory sizes are
 * started (PriceResponseHandler).
 */
class StartAllListener implements ActionListener {
    final PrcToolFrame frame;

    StartAllListener(PrcToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        ToolFrame.setWaitState(frame, false);
        frame.tool.getToolAdapter().requestSettings(e == null ? null : e.getActionCommand(),
                new PriceResponseHandler(this, frame.buildAllETFInCompositionRowInstrs()));
    }
}
