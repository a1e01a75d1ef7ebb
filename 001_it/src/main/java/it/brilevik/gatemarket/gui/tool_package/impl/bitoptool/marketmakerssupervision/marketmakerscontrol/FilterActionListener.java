/*
 * Action listener that forwards any action event, such as a button press, to the filter section
 * panel so it applies its current filter.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterActionListener implements ActionListener
{

	final FilterSectionPanel panel;
	
	FilterActionListener(FilterSectionPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel.applyFilter();
	}		
}
