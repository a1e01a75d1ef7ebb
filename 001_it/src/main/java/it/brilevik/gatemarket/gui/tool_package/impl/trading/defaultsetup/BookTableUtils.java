package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The expire date is taken only by orders good till a date (validity GTD).
 */
class BookTableUtils implements ItemListener {

    final EditorPanel host;

    BookTableUtils(EditorPanel host) {
        this.host = host;
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            host.setExpireDateEnabled("GTD".equals(e.getItem()));
        }
    }
}
