/*
 * Builds a Swing form for entering a trade report, or a template of one, and passes the collected
 * values to a TransactionInputListener. The constructor creates every field, registers each in a
 * map keyed by field name, fills the fields from an optional input map through
 * FieldCodeMapper.toDisplayValue, and binds the Escape and Enter keys. The Ok and Enter paths lead
 * to handleOk, which saves a template or submits a trade; both read the same key-to-component map
 * back through FieldCodeMapper.escapeValue. The SecurityIDSource selection drives
 * updateExchangeFields, which enables or disables the exchange-related fields and keeps their last
 * values. destroy releases the panel's parts, so it has to be the last call made on an instance.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DefaultMatchStrategy;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The constructor builds the whole form, so the panel is ready once `new` returns; the helper
 * action and listener classes receive this panel and call back into its package-private methods,
 * such as handleOk, notifyCancel, updateExchangeFields and the two popup toggles.
 */
public class TradeReportPanel extends JPanel {
	// Begin fields
	private LimitedTextField jTextField_Account;

	private MatchingComboBox jComboBox_AcctIDSource;

	private JTextField jTextField_TradeDate;

	private TimeField jTextField_TransactTime;

	private MatchingComboBox jcomboBox_TimezoneOffset;

	private MatchingComboBox jComboBox_Side;

	private MatchingComboBox jComboBox_OrderCapacity;

	private LimitedTextField jTextField_SecurityID;

	private MatchingComboBox jComboBox_SecurityIDSource;

	private TPFormattedTextField jTextField_LastPx;

	/**
	 * Package-private, unlike most fields, so code outside this class in the same package can
	 * reach the currency combo directly.
	 */
	EditableComboBox jComboBox_Currency;

	private TPFormattedTextField jTextField_LastQty;

	private LimitedTextField jTextField_PartyID;

	private MatchingComboBox jComboBox_PartyIDSource;

	private LimitedTextField jTextField_LastMkt;

	private LimitedTextField jTextField_ExecID;

	private MatchingComboBox jComboBox_TradeReportTransType;

	private JButton jButton_Cancel;

	private JButton jButton_Ok;

	private JButton jButton_SaveAsTamplate;

	private JLabel jLabel_Account;

	private JLabel jLabel_AcctIDSource;

	private JLabel jLabel_TradeDate;

	private JLabel jLabel_Currency;

	private JLabel jLabel_ExecID;

	private JLabel jLabel_LastMkt;

	private JLabel jLabel_LastPx;

	private JLabel jLabel_LastQty;

	private JLabel jLabel_OrderCapacity;

	private JLabel jLabel_PartyID;

	private JLabel jLabel_PartyIDSource;

	private JLabel jLabel_SecurityID;

	private JLabel jLabel_SecurityIDSource;

	private JLabel jLabel_Side;

	private JLabel jLabel_TimezoneOffset;

	private JLabel jLabel_TradeReportTransType;

	private JLabel jLabel_TransactTime;

	private JPanel jPanel_Button;

	private JPanel jPanel_Account;

	private JPanel jPanel_AcctIDSource;

	private JPanel jPanel_Currency;

	private JPanel jPanel_ExecID;

	private JPanel jPanel_LastMkt;

	private JPanel jPanel_LastPx;

	private JPanel jPanel_LastQty;

	private JPanel jPanel_OrderCapacity;

	private JPanel jPanel_PartyID;

	private JPanel jPanel_PartyIDSource;

	private JPanel jPanel_SecurityID;

	private JPanel jPanel_SecurityIDSource;

	private JPanel jPanel_Side;

	private JPanel jPanel_TimezoneOffset;

	private JPanel jPanel_TradeDate;

	private JPanel jPanel_TradeReportTransType;

	private JPanel jPanel_TransactTime;

	/**
	 * Starts unchecked, so by default shouldCloseOnSubmit returns true; it is only placed on
	 * screen outside template mode.
	 */
	private JCheckBox jCheckBox_KeepWindowOpened;

	/**
	 * The button listeners are held in fields so destroy can remove exactly the instances that
	 * initActions added.
	 */
	private ActionListener ok_action;

	private ActionListener cancel_action;

	/**
	 * Receives submit, saveTemplate and cancel calls and also supplies the settings for the
	 * TransactTime field, so it must be set before initComponents runs.
	 */
	private TransactionInputListener listener;

	private JPanel jPanel_KeepWindowOpened;

	private JLabel jLabel_KeepWndOpened;

	/**
	 * Maps each field name to its input component; it is the one table that loading, collecting,
	 * Enter-key wiring and destroy all walk.
	 */
	private Map components;

	/**
	 * Set once when the class is initialised and shared by every instance, so it holds the
	 * class-load time, not the time a panel is opened.
	 */
	public static Date now = new Date();

	private ActionListener saveAsTemplate_action;

	/**
	 * When true, the panel saves a template instead of submitting: several fields are disabled,
	 * the button row shows Save as Template in place of Ok, and collectValues drops disabled
	 * fields.
	 */
	private boolean isTemplate;

	/**
	 * When true, an existing report is being edited: TradeDate and ExecID are locked, and the
	 * SeqNum from the input map becomes PrevSeqNum in the submitted map.
	 */
	private boolean isModify;

	/**
	 * Date pattern that the popup toggles replace with a new "yyyy-MM-dd" pattern each time one of
	 * them creates its popup.
	 */
	public DatePattern df;

	boolean disableSend = false;

	/**
	 * Created on the first toggleTradeDatePopup call and reused afterwards; null until then.
	 */
	private CalendarPopup tradeDatePopup;

	/**
	 * Picker button next to the TradeDate field; package-private so code in the same package can
	 * reach it.
	 */
	DatePickerButton jButton;

	private JLabel jLabel_ExchangeCode;

	private JPanel jPanel_ExchangeCode;

	private LimitedTextField jTextField_ExchangeCode;

	private JLabel jLabel_MaturityDate;

	private JPanel jPanel_MaturityDate;

	private JTextField jTextField_MaturityDate;

	DatePickerButton jButtonMaturityDate;

	/**
	 * Created on the first toggleMaturityDatePopup call; updateExchangeFields checks it for null
	 * before hiding it.
	 */
	private CalendarPopup maturityDatePopup;

	private JLabel jLabel_StrikePrice;

	private JPanel jPanel_StrikePrice;

	private TPFormattedTextField jTextField_StrikePrice;

	private JLabel jLabel_CFICode;

	private JPanel jPanel_CFICode;

	private MatchingComboBox jComboBox_CFICode;

	/**
	 * These four values hold the exchange fields as they were before updateExchangeFields cleared
	 * them, so that re-selecting the exchange source can restore them; each stays null until the
	 * first clearing.
	 */
	private String lastExcCode;
	private String lastMaturityDate;
	private String lastStrikePrice;
	private String lastCIF;

	/**
	 * One filter instance shared by the five uppercase text fields; destroy detaches it from all
	 * of them.
	 */
	private UpperCaseFilter upcaseFilter;
	/**
	 * Sent with every submission as PrevSeqNum; it stays "-1" unless the panel is in modify mode,
	 * when the constructor replaces it with the input map's SeqNum.
	 */
	private String PrevSeqNum="-1";
	// End of variables declaration

	/**
	 * Constructor for TradeReportPanel
	 * 
	 * @param listener_
	 * @param map
	 * @param isTemplate
	 */
	public TradeReportPanel(TransactionInputListener listener_, Map map, boolean isTemplate
			, boolean isModify) {
		// The listener and both mode flags are stored before initComponents because that method
		// reads all three (getSettings, the enabled states and the button layout).
		this.listener = listener_;
		this.isTemplate = isTemplate;
		this.isModify = isModify;
		// In modify mode the input map is read here, before the null check further down, so a
		// modify-mode caller has to pass a non-null map.
		if(isModify)
			PrevSeqNum = (String) map.get("SeqNum");
		// Create children component
		this.initComponents();
		// Apply upcase filter to every text component that contains alphabetic data
		this.initUpcaseFilters();

		// if map not null, then fill the fields
		if (map != null)
			this.fillFields(map);

		// add the ItemListener to SecuritySource JComboBox
		this.initSecuritySourceListener();

		// register esc/enter key
		javax.swing.InputMap iMap = this.getInputMap();
		// Escape reacts on key press (the false argument), while Enter further down reacts on
		// release (true), so a press of Enter that started elsewhere does not trigger a send here.
		javax.swing.KeyStroke escapeKey = javax.swing.KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0, false);
		String escapeKey_Name = "Esc";
		iMap.put(escapeKey, escapeKey_Name);
		javax.swing.ActionMap aMap = this.getActionMap();
		CancelAction3 escapeAction = new CancelAction3(this,
				escapeKey_Name);
		aMap.put(escapeKey_Name, escapeAction);
		// The no-argument getInputMap used above is the WHEN_FOCUSED map, so on its own it would
		// act only when the panel itself has focus; registering with
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work while any child field has focus.
		this.registerKeyboardAction(escapeAction, escapeKey,
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Enter on release goes to SendAction for any focused descendant, unless that descendant
		// has its own WHEN_FOCUSED binding, which Swing checks first; registerEnterKeys below adds
		// such bindings to combo boxes.
		javax.swing.KeyStroke enterKey = javax.swing.KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, 0, true);
		String enterKey_Name = "Enter";
		iMap.put(enterKey, enterKey_Name);
		SendAction enterAction = new SendAction(this,
				enterKey_Name);
		aMap.put(enterKey_Name, enterAction);
		this.registerKeyboardAction(enterAction, enterKey,
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// register enter key to EditableComboBox
		Iterator iter = this.components.values().iterator();
		// Runs after initComponents has filled the components map; only fields registered in that
		// map get combo-specific Enter handling.
		while (iter.hasNext()) {
			JComponent jcomp = (JComponent) iter.next();
			this.registerEnterKeys(jcomp);
		} // end of while(iter.hasNext()){
	}

