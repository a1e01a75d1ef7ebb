package unnamed;

import it.brilevik.gatemarket.gui.service.etf.ETFEventListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

/**
 * Handed by an adapter to its delegate with a variable change: the delegate calls it back once it
 * has handled the change, and the adapter's hook passes the new value to the listener.
 */
public class VarChangeCallback
{
  private final ToolAdapterBase adapter;
  private final ETFEventListener listener;

  public VarChangeCallback(ToolAdapterBase adapter, ETFEventListener listener)
  {
    this.adapter = adapter;
    this.listener = listener;
  }

  public void onValueChanged(Instance instance, String key, String value)
  {
    adapter.onValueChanged0(instance, key, value, listener);
  }

  /** The new value of the variable of an instrument the instance works (its sub-key). */
  public void onSubValueChanged(Instance instance, String subKey, String key, String value)
  {
    adapter.onSubValueChanged0(instance, subKey, key, value, listener);
  }
}
