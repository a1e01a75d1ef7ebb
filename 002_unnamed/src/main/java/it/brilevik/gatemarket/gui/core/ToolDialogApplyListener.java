/*
 * Action listener that routes every action event on its component to the dialog's handleYes.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolDialogApplyListener
	implements ActionListener{
	final ToolFrameDialog dialog;

	ToolDialogApplyListener(ToolFrameDialog dialog){
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e){
		this.dialog.handleYes();
	}
}
