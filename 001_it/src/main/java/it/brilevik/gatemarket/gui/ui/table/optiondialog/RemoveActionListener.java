package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveActionListener implements ActionListener {
    final DualTreePanel panel;

    RemoveActionListener(DualTreePanel dualTreePanel) {
        panel = dualTreePanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.moveSelected(panel.visibleList, panel.hiddenList);
        panel.sortHidden();
    }
}
