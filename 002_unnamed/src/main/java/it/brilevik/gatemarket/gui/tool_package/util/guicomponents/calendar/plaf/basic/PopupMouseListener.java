package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.plaf.basic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the date entry's arrow button gives the focus to its date field.
 */
class PopupMouseListener extends MouseAdapter {

    private final BasicDateEntryUI ui;

    PopupMouseListener(BasicDateEntryUI ui) {
        this.ui = ui;
    }

    public void mousePressed(MouseEvent e) {
        if (ui.display.isEnabled()) {
            ui.display.requestFocusInWindow();
        }
    }
}
