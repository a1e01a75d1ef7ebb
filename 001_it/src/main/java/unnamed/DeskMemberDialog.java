package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Non-modal dialog of the desk admin tool that creates a member (its name, code and description)
 * or, opened with a member, changes them. The console's MemberDialog holds the name for its own
 * member form.
 */
public class DeskMemberDialog extends JDialog {

	private static final int TEXTFIELD_COLUMNS = 25;

	private final DeskAdminToolFrame owner;
	private final String toolId;
	/** The code the member had when the dialog opened; null when a member is created. */
	private final String oldMemberCode;

	final JTextField nameTextField = new JTextField(TEXTFIELD_COLUMNS);
	final JTextField codeTextField = new JTextField(TEXTFIELD_COLUMNS);
	final JTextField descriptionTextField = new JTextField(TEXTFIELD_COLUMNS);
	final JButton okButton;

	public DeskMemberDialog(DeskAdminToolFrame owner, String title) {
		this(owner, title, null);
	}

	public DeskMemberDialog(DeskAdminToolFrame owner, String title, Member2 member) {
		super(owner, title, false);
		this.owner = owner;
		this.toolId = owner.getTool().getToolUnit().getToolId();
		this.oldMemberCode = member == null ? null : member.getMemberCode();
		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "MEMBER_OK_BUTTON"));
		okButton.setEnabled(false);
		okButton.addActionListener(e -> confirm());
		JButton cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "MEMBER_CANCEL_BUTTON"));
		cancelButton.addActionListener(e -> close());
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		// OK is enabled while the name and the code hold text.
		DocumentListener fieldsListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { check(); }
			public void removeUpdate(DocumentEvent e) { check(); }
			public void changedUpdate(DocumentEvent e) { }
		};
		JPanel mainPanel = new JPanel(new GridLayout(3, 1));
		mainPanel.setBorder(new EtchedBorder());
		mainPanel.add(row("MEMBER_NAME_LABEL", nameTextField));
		mainPanel.add(row("MEMBER_ID_LABEL", codeTextField));
		mainPanel.add(row("MEMBER_DESCR_LABEL", descriptionTextField));
		if (member != null) {
			nameTextField.setText(member.getName());
			codeTextField.setText(member.getMemberCode());
			descriptionTextField.setText(member.getDescription());
		}
		nameTextField.getDocument().addDocumentListener(fieldsListener);
		codeTextField.getDocument().addDocumentListener(fieldsListener);
		descriptionTextField.getDocument().addDocumentListener(fieldsListener);
		check();
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setResizable(false);
		pack();
	}

	private JPanel row(String labelKey, JTextField field) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(ResourceBundleRegistry.getString(toolId, labelKey));
		label.setPreferredSize(new java.awt.Dimension(130, 16));
		panel.add(label);
		panel.add(field);
		field.addActionListener(e -> okButton.doClick());
		return panel;
	}

	final void check() {
		okButton.setEnabled(nameTextField.getText().trim().length() > 0 && codeTextField.getText().trim().length() > 0);
	}

	/**
	 * Sends the new member, or the member's changes, to the server; the tree shows it once the
	 * server has kept it.
	 */
	final void confirm() {
		if (oldMemberCode == null) {
			owner.getTool().createMember(nameTextField.getText(), codeTextField.getText(), descriptionTextField.getText());
		} else {
			owner.getTool().modifyMember(nameTextField.getText(), oldMemberCode, codeTextField.getText(), descriptionTextField.getText());
		}
		close();
	}

	final void close() {
		setVisible(false);
		owner.setEnabled(true);
		owner.toFront();
		dispose();
	}
}
