package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;

/**
 * Callbacks to the owner. releaseWindow receives the frame's "WND_ID"; submitQuote receives the
 * built request.
 */
public interface ToolFrameRequest {

	
	public void releaseWindow(String wndId);
	public void submitQuote(SubmitMessage request);
	
}
