/*
 * Carries login credentials (username, password, member code), an optional Delivery and optional
 * Properties, and dispatches itself to MessageVisitor.visitLogin. It adds the username as a USER
 * header and offers a copy with its own delivery and properties. It encodes its fields after the
 * parent's as separator-delimited text that readFrom parses back field by field. Unlike the other
 * messages here, it reports no error and has no error reply.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Properties;

public class LoginMessage2 extends AbstractDispatchable implements Visitable, ByteReference {

  private static final long serialVersionUID = 1319890235391515700L;
  /**
   * Static, so the reference is shared by all LoginMessage2 instances.
   */
  private transient static Byte reference;
  private String            username;
  private String            password;
  private String            memberCode;
  private Properties        properties;

  private Delivery delivery;
  
  public LoginMessage2 () {}
  
  @Override
  public void handle (SerializableMessage dispatcher) {
    ((MessageVisitor) dispatcher).visitLogin (unit, this);
  }

  public LoginMessage2 (ToolIdentifier unit, Delivery delivery, String username, String password, String member, Properties properties) {
    this ();
    this.username   = username;
    this.password   = password;
    this.memberCode = member;
    this.properties = properties;
    this.unit       = unit;
    this.delivery   = delivery;
   }
  
  /**
   * Rebuilds the Delivery from its service id, market id and server name, and takes the properties
   * through getProperties, so the copy owns its own Delivery and Properties objects while sharing
   * the unit and strings. A null properties field becomes an empty Properties in the copy.
   */
  public LoginMessage2 copy () {
    Delivery newDelivery = (delivery == null) ? null :
      new Delivery (delivery.getServiceID (), delivery.getMarketID (), delivery.getServerName ());
    
    return new LoginMessage2 (this.unit, newDelivery, this.username, this.password, this.memberCode, getProperties ());
  }

  public String getProperty (String key) {
    if (properties != null) {
      return (String) properties.getProperty (key);
    }
    else return null;
  }
  
  /**
   * Returns a new Properties filled with this message's entries, or an empty one when none are
   * set, and never null. Changing the result does not alter this message.
   */
  public Properties getProperties () {
    Properties result = new Properties ();
    if (properties != null) result.putAll (properties);
    return result;
  }


  /**
   * Writes under the visitor's lock so the header map is not changed by another holder of that
   * lock at the same time. A null username is stored as an empty string.
   */
  @Override
  public void fillHeaders (Visitor headers) {
    synchronized (headers.getLock ()) {
      headers.getHeaders ().put ("USER", (username != null) ? username : "");
    }
  }
  
  @Override
  public Delivery getSource () {
    return delivery;
  }


  public String getMemberCode () {
    return memberCode;
  }

  public String getPassword () {
    return password;
  }

  public String getUsername () {
    return username;
  }

  /**
   * Pairs with hasError returning false: a login has no failure reply.
   */
  @Override
  public SenderMessage getErrorInfo () {
    return null;
  }

  @Override
  public boolean hasError () {
    return false;
  }

  @Override
  public void setReference (Byte reference) {
    this.reference = reference;
  }

  @Override
  public Byte getReference () {
    return this.reference;
  }

  /**
   * Writes username, password, member code, delivery and properties in that order, each ended by
   * this level's separator, with null fields written as the null tag. The delivery is packed with
   * the next level's separators.
   */
  @Override
  public void writeTo (StringBuffer buffer, final int level) {
    super.writeTo (buffer, level);
    if (username != null) buffer.append (username); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
    if (password != null) buffer.append (password); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
    if (memberCode != null) buffer.append (memberCode); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
    if (delivery != null) delivery.fillPackedFormat (buffer, level + 1); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
    // readFrom ends this field at the first separator of this level, so the serialized properties
    // text must not contain that separator.
    if (properties != null) buffer.append (ByteUtil.serialize (properties)); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
  }

  @Override
  public int readFrom (String message, int pos, final int level)
    throws IllegalAccessException, InstantiationException {
    int nextPos = super.readFrom (message, pos, level);
    int endPos;
    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) { 
      username = null;
      endPos = nextPos + 1;
    }
    else {
      endPos = message.indexOf (unnamed.TagSpec.SEPARATORS [level], nextPos);
      username = message.substring (nextPos, endPos);
    }
    nextPos = endPos + 1;
    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) { 
      password = null;
      endPos = nextPos + 1;
    }
    else {
      endPos = message.indexOf (unnamed.TagSpec.SEPARATORS [level], nextPos);
      password = message.substring (nextPos, endPos);
    }
    nextPos = endPos + 1;
    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) { 
      memberCode = null;
      endPos = nextPos + 1;
    }
    else {
      endPos = message.indexOf (unnamed.TagSpec.SEPARATORS [level], nextPos);
      memberCode = message.substring (nextPos, endPos);
    }
    nextPos = endPos + 1;
    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) {
      delivery = null;
      endPos = nextPos + 1;
    }
    else {
      delivery = new Delivery ();
      // buildFromPackedFormat returns the position where the delivery ends, and the next step
      // steps over the separator that follows it.
      endPos = delivery.buildFromPackedFormat (message, nextPos, level + 1);
    }
    nextPos = endPos + 1;
    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) { 
      properties = null;
      endPos = nextPos + 1;
    }
    else {
      // The text up to the next separator is turned back into a Properties object by
      // ByteUtil.deserialize, which reverses the ByteUtil.serialize call in writeTo.
      endPos = message.indexOf (unnamed.TagSpec.SEPARATORS [level], nextPos);
      properties = (Properties) ByteUtil.deserialize (message.substring (nextPos, endPos));
    }
    return endPos + 1;
  }
}
