/*
 * A GTable subclass for the book viewer that adds no behaviour of its own; the constructor passes
 * model, container settings and text settings straight to GTable.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.TextSettings;

/**
 * Estensione del GTable per il book viewer.
 */
public class BookTable extends GTable {
  
  public BookTable(final TableModel tableModel, final ContainerSettings containerSettings, final TextSettings textSettings) {
    super(tableModel, containerSettings, textSettings);
  }

  
}
