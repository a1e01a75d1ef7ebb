/*
 * Builds a non-modal settings dialog with an OK / Apply / Try / Cancel row in the south of its
 * content pane. The caller adds the settings body with addCenterPanel. Each button, and the
 * window, gets a listener object that holds this dialog. Those listeners can reach the
 * TableListener stored in the package-visible field. The dialog is centred on its owner only on
 * the first setVisible call. setButtonsEnabled toggles every button except Cancel.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableListener;
import unnamed.TextSettings;

public class OptionsDialog extends JDialog {
	private ContainerSettings containerSettings;
	private TextSettings textSettings;

	/**
	 * Package-visible so the button listeners, which hold this dialog, can reach it; destroy sets
	 * it to null.
	 */
	TableListener listener;

	protected Component owner;
	private boolean firstOpen;
	protected JButton okButton;
	protected JButton applyButton;
	protected JButton tryButton;

	public OptionsDialog(Frame owner, ContainerSettings containerSettings, TextSettings textSettings) {
		// The false argument makes the dialog non-modal, so the owner frame stays usable while it
		// is open.
		super(owner, false);
		this.owner = owner;
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		firstOpen = true;
		init();
	}

	private void init() {
		JPanel optionsPanel = new JPanel();
		okButton = new JButton();
		applyButton = new JButton();
		JButton cancelButton = new JButton();
		tryButton = new JButton();

		addWindowListener(new ConfirmWindowListener(this));

		// A right-aligned FlowLayout keeps the buttons grouped at the right edge of the south
		// area.
		optionsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setFont(containerSettings.getFont());
		okButton.setText(textSettings.getOkButton());
		optionsPanel.add(okButton);

		applyButton.setFont(containerSettings.getFont());
		applyButton.setText(textSettings.getApplyButton());
		optionsPanel.add(applyButton);

		tryButton.setFont(containerSettings.getFont());
		tryButton.setText(textSettings.getSettingsDialogTry());
		optionsPanel.add(tryButton);

		cancelButton.setFont(containerSettings.getFont());
		cancelButton.setText(textSettings.getCancelButton());
		optionsPanel.add(cancelButton);

		getContentPane().add(optionsPanel, BorderLayout.SOUTH);

		// The OK button gets OkListener, while the Try button is wired to ConfirmOkActionListener.
		okButton.addActionListener(new OkListener(this));
		applyButton.addActionListener(new ConfirmApplyActionListener(this));
		tryButton.addActionListener(new ConfirmOkActionListener(this));
		cancelButton.addActionListener(new ConfirmCancelActionListener(this));

		setTitle(textSettings.getSettingsDialogTitle());
	}

	public void setListener(TableListener listener) {
		this.listener = listener;
	}

	/**
	 * The panel goes into the BorderLayout centre. A second call puts another component in that
	 * slot, and BorderLayout then lays out only the newest one. pack runs while the dialog is
	 * resizable, and resizing is turned off again afterwards.
	 */
	public void addCenterPanel(JPanel panel) {
		getContentPane().add(panel, BorderLayout.CENTER);
		setResizable(true);
		pack();
		setResizable(false);
	}

	@Override
	public void setVisible(boolean b) {
		// Centring happens once. After destroy sets owner to null, a first show would centre on
		// the screen instead.
		if (firstOpen) {
			setLocationRelativeTo(owner);
			firstOpen = false;
		}

		super.setVisible(b);
	}

	/**
	 * No revalidate or pack follows, so the caller must relayout if the dialog is showing.
	 */
	public void removeFromContent(Component panel) {
		getContentPane().remove(panel);
	}

	/**
	 * Releases the listener and owner references only; the dialog is neither hidden nor disposed.
	 */
	public void destroy() {
		listener = null;
		owner = null;
	}

	/**
	 * Cancel stays enabled, so the user can always leave the dialog.
	 */
	public void setButtonsEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
		applyButton.setEnabled(enabled);
		tryButton.setEnabled(enabled);
	}


}
