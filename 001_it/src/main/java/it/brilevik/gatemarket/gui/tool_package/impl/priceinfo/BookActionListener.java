/*
 * Opens the tool's book frame whenever an action fires. It forwards each event to
 * PriceInfoTool.openBookFrame and ignores the event itself.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookActionListener implements ActionListener {

    final PriceInfoTool tool;

    BookActionListener(PriceInfoTool tool2) {
        this.tool = tool2;
    }

    public void actionPerformed(ActionEvent evt) {
        tool.openBookFrame();
    }
}
