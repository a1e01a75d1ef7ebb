/*
 * Action listener that forwards any action event to the filter section panel, which then reloads
 * its data.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener implements ActionListener
{

	final FilterSectionPanel panel;
	
	ReloadActionListener(FilterSectionPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.reload();
	}
}
