/*
 * Asks for confirmation before a customer delete by showing a localized confirm dialog through the
 * panel owner's tool and handing its property changes to a DeleteDialogListener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomerDeleteListener implements ActionListener {
	
	final CustomerPanel context;
	
	CustomerDeleteListener(CustomerPanel context){
		this.context = context;
	}


	@Override
	public void actionPerformed(ActionEvent e) {

		// conferma mediante dialog
		context.owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(context.toolId,"CONFIRM_DIALOG_DELETE"))
		.addPropertyChangeListener(new DeleteDialogListener(this));
	}
	
}
