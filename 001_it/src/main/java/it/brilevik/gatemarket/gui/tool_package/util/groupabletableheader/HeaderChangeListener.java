package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Updates the owner's row height on a property change.
 */
class HeaderChangeListener implements PropertyChangeListener
{

  /**
   * Instance of outer class.
   */
  final GroupableTable owner;

  /**
   * Default constructor.
   *
   * @param owner instance of outer class
   */
  HeaderChangeListener( GroupableTable owner )
  {
    this.owner = owner;
  }

  /**
   * Invoke updating of row height.
   *
   * @see GroupableTable#updateRowHeight
   */
  public void propertyChange( PropertyChangeEvent pce )
  {
    // Any watched property change triggers a row height update; the event content is ignored.
    owner.updateRowHeight();
  }
}
