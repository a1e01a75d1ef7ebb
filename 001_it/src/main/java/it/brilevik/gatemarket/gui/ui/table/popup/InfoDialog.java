/*
 * Shows a small fixed-size dialog, owned by another dialog, with the "no more results" text above
 * an OK button. Its window listener and OK action each get the dialog, and close hides it without
 * disposing, so the same instance can be shown again.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;

class InfoDialog extends JDialog {
	private ContainerSettings containerSettings;
	private TextSettings textSettings;

	public InfoDialog(Dialog owner, ContainerSettings containerSettings, TextSettings textSettings) {
		super(owner);

		JLabel label_ = new JLabel();
		JButton okButton_ = new JButton();

		getContentPane().setLayout(new GridBagLayout());
		// The listener gets this dialog, so it can reach close, which is package-visible.
		addWindowListener(new WindowCloseListener(InfoDialog.this));
		label_.setFont(containerSettings.getFont());
		label_.setHorizontalAlignment(SwingConstants.CENTER);
		label_.setText(textSettings.getGTableSearchNoMore());
		label_.setVerticalAlignment(SwingConstants.BOTTOM);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// Adds 28 pixels to the label's minimum width so the message has room on both sides.
		constraints.ipadx = 28;
		getContentPane().add(label_, constraints);
		okButton_.setFont(containerSettings.getFont());
		okButton_.setText(textSettings.getGTableOk());
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		getContentPane().add(okButton_, constraints);
		// The OK button routes through a listener holding this dialog rather than hiding the
		// dialog directly.
		okButton_.addActionListener(new CloseActionListener2(InfoDialog.this));
		setResizable(false);
		pack();
	}

	/**
	 * Hides only; the dialog keeps its components and can be made visible again.
	 */
	final void close() {
		this.setVisible(false);
	}
}
