/*
 * Responds to calendar events of type 0 by resetting two of the dialog's combo boxes to the
 * controller's wildcard values, then re-running the dialog's input check on the start date text
 * and the end controls.
 */
package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarEvent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarListener;

class DateChooserListener implements CalendarListener {
    final DateChooserDialog dialog;

    DateChooserListener(DateChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCalendarEvent(CalendarEvent e) {
        if ( e.getType()==0) {
            // If the dialog's lock is already set, another update is in progress and this event is
            // dropped; the flag is held for the whole update and cleared at the end.
            if ( dialog.lock==true ) return;
            dialog.lock=true;
            dialog.jComboBox_PlainVanilla.setSelectedItem( DateChooserController.wildcardPlainVanilla );
            dialog.jComboBox_StartMnemonicDate.setSelectedItem( DateChooserController.wildcardMnemnonic );
            dialog.validateInput(dialog.jComboBox_StartDate.getText(), dialog.jComboBox_EndMnemonicDate, dialog.jComboBox_EndDate);
            dialog.lock=false;
        }
    }
}
