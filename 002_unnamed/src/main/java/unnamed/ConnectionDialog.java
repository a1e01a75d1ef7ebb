/*
 * Builds a non-modal dialog that edits one connection of a market: its member, allowed users,
 * activation type, market user name, password and default server. The constructor loads the
 * connection from the market and fills every field from it. The listener classes then react to
 * edits: MemberComboListener reloads the users list and the server combo, and DefSrvItemListener
 * ties the OK button to a default-server selection. OK goes through confirmAndClose, which hides
 * the dialog and leaves the save or removal to ConfirmDialogListener once the confirmation is
 * answered. Cancel or closing the window only discards the edits.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.UndoableTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * A dialog which allows the configuration of the parameters of a connection,
 * i.e. member, visibility, default server and activation parameters
 */
public class ConnectionDialog extends JDialog
{

    /**
     * The connection being edited, looked up once in the constructor; listeners read its
     * visibility and allowed users.
     */
    ToolDefinition conn;
    Application market;
    LeiAdminToolFrame owner;
    /**
     * Key for every resource bundle lookup of labels in this dialog and its renderers.
     */
    String toolId;
    private static final int TEXTFIELD_WIDTH = 200;
    private static final int TEXTFIELD_HEIGTH = 25;
    private static final int TEXTFIELD_COLUMNS = 25;
    private static final int LABEL_WIDTH = 130;
    private static final int LABEL_HEIGTH = 25;

    JPanel mainPanel;
    JPanel buttonPanel;
    JButton okButton;
    JButton cancelButton;

    JPanel idPanel;
    JLabel idLabel;
    UndoableTextField idTextField;

    JPanel memberPanel;
    JLabel memberLabel;
    JComboBox memberComboBox;

    JPanel usersPanel;
    JLabel usersLabel;
    CheckBoxListPanel usersCheckPanel;
    JScrollPane usersScrollPane;

    JPanel actTypePanel;
    JLabel actTypeLabel;
    JComboBox actTypeComboBox;

    JPanel mktUserPanel;
    JLabel mktUserLabel;
    UndoableTextField mktUserTextField;

    JPanel pwdPanel;
    JLabel pwdLabel;
    UndoableTextField pwdTextField;

    JPanel defSrvPanel;
    JLabel defSrvLabel;
    JComboBox defSrvComboBox;

    /**
     * Constructs a new connection dialog
     *
     * @param owner the admin tool frame which created this dialog
     * @param title the title of the dialog
     * @param market the market to which this dialog refers to
     * @param connectionId the identifier of the connection
     */
    public ConnectionDialog(LeiAdminToolFrame owner, String title, Application market, String connectionId)
	{
	super(owner, title, false);
	this.owner = owner;
	this.toolId = this.owner.getTool().getToolUnit().getToolId();
	this.market = market;
	// conn must be set before initComponents, which reads it for every field's initial value.
	this.conn = this.market.getService(connectionId);
	initComponents();
    }

