package it.brilevik.gatemarket.gui.core;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JRootPane;
import javax.swing.plaf.UIResource;

/**
 * This class provides an implementation of toggling the compact frame
 * mode.
 *
 */
public class ToggleFrameAction extends AbstractAction implements UIResource{
  /**
   * Creates a new toggle action.
   * 
   * @param name  the name.
   */
  public ToggleFrameAction(String name) {
    super(name);
  }

  /**
   * Performs the action.
   *
   * @param event  the action event.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    // The event source is the root pane of the frame
    Container container = ((JRootPane) event.getSource()).getParent();
    // The source must be a JRootPane or the cast throws; a parent that is not a ToolFrame leaves
    // the action a no-op.
    if (container instanceof ToolFrame) {
      ToolFrame tf = (ToolFrame) container;
      tf.compact(!tf.isCompact());
    }
  }
}
