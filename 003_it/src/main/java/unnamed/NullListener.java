/*
 * Implements every callback of ToolApiCallBackListener with an empty body. An instance accepts
 * every server reply, notice and transport event without reacting, and a subclass gets behaviour
 * only for the callbacks it overrides.
 */
package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.trsp.TrspEvent;

/**
 * Receives the replies and notices of the servers and ignores them: subclasses override the kinds
 * they handle.
 */
public class NullListener implements ToolApiCallBackListener {
	/**
	 * Inquiry notify and data replies are dropped here.
	 */
	@Override
	public void onInquireNotify(InquireMessageNotify msg){}
	@Override
	public void onInquireData(InquireMessageData msg){}
	@Override
	public void onSubmitNotify(SubmitMessageNotify msg){}
	/**
	 * The status, data and notify of subscriptions, along with unsubscribe notices, are dropped
	 * too.
	 */
	@Override
	public void onSubscribeStatus(SubscribeMessageStatus msg){}
	@Override
	public void onSubscribeData(SubscribeMessageData msg){}
	@Override
	public void onSubscribeNotify(SubscribeMessageNotify msg){}
	@Override
	public void onUnsubscribeNotify(UnsubscribeMessageNotify msg){}
	/**
	 * Unit status, login and transport events are likewise ignored.
	 */
	@Override
	public void onUnitStatusData(ToolIdentifierStatusData msg){}
	@Override
	public void onLoginNotify(LoginNotify msg){}
	@Override
	public void onTrspEvent(TrspEvent evt){}
	/**
	 * Does nothing with the error text, and nothing is closed unless a subclass overrides this.
	 */
	@Override
	public void fatalErrorAndClose(String error){}
	@Override
	public void onSubmitBinaryNotify(SubmitBinaryMessageNotify msg){}
}
