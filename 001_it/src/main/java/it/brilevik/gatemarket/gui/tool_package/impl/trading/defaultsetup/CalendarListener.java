package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarEvent;

/**
 * Stores the order reference date chosen for the editor's side, unless the editor refuses it (a
 * reference date may not be today).
 */
class CalendarListener implements it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarListener {

    final EditorPanel host;

    CalendarListener(EditorPanel host) {
        this.host = host;
    }

    public void onCalendarEvent(CalendarEvent event) {
        if (DefaultSetup.enabled && host.isOrderReferenceDateValid()) {
            DefaultSetup.storeComponentValue(host.dateOrderReferenceDate, host.listener.getSettingsTree(), host.sign);
            if (host.listener.isLinked()) {
                host.listener.settingChanged(host.sign, host.dateOrderReferenceDate.getName(), host.dateOrderReferenceDate.getText());
            }
        }
    }
}
