/*
 * Action listener that selects every row of the market makers control table, using the panel's
 * package-private table field directly.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener
{

	final MarketMakersControlPanel panel;
	
	SelectAllListener(MarketMakersControlPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.table.selectAll();
	}
}
