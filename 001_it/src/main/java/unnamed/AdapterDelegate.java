package unnamed;

import it.brilevik.gatemarket.gui.service.etf.ETFEventListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ItemColumn;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The strategy side of a tool adapter: it keeps the strategy classes the tool works with and the
 * instances of them it has handled, replays their values on a refresh, and hands the server's
 * replies on to the tool.
 */
public class AdapterDelegate
{
  private final ToolAdapterBase adapter;
  private final Set workingClasses = new HashSet();
  /** The instances handled, by id, in the order they came. */
  private final Map instances = new LinkedHashMap();

  public AdapterDelegate(ToolAdapterBase adapter)
  {
    this.adapter = adapter;
  }

  /** Keeps the tool's working classes, then reports the adapter initialized. */
  public void setup(String[] classes, Object[] parameters)
  {
    workingClasses.addAll(Arrays.asList(classes));
    adapter.adapterInitialized();
  }

  public void terminate()
  {
    synchronized (instances) {
      instances.clear();
    }
    workingClasses.clear();
  }

  public boolean isWorkingClass(String className)
  {
    return workingClasses.contains(className);
  }

  /** The class of that name among the instances handled, or null. */
  public StgyClass getStgyClass(String className)
  {
    Instance[] all = getInstances();
    for (int i = 0; i < all.length; i++)
      if (all[i].getStgyClass().getName().equals(className))
        return all[i].getStgyClass();
    return null;
  }

  /** Keeps the instance and has the adapter pass the new value on. */
  public void handleVarChanged(Instance instance, String key, String value, VarChangeCallback callback)
  {
    synchronized (instances) {
      instances.put(instance.getId(), instance);
    }
    callback.onValueChanged(instance, key, value);
  }

  /**
   * Replays to the listener the instances handled with their parameter (isInput) or variable
   * values; varName null gives every value, else only that one.
   */
  public void refreshValues(String varName, boolean isInput, ETFEventListener l)
  {
    refreshValuesBounded(null, isInput, varName, l);
  }

  /** As refreshValues, for the instance objKey only (all of them when it is null). */
  public void refreshValuesBounded(String objKey, boolean isInput, String varName, ETFEventListener l)
  {
    adapter.refreshStarting(objKey, l);
    Instance[] all = getInstances();
    for (int i = 0; i < all.length; i++) {
      Instance instance = all[i];
      if (objKey != null && !objKey.equals(instance.getId()))
        continue;
      adapter.onInstanceAdded(instance, instance.getUser(), l);
      List names = isInput ? instance.getKeys() : stateNames(instance);
      String[] values = isInput ? instance.getValues() : instance.getItemValues();
      for (int k = 0; k < names.size(); k++) {
        if (varName != null && !varName.equals(names.get(k)))
          continue;
        if (isInput)
          adapter.onParChanged(instance, (String) names.get(k), values[k], l);
        else
          adapter.onVarChanged(instance, (String) names.get(k), values[k], l);
      }
    }
    adapter.refreshEnded(objKey, l);
  }

  private static List stateNames(Instance instance)
  {
    ItemColumn[] states = instance.getStgyClass().getStates();
    List names = new ArrayList();
    for (int i = 0; i < states.length; i++)
      names.add(states[i].getName());
    return names;
  }

  private Instance[] getInstances()
  {
    synchronized (instances) {
      return (Instance[]) instances.values().toArray(new Instance[0]);
    }
  }

  // replies from the server: those of the tool's subscriptions go back to the tool

  public void _onInquireNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      long sendMessageID, long messageID, ReceiveMessage message)
  {
  }

  public void _onInquireData(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      String data, boolean lastOne, long sendMessageID, long messageID, ReceiveMessage message)
  {
  }

  public void _onSubmitNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      long sendMessageID, long messageID, ReceiveMessage message)
  {
  }

  public void _onSubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      long sendMessageID, long messageID, ReceiveMessage message)
  {
    adapter.getTool()._onSubscribeNotify0(unit, delivery, result, specification, className, sendMessageID, messageID);
  }

  public void _onSubscribeData(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      String data, long sendMessageID, long messageID, ReceiveMessage message)
  {
    adapter.getTool()._onSubscribeData0(unit, delivery, result, specification, className, data, sendMessageID, messageID);
  }

  public void _onSubscribeStatus(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className,
      String data, long sendMessageID, long messageID, ReceiveMessage message)
  {
    adapter.getTool()._onSubscribeStatus0(unit, delivery, result, specification, className, data, sendMessageID, messageID);
  }

  public void _onUnsubscribeNotify(ToolIdentifier unit, Delivery delivery, boolean result, String specification,
      long sendMessageID, long messageID, ReceiveMessage message)
  {
    adapter.getTool()._onUnsubscribeNotify0(unit, delivery, result, specification, sendMessageID, messageID);
  }

  public void _onUnitStatusData(ToolIdentifier unit, Delivery delivery, String status, long messageID, ReceiveMessage message)
  {
    adapter.getTool()._onUnitStatusData0(unit, delivery, status, messageID);
  }
}
