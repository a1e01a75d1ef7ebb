/*
 * Selecting a radio button calls filterText with its action command and the dialog's text field.
 * Deselecting one clears the background colour of the table column named by its command. Both
 * events arrive on a switch, the deselected button first when a group is involved.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import it.brilevik.gatemarket.gui.ui.table.GTable;

class RadioSelectionListener implements ItemListener {

	final DictionaryDialog dictionaryDialog;
	
	RadioSelectionListener(DictionaryDialog dictionaryDialog) {
		this.dictionaryDialog = dictionaryDialog;
	}
	
	@Override
	public void itemStateChanged(ItemEvent ev) {
		if (ev.getStateChange() == ItemEvent.SELECTED) {
			String firstColumn = ((JRadioButton)ev.getSource()).getActionCommand();
			this.dictionaryDialog.filterText(firstColumn, this.dictionaryDialog.textField, null);    				
		} else if (ev.getStateChange() == ItemEvent.DESELECTED) {    				
			String newColumn = ((JRadioButton)ev.getSource()).getActionCommand();
        	// A deselection needs a GTable as the viewport's view, or the call below fails.
        	GTable tableView = ((GTable)this.dictionaryDialog.instrTableScroll.getViewport().getView());
        	if (newColumn != null) {
        		tableView.setColumnBackgroundColor(newColumn, null);
        	}
		}		
	}	

}
