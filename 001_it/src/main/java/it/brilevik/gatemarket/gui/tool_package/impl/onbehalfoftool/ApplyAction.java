/*
 * Turns an action event into an order modification: every event calls modifyOrder on the panel it
 * was built with, and the event itself is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool:
//            OboOrderBookPanel

class ApplyAction
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        panel.modifyOrder();
    }

    final OboOrderBookPanel panel;

    ApplyAction(OboOrderBookPanel orderbookpanel)
    {
        panel = orderbookpanel;
    }
}
