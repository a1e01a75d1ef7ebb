/*
 * Editable table whose tooltip text comes from a TooltipListener, which is given the table itself
 * and the mouse event.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.event.MouseEvent;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.EditableColumnTable;
import unnamed.TextSettings;

/**
 * Table used in dictionary
 */

public class DictionaryTable extends EditableColumnTable {
  TooltipListener dictionaryDialogTableListener;

  public DictionaryTable(TableModel model, ContainerSettings sett, TextSettings labels) {
    super(model, sett, labels);
  }

  /**
   * Set this table tooltip listener
   *
   * @param tooltipListener TooltipListener
   */
  public void setTooltipListener(TooltipListener tooltipListener) {
    dictionaryDialogTableListener = tooltipListener;

  }

  /**
   * Each tooltip request goes to the listener set through setTooltipListener; until one is set the
   * field is null and this call throws NullPointerException.
   */
  public String getToolTipText(MouseEvent e) {
    return (dictionaryDialogTableListener.getTooltipText(this, e));

  }

}
