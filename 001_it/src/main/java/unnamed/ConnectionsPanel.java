/*
 * Shows two stacked tables for one admin tool: on top a single-column table holding the available
 * servers as one row, and below it a table of connections, one row per Server. The constructor
 * builds both tables and a popup with modify and remove actions, and attaches a mouse listener to
 * the connections table; each of these is handed this panel. refresh replaces the contents of both
 * tables and then packs their columns. selectedConnection reports the key of the selected
 * connection row. toolId, read once from the owner, selects the bundle used for every header and
 * popup label.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ElementComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public class ConnectionsPanel extends JPanel {

   DeskAdminToolFrame owner;
   String toolId;

   JPopupMenu connPopup;

   private JMenuItem modifyConnMenuItem;
   private JMenuItem removeConnMenuItem;

   GTable connectionsTable;
   private GTable availServersTable;

   KeyedTableModel connectionsTableModel;
   private KeyedTableModel availServersTableModel;

   private ElementComparator connsComparator;
   private ElementComparator availSrvComparator;

   public ConnectionsPanel(DeskAdminToolFrame t) {

      super();
      owner = t;
      // toolId is read before any label lookup below, since every ResourceBundleRegistry call in
      // this class is keyed by it.
      toolId = owner.getTool().getToolUnit().getToolId();

      modifyConnMenuItem = new JMenuItem(ResourceBundleRegistry
         .getString(toolId, "MODIFY_DSCONN_POPUP"));
      modifyConnMenuItem.addActionListener(new ModifyConnectionAction(this));

      removeConnMenuItem = new JMenuItem(ResourceBundleRegistry
         .getString(toolId, "REMOVE_DSCONN_POPUP"));
      removeConnMenuItem.addActionListener(new RemoveConnectionAction(this));
      connPopup = new JPopupMenu();
      connPopup.add(modifyConnMenuItem);
      connPopup.add(removeConnMenuItem);

      // Both init calls must come before the listener registration and the add calls below, which
      // read connectionsTable and availServersTable and would otherwise find them null.
      initAvailServersTable();

      initConnectionsTable();

      ConnectionsTableMouseListener connsTableMouseListener = new ConnectionsTableMouseListener(this);
      connectionsTable.addMouseListener(connsTableMouseListener);

      // Two rows and one column are filled in add order, so servers sit above connections and each
      // gets half the height.
      setLayout(new GridLayout(2, 1));

      add(new JScrollPane(availServersTable));
      add(new JScrollPane(connectionsTable));

   }

   private void initAvailServersTable() {

      List headers = new LinkedList();

      headers.add("0");

      List cols = new LinkedList();

      // servers
      cols.add(new ColumnInfo("0",
         ResourceBundleRegistry.getString(toolId, "DSAVAIL_SERVERS_COLUMN_HEADER"), 150));

      // Rows are identified by column "0"; sort-on-click is off even though the column is given a
      // comparator below.
      availServersTableModel = new KeyedTableModel("0");
      availServersTable = new GTable(availServersTableModel,
         new FontAndLocaleProvider(), new MessageBundleStrings());
      availServersTable.setSortOnClickEnabled(false);
      availServersTableModel.addColumns(headers);
      availServersTable.addColumns(cols);
      availServersTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

      availSrvComparator = new ElementComparator();
      availServersTable.setSortable("0", availSrvComparator);

      availServersTable.show("0", true);

   }

   private void initConnectionsTable() {

      List headers = new LinkedList();

      headers.add("0"); // id
      headers.add("1"); // description
      headers.add("2"); // user name
      headers.add("3"); // password
      headers.add("4"); // default

      headers.add("5"); // market id

      List cols = new LinkedList();

      // server id column header
      cols.add(new ColumnInfo("0",
         ResourceBundleRegistry.getString(toolId, "DSCONN_ID_COLUMN_HEADER"), 150));

      // dataset descr. header
      cols.add(new ColumnInfo("1",
         ResourceBundleRegistry.getString(toolId, "DSCONN_DESCR_COLUMN_HEADER"), 150));

      // dataset user header
      cols.add(new ColumnInfo("2",
         ResourceBundleRegistry.getString(toolId, "DSCONN_USER_COLUMN_HEADER"), 150));

      // dataset password header
      cols.add(new ColumnInfo("3",
         ResourceBundleRegistry.getString(toolId, "DSCONN_PWD_COLUMN_HEADER"), 150));

      // default connection header
      cols.add(new ColumnInfo("4",
         ResourceBundleRegistry.getString(toolId, "DSCONN_DEFAULT_COLUMN_HEADER"), 150));

      // market id header
      cols.add(new ColumnInfo("5",
         ResourceBundleRegistry.getString(toolId, "DSCONN_MKTID_COLUMN_HEADER"), 150));

      // Rows are identified by the connection id in column "0", and that id is what
      // selectedConnection returns.
      connectionsTableModel = new KeyedTableModel("0");
      connectionsTable = new GTable(connectionsTableModel,
         new FontAndLocaleProvider(), new MessageBundleStrings());
      connectionsTable.setSortOnClickEnabled(false);
      connectionsTableModel.addColumns(headers);
      connectionsTable.addColumns(cols);
      connectionsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      connectionsTable.setDefaultCellRenderer(new NullCellHighlightRenderer());

      // One comparator is shared by columns 0 to 4; market id, column 5, gets no comparator and is
      // not passed to show.
      connsComparator = new ElementComparator();
      connectionsTable.setSortable("0", connsComparator);
      connectionsTable.setSortable("1", connsComparator);
      connectionsTable.setSortable("2", connsComparator);
      connectionsTable.setSortable("3", connsComparator);
      connectionsTable.setSortable("4", connsComparator);

      connectionsTable.show("0", true);
      connectionsTable.show("1", true);
      connectionsTable.show("2", true);
      connectionsTable.show("3", true);
      connectionsTable.show("4", true);

      // Unlike sorting and showing, filtering is enabled for all six keys, market id included.
      Iterator it = headers.iterator();

      while (it.hasNext())
         connectionsTable.setFilterable((String) it.next(), true, null);

   }

   /**
    * Columns are packed only after both loads, so widths are computed from the new content.
    */
   public void refresh(String serverList, List connectionsList) {

      loadAvailServers(serverList);

      loadConnections(connectionsList);

      availServersTable.packAllColumns();
      connectionsTable.packAllColumns();

   }

   private void loadAvailServers(String serverList) {

      // clear table first
      if (availServersTableModel.getRowCount() > 0)
         availServersTableModel.removeRow(0,
            availServersTableModel.getRowCount() - 1);

      try {
         // The whole list becomes a single row; a TableException is only printed, which leaves the
         // table empty.
         availServersTableModel.addRow(serverRow(serverList));
      } catch (TableException te) {
         te.printStackTrace();
      }

   }

   private void loadConnections(List connectionsList) {

      if (connectionsTableModel.getRowCount() > 0)
         connectionsTableModel.removeRow(0,
            connectionsTableModel.getRowCount() - 1);

      Server connection = null;
      Iterator it = connectionsList.iterator();

      // The try is inside the loop, so a row that fails to add is reported and the rest still load.
      while (it.hasNext())
         try {
            // Each element must be a Server, as the cast requires.
            connection = (Server) it.next();
            connectionsTableModel.addRow(connectionRow(connection));
         } catch (TableException te) {
            te.printStackTrace();
            // The message text is fixed English, while the title comes from the tool's bundle.
            JOptionPane.showMessageDialog(this, "Connection " + connection.getId() + " could not be listed",
               ResourceBundleRegistry.getString(toolId, "ERROR_DIALOG_TITLE"), JOptionPane.ERROR_MESSAGE);
         }

   }

   private Map serverRow(String srvList) {

      HashMap rowValue = new HashMap();

      // A null list is stored as a null cell rather than as text, so the table still gets its one
      // row.
      if (srvList == null)
         rowValue.put("0", srvList);
      else
         rowValue.put("0", srvList.replace(Constants.LIST_SEPARATOR, ';'));

      return rowValue;

   }

   private Map connectionRow(Server server) {

      HashMap rowValue = new HashMap();

      // Keys "0" to "5" match the header keys from initConnectionsTable; the boolean from
      // isDefault is the value for column "4".
      rowValue.put("0", server.getId());
      rowValue.put("1", server.getDescription());
      rowValue.put("2", server.getUserName());
      rowValue.put("3", server.getPassword());
      rowValue.put("4", server.isDefault());

      rowValue.put("5", server.getMarketId());

      return rowValue;

   }

   /** The key (id) of the connection selected in the connections table, or null. */
   Object selectedConnection() {
      // getSelectedRow gives -1 when nothing is selected, hence the null. The view index is
      // converted to the row key rather than used directly, because sorting or filtering can
      // change the order of view rows.
      int row = connectionsTable.getSelectedRow();
      return row < 0 ? null : connectionsTable.getRowController().convertRowViewToRowKey(row);
   }
}
