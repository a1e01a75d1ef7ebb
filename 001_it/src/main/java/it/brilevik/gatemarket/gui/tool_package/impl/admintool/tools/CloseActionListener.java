/*
 * Closes the given EnvironmentTabsDialog, by calling its close method, when the action fires, such
 * as a button press.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

	final EnvironmentTabsDialog editor;

	CloseActionListener(EnvironmentTabsDialog editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		editor.close();
	}
}
