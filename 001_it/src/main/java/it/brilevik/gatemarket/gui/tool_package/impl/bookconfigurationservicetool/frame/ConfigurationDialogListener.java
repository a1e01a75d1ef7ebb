/*
 * Callbacks through which the book configuration dialog reports cancel, reload requests and
 * changed properties.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import java.util.Properties;

public interface ConfigurationDialogListener {
  void onDialogCancelled();

  void onBookConfigurationRequested();

  void onConfigurationChanged(Properties lastHopeProps, Properties newProps);
}
