/*
 * Button action that sends the answer "Y" through the tool's runWithWaitState; NoButtonListener
 * follows the same path with "N".
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class YesButtonListener implements ActionListener {
	
	final MarketMakersMassiveTool tool;
	
	YesButtonListener(MarketMakersMassiveTool _tool) {
		super();
		this.tool = _tool;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String answer = "Y";
		tool.runWithWaitState(answer);
	}	
	
}
