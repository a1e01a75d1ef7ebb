package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.Map;

/**
 * Notified when an item is added or removed, along with the properties of that change.
 */
public interface SelectionCallback {
  void added(Object item, Map transaction_properties);

  void removed(Object item, Map transaction_properties);
}
