package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the parent customer dialog for the customers selected in the member's customer table.
 */
class AddParentAction implements ActionListener {

	final CustomerPanel context;

	AddParentAction(CustomerPanel context) {
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] rows = context.table.getSelectedRows();
		List customers = new ArrayList();
		for (int i = 0; i < rows.length; i++) {
			customers.add(context.table.getRowController().convertRowViewToRowKey(rows[i]));
		}
		context.owner.associateCustomerParent(context.memberCode, customers);
	}
}
