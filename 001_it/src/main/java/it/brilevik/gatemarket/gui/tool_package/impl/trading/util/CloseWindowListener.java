/*
 * Forwards a window's closing event to the row data model's closeWindow.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowListener extends WindowAdapter {


    final RowDataModel frame;


    CloseWindowListener(RowDataModel rowDataModel) {
        super();
        frame = rowDataModel;
    }


    @Override
    public void windowClosing(WindowEvent e) {
        frame.closeWindow();
    }
}
