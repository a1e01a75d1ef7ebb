/*
 * Empties the panel's log table model when the Clear button fires; the model then reports the
 * removed rows, so the table repaints empty.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearButtonListener implements ActionListener {
    final LogPanel logPanel;

    ClearButtonListener(LogPanel logPanel) {
        this.logPanel = logPanel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        logPanel.dataModel.clearRows();
    }
}
