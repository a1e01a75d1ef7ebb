/*
 * Builds and drives a Swing editor for one trader's settings: a top bar with the trader name and
 * New, Modify and Delete buttons, and a bevelled grid of setting fields with Apply and Cancel. The
 * panel keeps a one-letter pending action ("A", "M", "D" or null) that moves it between a browsing
 * state and an edit state. New and Modify enable the fields and Apply/Cancel, while finishEdit and
 * setIdleState return to browsing. Each edit reaches the injected TraderListener through a commit
 * method as a key/value pair, with the matching label turned red. The listener is also called to
 * select, show, refresh or remove traders, and loading a trader fills fields from its own
 * settings, falling back to its defaults.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;

public class TraderAdministratorPanel2 extends JPanel
{
/**
 * Shared by all three calendar fields and used by showTrader and displayTrader to parse stored
 * date strings. A stored date that does not follow this slash pattern fails to parse, and that
 * field is then set to null.
 */
private DatePattern sdf = new DatePattern("yyyy/MM/dd");
/**
 * Set once in the constructor and called without a null check throughout, so the constructor needs
 * a non-null listener.
 */
TraderListener listener;
/**
 * Pending edit. It is "A" after a new trader name is accepted, "M" while modifying, "D" once a
 * delete is confirmed, and null otherwise. finishEdit and setIdleState(true) reset it to null, and
 * submitAction does nothing while it is null.
 */
private String action = null;
/**
 * These listeners are kept in fields rather than added inline. The copy-from listener must be
 * detached and reattached by populateCopyFrom, and the checkbox listener is one instance shared by
 * two checkboxes.
 */
private ItemListener checkBoxListener;
private ItemListener comboBoxListener;
private ItemListener copyFromItemListener;
private JButton jButton_Apply;
private JButton jButton_Cancel;
private JButton jButton_Delete;
private JButton jButton_New;
JCheckBox jCheckBox_Account;
private JCheckBox jCheckBox_FixedWindowSizeFlag;
private JComboBox jComboBox_CopyFrom;
private CalendarField jComboBox_EndValidityDate;
private CalendarField jComboBox_StartValidityDate;
private JComboBox jComboBox_TraderType;
private JLabel jLabel_ConfirmPwd;
private JLabel jLabel_CopyFrom;
private JLabel jLabel_StopValidityDate;
private JLabel jLabel_Password;
private JLabel jLabel_PwdExpiryPeriod;
private JLabel jLabel_StartValidityDate;
JLabel jLabel_TraderType;
private JLabel jLabel_VariabileWindowSize;
private JPanel jPanel1;
private JPanel jPanel2;
private JPanel jPanel_Center;
private JPanel jPanel_ConfirmPassword;
private JPanel jPanel_CopyFrom;
private JPanel jPanel_EndValidityDate;
private JPanel jPanel_North;
private JPanel jPanel_Password;
private JPanel jPanel_PwdExpiryPeriod;
private JPanel jPanel_StartValidityDate;
private JPanel jPanel_TraderType;
private JPanel jPanel_VariabileWindowSize;
private JPasswordField jPasswordField;
private JPasswordField jPasswordField_ConfirmPwd;
private CalendarField jComboBox_PwdExpiryPeriod;
private JTextField jTextField_Trader;
/**
 * Starts at "0". It is enabled only when the fixed-window-size checkbox is enabled and unticked;
 * see setFieldsEnabled.
 */
JTextField jTextField_VariabileWindowSize;
private JButton jbutton_Modify;

/**
 * Stores the listener and then builds the whole component tree. Every field starts disabled, and
 * New is the only button left enabled.
 */
public TraderAdministratorPanel2(TraderListener listener)
{
this.listener = listener;
this.initComponents();
} 

