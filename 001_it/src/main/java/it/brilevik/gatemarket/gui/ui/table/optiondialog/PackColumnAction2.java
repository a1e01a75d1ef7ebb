/*
 * Column action that asks the TableContext to pack the column whose name it is triggered with; the
 * dialog reference is kept along with the table.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.event.ActionEvent;

import it.brilevik.gatemarket.gui.ui.table.popup.ColumnActionListener;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;

class PackColumnAction2 implements ColumnActionListener {
  final TableContext table;
  final ColumnSettingsDialog owner;

  PackColumnAction2(ColumnSettingsDialog dialog, TableContext tablecontextinfo) {
    owner = dialog;
    table = tablecontextinfo;
  }

  public void columnActionPerformed(ActionEvent actionevent, String s) {
    table.packColumn(s);
  }
}
