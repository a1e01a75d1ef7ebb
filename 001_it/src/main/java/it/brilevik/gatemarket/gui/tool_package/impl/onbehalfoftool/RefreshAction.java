/*
 * Connects an action to order removal: each event calls removeOrders on the panel it was built
 * with, and the event itself is ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool:
//            OboOrderBookPanel

class RefreshAction
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        panel.removeOrders();
    }

    final OboOrderBookPanel panel;

    RefreshAction(OboOrderBookPanel orderbookpanel)
    {
        panel = orderbookpanel;
    }
}
