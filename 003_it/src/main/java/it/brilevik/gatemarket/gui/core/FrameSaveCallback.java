/*
 * On any broker message, saves the frame's settings, passing true only when EventBus reports the
 * call is not on its dispatch thread.
 */
package it.brilevik.gatemarket.gui.core;

import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.BrokerListener;

class FrameSaveCallback implements BrokerListener {

	final ToolFrame frame;
	public FrameSaveCallback(ToolFrame f) {
		frame = f;
	}
	/*
	 * Salvataggio del frame
	 */
	@Override
	public void brokerMessage(BrokerMessage msg) {
		boolean save = EventBus.isNotDispatchThread();
		frame.saveSettings(save);
	}

}
