/*
 * Pairs a ToolIdentifier with a Delivery as a key, with equality and hashing built from both
 * parts.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class UnitDelivery2 {

	public ToolIdentifier toolIdentifier;
	public Delivery delivery;

	public UnitDelivery2(ToolIdentifier toolIdentifier, Delivery delivery) {
		super();
		this.delivery = delivery;
		this.toolIdentifier = toolIdentifier;
	}

	/**
	 * An instance always equals itself. Between two different instances, a null identifier or null
	 * delivery on either side makes them unequal, even when both sides hold the same null.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof UnitDelivery2)) {
			return false;
		}
		
		UnitDelivery2 comparato = (UnitDelivery2) obj;

		if (comparato == this) {
			return true;
		}
		ToolIdentifier unitComp = comparato.toolIdentifier;
		Delivery deliveryComp = comparato.delivery;
		boolean equalsUnit = false;
		if ((this.toolIdentifier != null) && (unitComp != null)) {
			equalsUnit = this.toolIdentifier.equals(unitComp);
		}

		boolean equalsDelivery = false;
		if ((this.delivery != null) && (deliveryComp != null)) {
			equalsDelivery = equalsUnit && this.delivery.equals(deliveryComp);
		}
		return equalsDelivery;
		
	}
	
	@Override
	public int hashCode() {
		int result = (toolIdentifier == null) ? 0 : toolIdentifier.hashCode();
		// Delivery has no hashCode of its own, so its three fields are hashed here.
		result = 31 * result + ((delivery == null) ? 0 : java.util.Arrays.hashCode(new Object[] {
				delivery.getServiceID(), delivery.getMarketID(), delivery.getServerName() }));
		// Equal pairs give equal hashes only if equal deliveries agree on the three fields hashed
		// above.
		return result;
	}

	@Override
	public String toString(){
		
		StringBuilder sb = new StringBuilder();
		sb.append("Unit [").append(toolIdentifier);
		sb.append("] Delivery [").append(delivery).append(']');
		return sb.toString();
	}
	

}
