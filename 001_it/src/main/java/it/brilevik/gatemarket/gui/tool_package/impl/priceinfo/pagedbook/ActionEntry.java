package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Save Layout menu item: keeps the window's layout as the template.
 */
class ActionEntry implements ActionListener {

    final PagedBookToolFrame frame;

    ActionEntry(PagedBookToolFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.saveSettings();
    }
}
