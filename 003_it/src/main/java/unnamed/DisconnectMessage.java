/*
 * A control message that, when executed, tells the connection to disconnect. It carries only the
 * recovery flag and an optional delivery beyond the base class's fields. appendTo writes these in
 * order, each followed by a separator for the current level, and parseFrom reads them back by
 * position in that same order.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;

public class DisconnectMessage extends BaseMessage implements ReferenceHolder {
	private final static long serialVersionUID = -4562367684777395422l;	
	/**
	 * Static, so every DisconnectMessage shares one reference, and setReference on any instance
	 * changes it for all.
	 */
	private static transient Byte reference;		
	
	/**
	 * Only calls disconnect; unlike the state-setting messages, it passes no state or text. A
	 * connection that is not a MessageHandler throws ClassCastException.
	 */
	public void execute(ConnectionEvent connection) {
		((MessageHandler)connection).disconnect();		
	}	
	
	public DisconnectMessage() {
		super();
	}	
	
	public String toString() {
		return new StringBuffer()
		           .append("remove all message ")
		           .append("msgID <")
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
	
	public void setReference(Byte reference) {
		this.reference = reference;		
	}
	public Byte getReference() {
		return reference;		
	}
	public void appendTo(StringBuilder stringBuffer, int indentLevel) {
		super.appendTo(stringBuffer, indentLevel);
		stringBuffer
		    .append(recoveryMessage ? StringSerializable.TRUE_MARK : StringSerializable.FALSE_MARK)
		    .append(StringSerializable.SEPARATORS[indentLevel]);
		if (delivery != null) {
			delivery.appendTo(stringBuffer, indentLevel + 1);
		} else {
			stringBuffer.append(StringSerializable.NULL_MARK);
		}
		stringBuffer.append(StringSerializable.SEPARATORS[indentLevel]);
	}
	public int parseFrom(String string, int startFrom, int indentLevel) throws IllegalAccessException, InstantiationException {
		int startIndex = super.parseFrom(string, startFrom, indentLevel);
		this.recoveryMessage = 
		    string.charAt(startIndex) == StringSerializable.TRUE_MARK;		
		// Skips the one-character flag and its separator. The delivery, or its null mark, begins
		// at startIndex + 2.
		int index = startIndex + 2;
		if (StringSerializable.CODEC.isNull(string,index,indentLevel)) {
			index++;
			this.delivery = null;
		} else {
			this.delivery = new Delivery();
			index = this.delivery.parseFrom(string, index, indentLevel + 1);
		}
		// Both branches leave index on the separator that closes the delivery field, so the caller
		// continues one position after it.
		return index + 1;
	}	
}
