/*
 * Shows a member's customers in a sortable three-column table inside a scroll pane, with a popup
 * menu for modifying, removing and adding a parent to a customer. The constructor reads the tool
 * id from the owner frame, builds the menu items with labels looked up by that id, builds the
 * table, and then attaches the mouse listener and the scroll pane. setCustomers replaces every row
 * with one per Customer, each turned by toRow into a map keyed by the column keys "0" to "2". The
 * listeners are given this panel, so they can reach its package-private fields, such as memberCode
 * and the table.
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

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public class CustomerPanel extends JPanel
{
  DeskAdminToolFrame owner;
  String toolId;
  /**
   * Set by setCustomers; it stays null until the first call.
   */
  String memberCode;


  /**
   * Built in the constructor in this order: the modify item, the remove item, a separator, then
   * the add-parent item.
   */
  JPopupMenu customerPopup;
  JMenuItem modifyCustomerMenuItem;
  JMenuItem removeCustomerMenuItem;
  private JMenuItem addParentToCustomerMenuItem;





  /**
   * Both the table and its model are created in initTable and are null before it runs.
   */
  GTable table;
  KeyedTableModel tableModel;
  private ElementComparator comparator;

  public CustomerPanel(DeskAdminToolFrame owner)
  {
    super();
    this.owner = owner;
    // Must be set before any ResourceBundleRegistry lookup below, because every label and header
    // is fetched with this id.
    this.toolId = this.owner.getTool().getToolUnit().getToolId();
    this.modifyCustomerMenuItem=new JMenuItem(ResourceBundleRegistry.getString(this.toolId,"MODIFY_CUSTOMER_POPUP"));
    this.modifyCustomerMenuItem.addActionListener(new SelectedRowListener(this));
    this.removeCustomerMenuItem=new JMenuItem(ResourceBundleRegistry.getString(this.toolId,"REMOVE_CUSTOMER_POPUP"));
    this.removeCustomerMenuItem.addActionListener(new CustomerDeleteListener(this));
    this.addParentToCustomerMenuItem=new JMenuItem(ResourceBundleRegistry.getString(this.toolId,"ADD_PARENT_TO_CUSTOMER_POPUP"));
    this.addParentToCustomerMenuItem.addActionListener(new AddParentAction(this));
    this.customerPopup=new JPopupMenu();
    this.customerPopup.add(modifyCustomerMenuItem);
    this.customerPopup.add(removeCustomerMenuItem);
    this.customerPopup.addSeparator();
    this.customerPopup.add(addParentToCustomerMenuItem);
    // Has to run before the mouse listener and the scroll pane are added, since both use the table
    // it creates.
    this.initTable();
    TableMouseListener2 tml=new TableMouseListener2(this);
    this.table.addMouseListener(tml);
    this.setLayout(new BorderLayout());
    JScrollPane pane = new JScrollPane(table);
    this.add(pane, BorderLayout.CENTER);
  }

  private void initTable()
  {
    // Holds the same three keys as the ColumnInfo entries below; they are registered with the
    // model so that rows keyed "0" to "2" have model columns.
    List<String> removedColumns = new LinkedList<String>();
    removedColumns.add("0");
    removedColumns.add("1");
    removedColumns.add("2");
    //Create Columns.
    List<ColumnInfo> columns = new LinkedList<ColumnInfo>();
    // Each column has a key, a header from the tool's bundle and a width of 150, which
    // packAllColumns may later change.
    columns.add(new ColumnInfo(
        "0",
        ResourceBundleRegistry.getString(this.toolId , "CUST_ID_COLUMN_HEADER"),
        150));
    columns.add(new ColumnInfo(
        "1",
        ResourceBundleRegistry.getString(this.toolId , "CUST_DESCR_COLUMN_HEADER"),
        150));
    columns.add(new ColumnInfo(
        "2",
        ResourceBundleRegistry.getString(this.toolId , "CUST_PARENT_COLUMN_HEADER"),
        150));

    //Create TableModel and GTable, keyed on the customer id column.
    this.tableModel = new KeyedTableModel("0");
    this.table = new GTable(this.tableModel , new FontAndLocaleProvider() , new MessageBundleStrings());

    //Add Columns to TableModel.
    this.tableModel.addColumns(removedColumns);

    //Add Columns to GTable.
    this.table.addColumns(columns);

    //Set layout mode.
    this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    //Set sortable.
    this.comparator = new ElementComparator();
    // All three columns share one comparator instance.
    this.table.setSortable("0",comparator);
    this.table.setSortable("1",comparator);
    this.table.setSortable("2",comparator);

    //Set visible columns.
    this.table.show("0",true);
    this.table.show("1",true);
    this.table.show("2",true);
  }

  /**
   * Expects a non-null list whose elements are all Customer; any other element fails the cast with
   * a ClassCastException.
   */
  public void setCustomers(String memberCode,List customers)
  {
    this.memberCode = memberCode;
    //clear table model.
    if(this.tableModel.getRowCount() > 0)
    {
      // Called with 0 and getRowCount() - 1, the index range of the current rows; the guard keeps
      // an empty model from getting an upper bound of -1.
      this.tableModel.removeRow(0,this.tableModel.getRowCount() - 1);
    }
    for (Iterator iter = customers.iterator(); iter.hasNext(); )
    {
      Customer customer = (Customer)iter.next();
      try
      {
        this.tableModel.addRow(this.toRow(customer));
      }
      catch (TableException ex)
      {
        // A row that the model rejects is printed and skipped, and the loop goes on with the
        // remaining customers.
        ex.printStackTrace();
      }
    }
    // Runs once after all rows are in, so the column widths fit the new contents.
    this.table.packAllColumns();
  }

  /**
   * For example, id "C1", description "Alpha" and parent "P" give {"0"="C1", "1"="Alpha",
   * "2"="P"}, matching the column keys set in initTable.
   */
  private Map toRow(Customer customer)
  {
    Map row = new HashMap();
    row.put("0",customer.getId());
    row.put("1",customer.getDescription());
    row.put("2",customer.getParentId());
    return row;
  }


}
