package it.brilevik.gatemarket.gui.core;

import unnamed.StartupMonitor;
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
			// Runs even when handling throws; a user-setting frame notification that ends (last part
			// or failure) the start's own request of this tool (the service's, or one tagged with
			// this tool as OBJ_ID) completes that tool's startup step. Replies that a login tool
			// passes on are counted by the login tool.
			if (message.getClassName().equals(GuiConstants.NOTIFY_USER_SETTING_FRAME_TAG) && (message.isLastOne()||!message.isResult())
					&& (toolInstance == ToolInstance.service || toolInstance.getToolUnit().getToolId().equals(message.getUnit().getProperty("OBJ_ID"))))
				StartupMonitor.decrease(toolInstance.getToolUnit().getToolId()+(message.isResult()?": last one detect":": request failed"));
		}
	}
}
