/*
 * Shows mail in a keyed table with a details pane and a column of box buttons, all laid out as
 * docking views. Incoming and outgoing mail maps get a To value, a row key, a Type value and a
 * Read flag. Each is added only if its key is new, and the count for its box is shown on the box
 * button. Box buttons filter the table on Type, and selecting a row fills the details pane. The
 * keys of read mails, the table settings and the docking layout are written out as records by
 * collectSettings and read back through setFrameData, then applied by setFrameDataSetting. Reply,
 * forward, details and save actions each mark the selected rows as read before passing them on.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.MailTypeFilter;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.FrameWindowKeys;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

import unnamed.ButtonBar;
import unnamed.MarketMemberKey;
import unnamed.DescriptorException;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.MarketMemberController;
import unnamed.TableLayoutCache;

public class MailPanel extends JPanel implements ItemListener, ListSelectionListener {
	private JScrollPane tableScroll;
	private ButtonBar jButtonBar;
	private ButtonGroup buttonGroup;
	private JPanel headerMessage;
	private JPanel messagePanel;
	private JTextArea messageTextArea;
	private GTable table;
	/**
	 * Static, so every MailPanel shares one descriptor, built by the first createTable call whose
	 * column lookup succeeds.
	 */
	private static TableDescriptor tableData;
	private JToggleButton inbox;
	private JToggleButton outbox;
	private JToggleButton announcebox;
	/**
	 * One filter instance is reused; itemStateChanged changes only its column and value before
	 * applying it again.
	 */
	private MailTypeFilter filter;
	private ViewMap viewMap;
	/**
	 * Number of rows added by onOutgoingMail, shown on the outbox button; removeOutgoingMail
	 * lowers it.
	 */
	private int outCount = 0;
	private RootWindow rootWindow;
	/**
	 * Used both as the property name inside each read-keys record and as the prefix of those
	 * records' item names, which is how setFrameData sends them to loadReadIds.
	 */
	private static final String F_MAILIDs = "QIDs";

	private MailActionHandler gMailPanelListener;

	/**
	 * Counts the rows added for each box since the panel was built, not unread rows; they are
	 * shown in red on the box buttons.
	 */
	private int announcementsCount;
	private int inCount;
	private JLabel dateLabel;
	private JLabel subjectLabel;
	private JLabel fromLabel;
	private JLabel dateLabelValue;
	private JLabel subjectLabelValue;
	private JLabel fromLabelValue;
	private JLabel toLabel;
	private JLabel toLabelValue;
	private int sentCount;
	private JToggleButton sentbox;

	public MailPanel(MailActionHandler gMailPanelListener) {
		this.gMailPanelListener = gMailPanelListener;
		init();
	}

	/**
	 * The build order matters. tableScroll and messagePanel must exist before the views that wrap
	 * them are made. createButtonBar must run after createTable, because it selects the inbox
	 * button, which fires itemStateChanged and uses the table.
	 */
	private void init() {
		setLayout(new BorderLayout());
		viewMap = new ViewMap();
		filter = new MailTypeFilter();

		createPopupMenu();

		createMessagePanel();
		createTable();
		createButtonBar();

		View actionPositionView = DockingUtils.createView("Messages", null, tableScroll);
		// The current view count is used as each view's id, so the three views get ids 0, 1 and 2
		// in the order they are added.
		viewMap.addView(viewMap.getViewCount(), actionPositionView);
		View message = DockingUtils.createView("Details", null, messagePanel);
		viewMap.addView(viewMap.getViewCount(), message);
		JScrollPane scrollPane = new JScrollPane(jButtonBar);
		View buttons = DockingUtils.createView(" ", null, scrollPane);
		// The button bar view cannot be closed, so the box switch buttons stay reachable.
		DockingUtils.setCloseEnabled(buttons, false);
		viewMap.addView(viewMap.getViewCount(), buttons);

		rootWindow = DockingUtils.createRootWindow(viewMap, true);
		DockingUtils.configureRootWindow(rootWindow);
		// ..Create split windows
		SplitWindow rightSplitWindow = DockingUtils.createSplitWindow(false, 0.65f, actionPositionView,
				message);
		// The outer split puts the button bar beside an inner split that holds the Messages and
		// Details views.
		SplitWindow splitWindow = DockingUtils.createSplitWindow(true, 0.15f, buttons,
				rightSplitWindow);
		// ..Set root window's window
		DockingUtils.setWindow(rootWindow, splitWindow);

		add(rootWindow, BorderLayout.CENTER);
	}

	private void createPopupMenu() {
		popup = new JPopupMenu();
		ordersPopup_Reply = new JMenuItem("Reply");
		ordersPopup_Reply.addActionListener(new FirstCommandListener(this));
		popup.add(ordersPopup_Reply);
		popup.addSeparator();
		ordersPopup_Forward = new JMenuItem("Forward");
		ordersPopup_Forward.addActionListener(new SecondCommandListener(this));
		popup.add(ordersPopup_Forward);
		popup.addSeparator();
	}

	/**
	 * Selected view rows are turned into row keys, because the view index changes with the active
	 * filter. Each row gets Read set to "Y" and its key recorded before its map is passed to the
	 * handler. If setting Read fails, the error is printed and the row is still recorded and
	 * passed on.
	 */
	public void onReplyAction() {
		int[] rowsIDs = table.getSelectedRows();
		RowController3 rowController = table.getRowController();
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		for (int k = 0; k < rowsIDs.length; k++) {
			String key = (String) rowController.convertRowViewToRowKey(rowsIDs[k]);
			try {
				model.setValueAt("Y", key, "Read");
			} catch (TableException te) {
				te.printStackTrace();
			}
			markAsRead(key);
			Map row = model.getRow(key);
			gMailPanelListener.replyMail(row);
		}
	}

	public void onForwardAction() {
		int[] rowsIDs = table.getSelectedRows();
		RowController3 rowController = table.getRowController();
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		for (int k = 0; k < rowsIDs.length; k++) {
			String key = (String) rowController.convertRowViewToRowKey(rowsIDs[k]);
			try {
				model.setValueAt("Y", key, "Read");
			} catch (TableException te) {
				te.printStackTrace();
			}
			markAsRead(key);
			Map row = model.getRow(key);
			gMailPanelListener.forwardMail(row);
		}
	}

	/**
	 * If the cached column layout cannot be loaded, the method returns before any table or scroll
	 * pane is made. Otherwise the selection allows one contiguous range. Selection changes drive
	 * the details pane, mouse events go to the popup listener, and model events go to
	 * TableRowHandler.
	 */
	private void createTable() {
		if (tableData == null) {
			List columns = null;
			try {
				columns = TableLayoutCache.getCachedColumns(TableLayoutCache.MAIL);
			} catch (DescriptorException ex) {
				return;
			}
			tableData = TableFactory.createDescriptor(columns);
		}
		table = TableFactory.createTable(tableData, MailConstants.mailKey, true, null,
				null, true);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		table.setShowGrid(false);
		KeyedTableModel model = (KeyedTableModel) table.getModel();

		table.getSelectionModel().addListSelectionListener(this);

		TablePopupListener popupListener = new TablePopupListener(this);
		table.addMouseListener(popupListener);

		table.addGTableModelListener(new TableRowHandler(this));
		// These columns are added to the model beyond the descriptor's own. Type carries the box
		// filter value and Read carries the read flag used for row fonts and for saving read keys.
		List visibleColumns = new ArrayList();
		visibleColumns.add( "To" );
		visibleColumns.add( "MemberCode" );// From
		visibleColumns.add( "MailExpiryDate" );
		visibleColumns.add( "MailType" );
		visibleColumns.add( "AddresseeType" );
		visibleColumns.add( "AddresseeMemberProfile" );
		visibleColumns.add( "AddresseeMemberCode" );
		visibleColumns.add( "MailText" );
		visibleColumns.add( "Type" );
		visibleColumns.add( "Read" );

		model.addColumns( visibleColumns );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
		tableScroll = new JScrollPane( table );

	}

	/**
	 * Package-private, unlike its menu items, so the popup listener classes in this package can
	 * reach it.
	 */
	JPopupMenu popup;
	private JMenuItem ordersPopup_Reply;
	private JMenuItem ordersPopup_Forward;

	/**
	 * Works like onReplyAction, but passes each marked row to showSent.
	 */
	final void onDetailsAction() {
		int[] rowsIDs = table.getSelectedRows();
		RowController3 rowController = table.getRowController();
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		for (int k = 0; k < rowsIDs.length; k++) {
			String key = (String) rowController.convertRowViewToRowKey(rowsIDs[k]);
			try {
				model.setValueAt("Y", key, "Read");
			} catch (TableException te) {
				te.printStackTrace();
			}
			markAsRead(key);
			Map row = model.getRow(key);
			gMailPanelListener.showSent(row);
		}
	}

	/**
	 * Linear search on a list; the check keeps each key in readMails only once, whether it comes
	 * from an action or from loadReadIds.
	 */
	private void markAsRead(String key) {
		if (!readMails.contains(key)){
			readMails.add(key);
		}
	}

	/**
	 * For each row key in the event, a Read value of null or "N" sets a bold form of the table
	 * font, and "Y" sets the plain table font. Any other value leaves the row font unchanged.
	 */
	final void applyRowFonts(GTableModelEvent evm) {
		// unread rows are shown in bold
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		List rowKeys = evm.getRowKeys();
		for (int i = 0; i < rowKeys.size(); i++) {
			Object key  = rowKeys.get(i);
			String read = (String) model.getValueAt(key, "Read");
			if( read == null || read.equals("N")) {
				table.setRowFont(key, table.getFont().deriveFont(Font.BOLD));
			} else if( read.equals("Y")) {
				table.setRowFont(key, table.getFont());
			}
		}
	}

	private void createMessagePanel() {
		messagePanel = new JPanel();
		messagePanel.setLayout(new BorderLayout());

		headerMessage = new JPanel();
		// Three rows: From and To together, then Date, then Subject. refreshMessageDetails fills
		// the value labels.
		headerMessage.setLayout(new GridLayout(3, 0));

		// A single FlowLayout instance is shared by all the header panels.
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 5, 2);

		JPanel fromPanel = new JPanel(flowLayout);
		fromLabel = new JLabel("From: ");
		fromLabelValue = new JLabel();
		fromLabel.setFont(fromLabel.getFont().deriveFont(Font.BOLD));
		JPanel fromLabelPanel = new JPanel();
		fromLabelPanel.setLayout(flowLayout);
		fromLabelPanel.add(fromLabel);
		fromLabelPanel.add(fromLabelValue);
		fromPanel.add(fromLabelPanel);

		toLabel = new JLabel("To: ");
		toLabelValue = new JLabel();
		toLabel.setFont(toLabel.getFont().deriveFont(Font.BOLD));
		JPanel toLabelPanel = new JPanel();
		toLabelPanel.setLayout(flowLayout);
		toLabelPanel.add(toLabel);
		toLabelPanel.add(toLabelValue);
		fromPanel.add(toLabelPanel);


		headerMessage.add(fromPanel);

		JPanel dateHeaderPanel = new JPanel(flowLayout);
		dateLabel = new JLabel("Date: ");
		dateLabel.setFont(dateLabel.getFont().deriveFont(Font.BOLD));
		dateLabelValue = new JLabel();
		JPanel dateLabelPanel = new JPanel();
		dateLabelPanel.setLayout(flowLayout);
		dateLabelPanel.add(dateLabel);
		dateLabelPanel.add(dateLabelValue);

		dateHeaderPanel.add(dateLabelPanel);
		headerMessage.add(dateHeaderPanel);

		JPanel subjectPanel = new JPanel(flowLayout);
		subjectLabel = new JLabel("Subject: ");
		subjectLabelValue = new JLabel();
		subjectLabel.setFont(subjectLabel.getFont().deriveFont(Font.BOLD));
		JPanel subjectHeaderPanel = new JPanel();
		subjectHeaderPanel.setLayout(flowLayout);
		subjectHeaderPanel.add(subjectLabel);
		subjectHeaderPanel.add(subjectLabelValue);

		subjectPanel.add(subjectHeaderPanel);
		headerMessage.add(subjectPanel);

		messagePanel.add(headerMessage, BorderLayout.NORTH);

		messageTextArea = new JTextArea();
		messageTextArea.setFont(messageTextArea.getFont().deriveFont(18f));
		// Read-only display of the selected mail's text, at an 18 point font.
		messageTextArea.setEditable(false);

		JScrollPane messagePanelScroll = new JScrollPane(messageTextArea);
		messagePanel.add(messagePanelScroll, BorderLayout.CENTER);

	}

	private void createButtonBar() {
		// The ButtonGroup keeps one box selected at a time. Choosing another button deselects the
		// old one and selects the new one, so each switch fires two item events.
		buttonGroup = new ButtonGroup();
		jButtonBar = new ButtonBar();
		jButtonBar.setOrientation(JToolBar.VERTICAL);
		inbox = new JToggleButton(MailTool.txt_inbox);
		// The 13 point font is derived once from the inbox button and shared by all four buttons.
		Font font = inbox.getFont().deriveFont(13.0f);
		inbox.setFont(font);
		inbox.addItemListener(this);
		inbox.setIcon(MailTool.icon_inbox);
		buttonGroup.add(inbox);
		jButtonBar.add(inbox);

		outbox = new JToggleButton(MailTool.txt_outbox);
		outbox.setFont(font);
		outbox.addItemListener(this);
		outbox.setIcon(MailTool.icon_outbox);
		buttonGroup.add(outbox);
		jButtonBar.add(outbox);

		sentbox = new JToggleButton(MailTool.txt_sentbox);
		sentbox.setFont(font);
		sentbox.addItemListener(this);
		sentbox.setIcon(MailTool.icon_sentbox);
		buttonGroup.add(sentbox);
		jButtonBar.add(sentbox);


		announcebox = new JToggleButton(MailTool.txt_announc);
		announcebox.setFont(font);
		announcebox.addItemListener(this);
		announcebox.setIcon(MailTool.icon_announc);
		buttonGroup.add(announcebox);
		jButtonBar.add(announcebox);

		// This fires itemStateChanged for the inbox, so the table starts filtered to Type "In".
		inbox.setSelected(true);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only the SELECTED event is acted on; the DESELECTED event from the previous button is
		// ignored. The old filter is cleared, then the shared filter is set to the chosen box's
		// Type value and applied.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			table.applyFilter(null);
			Object source = e.getSource();
			String val = null;
			String column = "Type";

			if (source.equals(inbox)) {
				val = "In";
			} else if (source.equals(outbox)) {
				val = "Out";
			} else if (source.equals(announcebox)) {
				val = "Ann";
			} else if (source.equals(sentbox)) {
				val = "Sent";
			}

			filter.setColumnName(column);
			filter.setValue(val);
			table.applyFilter(new TableFilter[] { filter });
		}
	}

	/**
	 * Changes the caller's map in place. An AddresseeType of "0" sets To to the all-members label,
	 * "2" to MemberCode, and "3" to the name of the matching profile if one is found; other values
	 * leave To as given. The row key is read from the map rather than built here. A row is added,
	 * with Type "Out" and Read "Y", only when its key is not yet in the model.
	 */
	public void onOutgoingMail(Map mailData) {
		String addresseeTypeText = (String) mailData.get("AddresseeType");
		if (addresseeTypeText == null || addresseeTypeText.length() == 0) {
			gMailPanelListener.log(Level.SEVERE, "GMailPanel::mailReceived. Missing field AddresseeType. Data -> " + mailData);
			return;
		}
		if (addresseeTypeText.equals("0")) {
			mailData.put("To", MailConstants.allMembersLabel);
		} else if (addresseeTypeText.equals("2")) {
			mailData.put("To", mailData.get("MemberCode"));
		} else if (addresseeTypeText.equals("3")) {
			AddresseeType addresseeType = AddresseeType
					.findById((String) mailData
							.get("AddresseeMemberProfile"));
			if (addresseeType != null) {
				mailData.put("To", addresseeType.getName());
			}
		}

		String traderName = (String) mailData.get("TraderName");
		if (traderName == null || traderName.length() == 0) {
			gMailPanelListener.log(Level.SEVERE, "GMailPanel::mailReceived. Missing field TraderName. Data -> " + mailData);
			return;
		}

		// TraderName/MailDate Time
		String mailKey = (String) mailData.get(MailConstants.mailKey);

		mailData.put("Type", "Out");

		KeyedTableModel model = (KeyedTableModel) table.getModel();
		try {

			if (model.getRowByKey(mailKey) == -1) {
				mailData.put("Read", "Y");
				model.addRow(mailData);
				outCount++;
				StringBuilder builder = new StringBuilder();
				builder.append("<html>");
				builder.append(MailTool.txt_outbox);
				// With outCount 3, the label becomes "<html>" plus the outbox text plus "<FONT
				// COLOR=RED> (3)</FONT>", shown as the name followed by a red "(3)".
				builder.append("<FONT COLOR=RED>").append(" (").append(outCount).append(')').append("</FONT>");
				outbox.setText(builder.toString());
			}

		} catch (TableException te) {
			te.printStackTrace();
		}
	}

	/**
	 * Changes the caller's map in place. A missing or empty MailType, MemberCode, TraderName,
	 * UPDATE_DATE_TIME or AddresseeType logs a severe message and drops the mail. Unlike
	 * onOutgoingMail, an AddresseeType other than "0", "2" or "3" falls back to the all-members
	 * label.
	 */
	public void onMailReceived(String tmid, Map mailData) {
		String mailTypeText = (String) mailData.get("MailType");
		if (mailTypeText == null || mailTypeText.length() == 0) {
			gMailPanelListener.log(Level.SEVERE, "GMailPanel::mailReceived. Missing field MailType. Data -> " + mailData);
			return;
		}
		String sender = (String) mailData.get("MemberCode");
		if (sender == null || sender.length() == 0) {
			gMailPanelListener.log(Level.SEVERE, "GMailPanel::mailReceived. Missing field MemberCode. Data -> " + mailData);
			return;
		}
		String traderName = (String) mailData.get("TraderName");
		if (traderName == null || traderName.length() == 0) {
			gMailPanelListener.log(Level.SEVERE, "GMailPanel::mailReceived. Missing field TraderName. Data -> " + mailData);
			return;
		}
		String mailDate = (String) mailData.get("UPDATE_DATE_TIME");
		if (mailDate == null || mailDate.length() == 0) {
			gMailPanelListener.log(Level.SEVERE, "GMailPanel::mailReceived. Missing field MailDateTime. Data -> " + mailData);
			return;
		}
		String addresseeTypeText = (String) mailData.get("AddresseeType");
		if (addresseeTypeText == null || addresseeTypeText.length() == 0) {
			gMailPanelListener.log(Level.SEVERE, "GMailPanel::mailReceived. Missing field AddresseeType. Data -> " + mailData);
			return;
		}
		if (addresseeTypeText.equals("0")) {
			mailData.put("To", MailConstants.allMembersLabel);
		} else if (addresseeTypeText.equals("2")) {
			mailData.put("To", mailData.get("AddresseeMemberCode"));
		} else if (addresseeTypeText.equals("3")) {
			AddresseeType addresseeType = AddresseeType	.findById((String) mailData
					.get("AddresseeMemberProfile"));
			if (addresseeType != null) {
				mailData.put("To", addresseeType.getName());
			}
		} else {
			mailData.put("To", MailConstants.allMembersLabel);
		}

		// Mail KEY.
		String mailKey = traderName + '\\' + mailDate;
		mailData.put(MailConstants.mailKey, mailKey);

		// MailType "1" makes an announcement. Otherwise the mail counts as sent when the own
		// member for tmid exists and its code equals the sender's MemberCode, and as incoming in
		// every other case.
		if (mailTypeText.equals("1")) {
			mailData.put("Type", "Ann");
		} else {
			MarketMemberKey myMember = MarketMemberController.getOwnMember(tmid);
			if( myMember != null && myMember.getMemberCode().equals(sender)){
				mailData.put("Type", "Sent");
			}else{
				mailData.put("Type", "In");
			}
		}

		KeyedTableModel model = (KeyedTableModel) table.getModel();
		try {
			if (model.getRowByKey(mailKey) == -1) {
				String type = (String) mailData.get("Type");
				boolean isAnnouncement = type.equals("Ann");
				boolean isInMail = type.equals("In");
				if( !isAnnouncement && !isInMail ){
					// sent mail is always marked as read
					mailData.put("Read", "Y");
				} else {
					// readMails may hold this key from loadReadIds or an earlier action, so a mail
					// already read comes back as read when it arrives again.
					if( readMails.contains(mailKey) ){
						mailData.put("Read", "Y");
					} else {
						mailData.put("Read", "N");
					}
				}
				model.addRow(mailData);
				// Only the counter and button label of the box the row went to change; the other
				// two labels keep their text.
				if (isAnnouncement) {
					announcementsCount++;
					StringBuilder builder = new StringBuilder();
					builder.append("<html>");
					builder.append(MailTool.txt_announc);
					builder.append("<FONT COLOR=RED>").append(" (").append(announcementsCount).append(')').append("</FONT>");
					announcebox.setText(builder.toString());
				} else if (isInMail) {
					inCount++;
					StringBuilder builder = new StringBuilder();
					builder.append("<html>");
					builder.append(MailTool.txt_inbox);
					builder.append("<FONT COLOR=RED>").append(" (").append(inCount).append(')').append("</FONT>");
					inbox.setText(builder.toString());				}else{
						sentCount++;
						StringBuilder builder = new StringBuilder();
						builder.append("<html>");
						builder.append(MailTool.txt_sentbox);
						builder.append("<FONT COLOR=RED>").append(" (").append(sentCount).append(')').append("</FONT>");
						sentbox.setText(builder.toString());
				}
			}

		} catch (TableException te) {
			te.printStackTrace();
		}

	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Skips events fired while a selection is still being dragged, so the details pane is
		// refreshed once per finished change.
		if (e.getValueIsAdjusting()) {
			return;

		}
		refreshMessageDetails();
	}

	/**
	 * All five detail fields are cleared when nothing is selected or the view row has no key.
	 * Otherwise MailText, UPDATE_DATE_TIME, MailSubject, TraderName and To are read by row key and
	 * shown.
	 */
	private void refreshMessageDetails() {
		int row = table.getSelectedRow();
		if (row == -1) {
			messageTextArea.setText("");
			dateLabelValue.setText("");
			subjectLabelValue.setText("");
			toLabelValue.setText("");
			fromLabelValue.setText("");
		} else {
			//convert the viewRow in a rowkey, which is the unique identifier for a row.
			Object rowKey = table.getRowController().convertRowViewToRowKey(row);
			if( rowKey == null ){
				messageTextArea.setText("");
				dateLabelValue.setText("");
				subjectLabelValue.setText("");
				toLabelValue.setText("");
				fromLabelValue.setText("");
			} else {
				KeyedTableModel model = (KeyedTableModel) table.getModel();
				messageTextArea.setText((String) model.getValueAt(rowKey, "MailText"));
				dateLabelValue.setText((String) model.getValueAt(rowKey, "UPDATE_DATE_TIME"));
				subjectLabelValue.setText((String) model.getValueAt(rowKey, "MailSubject"));
				fromLabelValue.setText((String) model.getValueAt(rowKey, "TraderName"));
				toLabelValue.setText((String) model.getValueAt(rowKey, "To"));
			}
		}
	}

	/**
	 * After removal, the outbox label shows the count in red while it is above zero. At zero or
	 * below it falls back to the plain outbox text.
	 */
	public void removeOutgoingMail(String mailKey) {
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		model.removeRow(mailKey);
		outCount--;
		if( outCount > 0 ){
			StringBuilder builder = new StringBuilder();
			builder.append("<html>");
			builder.append(MailTool.txt_outbox);
			builder.append("<FONT COLOR=RED>").append(" (").append(outCount).append(')').append("</FONT>");
			outbox.setText(builder.toString());
		}else{
			outbox.setText(MailTool.txt_outbox);
		}
	}

	/**
	 * DOCKING and TABLE are the item name prefixes that collectDockingState and collectTableState
	 * write and setFrameData matches with startsWith.
	 */
	public String DOCKING = "DOCK";
	private String TABLE = "TBL";
	/**
	 * Both lists gather saved chunks between setFrameData calls and setFrameDataSetting, which
	 * applies them and then drops them.
	 */
	private ArrayList tableDataSaved;
	private ArrayList listOfRootWindowSavedData;

	/**
	 * Writes one record per layout string from saveLayout, with the item name "DOCK_" plus its
	 * index. The field names here are literal strings rather than FrameWindowKeys values.
	 */
	public void collectDockingState(String tmid, long frameNo, List out) {
		List stateData = DockingUtils.saveLayout(rootWindow);
		int size = stateData.size();
		for (int k = 0; k < size; k++) {
			StringBuffer stateBuffer = new StringBuffer();
			stateBuffer.append("userName=").append(tmid).append(
					Constants.FIELD_SEPARATOR);
			stateBuffer.append("wndID=").append(
					frameNo).append(Constants.FIELD_SEPARATOR);
			stateBuffer.append("item=").append(
					DOCKING).append('_').append(k).append(Constants.FIELD_SEPARATOR);
			stateBuffer.append("data=").append(
					(String) stateData.get(k)).append(Constants.FIELD_SEPARATOR);

			out.add(stateBuffer);
		}
	}

	/**
	 * Splits the table settings into strings and writes one record each, with item names "TBL0",
	 * "TBL1" and so on.
	 */
	public void collectTableState(String tmid, long frameNo, List out) {
		List tableSettingsAsText = DockingWindowsUtils.splitSettings(table.getGTableSettings());
		int amount = tableSettingsAsText.size();
		for (int k = 0; k < amount; k++) {
			StringBuffer stateBuffer = new StringBuffer();
			stateBuffer.append(FrameWindowKeys.FW_USER).append(Constants.VALUE_SEPARATOR).append(tmid).append(
					Constants.FIELD_SEPARATOR);
			stateBuffer.append(FrameWindowKeys.FW_FRAME_NAME).append(Constants.VALUE_SEPARATOR).append(
					frameNo).append(Constants.FIELD_SEPARATOR);
			stateBuffer.append(FrameWindowKeys.FW_FRAME_ITEM).append(Constants.VALUE_SEPARATOR).append(
					TABLE).append(k).append(Constants.FIELD_SEPARATOR);
			stateBuffer.append(FrameWindowKeys.FW_FRAME_DATA).append(Constants.VALUE_SEPARATOR).append(
					(String) tableSettingsAsText.get(k)).append(Constants.FIELD_SEPARATOR);

			out.add(stateBuffer);
		}
	}

	/**
	 * Routes a record by the prefix of its item name. TBL and DOCK chunks are stored in arrival
	 * order, so they must come in the order they were saved. QIDs chunks are parsed at once into
	 * readMails. Names with no known prefix are ignored.
	 */
	public void setFrameData(String property, String propertyValue) {
		if (property.startsWith(TABLE)) {
			if (tableDataSaved == null)
				tableDataSaved = new ArrayList();
			tableDataSaved.add(propertyValue);
		} else if (property.startsWith(DOCKING)) {
			if (listOfRootWindowSavedData == null)
				listOfRootWindowSavedData = new ArrayList();
			listOfRootWindowSavedData.add(propertyValue);
		} else if (property.startsWith(F_MAILIDs)) {
			loadReadIds(propertyValue);
		}
	}


	/**
	 * Reads the QIDs property out of one saved chunk, splits it on the list separator, and marks
	 * each key as read. An empty or missing property does nothing.
	 */
	protected void loadReadIds(String data) {
		String idsByQSAsString = PropertyParser.parse(data, Constants.PROPERTY_ASSIGN,
				Constants.PROPERTY_END).getProperty(F_MAILIDs);
		if( idsByQSAsString == null || idsByQSAsString.length() == 0 ){
			return;
		}
		List ids = PropertyParser.split(idsByQSAsString, Constants.LIST_SEPARATOR);
		for( int k=0;k<ids.size(); k++){
			markAsRead( (String) ids.get(k ));
		}
	}

	/**
	 * Must be called after every setFrameData call for a frame. It joins the table chunks back
	 * into one settings string and applies it if the string is not empty, then restores the
	 * docking layout. Both lists are set to null, so a second call does nothing until new data
	 * arrives.
	 */
	public void setFrameDataSetting() {
		if (tableDataSaved != null && !tableDataSaved.isEmpty()) {
			Object transformedAgainSettings = DockingWindowsUtils
					.joinSettings(tableDataSaved);
			if (transformedAgainSettings != null
					&& transformedAgainSettings.toString().length() != 0) {
				table.setGTableSettings(transformedAgainSettings.toString());
			}
			tableDataSaved.clear();
			tableDataSaved = null;
		}
		if (listOfRootWindowSavedData != null
				&& !listOfRootWindowSavedData.isEmpty()) {
			DockingUtils.restoreLayout(rootWindow,
					listOfRootWindowSavedData);
			listOfRootWindowSavedData.clear();
			listOfRootWindowSavedData = null;
		}
	}

	/**
	 * Records go into out in this order: table, then docking, then read keys. Each then gets a
	 * tail marker: "-1" for a lone record, "1" for the first, "2" for middle ones and "0" for the
	 * last. With three records the markers are 1, 2 and 0. Every entry in out, including any
	 * already there, must be a StringBuffer.
	 */
	public String[] collectSettings(List out, String tmid, long frameNo) {
		collectTableState(tmid, frameNo, out);
		collectDockingState(tmid, frameNo, out);
		collectReadIds( tmid, frameNo, out );

		String settings[] = new String[out.size()];
		// ..Update the tail
		for (int k = 0; k < out.size(); k++) {
			StringBuffer sp = (StringBuffer) out.get(k);
			if (k == 0) {
				if (out.size() == 1) {
					sp.append(FrameWindowKeys.FW_FRAME_TAIL).append(Constants.VALUE_SEPARATOR).append("-1").append(Constants.FIELD_SEPARATOR);
				} else {
					sp.append(FrameWindowKeys.FW_FRAME_TAIL).append(Constants.VALUE_SEPARATOR).append('1').append(Constants.FIELD_SEPARATOR);
				}
			} else if (k == out.size() - 1) {
				sp.append(FrameWindowKeys.FW_FRAME_TAIL).append(Constants.VALUE_SEPARATOR).append('0').append(Constants.FIELD_SEPARATOR);
			} else {
				sp.append(FrameWindowKeys.FW_FRAME_TAIL).append(Constants.VALUE_SEPARATOR).append('2').append(Constants.FIELD_SEPARATOR);
			}
			settings[k] = sp.toString();

		}
		return settings;
	}

	/**
	 * Keys of mails marked as read by an action or loaded from saved settings. onMailReceived uses
	 * it to set Read, and collectReadIds saves it.
	 */
	private List readMails = new ArrayList();

	/**
	 * Saves the keys in readMails, from every box, as QIDs entries, skipping rows marked "N". These are
	 * read back through setFrameData and loadReadIds, so a mail that arrives again later is shown
	 * as read.
	 */
	private void collectReadIds(String tmid, long frameNo, List out) {
		int rowNo = readMails.size();
		// When a key pushes a chunk past 10000 characters, that chunk is closed and a new one is
		// started, so a chunk can exceed the limit by at most one key and its separator.
		int maxBufferSize = 10000;
		List ids = new ArrayList();

		StringBuffer stateBuffer = new StringBuffer(F_MAILIDs).append(Constants.PROPERTY_ASSIGN);

		RowController3 rowController = table.getRowController();
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		// The loop walks readMails, so read mails of every box are saved, whether or not the
		// current filter shows them.
		for( int k=0; k < rowNo; k++ ){
			String rowKey = (String) readMails.get(k);
			String read = (String) model.getValueAt(rowKey, "Read");
			if( "N".equals(read))continue;
			stateBuffer = stateBuffer.append(rowKey).append(Constants.LIST_SEPARATOR);
			// split the read ids into chunks of bounded length
			if( stateBuffer.length() > maxBufferSize ){
				ids.add(new StringBuffer(stateBuffer).append(Constants.PROPERTY_END).toString());
				stateBuffer = new StringBuffer(F_MAILIDs).append(Constants.PROPERTY_ASSIGN);
			}
		}
		// The last partial chunk is added when it ends with the list separator, which is the case
		// after a key has been appended since the last flush.
		if( stateBuffer.length() > 0 && stateBuffer.toString().endsWith(String.valueOf(Constants.LIST_SEPARATOR))){
			ids.add(new StringBuffer(stateBuffer).append(Constants.PROPERTY_END).toString());
		}

		for (int i = 0; i < ids.size(); i++) {
			StringBuffer tmid_propKey = new StringBuffer();
			tmid_propKey.append(FrameWindowKeys.FW_USER).append(Constants.VALUE_SEPARATOR).append(tmid).append(Constants.FIELD_SEPARATOR);
			tmid_propKey.append(FrameWindowKeys.FW_FRAME_NAME).append(Constants.VALUE_SEPARATOR).append(frameNo).append(Constants.FIELD_SEPARATOR);
			// Items are named QIDs0, QIDs1 and so on. They all start with F_MAILIDs, so
			// setFrameData sends each one to loadReadIds.
			tmid_propKey.append(FrameWindowKeys.FW_FRAME_ITEM).append(Constants.VALUE_SEPARATOR).append(F_MAILIDs).append(i).append(Constants.FIELD_SEPARATOR);
			tmid_propKey.append(FrameWindowKeys.FW_FRAME_DATA).append(Constants.VALUE_SEPARATOR).append(ids.get(i)).append(Constants.FIELD_SEPARATOR);

			out.add(tmid_propKey);
		}

	}


	/**
	 * Marks the selected mails as read and saves each of them to a file.
	 */
	public void onSaveAction() {
		// A file dialog is opened once for each selected row, in selection order.
		int[] rowsIDs = table.getSelectedRows();
		RowController3 rowController = table.getRowController();
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		for (int k = 0; k < rowsIDs.length; k++) {
			String key = (String) rowController.convertRowViewToRowKey(rowsIDs[k]);
			try {
				model.setValueAt("Y", key, "Read");
			} catch (TableException te) {
				te.printStackTrace();
			}
			markAsRead(key);
			saveMailToFile(model.getRow(key));
		}
	}

	/**
	 * A null selection or a directory ends the save without writing. For an existing file, any
	 * answer other than the first option ("Yes"), including closing the dialog, cancels the save.
	 * The file holds From as MemberCode followed by TraderName in parentheses, then To, Subject,
	 * Date and Message, one per line, separated by tabs. Write errors are shown in an error
	 * dialog.
	 */
	private void saveMailToFile(Map row) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new MailFileFilter(this));
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		if (chooser.showDialog(this, null) == JFileChooser.APPROVE_OPTION) {
			File selected = chooser.getSelectedFile();
			if (selected == null || selected.isDirectory()) {
				return;
			}
			String absolutePath = chooser.getSelectedFile().getAbsolutePath();
			File file = new File(absolutePath);
			if (file.exists()) {
				Object[] options = { "Yes", "No" };
				int answer = JOptionPane.showOptionDialog( null,
											"The file " + absolutePath + " already exists. Do you want to overwrite it?",
											"Save",
											JOptionPane.YES_NO_OPTION,
											JOptionPane.QUESTION_MESSAGE,
											null, options, options[0]);
				if (answer != 0)
					return;
			}
			FileWriter tableFile = null;
			try {
				tableFile = new FileWriter(absolutePath);
				StringBuilder builder = new StringBuilder();
				builder.append("From:").append('\t').append('\t').append(
						row.get("MemberCode")).append(" - ("+row.get("TraderName")+")\n");
				builder.append("To:").append('\t').append('\t').append(
						row.get("To") ).append('\n');
				builder.append("Subject:").append('\t').append(
						row.get("MailSubject")).append('\n');
				builder.append("Date:").append('\t').append('\t').append(
						row.get("UPDATE_DATE_TIME")).append('\n');
				builder.append("Message:").append('\t').append(
						row.get("MailText")).append('\n');
				tableFile.write(builder.toString());
				tableFile.close();
			} catch (IOException io) {
				JOptionPane.showMessageDialog(this, "The file " + absolutePath + " could not be saved: "
						+ io.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
			} finally {
				if (tableFile != null) {
					try {
						tableFile.close();
					} catch (IOException ce) {
					}
				}
			}
		}

	}

	/**
	 * Has an empty body, so calling it leaves the panel unchanged.
	 */
	public void onEmpty() {
	}
}