    private void initComponents()
	{
	// Closing the window counts as Cancel.
	WindowListener w = new ConnectionDialogWindowAdapter2(this);
	addWindowListener(w);

	//listener tastiera
	KeyListener k = new ConnectionDialogKeyAdapter2(this);

	okButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "CONN_OK_BUTTON"));
	// OK starts disabled and is enabled only once the default-server combo has a selection.
	okButton.setEnabled(false);
	okButton.setPreferredSize(new Dimension(73, 26));
	// The same key listener on both buttons and the server combo makes Enter click the focused
	// button, or click OK when the combo has focus.
	okButton.addKeyListener(k);
	ActionListener ok = new OkButtonListener3(this);
	okButton.addActionListener(ok);

	cancelButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "CONN_CANCEL_BUTTON"));
	cancelButton.setPreferredSize(new Dimension(73, 26));
	cancelButton.addKeyListener(k);
	ActionListener c = new CancelButtonListener4(this);
	cancelButton.addActionListener(c);

	buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	buttonPanel.add(okButton);
	buttonPanel.add(cancelButton);

	idLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId, "CONN_ID_LABEL"));
	idLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
	idTextField = new UndoableTextField();
	idTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
	// The identifier is shown read-only and cannot be changed here.
	idTextField.setText(this.conn.getId());
	idTextField.setEditable(false);
	idPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	idPanel.add(idLabel);
	idPanel.add(idTextField);

	memberLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId, "CONN_MEMBER_LABEL"));
	memberLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
	// A copy of the owner's tree children, so the blank entry inserted below does not alter the
	// owner's list.
	Vector v = new Vector(this.owner.getTreeChildren());
	memberComboBox = new JComboBox(v);
	if (this.conn.getMemberId() == null)
	    {
	    // With no member, a blank Catalog is inserted straight into the vector backing the combo
	    // model; that raises no model event, so index 0 is then selected explicitly.
	    v.add(0, new Catalog());
	    memberComboBox.setSelectedIndex(0);
	    }
	else
	    {
	    memberComboBox.setSelectedItem(this.owner.getMember(this.conn.getMemberId()));
	    }
	memberComboBox.setRenderer(new ConnectionMemberCellRenderer(this));
	memberComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
	// Registered after the initial selection, so building the dialog does not trigger a reload of
	// users and servers.
	ActionListener s = new MemberComboListener(this);
	memberComboBox.addActionListener(s);

	memberPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	memberPanel.add(memberLabel);
	memberPanel.add(memberComboBox);

	usersLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId, "CONN_USERS_LABEL"));
	usersLabel.setVerticalAlignment(SwingConstants.TOP);
	// Five rows tall, to match the scroll pane beside it.
	usersLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH * 5));

	// The user list is filled only for visibility "0" with a member set, showing that member's
	// users with the allowed ones checked; otherwise the panel starts empty.
	if (this.conn.getVisibility().equals("0") && this.conn.getMemberId() != null)
	    {
	    this.usersCheckPanel = new CheckBoxListPanel(owner.getMembersOf(this.conn.getMemberId()),
		this.conn.getAllowedUserList());
	    }
	else
	    {
	    this.usersCheckPanel = new CheckBoxListPanel();
	    }
	usersScrollPane = new JScrollPane(this.usersCheckPanel);
	// Preferred, minimum and maximum sizes are all fixed, so the list scrolls instead of growing
	// the dialog.
	usersScrollPane.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, LABEL_HEIGTH * 5));
	usersScrollPane.setMinimumSize(new Dimension(TEXTFIELD_WIDTH, LABEL_HEIGTH * 5));
	usersScrollPane.setMaximumSize(new Dimension(TEXTFIELD_WIDTH, LABEL_HEIGTH * 5));

	usersPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	usersPanel.add(usersLabel);
	usersPanel.add(usersScrollPane);

	actTypeLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId, "CONN_ACTTYPE_LABEL"));
	actTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
	actTypeComboBox = new JComboBox();
	// Items are raw codes; ActTypeCellRenderer turns them into labels, and the chosen code is what
	// gets saved.
	actTypeComboBox.addItem("0"); // ON DEMAND
	actTypeComboBox.addItem("1"); // AUTOMATIC
	// The connection's category holds its current activation code.
	actTypeComboBox.setSelectedItem(this.conn.getCategory());
	actTypeComboBox.setRenderer(new ActTypeCellRenderer(this));
	actTypeComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

	actTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	actTypePanel.add(actTypeLabel);
	actTypePanel.add(actTypeComboBox);

	mktUserLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId, "CONN_MKTUSER_LABEL"));
	mktUserLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
	mktUserTextField = new UndoableTextField();
	mktUserTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
	// Both credential fields start from the stored values, and ConfirmDialogListener sends their
	// text as typed.
	mktUserTextField.setText(this.conn.getUserName());

	mktUserPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	mktUserPanel.add(mktUserLabel);
	mktUserPanel.add(mktUserTextField);

	pwdLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId, "CONN_PWD_LABEL"));
	pwdLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
	pwdTextField = new UndoableTextField();
	pwdTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
	pwdTextField.setText(this.conn.getPassword());

	pwdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	pwdPanel.add(pwdLabel);
	pwdPanel.add(pwdTextField);

	defSrvLabel = new JLabel(ResourceBundleRegistry.getString(this.toolId, "CONN_DEFSRV_LABEL"));
	defSrvLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
	// Choices are the market's values for the connection's member, and the stored notes value is
	// preselected as the current default.
	defSrvComboBox = new JComboBox(new Vector(market.getValueList(this.conn.getMemberId())));
	defSrvComboBox.setSelectedItem(this.conn.getNotes());
	// The item listener is added only afterwards, so this check alone sets the OK state for the
	// preloaded selection.
	if (defSrvComboBox.getSelectedItem() != null)
	    {
	    okButton.setEnabled(true);
	    }
	defSrvComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
	defSrvComboBox.addKeyListener(k);
	ItemListener i = new DefSrvItemListener(this);
	defSrvComboBox.addItemListener(i);

	defSrvPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	defSrvPanel.add(defSrvLabel);
	defSrvPanel.add(defSrvComboBox);

	//mainPanel - GridBagLayout
	mainPanel = new JPanel(new GridBagLayout());
	mainPanel.setBorder(new EtchedBorder());

	// Each panel takes the next row of a single column, in this top-to-bottom order.
	int j = 0;
	addToGrid(mainPanel, idPanel, 0, j++, 1, 1);
	addToGrid(mainPanel, memberPanel, 0, j++, 1, 1);
	addToGrid(mainPanel, usersPanel, 0, j++, 1, 1);
	addToGrid(mainPanel, actTypePanel, 0, j++, 1, 1);
	addToGrid(mainPanel, mktUserPanel, 0, j++, 1, 1);
	addToGrid(mainPanel, pwdPanel, 0, j++, 1, 1);
	addToGrid(mainPanel, defSrvPanel, 0, j++, 1, 1);

	getContentPane().add(mainPanel, BorderLayout.CENTER);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	// Not resizable; pack sizes the dialog from the preferred sizes set above.
	setResizable(false);
	pack();
    }

    /**
     * Places a panel at the given cell, stretched both ways, top-aligned and with no gaps.
     */
    private static void addToGrid(JComponent mainPanel, JComponent panel, int x, int y, int w, int h)
	{
	GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
	gridBagConstraints1.gridx = x;
	gridBagConstraints1.gridy = y;
	gridBagConstraints1.gridwidth = w;
	gridBagConstraints1.gridheight = h;
	gridBagConstraints1.anchor = GridBagConstraints.NORTH;
	gridBagConstraints1.fill = GridBagConstraints.BOTH;
	gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
	mainPanel.add(panel, gridBagConstraints1);
	}

    /**
     * Shows the reminder confirmation and hooks ConfirmDialogListener to it, then hides and
     * disposes this dialog at once; the save or removal happens only later, when the user answers.
     */
    final void confirmAndClose()
	{
	owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(this.toolId, "INFO_DIALOG_REMINDER"))
	    .addPropertyChangeListener(new ConfirmDialogListener(this));
	setVisible(false);
	dispose();
	}

    /**
     * Discards edits: hides the dialog, re-enables and raises the owner frame, then releases the
     * dialog.
     */
    final void cancel()
	{
	setVisible(false);
	owner.setEnabled(true);
	owner.toFront();
	dispose();
	}

    /**
     * Refills the default-server combo for another member. Clearing it drops the selection, so
     * DefSrvItemListener disables OK; the first value added becomes selected and enables OK again.
     * An empty list therefore leaves OK disabled.
     */
    final void reloadServers(String memberId)
	{
	defSrvComboBox.removeAllItems();
	Iterator i = market.getValueList(memberId).iterator();
	while (i.hasNext())
	    {
	    defSrvComboBox.addItem(i.next());
	    }
	}
}
