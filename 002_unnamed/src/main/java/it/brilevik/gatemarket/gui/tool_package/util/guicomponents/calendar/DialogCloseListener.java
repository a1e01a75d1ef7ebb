/*
 * Watches the calendar dialog and, when its window is closing, has the DateSelector notify its
 * listeners with null, meaning no date was chosen.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener
    extends WindowAdapter
{

    final DateSelector selector;

    DialogCloseListener(DateSelector selector)
    {
        this.selector = selector;
    }

    @Override
    public void windowClosing(WindowEvent windowevent)
    {
        super.windowClosing(windowevent);
        selector.notifyListeners(null);
    }
}
