/*
 * Routes every action event to the single-order frame's onRemoveOrderClicked. The event is
 * dropped, so the frame cannot tell which source fired it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleOrderActionListener implements ActionListener {
    final CompanySupervisionQuerySingleOrderToolFrame frame;

    SingleOrderActionListener(CompanySupervisionQuerySingleOrderToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.onRemoveOrderClicked();
    }
}
