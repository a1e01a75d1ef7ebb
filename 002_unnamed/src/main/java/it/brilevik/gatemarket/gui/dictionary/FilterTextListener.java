/*
 * On each property change, recolours the dialog's filter text field using the colour stored under
 * "XXX" in the visible table's view settings.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import it.brilevik.gatemarket.gui.ui.table.GTable;

class FilterTextListener implements PropertyChangeListener {

	final DictionaryDialog dictionaryDialog;
	
	FilterTextListener(DictionaryDialog dictionaryDialog) {
		this.dictionaryDialog = dictionaryDialog;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent e) {
		String text = this.dictionaryDialog.textField.getText();
		// Despite its name, this holds whatever hasFilterText returns for the current text.
		boolean isTextEmpty = this.dictionaryDialog.hasFilterText(text);
		GTable table = (GTable)this.dictionaryDialog.instrTableScroll.getViewport().getView();
        // With no view in the viewport, the field is left as it is.
        if (table != null) {
            Color color = (Color)table.getViewSettings().getColorProperties().get("XXX");
    		this.dictionaryDialog.setFieldBackground(this.dictionaryDialog.textField, color, isTextEmpty);
        }
	}

}
