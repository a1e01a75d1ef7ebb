/*
 * On selection (state 1), parses the chosen vertical entry, e.g. "1" for TOP, and passes it to
 * AlignmentTabs.setVerticalAlign; deselection events are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class VerticalAlignListener
    implements ItemListener
{

    VerticalAlignListener(AlignmentTabs alignmenttabs)
    {
        owner = alignmenttabs;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        if(itemevent.getStateChange() == 1)
            owner.setVerticalAlign(Integer.parseInt((String)itemevent.getItem()));
    }

    final AlignmentTabs owner;
}
