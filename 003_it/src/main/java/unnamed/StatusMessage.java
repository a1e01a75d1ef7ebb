package unnamed;

import it.brilevik.gatemarket.util.Delivery;

/**
 * Encapsulates a server state change, passed to
 * <code>ClientVisitor.onServerState</code>.
 * 
 */

public class StatusMessage extends SenderMessage implements ReferenceHolder {

	private static final long serialVersionUID = -8596681153522243168L;
	/**
	 * Static, so setReference() on any instance changes the value for every StatusMessage.
	 * transient has no effect on a static field.
	 */
	private static transient Byte reference;
	protected boolean recoveryMessage = false;
	/** Specifies the delivery manager used to process the message. */
	protected Delivery delivery;
	
	private String ip;
	private int port;
	int event;
	int actualState;
	int loginReply;
	String specification;
	String serverName;
	/**
	 * Constructs an empty instance, used when created via deserialization.
	 */
	public StatusMessage() {
		super();
	}
	/**
	 * Constructs an instance having the specified status details.
	 * 
	 * @param event the event code
	 * @param actualState the actual state
	 * @param specification the specification text
	 * @param serverName the name of the server
	 * @param loginReply the login reply code
	 * @param ip ip address for the server
	 * @param port port for the server
	 */
	public StatusMessage(
		int event,
		int actualState,
		String specification, 
		String serverName,
		int loginReply,
		String ip,
		int port) {
		// Calls this() so the message ID is still assigned.
		this();
		this.event=event;
		this.actualState=actualState;
		this.specification=specification; 
		this.serverName = serverName;
		this.loginReply=loginReply;
		this.ip=ip;
		this.port=port;
	}
	
	
	/**
	 * Returns true if the message describes a recovery event.
	 */
	public boolean isRecoveryMessage() {
		return recoveryMessage;
	}

	/**
	 * Sets the recovery message flag.
	 */
	public void setRecoveryMessage(boolean b) {
		recoveryMessage = b;
	}

	/**
	 * Returns the delivering session.
	 */
	public Delivery getDelivery() {
		return delivery;
	}

	/**
	 * Sets the delivering session.
	 */
	public void setDelivery(Delivery i) {
		delivery = i;
	}

	/**
	 * Returns the name of the related server
	 */
	public String getServer() {
		return serverName;
	}

	/**
	 * Processes this message using the appropriate <code>Client</code> listener.
	 */
	public void accept(ConnectionEvent visitor) {
		((ClientVisitor) visitor).onServerState(event,actualState,specification,serverName,loginReply,ip,port);
	}
	/**
	 * Returns the container's event.
	 */
	public int getEvent() {
		return event;
	}

	/**
	 * Returns the container's state code
	 */
	public int getState() {
		return actualState;
	}
	public void setReference(Byte reference) {
		StatusMessage.reference=reference;
	}
	public Byte getReference() {
		return reference;
	}

	/**
	 * After the SenderMessage fields, the order is: event, actualState, specification, serverName,
	 * loginReply, recovery flag, delivery. ip and port are not written, so after parseFrom() they
	 * keep their defaults.
	 */
	public void appendTo(StringBuilder sb, int level) {
		super.appendTo(sb,level);
		sb.append(event).append(SEPARATORS[level]);
		sb.append(actualState).append(SEPARATORS[level]);
		// Text is written as it is. A value containing SEPARATORS[level] would be split at that
		// separator when parsed.
		if (specification!=null)
			sb.append(specification);
		else
			sb.append(NULL_MARKER);
		sb.append(SEPARATORS[level]);
		if (serverName!=null)
			sb.append(serverName);
		else
			sb.append(NULL_MARKER);
		sb.append(SEPARATORS[level]);
		sb.append(loginReply).append(SEPARATORS[level]);
		// A boolean takes exactly one character, TRUE_CHAR or FALSE_CHAR. parseFrom() reads it by
		// position.
		sb.append(recoveryMessage ? TRUE_CHAR : FALSE_CHAR).append(SEPARATORS[level]);
		
		if (delivery != null)
			delivery.appendTo(sb,level+1);
		else
			sb.append(NULL_MARKER);
		sb.append(SEPARATORS[level]);
	}
	public int parseFrom(String s, int start, int level) throws IllegalAccessException, InstantiationException {
		// start is moved to the beginning of each field because substring(start, i) relies on it.
		int i = super.parseFrom(s, start, level);
		start=i;
		// event
		i = s.indexOf(SEPARATORS[level], i);
		event = Integer.parseInt(s.substring(start, i));
		i++; // skip sep
		start=i;
		// actualState
		i = s.indexOf(SEPARATORS[level], i);
		actualState=Integer.parseInt(s.substring(start, i));
		i++; // skip sep
		start=i;
		// specification
		if (FieldCodec.isNullAt(s, i, level)) {
			// The null placeholder is skipped as a single character.
			i++; // skip null placeholder
			specification = null;
		} else {
			i = s.indexOf(SEPARATORS[level], i);
			specification=s.substring(start, i);
		}
		i++; // skip sep
		start=i;
		// server
		if (FieldCodec.isNullAt(s, i, level)) {
			i++; // skip null placeholder
			serverName = null;
		} else {
			i = s.indexOf(SEPARATORS[level], i);
			serverName=s.substring(start, i);
		}
		i++; // skip sep
		start=i;
		// loginReply
		i = s.indexOf(SEPARATORS[level], i);
		loginReply=Integer.parseInt(s.substring(start, i));
		i++; // skip sep
		start=i;
		// recoveryMessage
		recoveryMessage = s.charAt(i++) == TRUE_CHAR;
		i++; // skip sep
		// delivery
		if (FieldCodec.isNullAt(s, i, level)) {
			i++; // skip null placeholder
			delivery = null;
		} else {
			delivery = new Delivery();
			// The nested session is read at level + 1 to match appendTo(). The separator after it
			// is skipped below.
			i = delivery.parseFrom(s, i, level + 1);
		}
		i++;// skip sep
		return i;
	}
}
