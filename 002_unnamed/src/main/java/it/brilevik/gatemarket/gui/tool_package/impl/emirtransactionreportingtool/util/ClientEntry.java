/*
 * Runnable that keeps moving a ScrollableBarUI's viewport while the UI's scrolling flag stays set,
 * one ui.inc step per pass. It moves backward when target is the UI's back button and forward
 * otherwise. It stops at either end of the view, clamping the position there, or once the flag is
 * cleared by other code.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.Point;

class ClientEntry
    implements Runnable
{

    ClientEntry(ScrollableBarUI scrollablebarui, Object obj)
    {
        ui = scrollablebarui;
        target = obj;
    }

    @Override
    public void run()
    {
        // Delay between steps in milliseconds; halving it after each sleep gives pauses of 500,
        // 250, 125, 62, 31, 15 and 7, then 10 from there on.
        int l = 500;
        while (ui.scrolling)
        {
            Point point = ui.viewport.getViewPosition();
            if (ui.bar.isHorizontal())
            {
                if (target == ui.scrollBackButton)
                {
                    point.x -= ui.inc;
                    if (point.x < 0)
                    {
                        point.x = 0;
                        ui.viewport.setViewPosition(point);
                        break;
                    }
                } else
                {
                    // Remaining travel is view width minus position minus extent; with view 1000,
                    // extent 300, x 650 and inc 60 it is 50, so x jumps to 700 and the loop ends.
                    if (ui.viewport.getViewSize().width - point.x - ui.viewport.getExtentSize().width <= ui.inc)
                    {
                        point.x = ui.viewport.getViewSize().width - ui.viewport.getExtentSize().width;
                        ui.viewport.setViewPosition(point);
                        break;
                    }
                    point.x += ui.inc;
                }
            } else
            if (target == ui.scrollBackButton)
            {
                point.y -= ui.inc;
                if (point.y < 0)
                {
                    point.y = 0;
                    ui.viewport.setViewPosition(point);
                    break;
                }
            } else
            {
                if (ui.viewport.getViewSize().height - point.y - ui.viewport.getExtentSize().height <= ui.inc)
                {
                    point.y = ui.viewport.getViewSize().height - ui.viewport.getExtentSize().height;
                    ui.viewport.setViewPosition(point);
                    break;
                }
                point.y += ui.inc;
            }
            // Reached only when no end was hit; each end case sets the clamped position itself
            // before breaking.
            ui.viewport.setViewPosition(point);
            // scrolling speeds up while held, down to a 10 ms step
            try
            {
                // An interrupt ends the pause early and skips the halving for that pass; the loop
                // still runs while scrolling is set.
                Thread.sleep(l);
                if (l <= 10)
                {
                    l = 10;
                } else
                {
                    l /= 2;
                }
            }
            catch (InterruptedException interruptedexception) { }
        }

    }

    final Object target;
    final ScrollableBarUI ui;
}
