/*
 * Drops a message dialog from AlertsManager.openWindows when the user closes it, so the next
 * message for that path opens a fresh dialog.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseListener extends WindowAdapter
{
    final String key;

    FrameCloseListener(final String key)
    {
        this.key = key;
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        super.windowClosing(e);

        AlertsManager.openWindows.remove(key);
    }
}