private void initComponents()
{
    // Every component is created up front, then laid out, then wired to listeners. Wiring comes
    // last so that no listener sees the setup calls made in between.
    this.jPanel_Center = new JPanel();
    this.jButton_Apply = new JButton();
    this.jButton_Cancel = new JButton();

    this.jPanel_TraderType = new JPanel();
    this.jLabel_TraderType = new JLabel();

    // The type list comes from TraderAdminConstants. The box selects its first entry here, before
    // any item listener is attached, so this initial selection raises no change.
    this.jComboBox_TraderType = new JComboBox(TraderAdminConstants.TRADER_TYPES);
    this.jPanel_StartValidityDate = new JPanel();
    this.jLabel_StartValidityDate = new JLabel();
    this.jComboBox_StartValidityDate = new CalendarField();
    this.jComboBox_StartValidityDate.setEditable(false);
    // One CalendarStyle instance is configured here and passed to all three calendar fields:
    // start, end and password expiry.
    CalendarStyle test = new CalendarStyle();
    test.displayMode=2;
    test.weekStyle=3;
    test.monthSelectionStyle=1;
    test.hasShadow=true;
    this.jComboBox_StartValidityDate.setStyle(test);
    this.jComboBox_StartValidityDate.setDatePattern(this.sdf);

    this.jPanel_CopyFrom = new JPanel();
    this.jLabel_CopyFrom = new JLabel();
    this.jComboBox_CopyFrom = new JComboBox();
    // Only created here. It is attached to the copy-from box by populateCopyFrom, not during
    // construction.
    copyFromItemListener = new CopyFromItemListener(this);

    this.jPanel_EndValidityDate = new JPanel();
    this.jLabel_StopValidityDate = new JLabel();
    this.jComboBox_EndValidityDate = new CalendarField();
    this.jComboBox_EndValidityDate.setEditable(false);
    this.jComboBox_EndValidityDate.setDatePattern(this.sdf);
    this.jComboBox_EndValidityDate.setStyle(test);

    this.jPanel_Password = new JPanel();
    this.jPasswordField = new JPasswordField();
    this.jLabel_Password = new JLabel();

    this.jPanel_ConfirmPassword = new JPanel();
    this.jPasswordField_ConfirmPwd = new JPasswordField();
    this.jLabel_ConfirmPwd = new JLabel();

    this.jPanel_PwdExpiryPeriod = new JPanel();
    this.jLabel_PwdExpiryPeriod = new JLabel();
    this.jComboBox_PwdExpiryPeriod = new CalendarField();
    this.jComboBox_PwdExpiryPeriod.setEditable(false);

    this.jCheckBox_Account = new JCheckBox();
    this.jCheckBox_FixedWindowSizeFlag = new JCheckBox();

    this.jPanel_VariabileWindowSize = new JPanel();
    this.jLabel_VariabileWindowSize = new JLabel();
    this.jTextField_VariabileWindowSize = new JTextField("0");

    this.jPanel_North = new JPanel();

    this.jPanel1 = new JPanel();
    this.jButton_New = new JButton();
    this.jbutton_Modify = new JButton();
    this.jButton_Delete = new JButton();

    this.jPanel2 = new JPanel();
    this.jTextField_Trader = new JTextField();
    // Display-only. The trader name is written by promptNewTrader, displayTrader and finishEdit
    // and is never typed by the user.
    this.jTextField_Trader.setEnabled(false);

    this.setLayout(
     new BorderLayout(0, 5));

    // The centre grid has four columns and three rows. Column 0 holds type, start and end dates;
    // column 1 holds password, confirmation and expiry; column 2 holds copy-from, the fixed-size
    // flag and variable size; column 3 holds Apply, Cancel and the active checkbox.
    this.jPanel_Center.setLayout(
     new GridBagLayout());
    this.jPanel_Center.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

    this.jButton_Apply.setText("Apply");
    // Apply and Cancel start disabled and are always switched together through
    // setApplyCancelEnabled.
    this.jButton_Apply.setEnabled(false);
    this.jButton_Apply.setPreferredSize(new Dimension(70, 23));
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx = 3;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor =GridBagConstraints.EAST;
    this.jPanel_Center.add(this.jButton_Apply,gridBagConstraints1);

    this.jButton_Cancel.setText("Cancel");
    this.jButton_Cancel.setEnabled(false);
    this.jButton_Cancel.setPreferredSize(new Dimension(70, 23));
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx = 3;
    gridBagConstraints4.gridy = 1;
    gridBagConstraints4.anchor =GridBagConstraints.EAST;
    this.jPanel_Center.add(this.jButton_Cancel,gridBagConstraints4);

    this.jPanel_TraderType.setLayout(
     new GridBagLayout());

    this.jLabel_TraderType.setText("Trader Type");
    GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
    gridBagConstraints22.anchor =GridBagConstraints.WEST;
    this.jPanel_TraderType.add(this.jLabel_TraderType,gridBagConstraints22);

    this.jComboBox_TraderType.setEnabled(false);
    this.jComboBox_TraderType.setPreferredSize(new Dimension(150, 22));
    GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
    gridBagConstraints23.gridx = 0;
    gridBagConstraints23.gridy = 1;
    gridBagConstraints23.fill =GridBagConstraints.HORIZONTAL;
    this.jPanel_TraderType.add(this.jComboBox_TraderType,gridBagConstraints23);

    GridBagConstraints gridBagConstraints40 = new GridBagConstraints();
    gridBagConstraints40.gridx = 0;
    gridBagConstraints40.gridy = 0;
    gridBagConstraints40.fill =GridBagConstraints.HORIZONTAL;
    this.jPanel_Center.add(this.jPanel_TraderType,gridBagConstraints40);

    this.jPanel_StartValidityDate.setLayout(
     new GridBagLayout());

    this.jLabel_StartValidityDate.setText("Start Validity Date");
    GridBagConstraints gridBagConstraints45 = new GridBagConstraints();
    gridBagConstraints45.anchor =GridBagConstraints.WEST;
    this.jPanel_StartValidityDate.add(this.jLabel_StartValidityDate,gridBagConstraints45);

    this.jComboBox_StartValidityDate.setEnabled(false);
    this.jComboBox_StartValidityDate.setPreferredSize(new Dimension(150, 22));
    GridBagConstraints gridBagConstraints46 = new GridBagConstraints();
    gridBagConstraints46.gridx = 0;
    gridBagConstraints46.gridy = 1;
    gridBagConstraints46.fill =GridBagConstraints.HORIZONTAL;
    this.jPanel_StartValidityDate.add(this.jComboBox_StartValidityDate,gridBagConstraints46);

    GridBagConstraints gridBagConstraints47 = new GridBagConstraints();
    gridBagConstraints47.gridx = 0;
    gridBagConstraints47.gridy = 1;
    this.jPanel_Center.add(this.jPanel_StartValidityDate,gridBagConstraints47);

    this.jPanel_CopyFrom.setLayout(
     new GridBagLayout());

    this.jLabel_CopyFrom.setText("Copy From");
    GridBagConstraints gridBagConstraints53 = new GridBagConstraints();
    gridBagConstraints53.anchor =GridBagConstraints.WEST;
    this.jPanel_CopyFrom.add(this.jLabel_CopyFrom,gridBagConstraints53);

    this.jComboBox_CopyFrom.setEnabled(false);
    this.jComboBox_CopyFrom.setFocusable(false);
    this.jComboBox_CopyFrom.setPreferredSize(new Dimension(150, 22));
    GridBagConstraints gridBagConstraints54 = new GridBagConstraints();
    gridBagConstraints54.gridx = 0;
    gridBagConstraints54.gridy = 1;
    gridBagConstraints54.fill =GridBagConstraints.HORIZONTAL;
    this.jPanel_CopyFrom.add(this.jComboBox_CopyFrom,gridBagConstraints54);

    GridBagConstraints gridBagConstraints57 = new GridBagConstraints();
    gridBagConstraints57.gridx = 2;
    gridBagConstraints57.gridy = 0;
    gridBagConstraints57.fill =GridBagConstraints.HORIZONTAL;
    this.jPanel_Center.add(this.jPanel_CopyFrom,gridBagConstraints57);

    this.jPanel_EndValidityDate.setLayout(
     new GridBagLayout());

    this.jLabel_StopValidityDate.setText("End Validity Date");
    GridBagConstraints gridBagConstraints78 = new GridBagConstraints();
    gridBagConstraints78.anchor =GridBagConstraints.WEST;
    this.jPanel_EndValidityDate.add(this.jLabel_StopValidityDate,gridBagConstraints78);

    this.jComboBox_EndValidityDate.setEnabled(false);
    this.jComboBox_EndValidityDate.setPreferredSize(new Dimension(150, 22));
    GridBagConstraints gridBagConstraints79 = new GridBagConstraints();
    gridBagConstraints79.gridx = 0;
    gridBagConstraints79.gridy = 1;
    gridBagConstraints79.fill =GridBagConstraints.HORIZONTAL;
    this.jPanel_EndValidityDate.add(this.jComboBox_EndValidityDate,gridBagConstraints79);

    GridBagConstraints gridBagConstraints85 = new GridBagConstraints();
    gridBagConstraints85.gridx = 0;
    gridBagConstraints85.gridy = 2;
    gridBagConstraints85.fill =GridBagConstraints.HORIZONTAL;
    this.jPanel_Center.add(this.jPanel_EndValidityDate,gridBagConstraints85);

    this.jPanel_Password.setLayout(
     new GridBagLayout());

    this.jPasswordField.setColumns(18);
    this.jPasswordField.setEnabled(false);
    GridBagConstraints gridBagConstraints140 = new GridBagConstraints();
    gridBagConstraints140.gridx = 0;
    gridBagConstraints140.gridy = 1;
    this.jPanel_Password.add(this.jPasswordField,gridBagConstraints140);

    this.jLabel_Password.setText("Password");
    GridBagConstraints gridBagConstraints141 = new GridBagConstraints();
    gridBagConstraints141.anchor =GridBagConstraints.WEST;
    this.jPanel_Password.add(this.jLabel_Password,gridBagConstraints141);

    GridBagConstraints gridBagConstraints157 = new GridBagConstraints();
    gridBagConstraints157.gridx = 1;
    gridBagConstraints157.gridy = 0;
    gridBagConstraints157.anchor =GridBagConstraints.WEST;
    this.jPanel_Center.add(this.jPanel_Password,gridBagConstraints157);

    this.jPanel_ConfirmPassword.setLayout(
     new GridBagLayout());

    this.jPasswordField_ConfirmPwd.setColumns(18);
    this.jPasswordField_ConfirmPwd.setEnabled(false);
    GridBagConstraints gridBagConstraints162 = new GridBagConstraints();
    gridBagConstraints162.gridx = 0;
    gridBagConstraints162.gridy = 1;
    gridBagConstraints162.anchor =GridBagConstraints.WEST;
    this.jPanel_ConfirmPassword.add(this.jPasswordField_ConfirmPwd,gridBagConstraints162);

    this.jLabel_ConfirmPwd.setText("Confirm Password");
    GridBagConstraints gridBagConstraints163 = new GridBagConstraints();
    gridBagConstraints163.anchor =GridBagConstraints.WEST;
    this.jPanel_ConfirmPassword.add(this.jLabel_ConfirmPwd,gridBagConstraints163);

    GridBagConstraints gridBagConstraints175 = new GridBagConstraints();
    gridBagConstraints175.gridx = 1;
    gridBagConstraints175.gridy = 1;
    gridBagConstraints175.anchor =GridBagConstraints.WEST;
    this.jPanel_Center.add(this.jPanel_ConfirmPassword,gridBagConstraints175);

    this.jPanel_PwdExpiryPeriod.setLayout(
     new GridBagLayout());

    this.jLabel_PwdExpiryPeriod.setText("Pwd Expiry Date");
    this.jLabel_PwdExpiryPeriod.setPreferredSize(new Dimension(150, 14));
    GridBagConstraints gridBagConstraints85x = new GridBagConstraints();
    gridBagConstraints85x.anchor =GridBagConstraints.WEST;
    this.jPanel_PwdExpiryPeriod.add(this.jLabel_PwdExpiryPeriod,gridBagConstraints85x);

    this.jComboBox_PwdExpiryPeriod.setDatePattern(sdf);
    this.jComboBox_PwdExpiryPeriod.setStyle(test);
    this.jComboBox_PwdExpiryPeriod.setEnabled(false);
    this.jComboBox_PwdExpiryPeriod.setPreferredSize(new Dimension(150, 20));
    GridBagConstraints gridBagConstraints86 = new GridBagConstraints();
    gridBagConstraints86.gridx = 0;
    gridBagConstraints86.gridy = 1;
    this.jPanel_PwdExpiryPeriod.add(this.jComboBox_PwdExpiryPeriod,gridBagConstraints86);

    GridBagConstraints gridBagConstraints88 = new GridBagConstraints();
    gridBagConstraints88.gridx = 1;
    gridBagConstraints88.gridy = 2;
    this.jPanel_Center.add(this.jPanel_PwdExpiryPeriod,gridBagConstraints88);

    this.jCheckBox_Account.setText("Active Status");
    this.jCheckBox_Account.setEnabled(false);
    this.jCheckBox_Account.setPreferredSize(new Dimension(150, 23));
    GridBagConstraints gridBagConstraints95 = new GridBagConstraints();
    gridBagConstraints95.gridx = 3;
    gridBagConstraints95.gridy = 2;
    gridBagConstraints95.anchor =GridBagConstraints.SOUTH;
    this.jPanel_Center.add(this.jCheckBox_Account,gridBagConstraints95);

    this.jCheckBox_FixedWindowSizeFlag.setText("Fixed Window Size Flag");
    this.jCheckBox_FixedWindowSizeFlag.setEnabled(false);
    this.jCheckBox_FixedWindowSizeFlag.setPreferredSize(new Dimension(150, 23));
    GridBagConstraints gridBagConstraints99 = new GridBagConstraints();
    gridBagConstraints99.gridx = 2;
    gridBagConstraints99.gridy = 1;
    gridBagConstraints99.anchor =GridBagConstraints.SOUTH;
    this.jPanel_Center.add(this.jCheckBox_FixedWindowSizeFlag,gridBagConstraints99);

    this.jPanel_VariabileWindowSize.setLayout(
     new GridBagLayout());

    this.jLabel_VariabileWindowSize.setText("Variabile Window Size");
    this.jLabel_VariabileWindowSize.setPreferredSize(new Dimension(150, 14));
    GridBagConstraints gridBagConstraints100 = new GridBagConstraints();
    gridBagConstraints100.anchor =GridBagConstraints.WEST;
    this.jPanel_VariabileWindowSize.add(this.jLabel_VariabileWindowSize,gridBagConstraints100);

    this.jTextField_VariabileWindowSize.setEnabled(false);
    this.jTextField_VariabileWindowSize.setPreferredSize(new Dimension(150, 20));
    GridBagConstraints gridBagConstraints101 = new GridBagConstraints();
    gridBagConstraints101.gridx = 0;
    gridBagConstraints101.gridy = 1;
    this.jPanel_VariabileWindowSize.add(this.jTextField_VariabileWindowSize,gridBagConstraints101);

    GridBagConstraints gridBagConstraints102 = new GridBagConstraints();
    gridBagConstraints102.gridx = 2;
    gridBagConstraints102.gridy = 2;
    this.jPanel_Center.add(this.jPanel_VariabileWindowSize,gridBagConstraints102);

    // The settings grid goes to the south edge and the name/button bar to the north, separated by
    // the 5-pixel vertical gap of this panel's BorderLayout.
    this.add(this.jPanel_Center,BorderLayout.SOUTH);

    this.jPanel_North.setLayout(
     new BorderLayout());
    this.jPanel_North.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

    this.jPanel1.setLayout(
     new FlowLayout(FlowLayout.RIGHT));

    // New is the only navigation button enabled at start; Modify and Delete stay disabled until
    // setNavButtonsEnabled(true).
    this.jButton_New.setText("New");
    this.jPanel1.add(this.jButton_New);

    this.jbutton_Modify.setText("Modify");
    this.jbutton_Modify.setEnabled(false);
    this.jPanel1.add(this.jbutton_Modify);

    this.jButton_Delete.setText("Delete");
    this.jButton_Delete.setEnabled(false);
    this.jPanel1.add(this.jButton_Delete);

    this.jPanel_North.add(this.jPanel1,BorderLayout.EAST);

    this.jPanel2.setLayout(
     new FlowLayout(FlowLayout.LEFT));

    this.jTextField_Trader.setColumns(20);
    this.jPanel2.add(this.jTextField_Trader);

    this.jPanel_North.add(this.jPanel2,BorderLayout.CENTER);

    this.add(this.jPanel_North,BorderLayout.NORTH);

    // Listeners are attached only after every component is configured, so the setEnabled, setText
    // and selection calls above raise no events into the panel.
    this.initButtonListeners();

    // One checkbox listener serves both checkboxes. The component names set here equal the keys
    // used in the trader settings maps, which gives the shared listener a way to tell the sources
    // apart.
    this.checkBoxListener = new CheckBoxItemListener(this);
    this.jCheckBox_Account.setName("TraderAccountActive");
    this.jCheckBox_Account.addItemListener(this.checkBoxListener);
    this.jCheckBox_FixedWindowSizeFlag.setName("FixedWindowSizeFlag");
    this.jCheckBox_FixedWindowSizeFlag.addItemListener(this.checkBoxListener);
    this.jComboBox_TraderType.setName("TraderType");
    this.comboBoxListener = new TraderTypeItemListener(this);
    this.jComboBox_TraderType.addItemListener(this.comboBoxListener);
    this.jComboBox_StartValidityDate.setName("StartDate");
    // Date edits are observed at the text level: the listener goes on the document of the calendar
    // field's inner text field rather than on the calendar itself.
    this.jComboBox_StartValidityDate.getTextField().getDocument().addDocumentListener(new StartDateDocumentListener(this));
    this.jComboBox_EndValidityDate.setName("StopDate");
    this.jComboBox_EndValidityDate.getTextField().getDocument().addDocumentListener(new EndDateDocumentListener(this));
    this.jComboBox_PwdExpiryPeriod.setName("PasswordExpiryDate");
    this.jComboBox_PwdExpiryPeriod.getTextField().getDocument().addDocumentListener(new PwdExpiryDocumentListener(this));
    // The window size and both password fields are observed through document listeners too. These
    // fire on each insert or removal of text, not once on a final value.
    this.jTextField_VariabileWindowSize.getDocument().addDocumentListener(new VariableWindowSizeDocumentListener(this));

    this.jPasswordField.getDocument().addDocumentListener(new PasswordDocumentListener(this));
    this.jPasswordField_ConfirmPwd.getDocument().addDocumentListener(new ConfirmPasswordDocumentListener(this));
}

