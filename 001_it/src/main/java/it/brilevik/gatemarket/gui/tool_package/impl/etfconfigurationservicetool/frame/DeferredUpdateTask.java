package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

/**
 * Runs sendStoreRequest later with the captured strings and flags, so the call can be queued for a
 * later turn of the event thread.
 */
class DeferredUpdateTask
  implements Runnable
{
  final String first;
  final String second;
  final boolean enabled;
  final boolean confirmed;
  final EtfConfigurationServiceFrame frame;

  DeferredUpdateTask(EtfConfigurationServiceFrame frame, String first, String second, boolean enabled, boolean confirmed)
  {
    this.frame = frame;

    this.first = first;
    this.second = second;
    this.enabled = enabled;
    this.confirmed = confirmed;
  }

  public void run()
  {
    this.frame.sendStoreRequest(this.first, this.second, this.enabled, this.confirmed);
  }
}
