/*
 * Holds a unit's data columns as a string array. When handled, it passes them with the inherited
 * delivery, key and recovery flag to MessageVisitor.visitDataMessage. Its failure reply is a
 * ServerKeyedResponse, and writeTo and readFrom only defer to the parent.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
public class DataMessage2 extends AbstractDataResponse implements ByteReference {

  private static final long serialVersionUID = 9003480784840206148L;
  /**
   * Static, so every DataMessage2 instance shares one reference value.
   */
  private transient static Byte reference;

  @Override
  public void handle (SerializableMessage dispatcher) {
    ((MessageVisitor) dispatcher).visitDataMessage (unit, delivery, data, this, key, recoveryMessage);
  }

  public DataMessage2 () { }
  
  public DataMessage2 (ToolIdentifier unit, String [] data) {
    this ();
    this.unit  = unit;
    this.data  = data; 
  }

  /**
   * The reply is marked unsuccessful with the text "Server error" and copies this message's unit,
   * source, message id, key and recovery flag.
   */
  @Override
  public SenderMessage getErrorInfo () {
    ServerKeyedResponse result = new ServerKeyedResponse (getUnit (), getSource (), getMessageId (), getKey (), null, isRecoveryMessage (), null);
    result.setResult        (false);
    result.setSpecification ("Server error");
    return result;
  }

  @Override
  public boolean hasError () {
    return true;
  }

  @Override
  public void setReference (Byte reference) {
    this.reference = reference;
  }

  @Override
  public Byte getReference () {
    return reference;
  }

  @Override
  public void writeTo (StringBuffer buffer, final int level) {
    super.writeTo (buffer, level);
  }

  @Override
  public int readFrom (String message, int pos, final int level)
    throws IllegalAccessException, InstantiationException {
    return super.readFrom (message, pos, level);
  }
}
