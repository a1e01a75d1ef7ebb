package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import unnamed.EventBus;

/**
 * The paged book window's closing: it no longer follows the instruments other windows broadcast, and the listeners
 * of its menus and dialogs are removed.
 */
class DictionaryListener extends WindowAdapter {

    final PagedBookToolFrame frame;

    DictionaryListener(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void windowClosed(WindowEvent e) {
        EventBus.unsubscribe("BookListener", frame);
        for (Iterator i = frame.listenerRegistrations.iterator(); i.hasNext();) {
            ((Runnable) i.next()).run();
        }
        frame.listenerRegistrations.clear();
        for (Iterator i = frame.listOfTabListeners.iterator(); i.hasNext();) {
            ((Runnable) i.next()).run();
        }
        frame.listOfTabListeners.clear();
    }
}
