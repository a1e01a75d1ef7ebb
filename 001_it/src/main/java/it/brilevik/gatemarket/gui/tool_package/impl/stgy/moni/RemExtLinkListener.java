package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import unnamed.DataVariable;

/**
 * Remove External Links: the selected instances' linked market fields the item names (a field, or "Best Book Fields",
 * "Trade Fields", "All") go, with their subscriptions.
 */
class RemExtLinkListener implements ActionListener {
    final StgyMonitorToolFrame frame;

    RemExtLinkListener(StgyMonitorToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        String item = ((JMenuItem) e.getSource()).getText();
        String[] names = item.equals("All") ? DataVariable.getAllFieldNames()
                : item.equals("Best Book Fields") ? DataVariable.getBestBookFieldNames()
                : item.equals("Trade Fields") ? DataVariable.getTradeFieldNames() : new String[] { item };
        Instance[] instances = frame.getSelectedInstances();
        for (int i = 0; i < instances.length; i++) {
            boolean removed = false;
            for (int n = 0; n < names.length; n++) {
                removed |= frame.getMoniStatic().removeVariable(instances[i], names[n], true);
            }
            if (removed) {
                frame.getMoniStatic().notifyInstanceChanged(instances[i], frame);
            }
        }
    }
}
