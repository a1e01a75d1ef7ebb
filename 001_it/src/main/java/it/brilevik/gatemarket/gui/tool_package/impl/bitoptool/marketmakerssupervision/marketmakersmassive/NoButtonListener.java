/*
 * Button action that sends the answer "N" through the tool's runWithWaitState, the same path
 * YesButtonListener uses with "Y".
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoButtonListener implements ActionListener {
	
	final MarketMakersMassiveTool tool;
	
	NoButtonListener(MarketMakersMassiveTool _tool) {
		super();
		this.tool = _tool;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String answer = "N";
		tool.runWithWaitState(answer);
	}	
	
}
