/*
 * Closes the date-time list dialog when its cancel action fires. It disposes the dialog without
 * passing any values on to a listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
    final DateTimeListDialog dialog;

    CancelListener(DateTimeListDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.dispose();
    }
}
