/*
 * Removes one numeric row from a FieldListDialog. The field leaves the dialog's list, its row
 * panel leaves the data panel, and the row count that caps additions goes down. The layout is then
 * refreshed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class RemoveFieldListener implements ActionListener {
	final NumberTextField textField;
	final JPanel rowPanel;
	final FieldListDialog fieldListDialog;
	
	RemoveFieldListener(final FieldListDialog dialog, NumberTextField textField, JPanel rowPanel){
		fieldListDialog = dialog;
		this.textField = textField;
		this.rowPanel = rowPanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0){

		fieldListDialog.tpFormattedTextFields.remove(textField);
		fieldListDialog.dataPanel.remove(rowPanel);
	    fieldListDialog.numFields--;
	    // Revalidating and repainting closes the gap on screen; the dialog itself is not resized
	    // here.
	    fieldListDialog.dataPanel.revalidate();
	    fieldListDialog.dataPanel.repaint();
	}
}
