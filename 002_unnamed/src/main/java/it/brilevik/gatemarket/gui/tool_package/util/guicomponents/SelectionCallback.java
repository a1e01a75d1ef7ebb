package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.Map;

/**
 * Notified when the selected item changes and when it is confirmed, with the properties of that change.
 */
public interface SelectionCallback {
  void onSelectionChanged(Object item, Map transaction_properties);

  void onSelectionConfirmed(Object item, Map transaction_properties);
}
