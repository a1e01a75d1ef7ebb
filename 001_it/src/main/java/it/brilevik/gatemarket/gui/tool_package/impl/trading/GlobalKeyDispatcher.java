/*
 * Hands every key event to FastEntryManager.dispatchKeyEvent, then returns false so AWT still
 * delivers the event normally.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

final class GlobalKeyDispatcher
    implements KeyEventDispatcher
{

    GlobalKeyDispatcher()
    {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e)
    {
        FastEntryManager.dispatchKeyEvent(e);
        return false;
    }
}