/**
 * Reports the password-expiry text under key "PasswordExpiryDate" and reddens its label. The
 * enabled check makes this a no-op outside edit mode, such as while displayTrader loads values
 * after disabling the fields.
 */
final void commitPwdExpiryDate()
{
if (!this.jComboBox_PwdExpiryPeriod.isEnabled())
{
return;
} 

String value = this.jComboBox_PwdExpiryPeriod.getText();
this.setHighlighted(true, this.jLabel_PwdExpiryPeriod);
this.listener.onSettingChanged("PasswordExpiryDate", value);
} 

/**
 * Same pattern for the end date, sent under "StopDate", the key the loaders read back. The text
 * goes to the listener unvalidated.
 */
final void commitEndDate()
{
if (!this.jComboBox_EndValidityDate.isEnabled())
{
return;
} 

String value = this.jComboBox_EndValidityDate.getText();
this.setHighlighted(true, this.jLabel_StopValidityDate);
this.listener.onSettingChanged("StopDate", value);
} 

/**
 * Sends the start date under "StartDate" once the field is enabled. As with the other commits,
 * nothing is checked here and the raw text is passed on as is.
 */
final void commitStartDate()
{
if (!this.jComboBox_StartValidityDate.isEnabled())
{
return;
} 

String value = this.jComboBox_StartValidityDate.getText();
this.setHighlighted(true, this.jLabel_StartValidityDate);
this.listener.onSettingChanged("StartDate", value);
} 

