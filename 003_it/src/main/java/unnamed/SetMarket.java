package unnamed;

import it.brilevik.gatemarket.util.Delivery;

/**
 * Tells the handler to set environment, market, type and service ID.
 */
public class SetMarket extends BaseMessage implements ReferenceHolder {
    
	private final static long serialVersionUID = -519912628565305751l;	
	/**
	 * Static, so every SetMarket shares one reference; setReference on any instance changes it for
	 * all.
	 */
	private static transient Byte reference;
	
	/**
	 * The connection must be a MessageHandler, or the cast throws ClassCastException.
	 */
	public void execute(ConnectionEvent connection) {
		((MessageHandler)connection).setEnvironmentMarket(environment, market, type, serviceID);
	}
	
	public SetMarket() {
		super();
	}
	
	public SetMarket(String environment, String market, int type, int serviceID) {
		this();
		this.environment = environment;
		this.market = market;
		this.type = type;
		this.serviceID = serviceID;
	}
	
	private String environment;
	private String market;
	private int type;
	private int serviceID;
	
	public String toString() {
		return new StringBuffer()
		           .append("set market <")
		           .append(market)
		           .append("> msgID <")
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
	/**
	 * Field order must match parseFrom: environment, market, recovery flag, delivery, each
	 * followed by this level's separator, with NULL_MARK for null. Delivery is written one level
	 * deeper, so its separators differ from ours.
	 */
	public void appendTo(StringBuilder stringBuffer, int indentLevel) {
		super.appendTo(stringBuffer, indentLevel);
		if (environment != null) {
			stringBuffer.append(environment);
		} else {
			stringBuffer.append(StringSerializable.NULL_MARK);
		}
		stringBuffer.append(StringSerializable.SEPARATORS[indentLevel]);
		if (market != null) {
			stringBuffer.append(market);
		} else {
			stringBuffer.append(StringSerializable.NULL_MARK);
		}
		stringBuffer.append(StringSerializable.SEPARATORS[indentLevel]);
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
		int index = 0;
		// NULL_MARK takes one character, so the separator follows at startIndex + 1.
		if (StringSerializable.CODEC.isNull(string,startIndex,indentLevel)) {
		   index = startIndex + 1;
		   this.environment = null;
		} else {
		   // The value ends at the first separator of this level. For example, an environment at
		   // 10 to 12 puts the separator at 13 and the market at 14.
		   index  = string.indexOf(StringSerializable.SEPARATORS[indentLevel], startIndex);
		   this.environment = string.substring(startIndex, index);
		}
		startIndex = index + 1;
		if (StringSerializable.CODEC.isNull(string,startIndex,indentLevel)) {
		   index = startIndex + 1;
		   this.market = null;
		} else {
		   index  = string.indexOf(StringSerializable.SEPARATORS[indentLevel], startIndex);
		   this.market = string.substring(startIndex, index);
		}
		startIndex = index + 1;
		this.recoveryMessage = 
		    string.charAt(startIndex) == StringSerializable.TRUE_MARK;		
		// skip the flag and its separator
		index = startIndex + 2;
		if (StringSerializable.CODEC.isNull(string,index,indentLevel)) {
			index++;
			this.delivery = null;
		} else {
			this.delivery = new Delivery();
			index = this.delivery.parseFrom(string, index, indentLevel + 1);
		}
		// Skips the trailing separator, so the result is the first index after this message.
		return index + 1;
	}
}
