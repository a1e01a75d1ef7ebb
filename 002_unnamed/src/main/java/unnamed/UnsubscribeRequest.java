/*
 * Unsubscribe request for a unit and delivery; handling it calls visitUnsubscribe on a
 * MessageVisitor3, and its packed form is exactly the inherited one.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
public class UnsubscribeRequest extends DeliveredMessage implements Cloneable {
	
	private static final long serialVersionUID = -3462158256311805556L;
	
	public void handle(SerializableMessage visitor){
		((MessageVisitor3)visitor).visitUnsubscribe(unit, delivery, this);
	}
	
	public UnsubscribeRequest(){}

	/**
	 * costruttore completo
	 * 
	 * @param u la unit&agrave; logica di origine della richiesta
	 */
	public UnsubscribeRequest(ToolIdentifier u) {
		this();
		unit = u;
	}

	public void setUnit(ToolIdentifier u) {
		unit = u;
	}

	public String getType() {
		return "UNSUBSCRIBE_Q       ";
	}
	
	public String toString(){
		return getType() + describe() + " " + super.toString();
	}
	public void writeTo(StringBuffer buf, int level) {
		super.writeTo(buf,level);
	}
	public int readFrom(String source, int start, int level) throws IllegalAccessException, InstantiationException {
		int index = super.readFrom(source, start,level);
		return index;
	}

	public Object clone() {
		// The copy gets the same unit and the same Delivery reference through setDelivery, so both
		// requests share one Delivery object.
		UnsubscribeRequest clone = new UnsubscribeRequest(unit);
		clone.setDelivery(delivery);
		return clone;
	}
}
