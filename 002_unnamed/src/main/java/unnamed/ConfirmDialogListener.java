/*
 * Waits for the user's answer to the confirmation shown by ConnectionDialog.confirmAndClose and,
 * on answer 0, writes or removes the connection using the values still held in the dialog's
 * fields.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class ConfirmDialogListener implements PropertyChangeListener
{
    final ConnectionDialog dialog;

    ConfirmDialogListener(ConnectionDialog dialog)
    {
	this.dialog = dialog;
    }

    public void propertyChange(PropertyChangeEvent e)
	{
	// Only a "value" change carrying a real answer counts, since UNINITIALIZED_VALUE means no
	// answer yet; any answer other than the Integer 0 changes nothing.
	if (e.getPropertyName().equals("value") &&
	    e.getNewValue() != null &&
	    e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE &&
	    ((Integer) e.getNewValue()).intValue() == 0)
	    {
	    // The connection is kept only if its visibility is not "0" or at least one user is
	    // checked; otherwise it is removed from the market.
	    if (!dialog.conn.getVisibility().equals("0") ||
		!dialog.usersCheckPanel.getSelectedValues().equals(""))
		{
		// A selected member whose category is null is sent as an empty string.
		String s = "";
		if (((Catalog)dialog.memberComboBox.getSelectedItem()).getCategory() != null)
		    s = ((Catalog)dialog.memberComboBox.getSelectedItem()).getCategory();
		dialog.owner.getTool().setTRXMarketConnection(dialog.market.getId(),
		    dialog.conn.getId(),
		    (String) dialog.actTypeComboBox.getSelectedItem(),
		    s,
		    dialog.usersCheckPanel.getSelectedValues(),
		    (String) dialog.defSrvComboBox.getSelectedItem(),
		    dialog.mktUserTextField.getText(),
		    dialog.pwdTextField.getText());
		}
	    else
		{
		dialog.owner.getTool().removeTRXMarketConnection(dialog.market.getId(), dialog.conn.getId());
		}
	    }
	}
}
