/*
 * Calls the owner's commitPassword for every insert, removal or attribute change in the password
 * document, so the commit runs after each edit.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class PasswordDocumentListener implements DocumentListener
{
	
	PasswordDocumentListener(TraderAdministratorPanel2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		owner.commitPassword();
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		owner.commitPassword();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		owner.commitPassword();
	}

	final TraderAdministratorPanel2 owner;
}
