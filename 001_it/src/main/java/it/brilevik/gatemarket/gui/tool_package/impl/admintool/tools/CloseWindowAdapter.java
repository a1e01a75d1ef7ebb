/*
 * Closes the given EnvironmentTabsDialog through its close method when the window manager asks to
 * close it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CloseWindowAdapter extends WindowAdapter {

	final EnvironmentTabsDialog editor;

	CloseWindowAdapter(EnvironmentTabsDialog editor) {
		this.editor = editor;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		editor.close();
	}
}
