/*
 * Swing action that opens the ScriptEditPanel's find dialog; its label and initial enabled state
 * come from the constructor.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InvokeAction extends AbstractAction
{

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.showFindDialog();
	}

	public InvokeAction(ScriptEditPanel panel, String name, boolean enabled)
	{
		super(name);
		this.panel = panel;
		setEnabled(enabled);
	}
	final ScriptEditPanel panel;
}
