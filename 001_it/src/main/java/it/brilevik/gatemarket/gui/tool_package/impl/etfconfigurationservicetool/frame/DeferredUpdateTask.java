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

  DeferredUpdateTask(EtfConfigurationServiceFrame paramEtfConfigurationServiceFrame, String paramString1, String paramString2, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.frame = paramEtfConfigurationServiceFrame;

    this.first = paramString1;
    this.second = paramString2;
    this.enabled = paramBoolean1;
    this.confirmed = paramBoolean2;
  }

  public void run()
  {
    this.frame.sendStoreRequest(this.first, this.second, this.enabled, this.confirmed);
  }
}
