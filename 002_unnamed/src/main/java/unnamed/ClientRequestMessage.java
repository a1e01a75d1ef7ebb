/*
 * Carries a client request (key, result flag, specification, class name, recovery flag, delivery
 * target and chain number) on top of the fields inherited from ResultMessage, and converts it to
 * and from a separator-delimited text form. writeTo appends the inherited fields first and then
 * these in a fixed order, and readFrom consumes them in that same order, so the two must change
 * together. accept hands every field, inherited unit and senderMessageID included, to a
 * ResultVisitor's visitClientRequest.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public class ClientRequestMessage extends ResultMessage {
  private static final long serialVersionUID = -5118584630716239951L;
  /**
   * Static, so setReference on any instance changes the value getReference returns for every
   * ClientRequestMessage.
   */
  private static transient Byte reference = null;
  
  private String key;
  protected boolean result;
  protected String specification;
  protected String className;
  protected boolean recoveryMessage = false;
  protected Delivery delivery;
  private int chain;
 

  public ClientRequestMessage() {
    return;
  }
  
  /**
   * Sets unit and senderMessageID, which are inherited fields; result and recoveryMessage stay
   * false and specification stays null until their setters are called.
   */
  public ClientRequestMessage(ToolIdentifier unit, Delivery delivery, String classname,
      String nestedKey, long senderMessageID,int chain) {
    this();
    this.chain=chain;
    this.unit=unit;
    className = classname;
    key = nestedKey;
    this.delivery = delivery;
    this.senderMessageID =senderMessageID;
   
  }
  
  @Override
  public boolean getResult() {
    return result;
  }

  @Override
  public void setResult(boolean r) {
    result = r;
  }

  @Override
  public void setSpecification(String value) {
    specification = value;
  }

  public String getClassName() {
    return className;
  }

  @Override
  public ToolIdentifier getUnit() {
    return unit ;
  }

  public boolean isRecoveryMessage() {
    return recoveryMessage;
  }

  public void setRecoveryMessage(boolean flag) {
    recoveryMessage = flag;
  }

  public Delivery getDelivery() {
     return delivery;
  }

  public void setDelivery(Delivery target) {
      delivery = target;
  }

  @Override
  public void accept(SerializableMessage _resultVisitor) {
    // The argument must be a ResultVisitor, or this cast throws ClassCastException.
    ResultVisitor resultVisitor = (ResultVisitor) _resultVisitor;
    resultVisitor.visitClientRequest(unit,delivery,result,specification,className,key,senderMessageID,chain);
  }

  @Override
  public void setReference(Byte _reference) {
    reference = _reference;
  }

  @Override
  public Byte getReference() {
    return reference;
  }

  @Override
  public void writeTo(StringBuffer buf, int level) {
    // Each field below is followed by SEPARATORS[level], and null strings are written as NULL_TAG;
    // the delivery is packed at level + 1 so its inner separators differ from this level's.
    super.writeTo(buf, level);

    if (key != null) {
      buf.append(key);
    } else {
      buf.append(TagSpec.NULL_TAG);
    }
    buf.append(TagSpec.SEPARATORS[level]);

    buf.append(result ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[level]);

    if (specification != null) {
      buf.append(specification);
    } else {
      buf.append(TagSpec.NULL_TAG);
    }
    buf.append(TagSpec.SEPARATORS[level]);

    if (className != null) {
      buf.append(className);
    } else {
      buf.append(TagSpec.NULL_TAG);
    }
    buf.append(TagSpec.SEPARATORS[level]);
    buf.append(recoveryMessage ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(
        TagSpec.SEPARATORS[level]);

    if (delivery != null) {
      delivery.fillPackedFormat(buf, level + 1);
    } else {
      buf.append(TagSpec.NULL_TAG);
    }
    buf.append(TagSpec.SEPARATORS[level]);
    
    //BUSINESS VALUES
    buf.append(chain).append(TagSpec.SEPARATORS[level]);
  }

  @Override
  public int readFrom(String message, int pos, int level) throws IllegalAccessException,
      InstantiationException {

    // Fields are read in exactly the order writeTo wrote them; any mismatch shifts every later
    // field.
    pos = super.readFrom(message, pos, level);

    CommonCodec codec = TagSpec.CODEC;

    int index;
    // A codec match at pos means the field was written as the null tag, skipped here as one
    // character; otherwise the text runs to the next separator. Example: with "abc" at pos 10 and
    // the separator at 13, key becomes "abc" and pos ends at 14 after the increment below.
    if (codec.matchesTag(message, pos, level)) {
      key = null;
      ++pos;
    } else {
      index = message.indexOf(TagSpec.SEPARATORS[level], pos);
      key = message.substring(pos, index);
      pos = index;
    }
    // skip the separator, read the flag, then skip its separator
    ++pos;
    // Any character other than TRUE_TAG reads as false.
    result = message.charAt(pos++) == TagSpec.TRUE_TAG;
    ++pos;

    if (codec.matchesTag(message, pos, level)) {
      specification = null;
      ++pos;
    } else {
      index = message.indexOf(TagSpec.SEPARATORS[level], pos);
      specification = message.substring(pos, index);
      pos = index;
    }
    ++pos;

    if (codec.matchesTag(message, pos, level)) {
      className = null;
      ++pos;
    } else {
      index = message.indexOf(TagSpec.SEPARATORS[level], pos);
      className = message.substring(pos, index);
      pos = index;
    }
    ++pos;
    
    recoveryMessage = message.charAt(pos++) == TagSpec.TRUE_TAG;
    ++pos;

    if (codec.matchesTag(message, pos, level)) {
      delivery = null;
      ++pos;
    } else {
      delivery = new Delivery();
      // The delivery's parser returns the position just past its nested content; the increment
      // below then skips this level's separator.
      pos = delivery.buildFromPackedFormat(message, pos, level + 1);
    }
    ++pos;
    
    //BUSINESS VALUES
    int lastPos;
    
    lastPos = pos;
    pos = message.indexOf(TagSpec.SEPARATORS[level], pos);
    // If no separator follows, indexOf returns -1 and substring throws; non-numeric text makes
    // parseInt throw NumberFormatException.
    chain = Integer.parseInt(message.substring(lastPos, pos));
    ++pos;

    return pos;
  }
  
}
