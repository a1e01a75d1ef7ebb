/*
 * Cleanup task registered by createMenuItem; on destroy it removes the item's action from that
 * menu item's action listeners.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

import javax.swing.Action;
import javax.swing.JMenuItem;

class MenuItemListenerRemover implements Runnable
{
    final JMenuItem item;
    final Action a;
    final DictionaryToolFrame f;

    MenuItemListenerRemover(DictionaryToolFrame tf, JMenuItem menuItem, Action action)
    {
        f = tf;
        item = menuItem;
        a = action;
    }

    @Override
    public void run()
    {
        item.removeActionListener(a);
    }
}
