package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the remove customer menu item
 */
class RemoveCustomerListener implements ActionListener {
	
	final LeiCustomerPanel panel;
						
	RemoveCustomerListener(LeiCustomerPanel panel) {
		this.panel = panel;
	}
	
    /**
     * Nothing is removed here. Removal waits for the user's answer in ConfirmRemoveListener.
     */
    public void actionPerformed(ActionEvent e) {
    	// First show confirm dialog
    	panel.owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(panel.toolId, "CONFIRM_DIALOG_DELETE"))
        	.addPropertyChangeListener(new ConfirmRemoveListener(this));
	}
}
