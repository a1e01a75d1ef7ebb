/*
 * Calls the owner's commitEndDate for every insert, removal or attribute change in the end date
 * document, so the commit runs after each edit.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EndDateDocumentListener implements DocumentListener
{
	EndDateDocumentListener(TraderAdministratorPanel2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		owner.commitEndDate();
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		owner.commitEndDate();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		owner.commitEndDate();
	}

	final TraderAdministratorPanel2 owner;
}
