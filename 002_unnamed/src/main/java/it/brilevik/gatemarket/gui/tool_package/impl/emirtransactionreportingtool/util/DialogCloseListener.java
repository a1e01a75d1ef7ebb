/*
 * When a FieldsDialog closes, detaches the dialog's shared key listener from every text field in
 * its list, then runs the adapter's default handling.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

class DialogCloseListener extends WindowAdapter {
    final FieldsDialog dialog;
    
	DialogCloseListener(FieldsDialog dialog){
    	super();
    	this.dialog = dialog;
    }
	
	@Override
	public void windowClosed(WindowEvent arg0) {
    	// textFields is a raw List in FieldsDialog, and this typed iterator expects it to hold
    	// only UndoableTextField entries.
    	Iterator<UndoableTextField> it = dialog.textFields.iterator();
		while (it.hasNext()){
			UndoableTextField textField = it.next(); 
			textField.removeKeyListener(dialog.keyListener);
			}
			super.windowClosed(arg0);
	}
}
