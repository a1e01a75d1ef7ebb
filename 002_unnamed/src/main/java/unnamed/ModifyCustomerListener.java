/*
 * Opens the modify dialog for the selected table row, passing the firm's member code and an
 * Attribute built from the row key and its column "1" description.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the modify customer menu item
 */
class ModifyCustomerListener implements ActionListener {
	
	final LeiCustomerPanel panel;
		
	ModifyCustomerListener(LeiCustomerPanel panel) {
		this.panel = panel;
	}
	
    public void actionPerformed(ActionEvent event) {
    	int index = panel.table.getSelectedRow();
    	String id = (String)panel.tableModel.getRowKey(index);
    	String descr = (String)panel.tableModel.getValueAt(id, "1");
    	panel.owner.showModifyCustomerDialog(panel.memberCode, new Attribute(id, descr));
	}
}
