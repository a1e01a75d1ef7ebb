package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The desk admin tool's small forms (member, customer, operator, servers and connections of a
 * market): labelled fields, OK enabled while the mandatory ones hold text, OK sends the form to
 * the server and closes it, Cancel and the title bar close it; closing gives the frame back.
 */
abstract class DeskFormDialog extends JDialog implements DocumentListener {

	final DeskAdminToolFrame owner;
	final String toolId;
	final JButton okButton;
	final JButton cancelButton;
	private final JPanel fields = new JPanel(new GridLayout(0, 1));
	private final List mandatory = new ArrayList();
	/** Whether the form's own listeners send it on OK, close it on Cancel and the title bar, take Enter as OK and enable OK (the operator form registers its own). */
	private final boolean ownListeners;

	DeskFormDialog(DeskAdminToolFrame owner, String title) {
		this(owner, title, true);
	}

	DeskFormDialog(DeskAdminToolFrame owner, String title, boolean ownListeners) {
		super(owner, title, false);
		this.owner = owner;
		this.ownListeners = ownListeners;
		this.toolId = owner.getTool().getToolUnit().getToolId();
		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "OK_BUTTON"));
		okButton.setEnabled(false);
		cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "CANCEL_BUTTON"));
		if (ownListeners) {
			okButton.addActionListener(e -> {
				confirm();
				close();
			});
			cancelButton.addActionListener(e -> close());
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					close();
				}
			});
		}
		fields.setBorder(new EtchedBorder());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** A text field under its label; a mandatory one must hold text for OK. */
	final JTextField field(String labelKey, String text, boolean isMandatory) {
		JTextField field = new JTextField(text, 25);
		row(labelKey, field);
		if (isMandatory) {
			mandatory.add(field);
		}
		if (ownListeners) {
			field.getDocument().addDocumentListener(this);
			field.addActionListener(e -> okButton.doClick());
		}
		return field;
	}

	final void row(String labelKey, JComponent component) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(ResourceBundleRegistry.getString(toolId, labelKey));
		label.setPreferredSize(new Dimension(150, 16));
		panel.add(label);
		panel.add(component);
		fields.add(panel);
	}

	/** Lays the form out once its fields are added. */
	final void done() {
		check();
		setResizable(false);
		pack();
	}

	final void check() {
		boolean filled = true;
		for (Object field : mandatory) {
			filled &= ((JTextField) field).getText().trim().length() > 0;
		}
		okButton.setEnabled(filled);
	}

	public void insertUpdate(DocumentEvent e) { check(); }

	public void removeUpdate(DocumentEvent e) { check(); }

	public void changedUpdate(DocumentEvent e) { }

	/** Sends the form to the server; the tree shows the change once the server has kept it. */
	abstract void confirm();

	final void close() {
		setVisible(false);
		owner.setEnabled(true);
		owner.toFront();
		dispose();
	}
}
