/*
 * Passes a menu item's action to its owning panel, which then deactivates the operators under the
 * row selected in the panel's tree.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeactivateOperatorsListener implements ActionListener {
    final MarketOperatorsPanel panel;

    DeactivateOperatorsListener(MarketOperatorsPanel o) {
        panel = o;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.deactivateSelectedOperators();
    }
}
