/*
 * Lists TraderGroup2 entries in a table inside a scroll pane. The model holds five columns, keyed
 * "0" to "4", but only the group id ("1") and description ("3") columns are made sortable and
 * shown. The model is keyed on the group id column. setRows clears the model and refills it
 * through toRow, then fits the column widths.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public class GroupMemberPanel extends JPanel
{
  private DeskAdminToolFrame owner;
  private String toolId;

  /**
   * Created in initTable, which the constructor calls before the scroll pane wraps the table.
   */
  private GTable table;
  private KeyedTableModel tableModel;
  private ElementComparator comparator;

  public GroupMemberPanel(DeskAdminToolFrame owner)
  {
    super();
    this.owner = owner;
    this.toolId = this.owner.getTool().getToolUnit().getToolId();
    // Must come before the JScrollPane is built, or the pane would wrap a null table.
    initTable();
    this.setLayout(new BorderLayout());
    JScrollPane pane = new JScrollPane(table);
    this.add(pane, BorderLayout.CENTER);
  }

  private void initTable()
  {
    // All five keys go to the model so that each entry built by toRow has a column, including the
    // ones that stay hidden.
    List<String> removedColumns = new LinkedList<String>();
    removedColumns.add("0");
    removedColumns.add("1");
    removedColumns.add("2");
    removedColumns.add("3");
    removedColumns.add("4");
    //Create Columns.
    List<ColumnInfo> columns = new LinkedList<ColumnInfo>();
    // Headers come from the tool's bundle and every width is 150; the table gets all five
    // ColumnInfo entries, though only two are shown later.
    columns.add(new ColumnInfo(
        "0",
        ResourceBundleRegistry.getString(this.toolId , "GROUP_MEMBERID_COLUMN_HEADER"),
        150));
    columns.add(new ColumnInfo(
        "1",
        ResourceBundleRegistry.getString(this.toolId , "GROUP_ID_COLUMN_HEADER"),
        150));
    columns.add(new ColumnInfo(
        "2",
        ResourceBundleRegistry.getString(this.toolId , "GROUP_TYPE_COLUMN_HEADER"),
        150));
    columns.add(new ColumnInfo(
        "3",
        ResourceBundleRegistry.getString(this.toolId , "GROUP_DESCR_COLUMN_HEADER"),
        150));
    columns.add(new ColumnInfo(
        "4",
        ResourceBundleRegistry.getString(this.toolId , "GROUP_MARKETS_COLUMN_HEADER"),
        150));
    //Create TableModel and GTable, keyed on the group id column.
    this.tableModel = new KeyedTableModel("1");
    // The model passed here is keyed on "1", so the group id decides row identity.
    this.table = new GTable(this.tableModel , new FontAndLocaleProvider() , new MessageBundleStrings());
    // Sorting on header clicks is turned off, although columns "1" and "3" are still given a
    // comparator below.
    this.table.setSortOnClickEnabled(false);
    //Add Columns to TableModel.
    this.tableModel.addColumns(removedColumns);
    //Add Columns to GTable.
    this.table.addColumns(columns);
    //Set layout mode.
    this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    //Set sortable.
    this.comparator = new ElementComparator();
    // Only the group id and description columns get the comparator; "0", "2" and "4" have none.
    this.table.setSortable("1",comparator);
    this.table.setSortable("3",comparator);
    //Set visible columns.
    this.table.show("1",true);
    // Columns "0", "2" and "4" are never shown here, so member code, type and markets stay in the
    // model without being displayed.
    this.table.show("3",true);
  }

  /**
   * The list must be non-null and hold only TraderGroup2 elements; any other element fails the
   * cast.
   */
  public void setRows(List bloombergGroups)
  {
    //clear table model.
    if(this.tableModel.getRowCount() > 0)
    {
      // Guarded so an empty model is never asked to remove the range 0 to -1.
      this.tableModel.removeRow(0,this.tableModel.getRowCount() - 1);
    }
    for (Iterator iter = bloombergGroups.iterator(); iter.hasNext(); )
    {
      TraderGroup2 traderGroup = (TraderGroup2)iter.next();
      try
      {
        this.tableModel.addRow(this.toRow(traderGroup));
      }
      catch (TableException ex)
      {
        // A rejected row is printed and skipped, and the remaining groups are still added.
        ex.printStackTrace();
      }
    }
    // Runs after the loop, so widths fit the full new contents.
    this.table.packAllColumns();
  }

  /**
   * For example, member "M1", id "G7", type "T", description "Desk" and markets M give {"0"="M1",
   * "1"="G7", "2"="T", "3"="Desk", "4"=M}.
   */
  private Map toRow(TraderGroup2 traderGroup)
  {
    Map row = new HashMap();
    row.put("0",traderGroup.getMemberCode());
    row.put("1",traderGroup.getId());
    row.put("2",traderGroup.getType());
    row.put("3",traderGroup.getGroupDescription());
    row.put("4",traderGroup.getMarkets());
    return row;
  }
}
