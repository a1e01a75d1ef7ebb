/*
 * A Runnable that, when run, passes the stored event to the listener one slot after the stored
 * index.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;

import javax.swing.event.TableModelListener;

/**
 * Passes a table change event to the listener stored after the given index.
 */
class TableChangeNotifier implements Runnable {
    final Object[] elements;
    final int index;
    final GTableModelEvent event;
    final TableModelEventDispatcher owner;

    TableChangeNotifier(TableModelEventDispatcher source, Object[] items,
                        int idx, GTableModelEvent ev) {
        owner = source;
        elements = items;
        index = idx;
        event = ev;
    }

    /**
     * The listener is read from elements[index + 1], e.g. index 2 reads elements[3], so index must
     * be below elements.length - 1.
     */
    public void run() {
        ((TableModelListener) elements[index + 1]).tableChanged(event);
    }
}
