/*
 * Button handler that, on each action event, calls the dialog's execution-running setter with true
 * and ignores the event's contents.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls setExecutionRunning(true) on the dialog.
 */
class CancelExecutionsAction implements ActionListener
{
    /**
     * Set once in the constructor and never reassigned.
     */
    final FileOrderDialog dialog;

    CancelExecutionsAction(FileOrderDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent arg0)
    {
        dialog.setExecutionRunning(true);
    }
}
