package unnamed;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JDialog;

/**
 * A dialog that shows one tool table panel on its own (the multiple selection, transfer and cancel dialogs of the
 * clearing tools): each subclass puts its panel in multipleSelectionDialogPanel and on its content pane.
 */
public class BaseDialog extends JDialog
{
	protected ToolTablePanel multipleSelectionDialogPanel;

	public BaseDialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		// The title bar's close goes the way of the dialog's own buttons (as SubmissionDialog's DialogCloseAdapter).
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				closeAndEnableOwner();
			}
		});
	}

	/** Puts a revalidated row (its "HiddenKey" gives the row index) into the panel's table. */
	public void updateRow(Map row)
	{
		multipleSelectionDialogPanel.updateRow(row);
	}

	/** Empties the panel's table (the dialog is shown again with other rows) and closes the dialog. */
	public void closeDialog()
	{
		multipleSelectionDialogPanel.clearTable();
		dispose();
	}

	/** Enables the owner window again, then closes the dialog. */
	public void closeAndEnableOwner()
	{
		if (getOwner() != null)
			getOwner().setEnabled(true);
		closeDialog();
	}
}
