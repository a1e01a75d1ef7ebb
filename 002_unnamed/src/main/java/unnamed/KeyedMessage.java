/*
 * Adds a key, a recovery flag and a context message id to dispatchable messages, and encodes them
 * after the parent's fields as separator-delimited text. A static, lock-guarded counter supplies
 * increasing time-based serial numbers. writeTo also writes that counter out and readFrom replaces
 * it, so decoding a message changes the value that later serial numbers start from.
 */
package unnamed;

public abstract class KeyedMessage extends AbstractDispatchable {

  private static final long serialVersionUID = 2742733653547496953L;

  protected String  key;
  protected boolean recoveryMessage;
  protected long    contextMessageID;
  private static long    last_ToolFrameSerialNumber;
  private static EmptySerializable lock = new EmptySerializable ();

  public void setKey (String key) {
    this.key = key;
  }

  public void setRecoveryMessage (boolean recoveryMessage) {
    this.recoveryMessage = recoveryMessage;
  }

  public String getKey () {
    return key;
  }

  public boolean isRecoveryMessage () {
    return recoveryMessage;
  }

  @Override
  public String toString () {
    return new StringBuffer ("key <").append (key).append (">").append (" recovery <").append (recoveryMessage).append (">").toString ();
  }

  public long getContextMessageID () {
    return contextMessageID;
  }

  /* Returns a time based serial number that is strictly increasing across calls. */
  public static long nextSerialNumber () {
    long result;
    // The lock is a static object, so every thread and instance passes through it one at a time
    // and no two calls return the same number.
    synchronized (lock) {
      long current = System.currentTimeMillis ();
      if (last_ToolFrameSerialNumber == 0L)last_ToolFrameSerialNumber = current;
      // Example: a first call at 1000 ms sets the last value to 1000 and then raises it to 1001. A
      // second call within that same ms gives 1002, and a call at 5000 ms returns 5000.
      if (current <= last_ToolFrameSerialNumber) current = last_ToolFrameSerialNumber + 1L;
      last_ToolFrameSerialNumber = current;
      result = last_ToolFrameSerialNumber;
    }
    return result;
  }

  /**
   * readFrom expects this field order: key or null tag, recovery tag, context id, serial counter,
   * each followed by the separator for this level.
   */
  @Override
  public void writeTo (StringBuffer buffer, final int level) {
    super.writeTo (buffer, level);
    if (key != null) buffer.append (key); else buffer.append (TagSpec.NULL_TAG);
    buffer.append (TagSpec.SEPARATORS [level]);
    buffer.append ((recoveryMessage) ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append (TagSpec.SEPARATORS [level]);
    buffer.append (contextMessageID).append (TagSpec.SEPARATORS [level]);
    buffer.append (last_ToolFrameSerialNumber).append (TagSpec.SEPARATORS [level]);
  }

  @Override
  public int readFrom (String message, int pos, final int level)
    throws IllegalAccessException, InstantiationException {
    int nextPos = super.readFrom (message, pos, level);
    int endPos;
    // A tag at nextPos stands for a one-character null key, so endPos lands on the separator after
    // it, just as it would after a text key.
    if (TagSpec.CODEC.matchesTag (message, nextPos, level)) {
      key = null;
      endPos = nextPos + 1; 
    }
    else {
      endPos = message.indexOf (TagSpec.SEPARATORS [level], nextPos);
      key = message.substring (nextPos, endPos);
    }
    nextPos = endPos + 1;
    // The recovery flag is the single character at nextPos, and the extra increment steps over its
    // separator.
    recoveryMessage = (message.charAt (nextPos++) == TagSpec.TRUE_TAG);
    nextPos++;
    endPos = message.indexOf (TagSpec.SEPARATORS [level], nextPos);
    contextMessageID = Long.parseLong (message.substring (nextPos, endPos));
    nextPos = endPos + 1;
    endPos = message.indexOf (unnamed.TagSpec.SEPARATORS [level], nextPos);
    last_ToolFrameSerialNumber = Long.parseLong (message.substring (nextPos, endPos));
    return endPos + 1;
  }
}
