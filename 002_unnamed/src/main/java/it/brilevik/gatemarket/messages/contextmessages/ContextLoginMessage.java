/*
 * Carries a login request as a context message: a unit, a delivery, username, password, member
 * code and an optional property set. perform hands the message to the receiver's contextLogin,
 * which reads the credentials back through the getters, and hasReply reports that no reply is
 * expected. Packing appends the five own fields after whatever the superclass writes, in the order
 * username, password, member code, delivery, properties, each closed by the level separator.
 * buildFromPackedFormat must read them back in exactly that order.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.common.MapProvider;
import it.brilevik.trsp.common.UpLayInfo;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

import java.util.Properties;

public class ContextLoginMessage extends ContextAbstractMessage implements Packable, UpLayInfo {


	private static final long serialVersionUID = 1319890235391515700L;

	/** class platform reference */
	private static transient Byte reference = null;
	
	private String username;

	private String password;

	private String memberCode;

	/**
	 * May stay null; getProperty then answers null and getProperties an empty set.
	 */
	private Properties properties;

	private Delivery delivery;

	
	/** Constructs an empty <code>ContextLoginMessage</code>. */
	public ContextLoginMessage() {
		super();
	}
	
	/**
	 * The argument is cast, so a Messages object that is not a ContextMessagesReceiver makes this
	 * throw ClassCastException.
	 */
	@Override
	public void perform(Messages messagesInterface) {
		((ContextMessagesReceiver)messagesInterface).contextLogin(this.unit, this);
	}

	/**
	 * Constructs a <code>ContextLoginMessage</code>.
	 * @param unit
	 * @param delivery  delivery
	 * @param username  credential username
	 * @param password  credential password
	 * @param memberCode member code
	 * @param properties property list
	 */
	public ContextLoginMessage(ToolIdentifier unit, Delivery delivery, String username, String password, String memberCode,
			Properties properties) {
		// Values are stored as given with no null checks; unit is an inherited field.
		this();
		this.username = username;
		this.password = password;
		this.memberCode = memberCode;
		this.properties = properties;
		this.unit = unit;
		this.delivery = delivery;
	}

	/**
	 * Returns a clone of <code>this</code>.
	 * @return a clone of <code>this</code>
	 */
	public ContextLoginMessage cloneLoginMessage() {
		// The copy's Delivery is rebuilt from service ID, market ID and server name, and
		// getProperties gives the clone its own Properties, so changing either on the clone leaves
		// this message unchanged.
		Delivery copyDelivery = delivery == null ? null : new Delivery(delivery.getServiceID(), delivery.getMarketID(),delivery.getServerName());  
		return new ContextLoginMessage(this.unit, copyDelivery, username, password, memberCode, getProperties());
	}

	public String getProperty(String name){
		if(properties!=null)
			return properties.getProperty(name);
		return null;
	}

	public Properties getProperties(){
		// Returns a fresh copy on every call; putAll copies only the table's entries, so defaults
		// of the stored Properties do not show through the copy.
		Properties copyProperties = new Properties();
		
		if (this.properties != null)
			copyProperties.putAll(this.properties);
		return copyProperties;
	}

	public void fillInfo(MapProvider mapProvider) {
		// Writes under the map's own lock; a null username is stored under USER as an empty
		// string.
		synchronized (mapProvider.getAccessLock()) {
			mapProvider.getMap().put("USER", username!=null?username:"");
		}
	}

	/**
	 * Gets the Delivery .
	 * @return Delivery
	 */
	public Delivery getDelivery() { return delivery; }

	/**
	 * Gets the member code.
	 * @return memberCode
	 */
	public String getMemberCode() { return memberCode; }

	/**
	 * Gets the password 
	 * @return password
	 */
	public String getPassword() { return password; }

	/**
	 * Gets the username code.
	 * @return username
	 */
	public String getUsername() { return username; }
	
	@Override
	public ContextListenerMessage getReplyTemplate() {
		return null;
	}
	
	@Override
	public boolean hasReply() {
		return false;
	}
	/**
	 * Sets the reference used by the platform for object serialization.
	 */
	public void setClassReference(Byte reference) { 
		// The field is static, so setting it on any instance changes it for every
		// ContextLoginMessage.
		this.reference = reference;
		
	}
	public Byte getClassReference() { return reference; }

	/**
	 * Null fields become NULL_OBJ, the delivery packs itself one level deeper, and properties are
	 * turned into text by DataConverter.
	 */
	@Override
	public void fillPackedFormat(StringBuffer buf, int deepnessLevel) {
		super.fillPackedFormat(buf, deepnessLevel);
		if (username != null) {
			buf.append(username);
		} else {
			buf.append(UnreferencedPackable.NULL_OBJ);
		}
		buf.append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);

		if (password != null) {
			buf.append(password);
		} else {
			buf.append(UnreferencedPackable.NULL_OBJ);
		}
		buf.append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);

		if (memberCode != null) {
			buf.append(memberCode);
		} else {
			buf.append(UnreferencedPackable.NULL_OBJ);
		}
		buf.append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);

		if (delivery != null) {
			delivery.fillPackedFormat(buf, deepnessLevel+1);
		} else {
			buf.append(UnreferencedPackable.NULL_OBJ);;
		}
		buf.append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);

		if (properties != null) {
			buf.append(DataConverter.object2String(properties));
		} else {
			buf.append(UnreferencedPackable.NULL_OBJ);
		}
		buf.append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);

	}
	@Override             
	public int buildFromPackedFormat(String dataStream, int offset, int deepnessLevel) throws InstantiationException, IllegalAccessException  {
		int x = offset;
		x = super.buildFromPackedFormat(dataStream, x, deepnessLevel);
		int a;

		if (Utils.isNullValue(dataStream, x, deepnessLevel)) {
			username = null;
			x++;
		} else {
			// For a text field x points at its first character and a at the following separator; x
			// = a and then x++ leave x on the next field. A null field is the single NULL_OBJ
			// character, so the two increments skip it and its separator.
			a = dataStream.indexOf(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel], x);
			username =  dataStream.substring(x, a);
			x = a;
		}
		x++;

		if (Utils.isNullValue(dataStream, x, deepnessLevel)) {
			password = null;
			x++;
		} else {
			a = dataStream.indexOf(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel], x);
			password =  dataStream.substring(x, a);
			x = a;
		}
		x++;

		if (Utils.isNullValue(dataStream, x, deepnessLevel)) {
			memberCode = null;
			x++;
		} else {
			a = dataStream.indexOf(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel], x);
			memberCode =  dataStream.substring(x, a);
			x = a;
		}
		x++;

		if (Utils.isNullValue(dataStream, x, deepnessLevel)) {
			delivery = null;
			x++;
		} else {
			delivery = new Delivery();
			x  = delivery.buildFromPackedFormat(dataStream, x, deepnessLevel+1);
		}
		// Moves past the separator written after the delivery.
		x++;

		if (Utils.isNullValue(dataStream, x, deepnessLevel)) {
			properties = null;
			x++;
		} else {
			a = dataStream.indexOf(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel], x);
			
			// The text between x and the separator is decoded back into an object and cast to
			// Properties.
			properties =  (Properties) DataConverter.string2Object(dataStream.substring(x, a));
			
			x = a;
		}

		// Properties is the last field, so x+1 is the position just after its separator, where the
		// caller goes on reading.
		return x+1;
	}

}
