/*
 * Non-modal form for adding a member or editing an existing one, depending on the constructor
 * used. The shared listener on the name, auth code, username and password fields enables OK only
 * while isFormValid passes. OK sends the field values to the tool's create or modify call; OK,
 * Cancel and closing the window all end in closeDialog, which returns control to the owner frame.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolColumns;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

public class MemberDialog
extends JDialog
{
	/**
	 * Width in columns for the name, auth code, username and password fields; the email domain
	 * fields use the default width.
	 */
	private final static int TEXTFIELD_COLUMNS = 25;
	protected AdminToolFrame owner;
	protected String toolId;
	
	JPanel mainPanel;
	JPanel buttonPanel;
	
	JButton okButton;
	JButton cancelButton;
	
	JLabel nameLabel;
	JTextField nameTextField;
	
	JLabel authCodeLabel;
	JTextField authCodeTextField;
	
	JLabel memberTypeLabel;
	JComboBox memberTypeComboBox;
		
	JLabel ccgUsernameLabel;
	JTextField ccgUsernameTextField;
	
	JLabel ccgPasswordLabel;
	ResettablePasswordField ccgPasswordTextField;
	
	/**
	 * Listener shared by the four checked fields, so any edit in one of them re-runs the whole
	 * validation.
	 */
	DocumentListener emptyListener;
	
	/**
	 * Chooses between the create and modify calls in onSave; it is fixed at construction.
	 */
	private boolean modify;
	/**
	 * Code the member had when the dialog opened; sent to modifyMember next to the auth code
	 * field's value.
	 */
	private String oldMemberCode;
	private JLabel emailDomainsLbl;
	/**
	 * Holds five fields, one per domain; onSave sends all five, empty ones included.
	 */
	private JTextField[] emailDomainsTxtArray;
	
	/**
	 * This constructor builds the dialog to open when
	 * user clicks on "add a new member".
	 * @param ownerFrame the admin tool frame owning this dialog
	 * @param title of this dialog
	 */
	public MemberDialog(AdminToolFrame ownerFrame, String title)
	{
		// The false flag makes the dialog non-modal, so closeDialog has to make the owner frame
		// interactive again.
		super(ownerFrame, title, false);
        
		owner = ownerFrame;
        toolId = owner.getTool().getToolUnit().getToolId();
                
		modify = false;
        
		initComponents();
	}
	
	/**
	 * This constructor builds the dialog for modifying an existing member
	 * @param ownerFrame the admin tool frame owning this dialog
	 * @param title of this dialog
	 * @param member info about the member to be modified
	 */
	public MemberDialog(AdminToolFrame ownerFrame, String title, GroupMember member)
	{
		super(ownerFrame, title, false);
        
		owner = ownerFrame;
		toolId = owner.getTool().getToolUnit().getToolId();
        
		modify = true;
		oldMemberCode = member.getMemberCode();
		
		initComponents();
		
		nameTextField.setText(member.getName());
		// Name and auth code are shown but locked when editing, so onSave sends them back
		// unchanged.
		nameTextField.setEnabled(false);
		
		authCodeTextField.setText(member.getMemberCode());
		authCodeTextField.setEnabled(false);
		
		// Converts the stored type to its display label (flag true); onSave converts it back with
		// flag false.
		memberTypeComboBox.setSelectedItem(AdminToolColumns.convertMemberType(member.getType(), true));
		
		// A member without a username gets no password placeholder, so the password field stays
		// empty and OK stays disabled until a password is typed.
		if (!member.getCcgUsername().isEmpty())
		{
			// Placeholder for the existing password
			ccgPasswordTextField.fillRandomText();
		}
		
		// The username is set after the placeholder password, so this setText is the last document
		// event that can pass validation and turn OK on for a member that has a username.
		ccgUsernameTextField.setText(member.getCcgUsername());
		
		// Initialize domain values
		String[] emailDomains = member.getEmailDomains();
		// The member must carry at most five domains, the number of fields made in initComponents;
		// a sixth would index past the array.
		for (int i = 0; i < emailDomains.length; i++)
		{
			emailDomainsTxtArray[i].setText(emailDomains[i]);
		}
	}
	
	/**
	 * Called by both constructors. 
	 * Creates and lays out all the components of this dialog
	 */
	private void initComponents()
	{
		// The array length sets how many domain rows the layout loop and onSave handle.
		emailDomainsTxtArray = new JTextField[5];
		emailDomainsLbl = new JLabel("Email Domains");
		// Sends the window's close button through closeDialog, so the owner frame is re-enabled
		// just as it is on Cancel.
		addWindowListener(new MemberDialogWindowListener(this));
		
		emptyListener = new MemberDialogDocumentListener(this);
		
		final MemberDialogKeyListener keyListener = new MemberDialogKeyListener(this);
		
		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "MEMBER_OK_BUTTON"));
		okButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(final java.awt.event.ActionEvent e)
			{
				onSave();
			}
		});
		okButton.setPreferredSize(new Dimension(73, 26));
		// OK starts disabled; only the document listener turns it on, after isFormValid returns
		// true.
		okButton.setEnabled(false);
		// Pressing Enter on a focused OK or Cancel button clicks it.
		okButton.addKeyListener(keyListener);
		
		cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "MEMBER_CANCEL_BUTTON"));
		cancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(final java.awt.event.ActionEvent e)
			{
				onCancel();
			}
		});
		cancelButton.setPreferredSize(new Dimension(73, 26));
		cancelButton.addKeyListener(keyListener);
		
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		nameLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_NAME_LABEL"));
		nameTextField = new RestrictedTextField(TEXTFIELD_COLUMNS);
		nameTextField.getDocument().addDocumentListener(emptyListener);
		
		authCodeLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_AUTHCODE_LABEL"));
		authCodeTextField = new RestrictedTextField(TEXTFIELD_COLUMNS);
		authCodeTextField.getDocument().addDocumentListener(emptyListener);
		
		memberTypeLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_TYPE"));
		String[] memberTypes = {
		ResourceBundleRegistry.getString("MEMBER_TYPE_CLIENT"),
		ResourceBundleRegistry.getString("MEMBER_TYPE_SUPERVISOR"),
		ResourceBundleRegistry.getString("MEMBER_TYPE_ADMIN")};
		memberTypeComboBox = new JComboBox(memberTypes);
		
		ccgUsernameLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "CCG_USERNAME"));
		ccgUsernameTextField = new JTextField(TEXTFIELD_COLUMNS);
		// The document is replaced before the listener is added; a listener added earlier would
		// sit on the discarded document and never fire.
		ccgUsernameTextField.setDocument(new RestrictedTextDocument(10));
		ccgUsernameTextField.getDocument().addDocumentListener(emptyListener);
		
		ccgPasswordLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "CCG_PASSWORD"));
		ccgPasswordTextField = new ResettablePasswordField(TEXTFIELD_COLUMNS);
		ccgPasswordTextField.getDocument().addDocumentListener(emptyListener);
		
		// Stores components in this dialog while
		// providing it a layout
		mainPanel = new JPanel(new GridBagLayout());
		
		// Labels go in column 0 and fields in column 1, one per row for rows 0 to 4; the email
		// label takes row 5.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(nameLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(nameTextField, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(authCodeLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(authCodeTextField, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(ccgUsernameLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(ccgUsernameTextField, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(ccgPasswordLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(ccgPasswordTextField, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(memberTypeLabel, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(memberTypeComboBox, gbc);
		
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		mainPanel.add(emailDomainsLbl, gbc);
		
		// Domain fields stack in column 1 from row 6, so i = 4 lands on row 10; their thinner
		// insets pack them as one block under the label.
		for (int i = 0; i < emailDomainsTxtArray.length; i++)
		{
			emailDomainsTxtArray[i] = new JTextField();
			gbc = new GridBagConstraints();
			gbc.gridx = 1;
			gbc.gridy = 6+i;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.insets = new Insets(0, 5, 1, 5);
			mainPanel.add(emailDomainsTxtArray[i], gbc);
		}
		
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// The dialog keeps the size pack computes from the components' preferred sizes.
		setResizable(false);
		pack();
	}
	
	/**
	 * Validates the form fields
	 * @return true if name, auth code, ccg username and password aren't empty
	 * and the ccg username is not longer than 10 characters
	 */
	protected boolean isFormValid()
	{
		// Member type and email domains are not checked. A username of exactly 10 characters
		// passes; 11 fails.
		return
		!nameTextField.getText().equals("")
		&& !authCodeTextField.getText().equals("")
		&& !new String(ccgPasswordTextField.getPassword()).equals("")
		&& !ccgUsernameTextField.getText().equals("")
		&& ccgUsernameTextField.getText().length() <= 10;
	}
	
    /**
     * Called when user clicks on the "Ok" button.
     * Adds a new member or modifies the existing one, according to whether this is a "Modify" or "Add"
     */
	protected void onSave()
	{
		// Domains are read in field order and sent as-is, empty strings included.
		String[] emailDomains = new String[emailDomainsTxtArray.length];
		for (int i = 0; i < emailDomainsTxtArray.length; i++)
		{
			emailDomains[i] = emailDomainsTxtArray[i].getText();
		}
		if (!modify)
		{
			// In create mode the password text is sent directly, since there is no placeholder to
			// tell apart.
			owner.getTool().createMember(
			nameTextField.getText(),
			authCodeTextField.getText(),
			ccgUsernameTextField.getText(),
			new String(ccgPasswordTextField.getPassword()),
			AdminToolColumns.convertMemberType(
			(String)memberTypeComboBox.getSelectedItem(),
			false),
			emailDomains);
		}
		else
		{
			// The argument order differs from createMember: the member type comes before the
			// username here. isModified() travels with the password text, which may still be the
			// fillRandomText placeholder rather than a typed password.
			owner.getTool().modifyMember(
			nameTextField.getText(),
			oldMemberCode,
			authCodeTextField.getText(),
			AdminToolColumns.convertMemberType(
			(String)memberTypeComboBox.getSelectedItem(),
			false),
			ccgUsernameTextField.getText(),
			new String(ccgPasswordTextField.getPassword()),
			ccgPasswordTextField.isModified(),
			emailDomains);
		}
		
		// The dialog closes right after the tool call; nothing here checks whether the call
		// succeeded.
		closeDialog();
	}
	
	private void onCancel()
	{
		closeDialog();
	}
	
	/**
	 * Closes this dialog window
	 */
	protected void closeDialog()
	{
		// The order is hide, re-enable the owner frame, notify onClosed, then dispose, so the
		// owner is already interactive when it hears the dialog closed.
		setVisible(false);
		
		// Sets the whole frame of the tool interactive
		owner.setInteractive(true);
		
		owner.onClosed();
		
		dispose();
	}
}
