/*
 * Keeps a panel's border in step with its collapsed state: the border is shown while the panel is
 * expanded and hidden while it is collapsed.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.BorderOwner;

class CollapsedPropertyListener implements PropertyChangeListener
{
    final BorderOwner collapsiblePanel;
    final TickerToolFrame tickerFrame;

    CollapsedPropertyListener(TickerToolFrame ticker, BorderOwner collapsible)
    {
        tickerFrame = ticker;
        collapsiblePanel = collapsible;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        // Events for other property names are ignored. For a "collapsed" event the new value must
        // be a non-null Boolean, because it is cast and then unboxed.
        if(e.getPropertyName().equals("collapsed"))
        {
            Boolean collapsed = (Boolean)e.getNewValue();
            collapsiblePanel.setBorderVisible(!collapsed.booleanValue());
        }
    }
}
