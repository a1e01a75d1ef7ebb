package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.util.HashMap;

/**
 * Map of tool frames to tool frames; non-ToolFrame keys or values throw ClassCastException.
 */
class ToolFrameMap extends HashMap {
  final InitMapTask initMapTask;

  ToolFrameMap(InitMapTask inittask) {
    initMapTask = inittask;
  }

  public ToolFrame putFrame(ToolFrame toolframe, ToolFrame toolframe1) {
    return (ToolFrame)super.put(toolframe, toolframe1);
  }

  public ToolFrame removeFrame(Object key) {
    return (ToolFrame)super.remove(key);
  }

  /**
   * Routes the generic methods through the typed ones so all entries are cast-checked.
   */
  public Object remove(Object key) {return removeFrame(key);}
  public Object put(Object key, Object value) {return putFrame((ToolFrame)key, (ToolFrame)value);}
}
