/*
 * A titled border for the trades table whose setTitle also asks the owning frame to repaint, so a
 * changed count title gets redrawn.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class TradesTickerTitledBorder extends TitledBorder {
	TradesTickerTitledBorder(TradesTickerToolFrame pTradesTickerFrame, Border pBorder, String title) {
		super(pBorder, title);
		
		owner = pTradesTickerFrame;
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		
		owner.repaint();
	}
	
	final TradesTickerToolFrame owner;
}
