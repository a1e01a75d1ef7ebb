/*
 * Non-modal dialog for editing one member's context on a market. The constructor stores owner,
 * member and market, then builds every field at once: each one is a label and a control in its own
 * FlowLayout row, and the rows are stacked in two GridBag columns. Most combo choices come from
 * resource strings that the parse methods split into sorted, de-duplicated entry objects. The OK
 * button stays disabled until the default server combo has a selection. The package-visible final
 * methods and fields give the separate listener classes access to the dialog's state.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.DeskAdminToolFrame;
import it.brilevik.gatemarket.gui.ui.customelements.CheckableComboModel;
import it.brilevik.gatemarket.gui.ui.customelements.ComboWithCheckBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Most fields are package-private, so the listener classes in the same package can read the
 * controls directly.
 */
public class MemberContextDialog extends JDialog {

	/**
	 * Dereferenced without a null check when the users combo is filled, so the constructor needs a
	 * non-null member even though other steps test for null.
	 */
	Member2 member;
	DeskAdminToolFrame owner;
	private String toolId;
	/**
	 * Preferred sizes in pixels; each row is then a 130-pixel label next to a 200-pixel control,
	 * 25 pixels high.
	 */
	private static final int TEXTFIELD_WIDTH = 200;
	private static final int TEXTFIELD_HEIGTH = 25;
	private static final int LABEL_WIDTH = 130;
	private static final int LABEL_HEIGTH = 25;

	JPanel mainPanel;
	JPanel buttonPanel;
	JButton okButton;
	JButton cancelButton;

	JPanel marketPanel;
	JLabel marketLabel;
	/**
	 * Holds a read-only JTextField despite its name; it only displays the market.
	 */
	JTextField marketComboBox;

	JPanel memberPanel;
	JLabel memberLabel;
	/**
	 * Also a read-only JTextField; it shows the member name.
	 */
	JTextField memberComboBox;

	JPanel connectionTypePanel;
	JLabel connectionTypeLabel;
	JComboBox connectionTypeComboBox;

	JPanel usersPanel;
	JLabel usersLabel;
	/**
	 * The users list comes from the owner frame's portfolios for this member, not from a resource
	 * string.
	 */
	ComboWithCheckBox usersComboBox;

	JPanel actTypePanel;
	JLabel actTypeLabel;
	JComboBox actTypeComboBox;

	JPanel mktUserPanel;
	JLabel mktUserLabel;
	JTextField mktUserTextField;

	JPanel mktPwdPanel;
	JLabel pwdLabel;
	JPasswordField pwdTextField;

	JPanel defSrvPanel;
	JLabel defSrvLabel;
	JComboBox defSrvComboBox;
	
	JPanel progIDPanel;
	JLabel progIDLabel;
	JTextField progIDTextField;
	
	JPanel activationKeyPanel;
	JLabel activationKeyLabel;
	JTextField activationKeyTextField;
	
	JPanel keepAliveFrequencyPanel;
	JLabel keepAliveFrequencyLabel;
	JTextField keepAliveFrequencyTextField;
	
	JPanel keepAliveTypePanel;
	JLabel keepAliveTypeLabel;
	JComboBox keepAliveTypeComboBox;
	
	JPanel managerPanel;
	JLabel managerLabel;
	ComboWithCheckBox managerComboBox;

	JPanel activationStatusPanel;
	JLabel activationStatusLabel;
	JComboBox activationStatusComboBox;
	
	JPanel adminContextPanel;
	JLabel adminContextLabel;
	JComboBox adminContextComboBox;
	
	JPanel TCPPortPanel;
	JLabel TCPPortLabel;
	JTextField TCPPortTextField;
	
	JPanel contextGroupPanel;
	JLabel contextGroupLabel;
	ComboWithCheckBox contextGroupComboBox;

	JPanel subMarketNamePanel;
	JLabel subMarketNameLabel;
	/**
	 * Created empty; initComponents adds no items to it.
	 */
	JComboBox subMarketNameComboBox;

	
	/**
	 * Used with String.split, which takes a regex; "," and ":" have no special meaning there.
	 * Example: "1:A,2:B" splits into entries "1:A" and "2:B", and each entry splits into fields
	 * ["1","A"] and ["2","B"].
	 */
	protected String TYPES_SEP = ",";
	protected String TYPE_VALS_SEP = ":";

	
	Market market;

	
	/**
	 *
	 * @param p_owner Frame
	 * @param p_title String
	 */
	public MemberContextDialog(DeskAdminToolFrame p_owner, String p_title, Member2 p_member, Market p_market) {
		// modal is false: in this way the underlying frame can be interacted with.
		super(p_owner, p_title, false); 
		// The owner has to be set before toolId, which is read through it, and both have to be set
		// before initComponents, because every label text is looked up by toolId.
		owner = p_owner;
		toolId = owner.getTool().getToolUnit().getToolId();
		member = p_member;
		market = p_market;
		initComponents();
	}