	/**
	 * Sets one DocumentFilter on five alphanumeric fields; the casts assume each field's document
	 * is an AbstractDocument and would fail if a field used another Document type.
	 */
	private void initUpcaseFilters() {
		this.upcaseFilter = new UpperCaseFilter();
		((javax.swing.text.AbstractDocument) this.jTextField_LastMkt
				.getDocument()).setDocumentFilter(this.upcaseFilter);
		((javax.swing.text.AbstractDocument) this.jTextField_SecurityID
				.getDocument()).setDocumentFilter(this.upcaseFilter);
		((javax.swing.text.AbstractDocument) this.jTextField_ExchangeCode
				.getDocument()).setDocumentFilter(this.upcaseFilter);
		((javax.swing.text.AbstractDocument) this.jTextField_Account
				.getDocument()).setDocumentFilter(this.upcaseFilter);
		((javax.swing.text.AbstractDocument) this.jTextField_PartyID
				.getDocument()).setDocumentFilter(this.upcaseFilter);

	}

	/**
	 * The listener is attached after fillFields, so loading values into SecurityIDSource does not
	 * fire it; the direct call below then applies the loaded (or default) selection once.
	 */
	private void initSecuritySourceListener() {
		this.jComboBox_SecurityIDSource
				.addItemListener(new SecuritySourceItemListener(this));
		// Right after fillFields the exchange fields are still enabled, so if the loaded source is
		// not the exchange source this call stores the loaded exchange values in the last* fields
		// before clearing them, and they come back if the user later picks the exchange source.
		this
				.updateExchangeFields((String) this.jComboBox_SecurityIDSource
						.getSelectedItem());
	}

