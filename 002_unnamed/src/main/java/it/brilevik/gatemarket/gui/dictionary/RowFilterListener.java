package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.ui.table.GTable;

/**
 * Called once for each row a filter checks, with the accept result.
 */
public interface RowFilterListener {
  /**
   * @param row Object row that was filtered
   * @param table ConfigurableTable table data was filtered from
   * @param filtered boolean whether table row was accepted or not
   */
  public void onRowFiltered(Object row, GTable table, boolean filtered);
}
