package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import javax.swing.event.ChangeEvent;

/**
 * Carries an obj field that nothing sets or reads.
 */
public class ObjectChangeEvent extends ChangeEvent {
  
  private Object obj;
  /**
   * Constructs a ChangeEvent object.
   * 
   * @param source
   *          the Object that is the source of the event (typically
   *          <code>this</code>)
   */
  public ObjectChangeEvent(Object source) {
    super(source);
  }
}
