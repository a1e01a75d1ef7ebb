/*
 * Forwards Enter in a text field to the dialog's OK button; a disabled button ignores the click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextEnterListener
		implements ActionListener
{

	final TraderGroupDialog dialog;

	TextEnterListener(TraderGroupDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.okButton.doClick();
	}
}
