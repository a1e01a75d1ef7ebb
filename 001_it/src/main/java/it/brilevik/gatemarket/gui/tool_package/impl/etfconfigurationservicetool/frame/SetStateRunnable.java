package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

/**
 * Carries a boolean into a later call to requestAuthorization, so it can be queued as a Runnable.
 */
class SetStateRunnable
  implements Runnable
{
  final boolean value;
  final EtfConfigurationServiceFrame frame;

  SetStateRunnable(EtfConfigurationServiceFrame frame, boolean value)
  {
    this.frame = frame;

    this.value = value;
  }

  public void run()
  {
    this.frame.requestAuthorization(this.value);
  }
}
