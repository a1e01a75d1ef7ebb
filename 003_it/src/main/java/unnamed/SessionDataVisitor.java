/*
 * Callback contract, a kind of ConnectionEvent, for receiving a unit's raw session bytes with
 * their delivery, specification and receipt.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

public interface SessionDataVisitor extends ConnectionEvent {
	 public void onSessionData(ToolIdentifier unit,Delivery delivery,String specification,byte[] bytes,Receipt Receipt);
}
