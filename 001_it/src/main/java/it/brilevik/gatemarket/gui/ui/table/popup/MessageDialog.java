/*
 * Shows a fixed-size dialog, owned by another dialog, with the "selection has no match" text above
 * an OK button. The window adapter and the OK action listener are kept in public fields, so
 * destroy can later detach exactly those instances. close only hides the dialog.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;

class MessageDialog extends JDialog {
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	/**
	 * Held so destroy can remove the same instance it registered.
	 */
	public WindowAdapter wndAdapter;
	/**
	 * Held with jButton1 so destroy can detach the action from the button.
	 */
	public ActionListener jBtActioLst;
	public JButton jButton1;

	public MessageDialog(Dialog owner, ContainerSettings containerSettings, TextSettings textSettings) {
		super(owner);

		JLabel label_ = new JLabel();
		JButton okButton_ = new JButton();

		getContentPane().setLayout(new GridBagLayout());
		wndAdapter = new CloseWindowListener(this);
		this.addWindowListener(wndAdapter);
		label_.setFont(containerSettings.getFont());
		label_.setHorizontalAlignment(SwingConstants.CENTER);
		label_.setText(textSettings.getGTableSelectionNoMatch());
		label_.setVerticalAlignment(SwingConstants.BOTTOM);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// Adds 28 pixels to the label's minimum width.
		constraints.ipadx = 28;
		getContentPane().add(label_, constraints);
		okButton_.setFont(containerSettings.getFont());
		okButton_.setText(textSettings.getGTableSelectionOk());
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		getContentPane().add(okButton_, constraints);
		this.jBtActioLst = new CloseActionListener(this);
		this.jButton1 = okButton_;
		this.jButton1.addActionListener(this.jBtActioLst);
		this.setResizable(false);
		this.pack();
	}

	/**
	 * Hides without disposing, so the dialog can be shown again.
	 */
	final void close() {
		this.setVisible(false);
	}

	/**
	 * Detaches both listeners and drops them. The button reference itself is kept, and the dialog
	 * is not disposed.
	 */
	public void destroy() {
		this.removeWindowListener(this.wndAdapter);
		this.wndAdapter = null;
		if(this.jButton1 != null) {
			this.jButton1.removeActionListener(this.jBtActioLst);
			this.jBtActioLst = null;
		}

	}
}
