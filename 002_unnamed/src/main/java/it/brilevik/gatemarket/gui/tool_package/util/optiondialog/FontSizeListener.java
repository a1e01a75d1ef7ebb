/*
 * Turns each newly selected size entry into an int and passes it to FontTabs.applySize. The entry
 * is a String, picked from the list or typed into the editable combo.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontSizeListener
    implements ItemListener
{

    FontSizeListener(FontTabs fonttabs)
    {
        owner = fonttabs;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        // Typed text that is not an integer is ignored.
        if(itemevent.getStateChange() == 1)
            try
            {
                owner.applySize(Integer.parseInt((String)itemevent.getItem()));
            }
            catch(NumberFormatException numberformatexception) { }
    }

    final FontTabs owner;
}
