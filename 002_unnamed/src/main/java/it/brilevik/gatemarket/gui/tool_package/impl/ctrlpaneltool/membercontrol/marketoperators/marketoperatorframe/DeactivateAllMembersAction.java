/*
 * Toolbar action that asks the frame's shared operators model to deactivate everything for the
 * frame's member, whatever row is selected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeactivateAllMembersAction implements ActionListener {
    final MarketOperatorFrame frame;

    DeactivateAllMembersAction(MarketOperatorFrame marketOperatorFrame) {
        frame = marketOperatorFrame;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        frame.treeTableModel.deactivateAll(frame.member);
    }
}
