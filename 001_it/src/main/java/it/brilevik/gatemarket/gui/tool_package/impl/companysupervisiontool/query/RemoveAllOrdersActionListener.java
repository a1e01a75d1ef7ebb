/*
 * Hands each action event to the remove-all-orders frame's submitRemoval, leaving the removal
 * logic in the frame. The listener keeps only a final reference to that frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveAllOrdersActionListener implements ActionListener {
    final CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame removeAllFrame;

    RemoveAllOrdersActionListener(CompanySupervisionRemoveAllOrdersPerInstrumentToolFrame removeAllFrame) {
        this.removeAllFrame = removeAllFrame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        removeAllFrame.submitRemoval(e);
    }
}
