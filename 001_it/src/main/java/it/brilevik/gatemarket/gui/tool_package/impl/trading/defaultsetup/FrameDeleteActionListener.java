package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarEvent;

/**
 * Stores the expire date chosen for the editor's side (and on the other side too when they are
 * linked).
 */
class FrameDeleteActionListener implements it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarListener {

    final EditorPanel host;

    FrameDeleteActionListener(EditorPanel host) {
        this.host = host;
    }

    public void onCalendarEvent(CalendarEvent event) {
        if (DefaultSetup.enabled && host.isExpireDateValid()) {
            DefaultSetup.storeComponentValue(host.expireDate, host.listener.getSettingsTree(), host.sign);
            if (host.listener.isLinked()) {
                host.listener.settingChanged(host.sign, host.expireDate.getName(), host.expireDate.getText());
            }
        }
    }
}
