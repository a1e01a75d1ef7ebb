/*
 * Toggles a collapsible panel between collapsed and expanded on mouse clicks, reading the current
 * state and writing its opposite.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import unnamed.CollapsiblePanel;

class CollapseMouseListener extends MouseAdapter
{
    final CollapsiblePanel collapsiblePanel;
    final TickerToolFrame tickerFrame;

    CollapseMouseListener(TickerToolFrame ticker, CollapsiblePanel panel)
    {
        super();
        tickerFrame = ticker;
        collapsiblePanel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // Only left-button clicks toggle; a click with any other button leaves the panel as it is.
        if(SwingUtilities.isLeftMouseButton(e))
        {
            boolean collapsed = collapsiblePanel.isCollapsed();
            collapsiblePanel.setCollapsed(!collapsed);
        }
    }
}
