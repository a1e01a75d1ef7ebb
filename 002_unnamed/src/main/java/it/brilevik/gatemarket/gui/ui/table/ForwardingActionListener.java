package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inoltra l'azione alla tabella per aprire le impostazioni.
 */
class ForwardingActionListener implements ActionListener
{
	final ConfigurableTable table;
	
	ForwardingActionListener (ConfigurableTable o)
	{
		table=o;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Every action opens the settings on the table, whatever the event.
		this.table.openSettings();
	}
}
