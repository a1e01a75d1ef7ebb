/*
 * Composite key of a tool identifier and a delivery, meant for hash-based maps. equals and
 * hashCode both use the two fields, so equal keys hash alike.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

/**
 * Chiave composta da unita' e delivery
 *
 */
public class ToolDeliveryKey {

	public ToolIdentifier toolIdentifier;
	public Delivery delivery;

	public ToolDeliveryKey(ToolIdentifier toolIdentifier, Delivery delivery) {
            super();
            this.delivery = delivery;
            this.toolIdentifier = toolIdentifier;
	}

	/**
	 * Returns true for the same instance. Otherwise two keys are equal only when both sides have
	 * non-null tool identifiers that are equal and non-null deliveries that are equal. Two
	 * distinct keys with a null field never match.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ToolDeliveryKey) {
                    ToolDeliveryKey key = (ToolDeliveryKey)obj;
                    if(key == this) return true;
                    ToolIdentifier toolIdentifier = key.toolIdentifier;
                    Delivery delivery = key.delivery;
                    boolean result = false;
                    if(this.toolIdentifier != null && toolIdentifier != null){
                            result = this.toolIdentifier.equals(toolIdentifier);
                    }
                    if(this.delivery != null&& delivery != null){
                            result = result && this.delivery.equals(delivery);
                    } else {
                            result = false;
                    }
                        return result;
		} else {
                    return false;
                }

	}

	public int hashCode() {
            // A null field counts as 0, and the tool identifier hash is weighted by 31 before the
            // delivery hash is added.
            int result = (this.toolIdentifier == null) ? 0 : this.toolIdentifier.hashCode();
            result = 31 * result + ((this.delivery == null) ? 0 : this.delivery.hashCode());
            return result;
	}

	public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("Unit [").append(this.toolIdentifier);
            buffer.append("] Delivery [").append(this.delivery).append("]");
            return buffer.toString();
	}

}
