/*
 * Swing tool frame that queries the trades of one trader group for a trade date, narrowed by a
 * segment or a chosen instrument and by optional status, execution type and customer code, and
 * shows the result rows in the inherited table. initFrame builds the controls and snapshots their
 * values; runQuery checks them, stores a new snapshot, clears the table and sends an
 * "Inquire.MM.Trades" message tagged with a per-query counter. onInquireNotify and onInquireData
 * take the replies, drop stale chunks and add rows. updateRefreshState compares the live controls
 * with the snapshot and enables refresh only while they still match. Filter settings are saved
 * into and restored from the frame state map.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ArrayComboBoxModel;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import unnamed.ToolAction;
import unnamed.ToolDescriptor;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.ListFilterPanel;
import unnamed.FieldFormatter;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.FilterManager;
import unnamed.ItemSelectionListener2;
import unnamed.InstrumentSelectorPanel2;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import unnamed.ComboItem;

/**
 * The frame is its own listener: instrument preselection from the selector, dates from the
 * calendar popup, the instrument check box (ItemListener) and keystrokes in the customer code
 * field (KeyListener), plus the action commands handled in actionPerformed.
 */
public class CompanySupervisorTradesFrame extends CompanySupervisorFrame implements ItemSelectionListener2, DateSelectionListener, ItemListener, KeyListener {
	private static final String INSTR_COLUMN = "InstrColumn";

	/**
	 * Keys under which buildFilterList saves the instrument, price and size filters and by which
	 * restoreFrameState recognizes them again.
	 */
	private static final String FILTER_INSTRUMENT = "Instrument";

	private static final String FILTER_PRICE = "Price";

	private static final String FILTER_SIZE = "Size";

	/**
	 * Filter dialog model; showDealsFilter opens it, and buildFilterList and restoreFrameState
	 * read and write it.
	 */
	private FilterManager filterPanel;

	/**
	 * Action commands compared in actionPerformed; they must match the command strings given to
	 * the ToolActions in initActions.
	 */
	private static final String DEALS_REFRESH = "dealsRefresh";

	private static final String DEALS_FILTER = "dealsFilter";

	// Globals				

	private ToolAction dealsRefresh, queryAction;

	/**
	 * Returned by getSettingsKey as the key under which this frame's layout and filter settings
	 * are stored.
	 */
	private static final String TEMPLATE_ID = "cs_deals";

	private JPanel panelData;

	private JComboBox comboTraderGroup;

	private static final String QUERY = "query";

	private ToolAction calendarAction;

	/**
	 * Created on the first calendar click and then reused, so its listener registration happens
	 * only once.
	 */
	private CalendarPopup popup;

	/**
	 * Read-only; its text is set only by dateSelected, so it always holds a date in year/month/day
	 * form or stays empty.
	 */
	protected JTextField textTradeDate;	

	/**
	 * Built in initComponents but attached to panelData only after the first successful inquiry
	 * reply.
	 */
	private JPanel panelResult;

	private TitledBorder titledBorder;

	/**
	 * Shared by every instance of this frame; used only to print the reply time in the LAST_UPDATE
	 * border title.
	 */
	private static DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");

	private JComboBox comboTradeStatus, comboTradeExecutionType;

	private JTextField textCustomerCode;

	/**
	 * Enabled only while the instrument check box is off; its enabled state decides whether
	 * runQuery requires a segment or an instrument.
	 */
	protected JComboBox comboSegmentCode;

	private InstrumentSelectorPanel2 instrumentSelector;

	/**
	 * counter grows by one per query and is sent as qCounter, so onInquireData can ignore chunks
	 * of older queries; keyId is never reset, so the InstID row keys stay distinct across queries.
	 */
	private int counter = 0, keyId = 0;

	/**
	 * Snapshot of the criteria last submitted (first taken in initFrame); updateRefreshState
	 * compares the live controls against these fields.
	 */
	private ComboItem currentTraderGroup, currentSegmentCode, currentTradeStatus, currentTradeExecutionType;

	private String currentTradeDate, currentCustomerCode;

	private Instrument currentInstr;

	/**
	 * Stays false until the first query runs init(), so updateRefreshState does nothing before
	 * then.
	 */
	private boolean frameInitialized = false;

	/**
	 * Static cache of distinct segment codes, filled once by loadSegmentCodes and shared by all
	 * instances of this frame.
	 */
	private static String[] arrayOfSegment;

	private TitledBorder innerPanelTitleBorder;

	/**
	 * Built lazily by getDictionarySettings and cached for later calls.
	 */
	private ToolDescriptor dictionarySettings;


	/**
	 * Starts small and not resizable; onInquireNotify enlarges it and makes it resizable once the
	 * result panel is shown.
	 */
	public CompanySupervisorTradesFrame(String titolo) {
		super(titolo);
		setResizable(false);
		setSize(880,315);
	}


	@Override
	public void initFrame(TableDescriptor setup) {
		super.initFrame(setup);
		// Must run before initComponents, because createSegmentCodePanel reads arrayOfSegment to
		// build its items.
		loadSegmentCodes();
		configureTableSelection();
		initComponents();
		// Initial snapshot; while frameInitialized is false, updateRefreshState ignores it, and
		// the first runQuery replaces it.
		currentTraderGroup = findOrCreateItem(comboTraderGroup);		
		currentSegmentCode = findOrCreateItem(comboSegmentCode);
		currentTradeDate = textTradeDate.getText();
		currentInstr = getSelectedInstrument();
		currentTradeStatus = findOrCreateItem(comboTradeStatus);
		currentTradeExecutionType = findOrCreateItem(comboTradeExecutionType);		
		String codiceCliente = textCustomerCode.getText();
		// A null text is stored as "", so it can be compared with the field text later.
		currentCustomerCode = codiceCliente != null ? codiceCliente : "";
		updateRefreshState();
	}


