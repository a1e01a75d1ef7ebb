package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAllActionListener implements ActionListener {
    final DualTreePanel panel;

    RemoveAllActionListener(DualTreePanel dualTreePanel) {
        panel = dualTreePanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.moveAll(panel.visibleList, panel.hiddenList);
        panel.sortHidden();
    }
}
