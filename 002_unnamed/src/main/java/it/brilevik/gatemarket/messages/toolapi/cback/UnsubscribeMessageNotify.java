/*
 * Reports the outcome of an unsubscribe request to the client; perform passes it to the handler,
 * which must be a ToolApiCallBackListener, through onUnsubscribeNotify.
 */
package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class UnsubscribeMessageNotify extends NotifyMessage  implements Cloneable{

	public UnsubscribeMessageNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, long sendMessageID){
		this.unit = unit;
		this.result = result;
		this.specification = specification;
		this.sendMessageID = sendMessageID;
		// A new ID is generated for each instance, while sendMessageID keeps the value the caller
		// passed in.
		messageID = generateMessageID();
		this.delivery = delivery;
	}
	
	public void perform(Messages m) {
		((ToolApiCallBackListener)m).onUnsubscribeNotify(this);			

	}

	public String getToken() {
		return "ON_UNSUB            ";
	}

	public String toString() {
		StringBuffer sb =  new StringBuffer();
		sb.append(getToken())
			.append(super.toString());
		
		return sb.toString();
	}
	
	/**
	 * Built through the constructor, so the copy gets a fresh message ID instead of the
	 * original's.
	 */
	public Object clone() throws CloneNotSupportedException{
		
		UnsubscribeMessageNotify m = 
			new UnsubscribeMessageNotify(this.unit, this.delivery, this.result, this.specification, this.sendMessageID);
		
		return m;
		
	}

}
