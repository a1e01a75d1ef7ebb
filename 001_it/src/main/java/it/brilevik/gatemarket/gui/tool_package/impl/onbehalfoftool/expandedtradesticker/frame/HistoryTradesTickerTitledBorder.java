/*
 * A titled border for the history trades table whose setTitle also asks the owning frame to
 * repaint, so a changed title such as the row count gets redrawn.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class HistoryTradesTickerTitledBorder extends TitledBorder {
	HistoryTradesTickerTitledBorder(HistoryTradesTickerToolFrame pHistoryTradesTickerToolFrame, Border pBorder, String title) {
		super(pBorder, title);
		
		owner = pHistoryTradesTickerToolFrame;
	}
	
	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		
		owner.repaint();
	}
	
	final HistoryTradesTickerToolFrame owner;
}
