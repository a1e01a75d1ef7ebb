package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener of DropTarget.
 *
 * Moves the owner's DropTarget from the old component to the new one.
 */
class DropTargetSwapListener implements PropertyChangeListener
{

  /**
   * Instance of outer class.
   */
  final GroupableTable owner;

  /**
   * Default constructor.
   *
   * @param owner outer class instance.
   */
  DropTargetSwapListener( GroupableTable owner )
  {
    this.owner = owner;
  }

  /**
   * Removes the drop target from the old component and sets the owner's
   * drop target on the new one.
   *
   * @param evt object that holds information about event.
   */
  public void propertyChange( PropertyChangeEvent evt )
  {
    // Either value may be null; null means no component on that side, so only present components
    // are changed.
    Object oldE = evt.getOldValue();
    Object newE = evt.getNewValue();
    if (oldE != null)
    {
      ( (Component) oldE ).setDropTarget( null );
    }

    // The same owner drop target object moves to the new component, so drops keep reaching the
    // owner.
    if (newE != null)
    {
      ( (Component) newE ).setDropTarget( owner.dropTarget );
    }
  }
}
