/*
 * Action handler that passes every action event to the frame's applyChanges and ignores the
 * event's source and command.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the changes.
 */
class ApplyListener implements ActionListener
{

    final XLSLsnrToolFrame frame;

    ApplyListener(XLSLsnrToolFrame frame)
    {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.applyChanges();
    }
}
