/*
 * Builds a non-modal options dialog with a tab strip on the left for panels and a right-aligned
 * row of OK, Apply, Help and Cancel buttons. Each button, and closing the window, goes through a
 * small listener class to the matching method of the TableController in listener, so setListener
 * must be called before the user can press anything. Panels are added and removed as tabs, and the
 * first setVisible call centres the dialog on its owner.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import unnamed.TextSettings;

/**
 * Dialog for display of user configurable table options.
 */
public class OptionsDialog extends JDialog {
	private JTabbedPane tabbedPane;
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	/**
	 * Package-private so that the button and close listener classes can read it when an event
	 * arrives.
	 */
	TableController listener;
	protected Component owner;
	private boolean firstOpen;

	public OptionsDialog(Frame owner, ContainerSettings settings, TextSettings textSettings) {
		super(owner, false);
		this.owner = owner;
		containerSettings = settings;
		this.textSettings = textSettings;
		firstOpen = true;
		init();
	}

	private void init() {
		tabbedPane = new JTabbedPane();
		tabbedPane.setTabPlacement(JTabbedPane.LEFT);
		JPanel panel1 = new JPanel();
		JButton okButton = new JButton();
		JButton applyButton = new JButton();
		JButton cancelButton = new JButton();
		JButton helpButton = new JButton();

		addWindowListener(new DialogCloseListener(this));
		getContentPane().add(tabbedPane, java.awt.BorderLayout.CENTER);
		// Alignment 2 is FlowLayout.RIGHT, which pushes the buttons to the right edge of the south
		// panel.
		FlowLayout flowLayout1 = new FlowLayout(2);
		panel1.setLayout(flowLayout1);

		okButton.setFont(containerSettings.getFont());
		okButton.setText(textSettings.getOkText());
		panel1.add(okButton);

		applyButton.setFont(containerSettings.getFont());
		applyButton.setText(textSettings.getApplyText());
		panel1.add(applyButton);

		helpButton.setFont(containerSettings.getFont());
		helpButton.setText(textSettings.getHelpText());
		panel1.add(helpButton);

		cancelButton.setFont(containerSettings.getFont());
		cancelButton.setText(textSettings.getCancelText());
		panel1.add(cancelButton);

		getContentPane().add(panel1, java.awt.BorderLayout.SOUTH);

		okButton.addActionListener(new OkButtonListener(this));
		applyButton.addActionListener(new ApplyButtonListener(this));
		helpButton.addActionListener(new HelpButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));
		setSize(815, 410);
		setResizable(false);
		setTitle(textSettings.getDialogTitle());
	}

	public void setListener(TableController listener) {
		this.listener = listener;
	}

	public void addTab(String tabname, JPanel panel) {
		tabbedPane.addTab(tabname, panel);
	}

	/**
	 * Positioning happens only on the first call, even if that call is setVisible(false), so later
	 * openings keep wherever the user moved the dialog.
	 */
	public void setVisible(boolean val) {
		if (firstOpen) {
			setLocationRelativeTo(owner);
			firstOpen = false;
		}
		super.setVisible(val);
	}

	public void removeTab(Component panel) {
		int i = tabbedPane.indexOfComponent(panel);
		if (i != -1)
			tabbedPane.remove(i);
	}

	/**
	 * Drops the references to the controller and the owner; this method does not dispose the
	 * window itself.
	 */
	public void destroy() {
		listener = null;
		owner = null;
	}
}
