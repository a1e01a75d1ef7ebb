/*
 * Menu action that opens the tool frame through showFrame, which sets geometry and runs init only
 * on the first call.
 */
package it.brilevik.gatemarket.clearing.tools.intradaymargincalls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFrameListener implements ActionListener {
    final IntradayMarginCallsTool tool;

    ShowFrameListener(IntradayMarginCallsTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tool.showFrame();
    }
}
