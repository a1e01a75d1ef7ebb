/*
 * Counts window-closed events from every frame in the static closeCount. When the count equals
 * Constants.maxGcWindows, it resets the count to 0 and schedules a GcTask on the shared timer
 * after Constants.gcTimer milliseconds.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import unnamed.Constants;

class GcWindowListener extends WindowAdapter
{
  final GcOnCloseFrame	frame;

  GcWindowListener(GcOnCloseFrame frame)
  {
    this.frame = frame;
  }

  public void windowClosed(WindowEvent e)
  {

    GcOnCloseFrame.closeCount++;
    if (GcOnCloseFrame.closeCount == Constants.maxGcWindows)
    {

      GcOnCloseFrame.closeCount = 0;
      GcTask gcTask = new GcTask(frame);
      GcOnCloseFrame.gcTimer.schedule(gcTask, Constants.gcTimer);
    }
  }
}
