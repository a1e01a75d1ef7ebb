/*
 * Closes a FieldListDialog without saving by disposing it when the button fires; no field values
 * are read or passed on.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DismissListener implements ActionListener {
	final FieldListDialog fieldListDialog;
	
	DismissListener(final FieldListDialog dialog){
		fieldListDialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent arg0) {
	    fieldListDialog.dispose();
		
	}
	
}
