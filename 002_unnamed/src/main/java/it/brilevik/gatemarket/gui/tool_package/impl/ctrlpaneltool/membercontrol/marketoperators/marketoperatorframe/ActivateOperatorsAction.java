/*
 * Popup-menu action that has the frame activate the operators under the selected tree row. The
 * popup listener selects that row before showing the menu.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateOperatorsAction implements ActionListener {
    final MarketOperatorFrame frame;

    ActivateOperatorsAction(MarketOperatorFrame marketOperatorFrame) {
        frame = marketOperatorFrame;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        frame.activateSelectedOperators();
    }
}