	/**
	 * Adds per-combo Enter bindings to a component from the components map; any other component
	 * type falls through both branches and gets none.
	 */
	private void registerEnterKeys(JComponent jcomp) {

		// The EditableComboBox test has to come before the plain JComboBox test so that such
		// combos get bindings on their editor component as well as on the combo itself.
		if (jcomp instanceof EditableComboBox) {
			// register enter key
			EditableComboBox comp = (EditableComboBox) jcomp;
			// The cast assumes the editor component is a JTextField; key events go to this inner
			// field while the user types, so bindings on the combo alone would not see them.
			JTextField tcomp_ = (JTextField) comp
					.getEditor().getEditorComponent();
			javax.swing.KeyStroke enterkey = javax.swing.KeyStroke
					.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
			Object key_Name = "EnterReleased";
			// register enterkey to combo box
			comp.getInputMap().put(enterkey, key_Name);
			javax.swing.Action action = new GuardedSendAction(this,
					(String) key_Name);
			comp.getActionMap().put(key_Name, action);
			comp.registerKeyboardAction(action, enterkey,
					JComponent.WHEN_FOCUSED);

			// register enterkey to editor
			tcomp_.getInputMap().put(enterkey, key_Name);
			action = new GuardedSendAction(this, (String) key_Name);
			tcomp_.getActionMap().put(key_Name, action);
			tcomp_.registerKeyboardAction(action, enterkey,
					JComponent.WHEN_FOCUSED);

			// register the key press event
			enterkey = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,
					false);
			// Enter press on the editor is bound to its own action, separate from the release
			// binding above, so the press is taken at the editor.
			key_Name = "EnterPressed";
			tcomp_.getInputMap().put(enterkey, key_Name);
			action = new NoOpActionTwo(this, (String) key_Name);
			tcomp_.getActionMap().put(key_Name, action);
			tcomp_.registerKeyboardAction(action, enterkey,
					JComponent.WHEN_FOCUSED);

		} else if (jcomp instanceof JComboBox) {
			// For a non-editable combo, Enter release goes to ComboToggleAction, which receives
			// the combo, and Enter press goes to NoOpActionThree; both are bound WHEN_FOCUSED.
			JComboBox comp = (JComboBox) jcomp;
			// register enter key
			javax.swing.KeyStroke enterkey = javax.swing.KeyStroke
					.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
			Object key_Name = "EnterReleased";
			// register enterkey to combo box
			comp.getInputMap().put(enterkey, key_Name);
			javax.swing.Action action = new ComboToggleAction(this,
					(String) key_Name, comp);
			comp.getActionMap().put(key_Name, action);
			comp.registerKeyboardAction(action, enterkey,
					JComponent.WHEN_FOCUSED);
			// register enter key press
			enterkey = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,
					false);
			key_Name = "EnterPressed";
			// register enterkey to combo box
			comp.getInputMap().put(enterkey, key_Name);
			action = new NoOpActionThree(this, (String) key_Name);
			comp.getActionMap().put(key_Name, action);
			comp.registerKeyboardAction(action, enterkey,
					JComponent.WHEN_FOCUSED);

		}
	}

	/**
	 * The single Ok entry point: template mode saves the collected values as a template, and
	 * otherwise they are submitted as a trade.
	 */
	final void handleOk() {
		if (this.isTemplate)
			this.saveTemplate();
		else
			this.submitTrade();
	}

	/**
	 * Each entry's value is converted by FieldCodeMapper.toDisplayValue for its key before being
	 * shown; keys with no registered component are ignored, because setComponentValue returns on a
	 * null component.
	 */
	private void fillFields(java.util.Map map) {
		java.util.Set set = map.entrySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			// The (String) casts on key and value mean a map holding other types fails here with
			// ClassCastException.
			this
					.setComponentValue(
							(JComponent) components.get(key),
							FieldCodeMapper
									.toDisplayValue(key, value));
		}
	}

	/**
	 * Writes a display string into whichever supported component type is given; a null value is
	 * treated as an empty string, and a component of no listed type is left unchanged.
	 */
	private void setComponentValue(JComponent component, String value) {
		if (component == null)
			return;
		String str = (value == null) ? "" : value;
		// JTextField is tested first, so a component that is both a JTextField and one of the
		// later types takes this branch.
		if (component instanceof JTextField) {
			JTextField comp = (JTextField) component;
			comp.setText(str);
		} else if (component instanceof JComboBox) {
			JComboBox comp = (JComboBox) component;
			comp.setSelectedItem(str);
		} else if (component instanceof TimeField) {
			TimeField comp = (TimeField) component;
			comp.setText(str);
		} else if (component instanceof CalendarField) {
			// A CalendarField takes a Date parsed with its own format, not raw text; a string that
			// does not parse, including the empty string produced from null, leaves the date
			// unchanged.
			try {
				CalendarField comp = (CalendarField) component;
				Date date = comp.getDateFormat().parse(str);
				comp.setDate(date);
			} catch (java.text.ParseException pe) {
				// A parse failure is only printed, so one bad date in the input map does not stop
				// fillFields from loading the remaining fields.
				pe.printStackTrace();
			}
		}
	}

	/**
	 * Releases the registered components through TransactionReportingConfig, drops the listener, and
	 * empties and drops each sub-panel. Button listeners are removed before their references are
	 * cleared. After this call, methods that touch the cleared panels or the listener fail with
	 * NullPointerException.
	 */
	public void destroy() {
		// The components map is handed to TransactionReportingConfig.clearMap before any
		// references here are cleared.
		TransactionReportingConfig.clearMap(components);
		this.listener = null;
		this.jPanel_Account.removeAll();
		this.jPanel_Account = null;
		this.jPanel_AcctIDSource.removeAll();
		this.jPanel_AcctIDSource = null;
		this.jPanel_TradeDate.removeAll();
		this.jPanel_TradeDate = null;
		this.jPanel_TransactTime.removeAll();
		this.jPanel_TransactTime = null;
		this.jPanel_TimezoneOffset.removeAll();
		this.jPanel_TimezoneOffset = null;
		this.jPanel_Side.removeAll();
		this.jPanel_Side = null;
		this.jPanel_OrderCapacity.removeAll();
		this.jPanel_OrderCapacity = null;
		this.jPanel_SecurityID.removeAll();
		this.jPanel_SecurityID = null;
		this.jPanel_ExchangeCode.removeAll();
		this.jPanel_ExchangeCode = null;
		this.jPanel_CFICode.removeAll();
		this.jPanel_CFICode = null;
		this.jPanel_MaturityDate.removeAll();
		this.jPanel_MaturityDate = null;
		this.jPanel_StrikePrice.removeAll();
		this.jPanel_StrikePrice = null;
		this.jPanel_LastPx.removeAll();
		this.jPanel_LastPx = null;
		this.jPanel_Currency.removeAll();
		this.jPanel_Currency = null;
		this.jPanel_LastQty.removeAll();
		this.jPanel_LastQty = null;
		this.jPanel_PartyID.removeAll();
		this.jPanel_PartyID = null;
		this.jPanel_PartyIDSource.removeAll();
		this.jPanel_PartyIDSource = null;
		this.jPanel_LastMkt.removeAll();
		this.jPanel_LastMkt = null;
		this.jPanel_ExecID.removeAll();
		this.jPanel_ExecID = null;
		this.jPanel_TradeReportTransType.removeAll();
		this.jPanel_TradeReportTransType = null;
		this.jPanel_SecurityIDSource.removeAll();
		this.jPanel_SecurityIDSource = null;
		this.jPanel_Button.removeAll();
		this.jPanel_Button = null;
		// released event listener
		this.jButton_SaveAsTamplate.removeActionListener(saveAsTemplate_action);
		// The Ok and Cancel listener fields are nulled below only after removeActionListener has
		// used them; clearing them first would leave those listeners attached.
		this.jButton_Ok.removeActionListener(ok_action);
		this.jButton_Cancel.removeActionListener(cancel_action);
		ok_action = null;
		// The upcase filters are detached after this, which works because the text field
		// references themselves are never cleared in this method.
		cancel_action = null;

		// remove upcase filter
		this.upcaseFilter = null;
		((javax.swing.text.AbstractDocument) this.jTextField_LastMkt
				.getDocument()).setDocumentFilter(null);
		((javax.swing.text.AbstractDocument) this.jTextField_SecurityID
				.getDocument()).setDocumentFilter(null);
		((javax.swing.text.AbstractDocument) this.jTextField_ExchangeCode
				.getDocument()).setDocumentFilter(null);
		((javax.swing.text.AbstractDocument) this.jTextField_Account
				.getDocument()).setDocumentFilter(null);
		((javax.swing.text.AbstractDocument) this.jTextField_PartyID
				.getDocument()).setDocumentFilter(null);
	}

	/** This method is called from within the constructor to initialize the form. */

	private void initComponents() {
		// make some constants
		final int ORDER_ID_LEN = 11;
		// Character limits for the LimitedTextField fields: 11 for Account, PartyID and LastMkt,
		// 40 for ExecID, 12 for SecurityID; TEXTFIELD_WITH is the column width of the three
		// numeric fields.
		final int EXEC_ID_LEN = 40;
		final int SECURITY_ID_LEN = 12;
		final int TEXTFIELD_WITH = 17;

		// begin create children component
		jPanel_Account = new JPanel();
		// Account
		jLabel_Account = new JLabel();
		// The limit goes both to the constructor and to setMaxChars, so both the field's built-in
		// size and its character cap use ORDER_ID_LEN.
		jTextField_Account = new LimitedTextField(ORDER_ID_LEN);
		this.jTextField_Account.setMaxChars(ORDER_ID_LEN);

		// jPanel_AcctIDSource
		jPanel_AcctIDSource = new JPanel();
		jLabel_AcctIDSource = new JLabel();
		// AcctIDSource
		Object[] acctIDSourceArray = TransactionReportingConfig.ACCT_ID_SOURCES
				.toArray();
		// AcctIDSource is fixed to the list's second entry and made disabled and unfocusable, so
		// ACCT_ID_SOURCES must hold at least two items or this throws
		// ArrayIndexOutOfBoundsException.
		jComboBox_AcctIDSource = new MatchingComboBox(acctIDSourceArray);
		this.jComboBox_AcctIDSource.setSelectedItem(acctIDSourceArray[1]);
		this.jComboBox_AcctIDSource.setEnabled(false);
		this.jComboBox_AcctIDSource.setFocusable(false);

		// TradeDate
		jPanel_TradeDate = new JPanel();
		jLabel_TradeDate = new JLabel();
		jTextField_TradeDate = new JTextField();
		// The picker button receives the trade-date field, which the popup toggle later reads back
		// with getTextField to position the calendar.
		this.jButton = new DatePickerButton(this,
				this.jTextField_TradeDate);

		// register the key enter to DatePickerButton
		javax.swing.KeyStroke enterkey_ = javax.swing.KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, 0, false);
		// Both Enter bindings on the picker button reuse the name "EnterPressed"; the ActionMap
		// keeps one action per name, so the later put replaces the earlier one, and each keystroke
		// reaches its own action through the registerKeyboardAction call after its put.
		Object key_Name_ = "EnterPressed";
		this.jButton.getInputMap().put(enterkey_, key_Name_);
		javax.swing.Action action_ = new TradeDateEnterAction(this,
				(String) key_Name_);
		this.jButton.getActionMap().put(key_Name_, action_);
		this.jButton.registerKeyboardAction(action_, enterkey_,
				JComponent.WHEN_FOCUSED);
		// Enter release on the picker button goes to NoOpAction, so the release that follows the
		// press does not reach the panel-wide send binding.
		enterkey_ = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,
				true);
		key_Name_ = "EnterPressed";
		this.jButton.getInputMap().put(enterkey_, key_Name_);
		action_ = new NoOpAction(this, (String) key_Name_);
		this.jButton.getActionMap().put(key_Name_, action_);
		this.jButton.registerKeyboardAction(action_, enterkey_,
				JComponent.WHEN_FOCUSED);

		// A fixed 20 by 20 size keeps the picker button square next to its text field.
		this.jButton.setPreferredSize(new Dimension(20, 20));
		this.jButton
				.addActionListener(new ForwardActionListener(this));
		// In modify mode the trade date can't be changed at all; otherwise it is locked only for
		// templates, which never carry a trade date because collectValues skips disabled fields in
		// template mode.
		if (this.isModify) {
			this.jTextField_TradeDate.setEnabled(false);
			this.jButton.setEnabled(false);
		} else {
			this.jTextField_TradeDate.setEnabled(!this.isTemplate);
			this.jButton.setEnabled(!this.isTemplate);
		}
		// The field is read-only so the date can only be set through the picker; the standard
		// text-field border is set again so that the read-only field still looks like an input
		// box.
		this.jTextField_TradeDate.setEditable(false);
		javax.swing.border.Border border = UIManager.getDefaults().getBorder(
				"TextField.border");
		this.jTextField_TradeDate.setBorder(border);

		// TransactTime
		jPanel_TransactTime = new JPanel();
		jLabel_TransactTime = new JLabel();
		// The TimeField is built from the listener's settings, which is why the constructor stores
		// the listener before calling initComponents.
		jTextField_TransactTime = new TimeField(this.listener
				.getSettings());
		jTextField_TransactTime.setEnabled(!this.isTemplate);
		
		jPanel_TimezoneOffset = new JPanel();
		jLabel_TimezoneOffset = new JLabel();
		// TimezoneOffset
		Object[] timezoneArray = TransactionReportingConfig.timezoneOffsets.toArray();
		// Selecting the default offset below has an effect only if the formatted string matches an
		// entry in timezoneOffsets.
		jcomboBox_TimezoneOffset = new MatchingComboBox(timezoneArray);
		this.jcomboBox_TimezoneOffset.setEnabled(!this.isTemplate);
		
		// set the default time offset with the system timezone offset
		java.util.TimeZone timeZone = TimeZone.getDefault();
		// Integer division truncates to whole hours toward zero, for example a raw offset of
		// 19,800,000 ms (+5:30) gives 5, and -12,600,000 ms (-3:30) gives -3.
		int offset = timeZone.getRawOffset() / (1000 * 60 * 60);
		boolean userDST = timeZone.useDaylightTime();
		boolean inDST = timeZone.inDaylightTime(new Date());
		// One hour is added when the default zone uses daylight time and it is in effect now, so a
		// raw offset of -5 becomes -4 in summer.
		if ((userDST) && (inDST))
			offset++;
		java.text.DecimalFormat format = null;
		// DecimalFormat writes its own minus sign for negative numbers, so "00" turns -4 into
		// "-04", while "+00" adds an explicit sign for zero and positive offsets, turning 1 into
		// "+01" and 0 into "+00".
		if(offset<0){
			format = new java.text.DecimalFormat("00");
		}else{
			format = new java.text.DecimalFormat("+00");
		}
		// A formatting or selection failure only prints its stack trace, and the combo keeps
		// whatever it had selected.
		try {
			String value = format.format(offset);
			 this.jcomboBox_TimezoneOffset.setSelectedItem(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Made non-editable so only listed offsets can be chosen.
		this.jcomboBox_TimezoneOffset.setEditable(false);

		// Side
		jPanel_Side = new JPanel();
		jLabel_Side = new JLabel();
		jComboBox_Side = new MatchingComboBox(TransactionReportingConfig.SIDES.toArray());
		// OrderCapacity
		jPanel_OrderCapacity = new JPanel();
		jLabel_OrderCapacity = new JLabel();
		jComboBox_OrderCapacity = new MatchingComboBox(TransactionReportingConfig.ORDER_CAPACITIES
				.toArray());
		// SecurityID
		jPanel_SecurityID = new JPanel();
		jLabel_SecurityID = new JLabel();
		// SecurityID takes up to 12 characters and, through initUpcaseFilters, is forced to
		// uppercase.
		jTextField_SecurityID = new LimitedTextField(SECURITY_ID_LEN);
		jTextField_SecurityID.setMaxChars(SECURITY_ID_LEN);
		// ExchangeCode
		jPanel_ExchangeCode = new JPanel();
		jLabel_ExchangeCode = new JLabel();
		// ExchangeCode accepts up to four characters; updateExchangeFields enables it only when
		// the exchange source is selected.
		jTextField_ExchangeCode = new LimitedTextField(4);
		this.jTextField_ExchangeCode.setMaxChars(4);
		// MaturityDate
		jPanel_MaturityDate = new JPanel();
		jLabel_MaturityDate = new JLabel();
		this.jTextField_MaturityDate = new JTextField();
		// The maturity-date picker follows the same pattern as the trade-date one, but its enabled
		// state is set by updateExchangeFields, not by the template or modify flags.
		this.jButtonMaturityDate = new DatePickerButton(this,
				this.jTextField_MaturityDate);

		// register the key enter to DatePickerButton
		enterkey_ = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,
				false);
		// The same single-name rule as on the trade-date button applies: the ActionMap entry ends
		// up as NoOpAltAction, and each keystroke keeps its own action through
		// registerKeyboardAction.
		key_Name_ = "EnterPressed";
		this.jButtonMaturityDate.getInputMap().put(enterkey_, key_Name_);
		action_ = new MaturityDateClickAction(this, (String) key_Name_);
		this.jButtonMaturityDate.getActionMap().put(key_Name_, action_);
		this.jButtonMaturityDate.registerKeyboardAction(action_, enterkey_,
				JComponent.WHEN_FOCUSED);
		enterkey_ = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0,
				true);
		key_Name_ = "EnterPressed";
		this.jButtonMaturityDate.getInputMap().put(enterkey_, key_Name_);
		action_ = new NoOpAltAction(this, (String) key_Name_);
		this.jButtonMaturityDate.getActionMap().put(key_Name_, action_);
		this.jButtonMaturityDate.registerKeyboardAction(action_, enterkey_,
				JComponent.WHEN_FOCUSED);

		this.jButtonMaturityDate.setPreferredSize(new Dimension(20, 20));
		// Clicks go through HandlerActionListener, the maturity-date counterpart of the
		// ForwardActionListener on the trade-date button.
		this.jButtonMaturityDate
				.addActionListener(new HandlerActionListener(this));
		// Read-only, so the maturity date changes only through its picker or through
		// updateExchangeFields clearing and restoring it.
		this.jTextField_MaturityDate.setEditable(false);
		this.jTextField_MaturityDate.setBorder(UIManager.getDefaults().getBorder("TextField.border"));

		// StrikePrice
		jPanel_StrikePrice = new JPanel();
		jLabel_StrikePrice = new JLabel();
		// The formatter is the one registered in TypeRegistry for SubNumberPrice; the cast fails
		// with ClassCastException if that type's formatter is not a NumberFormatter2.
		NumberFormatter2 formatter = (NumberFormatter2) TypeRegistry
				.getInstance().getType(
						SubNumberPrice.class
								.getName()).getFormatter();
		this.jTextField_StrikePrice = new TPFormattedTextField(formatter);

		// CFICode
		jPanel_CFICode = new JPanel();
		jLabel_CFICode = new JLabel();
		this.jComboBox_CFICode = new MatchingComboBox(TransactionReportingConfig.CFI_CODES.toArray());

		// Last Pice
		jPanel_LastPx = new JPanel();
		jLabel_LastPx = new JLabel();
		formatter = (NumberFormatter2) TypeRegistry
				.getInstance().getType(
						SubNumberPrice.class
								.getName()).getFormatter();
		// LastPx uses the same price formatter type as StrikePrice, looked up again from the
		// registry for its own field.
		this.jTextField_LastPx = new TPFormattedTextField(formatter);

		// Currency
		jPanel_Currency = new JPanel();
		jLabel_Currency = new JLabel();
		// The currency combo gets the shared text field border and a fixed model built from
		// TransactionReportingConfig.currencyCodes.
		jComboBox_Currency = new CurrencyComboPopup(this,
				new DefaultMatchStrategy());
		this.jComboBox_Currency.setBorder(border);
		this.jComboBox_Currency
				.setModel(new DefaultComboBoxModel(
						TransactionReportingConfig.currencyCodes));

		// LastQty
		jPanel_LastQty = new JPanel();
		jLabel_LastQty = new JLabel();
		// LastQty is formatted with the quantity type's formatter, not the price type's.
		formatter = (NumberFormatter2) TypeRegistry
				.getInstance().getType(
						SubNumberQuantity.class
								.getName()).getFormatter();
		this.jTextField_LastQty = new TPFormattedTextField(formatter);

		// PartyID
		jPanel_PartyID = new JPanel();
		jLabel_PartyID = new JLabel();
		// PartyID and LastMkt share the 11-character limit used by Account and are uppercased by
		// initUpcaseFilters.
		jTextField_PartyID = new LimitedTextField(ORDER_ID_LEN);
		this.jTextField_PartyID.setMaxChars(ORDER_ID_LEN);
		// PartyIDSource
		jPanel_PartyIDSource = new JPanel();
		jLabel_PartyIDSource = new JLabel();
		jComboBox_PartyIDSource = new MatchingComboBox(TransactionReportingConfig.partySourceIds
				.toArray());
		// LastMkt
		jPanel_LastMkt = new JPanel();
		jLabel_LastMkt = new JLabel();
		jTextField_LastMkt = new LimitedTextField(ORDER_ID_LEN);
		this.jTextField_LastMkt.setMaxChars(ORDER_ID_LEN);
		// ExecID
		jPanel_ExecID = new JPanel();
		jLabel_ExecID = new JLabel();
		// ExecID gets the longest limit, 40 characters.
		jTextField_ExecID = new LimitedTextField(EXEC_ID_LEN);
		//if modify the exec id should be disabled
		if(this.isModify){
			// A disabled field normally greys its text; the black disabled colour keeps the fixed
			// ExecID readable in modify mode.
			this.jTextField_ExecID.setDisabledTextColor(Color.BLACK);
			this.jTextField_ExecID.setEnabled(false);
			this.jTextField_ExecID.setEditable(false);
			
		}
		// setMaxChars is applied after the modify-mode block, so the 40-character cap holds in
		// both modes.
		this.jTextField_ExecID.setMaxChars(EXEC_ID_LEN);
		// TradeReportTransType
		jPanel_TradeReportTransType = new JPanel();
		jLabel_TradeReportTransType = new JLabel();
		// TradeReportTransType offers the configured transactionTypeValues; SecurityIDSource below
		// decides whether the exchange fields are enabled.
		jComboBox_TradeReportTransType = new MatchingComboBox(TransactionReportingConfig.transactionTypeValues
				.toArray());
		// SecurityIDSource
		jPanel_SecurityIDSource = new JPanel();
		jLabel_SecurityIDSource = new JLabel();
		jComboBox_SecurityIDSource = new MatchingComboBox(TransactionReportingConfig.SECURITY_ID_SOURCES
				.toArray());

		// buttons
		jPanel_Button = new JPanel();
		jButton_Cancel = new JButton();
		jButton_Ok = new JButton();
		jButton_SaveAsTamplate = new JButton();

		// keep window opened
		this.jPanel_KeepWindowOpened = new JPanel();
		this.jLabel_KeepWndOpened = new JLabel(
				TransactionReportingConfig.lbKeepWndOpened);
		// The keep-open box has an empty text because its caption is the separate lbKeepWndOpened
		// label placed above it.
		this.jCheckBox_KeepWindowOpened = new JCheckBox("", false);

		// Keys in this map are the field names used by fillFields, collectValues and
		// TransactionReportingConfig.clearMap. A field not listed here is never loaded, saved,
		// submitted or given combo Enter handling. A HashMap has no iteration order, so nothing
		// may rely on fields being visited in form order.
		this.components = new HashMap();
		// Each key is a TransactionReportingConfig field name; two keys with equal strings would
		// leave only the later component in the map.
		this.components.put(TransactionReportingConfig.fixAccount, jTextField_Account);
		this.components.put(TransactionReportingConfig.fixAcctIdSource,
				jComboBox_AcctIDSource);
		this.components.put(TransactionReportingConfig.fixTradeDate, jTextField_TradeDate);
		this.components.put(TransactionReportingConfig.fixTransactTime, jTextField_TransactTime);
		this.components.put(TransactionReportingConfig.fixTimezoneOffset,
				jcomboBox_TimezoneOffset);
		this.components.put(TransactionReportingConfig.fixSide, jComboBox_Side);
		this.components
				.put(TransactionReportingConfig.fixOrderCapacity, jComboBox_OrderCapacity);
		this.components.put(TransactionReportingConfig.fixSecurityId, jTextField_SecurityID);
		this.components.put(TransactionReportingConfig.fixLastPx, jTextField_LastPx);
		this.components.put(TransactionReportingConfig.fixCurrency, jComboBox_Currency);
		this.components.put(TransactionReportingConfig.fixLastQty, jTextField_LastQty);
		this.components.put(TransactionReportingConfig.fixPartyId, jTextField_PartyID);
		this.components.put(TransactionReportingConfig.fixPartyIdSource,
				jComboBox_PartyIDSource);
		this.components.put(TransactionReportingConfig.fixLastMkt, jTextField_LastMkt);
		this.components.put(TransactionReportingConfig.fixExecId, jTextField_ExecID);
		this.components.put(TransactionReportingConfig.fixTradeReportTransType,
				jComboBox_TradeReportTransType);
		this.components.put(TransactionReportingConfig.fixSecurityIdSource,
				jComboBox_SecurityIDSource);
		this.components.put(TransactionReportingConfig.fixExchangeCode,
				jTextField_ExchangeCode);
		this.components.put(TransactionReportingConfig.fixCfiCode, jComboBox_CFICode);
		this.components.put(TransactionReportingConfig.fixMaturityDate,
				jTextField_MaturityDate);
		this.components.put(TransactionReportingConfig.fixStrikePrice,
				jTextField_StrikePrice);

		// create children component done

		// frame layout
		this.setLayout(new java.awt.GridBagLayout());

		// make some contants
		final java.awt.Dimension SMALL_COMP_SIZE = new java.awt.Dimension(50,
				19);
		// Preferred sizes for combo and date fields: 50, 60 and 100 pixels wide, all 19 pixels
		// high.
		final java.awt.Dimension MIDDLE_COMP_SIZE = new java.awt.Dimension(60,
				19);
		final java.awt.Dimension BIG_COMP_SIZE = new java.awt.Dimension(100,
				19);
		// A 2-pixel inset on every side, used for each row of the main grid.
		final java.awt.Insets INSET = new java.awt.Insets(2, 2, 2, 2);

		// init children component

		// Account
		jPanel_Account.setLayout(new java.awt.GridBagLayout());
		jLabel_Account.setText(TransactionReportingConfig.lbAccount);
		jPanel_Account.add(jLabel_Account, new java.awt.GridBagConstraints());

		// Each sub-panel stacks its label at grid row 0, through the default constraints, and its
		// input at row 1.
		java.awt.GridBagConstraints g_textfield_account = new java.awt.GridBagConstraints();
		g_textfield_account.gridx = 0;
		g_textfield_account.gridy = 1;
		jPanel_Account.add(jTextField_Account, g_textfield_account);

		// AcctIDSource
		jPanel_AcctIDSource.setLayout(new java.awt.GridBagLayout());
		jLabel_AcctIDSource.setText(TransactionReportingConfig.lbAcctIdSource);
		jPanel_AcctIDSource.add(jLabel_AcctIDSource,
				new java.awt.GridBagConstraints());
		// The fixed preferred width keeps short-code combos narrow no matter how long their
		// longest entry is.
		jComboBox_AcctIDSource.setPreferredSize(SMALL_COMP_SIZE);
		java.awt.GridBagConstraints g_combobox_acctid_source = new java.awt.GridBagConstraints();
		g_combobox_acctid_source.gridx = 0;
		g_combobox_acctid_source.gridy = 1;
		jPanel_AcctIDSource.add(jComboBox_AcctIDSource,
				g_combobox_acctid_source);

		// TradeDate
		jPanel_TradeDate.setLayout(new java.awt.GridBagLayout());
		jLabel_TradeDate.setText(TransactionReportingConfig.lbTradeDate);
		jPanel_TradeDate.add(jLabel_TradeDate,
				new java.awt.GridBagConstraints());
		// The field gets BIG_COMP_SIZE and sits with its picker button in a zero-gap FlowLayout so
		// the two touch.
		this.jTextField_TradeDate.setPreferredSize(BIG_COMP_SIZE);
		java.awt.GridBagConstraints g_textfield_tradedate = new java.awt.GridBagConstraints();
		g_textfield_tradedate.gridx = 0;
		g_textfield_tradedate.gridy = 1;
		// This one FlowLayout (left aligned, 2-pixel horizontal gap) is shared by several grouping
		// panels further down, so changing its settings changes all of them.
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT, 2, 0);
		JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		flowPanel.add(this.jTextField_TradeDate);
		flowPanel.add(this.jButton);
		jPanel_TradeDate.add(flowPanel, g_textfield_tradedate);

		// TransactTime
		jPanel_TransactTime.setLayout(new java.awt.GridBagLayout());
		jLabel_TransactTime.setText(TransactionReportingConfig.lbTransactTime);
		jPanel_TransactTime.add(jLabel_TransactTime,
				new java.awt.GridBagConstraints());
		java.awt.GridBagConstraints g_time = new java.awt.GridBagConstraints();
		g_time.gridx = 0;
		g_time.gridy = 1;
		jPanel_TransactTime.add(jTextField_TransactTime, g_time);

		// TimeZoneOffset
		jPanel_TimezoneOffset.setLayout(new java.awt.GridBagLayout());
		jLabel_TimezoneOffset.setText(TransactionReportingConfig.lbTimezoneOffset);
		jPanel_TimezoneOffset.add(jLabel_TimezoneOffset,
				new java.awt.GridBagConstraints());
		java.awt.GridBagConstraints g_combobox_offset = new java.awt.GridBagConstraints();
		g_combobox_offset.gridx = 0;
		g_combobox_offset.gridy = 1;
		jPanel_TimezoneOffset.add(jcomboBox_TimezoneOffset, g_combobox_offset);

		// Side
		jPanel_Side.setLayout(new java.awt.GridBagLayout());
		jLabel_Side.setText(TransactionReportingConfig.lbSide);
		jPanel_Side.add(jLabel_Side, new java.awt.GridBagConstraints());
		jComboBox_Side.setPreferredSize(SMALL_COMP_SIZE);
		java.awt.GridBagConstraints g_combobox_sides = new java.awt.GridBagConstraints();
		g_combobox_sides.gridx = 0;
		g_combobox_sides.gridy = 1;
		jPanel_Side.add(jComboBox_Side, g_combobox_sides);

		// OrderCapacity
		jPanel_OrderCapacity.setLayout(new java.awt.GridBagLayout());
		jLabel_OrderCapacity.setText(TransactionReportingConfig.lbOrderCapacity);
		jPanel_OrderCapacity.add(jLabel_OrderCapacity,
				new java.awt.GridBagConstraints());
		jComboBox_OrderCapacity.setPreferredSize(BIG_COMP_SIZE);
		java.awt.GridBagConstraints g_combobox_order_capacity = new java.awt.GridBagConstraints();
		g_combobox_order_capacity.gridx = 0;
		g_combobox_order_capacity.gridy = 1;
		jPanel_OrderCapacity.add(jComboBox_OrderCapacity,
				g_combobox_order_capacity);

		// jPanel_SecurityID
		jPanel_SecurityID.setLayout(new java.awt.GridBagLayout());
		jLabel_SecurityID.setText(TransactionReportingConfig.lbSecurityId);
		jPanel_SecurityID.add(jLabel_SecurityID,
				new java.awt.GridBagConstraints());
		java.awt.GridBagConstraints g_textfield_security_id = new java.awt.GridBagConstraints();
		g_textfield_security_id.gridx = 0;
		g_textfield_security_id.gridy = 1;
		jPanel_SecurityID.add(jTextField_SecurityID, g_textfield_security_id);

		// jPanel_ExchangeCode
		jPanel_ExchangeCode.setLayout(new java.awt.GridBagLayout());
		jLabel_ExchangeCode.setText(TransactionReportingConfig.lbExchangeCode);
		jPanel_ExchangeCode.add(jLabel_ExchangeCode,
				new java.awt.GridBagConstraints());
		java.awt.GridBagConstraints g_textfield_exchcde = new java.awt.GridBagConstraints();
		g_textfield_exchcde.gridx = 0;
		g_textfield_exchcde.gridy = 1;
		jPanel_ExchangeCode.add(jTextField_ExchangeCode, g_textfield_exchcde);

		// jPanel_MaturityDate
		jPanel_MaturityDate.setLayout(new java.awt.GridBagLayout());
		jLabel_MaturityDate.setText(TransactionReportingConfig.lbMaturityDate);
		jPanel_MaturityDate.add(jLabel_MaturityDate,
				new java.awt.GridBagConstraints());
		this.jTextField_MaturityDate.setPreferredSize(BIG_COMP_SIZE);
		java.awt.GridBagConstraints g_textfield_maturtiydate = new java.awt.GridBagConstraints();
		g_textfield_maturtiydate.gridx = 0;
		g_textfield_maturtiydate.gridy = 1;
		JPanel flowPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		flowPanel3.add(this.jTextField_MaturityDate);
		flowPanel3.add(this.jButtonMaturityDate);
		this.jPanel_MaturityDate.add(flowPanel3, g_textfield_maturtiydate);

		// jPanel StrikePrice
		this.jPanel_StrikePrice.setLayout(new java.awt.GridBagLayout());
		this.jLabel_StrikePrice.setText(TransactionReportingConfig.lbStrikePrice);
		this.jPanel_StrikePrice.add(jLabel_StrikePrice,
				new java.awt.GridBagConstraints());
		// Numeric fields are sized by column count (17) rather than by a fixed pixel size.
		jTextField_StrikePrice.setColumns(TEXTFIELD_WITH);
		java.awt.GridBagConstraints g_textfield_strike_price = new java.awt.GridBagConstraints();
		g_textfield_strike_price.gridx = 0;
		g_textfield_strike_price.gridy = 1;
		jPanel_StrikePrice.add(jTextField_StrikePrice,
				g_textfield_strike_price);

		// CFICode
		jPanel_CFICode.setLayout(new java.awt.GridBagLayout());
		jLabel_CFICode.setText(TransactionReportingConfig.lbCfiCode);
		jPanel_CFICode.add(jLabel_CFICode, new java.awt.GridBagConstraints());
		// The CFI code combo gets its own 90 by 19 size rather than one of the shared sizes.
		this.jComboBox_CFICode.setPreferredSize(new java.awt.Dimension(90, 19));
		java.awt.GridBagConstraints g_combox_cfi_code = new java.awt.GridBagConstraints();
		g_combox_cfi_code.gridx = 0;
		g_combox_cfi_code.gridy = 1;
		jPanel_CFICode.add(jComboBox_CFICode, g_combox_cfi_code);

		// jPanel_LastPx
		jPanel_LastPx.setLayout(new java.awt.GridBagLayout());
		jLabel_LastPx.setText(TransactionReportingConfig.lbLastPx);
		jPanel_LastPx.add(jLabel_LastPx, new java.awt.GridBagConstraints());
		jTextField_LastPx.setColumns(TEXTFIELD_WITH);
		java.awt.GridBagConstraints g_textfield_last_px = new java.awt.GridBagConstraints();
		g_textfield_last_px.gridx = 0;
		g_textfield_last_px.gridy = 1;
		jPanel_LastPx.add(jTextField_LastPx, g_textfield_last_px);

		// jPanel_Currency
		jPanel_Currency.setLayout(new java.awt.GridBagLayout());
		jLabel_Currency.setText(TransactionReportingConfig.lbCurrency);
		jPanel_Currency.add(jLabel_Currency, new java.awt.GridBagConstraints());
		jComboBox_Currency.setPreferredSize(SMALL_COMP_SIZE);
		java.awt.GridBagConstraints g_combox_currency = new java.awt.GridBagConstraints();
		g_combox_currency.gridx = 0;
		g_combox_currency.gridy = 1;
		jPanel_Currency.add(jComboBox_Currency, g_combox_currency);

		// jPanel_LastQty
		jPanel_LastQty.setLayout(new java.awt.GridBagLayout());
		jLabel_LastQty.setText(TransactionReportingConfig.lbLastQty);
		jPanel_LastQty.add(jLabel_LastQty, new java.awt.GridBagConstraints());
		jTextField_LastQty.setColumns(TEXTFIELD_WITH);
		java.awt.GridBagConstraints g_textfield_last_qty = new java.awt.GridBagConstraints();
		g_textfield_last_qty.gridx = 0;
		g_textfield_last_qty.gridy = 1;
		jPanel_LastQty.add(jTextField_LastQty, g_textfield_last_qty);

		// jPanel_PartyID
		jPanel_PartyID.setLayout(new java.awt.GridBagLayout());
		jLabel_PartyID.setText(TransactionReportingConfig.lbPartyId);
		jPanel_PartyID.add(jLabel_PartyID, new java.awt.GridBagConstraints());
		java.awt.GridBagConstraints g_textfield_party_id2 = new java.awt.GridBagConstraints();
		g_textfield_party_id2.gridx = 0;
		g_textfield_party_id2.gridy = 1;
		jPanel_PartyID.add(jTextField_PartyID, g_textfield_party_id2);

		// jPanel_PartyIDSource
		jPanel_PartyIDSource.setLayout(new java.awt.GridBagLayout());
		jLabel_PartyIDSource.setText(TransactionReportingConfig.lbPartyIdSource);
		jPanel_PartyIDSource.add(jLabel_PartyIDSource,
				new java.awt.GridBagConstraints());
		jComboBox_PartyIDSource.setPreferredSize(SMALL_COMP_SIZE);
		java.awt.GridBagConstraints g_combobox_party_id_source = new java.awt.GridBagConstraints();
		g_combobox_party_id_source.gridx = 0;
		g_combobox_party_id_source.gridy = 1;
		jPanel_PartyIDSource.add(jComboBox_PartyIDSource,
				g_combobox_party_id_source);

		// jPanel_LastMkt
		jPanel_LastMkt.setLayout(new java.awt.GridBagLayout());
		jLabel_LastMkt.setText(TransactionReportingConfig.lbLastMkt);
		jPanel_LastMkt.add(jLabel_LastMkt, new java.awt.GridBagConstraints());

		java.awt.GridBagConstraints g_textfield_lastmkt2 = new java.awt.GridBagConstraints();
		g_textfield_lastmkt2.gridx = 0;
		g_textfield_lastmkt2.gridy = 1;
		jPanel_LastMkt.add(jTextField_LastMkt, g_textfield_lastmkt2);

		// jPanel_ExecID
		jPanel_ExecID.setLayout(new java.awt.GridBagLayout());
		jLabel_ExecID.setText(TransactionReportingConfig.lbExecId);
		jPanel_ExecID.add(jLabel_ExecID, new java.awt.GridBagConstraints());
		java.awt.GridBagConstraints g_textfield_execid2 = new java.awt.GridBagConstraints();
		g_textfield_execid2.gridx = 0;
		g_textfield_execid2.gridy = 1;
		jPanel_ExecID.add(jTextField_ExecID, g_textfield_execid2);

		// jPanel_TradeReportTransType
		jPanel_TradeReportTransType.setLayout(new java.awt.GridBagLayout());
		jLabel_TradeReportTransType
				.setText(TransactionReportingConfig.lbTradeReportTransType);
		jPanel_TradeReportTransType.add(jLabel_TradeReportTransType,
				new java.awt.GridBagConstraints());
		jComboBox_TradeReportTransType.setPreferredSize(MIDDLE_COMP_SIZE);
		java.awt.GridBagConstraints g_combobox_transtype = new java.awt.GridBagConstraints();
		g_combobox_transtype.gridx = 0;
		g_combobox_transtype.gridy = 1;
		jPanel_TradeReportTransType.add(jComboBox_TradeReportTransType,
				g_combobox_transtype);

		// Security ID Source
		jPanel_SecurityIDSource.setLayout(new java.awt.GridBagLayout());
		jLabel_SecurityIDSource
				.setText(TransactionReportingConfig.lbSecurityIdSource);
		jPanel_SecurityIDSource.add(jLabel_SecurityIDSource,
				new java.awt.GridBagConstraints());
		jComboBox_SecurityIDSource.setPreferredSize(MIDDLE_COMP_SIZE);
		java.awt.GridBagConstraints g_combobox_security_source = new java.awt.GridBagConstraints();
		g_combobox_security_source.gridx = 0;
		g_combobox_security_source.gridy = 1;
		jPanel_SecurityIDSource.add(jComboBox_SecurityIDSource,
				g_combobox_security_source);

		// Button
		jPanel_Button.setLayout(new java.awt.GridBagLayout());

		// keep window opened
		this.jPanel_KeepWindowOpened.setLayout(new java.awt.GridBagLayout());
		// Caption above, check box below, as in the field sub-panels.
		this.jPanel_KeepWindowOpened.add(this.jLabel_KeepWndOpened,
				new java.awt.GridBagConstraints());
		GridBagConstraints g_checkbox_justify_window = new java.awt.GridBagConstraints();
		g_checkbox_justify_window.gridx = 0;
		g_checkbox_justify_window.gridy = 1;
		this.jPanel_KeepWindowOpened.add(this.jCheckBox_KeepWindowOpened,
				g_checkbox_justify_window);

		jButton_Cancel.setText(TransactionReportingConfig.lbCancel);
		jButton_Ok.setText(TransactionReportingConfig.lbOk);

		// add the button
		java.awt.Insets INSET2 = new java.awt.Insets(0, 0, 0, 2);
		// Outside template mode the bottom-right row is keep-open, Cancel, Ok in columns 0 to 2;
		// the Save as Template button is not added.
		if (!this.isTemplate) {
			GridBagConstraints g_justify_window = new java.awt.GridBagConstraints();
			g_justify_window.gridx = 0;
			g_justify_window.gridy = 0;
			g_justify_window.insets = INSET2;
			g_justify_window.anchor = GridBagConstraints.SOUTHEAST;
			jPanel_Button.add(this.jPanel_KeepWindowOpened, g_justify_window);
			java.awt.GridBagConstraints g_cancel = new java.awt.GridBagConstraints();
			g_cancel.gridx = 1;
			g_cancel.gridy = 0;
			g_cancel.insets = INSET2;
			g_cancel.anchor = GridBagConstraints.SOUTHEAST;
			jPanel_Button.add(jButton_Cancel, g_cancel);
			java.awt.GridBagConstraints g_ok = new java.awt.GridBagConstraints();
			g_ok.gridx = 2;
			g_ok.gridy = 0;
			g_ok.insets = INSET2;
			g_ok.anchor = GridBagConstraints.SOUTHEAST;
			jPanel_Button.add(jButton_Ok, g_ok);
		} else {
			// In template mode a blank label spanning two columns takes row 0, and Cancel and Save
			// as Template sit in row 1; neither the Ok button nor the keep-open box is placed.
			java.awt.GridBagConstraints g_justify_window = new java.awt.GridBagConstraints();
			g_justify_window.gridx = 0;
			g_justify_window.gridy = 0;
			g_justify_window.insets = INSET2;
			g_justify_window.gridwidth = 2;
			g_justify_window.anchor = GridBagConstraints.SOUTHEAST;
			jPanel_Button.add(new JLabel(" "), g_justify_window);
			java.awt.GridBagConstraints g_cancel = new java.awt.GridBagConstraints();
			g_cancel.gridx = 0;
			g_cancel.gridy = 1;
			g_cancel.insets = INSET2;
			g_cancel.anchor = GridBagConstraints.SOUTHEAST;
			jPanel_Button.add(jButton_Cancel, g_cancel);
			java.awt.GridBagConstraints g_ok = new java.awt.GridBagConstraints();
			g_ok.gridx = 1;
			g_ok.gridy = 1;
			g_ok.insets = INSET2;
			g_ok.anchor = GridBagConstraints.SOUTHEAST;
			// The save-as-template button takes the Ok position using the g_ok constraints.
			jPanel_Button.add(jButton_SaveAsTamplate, g_ok);
		}
		jButton_SaveAsTamplate
				.setText(TransactionReportingConfig.lbSaveAsTemplate);

		java.awt.GridBagConstraints constraintsComponent = null;

		// TradeType
		int ALIGN = GridBagConstraints.WEST;

		// The main grid has five stacked rows: ExecID with TransType, Account with trade time,
		// Security with Side, price and quantity, then party, market and buttons.
		JPanel jPanel_trade_type = new JPanel();
		jPanel_trade_type.setLayout(new BorderLayout(2, 0));
		jPanel_trade_type.add(this.jPanel_ExecID, BorderLayout.WEST);
		jPanel_trade_type.add(this.jPanel_TradeReportTransType,
				BorderLayout.EAST);
		// These constraints set no gridx or gridy, so as the first component added this row lands
		// at the top, row 0.
		constraintsComponent = new GridBagConstraints();
		constraintsComponent.insets = INSET;
		constraintsComponent.anchor = ALIGN;
		constraintsComponent.fill = GridBagConstraints.HORIZONTAL;
		this.add(jPanel_trade_type, constraintsComponent);

		// panel_account_time
		JPanel panel_account_time = new JPanel();
		panel_account_time.setLayout(new BorderLayout(2, 0));

		JPanel panle_account = new JPanel(flowLayout);
		// One etched border instance is shared by several grouping panels.
		Border line_border = BorderFactory.createEtchedBorder();
		panle_account.setBorder(line_border);

		panle_account.add(this.jPanel_Account);
		panle_account.add(this.jPanel_AcctIDSource);
		panel_account_time.add(panle_account, BorderLayout.WEST);

		JPanel panel_trade_dete = new JPanel(flowLayout);
		panel_trade_dete.setBorder(line_border);

		panel_trade_dete.add(this.jPanel_TradeDate);
		panel_trade_dete.add(this.jPanel_TransactTime);
		panel_trade_dete.add(this.jPanel_TimezoneOffset);
		panel_account_time.add(panel_trade_dete, BorderLayout.EAST);

		constraintsComponent = new GridBagConstraints();
		constraintsComponent.insets = INSET;
		constraintsComponent.gridx = 0;
		constraintsComponent.gridy = 1;
		constraintsComponent.insets = INSET;
		constraintsComponent.fill = GridBagConstraints.HORIZONTAL;
		constraintsComponent.anchor = ALIGN;
		this.add(panel_account_time, constraintsComponent);

		// panel security and side
		JPanel panel_security_side = new JPanel();
		panel_security_side
				.setLayout(new BorderLayout(2, 0));

		JPanel panel_security = new JPanel();
		panel_security.setLayout(new java.awt.GridBagLayout());

		panel_security.setBorder(line_border);

		// security ID
		JPanel panelSecurity = new JPanel();
		panelSecurity.setLayout(flowLayout);
		panelSecurity.add(this.jPanel_SecurityID);
		panelSecurity.add(this.jPanel_SecurityIDSource);

		// exchange, CFICode, MaturityDate, StrikePrice
		JPanel panelExchange = new JPanel();
		panelExchange.setLayout(flowLayout);
		panelExchange.add(this.jPanel_ExchangeCode);
		panelExchange.add(this.jPanel_CFICode);
		panelExchange.add(this.jPanel_MaturityDate);
		panelExchange.add(this.jPanel_StrikePrice);

		// Inside the security group, ID and source sit on row 0 and the four exchange fields on
		// row 1.
		java.awt.GridBagConstraints g_package_security = new java.awt.GridBagConstraints();
		g_package_security.insets = INSET;
		g_package_security.gridx = 0;
		g_package_security.gridy = 0;
		g_package_security.anchor = GridBagConstraints.WEST;
		panel_security.add(panelSecurity, g_package_security);
		g_package_security = new java.awt.GridBagConstraints();
		g_package_security.insets = INSET;
		g_package_security.gridx = 0;
		g_package_security.gridy = 1;
		panel_security.add(panelExchange, g_package_security);
		// The security group goes WEST and Side goes EAST in a BorderLayout, so any extra width
		// falls between them.
		panel_security_side.add(panel_security, BorderLayout.WEST);
		panel_security_side.add(this.jPanel_Side, BorderLayout.EAST);

		constraintsComponent = new GridBagConstraints();
		constraintsComponent.insets = INSET;
		constraintsComponent.gridx = 0;
		constraintsComponent.gridy = 2;
		constraintsComponent.insets = INSET;
		constraintsComponent.anchor = ALIGN;
		constraintsComponent.fill = GridBagConstraints.HORIZONTAL;
		this.add(panel_security_side, constraintsComponent);

		// Lastprice, Qty, OrderCapacity
		JPanel panelLpLq = new JPanel();
		panelLpLq.setLayout(new BorderLayout(2, 0));
		JPanel panelLpLc = new JPanel(flowLayout);
		panelLpLc.setBorder(line_border);
		panelLpLc.add(this.jPanel_LastPx);
		panelLpLc.add(this.jPanel_Currency);
		panelLpLq.add(panelLpLc, BorderLayout.WEST);
		panelLpLq.add(this.jPanel_LastQty, BorderLayout.CENTER);
		panelLpLq.add(this.jPanel_OrderCapacity, BorderLayout.EAST);

		java.awt.GridBagConstraints g_panel_last_pxqty = new java.awt.GridBagConstraints();
		g_panel_last_pxqty.gridx = 0;
		g_panel_last_pxqty.gridy = 3;
		g_panel_last_pxqty.insets = INSET;
		g_panel_last_pxqty.anchor = ALIGN;
		g_panel_last_pxqty.fill = GridBagConstraints.HORIZONTAL;
		this.add(panelLpLq, g_panel_last_pxqty);

		// The last row puts party and market fields in the centre and the button panel at the east
		// edge.
		JPanel panel_party_mkt_button = new JPanel();
		panel_party_mkt_button.setLayout(new BorderLayout(2, 0));

		JPanel panle_party_mkt = new JPanel(flowLayout);
		panle_party_mkt.setBorder(line_border);

		panle_party_mkt.add(this.jPanel_PartyID);
		panle_party_mkt.add(this.jPanel_PartyIDSource);
		JPanel panleParty = new JPanel(flowLayout);
		panleParty.add(panle_party_mkt);
		panleParty.add(this.jPanel_LastMkt);
		panel_party_mkt_button.add(panleParty, BorderLayout.CENTER);

		panel_party_mkt_button.add(this.jPanel_Button, BorderLayout.EAST);

		constraintsComponent = new GridBagConstraints();
		constraintsComponent.gridx = 0;
		constraintsComponent.gridy = 4;
		constraintsComponent.insets = INSET;
		constraintsComponent.anchor = ALIGN;
		constraintsComponent.fill = GridBagConstraints.HORIZONTAL;
		// initActions is called only after every button exists, since it attaches listeners to all
		// three.
		this.add(panel_party_mkt_button, constraintsComponent);

		// init actions
		this.initActions();
	}

	/**
	 * Called from initSecuritySourceListener, and through the SecuritySourceItemListener attached
	 * there, with the selected SecurityIDSource value.
	 */
	final void updateExchangeFields(String sourceId) {
		boolean enable_checkbutton;
		// Only an exact match with EXCHANGE_SOURCE_VALUE enables the fields; null or any other
		// source disables them.
		enable_checkbutton = (sourceId != null)
				&& (sourceId.equals(TransactionReportingConfig.EXCHANGE_SOURCE_VALUE));
		// The enabled state before this call tells a real switch from enabled to disabled apart
		// from a repeated disable, so a second disable does not overwrite the stored values with
		// empty ones.
		boolean was_enabled = jTextField_ExchangeCode.isEnabled();
		// text field
		jTextField_ExchangeCode.setEnabled(enable_checkbutton);
		jTextField_ExchangeCode.setEditable(enable_checkbutton);
		// button
		this.jButtonMaturityDate.setEnabled(enable_checkbutton);

		// An open maturity popup is hidden when the fields become disabled, so a date cannot be
		// picked into a field that is then cleared.
		if ((this.maturityDatePopup != null) && (!enable_checkbutton)
				&& this.maturityDatePopup.getDialog().isVisible()) {
			this.maturityDatePopup.getDialog().setVisible(false);
		}
		// strike price
		this.jTextField_StrikePrice.setEnabled(enable_checkbutton);
		this.jTextField_StrikePrice.setEditable(enable_checkbutton);
		// combo box
		this.jComboBox_CFICode.setEnabled(enable_checkbutton);

		// clear text field
		if (!enable_checkbutton) {
			// Worked case: with exchange code "ABCD" typed, switching to another source stores
			// "ABCD" and clears the field; switching away again keeps "ABCD" stored because
			// was_enabled is now false, and returning to the exchange source restores it.
			if (was_enabled) {
				this.lastExcCode = this.jTextField_ExchangeCode.getText();
				this.lastMaturityDate = this.jTextField_MaturityDate.getText();
				this.lastStrikePrice = this.jTextField_StrikePrice.getText();
				this.lastCIF = (String) this.jComboBox_CFICode.getSelectedItem();
			}
			// clean the value
			this.jTextField_ExchangeCode.setText(TransactionReportingConfig.emptyValue);
			this.jTextField_MaturityDate.setText(TransactionReportingConfig.emptyValue);
			this.jTextField_StrikePrice.setText(TransactionReportingConfig.emptyValue);
			this.jComboBox_CFICode.setSelectedItem(TransactionReportingConfig.emptyValue);
		} else {
			// set the value
			if (this.lastExcCode != null)
				this.jTextField_ExchangeCode.setText(this.lastExcCode);
			// Each stored value is written back only if non-null; stored values are never reset,
			// so later re-enables restore them again, and a CFI combo that had no selection when
			// stored is left as it is.
			if (this.lastMaturityDate != null)
				this.jTextField_MaturityDate.setText(this.lastMaturityDate);
			if (this.lastStrikePrice != null)
				this.jTextField_StrikePrice.setText(this.lastStrikePrice);
			if (this.lastCIF != null)
				this.jComboBox_CFICode.setSelectedItem(this.lastCIF);
		}
	}

	/**
	 * Ok, Cancel and Save as Template each get one listener created here with a reference to this
	 * panel; the Ok and Cancel instances are kept in fields for destroy.
	 */
	private void initActions() {
		this.ok_action = new ResetActionListener(this);
		this.cancel_action = new CancelActionListener(this);
		this.saveAsTemplate_action = new SaveTemplateActionListener(this);
		this.jButton_SaveAsTamplate.addActionListener(this.saveAsTemplate_action);
		jButton_Ok.addActionListener(ok_action);
		jButton_Cancel.addActionListener(cancel_action);
	}

	/**
	 * Forwards Cancel to the listener.
	 */
	final void notifyCancel() {
		this.listener.cancel();
	}

	/**
	 * Uses the Ok button's enabled state as a pending flag: the first call disables it and
	 * submits, and later calls return at once until enableOkButton re-enables the button.
	 */
	final void submitTrade() {
		// ignore repeated clicks while a submission is pending
		if (!jButton_Ok.isEnabled())
			return;
		// The button is disabled before the values are collected and sent.
		this.jButton_Ok.setEnabled(false);
		Map map = this.collectValues();
		// PrevSeqNum is added after collectValues because it is not a form field; it is "-1"
		// unless the panel opened in modify mode.
		map.put("PrevSeqNum", this.PrevSeqNum);
		this.listener.submit(map, TransactionReportingConfig.TRADE_MESSAGE_TYPE);
	}

	/**
	 * Unlike submitTrade, this has no pending guard, so each call sends another save request.
	 */
	final void saveTemplate() {
		this.listener.saveTemplate(this.collectValues());
	}

	/**
	 * Builds the outgoing key/value map from the components map, one entry per registered field.
	 * In template mode, disabled fields are left out of the map entirely rather than stored as
	 * empty strings. For example, a template never carries AcctIDSource, which is always disabled,
	 * or TradeDate, TransactTime and TimezoneOffset, which are disabled for templates. It also
	 * omits the exchange fields whenever SecurityIDSource is not the exchange source. Every value
	 * passes through FieldCodeMapper.escapeValue, the inverse of the toDisplayValue step
	 * in fillFields.
	 */
	private Map collectValues() {
		// The result is a fresh HashMap, so the listener can keep or change it without affecting
		// the components map.
		Map map = new HashMap();
		Iterator iter = this.components.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = (String) entry.getKey();
			JComponent comp = (JComponent) entry.getValue();
			// Only template mode skips disabled fields; a trade submission includes every
			// registered field, sending disabled ones with whatever text they show.
			if (this.isTemplate && (!comp.isEnabled()))
				continue;
			String value = this.getComponentText(comp);
			// The key is passed along with the text so that FieldCodeMapper can convert each value
			// according to its field.
			map
					.put(
							key,
							FieldCodeMapper
									.escapeValue(key, value));
		}
		return map;
	}

	/**
	 * Reads a component's text the same way setComponentValue writes it, never returning null: a
	 * null text or selection becomes "", and unsupported component types give "".
	 */
	private String getComponentText(JComponent component) {
		String result = "";
		// JTextField is tested first, matching the branch order in setComponentValue.
		if (component instanceof JTextField) {
			JTextField comp = (JTextField) component;
			String text = comp.getText();
			result = (text == null) ? "" : text;
		} else if (component instanceof JComboBox) {
			JComboBox comp = (JComboBox) component;
			Object item = comp.getSelectedItem();
			result = (item == null) ? "" : item.toString();
		} else if (component instanceof TimeField) {
			TimeField comp = (TimeField) component;
			String text = comp.getText();
			result = (text == null) ? "" : text;
		} else if (component instanceof CalendarField) {
			CalendarField comp = (CalendarField) component;
			String text = comp.getText();
			result = (text == null) ? "" : text;
		}
		return result;
	}

	/**
	 * Callers decide from this whether to close the window after submitting; an unchecked
	 * keep-open box means close.
	 */
	public boolean shouldCloseOnSubmit() {
		return !this.jCheckBox_KeepWindowOpened.isSelected();
	}

	/**
	 * Shows or hides the maturity-date calendar according to whether the picker button that fired
	 * the event is selected.
	 */
	final void toggleMaturityDatePopup(ActionEvent evt) {
		// open the popup of maturity date
		Date start = null;
		Date end = null;
		Date date = null;
		// The event source must be a DatePickerButton; any other source throws ClassCastException.
		DatePickerButton btn = (DatePickerButton) evt.getSource();
		// The popup is built on the first call, and only the button from that call is added as its
		// listener.
		if (this.maturityDatePopup == null) {
			CalendarStyle style = new CalendarStyle();
			style.borderWidth = 2;
			style.gap = 3;
			style.hasShadow = true;
			style.markerSize = 1;
			style.invalidColor = UIManager.getColor("Red");
			style.validColor = UIManager.getColor("Green");
			this.maturityDatePopup = new CalendarPopup();
			this.maturityDatePopup.addListener(btn);
			this.maturityDatePopup.setResources(style);
			// The popup's date format is "yyyy-MM-dd"; it is also stored in df.
			this.df = new DatePattern("yyyy-MM-dd");
			this.maturityDatePopup.setDateFormat(this.df);
			if (start != null)
				this.maturityDatePopup.setMinDate(start);
			if (end != null)
				this.maturityDatePopup.setMaxDate(end);
		}

		// The popup is placed relative to the button's own text field, not relative to the button.
		JTextField comp = btn.getTextField();
		Dimension size = comp.getPreferredSize();
		Point loc = comp.getLocationOnScreen();
		// The field's screen position is converted into this panel's coordinates and moved down by
		// the field's height, for example a field at screen (400,300) in a panel at (350,200) with
		// height 19 gives (50,119), just below the field.
		loc.translate(-this.getLocationOnScreen().x, -this.getLocationOnScreen().y
				+ size.height);
		// A selected button shows the popup at the computed position; an unselected one hides the
		// popup's dialog.
		if (btn.isSelected())
			this.maturityDatePopup.showAt(this, loc, date);
		else
			this.maturityDatePopup.getDialog().setVisible(false);

	}

	/**
	 * The trade-date counterpart of toggleMaturityDatePopup, with its own lazily built popup; the
	 * trade-date field and its button are disabled in modify and template modes.
	 */
	final void toggleTradeDatePopup(ActionEvent evt) {

		Date start = null;
		Date end = null;
		Date date = null;
		DatePickerButton btn = (DatePickerButton) evt.getSource();
		// Created once, with the button from the first event as listener and the same style and
		// format as the maturity popup.
		if (this.tradeDatePopup == null) {
			CalendarStyle style = new CalendarStyle();
			style.borderWidth = 2;
			style.gap = 3;
			style.hasShadow = true;
			style.markerSize = 1;
			style.invalidColor = UIManager.getColor("Red");
			style.validColor = UIManager.getColor("Green");
			this.tradeDatePopup = new CalendarPopup();
			this.tradeDatePopup.addListener(btn);
			this.tradeDatePopup.setResources(style);
			// Both toggles assign df, so df holds the pattern from whichever popup was built last.
			this.df = new DatePattern("yyyy-MM-dd");
			this.tradeDatePopup.setDateFormat(this.df);
			if (start != null)
				this.tradeDatePopup.setMinDate(start);
			if (end != null)
				this.tradeDatePopup.setMaxDate(end);
		}

		JTextField comp = btn.getTextField();
		Dimension size = comp.getPreferredSize();
		Point loc = comp.getLocationOnScreen();
		loc.translate(-this.getLocationOnScreen().x, -this.getLocationOnScreen().y
				+ size.height);
		if (btn.isSelected())
			this.tradeDatePopup.showAt(this, loc, date);
		else
			this.tradeDatePopup.getDialog().setVisible(false);

	}

	/**
	 * Counterpart to submitTrade, which disables Ok on submit; until this is called, further Ok
	 * presses are ignored.
	 */
	public void enableOkButton() {
		this.jButton_Ok.setEnabled(true);
	}

    /**
     * Listener on the Cancel button, added by initActions and removed again in destroy.
     */
    static class CancelActionListener
        implements ActionListener
    {

        /**
         * Keeps the owning panel so the event can be forwarded to it.
         */
        final TradeReportPanel tradeReportPanel;

        CancelActionListener( TradeReportPanel panel )
        {
            super();
            tradeReportPanel = panel;
        }

        /**
         * Delegates to notifyCancel, which calls the panel's listener; after destroy has cleared
         * that listener this call fails.
         */
        public void actionPerformed( ActionEvent e )
        {
            tradeReportPanel.notifyCancel();
        }
    }
}
