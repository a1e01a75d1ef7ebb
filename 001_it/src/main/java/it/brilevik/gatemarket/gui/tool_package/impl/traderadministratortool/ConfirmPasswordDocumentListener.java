/*
 * Passes every change to the confirm-password document, whether an insert, a removal or an
 * attribute change, to the owner's commitConfirmPassword, so the commit runs after each edit.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ConfirmPasswordDocumentListener implements DocumentListener
{
	
		ConfirmPasswordDocumentListener(TraderAdministratorPanel2 owner)
	{
		this.owner = owner;
	}
	
		@Override
		public void changedUpdate(DocumentEvent e)
	{
		owner.commitConfirmPassword();
	}
		@Override
		public void insertUpdate(DocumentEvent e)
	{
		owner.commitConfirmPassword();
	}
		@Override
		public void removeUpdate(DocumentEvent e)
	{
		owner.commitConfirmPassword();
	}
	
	final TraderAdministratorPanel2 owner;
}
