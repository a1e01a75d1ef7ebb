/*
 * Reuses UserListPanel's table, columns and userToRow conversion for a single user. addUserRow
 * empties the model before adding, so at most one row is ever present. The three overridden hooks
 * are called by the superclass constructor before any subclass code runs, so their bodies must not
 * depend on state set in this class.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
import it.brilevik.gatemarket.gui.ui.table.TableException;

// Shows one user at a time, without the add button and the filter fields
public class SingleUserListPanel extends UserListPanel
{
  public SingleUserListPanel(AdminToolFrame owner)
  {
    super(owner);
  }

  public void addUserRow(UserRecord userRecord)
  {
    // The range runs from 0 to count minus 1. The guard avoids the range 0 to -1 when the table is
    // already empty.
    if(tableModel.getRowCount() > 0)
      tableModel.removeRow(0, tableModel.getRowCount()-1);

    try
    {
      tableModel.addRow(userToRow(userRecord));
    }
    catch(TableException e)
    {
      // If the add fails, the trace is printed and the table is left empty.
      e.printStackTrace();
    }

    table.repaintTable();
  }

  @Override
  public void initAddButton()
  {
  }

  @Override
  protected ArrowScrollPanel createHeaderComponent()
  {
    // Returning null tells createTablePanel to add no header above the table.
    return null;
  }

  @Override
  protected void installDoubleClickAction()
  {}
}
