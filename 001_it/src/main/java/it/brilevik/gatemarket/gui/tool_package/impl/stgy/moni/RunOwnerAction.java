/*
 * A Swing action with a given name and enabled state. Whenever it fires, it opens the owner
 * ScriptEditPanel's go-to-line dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunOwnerAction extends AbstractAction {
	final ScriptEditPanel owner;

	public RunOwnerAction(ScriptEditPanel owner, String name, boolean enabled) {
		super(name);
		this.owner = owner;
		this.setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.owner.showGoToLineDialog();
	}
}
