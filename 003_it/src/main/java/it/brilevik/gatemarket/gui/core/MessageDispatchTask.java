package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;

/**
 * Passes inquire data to the data component registered for it, or else to the tool's hook.
 */
class MessageDispatchTask implements Runnable {
	final InquireMessageData message;
	final ToolInstance toolInstance;
	MessageDispatchTask(ToolInstance ti, InquireMessageData chatMessage) { toolInstance=ti; message=chatMessage; }
	public void run() {
		try {
			if (!toolInstance.dispatchToCallback(message)) 
				toolInstance._onInquireData(message.getUnit(), message.getDelivery(), message.isResult(), message.getSpecification(), message.getClassName(), message.getData(), message.isLastOne(), message.getChain(), message.getSendMessageID(), message);
		} finally { 
			// Runs even when handling throws; for user-setting frame notifications it tells the
			// user when the last part arrives or when the request fails.
			if (message.getClassName().equals(GuiConstants.NOTIFY_USER_SETTING_FRAME_TAG) && (message.isLastOne()||!message.isResult())) 
				AppLogger.log(toolInstance.getToolUnit().getToolId()+(message.isResult()?": last one detect":": request failed"));
		}
	}
}