	private void configureTableSelection() {
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}


	private void initComponents() {
		// Costruisco i panel,  subpanels e individual components
		panelResult = createResultPanel();
		// panelResult is not added here; the CENTER spot holds only a spacer until the first
		// successful reply.
		panelData = new JPanel(new BorderLayout(0, 0));
		
		JPanel panelDati = new JPanel(new BorderLayout(0, 0));

		JPanel panel1DatiCentro = new JPanel(new BorderLayout(0, 0));
		panel1DatiCentro.setBorder(new TitledBorder(ToolInstance.getI18NString(getToolIdentifier(), "QUERY_DETAILS")));

		JPanel panel2DatiNord = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JPanel panel3DatiNord = new JPanel(new GridBagLayout());

		panelDati.add(panel1DatiCentro, BorderLayout.CENTER);

		// Each create* call also assigns the field it builds (comboTraderGroup, textTradeDate and
		// so on) that runQuery and updateRefreshState read later, so these calls must finish
		// before any query.
		addComponent(panel3DatiNord, createTraderGroupPanel(), 0, 0, 1, 0, GridBagConstraints.WEST, new Insets(0,0,0,0));
		addComponent(panel3DatiNord, createSegmentCodePanel(), 0, 1, 1, 0, GridBagConstraints.WEST, new Insets(0,0,0,0));
		addComponent(panel3DatiNord, createTradeDatePanel(), 0, 2, 1, 0, GridBagConstraints.CENTER, new Insets(0,0,0,0));
		// createInstrumentPanel toggles its check box, which reaches itemStateChanged and uses
		// comboSegmentCode, so the segment panel has to be created first, as it is above.
		addComponent(panel3DatiNord, createInstrumentPanel(), 0, 3, 2, 1, GridBagConstraints.CENTER, new Insets(0,5,0,0));
		addComponent(panel3DatiNord, createTradeStatusPanel(), 2, 0, 1, 0, GridBagConstraints.CENTER, new Insets(0,0,0,0));     	
		addComponent(panel3DatiNord, createTradeExecutionTypePanel(), 2, 1, 1, 0, GridBagConstraints.CENTER, new Insets(0,0,0,0)); 	   	
		addComponent(panel3DatiNord, createCustomerCodePanel(), 2, 2, 1, 0, GridBagConstraints.CENTER, new Insets(0,0,0,0));

		panel2DatiNord.add(panel3DatiNord);
		panel1DatiCentro.add(panel2DatiNord, BorderLayout.NORTH);


		JPanel panel2DatiCentro = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		// Bound to queryAction, so initActions must have created it before this runs; pressing it
		// sends the QUERY command.
		JButton button = new JButton(queryAction);
		button.setFont(FONT);
		button.setPreferredSize(new Dimension(90,24));

		panel2DatiCentro.add(button);				
		panel1DatiCentro.add(panel2DatiCentro, BorderLayout.CENTER);


		panelData.add(panelDati, BorderLayout.NORTH);		
		panelData.add(Box.createVerticalStrut(2), BorderLayout.CENTER);


		getContentPane().add(panelData, BorderLayout.CENTER);
	}



