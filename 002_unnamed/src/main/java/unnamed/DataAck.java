/*
 * Acknowledges data for a unit by holding a string array of columns. When handled, it passes the
 * columns, the inherited delivery, key and recovery flag to MessageVisitor.visitDataAck. Its
 * failure reply is a ServerKeyedAltResponse, and its encoding adds nothing to the parent's fields.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
public class DataAck extends AbstractDataResponse implements ByteReference {

  private static final long serialVersionUID = 9003480384890216172L;
  /**
   * Static, so a reference set through any DataAck is seen by every instance.
   */
  private transient static Byte reference;

  @Override
  public void handle (SerializableMessage dispatcher) {
    ((MessageVisitor) dispatcher).visitDataAck (unit, delivery, data, this, key, recoveryMessage);
  }

  public DataAck () { }

  public DataAck (ToolIdentifier unit, String [] data) {
    this ();
    this.unit  = unit;
    this.data  = data;
  }

  /**
   * Builds a failed reply with result false and the text "Server error", copying unit, source,
   * message id, key and recovery flag from this message.
   */
  @Override
  public SenderMessage getErrorInfo () {
    ServerKeyedAltResponse response = new ServerKeyedAltResponse (getUnit (), getSource (), getMessageId (), getKey (), null, isRecoveryMessage (), null);
    response.setResult        (false);
    response.setSpecification ("Server error");
    return response;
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
