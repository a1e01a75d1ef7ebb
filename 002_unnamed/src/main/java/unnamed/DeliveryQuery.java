/*
 * Request carrying a unit and a Delivery; handling it calls visitDelivery on a MessageVisitor3
 * with both, and its packed form is the inherited one.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.logger.AppLogger;

public class DeliveryQuery extends DeliveredMessage {
	private static final long serialVersionUID = -3292990339260520999L;

	public void handle(SerializableMessage visitor) {
		((MessageVisitor3)visitor).visitDelivery(unit, delivery);
	}

	public DeliveryQuery(){}
	
	/**
	 * costruttore completo.
	 * 
	 * @param unit unita' che ha originato la richiesta
	 */
	public DeliveryQuery(ToolIdentifier unit) {
		this();
		// Delivery stays null until setDelivery is called, and handle passes it as is.
		this.unit = unit;
	}

	public Delivery getDelivery() {
		return delivery;
	}

	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}

	public String getType() {
		return AppLogger.UNSUB_MONITOR_DELIVERY_TAG;
	}
	
	public String toString(){
		return getType() + describe() + " " + super.toString();
	}
}
