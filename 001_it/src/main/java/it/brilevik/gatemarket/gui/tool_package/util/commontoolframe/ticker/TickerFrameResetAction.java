package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// CHECKSTYLE IGNORE JavadocType FOR NEXT 5 LINES - Questa è una classe interna helper,
// di uso puramente interno senza alcun tipo di API
class  TickerFrameResetAction
	implements ActionListener {
	final TickerHistoryToolFrame frame;

	TickerFrameResetAction(TickerHistoryToolFrame frame) {
		this.frame = frame;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		frame.setFilterTitle();
	}
}
