/*
 * Action listener that routes every action event to the dialog's handleNo, the same handler the
 * window-close listener uses.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolDialogCancelListener
	implements ActionListener{
	final ToolFrameDialog dialog;

	ToolDialogCancelListener(ToolFrameDialog dialog){
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e){
		this.dialog.handleNo();
	}
}