/**
 * Unlike the other commits, this one highlights no label. The confirmation text is sent under
 * "ConfirmPwd", and no comparison with the password field happens in this panel.
 */
final void commitConfirmPassword()
{
if (!this.jPasswordField_ConfirmPwd.isEnabled())
{
return;
} 

String value = this.jPasswordField_ConfirmPwd.getText();
this.listener.onSettingChanged("ConfirmPwd", value);
} 

/**
 * Sends the password text under "Password" and reddens the Password label, returning early when
 * the field is disabled.
 */
final void commitPassword()
{
if (!this.jPasswordField.isEnabled())
{
return;
} 

String value = this.jPasswordField.getText();
this.setHighlighted(true, this.jLabel_Password);
this.listener.onSettingChanged("Password", value);
} 

/**
 * Sends the window size text under "VariableWindowSize" without checking that it is numeric. The
 * field is disabled whenever the fixed-size flag is ticked, and this method then does nothing.
 */
final void commitVariableWindowSize()
{
if (!this.jTextField_VariabileWindowSize.isEnabled())
{
return;
} 

String value = this.jTextField_VariabileWindowSize.getText();
this.setHighlighted(true, this.jLabel_VariabileWindowSize);
this.listener.onSettingChanged("VariableWindowSize", value);
} 

