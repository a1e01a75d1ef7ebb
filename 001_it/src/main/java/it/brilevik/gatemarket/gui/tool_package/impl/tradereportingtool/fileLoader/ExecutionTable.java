/*
 * Editable table that blocks editing while the execution status is not enabled and shows a wait
 * cursor in the meantime.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Cursor;

import javax.swing.table.TableModel;

import unnamed.EditableColumnTable;
import unnamed.TextSettings;

public class ExecutionTable
    extends EditableColumnTable {
  /**
   * One cursor object shared by all instances.
   */
  protected static Cursor wait = new Cursor(Cursor.WAIT_CURSOR);
  /**
   * Starts as "Ready"; setExecutionStatus replaces it and switches the cursor.
   */
  private String executionStatus = "Ready";

  public ExecutionTable(TableModel model, ContainerSettings settings,
                        TextSettings textSettings) {
    super(model, settings, textSettings);
  }

  public boolean isCellEditable(int row, int column) {
    return super.isCellEditable(row, column);
  }

  /**
   * A row is editable only if the table's execution status is enabled, the row's Status column
   * reads ready or error according to ReportFieldFormatter, and the parent table also allows the
   * edit.
   */
  @Override
  public boolean isKeyEditable(Object key, String columnName) {
    String status = (String) ( (KeyedTableModel) getModel()).getValueAt(key,
        "Status");
    return ReportFieldFormatter.isEnabled(executionStatus) &&
        ReportFieldFormatter.isReadyOrError(status) &&
        super.isKeyEditable(key, columnName);
  }

  public void setExecutionStatus(String status) {
    executionStatus = status;
    setCursor(ReportFieldFormatter.isEnabled(status) ? Cursor.
              getDefaultCursor() : wait);
  }

}
