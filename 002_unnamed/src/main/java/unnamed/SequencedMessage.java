/*
 * A ControlMessage with two type codes, 7 for acks and 8 for sequenced packets; it only passes the
 * type and payload to the superclass.
 */
package unnamed;

public class SequencedMessage extends ControlMessage {

  public static final byte TYPE_ACK = 7;

  public static final byte TYPE_SEQUENCED = 8;

  public SequencedMessage(byte type, Object packet) {
    super(type, packet);
  }
}
