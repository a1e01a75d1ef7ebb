/*
 * Unsubscribe response carrying a unit, a delivery, a result flag, a text and a passed-in message
 * id; handling it calls visitUnsubscribeResponse on a MessageVisitor2.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class UnsubscribeResponse extends NamedMessage implements Cloneable {

	/**
	 * costruttore completo.
	 * 
	 */
	public UnsubscribeResponse(ToolIdentifier u, Delivery delivery, boolean r, String msg,long idMsg) {
		super();
		this.unit = u;
		this.result = r;
		this.specification = msg;
		this.sendMessageID = idMsg;
		this.messageID = nextMessageNumber();
		this.delivery=delivery;
	}

	public void handle(SerializableMessage visitor){
		((MessageVisitor2)visitor).visitUnsubscribeResponse(this);
	}



	public String getLabel() {
		return "ON_UNSUB            ";
	}
	
	public String toString(){
		return getLabel() + super.toString();
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		// The copy is built through the constructor, so it draws a new messageID from
		// nextMessageNumber instead of keeping this one's.
		UnsubscribeResponse clone = new UnsubscribeResponse(unit, delivery, result, specification, sendMessageID);
		return clone;
	}

	
}
