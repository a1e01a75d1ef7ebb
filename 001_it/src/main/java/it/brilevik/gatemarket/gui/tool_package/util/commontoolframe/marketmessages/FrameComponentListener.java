package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.ComponentAdapter;

/**
 * The market messages frame's own component listener; like the tool frames' ComponentMoveWatcher, it takes
 * no action on the frame's moves and resizes (the frame keeps its fixed size).
 */
class FrameComponentListener extends ComponentAdapter {

	final MarketMessagesToolFrame frame;

	FrameComponentListener(MarketMessagesToolFrame frame) {
		this.frame = frame;
	}
}
