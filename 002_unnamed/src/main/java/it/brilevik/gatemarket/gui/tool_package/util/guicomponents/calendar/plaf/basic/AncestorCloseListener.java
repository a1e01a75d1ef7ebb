package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.plaf.basic;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Closes the date entry's calendar popup when the entry moves or leaves its window.
 */
class AncestorCloseListener implements AncestorListener {

    private final BasicDateEntryUI ui;

    AncestorCloseListener(BasicDateEntryUI ui) {
        this.ui = ui;
    }

    public void ancestorAdded(AncestorEvent event) {
    }

    public void ancestorRemoved(AncestorEvent event) {
        ui.hidePopup();
    }

    public void ancestorMoved(AncestorEvent event) {
        ui.hidePopup();
    }
}
