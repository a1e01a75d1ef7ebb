/*
 * Menu action that opens the deposited guarantees frame through the tool's showFrame.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFrameListener implements ActionListener {
    final DepositedGuaranteesTool tool;

    ShowFrameListener(DepositedGuaranteesTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.tool.showFrame();
    }
}
