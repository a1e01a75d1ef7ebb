package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveUpActionListener implements ActionListener {
    final DualTreePanel panel;

    MoveUpActionListener(DualTreePanel dualTreePanel) {
        panel = dualTreePanel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.moveUpOrDown(panel.visibleList, true);
    }
}