/**
 * Each button gets its own action listener, and each is constructed with this panel as its only
 * argument.
 */
private void initButtonListeners()
{
this.jButton_Cancel.addActionListener(new CancelActionListener(this));
this.jButton_Apply.addActionListener(new ApplyActionListener(this));
this.jButton_Delete.addActionListener(new DeleteActionListener(this));
this.jbutton_Modify.addActionListener(new ModifyActionListener(this));
this.jButton_New.addActionListener(new NewActionListener(this));
} 

/**
 * Returns the panel to browsing: navigation buttons on, Apply/Cancel off, fields off and every
 * label black. After an add, the name box is emptied. The action is handed to selectTrader before
 * it is cleared, so the listener still learns which kind of edit ended; swapping the last two
 * lines would always pass null.
 */
final void finishEdit()
{
this.setNavButtonsEnabled(true);
this.setApplyCancelEnabled(false);
this.setFieldsEnabled(false);
this.markLabelsChanged(false);
// The null check comes first because action is null when no edit is pending.
if ((this.action != null) && (this.action.equals("A")))
{
this.jTextField_Trader.setText("");
} 

this.listener.selectTrader(this.action);
this.action = null;
} 

/**
 * Set all of the label colours based on whether they have been
 * modified. If true, the label will be set to RED, otherwise it will
 * be set to BLACK.
 */
