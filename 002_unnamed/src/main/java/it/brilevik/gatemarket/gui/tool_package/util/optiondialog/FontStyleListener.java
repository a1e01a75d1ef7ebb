/*
 * On selection (state 1), passes the style of the chosen Font entry, 0 to 3, to
 * FontTabs.applyStyle; deselections are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontStyleListener
    implements ItemListener
{

    FontStyleListener(FontTabs fonttabs)
    {
        owner = fonttabs;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        if(itemevent.getStateChange() == 1)
            owner.applyStyle(((Font)itemevent.getItem()).getStyle());
    }

    final FontTabs owner;
}
