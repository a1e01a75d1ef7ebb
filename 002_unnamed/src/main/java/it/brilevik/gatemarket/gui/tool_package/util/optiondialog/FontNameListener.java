/*
 * Forwards each newly selected font-name entry, a Font, to FontTabs.applyFont; events whose state
 * is not 1 (SELECTED) are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontNameListener
    implements ItemListener
{

    FontNameListener(FontTabs fonttabs)
    {
        owner = fonttabs;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        if(itemevent.getStateChange() == 1)
            owner.applyFont((Font)itemevent.getItem());
    }

    final FontTabs owner;
}
