/*
 * A control message that, when executed, sets the connection's state to 0. It passes along a
 * specification string given at construction, or null when built with no arguments.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;

public class KillDispatchThreadMessage extends BaseMessage {
    
	private final static long serialVersionUID = 5061817724082925220l;	
		
	/**
	 * Casts to MessageHandler, so a connection that does not implement it throws
	 * ClassCastException.
	 */
	public void execute(ConnectionEvent connection) {
		((MessageHandler)connection).setState(0,specification);
	}
	
	public KillDispatchThreadMessage() {
		super();
	}
	
	/**
	 * Calls this() first so the base construction runs before the specification is stored.
	 */
	public KillDispatchThreadMessage(String specification) {
		this();
		this.specification = specification;
	}	

	private String specification;
	
	public String toString() {
		return new StringBuffer()
			.append("kill dispatch thread msgID <")
			.append(messageID)
			.append(">")
			.toString();	  	  
	}
	
	protected boolean recoveryMessage = false;	
	public boolean isRecoveryMessage() {
		return recoveryMessage;
	}
	public void setRecoveryMessage(boolean recoveryMessage) {
		this.recoveryMessage = recoveryMessage;
	}	
	protected Delivery delivery;
	public Delivery getDelivery() {
		return delivery;
	}
	public void setDelivery(Delivery delivery) {
		this.delivery = delivery;
	}
	public SenderMessage createResponse() {
		return null;
	}
	public boolean hasError() {
		return false;
	}	
}
