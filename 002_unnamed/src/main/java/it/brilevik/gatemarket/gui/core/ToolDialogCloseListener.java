/*
 * Treats closing the dialog window as a negative answer by calling the dialog's handleNo.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ToolDialogCloseListener
	extends WindowAdapter{
	final ToolFrameDialog dialog;

	ToolDialogCloseListener(ToolFrameDialog dialog){
		super();
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e){
		this.dialog.handleNo();
	}
}
