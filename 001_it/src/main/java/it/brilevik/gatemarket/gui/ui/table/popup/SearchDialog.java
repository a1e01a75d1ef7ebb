package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;

import javax.swing.JDialog;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.TextSettings;

/**
 * Non-modal find dialog for one column. It forwards Find Next and Cancel to the PopupAction given
 * to setListener.
 */
public class SearchDialog extends JDialog {
	private javax.swing.JButton findNext;
	private javax.swing.JButton cancel;
	private javax.swing.JCheckBox matchCase;
	private javax.swing.JCheckBox matchString;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JTextField textField;
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	private PopupAction selectListener;
	protected String columnName;
	protected Component owner;
	private boolean firstOpen;
	public WindowAdapter wndAdapter;
	public ActionListener findNextActionListener, cancelActionListener;
	public KeyListener textKeyListener;

	/**
	 * Both settings objects are read inside initComponents, so they must be non-null when the
	 * dialog is built.
	 */
	public SearchDialog(java.awt.Frame parent, ContainerSettings containerSettings, TextSettings textSettings) {
		super(parent);
		owner = parent;
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		firstOpen = true;
		initComponents();
		// This runs after pack, so the packed size stays fixed.
		setResizable(false);
	}

	private void initComponents() {// GEN-BEGIN:initComponents
		java.awt.GridBagConstraints gridBagConstraints;
		jLabel1 = new javax.swing.JLabel();
		textField = new javax.swing.JTextField();
		matchCase = new javax.swing.JCheckBox();
		matchString = new javax.swing.JCheckBox();
		findNext = new javax.swing.JButton();
		cancel = new javax.swing.JButton();
		getContentPane().setLayout(new java.awt.GridBagLayout());
		// Listeners are kept in fields so destroy can detach exactly the instances added here.
		wndAdapter = new CancelSearchWindowListener(this);
		this.addWindowListener(wndAdapter);
		jLabel1.setFont(containerSettings.getFont());
		jLabel1.setText(textSettings.getGTableSelectionSelectString());
		// The label, text field and Find Next keep RELATIVE grid positions, so their cells depend
		// on the order of these add calls.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		getContentPane().add(jLabel1, gridBagConstraints);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		getContentPane().add(textField, gridBagConstraints);
		matchString.setFont(containerSettings.getFont());
		matchString.setText(textSettings.getGTableSelectionMatchString());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		getContentPane().add(matchString, gridBagConstraints);
		matchCase.setFont(containerSettings.getFont());
		matchCase.setText(textSettings.getGTableSelectionMatchCase());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		getContentPane().add(matchCase, gridBagConstraints);
		findNext.setFont(containerSettings.getFont());
		findNext.setText(textSettings.getGTableSelectionSelect());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		getContentPane().add(findNext, gridBagConstraints);
		cancel.setFont(containerSettings.getFont());
		cancel.setText(textSettings.getGTableSelectionCancel());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
		getContentPane().add(cancel, gridBagConstraints);
		findNextActionListener = new FindNextActionListener(this);
		findNext.addActionListener(findNextActionListener);
		cancelActionListener = new CancelSearchActionListener(this);
		cancel.addActionListener(cancelActionListener);
		textKeyListener = new FindTextKeyListener(this);
		textField.addKeyListener(textKeyListener);
		pack();
	}// GEN-END:initComponents

	public void setSearchTitle(String columnName) {
		this.columnName = columnName;
	}

	public void setVisible(boolean v) {
		if (v) {
			// The column name is appended after a space. A null columnName shows as the text
			// "null".
			setTitle(textSettings.getGTableSelectionTitle() + ' ' + columnName);
		}
		// Centering happens only on the first call, even if that call hides the dialog. Later the
		// dialog keeps wherever the user moved it.
		if (firstOpen) {
			setLocationRelativeTo(owner);
			firstOpen = false;
		}
		super.setVisible(v);
	}

	public void setListener(PopupAction listener) {
		selectListener = listener;
	}

	/**
	 * Does not hide the dialog itself. Only the PopupAction decides what cancel does.
	 */
	final void cancel() {
		if (selectListener != null) {
			selectListener.cancel();
		}
	}

	/**
	 * Sends the text as typed, even when empty. Nothing is sent when no listener is set.
	 * matchString arrives as wholeWord.
	 */
	final void findNext() {
		String s = textField.getText();
		if (selectListener != null) {
			selectListener.search(s, matchCase.isSelected(),
					matchString.isSelected());
		}
	}

	/**
	 * Detaches every listener added in initComponents, but does not dispose the dialog. A second
	 * call finds the fields null and removes nothing.
	 */
	public void destroy() {
		selectListener = null;
		removeWindowListener(wndAdapter);
		wndAdapter = null;
		if (findNext != null) {
			findNext.removeActionListener(findNextActionListener);
			findNextActionListener = null;
		}
		if (cancel != null) {
			cancel.removeActionListener(cancelActionListener);
			cancelActionListener = null;
		}
		if (textField != null) {
			textField.removeKeyListener(textKeyListener);
			textKeyListener = null;
		}
	}
}
