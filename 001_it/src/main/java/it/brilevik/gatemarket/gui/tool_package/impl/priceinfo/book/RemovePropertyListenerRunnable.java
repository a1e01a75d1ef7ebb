/*
 * Unregisters a book tab from the component's graphicEnhancementVisible property changes, so the
 * tab stops receiving those events.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.Component;

class RemovePropertyListenerRunnable implements Runnable {
    final Component component;
    final BookTab listener;

    final BookViewerToolFrame frame;

    RemovePropertyListenerRunnable(BookViewerToolFrame frame, Component component, BookTab listener) {
        this.frame = frame;
        this.component = component;
        this.listener = listener;

    }


    public void run() {
        component.removePropertyChangeListener("graphicEnhancementVisible", listener);
    }
}
