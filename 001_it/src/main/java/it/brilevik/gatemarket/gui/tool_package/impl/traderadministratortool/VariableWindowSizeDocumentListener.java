/*
 * Calls the owner's commitVariableWindowSize for every insert, removal or attribute change in the
 * variable window size document, so the commit runs after each edit.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class VariableWindowSizeDocumentListener implements DocumentListener
{
	
	VariableWindowSizeDocumentListener(TraderAdministratorPanel2 owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void changedUpdate(DocumentEvent e)
	{
		owner.commitVariableWindowSize();
	}
	
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		owner.commitVariableWindowSize();
	}
	
	@Override
	public void removeUpdate(DocumentEvent e)
	{
		owner.commitVariableWindowSize();
	}
	
	final TraderAdministratorPanel2 owner;
}
