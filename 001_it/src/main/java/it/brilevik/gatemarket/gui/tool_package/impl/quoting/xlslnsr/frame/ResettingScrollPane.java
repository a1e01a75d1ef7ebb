/*
 * Scroll pane with a custom layout that moves its viewport back to the frame's shared ORIGIN point
 * whenever it is disabled; enabling it leaves the scroll position unchanged.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import javax.swing.JScrollPane;

import unnamed.CustomScrollPaneLayout;

/**
 * Scroll pane that returns to the origin when disabled.
 */
class ResettingScrollPane extends JScrollPane
{

    public ResettingScrollPane()
    {
        super();
        setLayout(new CustomScrollPaneLayout());
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if(!enabled)
            getViewport().setViewPosition(XLSLsnrToolFrame.ORIGIN);
    }
}
