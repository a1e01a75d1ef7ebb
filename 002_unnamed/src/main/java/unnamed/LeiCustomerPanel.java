package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CaseInsensitiveComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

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

/**
 * Desc: Panel showing the customers of a firm
 *
 */
public class LeiCustomerPanel extends JPanel {	

	LeiAdminToolFrame owner;
	
	/**
	 * Id of the tool
	 */
	String toolId;

	/**
	 * Code of the current selected firm
	 */
	String memberCode;

	/**
	 * Popup menu
	 */
	JPopupMenu customerPopup;
	private JMenuItem modifyCustomerMenuItem;
	private JMenuItem removeCustomerMenuItem;
	
	/**
	 * Table
	 */
	GTable table;
	KeyedTableModel tableModel;
	private CaseInsensitiveComparator comparator;
	
	public LeiCustomerPanel(LeiAdminToolFrame owner) {
				
		this.owner = owner;
		// toolId selects the resource bundle for the menu items and column headers.
		this.toolId = this.owner.getTool().getToolUnit().getToolId();
		
		// Create popup
		modifyCustomerMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MODIFY_CUSTOMER_POPUP"));
		modifyCustomerMenuItem.addActionListener(new ModifyCustomerListener(this));
		removeCustomerMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "REMOVE_CUSTOMER_POPUP"));
		removeCustomerMenuItem.addActionListener(new RemoveCustomerListener(this));
		customerPopup = new JPopupMenu();
		customerPopup.add(modifyCustomerMenuItem);
		customerPopup.add(removeCustomerMenuItem);
		
		// Init table
		initTable();
		// Create the popup listener
		CustomerPopupListener popupListener = new CustomerPopupListener(this);
		// The popup's items act on whichever table row is selected when they are chosen.
		table.addMouseListener(popupListener);
		
		// Create the panel
		this.setLayout(new BorderLayout());
		this.add(new JScrollPane(table), BorderLayout.CENTER);
		
	}
	
	private void initTable() {
		
		// Column identifiers
		List columns = new LinkedList();
		// Column ids are the strings "0" for the id and "1" for the description. toRow, the
		// ColumnSpecs, the comparators and the listeners must use the same keys.
		columns.add("0");
		columns.add("1");
		
		List headers = new LinkedList();
		headers.add(new ColumnInfo("0", ResourceBundleRegistry.getString(toolId, "CUST_ID_COLUMN_HEADER"), 150));
		headers.add(new ColumnInfo("1", ResourceBundleRegistry.getString(toolId, "CUST_DESCR_COLUMN_HEADER"), 150));
	
		// Rows are keyed by column "0", so the listeners find a customer's row and description by
		// its id.
		tableModel = new KeyedTableModel("0");
		table = new GTable(tableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
		tableModel.addColumns(columns);
		table.addColumns(headers);
		
		// Set auto size off
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		// One comparator serves both columns, so each sorts ignoring case.
		comparator = new CaseInsensitiveComparator();

		table.setSortable("0", comparator);
		table.setSortable("1", comparator);
		
		// Make visible the columns
		table.show("0", true);
		table.show("1", true);
		
	}

	/**
	 * Called to set data in the table
	 * @param memberCode Code of the selected firm
	 * @param customers List of customers (Attribute)
	 */
	public void setCustomers(String memberCode, List customers) {
		
		this.memberCode = memberCode;
		
		// Clear the table
		if(tableModel.getRowCount() > 0) {
			// The second argument is the last row index, count - 1. The guard skips the call on an
			// empty table.
			tableModel.removeRow(0, tableModel.getRowCount()-1);
		}
		
		// Insert data
		Iterator itr = customers.iterator();
		while (itr.hasNext()) {
			try {
				// A row that fails to insert is reported and skipped, and the remaining customers
				// are still added.
				tableModel.addRow(toRow((Attribute)itr.next()));
			} catch (TableException e) {
				e.printStackTrace();
			}
		}
		
		// Column widths are fitted again after every reload.
		table.packAllColumns();
	}
	
	//*****************************************************************************************************
	// Utility methods for the mapping between model and entity
	//*****************************************************************************************************
	/**
	 * Maps an entity into the row
	 * @param customer Customer
	 * @return Row map
	 */
	private Map toRow(Attribute customer) {
		// The map is keyed by the same column ids that initTable declares.
		HashMap row = new HashMap();
		row.put("0", customer.getId());
		row.put("1", customer.getDescription());
		return row;
	}

}
