/*
 * Message that, when handled, takes the reporting tool frame out of the owning tool's toolFrames
 * table, using the string key it was built with. The listener gives access to that tool, and
 * handle does not read its argument.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe.AbstractReportingToolFrame;

import unnamed.ResultMessage2;
import unnamed.SerializableMessage;

class CloseTransactionMessage extends ResultMessage2 {

	/**
	 * Text form of the frame's key, as built by WindowCloseListener with String.valueOf.
	 */
	final String key;
	final WindowCloseListener listener;

	CloseTransactionMessage(final WindowCloseListener listener, final String key) {
		super();
		this.listener = listener;
		this.key = key;

	}

	@Override
	public String getLabel() {
		return "Close Transaction Reporting";
	}

	@Override
	public void handle(SerializableMessage test) {
		//remove the Tool Frame by its Key from the table
		AbstractReportingToolFrame toolFrame = (AbstractReportingToolFrame) listener.tool.toolFrames.remove(key);
		Object o = null;
	}

}
