/*
 * Handles calendar events of type 0 for a DateChooserDialog: it resets the vanilla and
 * end-mnemonic combos to their wildcard entries, then passes the end date text to validateInput
 * together with the start-mnemonic combo and the start date field.
 */
package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarEvent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarListener;

class CalendarSelectionListener implements CalendarListener {
	final DateChooserDialog dialog;
	
	CalendarSelectionListener(DateChooserDialog dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onCalendarEvent(CalendarEvent be) {
		// Only events whose type is 0 are handled; any other type returns before the dialog is
		// touched.
		if (be.getType() != 0)
			return;
	    	if (dialog.lock)
	    		return;
			// The lock is raised before the combo changes so that the item listeners those changes
			// fire see dialog.lock and return early instead of cascading.
			dialog.lock=true;
			dialog.jComboBox_PlainVanilla.setSelectedItem(DateChooserController.wildcardPlainVanilla);
			dialog.jComboBox_EndMnemonicDate.setSelectedItem(DateChooserController.wildcardMnemnonic);
			dialog.validateInput(dialog.jComboBox_EndDate.getText(), dialog.jComboBox_StartMnemonicDate, dialog.jComboBox_StartDate);
	    	dialog.lock=false;			
	    }
}
