/*
 * Runnable that turns the wait state on or off for the window holding a component, using the
 * component itself when it is a Window and otherwise its window ancestor.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

final class WaitStateTask
  implements Runnable
{
  final Component component;
  final boolean waitState;

  WaitStateTask(Component component, boolean waitState)
  {
    this.component = component;
    this.waitState = waitState;
  }

  @Override
  public void run()
  {
    Window window = this.component instanceof Window ? (Window)this.component : SwingUtilities.getWindowAncestor(this.component);
    if ((window instanceof JFrame))
    {
      ToolFrame.setWaitState((JFrame)window, this.waitState);
    }
    else if ((window instanceof JDialog))
    {
      ToolFrame.setWaitState((JDialog)window, this.waitState);
    }
    else
    {
      // With neither a JFrame nor a JDialog found, including when the component has no ancestor
      // window, the state is set on a new JFrame that nothing else references.
      JFrame frame = new JFrame();
      ToolFrame.setWaitState(frame, this.waitState);
    }
  }
}
