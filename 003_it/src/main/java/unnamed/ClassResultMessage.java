package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

/**
 * A result message for a class and key request, passed to
 * <code>ClientVisitor.onOrderUpdate</code>.
 * 
 */

public class ClassResultMessage extends SenderMessage implements ReferenceHolder {

	private static final long serialVersionUID = -5118584630716239951L;
	/**
	 * Static, so the value is shared by all ClassResultMessages.
	 */
	private static transient Byte reference; 
	protected boolean result;
	private String key;
	protected String specification;
	protected String className;
	protected boolean recoveryMessage = false;
	
	protected Delivery delivery;

	/**
	 * Constructs an empty instance, used when created via deserialization.
	 */
	public ClassResultMessage() {
		super();
	}
	/**
	 * Constructs an instance having the specified parameters.
	 * 
	 * @param delivery specifies the source of the message
	 * @param className the className of the order
	 * @param key the order key
	 * @param senderMessageID senders message ID
	 */
	public ClassResultMessage(
			ToolIdentifier unit, 
			Delivery delivery,
			String className,
			String key,
			long senderMessageID) {
		// result, specification and recoveryMessage keep their defaults (false, null, false) until
		// their setters are called.
		this();
		this.unit = unit;
		this.className = className;
		this.key=key;
		this.delivery = delivery; 
		this.senderMessageID = senderMessageID;
	}

	/**
	 * Sets this instance's boolean ACK/NAK result.
	 */
	public void setResult(boolean result) {
		this.result = result;
	}

	/**
	 * Sets this instance's specification or reason text.
	 */
	public void setSpecification(String specification) {
		this.specification = specification;
	}

	/**
	 * Returns the <code>className</code> associated with this order.
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * Returns the <code>ToolIdentifier</code> to which this order belongs.
	 */
	public ToolIdentifier getUnit() {
		return unit;
	}

	/**
	 * Returns true if the message describes a recovery event.
	 */
	public boolean isRecoveryMessage() {
		return recoveryMessage;
	}

	/**
	 * Sets the recovery message flag
	 */
	public void setRecoveryMessage(boolean b) {
		recoveryMessage = b;
	}
	/**
	 * Returns the session that sent this message.
	 */
	public Delivery getDelivery() {
		return delivery;
	}

	/**
	 * Sets the session that sent this message.
	 */
	public void setDelivery(Delivery i) {
		delivery = i;
	}
	/**
	 * Processes this message using the specified <code>ClientVisitor</code>.
	 */
	public void accept(ConnectionEvent visitor) {
		((ClientVisitor) visitor).onOrderUpdate(unit,delivery, result, specification, className, key,senderMessageID);
	}
	public void setReference(Byte reference) {
		ClassResultMessage.reference=reference;
	}
	public Byte getReference() {
		return reference;
	}
	/**
	 * After the SenderMessage fields, the order is: key, result, specification, className,
	 * recovery flag, delivery. parseFrom() must match it exactly.
	 */
	public void appendTo(StringBuilder sb, int level) {
		super.appendTo(sb, level);
		// A key containing SEPARATORS[level] would be split when parsed.
		if (key!=null)
			sb.append(key);
		else
			sb.append(NULL_MARKER);
		sb.append(SEPARATORS[level]);
		sb.append(result?TRUE_CHAR:FALSE_CHAR).append(SEPARATORS[level]);
		if (specification!=null)
			sb.append(specification);
		else
			sb.append(NULL_MARKER);
		sb.append(SEPARATORS[level]);
		if (className!=null)
			sb.append(className);
		else
			sb.append(NULL_MARKER);
		sb.append(SEPARATORS[level]);
		sb.append(recoveryMessage ? TRUE_CHAR : FALSE_CHAR).append(SEPARATORS[level]);
		if (delivery != null)
			delivery.appendTo(sb,level+1);
		else
			sb.append(NULL_MARKER);
		sb.append(SEPARATORS[level]);
	}
	
	public int parseFrom(String s, int start, int level) throws IllegalAccessException, InstantiationException {
		int i = super.parseFrom(s, start, level);
		start=i;
		// key
		if (FieldCodec.isNullAt(s, i, level)) {
			i++; // skip null placeholder
			key = null;
		} else {
			i = s.indexOf(SEPARATORS[level], i);
			key=s.substring(start, i);
		}
		i++; // skip sep
		start=i;
		// result
		result = s.charAt(i++) == TRUE_CHAR;
		i++; // skip sep
		start=i;
		// specification
		if (FieldCodec.isNullAt(s, i, level)) {
			i++; // skip null placeholder
			specification = null;
		} else {
			i = s.indexOf(SEPARATORS[level], i);
			specification=s.substring(start, i);
		}
		i++; // skip sep
		start=i;
		// className
		if (FieldCodec.isNullAt(s, i, level)) {
			i++; // skip null placeholder
			className = null;
		} else {
			i = s.indexOf(SEPARATORS[level], i);
			className=s.substring(start, i);
		}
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
			// The session is parsed at level + 1 to match appendTo(). The level separator after it
			// is skipped below.
			i = delivery.parseFrom(s, i, level + 1);
		}
		i++;// skip sep
		return i;
	}
}
