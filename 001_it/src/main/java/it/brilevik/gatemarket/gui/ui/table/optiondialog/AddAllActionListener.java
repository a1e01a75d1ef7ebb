package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAllActionListener implements ActionListener {
    final DualTreePanel panel;

    AddAllActionListener(DualTreePanel dualTreePanel) {
        panel = dualTreePanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.moveAll(panel.hiddenList, panel.visibleList);
    }
}
