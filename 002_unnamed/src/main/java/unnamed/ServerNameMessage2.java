/*
 * Response that carries a single server name, passes it to a ResultVisitor through handle, and
 * writes or reads it as one separator-terminated field after the parent's fields.
 */
package unnamed;

public class ServerNameMessage2 extends AbstractExtendedResponse implements ByteReference {

  public ServerNameMessage2() {}
  private static final long serialVersionUID = -4499912771728548660L;
  /**
   * Static, so setReference on any instance changes what every ServerNameMessage2 returns.
   */
  private static transient Byte reference = null;
  
  private String serverName;

  
  public ServerNameMessage2(String _serverName) {
    this();
    serverName=_serverName;
  }
  
  /* (non-Javadoc)
   * @see unnamed.AbstractExtendedResponse#handle(unnamed.SerializableMessage)
   */
  @Override
  public void handle(SerializableMessage _resultVisitor) {
  
    // The argument must be a ResultVisitor, or this cast throws ClassCastException.
    ResultVisitor resultVisitor=(ResultVisitor) _resultVisitor;
    resultVisitor.visitServerName(serverName);
  }

  

  /* (non-Javadoc)
   * @see unnamed.AbstractExtendedResponse#copy()
   */
  @Override
  public AbstractExtendedResponse copy() {
    // The copy holds the same String instance, which is immutable.
    return new ServerNameMessage2(serverName);
  }
  
  @Override
  public void setReference(Byte _reference) {
    reference=_reference;
  }

  
  @Override
  public Byte getReference() {
    return reference;
  }

  
  @Override
  public void writeTo(StringBuffer _buf, int level) {
    super.writeTo(_buf, level);
    if(serverName!=null) {
      _buf.append(serverName);
    } else {
      _buf.append(TagSpec.NULL_TAG);
    }
    _buf.append(TagSpec.SEPARATORS[level]);
  }
  
  @Override
  public int readFrom(String message, int pos, int level) throws IllegalAccessException, InstantiationException {
    int lastPos=super.readFrom(message, pos, level);
    int currentPos;
    // SERVER NAME
    CommonCodec codec = TagSpec.CODEC;
    // A codec match marks a null name, skipped as one character; otherwise the name runs to the
    // next separator. Example: "srv" at 20 with the separator at 23 sets serverName to "srv" and
    // returns 24.
    if(codec.matchesTag(message, lastPos, level)) {
      serverName=null;
      currentPos=lastPos+1;
    } else {
      currentPos = message.indexOf(TagSpec.SEPARATORS[level], lastPos);
      serverName=message.substring(lastPos,currentPos);
    }
    lastPos=currentPos+1;
    return lastPos;
  }
}
