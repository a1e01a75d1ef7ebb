/*
 * Toolbar action that asks the frame's shared operators model to activate everything for the
 * frame's member, whatever row is selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivateAllMembersAction implements ActionListener {
    final MarketOperatorFrame frame;

    ActivateAllMembersAction(MarketOperatorFrame marketOperatorFrame) {
        frame = marketOperatorFrame;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        frame.treeTableModel.activateAll(frame.member);
    }
}
