/*
 * Passes each action event, with its source and command intact, to the single-order frame's
 * onQueryAction. This class holds no state besides the frame reference.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.query;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleOrderSubmitListener implements ActionListener {
    final CompanySupervisionQuerySingleOrderToolFrame frame;

    SingleOrderSubmitListener(CompanySupervisionQuerySingleOrderToolFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.onQueryAction(e);
    }
}
