/*
 * Shows an error dialog over the positions frame with the given message text.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ShowErrorDialog implements Runnable {
    final PositionsTool tool;
    final String message;
    final String detail;
    ShowErrorDialog(PositionsTool param1, String param2, String param3) {
        tool = param1;
        message=param2;
        detail=param3;
    }
	public void run() {
        
        // The title joins the localised general error text, a space and the detail string; a null
        // detail appears as the text null.
        JOptionPane.showMessageDialog(tool.positionsToolFrame,
                                      message,
                                      ResourceBundleRegistry.getString("MSG_ERROR_MESSAGE_GENERAL")+" "+detail,
                                      JOptionPane.ERROR_MESSAGE);
    }
}
