/*
 * Timer task whose run only calls System.gc; GcWindowListener schedules it.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.TimerTask;

class GcTask extends TimerTask
{
  final GcOnCloseFrame frame;

  GcTask(GcOnCloseFrame frame)
  {
    this.frame = frame;
  }

  public void run()
  {
    System.gc();
  }

}
