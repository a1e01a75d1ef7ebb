package it.brilevik.gatemarket.gui.tool_package.impl.admintool.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import unnamed.Segment2;

/**
 * Sends the selected tab's entitlements, then closes the dialog.
 */
class SaveActionListener implements ActionListener {

	final EnvironmentTabsDialog editor;

	SaveActionListener(EnvironmentTabsDialog editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Get the selected panel.
		DialogToolsPanel currentPanel = (DialogToolsPanel) editor.tabbedPane.getSelectedComponent();

		// Send the unchecked tools of the selected panel
		for (Iterator<?> i = currentPanel.getUncheckedToolIds().iterator(); i.hasNext();) {
			String uncheckedId = (String) i.next();
			// editor.count gives each message a running sequence number; unchecked tools take the
			// first numbers.
			editor.owner.getTool().removeMemberTool(editor.memberId, editor.groupId, uncheckedId,
					editor.count, currentPanel.getEnvironment());
			editor.count++;
		}

		// Send the permissions defined in the panel
		for (Iterator<?> i = currentPanel.buildToolPermissions().iterator(); i.hasNext();) {
			// Permissions continue the same sequence, e.g. 2 unchecked tools use 0 and 1 and the
			// first permission uses 2.
			Segment2 permission = (Segment2) i.next();
			editor.owner.getTool().setMemberTool(permission, editor.count);
			editor.count++;
		}

		// Reset the sequence counter.
		editor.count = 0;

		// Close the dialog.
		editor.close();
	}
}
