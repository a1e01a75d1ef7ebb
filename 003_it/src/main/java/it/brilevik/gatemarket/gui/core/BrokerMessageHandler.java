package it.brilevik.gatemarket.gui.core;

import unnamed.BrokerListener;
import unnamed.BrokerMessage;

/**
 * Reloads the frame's saved settings when the bus asks for it (RELOAD_FRAME_DATA_SETTINGS); the
 * message's DESK, where it names one, limits the reload to that desk's frames.
 */
class BrokerMessageHandler implements BrokerListener {

	final ToolFrame frame;

	BrokerMessageHandler(ToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void brokerMessage(BrokerMessage msg) {
		frame.reloadFrameSettings((Integer) msg.get("DESK"));
	}
}
