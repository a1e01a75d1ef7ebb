package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ComponentAdapter;

/**
 * The ticker frame's own component listener; like the tool frames' ComponentMoveWatcher, it takes
 * no action on the frame's moves and resizes (the frame keeps its fixed size).
 */
class FrameComponentListener extends ComponentAdapter {

	final TickerToolFrame tickerFrame;

	FrameComponentListener(TickerToolFrame ticker) {
		tickerFrame = ticker;
	}
}
