package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.gui.util.MessageDisplay;
import it.brilevik.gatemarket.gui.util.SwingUtils;
import unnamed.ResponseMessage;

/**
 * Passes a response to the tool unless isMessageHandled reports it as already handled.
 */
class MessageDispatchTask implements Runnable {
	final ResponseMessage message;
	final ToolInstance toolInstance;
	MessageDispatchTask(ToolInstance ti, ResponseMessage chatMessage) { toolInstance=ti; message=chatMessage; }
	public void run() {
		try {
			if (!ToolInstance.isMessageHandled(toolInstance,message)) 
				toolInstance.handleResponse(message.getHeader(), message.getSession(), message.isSuccess(), message.getStatus(), message.getClassName(), message.getData(), message.isCompleted(), message.getSequence(), message.getTarget(), message);
		} finally { 
			// Runs even when handling throws; for user-setting frame notifications it tells the
			// user when the last part arrives or when the request fails.
			if (message.getClassName().equals(SwingUtils.NOTIFY_USER_SETTING_FRAME_TAG) && (message.isCompleted()||!message.isSuccess())) 
				MessageDisplay.show(toolInstance.getLogger().getId()+(message.isSuccess()?": last one detect":": request failed"));
		}
	}
}
