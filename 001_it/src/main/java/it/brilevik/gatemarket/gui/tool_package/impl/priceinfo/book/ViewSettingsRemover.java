/*
 * Runnable that deletes one key from a configurable table's view-settings entries; it does nothing
 * when the table has no view settings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import unnamed.ConfigurableTable;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

/**
 * Rimuove la chiave dalle impostazioni di visualizzazione della tabella.
 */
class ViewSettingsRemover implements Runnable {

  private final ConfigurableTable table;
  private final String settingsKey;
   
  public ViewSettingsRemover(final ConfigurableTable configurableTable, final String settingsKey) {
    
    this.table = configurableTable;
    this.settingsKey = settingsKey;
  }

  @Override
  public void run () {
    // The cast below requires the settings to be a TableSettings; any other type throws
    // ClassCastException.
    TableRenderContext viewSettings = this.table.getViewSettings();
    if (viewSettings != null) {
      ((unnamed.TableSettings) viewSettings).getEntries().remove(this.settingsKey);
	}
  }
}