private void markLabelsChanged(boolean changed)
{
this.setHighlighted(changed, this.jLabel_Password);
this.setHighlighted(changed, this.jCheckBox_FixedWindowSizeFlag);
this.setHighlighted(changed, this.jCheckBox_Account);
this.setHighlighted(changed, this.jLabel_VariabileWindowSize);
this.setHighlighted(changed, this.jLabel_TraderType);
this.setHighlighted(changed, this.jLabel_StartValidityDate);
this.setHighlighted(changed, this.jLabel_StopValidityDate);
this.setHighlighted(changed, this.jLabel_PwdExpiryPeriod);
} 

/**
 * Asks for a name and returns with state untouched on Cancel (null) or an empty entry. Otherwise
 * it shows the name, sets action to "A", asks the listener to show that trader and enters edit
 * mode. A name made only of spaces has non-zero length and is accepted as is.
 */
final void promptNewTrader()
{
String trader = JOptionPane.showInputDialog(
 this, "Trader Name");
if ((trader == null) || (trader.length() == 0))
{
return;
} 

this.jTextField_Trader.setText(trader);
this.action = "A";
this.listener.showTrader(trader);
this.setNavButtonsEnabled(false);
this.setFieldsEnabled(true);
this.setApplyCancelEnabled(true);
} 

/**
 * Enters edit mode for the trader named in the name box. It sets action to "M" and rebuilds the
 * copy-from list without that trader, then switches the controls. The listener is refreshed last,
 * after the fields are already enabled.
 */
final void startModify()
{
this.action = "M";
this.populateCopyFrom();
this.setNavButtonsEnabled(false);
this.setFieldsEnabled(true);
this.setApplyCancelEnabled(true);
this.listener.refresh();
} 

@SuppressWarnings("unchecked")
private void populateCopyFrom()
{
// The listener is detached while the list is rebuilt. removeAllItems and the first addItem both
// change the selection, which would otherwise fire item events at the copy-from listener.
this.jComboBox_CopyFrom.removeItemListener(this.copyFromItemListener);
this.jComboBox_CopyFrom.removeAllItems();
// A blank first entry gives a no-choice option and, being added first to an empty list, becomes
// the selected item.
this.jComboBox_CopyFrom.addItem("");
List list = Trader.listAll();

String selected = this.jTextField_Trader.getText();
final Iterator i = list.iterator();
while(i.hasNext())
{
final Trader trader = (Trader)i.next();
final String name = trader.getName();
// The trader being edited is skipped so it cannot be copied from itself. For traders A, B and C
// with B in the name box, the items become the blank, A and C; the comparison is exact and
// case-sensitive.
if(name.equals(selected))
{
continue;
}
this.jComboBox_CopyFrom.addItem(name);
}
this.jComboBox_CopyFrom.addItemListener(this.copyFromItemListener);
} 

/**
 * Any answer other than Yes, including closing the dialog, leaves state unchanged. On Yes, action
 * becomes "D", every button and field is disabled, and submitAction sends the request at once
 * without waiting for Apply.
 */
