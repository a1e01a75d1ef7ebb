/*
 * A control message that, when executed, resets the connection's state to 0 and then clears its
 * messages. It also writes itself to a delimited text form and reads itself back. appendTo and
 * parseFrom must keep the same order: after the base class's fields come the recovery flag and
 * then the delivery. Each is ended by a separator for the current indent level.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;

public class ClearAllMessages extends BaseMessage implements ReferenceHolder {
    
	private final static long serialVersionUID = 8447151278927874397l;	
	/**
	 * Static, so setReference on any instance changes the value that every ClearAllMessages
	 * returns from getReference.
	 */
	private static transient Byte reference;
	
	/**
	 * Casts the connection to MessageHandler, so a ConnectionEvent that does not implement it
	 * throws ClassCastException. State 0 is set with a null specification before the messages are
	 * cleared.
	 */
	public void execute(ConnectionEvent clientConnection) {
	    ((MessageHandler)clientConnection).setState(0, null);
		((MessageHandler)clientConnection).clearMessages();		
	}
	
	public ClearAllMessages() {				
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
		// Delivery is written one level deeper, so its internal separators differ from the one
		// that closes it here.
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
		// The flag takes one character and its separator another, so the delivery starts at
		// startIndex + 2. With startIndex 10, a null mark at 12 moves index to 13, the closing
		// separator, and 14 is returned.
		int index = startIndex + 2;
		if (StringSerializable.CODEC.isNull(string,index,indentLevel)) {
			index++;
			this.delivery = null;
		} else {
			this.delivery = new Delivery();
			index = this.delivery.parseFrom(string, index, indentLevel + 1);
		}
		return index + 1;
	}
	
}
