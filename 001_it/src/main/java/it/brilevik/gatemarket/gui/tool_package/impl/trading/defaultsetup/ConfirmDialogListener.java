package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;

/**
 * A date field of the default values' editor (the expire date), in the editor's date pattern.
 */
class ConfirmDialogListener extends CalendarField {

    ConfirmDialogListener(EditorPanel host) {
        super();
        setDatePattern(host.dateFormat);
    }
}
