package it.brilevik.gatemarket.gui.core;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Component listener that currently takes no action on the events.
 */
public class ComponentMoveWatcher implements ComponentListener {
  /**
   * Listener whose handlers do nothing; componentMoved checks visibility but takes no action.
   */
  String id;
  final ToolFrame frame;
  
  /**
   * Class constructor.
   */
  public ComponentMoveWatcher(ToolFrame frame, String id) {
    this.frame = frame;
    this.id=id;
  }//ComponentMoveWatcher
  
  /**
   * Invoked when the component's size changes.
   */
  @Override
  public void componentResized(ComponentEvent e) {
  }//componentResized
  
  @Override
  public void componentMoved(ComponentEvent e) {
    if (e.getComponent().isVisible()) {
    }//if
  }//componentMoved
  
  @Override
  public void componentShown(ComponentEvent e) {  
  }//componentShown
  
  @Override
  public void componentHidden(ComponentEvent e) { 
  }//componentHidden
}
