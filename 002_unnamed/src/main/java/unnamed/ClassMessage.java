/*
 * Adds accessors for a message name, a class name, argument names and a wrapped inner message to
 * deliverable messages.
 */
package unnamed;

public abstract class ClassMessage extends DeliverableMessage {

  private static final long serialVersionUID = 3876380321101598781L;
  
  public abstract String getMessageName   ();
  public abstract String getClassName     ();
  public abstract String [] getArgumentNames ();
  public abstract ThreadedMessage getInnerMessage ();
}
