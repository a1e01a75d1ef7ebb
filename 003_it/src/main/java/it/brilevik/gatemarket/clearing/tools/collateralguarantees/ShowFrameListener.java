/*
 * Menu action that opens the frame; the first click also lays it out and requests the data.
 */
package it.brilevik.gatemarket.clearing.tools.collateralguarantees;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFrameListener implements ActionListener {
    final CollateralGuaranteesTool tool;

    ShowFrameListener(CollateralGuaranteesTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tool.showFrame();
    }
}
