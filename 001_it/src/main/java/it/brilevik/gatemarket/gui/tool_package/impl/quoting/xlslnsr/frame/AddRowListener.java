/*
 * Action handler that sets the frame's add-row policy to 1 and then adds a row, so the row is
 * added under policy 1. The policy is not reset afterwards.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a new row with add row policy 1.
 */
class AddRowListener implements ActionListener
{

    final XLSLsnrToolFrame frame;

    AddRowListener(XLSLsnrToolFrame frame)
    {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.addRowPolicy = 1;
        frame.addNewRow();
    }
}