	private JPanel createTraderGroupPanel() {
		JPanel tgPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "TRADER_GROUPS"));
		label.setFont(FONT);
		label.setPreferredSize(LABEL_PREF_SIZE);
		tgPanel.add(label);
		// Each trader group code becomes a ComboItem whose value is the code and whose label is
		// its translation.
		List traders = TraderGroupsDataComponent.getAllTraderGroups(toolFrameListener.getMemberName(), market, 4);
		ComboItem[] items = new ComboItem[traders.size()];
		for (int i = 0; i < traders.size(); i++) {
			String codice = (String)traders.get(i); 
			items[i] = new ComboItem(codice, ToolInstance.getI18NString(getToolIdentifier(), codice));
		}
		comboTraderGroup = new JComboBox(new ArrayComboBoxModel(items));
		// Editable so the user can type a group not in the list; the typed text arrives in
		// actionPerformed as "comboBoxEdited".
		comboTraderGroup.setEditable(true);
		// Selecting an item fires "comboBoxChanged", which reruns updateRefreshState.
		comboTraderGroup.addActionListener(this);
		comboTraderGroup.setPreferredSize(FIELD_PREF_SIZE);
		tgPanel.add(comboTraderGroup);
		return tgPanel;
	}



	private JPanel createSegmentCodePanel() {
		JPanel scPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "SEGMENT_CODE"));
		label.setFont(FONT);
		label.setPreferredSize(LABEL_PREF_SIZE);
		scPanel.add(label);
		// One ComboItem per cached segment code, value being the code and label its translation;
		// there is no blank entry, unlike the status combos.
		ComboItem[] items = new ComboItem[arrayOfSegment.length];
		for (int i = 0; i < arrayOfSegment.length; i++) {
			String codice = arrayOfSegment[i]; 
			items[i] = new ComboItem(codice, ToolInstance.getI18NString(getToolIdentifier(), codice));
		}
		comboSegmentCode = new JComboBox(new ArrayComboBoxModel(items));
		// As with the trader group, typed codes are added to the model in actionPerformed.
		comboSegmentCode.setEditable(true);
		comboSegmentCode.addActionListener(this);
		comboSegmentCode.setPreferredSize(FIELD_PREF_SIZE);
		scPanel.add(comboSegmentCode);
		return scPanel;
	}



	private JPanel createTradeDatePanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel label = new JLabel();
		label.setFont(FONT);
		label.setText(ToolInstance.getI18NString(getToolIdentifier(), "TRADE_DATE"));
		label.setPreferredSize(LABEL_PREF_SIZE);
		panel.add(label);

		textTradeDate = new JTextField();
		textTradeDate.setPreferredSize(FIELD_PREF_SIZE);
		textTradeDate.setHorizontalAlignment(JTextField.RIGHT);
		textTradeDate.setEditable(false);
		textTradeDate.setBackground(Color.white);
		textTradeDate.setCaretColor(Color.black);
		textTradeDate.setSelectedTextColor(Color.white);
		textTradeDate.setSelectionColor(Color.blue);
		panel.add(textTradeDate);

		HoverActionButton buttonCalendarButton = new HoverActionButton(calendarAction);
		buttonCalendarButton.setPreferredSize(new Dimension(20, 20));
		panel.add(buttonCalendarButton);

		// Starts with today's date; updateRefreshState, called inside dateSelected, is still a
		// no-op at this point.
		dateSelected(new Date(System.currentTimeMillis()));
		return panel;
	}



	private JPanel createTradeStatusPanel() {
		JPanel tsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel jLabel8 = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "TRADE_STATUS"));
		jLabel8.setFont(FONT);
		jLabel8.setPreferredSize(LABEL_PREF_SIZE);
		tsPanel.add(jLabel8);
		String[] values = {"M", "D", "U", "X", "A", "S"};
		// Item 0 is an empty value, meaning no status filter; runQuery then sends an empty
		// TradeStatus.
		ComboItem[] items = new ComboItem[values.length + 1];
		items[0] = new ComboItem("", "");
		for (int i = 0; i < values.length; i++) {
			String codice = values[i];
			// Labels come from FieldFormatter.formatTradeStatus, the same formatter addTradeRows
			// uses for table cells.
			items[i + 1] = new ComboItem(codice, FieldFormatter.formatTradeStatus(codice));
		}
		comboTradeStatus = new JComboBox(new ArrayComboBoxModel(items));
		comboTradeStatus.setPreferredSize(FIELD_PREF_SIZE);
		comboTradeStatus.addActionListener(this);
		tsPanel.add(comboTradeStatus);
		return tsPanel;
	}



	private JPanel createTradeExecutionTypePanel() {
		JPanel tetPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel jLabel10 = new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "TRADE_EXECUTION_TYPE"));
		jLabel10.setFont(FONT);
		jLabel10.setPreferredSize(LABEL_PREF_SIZE);
		tetPanel.add(jLabel10);
		String[] valori = {"A", "M"};
		ComboItem[] items = new ComboItem[valori.length + 1];
		items[0] = new ComboItem("", "");
		for (int i = 0; i < valori.length; i++) {
			String valore = valori[i];
			// The label key is built from the code, so "A" looks up "TRADE_EXECUTION_TYPE_A".
			items[i + 1] = new ComboItem(valore, ToolInstance.getI18NString(getToolIdentifier(), "TRADE_EXECUTION_TYPE_" + valori[i]));
		}
		comboTradeExecutionType = new JComboBox(new ArrayComboBoxModel(items));
		comboTradeExecutionType.setPreferredSize(FIELD_PREF_SIZE);
		comboTradeExecutionType.addActionListener(this);
		tetPanel.add(comboTradeExecutionType);
		return tetPanel;
	}



	private JPanel createCustomerCodePanel() {
		JPanel ccPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel();
		label.setFont(FONT);
		label.setText(ToolInstance.getI18NString(getToolIdentifier(), "CUSTOMER_CODE"));
		label.setPreferredSize(LABEL_PREF_SIZE);
		ccPanel.add(label);
		textCustomerCode = new JTextField();
		// Every keystroke rechecks whether the criteria still match the last query.
		textCustomerCode.addKeyListener(this);
		textCustomerCode.setPreferredSize(FIELD_PREF_SIZE);
		ccPanel.add(textCustomerCode);
		return ccPanel;
	}



	private JPanel createResultPanel() {
		JPanel panel = new JPanel(new BorderLayout(0, 0));
		String title = ToolInstance.getI18NString(getToolIdentifier(), "LAST_UPDATE");
		// Keeps a reference to the border so onInquireNotify can change its title after each
		// successful reply.
		titledBorder = new TradesTitleBorder(this, null, title, TitledBorder.LEADING, TitledBorder.TOP, null, UIManager.getColor("Blue"));
		panel.setBorder(titledBorder);
		// innerPanel is inherited and holds the results; this panel only adds the titled border
		// around it.
		panel.add(innerPanel, BorderLayout.CENTER);
		return panel;
	}



	@Override
	protected void initActions() {
		// Each ToolAction below has this frame as listener and carries the command string that
		// actionPerformed dispatches on.
		super.initActions();
		ImageIcon dealsRefreshImgIcon = (ImageIcon)ToolInstance.getToolProperty(getToolIdentifier(), "gif_DEALS_REFRESH");
		// Scaled to 20x20 for the Deals menu entry.
		dealsRefreshImgIcon = Constants.scaleIcon(dealsRefreshImgIcon, 20, 20);
		dealsRefresh = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(), "DEALS_REFRESH"), dealsRefreshImgIcon, DEALS_REFRESH, ToolInstance.getI18NString(getToolIdentifier(), "DEALS_REFRESH"), this);
		queryAction = new ToolAction(ToolInstance.getI18NString(getToolIdentifier(), "BUTTON_QUERY"), null, QUERY, ToolInstance.getI18NString(getToolIdentifier(), "BUTTON_QUERY"), this);
		ImageIcon calendarImage = (ImageIcon)ToolInstance.getToolProperty(getToolIdentifier(), "gif_calendar");
		calendarAction = new ToolAction("", calendarImage, "calendar", ToolInstance.getI18NString(getToolIdentifier(), "SHOW_CALENDAR"), this);		
		// Refresh and printing stay off until a query finishes; onInquireData turns them on again.
		dealsRefresh.setEnabled(false);
		print.setEnabled(false);
		printPreview.setEnabled(false);
	}



	@Override
	protected JMenuBar createMenuBar() {
		JMenuBar menuBar = super.createMenuBar();

		JMenu menuConfiguration = new JMenu(ToolInstance.getI18NString(getToolIdentifier(), "MENU_CONFIGURATION"));
		menuBar.add(menuConfiguration);
		menuConfiguration.add(getJMenuItem("Preview Trades", printPreview));
		menuConfiguration.add(getJMenuItem("Print Trades", print));
		menuConfiguration.addSeparator();
		menuConfiguration.add(getJMenuItem("Save Layout", setAsTemplate));
		menuConfiguration.add(getJMenuItem("Remove Layout", removeTemplate));

		JMenu menuDeals = new JMenu(ToolInstance.getI18NString(getToolIdentifier(), "MENU_DEALS"));
		menuBar.add(menuDeals);
		// The refresh entry shares dealsRefresh, so updateRefreshState enables and disables it
		// too.
		menuDeals.add(new ActionMenuItem(dealsRefresh));

		return menuBar;
	}


	// ---------- Instrument Selection Panel ----------------------------------

	private JPanel createInstrumentPanel() {
		// The check box chooses between the two ways of giving the segment: the instrument
		// selector when checked, the segment combo when not.
		JPanel instPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JCheckBox enableCheck = new JCheckBox();
		enableCheck.setFont(FONT);
		enableCheck.setText(ToolInstance.getI18NString(getToolIdentifier(), "INSTRUMENT_ENABLE"));
		enableCheck.addItemListener(this);		
		instPanel.add(enableCheck);
		// The selector must exist before the check box is toggled below, because itemStateChanged
		// calls it.
		instPanel.add(createInstrumentSelector());
		//prima volta è disattivato.
		enableCheck.setSelected(true);
		// Checking then unchecking fires two item events, the last leaving the selector not
		// editable and the segment combo enabled; setSelected(false) on a box that is already
		// unchecked would fire no event.
		enableCheck.setSelected(false);
		return instPanel;
	}



	protected InstrumentSelectorPanel2 createInstrumentSelector() {
		instrumentSelector = new InstrumentSelectorPanel2(this);
		instrumentSelector.setInstrumentPreferredSize(new Dimension(280, 20));
		// A zero preferred size leaves the selector's own button no space in the layout.
		instrumentSelector.setButtonPreferredSize(new Dimension(0, 0));
		// Uses the shared service and this tool's ID so the selector can find the instruments.
		instrumentSelector.configure(ToolFrame.service, toolFrameListener.getToolID());
		return instrumentSelector;
	}


	/**
	 * Looks for the instrument's trimmed SegmentCode among the combo values; the loop stops at the
	 * first equal value, e.g. code "S1" at index 3 selects index 3, and when none is equal the
	 * selection is cleared to null; a null instrument leaves the combo as it is.
	 */
	private void selectSegmentCode(Object istrumento) {
		if (istrumento != null) {
			String segmentCodeStrumento = ((Instrument)istrumento).getProperty("SegmentCode").trim();
			ComboBoxModel combomodel = comboSegmentCode.getModel();
			boolean trovato = false;
			for (int i = 0; i < combomodel.getSize() && !trovato; i++) {
				ComboItem elementoCorrente = (ComboItem)combomodel.getElementAt(i);
				String elementoCorrenteValore = null;
				if (elementoCorrente instanceof ComboItem)
					elementoCorrenteValore = String.valueOf(elementoCorrente.value).trim();
				else if (elementoCorrente != null)
					elementoCorrenteValore = String.valueOf(elementoCorrente);
				trovato = (elementoCorrenteValore != null && segmentCodeStrumento.equals(elementoCorrenteValore));
				if (trovato)
					comboSegmentCode.setSelectedIndex(i);
			}
			if (!trovato)
				comboSegmentCode.setSelectedItem(null);
		}	
	}	



	// ActionListener ---------------------------------------

	@Override
	public void actionPerformed(ActionEvent ae) {
		// The superclass handles its inherited commands first; commands it does not know fall
		// through to the chain below.
		super.actionPerformed(ae);
		String azione = ae.getActionCommand();
		if (azione.equals(DEALS_REFRESH))
			refreshDeals();
		else if (azione.equals(DEALS_FILTER))
			showDealsFilter();
		else if (azione.equals(QUERY))
			runQuery();
		else if (azione.equals("comboBoxEdited")) {
			// Comes from one of the editable combos after the user types text and confirms it.
			JComboBox combo = (JComboBox)ae.getSource();
			Object item = combo.getSelectedItem();
			if (item != null && !(item instanceof ComboItem)) {
				// Typed text is trimmed and upper-cased, so " ab " becomes "AB", and it is added
				// as a ComboItem with that value and label only if no item already has that value;
				// this relies on the model being a DefaultComboBoxModel.
				String nuovoValore = item.toString().trim().toUpperCase();
				// selectedItem contiene una stringa: aggiungiamo il nuovo valore al modello del combo se non già presente
				boolean trovato = false;
				DefaultComboBoxModel model = (DefaultComboBoxModel)combo.getModel();		
				for (int i = 0; !trovato && i < model.getSize(); i++) {
					ComboItem comboItem = (ComboItem)model.getElementAt(i);				
					trovato = comboItem.value.equals(nuovoValore);
				}	
				if (!trovato)	
					model.addElement(new ComboItem(nuovoValore, nuovoValore));	
			}
		}
		else if (azione.equals("comboBoxChanged")) {
			// Sent by every combo whose listener is this frame when its selection changes.
			updateRefreshState();
		}
		else if (azione.equals("calendar"))
			showCalendar(ae);
	}



	/**
	 * Rebuilds the query from the live controls; since refresh is enabled only while they match
	 * the snapshot, it repeats the last query.
	 */
	private void refreshDeals() {
		runQuery();
	}



	private void runQuery() {
		// The status is set to busy at once and set back only on a validation error or when the
		// last data chunk arrives.
		setStatus(false, null);
		ComboItem traderGroup = findOrCreateItem(comboTraderGroup);
		ComboItem segmentCode = findOrCreateItem(comboSegmentCode);
		String tradeDate = textTradeDate.getText();
		boolean errato = false;
		StringBuilder error = new StringBuilder();
		if (traderGroup == null) {
			error.append(ToolInstance.getI18NString(getToolIdentifier(), "TRADER_GROUP_MANDATORY"));
			errato = true;
		}
		// The segment is mandatory only while its combo is enabled, i.e. the instrument check box
		// is off.
		if (segmentCode == null && comboSegmentCode.isEnabled()) {
			if (errato)
				error.append('\n');    	  
			error.append(ToolInstance.getI18NString(getToolIdentifier(), "SEGMENT_MANDATORY"));
			errato = true;
		}
		if (tradeDate == null || tradeDate.length() == 0) {
			if (errato)
				error.append('\n');    	  
			error.append(ToolInstance.getI18NString(getToolIdentifier(), "TRADE_DATE_MANDATORY"));
			errato = true;
		}
		currentInstr = getSelectedInstrument();
		// With the check box on, the segment combo is disabled, so an instrument must be selected
		// instead.
		if (currentInstr == null && !comboSegmentCode.isEnabled()) {
			if (errato)
				error.append('\n');    	  
			error.append(ToolInstance.getI18NString(getToolIdentifier(), "INSTRUMENT_MANDATORY"));
			errato = true;
		}      
		// All failed checks go into one dialog, one message per line; missing group and date give
		// two lines.
		if (errato) {
			MessageDialog messagePane = ToolFrame.getMessagePane(
					this, false, ToolInstance.getI18NString(getToolIdentifier(), "ERROR"), 
					error.toString(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			messagePane.setVisible(true);
			setStatus(true, null);
			return;
		}
		// The snapshot is only updated after validation passes, so a rejected query keeps the
		// previous criteria for updateRefreshState.
		currentTraderGroup = traderGroup;
		currentSegmentCode = segmentCode;
		currentTradeDate = tradeDate;
		currentTradeStatus = findOrCreateItem(comboTradeStatus);	
		currentTradeExecutionType = findOrCreateItem(comboTradeExecutionType);	
		String codiceCliente = textCustomerCode.getText();
		currentCustomerCode = codiceCliente != null ? codiceCliente : "";

		// Clears the old rows and sets frameInitialized before the request goes out.
		init();
		setTitlePrefix(String.valueOf(currentTraderGroup.value));
		ToolIdentifier toolID = toolIdentifier.copy();
		// The counter is incremented before use, so the first query carries qCounter "1"; replies
		// repeat this value in their unit.
		toolID.setProperty("qCounter", String.valueOf(++counter));

		StringBuilder query = new StringBuilder();	    
		// Every pair is key, KEY_VALUE_SEPARATOR, value and a closing PAIR_SEPARATOR; optional
		// values without a selection are sent as empty strings.
		query.append("TraderGroup").append(Constants.KEY_VALUE_SEPARATOR).append(currentTraderGroup.value).append(Constants.PAIR_SEPARATOR);
		// The segment comes from the combo when it is enabled, otherwise from the selected
		// instrument's SegmentCode property.
		if (comboSegmentCode.isEnabled())
			query.append("SegmentCode").append(Constants.KEY_VALUE_SEPARATOR).append(currentSegmentCode.value).append(Constants.PAIR_SEPARATOR);	    		
		else
			query.append("SegmentCode").append(Constants.KEY_VALUE_SEPARATOR).append(currentInstr != null ? currentInstr.getProperty("SegmentCode").trim() : "").append(Constants.PAIR_SEPARATOR);
		query.append("TradeDate").append(Constants.KEY_VALUE_SEPARATOR).append(currentTradeDate).append(Constants.PAIR_SEPARATOR);	    
		query.append("InstrumentCode").append(Constants.KEY_VALUE_SEPARATOR).append(currentInstr != null ? currentInstr.getProperty("InstrumentCode").trim() : "").append(Constants.PAIR_SEPARATOR);	    
		query.append("CountryOfRegister").append(Constants.KEY_VALUE_SEPARATOR).append(currentInstr != null ? currentInstr.getProperty("CountryOfRegister").trim() : "").append(Constants.PAIR_SEPARATOR);	    
		query.append("Currency").append(Constants.KEY_VALUE_SEPARATOR).append(currentInstr != null ? currentInstr.getProperty("Currency").trim() : "").append(Constants.PAIR_SEPARATOR);	
		query.append("TradeStatus").append(Constants.KEY_VALUE_SEPARATOR).append(currentTradeStatus != null ? currentTradeStatus.value : "").append(Constants.PAIR_SEPARATOR);	  
		query.append("TradeExecutionType").append(Constants.KEY_VALUE_SEPARATOR).append(currentTradeExecutionType != null ? currentTradeExecutionType.value : "").append(Constants.PAIR_SEPARATOR);	  
		query.append("CustomerCode").append(Constants.KEY_VALUE_SEPARATOR).append(currentCustomerCode).append(Constants.PAIR_SEPARATOR);	
		query.append("GKMarket").append(Constants.KEY_VALUE_SEPARATOR).append(market).append(Constants.PAIR_SEPARATOR);   

		setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "GET_DATA"));
		// Resource name and query text travel together; the answer arrives through onInquireNotify
		// and onInquireData.
		String[] resource = new String[]{"Inquire.MM.Trades", query.toString()};
		InquireMessage data = new InquireMessage(toolID, resource, false);
		listener.send(null, data);	


	}

	private void init() {
		// Removes every existing row in one call, from index 0 to rowCount - 1, and only when
		// there is at least one row.
		KeyedTableModel m = (KeyedTableModel)table.getModel();
		if (m.getRowCount() > 0)
			m.removeRow(0, m.getRowCount() - 1);
		dealsRefresh.setEnabled(false);
		print.setEnabled(false);
		printPreview.setEnabled(false);
		// From now on updateRefreshState compares the controls with the snapshot.
		frameInitialized = true;
		updateRowCountTitle(table);

	}

	// CalendarPopup

	private void showCalendar(ActionEvent ae) {
		// The popup is built only on the first call and reused after that, with this frame
		// registered to receive dateSelected.
		CalendarStyle guiStyle = null;
		Date selectedDate = null, initialDate = null;
		if (popup == null) {
			guiStyle = new CalendarStyle();
			popup = new CalendarPopup();
			popup.addListener(this);
			popup.setResources(guiStyle);
			if (initialDate != null)
				popup.getPanel(initialDate);
			if (selectedDate != null)
				popup.getPanel(selectedDate);
		}
		JButton source = (JButton)ae.getSource();
		Dimension guiSize = source.getPreferredSize();
		// Estraggo dal bottone la posizione assoluta in pixel...
		Point location = source.getLocationOnScreen();
		// ...e la converto in posizione relativa alla toolframe
		location.translate(-getLocationOnScreen().x, -getLocationOnScreen().y + guiSize.height);
		popup.showAt(this, location, selectedDate);
	}



	protected void showDealsFilter() {
		filterPanel.showDialog(ToolInstance.getI18NString(getToolIdentifier(), "DEALS_FILTER"));
	}

	// DataCollection: Filter

	@Override
	protected String getSettingsKey() {
		return TEMPLATE_ID;
	}



	@Override
	protected Map buildFrameState() {
		// Adds the filter settings under "filter", the key restoreFrameState reads back.
		Map frameState = super.buildFrameState();
		frameState.put("filter", buildFilterList());
		return frameState;
	}



	@Override
	protected void restoreFrameState(Map args) {
		super.restoreFrameState(args);		
		// Expects the "filter" list written by buildFrameState; each entry is one settings string.
		List rawSetup = (List)args.get("filter");
		List filtriAttivi = new ArrayList();
		Double[] rangeFiltroPrice = null, rangeFiltroSize = null;
		Set activeTabs = null;
		boolean filterOff = true;
		// Instrument values from all entries are collected together, while for price, size, active
		// tab and filter status a later entry replaces an earlier one.
		for (int i = 0; i < rawSetup.size(); i++) {
			String filterSettings = (String)rawSetup.get(i);
			Properties settings = PropertyParser.parse(filterSettings,Constants.SETTINGS_VALUE_SEPARATOR, Constants.SETTINGS_PAIR_SEPARATOR);
			if (settings.getProperty(FILTER_INSTRUMENT) != null)        
				filtriAttivi.addAll(TableFactory.parseValueList(filterSettings));
			if (settings.getProperty(FILTER_PRICE) != null)			
				rangeFiltroPrice = TableFactory.parseRange(filterSettings);	
			if (settings.getProperty(FILTER_SIZE) != null)			
				rangeFiltroSize = TableFactory.parseRange(filterSettings);			
			if (settings.getProperty("activeTab") != null)
				activeTabs = TableFactory.parseActiveTabs(filterSettings);			
			if (settings.getProperty("FilterStatus") != null)  
				filterOff = settings.getProperty("FilterStatus").equals("OFF");  		                
		}  
		ListFilterPanel.setupInstrumentColumn(filterPanel, ToolInstance.service.getMarkets(getToolFrameListener().getToolID()), filtriAttivi,
				ToolInstance.service, INSTR_COLUMN, FILTER_INSTRUMENT, getToolFrameListener().getToolID());
		if (rangeFiltroPrice != null) 
			TableFactory.writeNumberRange(rangeFiltroPrice[0], rangeFiltroPrice[1], FILTER_PRICE, FILTER_PRICE, filterPanel);	
		if (rangeFiltroSize != null) 
			TableFactory.writeNumberRange(rangeFiltroSize[0], rangeFiltroSize[1], FILTER_SIZE, FILTER_SIZE, filterPanel);	
		if (activeTabs != null && !(activeTabs.isEmpty()))
			filterPanel.setActiveKeys(activeTabs);
		filterPanel.setActiveSelected(filterOff);	
		// Applies the rebuilt filter state to the panel once everything has been written.
		filterPanel.onApply();
	}

	
	private List buildFilterList() {
		// Entries are appended in a fixed order (instrument list, price range, size range, active
		// tab, filter status), each one a settings string that restoreFrameState can parse.
		ArrayList filterData = new ArrayList();
		TableFactory.appendListFromProps(filterData, filterPanel, FILTER_INSTRUMENT); 
		TableFactory.appendNumberRangeFromProps(filterData, filterPanel, FILTER_PRICE);
		TableFactory.appendNumberRangeFromProps(filterData, filterPanel, FILTER_SIZE);
		TableFactory.appendActiveTab(filterData, filterPanel);
		TableFactory.appendFilterStatus(filterData, filterPanel);	
		return filterData;
	}

	
	@Override
	public void dateSelected(Date date) {
		if (date != null) {
			// Starts from the default-locale date formatter and replaces its pattern, so the text
			// is always four-digit year, month and day joined by slashes.
			SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateInstance();
			sdf.applyPattern("yyyy/MM/dd");
			String formattedDate = sdf.format(date);
			textTradeDate.setText(formattedDate);
			// A date differing from the snapshot turns the warning on and refresh off.
			updateRefreshState();
			}	
	}

	// Gateway message handling

	@Override
	public void onInquireNotify(InquireMessageNotify inquire) {
		if (inquire.isResult()) {
			// The result panel is added only when it has no parent yet, so the resize to 880x750
			// happens just on the first successful reply.
			if (panelResult.getParent() == null) {
				panelData.add(panelResult, BorderLayout.CENTER);
				setResizable(true);
				setSize(880, 750);	
			}
			// The reply time comes from listener.getTime() and is shown in the border title in
			// dateFormat.
			long ts = listener.getTime();
			String title = ToolInstance.getI18NString(getToolIdentifier(), "LAST_UPDATE", new String[]{dateFormat.format(new Date(ts))});
			titledBorder.setTitle(title);
		}
		else {
			MessageDialog errorDialog = ToolFrame.getMessagePane(
					this, false, ToolInstance.getI18NString(getToolIdentifier(), "ERROR"), 
					inquire.getSpecification(), JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			// The same close listener is attached to the error dialog in onInquireData.
			errorDialog.getOptionPane().addPropertyChangeListener(new ErrorDialogCloseListener(this));
			errorDialog.setVisible(true);
			// Clears the busy text shown since runQuery.
			setStatusBarText("");
		}
	}

	

	@Override
	public void onInquireData(InquireMessageData data) {
		boolean success = data.isResult();
		// Integer.parseInt throws NumberFormatException for null or non-numeric text, leaving qID
		// at -1, so such chunks are dropped below.
		String id = data.getUnit().getProperty("qCounter");
		int qID = -1;
		try {
			qID = Integer.parseInt(id);
		} catch (NumberFormatException ignore) {
		}
		// Chunks of an older query are dropped: after two quick queries counter is 2, and a late
		// chunk tagged "1" is ignored.
		if (id == null || qID != counter)
			return;
		// A result can come in several chunks; each successful one adds rows, and only the last
		// one ends the busy status.
		boolean isLast = data.isLastOne();		
		if (success) { 
			addTradeRows(data.getData());
			if (isLast)
				setStatus(true, null);
		}
		else {
			// A chain value of 2 shows the NO_DATA warning instead of the error text from the
			// reply.
			boolean noData = data.getChain() == 2L;
			MessageDialog errorDialog = ToolFrame.getMessagePane(
					this, false, 
					noData ? ToolInstance.getI18NString(getToolIdentifier(), "WARNING") : ToolInstance.getI18NString(getToolIdentifier(), "ERROR"), 
							noData ? ToolInstance.getI18NString(getToolIdentifier(), "NO_DATA") : data.getSpecification(),
									noData ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE,
											JOptionPane.DEFAULT_OPTION);
			errorDialog.getOptionPane().addPropertyChangeListener(new ErrorDialogCloseListener(this));
			errorDialog.setVisible(true);
			setStatusBarText("");
		}
		// After the last chunk or any failure, refresh is enabled again and printing only if the
		// table has rows.
		if (isLast || !success) {
			dealsRefresh.setEnabled(true);
			print.setEnabled(table.getRowCount() > 0);
			printPreview.setEnabled(table.getRowCount() > 0);

		}

	}

	private void addTradeRows(String tickData) {
		// The TreeMap sorts the collected rows by their integer index, so rows are added in index
		// order whatever the order of the keys in the map.
		SortedMap righeTabAccumulate = new TreeMap();
		// Each key has the form attribute, INDEX_SEPARATOR, row index; keys without the separator
		// are skipped, and the text after it must be an integer.
		Map tickValues = PropertyParser.parse(tickData, Constants.PAIR_SEPARATOR);
		Set tickEntries = tickValues.entrySet();
		for (Iterator j = tickEntries.iterator(); j.hasNext();) {
			Map.Entry entry = (Map.Entry)j.next();
			String chiave = (String)entry.getKey();
			String valoreAttributo = (String)entry.getValue(); 
			int pos = chiave.indexOf(GuiConstants.INDEX_SEPARATOR);
			if (pos != -1) {
				String attributo = chiave.substring(0, pos);
				Integer indiceRiga = Integer.valueOf(chiave.substring(pos + 1));
				Map rigaTabella = (Map)righeTabAccumulate.get(indiceRiga);
				if (rigaTabella == null) {
					rigaTabella = new HashMap();
					righeTabAccumulate.put(indiceRiga, rigaTabella);
				}
				rigaTabella.put(attributo, valoreAttributo);
			}
		}
		KeyedTableModel model = (KeyedTableModel)table.getModel();
		for (Iterator j = righeTabAccumulate.values().iterator(); j.hasNext();) {
			Map rigaTabella = (Map)j.next();
			// Code values are replaced with their display text before the row goes into the table.
			String ownThirdParty = (String)rigaTabella.get("OwnThirdParty");
			rigaTabella.put("OwnThirdParty", FieldFormatter.formatOwnThirdParty(ownThirdParty));
			String tradeStatus = (String)rigaTabella.get("TradeStatus");
			rigaTabella.put("TradeStatus", FieldFormatter.formatTradeStatus(tradeStatus));
			String tradeTypeIndicator = (String)rigaTabella.get("TradeTypeIndicator");
			rigaTabella.put("TradeTypeIndicator", FieldFormatter.formatTradeTypeIndicator(tradeTypeIndicator));
			String orderReference = (String)rigaTabella.get("OrderReference");
			// OrderReference must be present in every row; two control characters in it are turned
			// back into KEY_VALUE_SEPARATOR and PAIR_SEPARATOR.
			orderReference = orderReference.replaceAll(String.valueOf('\u0014'), String.valueOf(Constants.KEY_VALUE_SEPARATOR));
			orderReference = orderReference.replaceAll(String.valueOf('\u0015'), String.valueOf(Constants.PAIR_SEPARATOR));
			rigaTabella.put("OrderReference", orderReference);
			// The running keyId gives each row its own InstID, also across queries, because init()
			// does not reset it.
			rigaTabella.put("InstID", keyId++);	
			try {
				// A row the model rejects with TableException is skipped, and the remaining rows
				// are still added.
				model.addRow(rigaTabella);
			} catch (TableException ignore) {
			}
		}	
		// The border title shows the row count after each chunk.
		updateRowCountTitle(table);	
	}





	private void updateRowCountTitle(GTable tabella) {
		// BORDER_TITLE gets the current row count as its only argument.
		setInnerPanelTitle(ToolInstance.getI18NString(getToolIdentifier(), "BORDER_TITLE", new String[]{String.valueOf(tabella.getRowCount())}));					
	}

	@Override
	public void onSubmitBinaryNotify(SubmitBinaryMessageNotify wcif) {		}

	@Override
	public void onSubscribeData(SubscribeMessageData mwcif) {		}

	@Override
	public void itemStateChanged(ItemEvent e) {		
		// Checked means the instrument selector is editable and the segment combo is disabled;
		// unchecked means the reverse.
		boolean editable = e.getStateChange() == ItemEvent.SELECTED;
		instrumentSelector.setEditable(editable);
		comboSegmentCode.setEnabled(!editable);
		// se editable è true allora attivo lo strumento selezionato 
		if (editable)
			selectSegmentCode(getSelectedInstrument());
		updateRefreshState();
	}




	/**
	 * Compares the controls with the snapshot in a fixed order and stops at the first difference;
	 * if all match, the status text is cleared and refresh enabled, otherwise a red warning is
	 * shown and refresh disabled.
	 */
	private void updateRefreshState() {
		if (frameInitialized) {
			boolean enable = true;	
			enable = equals(findOrCreateItem(comboTraderGroup), currentTraderGroup);
			if (enable)
				enable = equals(findOrCreateItem(comboSegmentCode), currentSegmentCode);
			if (enable)
				enable = equals(textTradeDate.getText(), currentTradeDate);
			if (enable) 
				enable = equals(getSelectedInstrument(), currentInstr);
			if (enable)
				enable = equals(findOrCreateItem(comboTradeStatus), currentTradeStatus);
			if (enable)
				enable = equals(findOrCreateItem(comboTradeExecutionType), currentTradeExecutionType);
			if (enable)
				enable = equals(textCustomerCode.getText(), currentCustomerCode);
			if (enable)
				setStatusBarText("");
			else
				setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(), "WARNING_DATA_INST_INCONSISTENT"), Color.red, 1);
			dealsRefresh.setEnabled(enable);  
		}	
	}



	private Instrument getSelectedInstrument() {
		// Returns null while the selector is disabled, and runQuery then sends empty instrument
		// fields.
		return instrumentSelector.isEnabled() ? instrumentSelector.getSelectedItem() : null;
	}


	@Override
	public void keyPressed(KeyEvent e) {
		// keyPressed fires before the field text changes, so keyReleased and keyTyped also recheck
		// to catch the updated text.
		updateRefreshState();
	}

	@Override
	public void keyReleased(KeyEvent e) {
		updateRefreshState();
	}

	@Override
	public void keyTyped(KeyEvent e) {
		updateRefreshState();
	}

	@Override
	public ToolDescriptor getDictionarySettings() {
		// Created on the first call only; later calls return the same descriptor.
		if (dictionarySettings == null)
			dictionarySettings = new ToolDescriptor(service, null, getToolFrameListener().getToolID(), true, null, null, false, true, false, null, null);
		return dictionarySettings;
	}

	@Override
	public void itemPreselected(Instrument instr, Map tags) {
		// Rechecks the criteria, then aligns the segment combo with the preselected instrument.
		updateRefreshState();
		// preseleziono in automatico il control segment...
		selectSegmentCode(instr);
	}

	@Override
	public void itemsCommitted(Instrument[] instrs, Map tags) {}

	public void loadSegmentCodes() {
		// Runs only while the static cache is empty, so the instrument list is read once for all
		// frames.
		if (arrayOfSegment == null) {
			List userDataResources = service.getMarkets(getToolFrameListener().getToolID());
			Market market = service.mergeMarketInfos(userDataResources);
			List instruments = service.getInstruments(market);
			SortedMap instrColumns = new TreeMap();
			// The instrument list is locked while it is walked, so other code that locks the same
			// list waits until the loop ends.
			synchronized (instruments) {
				for (Iterator i = instruments.iterator(); i.hasNext();) {
					Instrument instrument = (Instrument)i.next();
					String columnCode = instrument.getProperty("SegmentCode").trim();
					// The TreeMap holds each trimmed segment code once, e.g. "S1", "S2", "S1" give
					// two entries.
					if (!instrColumns.containsKey(columnCode)) {
						instrColumns.put(columnCode, columnCode);
					}
				}
			}	    
			// The array comes out in the TreeMap's sorted key order, and that is the order of the
			// segment combo items.
			arrayOfSegment = (String[])instrColumns.values().toArray(new String[instrColumns.size()]);
		}		
	}
	

	
	
}
