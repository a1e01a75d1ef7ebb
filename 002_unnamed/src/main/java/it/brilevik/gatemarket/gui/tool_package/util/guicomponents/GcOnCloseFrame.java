/*
 * JFrame that, unless Constants.gcForced equals "N", creates on first use a static java.util.Timer
 * and a single GcWindowListener shared by every frame, and registers that listener. The listener
 * uses closeCount and the timer to schedule a garbage collection.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.WindowAdapter;
import java.util.Timer;

import javax.swing.JFrame;

import unnamed.Constants;

public class GcOnCloseFrame extends JFrame
{
  static int					closeCount		= 0;
  static Timer				gcTimer;
  private static WindowAdapter	windowAdapter;

  public GcOnCloseFrame()
  {

    init();
  }

  private void init()
  {
    if (Constants.gcForced.equals("N"))
      return;

    ensureGcTimer();
    ensureWindowListener();
    addWindowListener(windowAdapter); // register to listen to the window closed
    // event
  }

  private void ensureWindowListener()
  {
    if (windowAdapter != null)
      return;
    windowAdapter = new GcWindowListener(this);
  }

  private void ensureGcTimer()
  {
    if (gcTimer != null)
      return;
    gcTimer = new Timer();
  }
}
