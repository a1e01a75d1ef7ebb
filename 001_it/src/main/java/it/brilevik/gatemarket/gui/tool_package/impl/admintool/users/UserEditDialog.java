/*
 * Builds and runs a modeless Swing dialog that either creates a user in a given member group or
 * edits an existing one, collecting id, names, note, password and a password validity. Each
 * constructor records the mode and the group or user data, calls buildComponents to create and lay
 * out the widgets and attach the listener objects, then sets the initial widget state. The
 * validity is held as a whole number of days in dispSize, which a NumericSpinner adjusts, and
 * transferValidity mirrors it to or from a calendar date field; setValidityEnabled chooses which
 * of the two inputs is active. submitUser checks the password, hands the values to the owner's
 * tool and closes the dialog through closeDialog, which re-enables the owner frame and disposes
 * this window.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.ui.customelements.FocusOwner;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import unnamed.ResourceBundleRegistry;
import unnamed.NumericSpinner;
import unnamed.TraderGroup2;
import unnamed.User;

public class UserEditDialog extends JDialog {

	/**
	 * Frame that opened the dialog; it supplies the tool, the group lookup and the tool id, and
	 * closeDialog re-enables it and brings it to front.
	 */
	private DeskAdminToolFrame owner;
	/**
	 * Key scope for every ResourceBundleRegistry label lookup; both constructors set it before
	 * buildComponents runs, because the labels need it.
	 */
	private String         toolId;
	/**
	 * Together with groupName, identifies the group the user belongs to; both are passed unchanged
	 * to the tool's create and modify calls.
	 */
	private String         memberCode;
	private String         groupName;
	/**
	 * Id the user had when the dialog opened (modify mode only); it is sent to modifyUserPwd next
	 * to the current id field text, so the id itself can be edited.
	 */
	private String         userName;
	/**
	 * Validity text read from the user in modify mode; it is shown in dispSize in place of the
	 * default 60.
	 */
	private String         validity;
	/**
	 * Password state the user had when the dialog opened; submitUser derives the new state from it
	 * and the temporary check box.
	 */
	private String         pwdState;
	private boolean        isTemporary;
	/**
	 * False for the new-user constructor and true for the edit constructor; it decides the
	 * password rules in buildComponents and submitUser.
	 */
	private boolean        modify;

	/**
	 * Group type string; submitUser sends true to the tool when it is null or "1". In modify mode
	 * it is null when the owner finds no group for the user.
	 */
	private String		   groupType;

	/**
	 * Number of validity days as text; submitUser passes it on and computeExpiryDate parses it.
	 */
	protected TPFormattedTextField dispSize;

	//
	// dispSize		--------
	//              |       |
	//           +------+------+
	//           |  +	| sizeTick
	//           |  -	|
	//           +------+------+
	//               | minLot
	//
	protected TPFormattedTextField sizeTick;
	/**
	 * sizeTick and minLot are handed to the NumericSpinner together with dispSize and start at 1
	 * and 0. They are not placed in any panel here; setValidityEnabled only enables or disables
	 * them along with it.
	 */
	protected TPFormattedTextField minLot;

		
	/**
	 * Fixed pixel sizes shared by all label and text field rows, so that the two grid columns line
	 * up.
	 */
	private static final int LABEL_WIDTH       = 130;
	private static final int LABEL_HEIGTH      = 16;
	private static final int TEXTFIELD_WIDTH   = 200;
	private static final int TEXTFIELD_HEIGTH  = 19;
	private static final int TEXTFIELD_COLUMNS = 25;

	JPanel mainPanel;
	JPanel buttonPanel;

	JButton okButton;
	JButton cancelButton;

	JLabel     idLabel;
	JTextField idTextField;

	JLabel     firstNameLabel;
	JTextField firstNameTextField;

	JLabel     lastNameLabel;
	JTextField lastNameTextField;

	JLabel     descriptionLabel;
	JTextField descriptionTextField;

	JLabel             passwordLabel;
	JPasswordField     passwordTextField;
	JLabel             rePasswordLabel;
	JPasswordField     rePasswordTextField;
	JCheckBox          temporaryCheck;
	JPanel             validityPanel;

	CalendarField  	  entryField;
	JLabel             daysLabel;
	NumericSpinner		daysButtonPanel;
	JRadioButton       forRadioButton;
	JRadioButton       untilRadioButton;

	/**
	 * Formats the expiry date sent on modify: a 12-hour clock with an AM/PM marker, unpadded
	 * fields, and the default locale and time zone.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy h:m:s aaa");

	/**
	 * Chooses whether a new password is sent on modify; for a new user it stays selected and
	 * disabled.
	 */
	private JCheckBox checkPwd;

	/**
	 * Constructor for new entries
	 * @param owner       the owner frame
	 * @param title       the frame title
	 * @param memberCode  the member code of the group which gets a new member
	 * @param groupName   the name of the group which gets a new member
	 * @param groupType   the type of the group which gets a new member
	 */
	public UserEditDialog(DeskAdminToolFrame owner, String title,
			              String memberCode, String groupName, String groupType) {
		// The false flag makes the dialog modeless.
		super(owner, title, false);

		this.groupType = groupType;
		this.owner     = owner;
		// toolId must be set before buildComponents, which uses it for every label lookup.
		toolId         = this.owner.getTool().getToolUnit().getToolId();
		this.memberCode = memberCode;
		this.groupName  = groupName;
		modify          = false;
		buildComponents();
		
		// A new user has no password state to toggle, so the box stays selected and disabled;
		// submitUser does not read it on the create path.
		temporaryCheck.setEnabled(false);		
		// Defaults to the day-count mode: the for button is selected and, through
		// setValidityEnabled(true), the day widgets are on and the calendar is off.
		forRadioButton.setSelected(true);
		setValidityEnabled(true);
	}

	/**
	 * Constructor for modifying an existing entry
	 * @param owner       the owner frame
	 * @param title       the frame title
	 * @param user        the modified user
	 */
	public UserEditDialog(DeskAdminToolFrame owner, String title, User user) {
		super(owner, title, false);
		
		this.owner     = owner;
		// Looks up the user's group only to learn its type; a missing group leaves groupType null,
		// which submitUser treats like type "1".
		TraderGroup2 traderGroup = this.owner.getGroup(user.getMemberCode(), user.getGroupName());
		this.groupType = traderGroup != null ? traderGroup.getType() : null;

		toolId         = this.owner.getTool().getToolUnit().getToolId();
		memberCode     = user.getMemberCode();
		groupName      = user.getGroupName();
		userName       = user.getId();
		validity       = user.getValidity();
		// Remembered separately so the temporary check box can start in the user's current state.
		isTemporary    = user.getPasswordState().equals(User.PWD_STATE_TEMPORARY);
		pwdState       = user.getPasswordState();
		modify         = true;

		// The widgets must exist before the fields below are filled. Because modify is already
		// true, buildComponents also leaves the password fields disabled and empty.
		buildComponents();

		idTextField.setText(user.getId());
		firstNameTextField.setText(user.getFirstName());
		lastNameTextField.setText(user.getLastName());
		descriptionTextField.setText(user.getNote());
		temporaryCheck.setSelected(isTemporary);
		// Unlike with a new user, an edited user's temporary flag can be toggled.
		temporaryCheck.setEnabled(true);
		
		// Replaces the default of 60 days with the stored validity.
		dispSize.setText(validity);

		forRadioButton.setSelected(true);
		
		setValidityEnabled(true);
	}

	/**
	 * Creates every widget, attaches the listener objects (each constructed with this dialog),
	 * lays out the panels and fixes the window size. It reads toolId and modify, so both must be
	 * set before it is called; the constructors adjust the initial state afterwards.
	 */
	private void buildComponents() {

		// listeners
		UserEditWindowListener    windowListener     = new UserEditWindowListener(this);
		OkTriggerListener         okTriggerListener  = new OkTriggerListener(this);
		IdPasswordDocumentListener idPwdListener     = new IdPasswordDocumentListener(this);
		EnterKeyClickAdapter      keyClickListener   = new EnterKeyClickAdapter(this);
		UserEditActionListener    okListener         = new UserEditActionListener(this);
		UserEditCancelListener    cancelListener     = new UserEditCancelListener(this);
		ItemStateListener         setPwdListener     = new ItemStateListener(this);
		ScopeRadioListener        scopeRadioListener = new ScopeRadioListener(this);

		addWindowListener(windowListener);

		// first panel
		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "USER_OK_BUTTON"));
		okButton.setPreferredSize(new Dimension(73, 26));
		// OK starts disabled; no method in this class enables it again.
		okButton.setEnabled(false);
		okButton.addKeyListener(keyClickListener);
		okButton.addActionListener(okListener);
		
		cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "USER_CANCEL_BUTTON"));
		cancelButton.setPreferredSize(new Dimension(73, 26));
		cancelButton.addKeyListener(keyClickListener);
		cancelButton.addActionListener(cancelListener);

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		// mainPanel
		idLabel     = new JLabel(ResourceBundleRegistry.getString(toolId, "USER_ID_LABEL"));
		idLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		// The id field is a ValidatedTextField built with this dialog, while the other three are
		// plain JTextFields; all four share the same action and document listeners.
		idTextField = new ValidatedTextField(this, TEXTFIELD_COLUMNS);
		idTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		idTextField.addActionListener(okTriggerListener);
		idTextField.getDocument().addDocumentListener(idPwdListener);

		firstNameLabel     = new JLabel(ResourceBundleRegistry.getString(toolId, "USER_FIRSTNAME_LABEL"));
		firstNameLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		firstNameTextField = new JTextField(TEXTFIELD_COLUMNS);
		firstNameTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		firstNameTextField.addActionListener(okTriggerListener);
		firstNameTextField.getDocument().addDocumentListener(idPwdListener);
		
		lastNameLabel     = new JLabel(ResourceBundleRegistry.getString(toolId, "USER_LASTNAME_LABEL"));
		lastNameLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		lastNameTextField = new JTextField(TEXTFIELD_COLUMNS);
		lastNameTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		lastNameTextField.addActionListener(okTriggerListener);
		lastNameTextField.getDocument().addDocumentListener(idPwdListener);
		
		descriptionLabel     = new JLabel(ResourceBundleRegistry.getString(toolId, "USER_DESCR_LABEL"));
		descriptionLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		descriptionTextField = new JTextField(TEXTFIELD_COLUMNS);
		descriptionTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		descriptionTextField.addActionListener(okTriggerListener);
		descriptionTextField.getDocument().addDocumentListener(idPwdListener);		
		
		// passwordPanel
		passwordLabel     = new JLabel(ResourceBundleRegistry.getString(toolId, "USER_PASSWD_LABEL"));
		passwordLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		// Both password fields are FocusOwner instances and also get a minimum size, so the grid
		// does not shrink them.
		passwordTextField = new FocusOwner(TEXTFIELD_COLUMNS);
		passwordTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		passwordTextField.setMinimumSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		passwordTextField.addActionListener(okTriggerListener);
		passwordTextField.getDocument().addDocumentListener(idPwdListener);

		rePasswordLabel     = new JLabel(ResourceBundleRegistry.getString(toolId, "USER_REPASSWD_LABEL"));
		rePasswordLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		rePasswordTextField = new FocusOwner(TEXTFIELD_COLUMNS);
		rePasswordTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		rePasswordTextField.setMinimumSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		rePasswordTextField.addActionListener(okTriggerListener);
		rePasswordTextField.getDocument().addDocumentListener(idPwdListener);

		temporaryCheck = new JCheckBox(ResourceBundleRegistry.getString(toolId, "USER_TEMPORARY_LABEL"));
		temporaryCheck.setPreferredSize(new Dimension(330, LABEL_HEIGTH));		
		// Starts selected and disabled; the edit constructor overrides both settings from the
		// user.
		temporaryCheck.setSelected(true);
		temporaryCheck.setEnabled(false);
		
		forRadioButton = new JRadioButton();
		daysLabel      = new JLabel();
		untilRadioButton = new JRadioButton();

		JPanel expiryPanel = new JPanel();
		expiryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));		
		validityPanel = new JPanel();
		validityPanel.setLayout(new GridBagLayout());		
		expiryPanel.add(validityPanel);
		expiryPanel.setBorder(
	        BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(toolId, "USER_VALIDITY_LABEL")));

		forRadioButton.setText(ResourceBundleRegistry.getString(toolId, "USER_FOR_LABEL"));
		forRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		forRadioButton.setMargin(new Insets(0, 0, 0, 0));
		
        // Row 0 of validityPanel holds the for button, dispSize, the spinner and the days label.
        // They sit side by side because gridx and gridy are left at RELATIVE.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        validityPanel.add(forRadioButton, gbc);

        // The formatter is taken from the type registry for these arguments and is shared by the
        // three numeric fields.
        NumberFormatter2 numberFormatter = (NumberFormatter2) TypeRegistry.getInstance()
        								    .getType(2, 2 + 18).getFormatter();

        sizeTick  = new TPFormattedTextField(numberFormatter);
        minLot    = new TPFormattedTextField(numberFormatter);
        dispSize  = new TPFormattedTextField(numberFormatter);
       
        dispSize.setHorizontalAlignment(SwingConstants.RIGHT);
        dispSize.setEditable(true);
        dispSize.setPreferredSize(new Dimension(59, 21));
        dispSize.setMinimumSize(new Dimension(59, 21));
        dispSize.setMaximumSize(new Dimension(59, 21));
        // Each of the three fields counts an empty entry as 0.
        dispSize.setEmptyValue("0");
        
        sizeTick.setEmptyValue("0");
        minLot.setEmptyValue("0");

        sizeTick.setText("1");
        minLot.setText("0");
        // The default validity is 60 days; the edit constructor overwrites it.
        dispSize.setText("60");
  
        // The spinner is bound to dispSize together with sizeTick and minLot, so it changes the
        // day count the rest of the dialog reads.
        daysButtonPanel =
        	new NumericSpinner(dispSize, sizeTick, minLot, 1, 1, new Dimension(17, 10));

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 6, 0, 0);
        validityPanel.add(dispSize, gbc);

        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        validityPanel.add(daysButtonPanel, gbc);

        daysLabel.setText(ResourceBundleRegistry.getString(toolId, "USER_DAYS_LABEL"));
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 6, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        validityPanel.add(daysLabel, gbc);

		untilRadioButton.setText(ResourceBundleRegistry.getString(toolId, "USER_UNTIL_LABEL"));
		untilRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		untilRadioButton.setMargin(new Insets(0, 0, 0, 0));

        // Row 1 holds the until button in column 0 and the calendar field in column 1.
        gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        validityPanel.add(untilRadioButton, gbc);

		CalendarStyle style = new CalendarStyle();
		style.displayMode  = 4;
		style.weekStyle = 2;

		style.hasShadow = true;

		style.selectionMode = 1;
		entryField = new CalendarField();
		entryField.setStyle(style);

		// The date cannot be typed, only picked from the popup.
		entryField.setEditable(false);
		entryField.setPopupEnabled(true);

		gbc = new GridBagConstraints();
    	gbc.gridx = 1;gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 6, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.ipadx = 1;
        validityPanel.add(entryField, gbc);
		
		// Rows 0 to 3 of mainPanel hold label/field pairs; row 4 holds the password panel spanning
		// both columns.
		mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(new EtchedBorder());

        gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(idLabel, gbc);
		
        gbc = new GridBagConstraints();
    	gbc.gridx = 1;gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 6, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(idTextField, gbc);

		gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(firstNameLabel, gbc);

        gbc = new GridBagConstraints();
    	gbc.gridx = 1;gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 6, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(firstNameTextField, gbc);

		gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(lastNameLabel, gbc);

		gbc = new GridBagConstraints();
    	gbc.gridx = 1;gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 6, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(lastNameTextField, gbc);

		gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(descriptionLabel, gbc);

		gbc = new GridBagConstraints();
    	gbc.gridx = 1;gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 6, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(descriptionTextField, gbc);
		
		JPanel passwordPanel = new JPanel(new GridBagLayout());
		passwordPanel.setBorder(
				BorderFactory.createTitledBorder("Password"));
		
		// For a new user, Change Password is checked and locked and the fields are live, so a
		// password is always required. For an edit, the box is unchecked but clickable, and the
		// fields stay disabled and empty until it is checked.
		checkPwd = new JCheckBox("Change Password", modify ? false : true);
		checkPwd.addItemListener(setPwdListener);
		// Must run after the password labels and fields above are created, because it changes
		// them.
		setPasswordFieldsEnabled(modify ? false : true);
		checkPwd.setEnabled(modify ? true : false);

		JPanel passwordFieldsPanel = new JPanel(new GridBagLayout());
		passwordFieldsPanel.setBorder(
				BorderFactory.createTitledBorder(""));

        gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		passwordFieldsPanel.add(checkPwd, gbc);

        gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		passwordFieldsPanel.add(passwordLabel, gbc);

		gbc = new GridBagConstraints();
    	gbc.gridx = 1;gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 6, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		passwordFieldsPanel.add(passwordTextField, gbc);
	
        gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		passwordFieldsPanel.add(rePasswordLabel, gbc);

		gbc = new GridBagConstraints();
    	gbc.gridx = 1;gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 6, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		passwordFieldsPanel.add(rePasswordTextField, gbc);

		// passwordPanel stacks three rows: the password fields, the temporary check box and the
		// validity panel.
		gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 0;
    	gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		passwordPanel.add(passwordFieldsPanel, gbc);
		
		JPanel temporaryCheckPanel = new JPanel(new GridBagLayout());
		temporaryCheckPanel.setBorder(
				BorderFactory.createTitledBorder(""));
		
		gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 0;
    	gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
		temporaryCheckPanel.add(temporaryCheck, gbc);

		gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 1;
    	gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		passwordPanel.add(temporaryCheckPanel, gbc);
		
		gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = 2;
		passwordPanel.add(expiryPanel, gbc);

		gbc = new GridBagConstraints();
    	gbc.gridx = 0;gbc.gridy = 4;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = 2;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(passwordPanel, gbc);

		// The group makes for and until mutually exclusive; both buttons share one action
		// listener.
		ButtonGroup bg = new ButtonGroup();
		bg.add(forRadioButton);
		bg.add(untilRadioButton);
		forRadioButton.addActionListener(scopeRadioListener);
		untilRadioButton.addActionListener(scopeRadioListener);

		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Fixed size of 360 by 365 pixels, and the dialog cannot be resized.
		Dimension size = new Dimension(360, 365);
		setSize(size);
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);

		setResizable(false);
	}
	
	/**
	 * Turns both password labels and fields on or off and sets their editability to match.
	 * Disabling also clears the text, so a password typed before the box was unchecked is
	 * discarded.
	 */
	final void setPasswordFieldsEnabled(boolean enabled) {
		passwordLabel.setEnabled(enabled);
		passwordTextField.setEnabled(enabled);
		
		rePasswordLabel.setEnabled(enabled);
		rePasswordTextField.setEnabled(enabled);
		
		passwordTextField.setEditable(enabled);
		rePasswordTextField.setEditable(enabled);

		if (!enabled) {
			passwordTextField.setText("");
			rePasswordTextField.setText("");
		}
	}
	
	/**
	 * Sends the form to the owner's tool, then closes the dialog. A password shorter than 8
	 * characters shows a modal error and returns with the dialog still open; this check applies to
	 * every new user, but to edits only when Change Password is checked.
	 */
	final void submitUser() {
		String pwd = passwordTextField.getText();
		
		if (!modify) {
			// Only the length is checked: a 7-character password is rejected and an 8-character
			// one is accepted.
			if (pwd == null || pwd.length() < 8) {
		        JDialog dialog = 
		        	ToolFrame.getMessagePane(this, true, "Administration Tool", "Password must be at least 8 characters", 
		        			JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
		
		        dialog.setVisible(true);				
				return;
			}

			// The last argument is true when groupType is null or "1" and false for any other
			// type. The day count is sent exactly as typed in dispSize.
			owner.getTool().createUserPwd(
					memberCode, groupName,
					idTextField.getText(),
					firstNameTextField.getText(), lastNameTextField.getText(),
					descriptionTextField.getText(),
					pwd, dispSize.getText(), 
					groupType == null || groupType.equals("1") ? true : false);				
		}
		else {
			if (checkPwd.isSelected()) {
				if (pwd == null || pwd.length() < 8) {
			        JDialog dialog = 
			        	ToolFrame.getMessagePane(this, true, "Administration Tool", "Password must be at least 8 characters", 
			        			JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			
			        dialog.setVisible(true);				
					return;
				}				
			}
			else {
				// With the box unchecked an empty password is sent; any typed text was already
				// cleared by setPasswordFieldsEnabled.
				pwd = "";
			}
			
			// The new state is temporary if the box is checked. Otherwise a user who was temporary
			// becomes permanent, and any other state is kept; for example, a user opened as
			// temporary with the box then unchecked gets PERMANENT.
			String pwdState2 = null;
			if (temporaryCheck.isSelected()) {
				pwdState2 = User.PWD_STATE_TEMPORARY;
			}
			else {
				if (pwdState.equals(User.PWD_STATE_TEMPORARY)) {
					pwdState2 = User.PWD_STATE_PERMANENT;
				}
				else {
					pwdState2 = pwdState;
				}
			}
				
			// Besides the raw day count, the expiry date (now plus the dispSize days) is sent,
			// formatted with sdf. Integer.parseInt throws NumberFormatException when dispSize is
			// empty or not a whole number, and that happens before the tool is called.
			owner.getTool().modifyUserPwd(
					memberCode, groupName, 
					userName,
					idTextField.getText(),
					firstNameTextField.getText(), lastNameTextField.getText(),
					descriptionTextField.getText(), pwd, pwdState2, dispSize.getText(),
					sdf.format(computeExpiryDate(dispSize.getText())),
					groupType == null || groupType.equals("1") ? true : false);			
		}

		// Reached only after a create or modify call; the validation returns above skip it.
		closeDialog();
	}

	/**
	 * Closes the dialog without sending anything to the tool.
	 */
	final void cancelEdit() {
		closeDialog();
	}

	/**
	 * Hides the dialog, re-enables and raises the owner, then releases the window's resources with
	 * dispose.
	 */
	final void closeDialog() {
		this.setVisible(false);
		owner.setEnabled(true);
		owner.toFront();
		dispose();		
	}
	
	/**
	 * 
	 * Copia il valore della CalendarField nel TPFormattedTextField, in termini
	 * di giorni Oppure viceversa. Se si modifica il Testo, lo riflette nella
	 * CalendarField.
	 * 
	 **/
	final void transferValidity(boolean textToDate) {

		// Text to date: an empty field leaves the calendar unchanged; otherwise the calendar shows
		// now plus that many days.
		if (textToDate) {			
			String textString = dispSize.getText();
			if (textString.equals("")) {
				return;
			}

			// computeExpiryDate parses the text, so non-numeric text raises NumberFormatException
			// here.
			Date dt = computeExpiryDate(textString);
			entryField.setDate(dt);							
		}
		else { 
			// convert the date on the calendar field to the number of days between
			// today and it
			GregorianCalendar cal = new GregorianCalendar();

			// If the calendar value cannot be parsed, the exception is ignored and cal keeps the
			// current time, so the result below is 0 days.
			try {
				cal.setTime(entryField.getValue());
			} catch (ParseException e) {
			}
			// Both instants are set to 01:00:00.000 of their day, so only the difference in dates
			// counts.
			cal.set(GregorianCalendar.HOUR_OF_DAY, 1);
			cal.set(GregorianCalendar.MINUTE, 0);
			cal.set(GregorianCalendar.SECOND, 0);
			cal.set(GregorianCalendar.MILLISECOND, 0);
			long t1 = cal.getTimeInMillis();
			cal.setTime(new Date());
			cal.set(GregorianCalendar.HOUR_OF_DAY, 1);
			cal.set(GregorianCalendar.MINUTE, 0);
			cal.set(GregorianCalendar.SECOND, 0);
			cal.set(GregorianCalendar.MILLISECOND, 0);
			long t2 = cal.getTimeInMillis();
			// Rounding absorbs days that last 23 or 25 hours across a daylight-saving change. For
			// example, three days ahead across a spring change is 71 hours, and 71/24 = 2.96
			// rounds to 3. A past date gives a negative count, and 1000*60*60*24 = 86,400,000 fits
			// in an int.
			int days = (int) Math.round((t1 - t2) / (double) (1000 * 60 * 60 * 24));

			dispSize.setText(Integer.toString(days));
		}
	}

	/**
	 * Adds the parsed day count to the current moment and keeps the current time of day; "60"
	 * gives now plus 60 calendar days, and a negative count gives a past date. Integer.parseInt
	 * throws NumberFormatException for empty or non-numeric text.
	 */
	private Date computeExpiryDate(String dispString) {
		GregorianCalendar cal = new GregorianCalendar();
		Integer numDays = Integer.parseInt(dispString);
		cal.setTime(new Date());
    	cal.add(GregorianCalendar.DAY_OF_YEAR, numDays);
    	return cal.getTime();
	}
	
	/**
	 * Makes one validity input active at a time: true enables the day count, its spinner and label
	 * and disables the calendar, while false does the reverse.
	 */
	final void setValidityEnabled(boolean enabled) {
		dispSize.setEnabled(enabled);
		sizeTick.setEnabled(enabled);
		minLot.setEnabled(enabled);
		daysButtonPanel.setEnabled(enabled);
		daysLabel.setEnabled(enabled);
		
		entryField.setEnabled(!enabled);
		// Disabling a Swing container does not disable its children, so each child of the calendar
		// field is switched as well.
		Component[] comps = entryField.getComponents();
		for (Component comp : comps) {
			comp.setEnabled(!enabled);
		}
	}
}
