/*
 * Action listener that, on any action event, asks the owning tree panel's editor to reloadAll,
 * ignoring the event itself.
 */
package ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorActionListener implements ActionListener {
	final TreePanel owner;

	EditorActionListener(TreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.editor.reloadAll();
	}
}
