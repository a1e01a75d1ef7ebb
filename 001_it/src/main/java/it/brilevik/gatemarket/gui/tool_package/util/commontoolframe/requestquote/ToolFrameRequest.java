package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote;

import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import unnamed.UnitDelivery2;

/**
 * Callbacks to the owner. releaseWindow receives the frame's "WND_ID"; submitQuote receives the
 * built request.
 */
public interface ToolFrameRequest {

	
	public void releaseWindow(String wndId);
	public void submitQuote(SubmitMessage request);

	/** Subscribes the window's delivery to className with the request's parameters. */
	public void subscribe(UnitDelivery2 delivery, String className, String requestParams, int mode, boolean arg4, boolean snapshot);

	/** Ends the subscription of that delivery. */
	public void unsubscribe(UnitDelivery2 delivery);

	/** Subscribes the delivery to className again, under subscribeName, through the server of serverKey. */
	public void resubscribe(String className, String subscribeName, UnitDelivery2 delivery, Delivery serverKey);
	
}
