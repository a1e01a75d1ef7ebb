/*
 * A non-modal settings dialog that holds one content panel in its centre and a right-aligned row
 * of OK, Apply, Try and Cancel buttons, whose fonts and labels come from the given settings. Each
 * button and the window close box forward to the TableController set through setListener, so
 * setListener must be called before the user can press anything. The dialog is centred on its
 * owner the first time it is shown.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableController;

public class SettingsDialog2 extends JDialog
{
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	/**
	 * Read directly by the button and window listeners; destroy sets it to null.
	 */
	TableController listener;
	protected Component owner;
	/**
	 * True until the first setVisible call, which centres the dialog on its owner once.
	 */
	private boolean firstOpen;
		protected JButton okButton, applyButton, tryButton;

	public SettingsDialog2(
		java.awt.Frame frame,
		ContainerSettings containerSettings,
		TextSettings textSettings)
	{
		super(frame, false);
		owner = frame;
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		firstOpen = true;
		init();
	}

	private void init()
	{
		JPanel buttons = new JPanel();
		okButton = new JButton();
		applyButton = new JButton();
		JButton cancelButton = new JButton();
		tryButton = new JButton();
		
		addWindowListener(new SettingsDialogWindowListener(this));
		
		buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setFont(containerSettings.getFont());
		okButton.setText(textSettings.getOkLabel());
		buttons.add(okButton);

		applyButton.setFont(containerSettings.getFont());
		applyButton.setText(textSettings.getApplyLabel());
		buttons.add(applyButton);

		tryButton.setFont(containerSettings.getFont());
		tryButton.setText(textSettings.getTryLabel());
		buttons.add(tryButton);

		cancelButton.setFont(containerSettings.getFont());
		cancelButton.setText(textSettings.getCancelLabel());
		buttons.add(cancelButton);

		getContentPane().add(buttons, BorderLayout.SOUTH);

		okButton.addActionListener(new SettingsOkListener(this));
		applyButton.addActionListener(new SettingsApplyListener(this));
		tryButton.addActionListener(new SettingsTryListener(this));
		cancelButton.addActionListener(new SettingsCancelListener(this));

		setTitle(textSettings.getSettingsTitle());
	}

	public void setListener(TableController listener)
	{
		this.listener = listener;
	}

	public void addPanel(JPanel p)
	{
		getContentPane().add(p, BorderLayout.CENTER);
		setResizable(true);
		// Packing while resizable and then locking the size fixes the dialog at the packed size of
		// the new panel.
		pack();
		setResizable(false);
	}

	public void setVisible(boolean v)
	{
		if (firstOpen)
		{
			setLocationRelativeTo(owner);
			firstOpen = false;
		}
		super.setVisible(v);
	}

	/**
	 * The dialog is not repacked here, so it keeps its previous size.
	 */
	public void removePanel(Component p)
	{
		getContentPane().remove(p);
	}

	public void destroy()
	{
		listener = null;
		owner = null;
	}

	/**
	 * Cancel is a local variable in init and is not touched here, so it stays enabled and the user
	 * can always leave the dialog.
	 */
	public void setButtonsEnabled(boolean b)
	{
		okButton.setEnabled(b);
		applyButton.setEnabled(b);
		tryButton.setEnabled(b);
	}
}
