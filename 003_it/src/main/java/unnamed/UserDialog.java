/*
 * Modeless dialog that creates a user, edits one, or re-enables a disabled one, depending on the
 * constructor used. Each constructor sets the identity fields, then buildComponents creates and
 * wires the widgets, then the constructor fills or locks them. Enter in any field or a click on OK
 * leads to submit, which checks the password, picks the new password state and expiry, and hands
 * the data to the owner's tool; cancel, window close and a successful submit all end in
 * closeDialog. The days field and the date picker describe the same expiry and are kept in step by
 * syncDaysAndDate.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXDatePicker;

public class UserDialog extends JDialog {
	/**
	 * Column width shared by the id, first name, last name and description fields.
	 */
	private static final int TEXTFIELD_COLUMNS = 25;
	
	/**
	 * dispSize holds the validity in whole days; sizeTick and minLot are never added to a panel
	 * and only feed the SpinnerField, set to 1 and 0.
	 */
	protected TPFormattedTextField dispSize,  sizeTick, minLot;
	
	JPanel mainPanel;
	JPanel buttonPanel;
	
	JButton okButton;
	JButton cancelButton;
    
	JLabel idLabel;
	JTextField idTextField;

	JLabel firstNameLabel;
	JTextField firstNameTextField;
    
	JLabel lastNameLabel;
	JTextField lastNameTextField;
    
	JLabel descriptionLabel;
	JTextField descriptionTextField;
 
	JLabel passwordLabel;
	JPasswordField passwordTextField;
    
	JLabel rePasswordLabel;
	JPasswordField rePasswordTextField;
    
	JCheckBox temporaryCheck;

	JXDatePicker entryField;    

	JLabel daysLabel;
	
	SpinnerField daysButtonPanel;

	JRadioButton forRadioButton;
	
	JRadioButton untilRadioButton;

	//set date format.
	SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy h:m:s aaa");

	private AdminToolFrame owner;
	private String toolId;
	private String memberCode;
	private String userName;
	/**
	 * Password validity read from the record and shown in the days field; left null for a new
	 * user.
	 */
	private String validity;
	/**
	 * Password state loaded with the record; submit keeps it unless the temporary box changes it.
	 */
	private String pwdState;
	private boolean isTemporary;
	/**
	 * False for a new user, true when editing; it picks the submit branch and the password
	 * checkbox setup.
	 */
	private boolean modify;
	private boolean userEnabled;
	private String groupName;
	private JCheckBox checkPwd;
	private String groupType;
	/**
	 * True only through the enable constructor, which makes submit call enableUser instead of
	 * modifyUser.
	 */
	private boolean calledForEnableUser;
	
	/**
	 * creationDate is passed back to modifyUser or enableUser; all three are null for a new user.
	 */
	private String creationDate, lastModDate, changeBy;
	
    /**
     * Constructor for New User.
     */
    public UserDialog(AdminToolFrame owner, String title, String memberCode,
                        String groupName, String groupType)
	{
        // The false flag makes the dialog modeless; closeDialog later sets the owner interactive
        // again.
        super(owner, title, false);
		
		this.groupType = groupType;
		this.owner = owner;
	    // toolId must be set before buildComponents, which uses it as the key for every label and
	    // button text lookup.
	    toolId = this.owner.getTool().getToolUnit().getToolId();
        this.memberCode = memberCode;
        this.groupName = groupName;
        this.modify = false;
        
        buildComponents();
        
        // buildComponents left the temporary box selected, so a new user's box stays checked and
        // locked, unless the group type 2 block cleared it.
        temporaryCheck.setEnabled(false);
        forRadioButton.setSelected(true);
        // Starts in days mode: the days field and spinner are enabled and the date picker
        // disabled.
        this.setValidityEnabled(true);
        this.calledForEnableUser = false;
    }

    /**
     * Constructor for Modify User.
     */
    public UserDialog(AdminToolFrame owner, String title, UserRecord ur)
	{
        super(owner, title, false);

        this.owner = owner;
        
        GroupInfo gp = this.owner.getGroup(ur.getMember(), ur.getGroup());
        // A group that is not found gives a null type, which submit treats like type 1 in its last
        // argument.
        this.groupType = gp != null ? gp.getType() : null;
        // read properties so you have this information when you want to save the user

        toolId = this.owner.getTool().getToolUnit().getToolId();
        
        memberCode = ur.getMember();
        groupName = ur.getGroup();
        userName = ur.getId();
        validity = ur.getPwdValidity();
        // The constant comes first so a null password state yields false instead of throwing.
        isTemporary = UserRecord.PWD_STATE_TEMPORARY.equals(ur.getPwdState());
        pwdState = ur.getPwdState();
		
        modify = true;
        userEnabled = ur.isEnabled();
        
        buildComponents();
        
        idTextField.setText(ur.getId());
        // Setting a non-empty id fires the id document listener, so OK starts enabled; the id
        // cannot be edited afterwards.
        idTextField.setEditable(false);
        
        firstNameTextField.setText(ur.getFirstName());
        lastNameTextField.setText(ur.getLastName());
        descriptionTextField.setText(ur.getNote());
        
        // Overrides the default selection from buildComponents with the stored state, and unlocks
        // the box so it can be changed.
        temporaryCheck.setSelected(isTemporary);
        
        temporaryCheck.setEnabled(true);
        
        // Replaces the 60-day default, and also the 0 that group type 2 sets in buildComponents,
        // with the stored validity.
        dispSize.setText(validity);
        
        forRadioButton.setSelected(true);
        this.setValidityEnabled(true);
        
        creationDate = ur.getCreationDate();
        lastModDate = ur.getLastChangeDate();
        changeBy = ur.getLastChangeBy();
        
        calledForEnableUser = false;
    }
    
	/**
	 * Used to enable a disable user.
	 */
	public UserDialog(AdminToolFrame owner, String title, UserRecord ur, boolean isEnableUserGesture) {
		// Builds the dialog as for editing, then locks the names and description; only the
		// password, temporary box and validity stay changeable.
		this(owner, title, ur);
		calledForEnableUser = isEnableUserGesture;
		firstNameTextField.setEditable(false);
		lastNameTextField.setEditable(false);
		descriptionTextField.setEditable(false);
	}
	
    private void buildComponents()
  	{
  		// Closing from the title bar must also go through closeDialog so the owner is restored.
  		this.addWindowListener(new WindowCloseAdapter(this));
  		
  		//Create buttons.
  		OkActionListener okActionListener = new OkActionListener(this);
  		IdDocumentListener idDocumentListener = new IdDocumentListener(this);
  		EnterKeyListener enterKeyListener = new EnterKeyListener(this);

		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "USER_OK_BUTTON"));
		okButton.setPreferredSize(new Dimension(73, 26));
  		// OK stays disabled until the id field has text; IdDocumentListener toggles it.
  		okButton.setEnabled(false);
  		okButton.addKeyListener(enterKeyListener);
		// Clicks, Enter on the button and Enter in the text fields all end in submit through this
		// listener.
		okButton.addActionListener(new SaveActionListener(this));
		
		cancelButton = new JButton(ResourceBundleRegistry.getString(toolId,"USER_CANCEL_BUTTON"));
		cancelButton.setPreferredSize(new Dimension(73 , 26));
		cancelButton.addKeyListener(enterKeyListener);
		cancelButton.addActionListener(new CancelActionListener(this));

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		idLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "USER_ID_LABEL"));

        // The id field stores upper case only and refuses input past 50 characters.
        UpperCaseTextField uct = new UpperCaseTextField(this, UserDialog.TEXTFIELD_COLUMNS);
        idTextField = uct;
        idTextField.addActionListener(okActionListener);
        // Registered on the document present now; a later setDocument call installs a fresh
        // UpperCaseDocument without this listener.
        idTextField.getDocument().addDocumentListener(idDocumentListener);

        // Make the TextField screen-options ready (name field)
		firstNameLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "USER_FIRSTNAME_LABEL"));
		firstNameTextField = new RestrictedTextField(UserDialog.TEXTFIELD_COLUMNS);
		firstNameTextField.addActionListener(okActionListener);

        lastNameLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "USER_LASTNAME_LABEL"));
        lastNameTextField = new RestrictedTextField(UserDialog.TEXTFIELD_COLUMNS);
        lastNameTextField.addActionListener(okActionListener);

        // Make the TextField screen-options ready (description field)
        descriptionLabel = new JLabel(ResourceBundleRegistry.getString(toolId,"USER_DESCR_LABEL"));
        descriptionTextField = new RestrictedTextField(UserDialog.TEXTFIELD_COLUMNS);
        descriptionTextField.addActionListener(okActionListener);

        passwordLabel = new JLabel(ResourceBundleRegistry.getString(toolId,"USER_PASSWD_LABEL"));
        passwordTextField = new SelectAllPasswordField(20);
        passwordTextField.addActionListener(okActionListener);

        rePasswordLabel = new JLabel(ResourceBundleRegistry.getString(toolId,"USER_REPASSWD_LABEL"));
        rePasswordTextField = new SelectAllPasswordField(20);
        rePasswordTextField.addActionListener(okActionListener);

        temporaryCheck = new JCheckBox(ResourceBundleRegistry.getString(toolId,"USER_TEMPORARY_LABEL"));
        // Default is checked and locked; the constructors and the group type 2 block below may
        // change both.
        temporaryCheck.setSelected(true);
        temporaryCheck.setEnabled(false);
        
        // Validity radio buttons
		forRadioButton = new JRadioButton();
		daysLabel = new JLabel();
        untilRadioButton = new JRadioButton();
		
        JPanel validityPanel = new JPanel();
        validityPanel.setLayout(new GridBagLayout());
        
		validityPanel.setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(toolId,"USER_VALIDITY_LABEL")));
		
        forRadioButton.setText(ResourceBundleRegistry.getString(toolId,"USER_FOR_LABEL"));

        GridBagConstraints forConstraints = new GridBagConstraints();
		forConstraints.fill = GridBagConstraints.HORIZONTAL;
		validityPanel.add(forRadioButton, forConstraints);
		
		// One formatter from the type registry is shared by all three numeric fields.
		NumberFormatter2 decimalFormatter = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter();
		sizeTick = new TPFormattedTextField(decimalFormatter);
		minLot = new TPFormattedTextField(decimalFormatter);
		dispSize = new TPFormattedTextField(decimalFormatter);
		dispSize.setHorizontalAlignment(SwingConstants.RIGHT);
		dispSize.setEditable(true);
		dispSize.setEmptyValue("0");
		sizeTick.setEmptyValue("0");
		minLot.setEmptyValue("0");
		sizeTick.setText("1");
		minLot.setText("0");
		// New users default to 60 days of validity.
		dispSize.setText("60");
		
		daysButtonPanel = new SpinnerField(dispSize,sizeTick,minLot,1,1,new Dimension(17,10));

		GridBagConstraints dispSizeConstraints = new GridBagConstraints();
		dispSizeConstraints.fill = GridBagConstraints.HORIZONTAL;
		dispSizeConstraints.insets = new Insets(5,5,5,0);
		validityPanel.add(dispSize,dispSizeConstraints);

		GridBagConstraints spinnerConstraints = new GridBagConstraints();
		spinnerConstraints.fill = GridBagConstraints.HORIZONTAL;
		validityPanel.add(daysButtonPanel,spinnerConstraints);

		daysLabel.setText(ResourceBundleRegistry.getString(toolId,"USER_DAYS_LABEL"));
		GridBagConstraints daylablabel = new GridBagConstraints();
		daylablabel.insets = new Insets(5,5,5,5);
		daylablabel.fill = GridBagConstraints.HORIZONTAL;
		validityPanel.add(daysLabel,daylablabel);
        
        untilRadioButton.setText(ResourceBundleRegistry.getString(toolId,"USER_UNTIL_LABEL"));

        GridBagConstraints untilConstraints = new GridBagConstraints();
        // The until row is placed explicitly in row 1; the cells added before it use relative
        // placement, so they fall in row 0 from left to right.
        untilConstraints.gridx = 0;
        untilConstraints.gridy = 1;
		untilConstraints.fill = GridBagConstraints.HORIZONTAL;
		validityPanel.add(untilRadioButton, untilConstraints);
		
		entryField = new JXDatePicker();
		// The picker's text editor is read-only, so a date can only be chosen from the popup.
		entryField.getEditor().setEditable(false);

		GridBagConstraints entryFieldConstraints = new GridBagConstraints();
		entryFieldConstraints.gridx = 1;
		entryFieldConstraints.gridy = 1;
		entryFieldConstraints.insets = new Insets(0,6,0,0);
		entryFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
		entryFieldConstraints.ipadx = 1;
		validityPanel.add(entryField, entryFieldConstraints);
		
		JPanel p1 = new JPanel(new GridBagLayout());
		p1.setBorder(BorderFactory.createTitledBorder("Password"));

		// New users get the box checked, disabled and hidden, with the password fields enabled;
		// when editing it starts unchecked and visible, so the password fields start disabled and
		// empty.
		checkPwd = new JCheckBox("Change Password", !modify);
		checkPwd.addItemListener(new PasswordToggleListener(this));
		// Called directly because the item listener only reacts to later changes, not to the
		// initial state given here.
		setPasswordEnabled(!modify);
		checkPwd.setEnabled(modify);
		checkPwd.setVisible(modify);
		
		GridBagConstraints cpwdc = new GridBagConstraints();
		cpwdc.gridx = 0;
		cpwdc.gridy = 0;
		cpwdc.insets = new Insets(5,5,5,5);
		cpwdc.fill = GridBagConstraints.HORIZONTAL;
		cpwdc.gridwidth = 2;
		p1.add(checkPwd, cpwdc);	
										
		GridBagConstraints pwdlContraint = new GridBagConstraints();
		pwdlContraint.gridx = 0;
		pwdlContraint.gridy = 1;
		pwdlContraint.insets = new Insets(5,5,5,5);
		pwdlContraint.fill = GridBagConstraints.HORIZONTAL;
		p1.add(passwordLabel,pwdlContraint);	

		GridBagConstraints pwdfContraint = new GridBagConstraints();
		pwdfContraint.gridx = 1;
		pwdfContraint.gridy = 1;
		pwdfContraint.insets = new Insets(5,5,5,5);
		pwdfContraint.fill = GridBagConstraints.HORIZONTAL;
		p1.add(passwordTextField,pwdfContraint);

		GridBagConstraints repwdlContraint = new GridBagConstraints();
		repwdlContraint.gridx = 0;
		repwdlContraint.gridy = 2;
		repwdlContraint.insets = new Insets(5,5,5,5);
		repwdlContraint.fill = GridBagConstraints.HORIZONTAL;
		p1.add(rePasswordLabel,repwdlContraint);	

		GridBagConstraints repwdfContraint = new GridBagConstraints();
		repwdfContraint.gridx = 1;
		repwdfContraint.gridy = 2;
		repwdfContraint.insets = new Insets(5,5,5,5);
		repwdfContraint.fill = GridBagConstraints.HORIZONTAL;
		p1.add(rePasswordTextField,repwdfContraint);	
				
		GridBagConstraints tempContraint = new GridBagConstraints();
		tempContraint.gridx = 0;
		tempContraint.gridy = 3;
		tempContraint.gridwidth = 2;
		tempContraint.insets = new Insets(5,5,5,5);
		tempContraint.anchor = GridBagConstraints.CENTER;
		p1.add(temporaryCheck,tempContraint);
		
		
		mainPanel = new JPanel(new GridBagLayout());
		
		GridBagConstraints idlContraint = new GridBagConstraints();
		idlContraint.gridx = 0;
		idlContraint.gridy = 0;
		idlContraint.insets = new Insets(5,5,5,5);
		idlContraint.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(idLabel,idlContraint);	

		GridBagConstraints idfContraint = new GridBagConstraints();
		idfContraint.gridx = 1;
		idfContraint.gridy = 0;
		idfContraint.insets = new Insets(5,5,5,5);
		idfContraint.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(idTextField, idfContraint);

		GridBagConstraints flContraint = new GridBagConstraints();
		flContraint.gridx = 0;
		flContraint.gridy = 1;
		flContraint.insets = new Insets(5,5,5,5);
		flContraint.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(firstNameLabel,flContraint);	

		GridBagConstraints ffContraint = new GridBagConstraints();
		ffContraint.gridx = 1;
		ffContraint.gridy = 1;
		ffContraint.insets = new Insets(5,5,5,5);
		ffContraint.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(firstNameTextField, ffContraint);

		GridBagConstraints llContraint = new GridBagConstraints();
		llContraint.gridx = 0;
		llContraint.gridy = 2;
		llContraint.insets = new Insets(5,5,5,5);
		llContraint.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(lastNameLabel,llContraint);	

		GridBagConstraints lfContraint = new GridBagConstraints();
		lfContraint.gridx = 1;
		lfContraint.gridy = 2;
		lfContraint.insets = new Insets(5,5,5,5);
		lfContraint.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(lastNameTextField,lfContraint);	

		GridBagConstraints dlContraint = new GridBagConstraints();
		dlContraint.gridx = 0;
		dlContraint.gridy = 3;
		dlContraint.insets = new Insets(5,5,5,5);
		dlContraint.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(descriptionLabel,dlContraint);	

		GridBagConstraints dfContraint = new GridBagConstraints();
		dfContraint.gridx = 1;
		dfContraint.gridy = 3;
		dfContraint.insets = new Insets(5,5,5,5);
		dfContraint.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(descriptionTextField,dfContraint);	

		GridBagConstraints p1Contraint = new GridBagConstraints();
		p1Contraint.gridx = 0;
		p1Contraint.gridy = 4;
		p1Contraint.gridwidth = 2;
		p1Contraint.insets = new Insets(5,5,5,5);
		p1Contraint.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(p1, p1Contraint);

		GridBagConstraints sfp = new GridBagConstraints();
		sfp.gridx = 0;
		sfp.gridy = 5;
		sfp.gridwidth = 2;
		sfp.insets = new Insets(5,5,5,5);
		sfp.fill = GridBagConstraints.HORIZONTAL;
		mainPanel.add(validityPanel,sfp);
		
		// The group makes the two radio buttons exclusive; both share one listener that switches
		// mode and syncs the value.
		ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(forRadioButton);
        buttonGroup.add(untilRadioButton);
        ValidityModeListener forItemListener = new ValidityModeListener(this);
		forRadioButton.addActionListener(forItemListener);
		untilRadioButton.addActionListener(forItemListener);
		
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        
		// For group type 2 the temporary box is cleared while keeping its enabled state, the days
		// are set to 0, which computeExpiryDate treats as no expiry, and the box and validity
		// panel are hidden.
		if ("2".equals(groupType)) {
			boolean origValue = temporaryCheck.isEnabled();
			temporaryCheck.setEnabled(true);
			temporaryCheck.setSelected(false);
			temporaryCheck.setEnabled(origValue);
			this.dispSize.setText("0");
			this.temporaryCheck.setVisible(false);
			validityPanel.setVisible(false);
		}

        // pack sizes the dialog to all its components, after which its size is fixed.
        pack();
        setResizable(false);
    }
    
	/**
	 * Enables or disables both password fields and labels together; disabling also clears both
	 * fields, so no typed password survives unchecking.
	 */
	final void setPasswordEnabled(boolean b) {
		passwordLabel.setEnabled(b);
		passwordTextField.setEnabled(b);

		rePasswordLabel.setEnabled(b);
		rePasswordTextField.setEnabled(b);

		passwordTextField.setEditable(b);
		rePasswordTextField.setEditable(b);
		if (!b) {
			passwordTextField.setText("");
			rePasswordTextField.setText("");
		}
	}

	/**
	 * Reads the password, validates it, then calls createUser for a new user or enableUser or
	 * modifyUser when editing; any failed check shows a message and returns with the dialog still
	 * open.
	 */
	final void submit() {
    char[] pw = passwordTextField.getPassword();
    String passwd = pw == null ? null : new String(pw);
		if (!modify) {
			// At least 8 characters: a 7-character password is rejected, an 8-character one
			// passes.
			if (passwd == null || passwd.length() < 8) {
	            ToolFrame.getMessagePane(this, true, "Administration Tool", "Password must be at least 8 characters", 0, -1).setVisible(true);
				return;
			}
      char[] pwRe = rePasswordTextField.getPassword();
			String rePasswd = pwRe == null ? null : new String(pwRe);
      if (rePasswd == null || !rePasswd.equals(passwd)) {
	            ToolFrame.getMessagePane(this, true, "Administration Tool", " Password does not match the retyped password", 0, -1).setVisible(true);
	            return;
	    }
      // The last argument is true when the group type is null or 1; the days text is sent as
      // typed.
      owner.getTool().createUser(memberCode, groupName, idTextField.getText(), firstNameTextField.getText(), lastNameTextField.getText(), descriptionTextField.getText(), passwd, dispSize.getText(),
			(groupType == null || groupType.equals("1")));
		} else {
			// When editing, the password is checked only if the change-password box is ticked;
			// otherwise an empty password is sent.
			if (checkPwd.isSelected()) {
				if (passwd == null || passwd.length() < 8) {
		            ToolFrame.getMessagePane(this, true, "Administration Tool", "Password must be at least 8 characters", 0, -1).setVisible(true);
		            return;
				}
				char[] pwRe = rePasswordTextField.getPassword();
				String rePasswd = pwRe == null ? null : new String(pwRe);
				if (!rePasswd.equals(passwd)) {
		            ToolFrame.getMessagePane(this, true, "Administration Tool", " Password does not match the retyped password", 0, -1).setVisible(true);
		            return;
		    }
			} else {
				passwd = "";
			}
			
			// New password state: temporary if the box is checked; permanent if it is unchecked
			// and the record was temporary; otherwise the state loaded from the record.
			String userAccType = temporaryCheck.isSelected() ? UserRecord.PWD_STATE_TEMPORARY : pwdState;
			if (!temporaryCheck.isSelected() && pwdState.equals(UserRecord.PWD_STATE_TEMPORARY))
				userAccType = UserRecord.PWD_STATE_PERMANENT;
			// 0 days gives a null date, which is sent as the text Never; any other count is
			// formatted with sdf as now plus that many days.
			Date validityDate = computeExpiryDate(dispSize.getText());
			
			// Sends the same data as modifyUser, except that enableUser takes no enabled flag.
			if (calledForEnableUser)
				owner.getTool().enableUser(memberCode, groupName, userName, idTextField.getText(), firstNameTextField.getText(),
										lastNameTextField.getText(), descriptionTextField.getText(), passwd, userAccType, dispSize.getText(), validityDate != null ? sdf.format(validityDate) : "Never",
										(groupType == null || groupType.equals("1")), creationDate);
			else 
							owner.getTool().modifyUser(memberCode, groupName, userName, idTextField.getText(), firstNameTextField.getText(),
											lastNameTextField.getText(), descriptionTextField.getText(), passwd, userAccType, dispSize.getText(), validityDate != null ? sdf.format(validityDate) : "Never",
											(groupType == null || groupType.equals("1")), userEnabled, creationDate);
		}
		// Reached only after a successful create, enable or modify call.
		closeDialog();
	}
	
    final void cancel()
	{
        closeDialog();
    }

    /**
     * Shared end of cancel, window close and successful submit: hide, make the owner interactive
     * again, notify it, then release the dialog's resources.
     */
    final void closeDialog() {
    	setVisible(false);
		owner.setInteractive(true);
		owner.onClosed();
		dispose();
		
    }
	
	/**
	 * With fromDays true, turns the days field into a picker date, doing nothing when the field is
	 * empty; otherwise turns the picked date into a day count in the days field.
	 */
	final void syncDaysAndDate(boolean fromDays) {
		if (fromDays) {
      String daysStr = dispSize.getText();
      if (daysStr.equals("")) return;			
			// A days value of 0 yields null, which is set on the picker as no date.
			Date validityDate = computeExpiryDate(daysStr);
    	entryField.setDate(validityDate);
		} else {
			GregorianCalendar tillDate = new GregorianCalendar();
			tillDate.setTime(entryField.getDate());
			// Both dates are moved to 01:00:00.000 of their own day so only whole days count.
			tillDate.set(GregorianCalendar.HOUR_OF_DAY, 1);
			tillDate.set(GregorianCalendar.MINUTE, 0);
			tillDate.set(GregorianCalendar.SECOND, 0);
			tillDate.set(GregorianCalendar.MILLISECOND, 0);
			long tillMs = tillDate.getTimeInMillis();
			
			tillDate.setTime(new Date());
			tillDate.set(GregorianCalendar.HOUR_OF_DAY, 1);
			tillDate.set(GregorianCalendar.MINUTE, 0);
			tillDate.set(GregorianCalendar.SECOND, 0);
			tillDate.set(GregorianCalendar.MILLISECOND, 0);
			long nowMs = tillDate.getTimeInMillis();
			
			long ms = tillMs - nowMs;
			// Rounding absorbs the hour gained or lost at a daylight-saving change. Past dates give a
			// negative count.
			int days = (int)Math.round((double) ms / (24L * 3600L * 1000L));
			dispSize.setText(Integer.toString(days));
		}
	}
	
	/**
	 * Returns now plus the given number of days, keeping the current time of day, or null for
	 * exactly "0"; text such as 1.5 makes Integer.parseInt throw NumberFormatException.
	 */
	private Date computeExpiryDate(String daysStr) {
		if ("0".equals(daysStr))
			return null;
		GregorianCalendar validityDate = new GregorianCalendar();
		Integer days = Integer.parseInt(daysStr);
		validityDate.setTime(new Date());
		// Adding to DAY_OF_YEAR carries over, so a count running past the year end continues into
		// the next year.
		validityDate.add(GregorianCalendar.DAY_OF_YEAR, days);		
		return validityDate.getTime();
	}
	
	/**
	 * True enables the days field, spinner and label and disables the date picker; false does the
	 * reverse.
	 */
	final void setValidityEnabled(boolean forMode) {
		dispSize.setEnabled(forMode);
		sizeTick.setEnabled(forMode);
		minLot.setEnabled(forMode);
		daysButtonPanel.setEnabled(forMode);
		daysLabel.setEnabled(forMode);
		entryField.setEnabled(!forMode);
		// The picker's child components are switched too, so its editor and button follow the
		// picker's state.
		Component[] c = entryField.getComponents();
		for (int i = 0; i < c.length; i++)
			c[i].setEnabled(!forMode);				
	}
}
