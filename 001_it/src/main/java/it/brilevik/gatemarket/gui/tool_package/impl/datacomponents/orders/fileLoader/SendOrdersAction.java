/*
 * Action listener that forwards each event to the dialog's markProcessingData. It never reads the
 * event, so any source wired to it triggers the call.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Marks the dialog data as being processed.
 */
class SendOrdersAction implements ActionListener
{
    final FileOrderDialog dialog;

    SendOrdersAction(FileOrderDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent arg0)
    {
        dialog.markProcessingData();
    }

}
