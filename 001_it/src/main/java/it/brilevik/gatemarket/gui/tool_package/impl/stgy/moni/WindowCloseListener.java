/*
 * When the user asks to close a hooked dialog, calls the dialog's resetToHome.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {

	final HookedDialog dialog;

	WindowCloseListener(HookedDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent ev) {
		dialog.resetToHome();
	}

}
