/*
 * Signals a server error for a unit. Executing it calls reportServerError with the unit and this
 * message's ID, hasError always returns true, and createResponse builds a failed UnitMessage. Its
 * text form adds only the recovery flag and the delivery after the base fields.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;

public class ServerErrorMessage extends BaseMessage implements ReferenceHolder {
	private final static long serialVersionUID = 5030255417432107783l;	
	/**
	 * Static, so setReference on any instance replaces the reference for all ServerErrorMessage
	 * objects.
	 */
	private static transient Byte reference;
	
	public void execute(ConnectionEvent connection) {
		((MessageHandler)connection).reportServerError(unit, messageID);
	}
	

	public ServerErrorMessage() {
		super();
	}
	
	/**
	 * Calls this() so the base construction runs first. The unit is stored in a field not declared
	 * in this class.
	 */
	public ServerErrorMessage(ToolIdentifier unit) {
		this();
		this.unit = unit;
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
	/**
	 * Each call builds a new UnitMessage carrying this message's own unit and ID. Its result is
	 * false and its specification reads Server error.
	 */
	public SenderMessage createResponse() {
		UnitMessage message = new UnitMessage(getUnit(), getMessageID());
		message.setResult(false);		
		message.setSpecification("Server error");
		return message;
	}
	public boolean hasError() {
		return true;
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
		// The one-character flag and its separator put the delivery at startIndex + 2. For
		// example, startIndex 8 with a null mark at 10 leaves index on the separator at 11 and
		// returns 12.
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
