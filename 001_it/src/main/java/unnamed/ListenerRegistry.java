/*
 * Holds a map of values and a list of listeners. putValues merges new entries and calls
 * registryChanged on each registered listener, and copyValues hands out a snapshot. These methods
 * are synchronized on the registry, so notification runs while its lock is held.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListenerRegistry {

  private List listeners;

  private Map values;

  private UnitDelivery2 messageInfo;

  public ListenerRegistry() {
    listeners = new ArrayList();
    values = new HashMap();
  }

  /**
   * Returns a new HashMap of the current entries, so later putValues calls do not change it; the
   * value objects themselves are shared.
   */
  public synchronized Map copyValues(){
    HashMap m = new HashMap();
    m.putAll(values);
    return m;
  }

  public synchronized void putValues(Map m) {
    values.putAll(m);
    notifyListeners();
  }

  /**
   * A listener already present is not added twice but still gets one immediate registryChanged
   * call, just as a new one does.
   */
  public synchronized void addListener(RegistryListener config) {
    if (listeners.contains(config)) {
      config.registryChanged(this);
      return;
    }
    listeners.add(config);
    config.registryChanged(this);
  }

  public synchronized void removeListener(RegistryListener config) {
    listeners.remove(config);
  }

  private void notifyListeners() {
    RegistryListener listener = null;
    for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
      listener = (RegistryListener)iter.next();
      listener.registryChanged(this);
    }
  }

  public int listenerCount(){
    return listeners.size();
  }

  public UnitDelivery2 getMessageInfo() {
    return messageInfo;
  }

  public void setMessageInfo(UnitDelivery2 messageInfo) {
    this.messageInfo = messageInfo;
  }

}
