/*
 * Keeps the connection dialog's OK button enabled exactly while its default-server combo has a
 * selection, rechecking on every select and deselect event.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DefSrvItemListener implements ItemListener
{
    final ConnectionDialog dialog;

    DefSrvItemListener(ConnectionDialog dialog)
    {
	this.dialog = dialog;
    }

    public void itemStateChanged(ItemEvent e)
	{
	if (dialog.defSrvComboBox.getSelectedItem() == null)
	    {
	    dialog.okButton.setEnabled(false);
	    }
	else
	    {
	    dialog.okButton.setEnabled(true);
	    }
	}
}
