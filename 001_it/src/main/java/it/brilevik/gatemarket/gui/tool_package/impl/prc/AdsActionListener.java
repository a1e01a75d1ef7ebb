/*
 * Action listener that, on any action event, asks the PrcTool given to its constructor to show its
 * frame through showPrcFrame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdsActionListener implements ActionListener {
	private final PrcTool tool;
	AdsActionListener(PrcTool t) {
		tool = t;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		tool.showPrcFrame();
	}
}
