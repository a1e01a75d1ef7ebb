package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the changes.
 */
class ApplyActionListener implements ActionListener
{

    final XLSLsnrToolFrame frame;

    ApplyActionListener(XLSLsnrToolFrame xlslsnrtoolframe)
    {
        super();
        frame = xlslsnrtoolframe;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // Same delegation as ApplyListener.
        frame.applyEdits();
    }
}