final void confirmDelete()
{
int value = JOptionPane.showConfirmDialog(
 this, "Are you sure you want to delete <" + 
 this.jTextField_Trader.getText() + "> ?", TraderAdminConstants.TITLE, 
 JOptionPane.YES_NO_OPTION);
if (value != JOptionPane.YES_OPTION)
{
return;
} 

this.action = "D";
this.setNavButtonsEnabled(false);
this.setFieldsEnabled(false);
this.setApplyCancelEnabled(false);
this.submitAction();
} 

/**
 * Does nothing when no action is pending. Otherwise it passes the current action code ("A", "M" or
 * "D") to listener.removeTrader.
 */
final void submitAction()
{
if (this.action == null)
{
return;
} 

this.listener.removeTrader(this.action);
} 

/**
 * Loads only the trader's default settings, not its own overrides. It resets every label to black,
 * clears both password boxes and leaves the enabled state of all controls as it was. The listener
 * gets showDetails before any field changes.
 */
final void showTrader(Trader trader)
{
this.listener.showDetails(trader);
Map defaultSettings = trader.getDefaultSettings();
this.markLabelsChanged(false);
this.jPasswordField.setText("");
this.jPasswordField_ConfirmPwd.setText("");

// The flag box is ticked only for exactly "Y", and the active box below only for exactly "Active".
// A missing key leaves either box unticked.
String s = (String)defaultSettings.get("FixedWindowSizeFlag");
this.jCheckBox_FixedWindowSizeFlag.setSelected((s != null) && (s.equals("Y")));

String accountActive = (String)defaultSettings.get("TraderAccountActive");
this.jCheckBox_Account.setSelected((accountActive != null) && (accountActive.equals("Active")));

String windowSize = (String)defaultSettings.get("VariableWindowSize");
// A missing VariableWindowSize gives null text, which empties the field.
this.jTextField_VariabileWindowSize.setText(windowSize);

String traderType = (String)defaultSettings.get("TraderType");
// For this non-editable box, a type not in the list leaves the previous selection showing, while a
// null type clears the selection.
this.jComboBox_TraderType.setSelectedItem(traderType);

// Each date gets its own try block, so one unparsable value clears only its own field. A missing
// key and a bad value both end in setDate(null).
try
{
String sd = (String)defaultSettings.get("StartDate");
this.jComboBox_StartValidityDate.setDate((sd == null) ? null : this.sdf.parse(sd));
}
catch (ParseException e)
{
this.jComboBox_StartValidityDate.setDate(null);
} 

try
{
String stopDate = (String)defaultSettings.get("StopDate");
this.jComboBox_EndValidityDate.setDate((stopDate == null) ? null : this.sdf.parse(stopDate));
}
catch (ParseException e)
{
this.jComboBox_EndValidityDate.setDate(null);
} 

try
{
String sd = (String)defaultSettings.get("PasswordExpiryDate");
this.jComboBox_PwdExpiryPeriod.setDate((sd == null) ? null : this.sdf.parse(sd));
}
catch (ParseException e)
{
this.jComboBox_PwdExpiryPeriod.setDate(null);
} 
} 

/**
 * Shows a trader read-only, merging its own settings over its defaults key by key and reddening
 * the label of each value that came from its own settings. Fields are disabled first; the buttons
 * change only when enableNavButtons is true. Unlike showTrader, it sets the name box and does not
 * call the listener.
 */
