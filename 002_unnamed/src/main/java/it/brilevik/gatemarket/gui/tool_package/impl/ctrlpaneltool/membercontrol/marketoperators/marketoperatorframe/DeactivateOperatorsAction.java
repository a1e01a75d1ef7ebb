/*
 * Popup-menu action that has the frame deactivate the operators under the selected tree row. The
 * popup listener selects that row before showing the menu.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeactivateOperatorsAction implements ActionListener {
    final MarketOperatorFrame frame;

    DeactivateOperatorsAction(MarketOperatorFrame marketOperatorFrame) {
        frame = marketOperatorFrame;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        frame.deactivateSelectedOperators();
    }
}
