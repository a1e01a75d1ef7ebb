package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the changes.
 */
class ApplyListener implements ActionListener
{

    final XLSLsnrToolFrame frame;

    ApplyListener(XLSLsnrToolFrame xlslsnrtoolframe)
    {
        super();
        frame = xlslsnrtoolframe;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // Delegates applying the changes to the frame.
        frame.applyChanges();
    }
}
