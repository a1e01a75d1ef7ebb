package it.brilevik.gatemarket.gui.core;

import unnamed.EventBus;
import unnamed.EventMessage;
import unnamed.MessageListener;

/**
 * Saves the frame settings when the bus message arrives, honouring the bus-wide save flag.
 */
class FrameSaveCallback implements MessageListener {

	final ToolFrame frame;
	public FrameSaveCallback(ToolFrame f) {
		frame = f;
	}
	/*
	 * Salvataggio del frame
	 */
	@Override
	public void onMessage(EventMessage msg) {
		boolean save = EventBus.isSaveEnabled();
		frame.saveSettings(save);
	}

}
