/*
 * Viewport for a ScrollableBarUI that keeps a reference to that UI and installs AutoListThread as
 * its layout, which reads the UI back through the ui field.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.LayoutManager;

import javax.swing.JViewport;

class AlertThread extends JViewport
{

    AlertThread(ScrollableBarUI scrollablebarui)
    {
        super();
        ui = scrollablebarui;
    }

    @Override
    protected LayoutManager createLayoutManager()
    {
        return new AutoListThread(this);
    }

    final ScrollableBarUI ui;
}