	private void initComponents() {
		this.addWindowListener(new MemberContextWindowListener(this));
		MemberContextKeyListener keyListener = new MemberContextKeyListener(this);
		
		okButton = new JButton(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_OK_BUTTON"));
		// The item listener on the default server combo, and the initial check after that combo is
		// built, decide when this becomes enabled.
		okButton.setEnabled(false); // is enabled when defsrv is activated
		okButton.setPreferredSize(new Dimension(73, 26));
		okButton.addKeyListener(keyListener);
		okButton.addActionListener(new OkButtonActionListener(this));

		cancelButton = new JButton(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_CANCEL_BUTTON"));
		cancelButton.setPreferredSize(new Dimension(73, 26));
		cancelButton.addKeyListener(keyListener);
		cancelButton.addActionListener(new DispatchActionListener(this));

		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		marketLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_MARKET_LABEL"));
		marketLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		// With a null market the field stays empty.
		marketComboBox = new JTextField(market != null ? market.toString() : null);
		marketComboBox.setEditable(false);
		marketComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

		marketPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		marketPanel.add(marketLabel);
		marketPanel.add(marketComboBox);

		memberLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_MEMBER_LABEL"));
		memberLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		memberComboBox = new JTextField(member != null ? member.getName() : null);
		memberComboBox.setEditable(false);
		memberComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

		memberPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		memberPanel.add(memberLabel);
		memberPanel.add(memberComboBox);

		connectionTypeLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_CONNECTION_TYPE_LABEL"));
		connectionTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		connectionTypeComboBox = new JComboBox<>(parseConnectionTypes(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_CONNECTION_TYPEs")));
		connectionTypeComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		
		connectionTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		connectionTypePanel.add(connectionTypeLabel);
		connectionTypePanel.add(connectionTypeComboBox);
		
		usersLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_USERS_LABEL"));
		usersLabel.setVerticalAlignment(JLabel.TOP);
		usersLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		usersComboBox = new ComboWithCheckBox();
		usersComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		// The list's elements must all be User instances, or toArray(new User[...]) throws
		// ArrayStoreException.
		List list = owner.getPortfolios(member.getMemberId());
		usersComboBox.setModel(new CheckableComboModel(list.toArray(new User[list.size()])));
		
		usersPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		usersPanel.add(usersLabel);
		usersPanel.add(usersComboBox);
		
		actTypeLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_ACTTYPE_LABEL"));
		actTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		// Option lists are built from resource strings; a missing key or a malformed entry fails
		// here, while the dialog is still being constructed.
		actTypeComboBox = new JComboBox<>(parseActivationTypes(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_ACTIVATION_TYPEs")));
		actTypeComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

		actTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		actTypePanel.add(actTypeLabel);
		actTypePanel.add(actTypeComboBox);

		mktUserLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_MKTUSER_LABEL"));
		mktUserLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		mktUserTextField = new JTextField();

		mktUserTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

		mktUserPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mktUserPanel.add(mktUserLabel);
		mktUserPanel.add(mktUserTextField);

		pwdLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_PWD_LABEL"));
		pwdLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		pwdTextField = new JPasswordField();

		pwdTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

		mktPwdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		mktPwdPanel.add(pwdLabel);
		mktPwdPanel.add(pwdTextField);

		progIDLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_PROGID_LABEL"));
		progIDLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		progIDTextField = new JTextField();
		progIDTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		
		progIDPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		progIDPanel.add(progIDLabel);
		progIDPanel.add(progIDTextField);
		
		activationKeyLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_ACTIVATIONKEY_LABEL"));
		activationKeyLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		activationKeyTextField = new JTextField();
		activationKeyTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		
		activationKeyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		activationKeyPanel.add(activationKeyLabel);
		activationKeyPanel.add(activationKeyTextField);
		
		keepAliveFrequencyLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_KEEPALIVEFREQ_LABEL"));
		keepAliveFrequencyLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		keepAliveFrequencyTextField = new JTextField();
		keepAliveFrequencyTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

		keepAliveFrequencyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		keepAliveFrequencyPanel.add(keepAliveFrequencyLabel);
		keepAliveFrequencyPanel.add(keepAliveFrequencyTextField);
		
		keepAliveTypeLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_KEEPALIVETYPE_LABEL"));
		keepAliveTypeLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		keepAliveTypeComboBox = new JComboBox<>(parseKeepAliveTypes(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_KEEPALIVE_TYPEs")));
		keepAliveTypeComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

		keepAliveTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		keepAliveTypePanel.add(keepAliveTypeLabel);
		keepAliveTypePanel.add(keepAliveTypeComboBox);
		
		managerLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_MANAGER_LABEL"));
		managerLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		managerComboBox = new ComboWithCheckBox();
		// The entries shown here are the ones later summed by sumManagerIds.
		managerComboBox.setModel(new CheckableComboModel(parseManagers(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_MANAGER"))));
		managerComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

		managerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		managerPanel.add(managerLabel);
		managerPanel.add(managerComboBox);
		
		activationStatusLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_ACTIVATION_STATUS_LABEL"));
		activationStatusLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		activationStatusComboBox = new JComboBox<>(parseActivationStatuses(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_ACTIVATION_STATUS")));
		activationStatusComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

		activationStatusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		activationStatusPanel.add(activationStatusLabel);
		activationStatusPanel.add(activationStatusComboBox);
		
		adminContextLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_ADMIN_CONTEXT_LABEL"));
		adminContextLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		adminContextComboBox = new JComboBox<>(parseAdminContexts(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_ADMIN_CONTEXT")));
		adminContextComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

		adminContextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		adminContextPanel.add(adminContextLabel);
		adminContextPanel.add(adminContextComboBox);
		
		TCPPortLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_TCPPORT_LABEL"));
		TCPPortLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		TCPPortTextField = new JTextField();
		TCPPortTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));

		TCPPortPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		TCPPortPanel.add(TCPPortLabel);
		TCPPortPanel.add(TCPPortTextField);

		contextGroupLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_CONTEXT_GROUP_LABEL"));
		contextGroupLabel.setVerticalAlignment(JLabel.TOP);
		contextGroupLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		contextGroupComboBox = new ComboWithCheckBox();
		contextGroupComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		// The entries shown here are the ones later summed by sumContextGroupIds.
		contextGroupComboBox.setModel(new CheckableComboModel(parseContextGroups(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_CONTEXT_GROUPs"))));
		
		contextGroupPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		contextGroupPanel.add(contextGroupLabel);
		contextGroupPanel.add(contextGroupComboBox);

		subMarketNameLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_SUBMARKET_LABEL"));
		subMarketNameLabel.setVerticalAlignment(JLabel.TOP);
		subMarketNameLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		subMarketNameComboBox = new JComboBox<>();
		subMarketNameComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		subMarketNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		subMarketNamePanel.add(subMarketNameLabel);
		subMarketNamePanel.add(subMarketNameComboBox);

		defSrvLabel = new JLabel(ResourceBundleRegistry.getString(toolId, "MEMBER_CTX_DEFSRV_LABEL"));
		defSrvLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGTH));
		
		// The default server list is built only when both market and member are known; otherwise
		// the combo starts empty.
		if (market != null && member != null){
			Vector vect = new Vector(market.getMemberServers(member.getMemberId()));
			defSrvComboBox = new JComboBox(vect);
		}
		else{
			defSrvComboBox = new JComboBox();
		}
		// A JComboBox built from a non-empty Vector selects its first item, so any server list
		// with at least one entry enables OK right away; an empty list leaves it disabled.
		if (defSrvComboBox.getSelectedItem() != null){
			okButton.setEnabled(true);
		}

		defSrvComboBox.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGTH));
		defSrvComboBox.addKeyListener(keyListener);
		// item listener in order to enable "ok" button
		defSrvComboBox.addItemListener(new OkButtonStateListener(this));

		defSrvPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		defSrvPanel.add(defSrvLabel);
		defSrvPanel.add(defSrvComboBox);


		mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(new EtchedBorder());
		// Two columns of nine rows each. The row counter restarts at 0 for the second column, so
		// the rows of the two columns line up side by side.
		int row = 0;
		int col = 0;
		addToGrid(mainPanel, marketPanel,          col, row++, 1, 1);
		addToGrid(mainPanel, subMarketNamePanel,   col, row++, 1, 1);
		addToGrid(mainPanel, keepAliveTypePanel,   col, row++, 1, 1);
		addToGrid(mainPanel, managerPanel,         col, row++, 1, 1);
		addToGrid(mainPanel, actTypePanel,         col, row++, 1, 1);
		addToGrid(mainPanel, activationKeyPanel,   col, row++, 1, 1);
		addToGrid(mainPanel, mktUserPanel,         col, row++, 1, 1);
		addToGrid(mainPanel, progIDPanel,          col, row++, 1, 1);
		addToGrid(mainPanel, contextGroupPanel,    col, row++, 1, 1);
		row = 0;
		col++;
		addToGrid(mainPanel, memberPanel,          col, row++, 1, 1);
		addToGrid(mainPanel, connectionTypePanel,  col, row++, 1, 1);
		addToGrid(mainPanel, keepAliveFrequencyPanel,  col, row++, 1, 1);
		addToGrid(mainPanel, usersPanel,           col, row++, 1, 1);		
		addToGrid(mainPanel, activationStatusPanel,col, row++, 1, 1);
		addToGrid(mainPanel, adminContextPanel,    col, row++, 1, 1);
		addToGrid(mainPanel, mktPwdPanel,          col, row++, 1, 1);
		addToGrid(mainPanel, TCPPortPanel,         col, row++, 1, 1);
		addToGrid(mainPanel, defSrvPanel,          col, row++, 1, 1);

		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// pack runs last, after both columns and the button bar are added, so it can size the
		// fixed, non-resizable window to its content.
		this.setResizable(false);
		this.pack();
	}
	
	/**
	 *
	 * @param p_types String, entries separated by TYPES_SEP, values of an entry by TYPE_VALS_SEP
	 * @return KeepAliveTypeEntry[]
	 */
	private KeepAliveTypeEntry[] parseKeepAliveTypes(String p_types) {
		// An entry with no TYPE_VALS_SEP yields one field, and fields[1] then throws
		// ArrayIndexOutOfBoundsException; an empty input string behaves the same, because split
		// returns one empty entry.
		String[] entries = p_types.split(TYPES_SEP);
		// The raw TreeSet orders entries by their compareTo, and it drops any entry that compares
		// equal to one already added. The entry classes must therefore be Comparable to each
		// other, or add throws ClassCastException.
		TreeSet ts = new TreeSet();
		for (String entry : entries) {
			String[] fields = entry.split(TYPE_VALS_SEP);
			// Fields are passed in reverse: for "1:A" the constructor receives ("A", "1").
			ts.add(new KeepAliveTypeEntry(this, fields[1], fields[0]));
		}
		return (KeepAliveTypeEntry[]) ts.toArray(new KeepAliveTypeEntry[ts.size()]);		
	}

	/**
	 *
	 * @param p_managers String, entries separated by TYPES_SEP, values of an entry by TYPE_VALS_SEP
	 * @return ManagerEntry[]
	 */
	private ManagerEntry[] parseManagers(String p_managers) {
		String[] entries = p_managers.split(TYPES_SEP);
		TreeSet ts = new TreeSet();
		for (String entry : entries) {
			String[] fields = entry.split(TYPE_VALS_SEP);
			// Same field swap as the other two-field parsers: for "2:B" the constructor gets ("B",
			// "2").
			ts.add(new ManagerEntry(this, fields[1], fields[0]));
		}
		return (ManagerEntry[]) ts.toArray(new ManagerEntry[ts.size()]);		
	}
	
	/**
	 *
	 * @param p_grps String, entries separated by TYPES_SEP, values of an entry by TYPE_VALS_SEP
	 * @return ContextGroupEntry[]
	 */
	private ContextGroupEntry[] parseContextGroups(String p_grps) {
		String[] entries = p_grps.split(TYPES_SEP);
		TreeSet ts = new TreeSet();
		for (String entry : entries) {
			String[] fields = entry.split(TYPE_VALS_SEP);
			// For "4:G" the constructor receives ("G", "4"). The second argument is whatever getId
			// later returns only if the entry class maps it that way, and sumContextGroupIds
			// parses that id as an int.
			ts.add(new ContextGroupEntry(this, fields[1], fields[0]));
		}
		return (ContextGroupEntry[]) ts.toArray(new ContextGroupEntry[ts.size()]);		
	}

	/**
	 *
	 * @param p_typs String, entries separated by TYPES_SEP, values of an entry by TYPE_VALS_SEP
	 * @return ActivationTypeEntry[]
	 */
	private ActivationTypeEntry[] parseActivationTypes(String p_typs) {
		String[] entries = p_typs.split(TYPES_SEP);
		TreeSet ts = new TreeSet();
		for (String entry : entries) {
			String[] fields = entry.split(TYPE_VALS_SEP);
			ts.add(new ActivationTypeEntry(this, fields[1], fields[0]));
		}
		return (ActivationTypeEntry[]) ts.toArray(new ActivationTypeEntry[ts.size()]);		
	}

	/**
	 * 
	 * @param p_stats String
	 * @return DefaultServerEntry[] sorted array
	 */
	private DefaultServerEntry[] parseActivationStatuses(String p_stats) {
		// Activation statuses are wrapped in DefaultServerEntry objects, so they sort by that
		// class's compareTo.
		String[] entries = p_stats.split(TYPES_SEP);
		TreeSet ts = new TreeSet();
		for (String entry : entries) {
			String[] fields = entry.split(TYPE_VALS_SEP);
			ts.add(new DefaultServerEntry(this, fields[1], fields[0]));
		}
		return (DefaultServerEntry[]) ts.toArray(new DefaultServerEntry[ts.size()]);		
	}

	/**
	 * 
	 * @param p_ctxts String
	 * @return AdminContextEntry[] sorted array
	 */
	private AdminContextEntry[] parseAdminContexts(String p_ctxts) {
		String[] entries = p_ctxts.split(TYPES_SEP);
		// order given by the entries' compareTo method.
		TreeSet ts = new TreeSet();
		for (String entry : entries) {
			String[] fields = entry.split(TYPE_VALS_SEP);
			ts.add(new AdminContextEntry(this, fields[1], fields[0]));
		}
		return (AdminContextEntry[]) ts.toArray(new AdminContextEntry[ts.size()]);		
	}	
	
	/**
	 * 
	 * @param p_types String, entries of three values each
	 * @return ConnectionTypeEntry[] sorted array.
	 */
	private ConnectionTypeEntry[] parseConnectionTypes(String p_types) {
		String[] entries = p_types.split(TYPES_SEP);
		TreeSet ts = new TreeSet();
		for (String entry : entries) {
			String[] fields = entry.split(TYPE_VALS_SEP);
			// Entries here need three fields, and they are rotated: "a:b:c" becomes the arguments
			// ("c", "a", "b"). An entry with fewer than three fields throws
			// ArrayIndexOutOfBoundsException.
			ts.add(new ConnectionTypeEntry(this, fields[2], fields[0], fields[1]));
		}
		return (ConnectionTypeEntry[]) ts.toArray(new ConnectionTypeEntry[ts.size()]);		
	}


	/**
	 *
	 * @param comp JComponent
	 * @param subcomp JComponent
	 * @param col int
	 * @param row int
	 * @param width int
	 * @param height int
	 */
	private static void addToGrid(JComponent comp, JComponent subcomp, int col, int row, int width, int height) {
		// Each cell is anchored to the top and stretched both ways with no insets, so rows of
		// different heights in the two columns still fill their cells; every call here uses a
		// width and height of 1.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = col;
		constraints.gridy = row;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 0);
		comp.add(subcomp, constraints);
	}

	final void showReminder() {
		// The ReminderPropertyListener is attached to the value returned by showInfoDialog, so it
		// reacts to property changes of that reminder dialog.
		owner.getTool().showInfoDialog(ResourceBundleRegistry.getString(toolId, "INFO_DIALOG_REMINDER")).addPropertyChangeListener(new ReminderPropertyListener(this));
	}

	/**
	 * Adds up the integer ids of the checked groups. For example, checked ids "1" and "4" give
	 * "5", and nothing checked gives "0". A non-numeric id throws NumberFormatException, and large
	 * sums wrap around as int.
	 */
	final String sumContextGroupIds() {
		List grps = contextGroupComboBox.getSelectedItems();
		int contextstatus = 0;
		for (Iterator i = grps.iterator(); i.hasNext();) {
			contextstatus += Integer.parseInt(((ContextGroupEntry)i.next()).getId());
		}
		return String.valueOf(contextstatus);
	}

	/**
	 * Same summing as sumContextGroupIds, applied to the checked managers; for example, ids "2"
	 * and "8" give "10".
	 */
	final String sumManagerIds() {
		List grps = managerComboBox.getSelectedItems();
		int managerstatus = 0;
		for (Iterator i = grps.iterator(); i.hasNext();) {
			managerstatus += Integer.parseInt(((ManagerEntry)i.next()).getId());
		}
		return String.valueOf(managerstatus);
	}

	final void close(){
		this.setVisible(false);
		// The owner is enabled again before toFront and dispose, so it can take focus back once
		// this dialog is released.
		owner.setEnabled(true);
		owner.toFront();
		this.dispose();
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}
