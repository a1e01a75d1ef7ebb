package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

/**
 * A part of the derivatives settings window that sends requests and takes their replies: the window's controller hands
 * it each reply whose identifier carries its ID (property "ID").
 */
public interface InquireData {

	String getID();

	void onSubmitNotify(SubmitMessageNotify message);

	void onInquireData(InquireMessageData message);

	void onInquireNotify(InquireMessageNotify message);
}
