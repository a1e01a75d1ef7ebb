/*
 * Viewport layout whose minimum size lets the viewport shrink to 4 pixels along the bar's
 * scrolling direction while keeping the view's preferred size across it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JViewport;
import javax.swing.ViewportLayout;

class AutoListThread extends ViewportLayout
{

    AutoListThread(AlertThread alertthread)
    {
        super();
        viewport = alertthread;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
        Component component = ((JViewport)parent).getView();
        if (component == null)
        {
            // With no view yet, a fixed 4 by 4 minimum is returned.
            return new Dimension(4, 4);
        }
        Dimension dimension = component.getPreferredSize();
        // For a horizontal bar, a view preferring 500 by 30 gives a 4 by 30 minimum; for a
        // vertical one the same view gives 500 by 4.
        if (viewport.ui.bar.isHorizontal())
        {
            return new Dimension(4, (int)dimension.getHeight());
        } else
        {
            return new Dimension((int)dimension.getWidth(), 4);
        }
    }

    final AlertThread viewport;
}
