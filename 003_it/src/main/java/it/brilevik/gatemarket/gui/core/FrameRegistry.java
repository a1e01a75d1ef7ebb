/*
 * Keeps a set of registered objects, each stored as a map key mapped to itself, beside a counter
 * of distinct registrations.
 */
package it.brilevik.gatemarket.gui.core;

import java.util.HashMap;
import java.util.Map;

class FrameRegistry {
  private Map map;
  private int index;
  final ToolFrame frame;
  
  public FrameRegistry(ToolFrame frame) {
    super();
    this.frame = frame;
    map=new HashMap();
    index=1;
  }//FrameRegistry
  
  public void register(Object o) {
    if (!(map.containsKey(o))) {
      map.put(o,o);
      // Only a key not already present bumps index, so starting from 1 it reads 3 after two
      // distinct objects; unregister never lowers it.
      index++;
    }//if
  }//register
  
  public int getIndex() {
    return index;
  }//getIndex
  
  public void unregister(Object o) {
    map.remove(o);
  }//unregister
  
  public boolean isEmpty() {
    return (map.isEmpty());
  }//isEmpty
  
}//FrameRegistry
