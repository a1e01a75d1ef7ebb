package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Action listener for the remove menu item in the trader group table popup menu.
 * 
 * @see TraderGroupTablePanel#connPopup
 */
class RemoveConnActionListener implements ActionListener
{
	final TraderGroupTablePanel tablePanel;

	RemoveConnActionListener(final TraderGroupTablePanel panel)
	{
		this.tablePanel = panel;
	}

	/**
	 * Asks for confirmation; the deletion itself runs when the dialog value changes.
	 */
	public void actionPerformed(ActionEvent e)
	{
		final JOptionPane optionPane =
			tablePanel.owner.showConfirmDialog(ResourceBundleRegistry.getString(tablePanel.toolId, "CONFIRM_DIALOG_DELETE"));
		final PropertyChangeListener l = new DeleteConfirmListener2(this);
		optionPane.addPropertyChangeListener(l);
	}
}
