package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// CHECKSTYLE IGNORE JavadocType FOR NEXT 5 LINES - Questa è una classe interna helper,
// di uso puramente interno senza alcun tipo di API
class  TickerFrameAction
	implements ActionListener {
	final TickerHistoryToolFrame frame;

	TickerFrameAction(TickerHistoryToolFrame frame) {
		this.frame = frame;
	}
	@Override
	public void actionPerformed(ActionEvent e){
		// Re-runs the inquiry for the current selection on every action event, whatever its
		// source.
		frame.inquireCurrentSelection();
	}
}
