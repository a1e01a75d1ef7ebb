package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.plaf.basic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the date entry's calendar popup, or closes it when it shows (the arrow button, Alt+Down,
 * and in the popup Alt+Up, Enter and Escape).
 */
class OpenPopupAction extends AbstractAction {

    private final BasicDateEntryUI ui;

    OpenPopupAction(BasicDateEntryUI ui) {
        super("OPEN");
        this.ui = ui;
    }

    public void actionPerformed(ActionEvent e) {
        if (ui.popup == null) {
            ui.popupShowing = true;
            ui.showPopup();
        } else {
            ui.hidePopup();
        }
    }
}
