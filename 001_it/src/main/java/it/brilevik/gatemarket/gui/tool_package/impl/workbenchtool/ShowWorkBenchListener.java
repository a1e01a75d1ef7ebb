/*
 * Button action that calls onConnectionChanged on the frame's sheetListener; the effect depends on
 * which listener is set.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowWorkBenchListener implements ActionListener {
    final WorkBenchToolFrame frame;

    ShowWorkBenchListener(WorkBenchToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.sheetListener.onConnectionChanged();
    }
}
