/*
 * Action handler that asks the owning frame to add a new row on every action event, leaving the
 * frame's add-row policy as it is.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Adds a new row.
 */
class AddNewRowListener implements ActionListener
{

    AddNewRowListener(XLSLsnrToolFrame frame)
    {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.addNewRow();
    }
    final XLSLsnrToolFrame frame;

}
