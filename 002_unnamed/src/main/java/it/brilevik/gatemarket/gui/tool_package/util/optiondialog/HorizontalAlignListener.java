/*
 * On selection (state 1), parses the chosen entry as the decimal string of a Swing alignment
 * constant, such as "2" for LEFT, and passes it to AlignmentTabs.setHorizontalAlign.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class HorizontalAlignListener
    implements ItemListener
{

    HorizontalAlignListener(AlignmentTabs alignmenttabs)
    {
        owner = alignmenttabs;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        if(itemevent.getStateChange() == 1)
            owner.setHorizontalAlign(Integer.parseInt((String)itemevent.getItem()));
    }

    final AlignmentTabs owner;
}
