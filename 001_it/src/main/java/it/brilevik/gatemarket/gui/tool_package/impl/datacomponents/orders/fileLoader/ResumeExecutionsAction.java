/*
 * Action listener that calls start() on the dialog given at construction for each event. The event
 * contents are never read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the order dialog.
 */
class ResumeExecutionsAction implements ActionListener
{
    final FileOrderDialog dialog;

    ResumeExecutionsAction(FileOrderDialog dialog)
    {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent arg0)
    {
        dialog.start();
    }

}
