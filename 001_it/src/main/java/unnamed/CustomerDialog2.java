package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import javax.swing.JTextField;

/**
 * The desk admin tool's form that creates a customer of a member or, opened with a customer,
 * changes its name and description.
 */
public class CustomerDialog2 extends DeskFormDialog {

	private final String memberCode;
	private final String oldName;
	private final JTextField nameField;
	private final JTextField descriptionField;

	public CustomerDialog2(DeskAdminToolFrame owner, String title, String memberCode) {
		this(owner, title, memberCode, null);
	}

	public CustomerDialog2(DeskAdminToolFrame owner, String title, String memberCode, Customer customer) {
		super(owner, title);
		this.memberCode = memberCode;
		oldName = customer == null ? null : customer.getId();
		nameField = field("CUSTOMER_NAME_LABEL", customer == null ? "" : customer.getId(), true);
		descriptionField = field("CUSTOMER_DESCR_LABEL", customer == null ? "" : customer.getDescription(), false);
		done();
	}

	void confirm() {
		if (oldName == null) {
			owner.getTool().createCustomer(memberCode, null, null, nameField.getText(), descriptionField.getText(), true);
		} else {
			owner.getTool().modifyCustomer(memberCode, oldName, nameField.getText(), descriptionField.getText());
		}
	}
}
