package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddActionListener implements ActionListener {
    final DualTreePanel panel;

    AddActionListener(DualTreePanel dualTreePanel) {
        panel = dualTreePanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.moveSelected(panel.hiddenList, panel.visibleList);
    }
}
