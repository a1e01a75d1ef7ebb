/*
 * Save button whose setEnabled only delegates to JButton; it keeps a reference to its panel.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import javax.swing.JButton;

class SaveButton extends JButton {
	
	final EmailsConfigPanel panel;

	SaveButton(EmailsConfigPanel panel,
		   String text)
	{
		super(text);
		this.panel = panel;
	}

	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
	}
}
