package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The customers of a member, one a row, ticked when they are in the scope of the member, group or
 * user the list was opened for. OK sends the ticked ones as that scope, New adds a customer to the
 * member; the list follows the customers the server adds, changes and removes while it is open.
 */
public class CustomerListDialog extends JDialog {

	final DeskAdminToolFrame owner;
	final String toolId;
	String memberCode;
	String userId;
	String groupId;
	final DefaultTableModel rows;

	public CustomerListDialog(DeskAdminToolFrame owner) {
		super(owner, "", false);
		this.owner = owner;
		this.toolId = owner.getTool().getToolUnit().getToolId();
		rows = new DefaultTableModel(new Object[] { ResourceBundleRegistry.getString(toolId, "CUSTOMER_SCOPE_COLUMN_HEADER"),
				ResourceBundleRegistry.getString(toolId, "CUSTOMER_NAME_COLUMN_HEADER"),
				ResourceBundleRegistry.getString(toolId, "CUSTOMER_DESCR_COLUMN_HEADER") }, 0) {
			@Override
			public Class getColumnClass(int column) {
				return column == 0 ? Boolean.class : String.class;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				return column == 0;
			}
		};
		JButton okButton = new JButton(ResourceBundleRegistry.getString(toolId, "OK_BUTTON"));
		okButton.addActionListener(e -> {
			owner.getTool().setCustomerScope(memberCode, groupId, userId, checkedCustomers());
			close();
		});
		JButton newButton = new JButton(ResourceBundleRegistry.getString(toolId, "ADD_CUSTOMER_POPUP"));
		newButton.addActionListener(e -> owner.addCustomer(memberCode));
		JButton cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "CANCEL_BUTTON"));
		cancelButton.addActionListener(e -> close());
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(newButton);
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(new JScrollPane(new JTable(rows)), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(400, 300);
	}

	/**
	 * Fills the list with the member's customers, ticking those in the scope of the user (when one
	 * is given), else of the group (when one is given), else of the member.
	 */
	public void setCustomers(String title, String memberCode, String userId, String groupId, List marketMembers, List customers) {
		setTitle(title);
		this.memberCode = memberCode;
		this.userId = userId;
		this.groupId = groupId;
		String scope = userId != null ? owner.getUser(memberCode, userId).getCustomerList()
				: groupId != null ? owner.getGroup(memberCode, groupId).getCustomerList() : owner.getMember(memberCode).getCustomerList();
		List inScope = scope == null || scope.length() == 0 ? new ArrayList() : PropertyParser.split(scope, Constants.LIST_DELIMITER);
		rows.setRowCount(0);
		for (Iterator it = customers.iterator(); it.hasNext();) {
			Customer customer = (Customer) it.next();
			rows.addRow(new Object[] { Boolean.valueOf(inScope.contains(customer.getId())), customer.getId(), customer.getDescription() });
		}
	}

	/** The ids of the ticked customers. */
	List checkedCustomers() {
		List checked = new ArrayList();
		for (int i = 0; i < rows.getRowCount(); i++) {
			if (Boolean.TRUE.equals(rows.getValueAt(i, 0))) {
				checked.add(rows.getValueAt(i, 1));
			}
		}
		return checked;
	}

	private int rowOf(String customerId) {
		for (int i = 0; i < rows.getRowCount(); i++) {
			if (rows.getValueAt(i, 1).equals(customerId)) {
				return i;
			}
		}
		return -1;
	}

	/** The list shows the member's customers again, keeping the ticks. */
	public void refresh() {
		List checked = checkedCustomers();
		setCustomers(getTitle(), memberCode, userId, groupId, null, owner.getMember(memberCode).getCustomers());
		for (int i = 0; i < rows.getRowCount(); i++) {
			rows.setValueAt(Boolean.valueOf(checked.contains(rows.getValueAt(i, 1))), i, 0);
		}
	}

	/** A customer the server has added or changed: its row, ticked when it was added to this scope. */
	public void updateCustomer(Customer customer, String memberCode, String groupId, String userId, boolean inScope) {
		int row = rowOf(customer.getId());
		if (row < 0) {
			rows.addRow(new Object[] { Boolean.valueOf(inScope), customer.getId(), customer.getDescription() });
		} else {
			rows.setValueAt(customer.getDescription(), row, 2);
		}
	}

	/** A customer the server has removed leaves the list. */
	public void updateCustomerItem(String customerId) {
		removeCustomerItem(customerId);
	}

	public void removeCustomerItem(String customerId) {
		int row = rowOf(customerId);
		if (row >= 0) {
			rows.removeRow(row);
		}
	}

	final void close() {
		setVisible(false);
		owner.setEnabled(true);
		owner.toFront();
	}
}