public void displayTrader(Trader trader, boolean enableNavButtons)
{
this.setFieldsEnabled(false);
if (enableNavButtons)
{
this.setNavButtonsEnabled(true);
this.setApplyCancelEnabled(false);
} 

this.jTextField_Trader.setText(trader.getName());
Map settings = trader.getSettings();
Map defaultSettings = trader.getDefaultSettings();
this.jPasswordField.setText("");
this.jPasswordField_ConfirmPwd.setText("");
// One highlight flag is reused for every setting and reset to false after each; an override sets
// it true. Example: settings lacks FixedWindowSizeFlag and defaults hold "Y", so the box is ticked
// and left black. If settings held "N", the box would be unticked and red.
boolean highlight = false;
String s = (String)settings.get("FixedWindowSizeFlag");
if (s == null)
{
s = (String)defaultSettings.get("FixedWindowSizeFlag");
}
else
{
highlight = true;
} 

this.jCheckBox_FixedWindowSizeFlag.setSelected((s != null) && (s.equals("Y")));
this.setHighlighted(highlight, this.jCheckBox_FixedWindowSizeFlag);
highlight = false;
String accountActive = (String)settings.get("TraderAccountActive");
if (accountActive == null)
{
accountActive = (String)defaultSettings.get("TraderAccountActive");
}
else
{
highlight = true;
} 

this.jCheckBox_Account.setSelected((accountActive != null) && (accountActive.equals("Active")));
this.setHighlighted(highlight, this.jCheckBox_Account);
highlight = false;
String windowSize = (String)settings.get("VariableWindowSize");
if (windowSize == null)
{
windowSize = (String)defaultSettings.get("VariableWindowSize");
}
else
{
highlight = true;
} 

this.jTextField_VariabileWindowSize.setText(windowSize);
this.setHighlighted(highlight, this.jLabel_VariabileWindowSize);
highlight = false;
String traderType = (String)settings.get("TraderType");
if (traderType == null)
{
traderType = (String)defaultSettings.get("TraderType");
}
else
{
highlight = true;
} 

this.jComboBox_TraderType.setSelectedItem(traderType);
this.setHighlighted(highlight, this.jLabel_TraderType);
highlight = false;
try
{
String startDate = (String)settings.get("StartDate");
if (startDate == null)
{
startDate = (String)defaultSettings.get("StartDate");
}
else
{
highlight = true;
} 

this.jComboBox_StartValidityDate.setDate((startDate == null) ? null : this.sdf.parse(startDate));
this.setHighlighted(highlight, this.jLabel_StartValidityDate);
highlight = false;
}
catch (ParseException e)
{
this.jComboBox_StartValidityDate.setDate(null);
this.setHighlighted(highlight, this.jLabel_StartValidityDate);
highlight = false;
} 

try
{
String stopDate = (String)settings.get("StopDate");
if (stopDate == null)
{
stopDate = (String)defaultSettings.get("StopDate");
}
else
{
highlight = true;
} 

this.jComboBox_EndValidityDate.setDate((stopDate == null) ? null : this.sdf.parse(stopDate));
this.setHighlighted(highlight, this.jLabel_StopValidityDate);
highlight = false;
}
catch (ParseException e)
{
this.jComboBox_EndValidityDate.setDate(null);
this.setHighlighted(highlight, this.jLabel_StopValidityDate);
highlight = false;
} 

try
{
String s7 = (String)settings.get("PasswordExpiryDate");
if (s7 == null)
{
s7 = (String)defaultSettings.get("PasswordExpiryDate");
}
else
{
highlight = true;
} 

this.jComboBox_PwdExpiryPeriod.setDate((s7 == null) ? null : this.sdf.parse(s7));
this.setHighlighted(highlight, this.jLabel_PwdExpiryPeriod);
highlight = false;
}
catch (ParseException e)
{
this.jComboBox_PwdExpiryPeriod.setDate(null);
this.setHighlighted(highlight, this.jLabel_PwdExpiryPeriod);
highlight = false;
} 
} 

/**
 * There are only two states: red marks a changed or overridden value, black everything else.
 * Because it sets the foreground, the checkboxes have their own text recoloured, since they have
 * no separate labels.
 */
final void setHighlighted(boolean value, JComponent comp)
{
if (value)
{
comp.setForeground(Color.RED);
}
else
{
comp.setForeground(Color.BLACK);
} 
} 

private void setApplyCancelEnabled(boolean value)
{
this.jButton_Apply.setEnabled(value);
this.jButton_Cancel.setEnabled(value);
} 

/**
 * Enables or disables all editable setting fields together, except the window-size field, which
 * follows the fixed-size checkbox. The last line must stay after the checkbox's setEnabled call
 * because it reads that new enabled state. With true and the flag ticked, the field stays
 * disabled; with true and the flag unticked, it is enabled; with false, it is always disabled.
 */
public void setFieldsEnabled(boolean value)
{
this.jCheckBox_Account.setEnabled(value);
this.jCheckBox_FixedWindowSizeFlag.setEnabled(value);
this.jComboBox_CopyFrom.setEnabled(value);
this.jComboBox_EndValidityDate.setEnabled(value);
this.jComboBox_StartValidityDate.setEnabled(value);
this.jComboBox_TraderType.setEnabled(value);
this.jPasswordField.setEnabled(value);
this.jPasswordField_ConfirmPwd.setEnabled(value);
this.jComboBox_PwdExpiryPeriod.setEnabled(value);
this.jTextField_VariabileWindowSize.setEnabled(
    this.jCheckBox_FixedWindowSizeFlag.isEnabled()&&!this.jCheckBox_FixedWindowSizeFlag.isSelected()  
 );
} 

private void setNavButtonsEnabled(boolean value)
{
this.jButton_Delete.setEnabled(value);
this.jButton_New.setEnabled(value);
this.jbutton_Modify.setEnabled(value);
} 

/**
 * Acts only when the lock belongs to this client, turning labels black and disabling fields. The
 * holder name and action arguments do not affect what this method does, and the buttons are left
 * alone.
 */
public void lockEditing(String alreadyLockedBy, String action, boolean alreadyLockedByMe)
{
if (alreadyLockedByMe)
{
this.markLabelsChanged(false);
this.setFieldsEnabled(false);
} 
} 

/**
 * True means idle: action is cleared, navigation buttons go on and Apply/Cancel go off. False
 * flips both button groups without touching action or the fields.
 */
public void setIdleState(boolean value)
{
if (value)
{
this.action = null;
} 

this.setApplyCancelEnabled(!value);
this.setNavButtonsEnabled(value);
} 

/**
 * Appends without removing the item listener, unlike populateCopyFrom. If this add changes the
 * selection, for example on an empty list, the copy-from listener sees the event.
 */
public void addCopyFromItem(String trName)
{
this.jComboBox_CopyFrom.addItem(trName);
} 
}
