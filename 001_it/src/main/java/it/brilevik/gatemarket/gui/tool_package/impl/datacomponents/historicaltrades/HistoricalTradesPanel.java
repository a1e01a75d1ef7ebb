/*
 * Builds a Swing filter form for querying historical trades and turns its state into one key/value
 * query string. Each filter group is a panel whose border is built from a checkbox; the checkbox
 * decides whether that group filters or sends its default. runQuery walks the static fields array,
 * asks getValue for each name, and hands the string to the listener for page 1; any DataSourceInfo
 * stops the query and shows its message in a dialog. The instrument selector reports picks back
 * through the selection callbacks, which store the instrument that the InstrumentId and MarketList
 * entries read.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.ui.customelements.CheckableComboModel;
import it.brilevik.gatemarket.gui.ui.customelements.ComboWithCheckBox;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.util.DateUtil;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.gui.util.TradeData;
import it.brilevik.gatemarket.util.Market;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import unnamed.ToolDescriptor;
import unnamed.OrderFieldConverter;
import unnamed.Constants;
import unnamed.PortfolioRegistry;
import unnamed.ItemSelectionListener2;
import unnamed.InstrumentSelectorPanel2;

public class HistoricalTradesPanel extends JPanel implements ItemSelectionListener2 {
	
	/**
	 * Query keys in the order runQuery sends them and resetFields clears them; filled by the
	 * static block near the end of the class.
	 */
	private static String[] fields;
	/**
	 * Character placed between items of a multi-item filter value in getSelectionFilter; set in
	 * the static block.
	 */
	private static char field_sep;
	/**
	 * Instrument last reported by itemPreselected or itemsCommitted; null until one arrives.
	 * getValue reads it for both InstrumentId and MarketList.
	 */
	private Instrument selectedInstrument = null;
	/**
	 * Serves as the blank first entry of the side combo and as the value getTimeRange returns when
	 * its first field is empty.
	 */
	private static String emptyField = "";
	/**
	 * Time text treated the same as empty text by getTimeRange and getDateTimeRange, so a field
	 * showing it counts as having no value.
	 */
	static String nullTime = "--:--:--";
	
	/**
	 * Supplies the settings store, service, tool ID, markets, user names and functionality level
	 * during setup, and receives loadPage and closeTool calls.
	 */
	private HistoricalTradesListener listener;
	
	/**
	 * One border per filter group, each built from that group's checkbox and panel.
	 */
	private TitledCheckBoxBorder tradeDateBorder;
	private TitledCheckBoxBorder tradeTimeBorder;
	private TitledCheckBoxBorder transactionTimeBorder;
	private TitledCheckBoxBorder userBorder;
	private TitledCheckBoxBorder statusBorder;
	private TitledCheckBoxBorder portfolioBorder;
	private TitledCheckBoxBorder counterPartyBorder;
	private TitledCheckBoxBorder sideBorder;
	private TitledCheckBoxBorder intrumentBorder;
	private TitledCheckBoxBorder tradeIDBorder;
	
	private JPanel pnUser;
	private JPanel pnStatus;
	private JPanel pnPortfolio;
	private JPanel pnCounterParty;
	private JPanel pnSide;
	private JPanel pnInstrument;
	private JPanel pnTradeDate;
	private JPanel pnTradeTime;
	private JPanel pnTransactionTime;
	private JPanel pnTradeID;
	
	/**
	 * A selected checkbox makes its group a required filter; an unselected one makes getValue send
	 * "*" or, for user, portfolio and market, every item in the list.
	 */
	private JCheckBox ch_Counterparty;
	private JCheckBox ch_Instrument;
	private JCheckBox ch_Portfolio;
	private JCheckBox ch_Side;
	private JCheckBox ch_Status;
	private JCheckBox ch_TradeDate;
	private JCheckBox ch_TradeTime;
	private JCheckBox ch_TransactionTime;
	private JCheckBox ch_User;
	private JCheckBox ch_TradeID;
	
	private JTextField counterparty;
	private JTextField tradeID;

	private CalendarField fromTradeDate;
	private TimeField fromTradeTime;
	private CalendarField fromTransactionDate;
	private TimeField fromTransactionTime;
	private InstrumentSelectorPanel2 instrumentSelector;
	private JButton jButton_cancel;
	private JButton jButton_ok;
	private JButton jButton_reset;

	private JPanel centerPanel;
	private JPanel pnButtons;

	private ComboWithCheckBox portfolio;
	private MatchingComboBox side;
	private ComboWithCheckBox status;
	private ComboWithCheckBox markets;

	private CalendarField toTradeDate;
	private TimeField toTradeTime;
	private TimeField toTransactionTime;
	private CalendarField toTransactionDate;
	
	private ComboWithCheckBox user;



	/**
	 * Built on first call to getDictionarySettings and reused afterwards.
	 */
	private ToolDescriptor dictionarySettings;


	/**
	 * The listener must be stored before initComponents runs, because setup calls several listener
	 * methods.
	 */
	public HistoricalTradesPanel(HistoricalTradesListener listener) {
		super();
		this.listener = listener;
		initComponents();
	}

	private void initComponents() {
		
		centerPanel = new JPanel();
		ch_TradeDate = new JCheckBox();
		ch_TradeTime = new JCheckBox();
		ch_TransactionTime = new JCheckBox();
		ch_User = new JCheckBox();
		ch_Status = new JCheckBox();
		ch_Market= new JCheckBox();
		ch_Portfolio = new JCheckBox();
		ch_Counterparty = new JCheckBox();
		ch_TradeID = new JCheckBox();
		ch_Side = new JCheckBox();
		ch_Instrument = new JCheckBox();
		FlowLayout left = new FlowLayout(FlowLayout.LEFT);
		pnTradeDate = new JPanel(left);
		pnTradeTime = new JPanel(left);
		pnTransactionTime = new JPanel(new GridBagLayout());
		pnMarket = new JPanel(left);
		pnUser = new JPanel(left);
		pnStatus = new JPanel(left);
		pnPortfolio = new JPanel(left);
		pnCounterParty = new JPanel(left);
		pnTradeID = new JPanel(left);
		pnSide = new JPanel(left);
		pnInstrument = new JPanel(left);

		// One pattern and one style object are shared by all four calendar fields.
		DatePattern pattern = new DatePattern("yyyy/MM/dd");
		CalendarStyle style = new CalendarStyle();
		style.displayMode = 2;
		style.weekStyle = 3;
		style.hasShadow = true;
		style.selectionMode = 1;
		style.highlightColor = UIManager.getColor("Red");
		style.selectionColor = UIManager.getColor("Green");
		fromTradeDate = new CalendarField();
		fromTradeDate.setName("From Trade Date");
		toTradeDate = new CalendarField();
		toTradeDate.setName("To Trade Date");
		fromTradeDate.setEditable(true);
		fromTradeDate.setStyle(style);
		fromTradeDate.setDate(null);
		toTradeDate.setEditable(true);
		toTradeDate.setStyle(style);
		toTradeDate.setDate(null);
		fromTradeDate.setDatePattern(pattern);
		toTradeDate.setDatePattern(pattern);
		// Every TimeField is built with the listener's settings store.
		fromTradeTime = new TimeField(true, null, listener.getSettingsStore());
		fromTradeTime.setName("From Trade Time");
		toTradeTime = new TimeField(true, null, listener.getSettingsStore());
		toTradeTime.setName("To Trade Time");
		fromTransactionTime = new TimeField(true, null, listener.getSettingsStore());
		fromTransactionTime.setName("From Transaction Time");
		toTransactionTime = new TimeField(true, null, listener.getSettingsStore());
		toTransactionTime.setName("To Transaction Time");
		
		fromTransactionDate = new CalendarField();
		fromTransactionDate.setName("From Transaction Date");
		toTransactionDate = new CalendarField();
		toTransactionDate.setName("To Transaction Date");
		toTransactionDate.setDatePattern(pattern);
		fromTransactionDate.setDatePattern(pattern);
		fromTransactionDate.setEditable(true);
		fromTransactionDate.setStyle(style);
		fromTransactionDate.setDate(null);
		toTransactionDate.setEditable(true);
		toTransactionDate.setStyle(style);
		toTransactionDate.setDate(null);
		fromTradeDate.setDatePattern(pattern);
		toTradeDate.setDatePattern(pattern);
		markets = new ComboWithCheckBox();
		user = new ComboWithCheckBox();
		status = new ComboWithCheckBox();
		portfolio = new ComboWithCheckBox();
		counterparty = new JTextField();
		tradeID = new JTextField();

		side = new MatchingComboBox();

		// This panel is passed as the selection listener, so the selector's picks arrive in
		// itemPreselected and itemsCommitted.
		instrumentSelector = new InstrumentSelectorPanel2(this, listener.getService(), listener.getToolID(), false);
		// One 100 by 21 size is shared by the selector and all filter inputs so the groups line
		// up.
		Dimension prefSize = new Dimension(100, 21);
		instrumentSelector.setInstrumentPreferredSize(prefSize);
		instrumentSelector.setButtonPreferredSize(new Dimension(0, 0));

		fromTradeDate.setPreferredSize(prefSize);
		toTradeDate.setPreferredSize(prefSize);
		fromTradeTime.setPreferredSize(prefSize);
		toTradeTime.setPreferredSize(prefSize);
		fromTransactionDate.setPreferredSize(prefSize);
		toTransactionDate.setPreferredSize(prefSize);
		user.setPreferredSize(prefSize);
		status.setPreferredSize(prefSize);
		markets.setPreferredSize(prefSize);
		portfolio.setPreferredSize(prefSize);
		tradeID.setPreferredSize(prefSize);
		counterparty.setPreferredSize(prefSize);
		side.setPreferredSize(prefSize);

		pnButtons = new JPanel();
		jButton_ok = new JButton();
		jButton_reset = new JButton();
		jButton_cancel = new JButton();

		setLayout(new GridBagLayout());

		centerPanel.setLayout(new GridBagLayout());

		ch_TradeDate.setText("Trade Date");
		ch_TradeDate.setHorizontalAlignment(SwingConstants.TRAILING);
		ch_TradeDate.setHorizontalTextPosition(SwingConstants.LEFT);

		pnTradeDate.add(new JLabel("From: "));
		pnTradeDate.add(fromTradeDate);
		pnTradeDate.add(new JLabel(" To: "));
		pnTradeDate.add(toTradeDate);		

		tradeDateBorder = new TitledCheckBoxBorder(ch_TradeDate, pnTradeDate, BorderFactory.createEtchedBorder());	

		pnTradeDate.setBorder(tradeDateBorder);

		ch_TradeTime.setText("Trade Time");
		ch_TradeTime.setHorizontalAlignment(SwingConstants.TRAILING);
		ch_TradeTime.setHorizontalTextPosition(SwingConstants.LEFT);

		pnTradeTime.add(new JLabel("From: "));
		pnTradeTime.add(fromTradeTime);
		pnTradeTime.add(new JLabel(" To: "));
		pnTradeTime.add(toTradeTime);

		tradeTimeBorder = new TitledCheckBoxBorder(ch_TradeTime, pnTradeTime, BorderFactory.createEtchedBorder());

		pnTradeTime.setBorder(tradeTimeBorder);

		ch_TransactionTime.setText("Transaction Date/Time");
		ch_TransactionTime.setHorizontalAlignment(SwingConstants.TRAILING);
		ch_TransactionTime.setHorizontalTextPosition(SwingConstants.LEFT);



		// The From and To labels each span two rows, putting the date above the time in columns 1
		// and 3.
		addToGrid(pnTransactionTime, new JLabel("From: "), 0, 0, 1, 2);
		addToGrid(pnTransactionTime, fromTransactionDate, 1, 0, 1, 1);
		addToGrid(pnTransactionTime, fromTransactionTime, 1, 1, 1, 1);
		addToGrid(pnTransactionTime, new JLabel("To: "), 2, 0, 1, 2);
		addToGrid(pnTransactionTime, toTransactionDate, 3, 0, 1, 1);
		addToGrid(pnTransactionTime, toTransactionTime, 3, 1, 1, 1);

		transactionTimeBorder = new TitledCheckBoxBorder(ch_TransactionTime, pnTransactionTime, BorderFactory.createEtchedBorder());

		pnTransactionTime.setBorder(transactionTimeBorder);

		ch_User.setText("User");
		ch_User.setHorizontalAlignment(SwingConstants.TRAILING);
		ch_User.setHorizontalTextPosition(SwingConstants.LEFT);

		ch_Market.setText("Market");
		ch_Market.setHorizontalAlignment(SwingConstants.TRAILING);
		ch_Market.setHorizontalTextPosition(SwingConstants.LEFT);

		ch_Status.setText("Status");
		ch_Status.setHorizontalAlignment(SwingConstants.TRAILING);
		ch_Status.setHorizontalTextPosition(SwingConstants.LEFT);

		ch_Portfolio.setText("Portfolio");
		ch_Portfolio.setHorizontalAlignment(SwingConstants.TRAILING);
		ch_Portfolio.setHorizontalTextPosition(SwingConstants.LEFT);

		ch_TradeID.setText("TradeID");
		ch_TradeID.setHorizontalAlignment(SwingConstants.TRAILING);
		ch_TradeID.setHorizontalTextPosition(SwingConstants.LEFT);

		ch_Counterparty.setText("Counterparty");
		ch_Counterparty.setHorizontalAlignment(SwingConstants.TRAILING);
		ch_Counterparty.setHorizontalTextPosition(SwingConstants.LEFT);

		ch_Side.setText("Side");
		ch_Side.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		ch_Side.setHorizontalAlignment(SwingConstants.TRAILING);
		ch_Side.setHorizontalTextPosition(SwingConstants.LEFT);

		ch_Instrument.setText("Instrument");
		ch_Instrument.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		ch_Instrument.setHorizontalAlignment(SwingConstants.TRAILING);
		ch_Instrument.setHorizontalTextPosition(SwingConstants.LEFT);


		// This local list hides the markets field, which is why the combo is reached through
		// this.markets below.
		List markets = listener.getMarkets();
		// one item per market code, collecting its sub-markets
		Map map = new TreeMap();
		for (int i=0; i<markets.size(); i++) {
			Market m = (Market)markets.get(i);
			MarketItem mi = (MarketItem)map.get(m.marketCode);
			if (mi==null) {
				String[] splitText = GuiConstants.splitName(m.toString());
				mi = new MarketItem(this, splitText[0], m.marketCode);
				map.put(m.marketCode, mi);
			}
			mi.addSubMarket(m.subMarketName);
		}
		// The items are copied into an array in key order for the combo model, then the map is
		// emptied.
		MarketItem[] translatedMarkets = new MarketItem[map.values().size()];
		map.values().toArray(translatedMarkets);
		map.clear();
		
		

		this.markets.setModel(new CheckableComboModel(translatedMarkets));

		pnMarket.add(this.markets);

		marketBorder = new TitledCheckBoxBorder(ch_Market, pnMarket, BorderFactory.createEtchedBorder());

		pnMarket.setBorder(marketBorder);

		// The same user list feeds the portfolio list below when the tool runs at user level.
		List userNames = listener.getUserNames();
		user.setModel(new CheckableComboModel(userNames.toArray()));

		pnUser.add(user);

		userBorder = new TitledCheckBoxBorder(ch_User, pnUser, BorderFactory.createEtchedBorder());

		pnUser.setBorder(userBorder);

		// The combo shows the three status labels; getSelectionFilter turns each checked label
		// into a code with TradeData.getStatusCode.
		status.setModel(new CheckableComboModel(new String[] { TradeData.FIRST_STATUS_LABEL, TradeData.SECOND_STATUS_LABEL, TradeData.THIRD_STATUS_LABEL
		}));

		pnStatus.add(status);

		statusBorder = new TitledCheckBoxBorder(ch_Status, pnStatus, BorderFactory.createEtchedBorder());

		pnStatus.setBorder(statusBorder);

		pnPortfolio.add(portfolio);

		portfolioBorder = new TitledCheckBoxBorder(ch_Portfolio, pnPortfolio, BorderFactory.createEtchedBorder());

		pnPortfolio.setBorder(portfolioBorder);

		// At user level the list is the union of each listed user's portfolios, with the contains
		// check dropping duplicates; otherwise every portfolio is fetched with "*". The list is
		// then sorted, so its elements must be mutually comparable.
		List portfolios = new ArrayList();
		if (listener.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
			Iterator it = userNames.iterator();
			while (it.hasNext()) { 
				Collection userPorts = PortfolioRegistry.getPortfolios((String) it.next());
				Iterator cit = userPorts.iterator();
				while (cit.hasNext()) {
					Object port = cit.next();
					if (!portfolios.contains(port)) {
						portfolios.add(port);
					}
				}
			}
		} else {
			portfolios.addAll(PortfolioRegistry.getPortfolios("*"));
		}

		Collections.sort(portfolios);

		portfolio.setModel(new CheckableComboModel(portfolios.toArray()));

		pnTradeID.add(tradeID);

		tradeIDBorder = new TitledCheckBoxBorder(ch_TradeID, pnTradeID, BorderFactory.createEtchedBorder());

		pnTradeID.setBorder(tradeIDBorder);

		pnCounterParty.add(counterparty);

		counterPartyBorder = new TitledCheckBoxBorder(ch_Counterparty, pnCounterParty, BorderFactory.createEtchedBorder());

		pnCounterParty.setBorder(counterPartyBorder);

		// The blank first entry lets index 0 mean no side: clearField selects it, and getValue
		// rejects it when the side checkbox is selected.
		side.setModel(new DefaultComboBoxModel(new String[] { emptyField, "B", "S"
		}));

		pnSide.add(side);

		sideBorder = new TitledCheckBoxBorder(ch_Side, pnSide, BorderFactory.createEtchedBorder());

		pnSide.setBorder(sideBorder);

		pnInstrument.add(instrumentSelector);

		intrumentBorder = new TitledCheckBoxBorder(ch_Instrument, pnInstrument, BorderFactory.createEtchedBorder());

		pnInstrument.setBorder(intrumentBorder);

		// Each button listener gets this panel, giving it access to runQuery, resetFields and
		// closeWindow.
		jButton_ok.setText("Ok");
		jButton_ok.addActionListener(new OkListener(this));
		pnButtons.add(jButton_ok);

		jButton_reset.setText("Reset");
		jButton_reset.addActionListener(new ResetListener(this));
		pnButtons.add(jButton_reset);

		jButton_cancel.setText("Close");
		jButton_cancel.addActionListener(new CloseListener(this));
		pnButtons.add(jButton_cancel);

		// Three columns: date and time groups in column 0 with the transaction group spanning rows
		// 2 and 3, market, instrument, trade ID and portfolio in column 1, and user, side, status
		// and counterparty in column 2.
		addToGrid(centerPanel, pnTradeDate, 0, 0, 1, 1);
		addToGrid(centerPanel, pnTradeTime, 0, 1, 1, 1);
		addToGrid(centerPanel, pnTransactionTime, 0, 2, 1, 2);

		addToGrid(centerPanel, pnMarket, 1, 0, 1, 1);
		addToGrid(centerPanel, pnInstrument, 1, 1, 1, 1);
		addToGrid(centerPanel, pnTradeID, 1, 2, 1, 1);
		addToGrid(centerPanel, pnPortfolio, 1, 3, 1, 1);
		addToGrid(centerPanel, pnUser, 2, 0, 1, 1);
		addToGrid(centerPanel, pnSide, 2, 1, 1, 1);
		addToGrid(centerPanel, pnStatus, 2, 2, 1, 1);
		addToGrid(centerPanel, pnCounterParty, 2, 3, 1, 1);

		GridBagConstraints gb = new GridBagConstraints();
		gb.fill = GridBagConstraints.VERTICAL;
		add(centerPanel, gb);

		// The button row sits under the form, spans two columns and is pushed right.
		gb = new GridBagConstraints();
		gb.gridx = 0;
		gb.gridy = 1;
		gb.gridwidth = 2;
		gb.anchor = GridBagConstraints.EAST;

		add(pnButtons, gb);

		// Escape and Enter fire on key release. Each is mapped in the input and action maps and
		// also registered for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the keys work while focus is
		// inside any child field.
		InputMap inputMap = getInputMap();

		KeyStroke ksEsc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		String Esc = "Esc";
		inputMap.put(ksEsc, Esc);
		ActionMap actionMap = getActionMap();
		Action cancellationAction = new EscapeAction(this, Esc);
		actionMap.put(Esc, cancellationAction);
		registerKeyboardAction(cancellationAction, ksEsc, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
		String enter = "Enter";
		inputMap.put(ks, enter);
		// The same variable is reused to hold the Enter action.
		cancellationAction = new EnterAction(this, enter);
		actionMap.put(enter, cancellationAction);
		registerKeyboardAction(cancellationAction, ks, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	}

	final void resetFields() {
		for (String field : fields) {
			clearField(field);
		}

	}

	/**
	 * Each range is split into a from name and a to name that clear one side each; a name matching
	 * no branch changes nothing.
	 */
	private void clearField(String field) {
		if(field.equals(TradeDateI)){
			ch_TradeDate.setSelected(false);
			fromTradeDate.setDate(null);
		}else if(field.equals(TradeDateF)){
			ch_TradeDate.setSelected(false);
			toTradeDate.setDate(null);
		}else if(field.equals(TradeTimeI)){
			ch_TradeTime.setSelected(false);
			fromTradeTime.setText(null);
		}else if(field.equals(TradeTimeF)){
			ch_TradeTime.setSelected(false);
			toTradeTime.setText(null);
		}else if(field.equals(TrDateTimeI)){
			ch_TransactionTime.setSelected(false);
			fromTransactionTime.setText(null);
			fromTransactionDate.setDate(null);
		}else if(field.equals(TrDateTimeF)){
			ch_TransactionTime.setSelected(false);
			toTransactionTime.setText(null);
			toTransactionDate.setDate(null);
		}else if(field.equals(UserNameList)){
			resetCheckFilter(ch_User, user);
		}else if(field.equals(StatusList)){
			resetCheckFilter(ch_Status, status);
		}else if(field.equals(MarketList)){
			resetCheckFilter(ch_Market, markets);
		}else if(field.equals(PortfolioList)){
			resetCheckFilter(ch_Portfolio, portfolio);
		}else if(field.equals(Counterparty)){
			ch_Counterparty.setSelected(false);
			counterparty.setText(null);
		}else if(field.equals(TradeID)){
			ch_TradeID.setSelected(false);
			tradeID.setText(null);
		}else if(field.equals(Side)){
			ch_Side.setSelected(false);
			side.setSelectedIndex(0);
		}else if(field.equals(InstrumentId)){
			ch_Instrument.setSelected(false);
			instrumentSelector.setSelectedItems(null, null, true);
		}
		

	}

	/**
	 * Unchecks the group and drops every checked item in its combo.
	 */
	private void resetCheckFilter(JCheckBox check, ComboWithCheckBox filterField){
		check.setSelected(false);
		filterField.clearSelections();
	}

	/**
	 * Places a component in a GridBag cell with 4-pixel insets on every side, stretched to the
	 * cell width.
	 */
	private void addToGrid(JPanel panel, JComponent key, int gridx, int gridy, int gridwidth, int gridheigth) {
		Insets insets = new Insets(4, 4, 4, 4);
		GridBagConstraints gb = new GridBagConstraints();
		gb.gridx = gridx;
		gb.gridy = gridy;
		gb.insets = insets;
		gb.gridwidth = gridwidth;
		gb.gridheight = gridheigth;
		//NONE, BOTH, HORIZONTAL, VERTICAL
		gb.fill = GridBagConstraints.HORIZONTAL;
		panel.add(key, gb);
	}

	/**
	 * Turns the form into a query string and asks the listener for its first page. The first field
	 * that fails validation shows its message in a dialog and ends the method, so nothing is sent
	 * for a partly valid form.
	 */
	final void runQuery() {
		
		if(!hasFilter()){
			MessageDialog md = ToolFrame.getMessagePane((JDialog) SwingUtilities.getWindowAncestor(this), false, "Query Historical Trades", "No Filter Is Selected", JOptionPane.ERROR_MESSAGE, -1);
			md.setLocationRelativeTo(this);
			md.setVisible(true);
			return;
		}
		
		
		// The string starts with the member name under RequestedMember, then one key/value entry
		// per name in fields, each ending with the entry separator; for example, with TradeID
		// unchecked the second entry is TradeID, the key/value separator, then "*".
		StringBuffer buffer = new StringBuffer();
		String value;
		buffer.append("RequestedMember").append(Constants.KEY_VALUE_SEPARATOR).append(listener.getService().getMemberName()).append(Constants.ENTRY_SEPARATOR);
		for(String field : fields){
			try {
				value = getValue(field);
				buffer.append(field).append(Constants.KEY_VALUE_SEPARATOR).append(value).append(Constants.ENTRY_SEPARATOR);
			} catch (DataSourceInfo info) {
				MessageDialog md = ToolFrame.getMessagePane((JDialog) SwingUtilities.getWindowAncestor(this), false, "Query Historical Trades", info.getMessage(), JOptionPane.ERROR_MESSAGE, -1);
				md.setLocationRelativeTo(this);
				md.setVisible(true); 
				return;
			}
		}
		listener.loadPage(buffer.toString(), 1);
		buffer.delete(0, buffer.length() - 1);
		buffer = null;
	}
		
	private boolean hasFilter() {
		// a query without any filter is accepted
		return true;
	}


	private String getValue(String field) throws DataSourceInfo {
		String ret = "*";
		if(field.equals(TradeDateI)){
			if(ch_TradeDate.isSelected()){
				ret = getDateRange(ch_TradeDate, fromTradeDate, toTradeDate, true);
			}
		}else if(field.equals(TradeDateF)){
			if(ch_TradeDate.isSelected()){
				ret = getDateRange(ch_TradeDate, toTradeDate, fromTradeDate, false);
			}
		}else if(field.equals(TradeTimeI)){
			if(ch_TradeTime.isSelected()){
				ret = getTimeRange(ch_TradeTime, fromTradeTime, toTradeTime, true);
			}
		}else if(field.equals(TradeTimeF)){
			if(ch_TradeTime.isSelected()){
				ret = getTimeRange(ch_TradeTime, toTradeTime, fromTradeTime, false);
			}
		}else if(field.equals(TrDateTimeI)){
			if(ch_TransactionTime.isSelected()){
				ret = getDateTimeRange(ch_TransactionTime, fromTransactionDate, toTransactionDate, fromTransactionTime, toTransactionTime, true);
			}
		}else if(field.equals(TrDateTimeF)){
			if(ch_TransactionTime.isSelected()){
				ret = getDateTimeRange(ch_TransactionTime, toTransactionDate,fromTransactionDate, toTransactionTime, fromTransactionTime, false);
			}
		}else if(field.equals(UserNameList)){
			// User, status and portfolio always go through getSelectionFilter, which handles both
			// checked and unchecked cases itself.
			ret = getSelectionFilter(ch_User, user, ret);
		}else if(field.equals(StatusList)){
			ret = getSelectionFilter(ch_Status, status, ret);
		}else if(field.equals(MarketList)){
			// This recursive call throws if the instrument group is checked with no instrument
			// chosen, which aborts the market entry too.
			String instrument = getValue(InstrumentId);
			// getValue never returns null for InstrumentId, so the selection filter is used when
			// the market box is checked or no instrument has been reported; otherwise the reported
			// instrument's Market property is sent, even when the instrument box is unchecked.
			if(ch_Market.isSelected() || (instrument == null) || (selectedInstrument ==null)){
				ret = getSelectionFilter(ch_Market, markets, ret);
			}else{
				ret = selectedInstrument.getProperty("Market");
			}
		}else if(field.equals(PortfolioList)){
			ret = getSelectionFilter(ch_Portfolio, portfolio, ret);
		}else if(field.equals(Counterparty)){
			// A checked group with empty text raises a missing-field message naming the checkbox
			// label.
			if(ch_Counterparty.isSelected()){
				String value = counterparty.getText();
				if(value == null || value.length() == 0){
					throw new DataSourceInfo(MessageUtil.missingFieldMessage(ch_Counterparty.getText()));
				}else{
					ret = value;
				}
			}
		}else if(field.equals(TradeID)){
			if(ch_TradeID.isSelected()){
				String value = tradeID.getText();
				if(value == null || value.length() == 0){
					throw new DataSourceInfo(MessageUtil.missingFieldMessage(ch_TradeID.getText()));
				}else{
					ret = value;
				}
			}
		}else if(field.equals(Side)){
			if(ch_Side.isSelected()){
				String value = (String)side.getSelectedItem();
				if(value == null || value.length() == 0){
					throw new DataSourceInfo(MessageUtil.missingFieldMessage(ch_Side.getText()));
				}else{
					// The side letter "B" or "S" goes through OrderFieldConverter before it is sent.
					ret = OrderFieldConverter.convertValue("Side", value);
				}
			}
		}else if(field.equals(InstrumentId)){
			if(ch_Instrument.isSelected()){
				// The ID comes from the instrument reported by the selector callbacks, not from
				// the selector's text.
				String value = selectedInstrument == null ? null : selectedInstrument.getProperty("InstrumentID");
				if(value == null || value.length() == 0){
					throw new DataSourceInfo(MessageUtil.missingFieldMessage(ch_Instrument.getText()));
				}else{
					ret = value;
				}
			}
		}
		return ret;
		
	}

	private static String getTimeRange(JCheckBox check, TimeField f, TimeField t, boolean validation) throws DataSourceInfo{
		boolean fNull, tNull;
		tNull = fNull = false;
		String fText = f.getText();
		fNull =  fText == null || fText.length() == 0 || fText.equals(nullTime);
		String tText = t.getText();
		tNull =  tText == null || tText.length() == 0 || tText.equals(nullTime);
		if(fNull && tNull){
			throw new DataSourceInfo(MessageUtil.missingFieldMessage(check.getText()));
		}else if(!fNull && !tNull){
			// validation picks which text is the value and which the reference, so a swapped call
			// still compares the real from against the real to.
			String value = validation ? fText : tText;
			String ref = validation ? tText : fText;
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Date vDate = null;
			Date rDate = null;
			try {
				vDate = sdf.parse(value);
			} catch (ParseException e) {
				throw new DataSourceInfo(MessageUtil.invalidValueMessage(validation ?  f.getName() : t.getName(), value));
			}
			try {
				rDate = sdf.parse(ref);
			} catch (ParseException e) {
				throw new DataSourceInfo(MessageUtil.invalidValueMessage(validation ? t.getName() : f.getName(), ref));
			}
			if (DateUtil.isAfter(vDate, rDate, true)) {
				String name = check.getText();
				throw new DataSourceInfo(MessageUtil.invalidRangeMessage("From " + name, "To " + name));
			}
		}
		return fNull ? emptyField : fText;
	}

	/**
	 * Validates a date and time range and returns the first pair as "date time" text, or "" when
	 * that pair is empty. On each side the date and the time must both be present or both absent,
	 * else the missing one is named. Both sides absent is a missing-field error. When both sides
	 * are present, each parsed time is copied into its Date and the two instants are compared.
	 */
	private static String getDateTimeRange(JCheckBox check, CalendarField fromDate, CalendarField toDate, TimeField fromTime, TimeField toTime, boolean validation) throws DataSourceInfo{
		Date fD = null;
		Date tD = null;
		boolean fDNull, tDNull , fTNull , tTNull;
		fDNull = tDNull = fTNull = tTNull = false;
		// A date that fails to parse counts as absent only when its text is blank; any other text
		// is an invalid-value error.
		try {
			fD = fromDate.getValue();
		} catch (ParseException e) {
			String sFrom = fromDate.getText();
			fDNull = sFrom == null || sFrom.trim().length() == 0;
			if(!fDNull){
				throw new DataSourceInfo(MessageUtil.invalidValueMessage(fromDate.getName(), sFrom));
			}
		}
		String fTText = fromTime.getText();
		fTNull = fTText == null || fTText.length() == 0  || fTText.equals(HistoricalTradesPanel.nullTime);
		if(!fDNull && fTNull){
			throw new DataSourceInfo(MessageUtil.missingFieldMessage(fromTime.getName()));
		}else if(fDNull && !fTNull){
			throw new DataSourceInfo(MessageUtil.missingFieldMessage(fromDate.getName()));
		}
		try {
			tD = toDate.getValue();
		} catch (ParseException e) {
			String sTo = toDate.getText();
			tDNull = sTo == null || sTo.trim().length() == 0;
			if(!tDNull){
				throw new DataSourceInfo(MessageUtil.invalidValueMessage(toDate.getName(),sTo));
			}
		}
		String tTText = toTime.getText();
		tTNull = tTText == null || tTText.length() == 0  || tTText.equals(HistoricalTradesPanel.nullTime);
		if(!tDNull && tTNull){
			throw new DataSourceInfo(MessageUtil.missingFieldMessage(toTime.getName()));
		}else if(tDNull && !tTNull){
			throw new DataSourceInfo(MessageUtil.missingFieldMessage(toDate.getName()));
		}
		boolean hasDateFrom = !fDNull && !fTNull;
		boolean hasDateTo = !tDNull && !tTNull;
		if(!hasDateFrom && !hasDateTo){
			throw new DataSourceInfo(MessageUtil.missingFieldMessage(check.getText()));
		}else if(hasDateFrom && hasDateTo){
			// As in getTimeRange, validation swaps value and reference back so the real from is
			// compared with the real to.
			Date vDate = validation ? fD : tD;
			Date rDate = validation ? tD : fD;
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Date vTime = null;
			Date rTime = null;
			try {
				vTime = sdf.parse(validation ? fTText : tTText);
			} catch (ParseException e) {
				String value = validation ? fTText : tTText;
				throw new DataSourceInfo(MessageUtil.invalidValueMessage(validation ?  fromTime.getName() : toTime.getName(), value));
			}
			// Only hours, minutes and seconds are copied from the parsed time; the date part stays
			// from the calendar value.
			vDate.setHours(vTime.getHours());
			vDate.setMinutes(vTime.getMinutes());
			vDate.setSeconds(vTime.getSeconds());
			try {
				rTime = sdf.parse(validation ? tTText : fTText);
			} catch (ParseException e) {
				String value = validation ? tTText : fTText;
				throw new DataSourceInfo(MessageUtil.invalidValueMessage(validation ? toTime.getName() : fromTime.getName(), value));
			}
			rDate.setHours(rTime.getHours());
			rDate.setMinutes(rTime.getMinutes());
			rDate.setSeconds(rTime.getSeconds());
			if (DateUtil.isAfter(vDate, rDate, true)) {
				throw new DataSourceInfo(MessageUtil.invalidRangeMessage("From " + check.getText(), "To " + check.getText()));
			}
		}
		if(fDNull && fTNull){
			return "";
		}else if(!fDNull && !fTNull){
			return fromDate.getText() + ' ' + fromTime.getText();
		}else{
			throw new DataSourceInfo(MessageUtil.invalidValueMessage(check.getText(), fromDate.getText() + ' ' + fromTime.getText()));
		}
	}

	/**
	 * Validates a date range and returns the raw text of fromDate, the first argument, even when
	 * that text is empty. Blank text counts as absent and other unparseable text is an error; both
	 * absent is a missing-field error, and both present must not have from after to.
	 */
	private static  String getDateRange(JCheckBox check, CalendarField fromDate, CalendarField toDate, boolean validation) throws DataSourceInfo{
		Date fD = null;
		Date tD = null;
		boolean fDNull, tDNull;
		fDNull = tDNull = false;
		try {
			fD = fromDate.getValue();
		} catch (ParseException e) {
			String sFrom = fromDate.getText();
			fDNull = sFrom == null || sFrom.trim().length() == 0;
			if(!fDNull){
				throw new DataSourceInfo(MessageUtil.invalidValueMessage(fromDate.getName(), sFrom));
			}
		}
		try {
			tD = toDate.getValue();
		} catch (ParseException e) {
			String sTo = toDate.getText();
			tDNull = sTo == null || sTo.trim().length() == 0;
			if(!tDNull){
				throw new DataSourceInfo(MessageUtil.invalidValueMessage(toDate.getName(), sTo));
			}
		}
		boolean hasDateFrom =!fDNull;
		boolean hasDateTo = !tDNull;
		if(!hasDateFrom && !hasDateTo){
			throw new DataSourceInfo(MessageUtil.missingFieldMessage(check.getText()));
		}else if(hasDateFrom && hasDateTo){
			if(DateUtil.isAfter(validation ? fD : tD, validation ?  tD : fD)){
				throw new DataSourceInfo(MessageUtil.invalidRangeMessage("From " + check.getText(), "To " + check.getText()));
			}
		}
		return  fromDate.getText();		
	}

	/**
	 * Builds the value of a multi-select group. A checked group needs at least one checked item.
	 * An unchecked user, portfolio or market group sends every item in its list, and an unchecked
	 * status group sends "*". Portfolio names become registry IDs, status labels become codes and
	 * market items become their market codes; items are joined with field_sep. Example: checked
	 * users u1 and u2 give u1, the separator, then u2, five characters.
	 */
	private String getSelectionFilter(JCheckBox check, ComboWithCheckBox filter, String allItemValue) throws DataSourceInfo {
		
		boolean isPortfFilter = false;
		boolean isUserFilter = false;
		boolean isMarketFilter = false;
		// The group is identified by comparing the combo against the known fields.
		if(filter.equals(portfolio)){
			isPortfFilter = true;
		}else if(filter.equals(user)){
			isUserFilter = true;
		}else if(filter.equals(markets)){
			isMarketFilter = true;
		}
		boolean isStatusFillter = filter.equals(status);
		List values = null;	
		if(check.isSelected()){
			values = filter.getSelectedItems();
			if(values == null || values.isEmpty() ){
				throw new DataSourceInfo(MessageUtil.missingFieldMessage(check.getText()));
			}
		}else{
			if(isPortfFilter || isUserFilter || isMarketFilter){
				values = filter.getAllItems();
			}
		}
		StringBuilder aValue = new StringBuilder();
		if(values != null){
			int selectedItemCount = values.size();
			for(int i = 0; i < selectedItemCount; i++) {
				Object item = values.get(i);
				if(isPortfFilter){
					item = PortfolioRegistry.getPortfolioId((String)item);
				}else if(isStatusFillter){
					item = TradeData.getStatusCode((String)item);
				}else if(isMarketFilter && (item instanceof MarketItem) ){
					item = ((MarketItem)item).marketCode;
				}
				aValue.append(item);
				if (i < selectedItemCount-1) {
					aValue.append(field_sep);
				}
				// Length is checked after every append, so an over-long list fails as soon as it
				// passes max_lenght, even for an unchecked group that sends its full list.
				if(aValue.length() > max_lenght){
					throw new DataSourceInfo(MessageUtil.wrongLength(check.getText(), max_lenght));
				}
			}
		}else{
			aValue.append('*');
		}
		return aValue.toString();	
	}

	/**
	 * Closing is delegated to the listener.
	 */
	final void closeWindow() {
		listener.closeTool();
	}

	public void destroy() {
	}

	
	/**
	 * Each name is both a key written into the query string and the value matched by clearField
	 * and getValue.
	 */
	private static  String UserNameList = "UserNameList";
	private static  String TradeDateI = "TradeDateI";
	private static  String TradeDateF = "TradeDateF";
	private static  String TradeTimeI = "TradeTimeI";
	private static  String TradeTimeF = "TradeTimeF";
	private static  String TrDateTimeI = "TrDateTimeI";
	private static  String TrDateTimeF = "TrDateTimeF";
	private static  String StatusList = "StatusList";
	private static  String PortfolioList = "PortfolioList";
	private static  String Counterparty = "Counterparty";
	private static  String Side = "Side";
	private static  String TradeID = "TradeID";
	private static  String InstrumentId = "InstrumentId";
	private static String MarketList = "MarketList";
	/**
	 * Market group components, created and laid out in initComponents.
	 */
	private JCheckBox ch_Market;
	private JPanel pnMarket;
	private TitledCheckBoxBorder marketBorder;

	static {
		// This block reads the name constants above, so it must stay below their declarations for
		// static initialization order.
		emptyField = "";
		field_sep = (char) 25;
		// This order sets the order of entries in the query; MarketList fetches the instrument
		// value itself, so its place relative to InstrumentId does not matter.
		fields = new String[]{TradeID, UserNameList, TradeDateI, TradeDateF, TradeTimeI, TradeTimeF, TrDateTimeI, TrDateTimeF, StatusList, PortfolioList, Counterparty, Side, InstrumentId, MarketList};	
	}
	

	/**
	 * Created once from the listener's service and tool ID, then the same object is returned on
	 * every later call.
	 */
	@Override
	public ToolDescriptor getDictionarySettings(){
		if(dictionarySettings==null){
			dictionarySettings= new ToolDescriptor(listener.getService(),null,listener.getToolID(),true,null,null,true,true);
		}
		return dictionarySettings;
	}
	
	
	/**
	 * Stores the preselected instrument, or null when none is given.
	 */
	@Override
	public void itemPreselected(Instrument secondaryInstrument, Map parameters) {
		selectedInstrument  = (secondaryInstrument == null) ? null : secondaryInstrument;

	}

	/**
	 * Keeps only the first committed instrument; a null or empty array clears the selection.
	 */
	@Override
	public void itemsCommitted(Instrument[] secondaryInstruments, Map parameters) {
		selectedInstrument  = (secondaryInstruments == null || secondaryInstruments.length == 0) ? null : secondaryInstruments[0];

	}
	
	/**
	 * Largest length of a joined selection value accepted by getSelectionFilter; as an instance
	 * initializer it is set before the constructor body runs.
	 */
	private int max_lenght = 1000;

}
