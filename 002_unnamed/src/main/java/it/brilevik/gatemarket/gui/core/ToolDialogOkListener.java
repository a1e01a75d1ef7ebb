/*
 * Action listener that forwards each action event to the dialog's handleCancel, not to handleYes
 * or handleNo.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolDialogOkListener
	implements ActionListener{
	final ToolFrameDialog dialog;

	ToolDialogOkListener(ToolFrameDialog dialog){
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e){
		this.dialog.handleCancel();
	}
}
