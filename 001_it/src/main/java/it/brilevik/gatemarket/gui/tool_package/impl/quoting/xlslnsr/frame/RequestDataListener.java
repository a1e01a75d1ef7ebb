/*
 * Action handler that asks the owning frame to request its data on every action event; the event
 * itself is not read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Requests the data.
 */
class RequestDataListener implements ActionListener
{

    final XLSLsnrToolFrame frame;

    RequestDataListener(XLSLsnrToolFrame frame)
    {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.requestData();
    }

}
