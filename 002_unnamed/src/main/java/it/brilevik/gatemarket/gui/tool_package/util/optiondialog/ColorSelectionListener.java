/*
 * Forwards each change of the color chooser's selection model to the owning ColorTabs, which then
 * fires its ColorChange event.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ColorSelectionListener
    implements ChangeListener
{

    ColorSelectionListener(ColorTabs colortabs)
    {
        owner = colortabs;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        owner.colorChanged(changeevent);
    }

    final ColorTabs owner;
}
