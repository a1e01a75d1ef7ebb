/*
 * Runnable that first applies the stored settings string to the view, then reports the frame
 * status through the controller's listener as an inquire message. The message text is built from
 * the user name, the view's frame serial number and a fixed environment entry.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import unnamed.Constants;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

class SendFrameStatusTask implements Runnable {

	public void run() {
		controller.view.applySettings(data);
		// key/value list with the user name and the frame serial number
		String s = new StringBuffer()
				.append(it.brilevik.gatemarket.gui.util.GuiConstants.USER_NAME_KEY)
				.append(Constants.VALUE_SEPARATOR).append(controller.getUserName())
				.append(Constants.ENTRY_SEPARATOR)
				.append(it.brilevik.gatemarket.gui.util.GuiConstants.FRAME_SERIAL_KEY)
				.append(Constants.VALUE_SEPARATOR)
				.append(controller.view.getToolFrameSerialNumber())
				.append(Constants.ENTRY_SEPARATOR).append("Environment=1;").toString();
		// The arguments are the frame-status command followed by the built string, in that order;
		// the controller is also passed to send.
		controller.listener
				.send(controller,
						new InquireMessage(
								controller.getUnit()
										.copy(),
								(new String[] {
										it.brilevik.gatemarket.gui.util.GuiConstants.FRAME_STATUS_COMMAND,
										s })));
	}

	SendFrameStatusTask(OBOOrderBookController orderbookcontroller, String s) {
		controller = orderbookcontroller;
		data = s;
	}

	final OBOOrderBookController controller;
	final String data;

}
