/*
 * Action handler that passes every action event to the frame's applyEdits and ignores the event's
 * details; ApplyListener calls applyChanges instead.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the changes.
 */
class ApplyActionListener implements ActionListener
{

    final XLSLsnrToolFrame frame;

    ApplyActionListener(XLSLsnrToolFrame frame)
    {
        super();
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e)
    {
        frame.applyEdits();
    }
}
