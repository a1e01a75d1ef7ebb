/*
 * Moves keyboard focus to the divisor field, then calls setWaitStatus(true, null) on the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

class FocusDivisorTask
  implements Runnable
{
  final EtfConfigurationServiceFrame frame;

  FocusDivisorTask(EtfConfigurationServiceFrame frame)
  {
    this.frame = frame;
  }

  public void run()
  {
    this.frame.fldDivisor.requestFocus();
    this.frame.setWaitStatus(true, null);
  }
}
