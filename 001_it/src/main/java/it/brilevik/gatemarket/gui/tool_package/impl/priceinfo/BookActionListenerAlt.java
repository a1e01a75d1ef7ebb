/*
 * Behaves like the other book listener: every action event, whatever its source, makes the held
 * tool open a book frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BookActionListenerAlt implements ActionListener {

    final PriceInfoTool tool;

    BookActionListenerAlt(PriceInfoTool tool2) {
        this.tool = tool2;
    }

    public void actionPerformed(ActionEvent evt) {
        tool.openBookFrame();
    }
}
