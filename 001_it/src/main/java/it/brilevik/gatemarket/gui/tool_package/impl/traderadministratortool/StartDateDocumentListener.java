/*
 * Calls the owner's commitStartDate for every insert, removal or attribute change in the start
 * date document, so the commit runs after each edit.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class StartDateDocumentListener implements DocumentListener
{
	
		StartDateDocumentListener(TraderAdministratorPanel2 owner)
	{
		this.owner = owner;
	}
	
		@Override
		public void changedUpdate(DocumentEvent e)
	{
		owner.commitStartDate();
	}
		@Override
		public void insertUpdate(DocumentEvent e)
	{
		owner.commitStartDate();
	}
		@Override
		public void removeUpdate(DocumentEvent e)
	{
		owner.commitStartDate();
	}
	
	final TraderAdministratorPanel2 owner;
}
