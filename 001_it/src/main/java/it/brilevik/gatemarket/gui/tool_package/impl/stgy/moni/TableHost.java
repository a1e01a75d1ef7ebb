/*
 * Editor listener for the relations table that reacts to three events. A new row starts as two
 * nulls. Editing start queues a FocusEditorTask. Each deleted row with a non-empty name is
 * reported to the panel. Every other callback does nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;

import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

class TableHost implements TableEditorListener
{
  final RelationsPanel panel;

  TableHost(RelationsPanel relationsPanel)
  {
    panel = relationsPanel;
  }

  public void rowEdited(int editedRow)
  {
    // No-op
  }

  public void rowsSelected(int[] selectedRows)
  {
    // No-op
  }

  public void beforeAdd()
  {
    // No-op
  }

  public void afterAdd()
  {
    // No-op
  }

  public Object[] newRowValues()
  {
    // One entry per column, both null, so a new row has an empty name.
    return new Object[] { null, null };
  }

  public void editingStarted(TableCellEditor ed)
  {
    // Queued with invokeLater, so FocusEditorTask runs after the current event has finished.
    SwingUtilities.invokeLater(new FocusEditorTask(this, ed));
  }

  public void rowsDeleted(int[] selectedRows, Object[][] deleted)
  {
    for (int i = 0; i < deleted.length; i++) {
      // Column 0 holds the name. Null or empty names are skipped; otherwise variableChanged gets
      // the name, null and true.
      String varName = (String) deleted[i][0];
      if (varName != null && varName.length() != 0) {
        panel.variableChanged(varName, null, true);
      }
    }
  }

  public void rowsRemoved()
  {
    // No-op
  }

  public void rowsMoved()
  {
    // No-op
  }
}
