/*
 * On an action, builds a Customer from the selected row's key and label and passes it, with the
 * panel's member code, to editCustomer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectedRowListener implements ActionListener {
	
	final CustomerPanel context;
		
	SelectedRowListener(CustomerPanel context){
		this.context = context;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		int modelRowIndex = context.table.getSelectedRow();
		
		
		final String keyTab1 = (String)context.table.getRowController().convertRowViewToRowKey(modelRowIndex);
		// The label is the value stored under column key "1" for that row.
		final String label = (String)context.tableModel.getValueAt(keyTab1,"1");
		
		context.owner.editCustomer(context.memberCode, new Customer(keyTab1,label));
	}

}
