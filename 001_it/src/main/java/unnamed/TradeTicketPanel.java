/*
 * A Swing form for entering or showing one trade: an instrument selector, size and price fields
 * with tick-aware spinners, side, trade date and time, trade ID, customer, counterparty, account
 * type, portfolio and notes, plus an Ok button and a toggle for a market-properties window. Values
 * move in and out by string field codes: setFieldValue and loadFieldValues fill widgets,
 * getFieldValue reads them back, and buildFieldMap merges those readings with instrument
 * properties and context parameters into one code-to-value map. Choosing an instrument with
 * setSelectedItem enables the form and derives size tick, minimum lot, the price tick table and
 * the reference price from instrument properties. Listeners the panel attaches are recorded as
 * removal Runnables in one list, and close runs them all, so each attachment must be paired with a
 * recorded remover. When an order panel is shown, its fields are bound to listeners that highlight
 * edited values and colour the properties toggle.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.dictionary.DictionaryUtil;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.FocusCyclePanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarChangeListener;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.TimeField;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ContainerListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * The implemented callbacks forward instrument preselection and commits to the context, refresh
 * the size @ price summary on date selection, and bind or unbind order-panel fields when the shown
 * component changes or a dialog is shown.
 */
public class TradeTicketPanel extends JPanel implements PanelStateListener, ItemSelectionListener2, DateSelectionListener, OtherButtonsHolder {

	/**
	 * Text of the size grid's Clear button; buildSizePanel reads it during construction, which
	 * works because field initializers run before the constructor body.
	 */
	public String CLEAR_ACTION = "Clear";
	// @byjava.annotation.javadoc(description="Reference al gestore dell'aggiornamento")
	protected ToolContext gPanelListner;
	// @byjava.annotation.javadoc(description="Window parent")
	private Window parentWindow;
	/**
	 * Tick table rebuilt by setSelectedItem: key NoTicks holds the count, and Tick#i and LPB#i
	 * hold the instrument's i-th Tick and LPB properties for i from 1. With no NoTicks property it
	 * holds only NoTicks=1 and Tick#1; updateTickValues passes it to FieldMapBuilder.computeTicks.
	 */
	private Map ticksValues = new HashMap();
	// @byjava.annotation.javadoc(description="Trade Detail")
	private StringBuffer detail = new StringBuffer();
	/**
	 * Reused buffer for the HTML tooltip of the summary label; updateTradeDetail empties it and
	 * the detail buffer on each call instead of allocating new ones.
	 */
	private StringBuffer toolTipDetail = new StringBuffer();
	// @byjava.annotation.javadoc(description="Formattatore per la stampa dei prezzi")
	private NumberFormatter2 priceFormatter;
	// @byjava.annotation.javadoc(description="Formattatore per la stampa delle size")
	private NumberFormatter2 sizeFormatter;

	// @byjava.annotation.javadoc(description="Listener associati al panel")
	private List listeners;

	/**
	 * Attached to this panel and, through addListenersRecursive, to descendants; close nulls it
	 * after the recorded removers have run.
	 */
	public ContainerListener m_containerListener;

	/**
	 * Maps each Document bound by bindComponentListeners to the text field that owns it; entries
	 * go on unbind, and close clears and nulls the whole map.
	 */
	Map documents = new HashMap();
	/**
	 * One shared key listener for every container reached by addListenersRecursive, so removal
	 * finds the same object that was added.
	 */
	private KeyListener m_keyListener;

	// @byjava.annotation.javadoc(description="Java Awt Robot")
	private Robot robot;
	/**
	 * Fixed at construction; buildInstrumentPanel passes its negation to the selector's
	 * constructor and the value itself as the selector's editability.
	 */
	private boolean enableIstrumentSelector = true;
	/**
	 * Window holding the market-properties content; it and the marketProperties toggle are given
	 * references to each other in buildButtonPanel, and close closes both.
	 */
	private LocationWindow wndMktProperties;

	/**
	 * Size entry field, package-private; its text is what code 32 reads and writes.
	 */
	TPFormattedTextField size;

	/**
	 * Price entry field behind code 31; buildPricePanel gives it a value change listener and the
	 * price spinner.
	 */
	private TPFormattedTextField price;

	/**
	 * Clear button of the size grid; it shares SizeButtonListener3 with the size buttons but only
	 * setFormEnabled switches it, not setSizeButtonsEnabled.
	 */
	private JButton btClear;
	private JButton btPrices;
	/**
	 * Fixed-amount size buttons labelled 1, 5, 10, 100 and 500, all reporting to the same
	 * SizeButtonListener3.
	 */
	private JButton btSize1;
	private JButton btSize5;
	private JButton btSize10;
	private JButton btSize100;
	private JButton btSize500;

	/**
	 * Instrument selector; its selector field is skipped by addListenersRecursive and is the
	 * pointer target for focusFieldByCode with code Instrument.
	 */
	private InstrumentSelectorPanel2 pnInstrumentSelector;

	/**
	 * GridBagLayout panel with an etched border holding every section; each build method adds its
	 * section at the column and row it is given.
	 */
	private javax.swing.JPanel rootPanel;

	/**
	 * Toggle labelled >> for the market-properties window; its background turns red while the
	 * bound order panel reports changes and goes back to the look-and-feel toggle colour
	 * otherwise.
	 */
	private CollapseToggleButton marketProperties;

	private javax.swing.JPanel pnPrice;
	private javax.swing.JPanel pnSize;

	private javax.swing.JPanel pnCustomer;
	private javax.swing.JPanel pnPortfolio;
	private javax.swing.JPanel pnTradeDate;
	private javax.swing.JPanel pnSide;

	/**
	 * Spinner wired to the price field and to the decPriceTick, priceTick and referencePrice
	 * fields; setPriceButtonEnabled switches it.
	 */
	private ArrowNumericSpinner btPrice;
	private javax.swing.JPanel pnbuttons;

	/**
	 * Grid of the fixed size buttons, placed in column 0 one row below the size section.
	 */
	private javax.swing.JPanel pnButtonSize;

	/**
	 * These five fields are never added to a layout; they hold lot, tick and reference values
	 * handed to the two ArrowNumericSpinner instances, and their fraction digits follow the
	 * current tick.
	 */
	protected TPFormattedTextField minimumOrderQty;
	protected TPFormattedTextField sizeTick;
	protected TPFormattedTextField priceTick;
	protected TPFormattedTextField referencePrice;
	protected TPFormattedTextField decPriceTick;
	/**
	 * Summary label reading size @ price at the fixed UiSizes.DETAIL_SIZE; its tooltip lists the
	 * same values as HTML paragraphs.
	 */
	private javax.swing.JLabel TradeDetail;

	private javax.swing.JLabel lbSize;

	/**
	 * Section title that reads Rate for market MMF and Price otherwise, set by
	 * updateInstrumentSelector and setSelectedItem.
	 */
	private javax.swing.JLabel lbPrice;

	/**
	 * Customer combo seeded from CustomerRegistry; it is editable only while the context is
	 * subscribed, as updateCustomerList decides.
	 */
	private MatchingComboBox customer;
	/**
	 * Editor installed on the customer combo; getFieldValue reads typed text from it while the
	 * combo is editable.
	 */
	private TextFieldComboBoxEditor customerEditor;
	private javax.swing.JLabel lbCustomer;
	/**
	 * Holds portfolio names; getFieldValue turns the selected name into its id through
	 * PortfolioRegistry.
	 */
	private MatchingComboBox portfolio;
	private javax.swing.JLabel lbPortfolio;
	private javax.swing.JLabel lbTradeDate;
	/**
	 * Calendar shown with CLIENT_SIMPLE_DATE_FORMAT, while values exchanged under code 75 go
	 * through SERVER_SIMPLE_DATE_FORMAT.
	 */
	private CalendarField tradeDate;
	/**
	 * Time field behind code 5179; values read out gain a .000 suffix and values written in lose
	 * everything from the first dot.
	 */
	private TimeField tradeTime;
	private javax.swing.JLabel lbTreadeTime;
	private javax.swing.JPanel pnTradeTime;
	private javax.swing.JPanel pnTradeID;
	private javax.swing.JLabel lbTradeID;
	private javax.swing.JPanel pnCounterparty;
	private javax.swing.JLabel lbCounterparty;

	/**
	 * Choices are the empty string, B and S, which getSideValue maps to null, true and false.
	 */
	private MatchingComboBox cmbSide;

	private LimitedTextField tradeID;

	private LimitedTextField counterparty;

	// @byjava.annotation.javadoc(description="Formattatore per la stampa delle data....")
	private DatePattern CLIENT_SIMPLE_DATE_FORMAT = new DatePattern("yyyy/MM/dd");
	/**
	 * Used by getFieldValue and setFieldValue for code 75; the calendar displays with the client
	 * pattern instead.
	 */
	private DatePattern SERVER_SIMPLE_DATE_FORMAT = new DatePattern("yyyy/MM/dd");
	/**
	 * The tick and minimum-lot labels follow the section titles and together read as a
	 * parenthesised pair, e.g. Size (100 10) for a formatted lot of 100 and tick of 10.
	 */
	private ValueLabel lbSizeTick;
	private ValueLabel lbMinOrderQty;
	private ValueLabel lbPriceTick;

	/**
	 * operation must be stored before initComponents, because buildAccountTypePanel and
	 * setFormEnabled call setFieldEnabled, which gates several fields on operation == 0; the
	 * listener list and the key and container listeners must exist first too, since build methods
	 * record removers in that list. The context must be non-null, as building reaches getToolUnit,
	 * isSubscribed and, through setFormEnabled(false), getDataModel on it.
	 */
	public TradeTicketPanel(ToolContext gPanelListner, String title, boolean enableIstrumentSelector, int operation) {
		this.operation = operation;
		this.enableIstrumentSelector = enableIstrumentSelector;
		this.gPanelListner = gPanelListner;
		listeners = new ArrayList();
		m_keyListener = new PanelKeyListener(this);
		m_containerListener = new PanelContainerListener(this);
		addContainerListener(m_containerListener);
		// The panel's own container listener gets a remover like the later attachments, so close
		// detaches it.
		listeners.add(ListenerBinding.containerRemover(this, m_containerListener));
		initComponents();
	}

	/**
	 * Moves the mouse pointer, not keyboard focus, to the middle of the widget for a code: 31
	 * price, 32 size, Ok the Ok button, Instrument the selector field; other codes do nothing. The
	 * target must be showing on screen, since getLocationOnScreen throws otherwise.
	 */
	public void focusFieldByCode(String fieldCode) {
		if (fieldCode.equals("31")) {
			moveMouseToCenter(price);
		}
		else if (fieldCode.equals("32")) {
			moveMouseToCenter(size);
		}
		else if (fieldCode.equals("Ok")) {
			moveMouseToCenter(btOk);
		}
		else if (fieldCode.equals("Instrument")) {
			moveMouseToCenter(pnInstrumentSelector.getSelectorField());
		}
	}

	/**
	 * The Robot is created once and reused. The offset is half the preferred size by right shift:
	 * for a preferred size of 120 by 20 the pointer lands 60 right and 10 down from the
	 * component's screen origin. An AWTException from creating the Robot is printed and the
	 * pointer stays where it was.
	 */
	private void moveMouseToCenter(JComponent component) {
		try {
			if (robot == null) {
				robot = new Robot();
			}
			Point position = component.getLocationOnScreen();
			Dimension iSize = component.getPreferredSize();
			int w = (int) iSize.getWidth();
			int h = (int) iSize.getHeight();
			int x = w >> 1;
			int y = h >> 1;
			robot.mouseMove(position.x + x, position.y + y);
		}
		catch (AWTException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Attaches the shared container and key listeners to a container and, depth first, to all
	 * children, recording a remover for each so close can detach them. The instrument selector
	 * field and everything under it are skipped. Each child is cast to Container, so the tree must
	 * hold only Container components.
	 */
	final void addListenersRecursive(Container component) {
		if (pnInstrumentSelector.getSelectorField() != null && component.equals(pnInstrumentSelector.getSelectorField())) {
			return;
		}
		component.addContainerListener(m_containerListener);
		listeners.add(ListenerBinding.containerRemover(component, m_containerListener));
		component.addKeyListener(m_keyListener);
		listeners.add(ListenerBinding.keyListenerRemoval(component, m_keyListener));
		Component[] components = component.getComponents();
		for (int i = 0; i < components.length; i++) {
			addListenersRecursive((Container) components[i]);
		}
	}

	/**
	 * Reverses addListenersRecursive over the whole subtree, with no exception for the selector
	 * field. List entries are matched by equals against a freshly built binding, so a remover
	 * leaves the list only if the two bindings compare equal.
	 */
	final void removeListenersRecursive(Container container) {
		container.removeContainerListener(m_containerListener);
		listeners.remove(ListenerBinding.containerRemover(container, m_containerListener));
		container.removeKeyListener(m_keyListener);
		listeners.remove(ListenerBinding.keyListenerRemoval(container, m_keyListener));
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			removeListenersRecursive((Container) components[i]);
		}
	}

	/**
	 * Switches the widget for one field code; 31 and 32 also switch editability. Codes 10181,
	 * Customer, InstrumentID, 10550 and 54 can be enabled only when operation is 0, so for any
	 * other operation they stay disabled even when available is true. Codes without a branch
	 * change nothing.
	 */
	public void setFieldEnabled(String fieldCode, boolean available) {
		if (fieldCode.equals("31")) {
			price.setEnabled(available);
			price.setEditable(available);
		}
		else if (fieldCode.equals("32")) {
			size.setEnabled(available);
			size.setEditable(available);
		}
		else if (fieldCode.equals("10181")) {
			portfolio.setEnabled(available && operation == 0);
		}
		else if (fieldCode.equals("Customer")) {
			customer.setEnabled(available && operation == 0);
		}
		else if (fieldCode.equals("75")) {
			tradeDate.setEnabled(available);
		}
		else if (fieldCode.equals("198")) {
			referencePrice.setEnabled(available);
		}
		else if (fieldCode.equals("448")) {
			counterparty.setEnabled(available);
		}
		else if (fieldCode.equals("58")) {
			note.setEnabled(available);
		}
		else if (fieldCode.equals("9924")) {
			tradeID.setEnabled(available);
		}
		else if (fieldCode.equals("InstrumentID")) {
			pnInstrumentSelector.setEditable(available && operation == 0);
		}
		else if (fieldCode.equals("10550")) {
			accountType.setEnabled(available && operation == 0);
		}
		else if (fieldCode.equals("54")) {
			cmbSide.setEnabled(available && operation == 0);
		}
		else if (fieldCode.equals("5179")) {
			tradeTime.setEnabled(available);
		}
	}

	/**
	 * Copies each trade property into the form through setFieldValue, so null values are skipped,
	 * codes without a branch are ignored, and the summary is recomputed once per non-null entry.
	 */
	public void loadFieldValues(TradeFields update) {
		Iterator iterator;
		Map.Entry entry;
		String fieldID;
		String fieldValue;
		for (iterator = update.getProperties().entrySet().iterator(); iterator.hasNext();) {
			entry = (Map.Entry) iterator.next();
			fieldID = (String) entry.getKey();
			fieldValue = (String) entry.getValue();
			setFieldValue(fieldID, fieldValue);
		}
	}

	// @byjava.annotation.javadoc(description="Restituisce la mappa completa di valori associata al panel")
	public Map buildFieldMap(Instrument instrument, Map selectionMap) throws ConfigException {
		// First pass: each trade field name is read from the form and null readings are dropped.
		// Codes the form does not hold raise FieldNotFoundException and take the context's
		// translation of the code instead, or are dropped when that translation is null. A
		// ConfigException, such as an empty or unknown portfolio, is not caught and aborts the
		// whole map.
		List ids = TradeFields.getTradeFieldNames();
		Map map = new HashMap();
		for (Iterator iterator = ids.iterator(); iterator.hasNext();) {
			String fieldCode = (String) iterator.next();
			String value = null;
			try {
				value = getFieldValue(fieldCode);
				if (value == null) {
					continue;
				}
			}
			catch (FieldNotFoundException e1) {
				System.err.println("-*-*-*-*-*-*-*-*-*-*-*-*-*-* " + e1.getMessage());
				String tag = gPanelListner.translate(fieldCode);
				value = tag;
				if (tag == null) {
					System.err.println("-*-*-*-*-*-*-*-*-*-*-*-*-*-* " + "\tValue For Field " + fieldCode + " Not Found in Inpute Trade Message");
					continue;
				}
			}
			// Later puts overwrite earlier ones, so instrument code, key fields, market, price and
			// external fields win over first-pass values, in that order.
			map.put(fieldCode, value);
		}
		// @byjava.annotation.field(description="Inserimento Instrument Code")
		map.put("55", instrument.getProperty("InstrumentCode"));
		// @byjava.annotation.field(description="Inserimento Instrument ID")
		map.put("InstrumentID", instrument.getProperty("InstrumentID"));
		// Instrument key fields: the InstrumentFieldKey property is parsed by PropertyParser with
		// ';' into properties, and each name is converted to a FIX tag for the instrument's market
		// by the data model. Entries whose tag is null or empty are skipped, and an exception on
		// one entry skips only that entry.
		String fieldMatch = instrument.getProperty("InstrumentFieldKey");
		if (fieldMatch != null && fieldMatch.length() != 0) {
			Market market = instrument.getMarket();
			Properties props = PropertyParser.parse(fieldMatch, ';');
			MarketService modelInterface = gPanelListner.getDataModel();
			for (Iterator itt = props.entrySet().iterator(); itt.hasNext();) {
				try {
					Map.Entry e = (Map.Entry) itt.next();
					String key = (String) e.getKey();
					String mainValue = (String) e.getValue();
					String tag = modelInterface.convertFieldNameToFix(market, key);
					if (tag != null && tag.length() > 0) {
						map.put(tag, mainValue);
					}
				}
				catch (Exception e) {
				}
			}
		}
		// Market goes under 30. The price text is then stored under 236 when the market is MMF and
		// under 31 otherwise, matching the Rate title updateInstrumentSelector shows for MMF. The
		// Market property must be present, since equals is called on it.
		String market = instrument.getProperty("Market");
		map.put("30", market);
		if (market.equals("MMF")) {
			try {
				String mainView = getFieldValue("31");
				map.put("236", mainView);
			}
			catch (FieldNotFoundException e) {
			}
			catch (ConfigException e) {
			}
		}
		else {
			try {
				String mainView = getFieldValue("31");
				map.put("31", mainView);
			}
			catch (FieldNotFoundException e) {
			}
			catch (ConfigException e) {
			}
		}
		// External fields apply only when the context has parameters. A key starting with the 0x1C
		// character names an instrument property: the text after it is both the map key and the
		// property read, e.g. key <0x1C>Market stores the Market property under Market;
		// InstrumentCode is skipped because it already sits under 55. Other keys are copied from
		// the parameters when present there.
		Map parameters = gPanelListner.getParameters();
		if (parameters != null) {
			List sources = DictionaryUtil.getExternalFields(instrument);
			if (sources != null && !sources.isEmpty()) {
				for (Iterator iterator2 = sources.iterator(); iterator2.hasNext();) {
					String key = (String) iterator2.next();
					// keys starting with the 0x1C separator name an instrument property
					if (key.startsWith(String.valueOf('\u001c'))) {
						// indexOf(28) finds the same character by its code, 28 being 0x1C, so
						// realKey is everything after the leading separator.
						String realKey = key.substring(key.indexOf(28) + 1);
						if (realKey.equals("InstrumentCode")) {
							continue;
						}
						map.put(realKey, instrument.getProperty(realKey));
					}
					else {
						String value = (String) parameters.get(key);
						if (value != null) {
							map.put(key, value);
						}
					}
				}
			}
		}
		return map;
	}

	/**
	 * Returns the form's text for one field code and throws FieldNotFoundException for codes
	 * without a branch; 198 and 54 can be written by setFieldValue but are not read here. Text
	 * fields come back as an empty string rather than null.
	 */
	public String getFieldValue(String fieldID) throws FieldNotFoundException, ConfigException {
		String text = null;
		if (fieldID.equals("31")) {
			text = price.getText();
			if (text == null)
				text = "";
		}
		else if (fieldID.equals("32")) {
			text = size.getText();
			if (text == null)
				text = "";
		}
		else if (fieldID.equals("10181")) {
			// No selection stands for GuiConstants.DEFAULT_PORTFOLIO, an empty name is rejected,
			// and the chosen name is translated to its id; a name with no id is rejected too, both
			// with ConfigException.
			Object selected = portfolio.getSelectedItem();
			String selectedPortfolio = null;
			if (selected == null) {
				selectedPortfolio = GuiConstants.DEFAULT_PORTFOLIO;
			}
			else {
				selectedPortfolio = selected.toString();
				if (selectedPortfolio.length() == 0) {
					throw new ConfigException(MessageUtil.invalidValueMessage("Portfolio", selectedPortfolio));
				}
			}
			String tag = PortfolioRegistry.getPortfolioId(selectedPortfolio);
			if (tag == null) {
				throw new ConfigException("ID Not Found For Portfolio " + selectedPortfolio);
			}
			text = tag;
		}
		else if (fieldID.equals("Customer")) {
			Object value;
			// While the combo is editable the editor's item is read, since typed text lives in the
			// editor; otherwise the selected item is used.
			if (customer.isEditable()) {
				value = customerEditor.getItem();
			}
			else {
				value = customer.getSelectedItem();
			}
			text = value == null ? "" : value.toString();
		}
		else if (fieldID.equals("75")) {
			Date date;
			// A date the calendar cannot parse is replaced by the current date, so code 75 yields
			// a formatted date or, at worst, an empty string.
			try {
				date = tradeDate.getValue();
				text = SERVER_SIMPLE_DATE_FORMAT.format(date);
				if (text == null)
					text = "";
			}
			catch (ParseException e) {
				date = new Date();
				text = SERVER_SIMPLE_DATE_FORMAT.format(date);
				if (text == null)
					text = "";
			}
		}
		else if (fieldID.equals("448")) {
			Object value = counterparty.getText();
			text = value == null ? "" : value.toString();
		}
		else if (fieldID.equals("58")) {
			Object value = note.getText();
			text = value == null ? "" : value.toString();
		}
		else if (fieldID.equals("PriceTick")) {
			Object value = priceTick.getText();
			text = value == null ? "" : value.toString();
		}
		else if (fieldID.equals("9924")) {
			Object value = tradeID.getText();
			text = value == null ? "" : value.toString();
		}
		else if (fieldID.equals("10550")) {
			// An account type with no value reads as 101.
			text = accountType.getValue();
			if (text == null) {
				text = "101";
			}
		}
		else if (fieldID.equals("5179")) {
			// A time such as 10:15:30 is returned as 10:15:30.000, and no time gives an empty
			// string; setFieldValue strips the fraction again.
			Object value = tradeTime.getValue();
			if (value == null) {
				value = "";
			}
			else {
				value = value + ".000";
			}
			text = value.toString();
		}
		else
			throw new FieldNotFoundException("Field Not Found " + fieldID);
		return text;
	}

	/**
	 * Writes one field from its string form. A null value changes nothing and skips the summary
	 * refresh, while an unknown code still refreshes it. Portfolio and customer names missing from
	 * their combo models are appended before being selected, so a loaded trade can show values
	 * outside the registries; the default portfolio name is selected without being added. Both
	 * combos must use DefaultComboBoxModel, given the casts.
	 */
	public void setFieldValue(String fieldID, String value) {
		if (value == null) {
			return;
		}
		if (fieldID.equals("31")) {
			price.setText(value);
		}
		else if (fieldID.equals("32")) {
			size.setText(value);
		}
		else if (fieldID.equals("10181")) {
			if (!value.equals(GuiConstants.DEFAULT_PORTFOLIO)) {
				if (((DefaultComboBoxModel) portfolio.getModel()).getIndexOf(value) == -1) {
					((DefaultComboBoxModel) portfolio.getModel()).addElement(value);
				}
			}
			portfolio.setSelectedItem(value);
		}
		else if (fieldID.equals("Customer")) {
			if (((DefaultComboBoxModel) customer.getModel()).getIndexOf(value) == -1) {
				((DefaultComboBoxModel) customer.getModel()).addElement(value);
			}
			customer.setSelectedItem(value);
		}
		else if (fieldID.equals("75")) {
			try {
				Date date = null;
				// An empty date resets the trade date to the current date.
				if (value != null && value.length() != 0) {
					date = SERVER_SIMPLE_DATE_FORMAT.parse(value);
				}
				else {
					date = new Date();
				}
				tradeDate.setDate(date);
			}
			catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else if (fieldID.equals("198")) {
			referencePrice.setText(value);
		}
		else if (fieldID.equals("448")) {
			counterparty.setText(value);
		}
		else if (fieldID.equals("58")) {
			note.setText(value);
		}
		else if (fieldID.equals("9924")) {
			tradeID.setText(value);
		}
		else if (fieldID.equals("10550")) {
			accountType.setValue(value);
		}
		else if (fieldID.equals("5179")) {
			// Drops everything from the first dot, e.g. 10:15:30.250 becomes 10:15:30; a value
			// without a dot passes unchanged.
			int index = value.indexOf('.');
			if (index != -1) {
				value = value.substring(0, index);
			}
			tradeTime.setText(value);
		}
		else if (fieldID.equals("54")) {
			cmbSide.setSelectedItem(value);
		}
		updateTradeDetail();
	}

	// @byjava.annotation.javadoc(description="Returns The parent Wndow")
	public Window getParentWindow() {
		// Walks up the parent chain to the first Window and caches it; while the panel is not
		// inside a window the result is null and the walk repeats on the next call.
		if (parentWindow == null) {
			Container container = getParent();
			while (!(container instanceof Window)) {
				if (container == null) {
					break;
				}
				container = container.getParent();
			}
			if (container != null) {
				if (container instanceof Window) {
					parentWindow = (Window) container;
				}
			}
		}
		return parentWindow;
	}

	/**
	 * Null empties the selector; otherwise the selector gets a one-element array with the
	 * instrument plus the selection map. The Market property must be present for the Rate or Price
	 * title check.
	 */
	private void updateInstrumentSelector(Instrument instrument, Map selectionMap) {
		if (instrument == null) {
			lbPrice.setText("Price");
			pnInstrumentSelector.setSelectedItems(null, null, false);
		}
		else {
			String marketName;
			marketName = instrument.getProperty("Market");
			if (marketName.equals("MMF")) {
				lbPrice.setText("Rate");
			}
			else {
				lbPrice.setText("Price");
			}
			pnInstrumentSelector.setSelectedItems(new Instrument[] { instrument, }, selectionMap, false);
		}
	}

	// @byjava.annotation.javadoc(description="Imposta lo strumento selezionato")
	public void setSelectedItem(Instrument instrument, boolean clearFields, Map selectionMap) {
		// A null instrument clears the form, disables it and blanks the tick, lot and reference
		// displays before emptying the selector.
		if (instrument == null) {
			lbPrice.setText("Price");
			clearFields();
			setFormEnabled(false);
			updatePriceTick(null, null);
			updateSizeLabels(null, null);
			setReferencePrice(null);
			updateInstrumentSelector(instrument, selectionMap);
			return;
		}
		// Lot, tick and reference properties are read from the instrument the context reports as
		// selected, not from the argument, so the context must already hold a non-null selection
		// here; the argument only drives the selector display.
		Instrument selectedItem = gPanelListner.getSelectedItem();
		updateInstrumentSelector(instrument, selectionMap);
		if (clearFields) {
			clearFields();
		}
		setFormEnabled(true);
		String minimumOrderLot = selectedItem.getProperty("MinimumOrderLot");
		String sizeTick = selectedItem.getProperty("SizeTick");
		// Without a SizeTick property the minimum lot doubles as size tick, e.g. MinimumOrderLot
		// 100 and no SizeTick give a tick of 100.
		if (sizeTick == null || sizeTick.length() == 0) {
			sizeTick = minimumOrderLot;
		}
		updateSizeLabels(minimumOrderLot, sizeTick);
		setPriceButtonEnabled(true);
		// No NoTicks property means a single tick taken from Tick; otherwise that many entries are
		// copied, e.g. NoTicks 2 stores LPB#1, Tick#1, LPB#2 and Tick#2. intern returns the
		// canonical instance of each built key string.
		String noTicks = selectedItem.getProperty("NoTicks");
		if (noTicks == null || noTicks.length() == 0) {
			ticksValues.clear();
			ticksValues.put("NoTicks", "1");
			ticksValues.put("Tick#1", selectedItem.getProperty("Tick"));
		}
		else {
			try {
				int count = Integer.parseInt(noTicks);
				ticksValues.clear();
				ticksValues.put("NoTicks", noTicks);
				for (int i = 1; i <= count; i++) {
					String lpbName = ("LPB#" + i).intern();
					ticksValues.put(lpbName, selectedItem.getProperty(lpbName));
					String tickName = ("Tick#" + i).intern();
					ticksValues.put(tickName, selectedItem.getProperty(tickName));
				}
			}
			catch (NumberFormatException e) {
				ticksValues.clear();
				setPriceButtonEnabled(false);
				updatePriceTick(null, null);
				setReferencePrice(null);
				updateTradeDetail();
				return;
			}
		}
		// The first tick drives both price tick displays. The reference price falls back to that
		// tick when the property is missing, empty, unparseable or zero, e.g. ReferencePrice 0
		// with Tick#1 0.01 gives a reference of 0.01.
		String tick = (String) ticksValues.get("Tick#1");
		updatePriceTick(tick, tick);
		String reference = null;
		reference = selectedItem.getProperty("ReferencePrice");
		if (reference == null || reference.length() == 0) {
			reference = tick;
		}
		else {
			try {
				double value = Double.parseDouble(reference);
				if (value == 0D) {
					reference = tick;
				}
			}
			catch (NumberFormatException e) {
				reference = tick;
			}
		}
		// The reference is set after updatePriceTick, so its emptiness decides the final state of
		// the price spinner; it can be empty only when the tick is empty too.
		setReferencePrice(reference);
		updateTradeDetail();
	}

	/**
	 * Blanks seven fields through setFieldValue, each refreshing the summary; the empty trade date
	 * resets the calendar to the current date. Notes, trade ID, trade time, side and account type
	 * keep their values.
	 */
	protected void clearFields() {
		String empty = "";
		setFieldValue("31", empty);
		setFieldValue("32", empty);
		setFieldValue("10181", empty);
		setFieldValue("Customer", empty);
		setFieldValue("75", empty);
		setFieldValue("198", empty);
		setFieldValue("448", empty);
	}

	/**
	 * Writes the reference field and the blue label, which opens the parenthesis that lbPriceTick
	 * closes: formatted reference 100.5 and tick 0.01 read ( 100.5 0.01). A null or empty
	 * reference disables the price spinner.
	 */
	public void setReferencePrice(String value) {
		referencePrice.setText(value);
		String text = "";
		boolean empty = value == null || value.length() == 0;
		String reference = null;
		if (empty) {
			reference = text;
		}
		else {
			reference = "( " + priceFormatter.format(value);
		}
		lbPriceReference.setText(reference);
		lbPriceReference.setToolTipText("Reference Price: " + reference);
		setPriceButtonEnabled(!empty);
	}

	// @byjava.annotation.javadoc(description="Abilita/disabilita il pusante di aggiornamento Price Qty")
	protected void setPriceButtonEnabled(boolean value) {
		btPrice.setEnabled(value);
	}

	/**
	 * Covers the size spinner and the five fixed-amount buttons; the Clear button is not included.
	 */
	private void setSizeButtonsEnabled(boolean value) {
		btSize.setEnabled(value);
		btSize1.setEnabled(value);
		btSize10.setEnabled(value);
		btSize100.setEnabled(value);
		btSize5.setEnabled(value);
		btSize500.setEnabled(value);
	}

	/**
	 * A non-empty tick enables the price spinner, sets the fraction digits of price, priceTick and
	 * referencePrice from the tick text, and stores tick in priceTick and tick2 in decPriceTick,
	 * whose digits come from tick2 through setMaximumFractionDigitsFromText. A null or empty tick
	 * disables the spinner and blanks the label but leaves the tick fields as they were.
	 */
	private void updatePriceTick(String tick, String tick2) {
		if (tick != null && tick.length() != 0) {
			setPriceButtonEnabled(true);
			price.setMaximumFractionDigitsFromTextOnly(tick);
			priceTick.setMaximumFractionDigitsFromTextOnly(tick);
			referencePrice.setMaximumFractionDigitsFromTextOnly(tick);
			priceTick.setText(tick);
			decPriceTick.setMaximumFractionDigitsFromText(tick2);
			decPriceTick.setText(tick2);
			String value = priceFormatter.format(tick);
			String labelText = ' ' + value + ')';
			lbPriceTick.setText(labelText);
			lbPriceTick.setToolTipText("Price Tick: " + value);
		}
		else {
			setPriceButtonEnabled(false);
			lbPriceTick.setText(" ");
			lbPriceTick.setToolTipText("Price Tick");
		}
	}

	/**
	 * With no minimum lot the size buttons go off and the labels and lot and tick fields are
	 * blanked. Otherwise both values are parsed, a parse failure counting as 0, and the smaller
	 * becomes the step: lot 100 with tick 10 applies 10, lot 5 with tick 10 applies 5, and an
	 * equal pair applies the tick.
	 */
	private void updateSizeLabels(String minimumOrderLot, String size) {
		if (minimumOrderLot == null || minimumOrderLot.trim().length() == 0) {
			setSizeButtonsEnabled(false);
			lbSizeTick.setText("");
			lbSizeTick.setToolTipText("Size Tick: ");
			lbMinOrderQty.setText("");
			lbMinOrderQty.setToolTipText("Minimum Order Size: ");
			sizeTick.setText("");
			minimumOrderQty.setText("");
		}
		else {
			double sizeTickValue = 0D;
			try {
				sizeTickValue = Double.parseDouble(size);
			}
			catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
			double minimumOrderLotValue = 0D;
			try {
				minimumOrderLotValue = Double.parseDouble(minimumOrderLot);
			}
			catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
			String text = minimumOrderLot;
			text = sizeFormatter.format(text);
			String shortText = sizeFormatter.format(size);
			lbMinOrderQty.setText(" (" + text);
			lbMinOrderQty.setToolTipText("Minimum Order Size: " + text);
			text = shortText;
			text = ' ' + text + ')';
			lbSizeTick.setText(text);
			lbSizeTick.setToolTipText("Size Tick: " + shortText);
			if (minimumOrderLotValue >= sizeTickValue) {
				applySizeTick(minimumOrderLot, size);
			}
			else {
				applySizeTick(minimumOrderLot, minimumOrderLot);
			}
		}
	}

	/**
	 * Sets the fraction digits of size, sizeTick and minimumOrderQty from the step text, writes
	 * the lot and tick fields only when their text differs, and turns the size buttons on.
	 */
	final void applySizeTick(String minimumLot, String sizeTickStr) {
		size.setMaximumFractionDigitsFromTextOnly(sizeTickStr);
		sizeTick.setMaximumFractionDigitsFromTextOnly(sizeTickStr);
		minimumOrderQty.setMaximumFractionDigitsFromTextOnly(sizeTickStr);
		if (!sizeTickStr.equals(sizeTick.getText())) {
			sizeTick.setText(sizeTickStr);
		}
		if (!minimumLot.equals(minimumOrderQty.getText())) {
			minimumOrderQty.setText(minimumLot);
		}
		setSizeButtonsEnabled(true);
	}

	/**
	 * Rebuilds the summary from the size (32) and price (31) readings; empty readings show as 0,
	 * so an empty form reads 0 @ 0, the label's initial text. The plain text is size @ price and
	 * the tooltip holds the same values as two HTML paragraphs; the @ separator is appended inside
	 * the size try, so it appears only when the size was read.
	 */
	final void updateTradeDetail() {
		StringBuffer tempDetail = detail;
		int len = tempDetail.length();
		if (len > 0) {
			tempDetail.delete(0, len);
		}
		tempDetail = toolTipDetail;
		len = tempDetail.length();
		if (len > 0) {
			tempDetail.delete(0, len);
		}
		String label = null;
		tempDetail.append("<html>");
		try {
			Object value = getFieldValue("32");
			label = value == null ? "0" : (value.toString().length() == 0 ? "0" : sizeFormatter.format(value.toString()));
			detail.append(label);
			tempDetail.append("<p>").append("Size: ").append(label).append("</p>");
			detail.append(" @ ");
		}
		catch (FieldNotFoundException e) {
		}
		catch (ConfigException e) {
		}
		try {
			Object value = getFieldValue("31");
			label = value == null ? "0" : (value.toString().length() == 0 ? "0" : priceFormatter.format(value.toString()));
			detail.append(label);
			tempDetail.append("<p>").append("Price: ").append(label).append("</p>");
		}
		catch (FieldNotFoundException e) {
		}
		catch (ConfigException e) {
		}
		tempDetail.append("</html>");
		TradeDetail.setText(detail.toString());
		TradeDetail.setToolTipText(toolTipDetail.toString());
	}

	private ArrowNumericSpinner btSize;
	private javax.swing.JButton btOk;
	private ValueLabel lbPriceReference;

	private javax.swing.JLabel lbSide;

	/**
	 * Builds sections in the order later steps need: the root panel first, since every section is
	 * added to it, and setFormEnabled last, since it touches widgets from every section. The
	 * instrument block spans three columns of row 0, size, price and side fill row 1, customer,
	 * counterparty and account type row 3, and portfolio, notes and buttons row 4. The outer
	 * FlowLayout without gaps keeps rootPanel at its preferred size on the left.
	 */
	public void initComponents() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buildRootPanel();
		buildInstrumentPanel(0, 0, 5);
		buildTradeIdPanel(0, 2);
		buildSizePanel(0, 1);
		buildPricePanel(1, 1);
		buildSidePanel(2, 1);
		buildTradeDatePanel(1, 2);
		buildTradeTimePanel(2, 2);
		buildCustomerPanel(0, 3);
		buildAccountTypePanel(2, 3);
		buildCounterpartyPanel(1, 3);
		buildPortfolioPanel(0, 4);
		buildNotePanel(1, 4);
		buildButtonPanel(2, 4, 1);
		setFormEnabled(false);
		add(rootPanel, BorderLayout.CENTER);
	}

	@Override
	public void dateSelected(Date date) {
		updateTradeDetail();
	}

	/**
	 * The time field is built from the context's tool unit, so gPanelListner must be set before
	 * this runs.
	 */
	private void buildTradeTimePanel(int x, int y) {
		pnTradeTime = new JPanel();
		GridBagConstraints gridBagConstraints;
		lbTreadeTime = new JLabel("Trade Time");
		tradeTime = new TimeField(gPanelListner.getToolUnit());
		pnTradeTime.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		pnTradeTime.add(lbTreadeTime, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnTradeTime.add(tradeTime, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		rootPanel.add(pnTradeTime, gridBagConstraints);
	}

	private void buildTradeDatePanel(int x, int y) {
		pnTradeDate = new JPanel();
		GridBagConstraints gridBagConstraints;
		CalendarStyle styles = new CalendarStyle();
		styles.displayMode = 3;
		styles.borderStyle = 2;
		styles.hasShadow = true;
		styles.selectionMode = 1;
		tradeDate = new CalendarField();
		tradeDate.setDatePattern(CLIENT_SIMPLE_DATE_FORMAT);
		tradeDate.setPreferredSize(UiSizes.FIELD_SIZE);
		tradeDate.setStyle(styles);
		tradeDate.setEditable(false);
		lbTradeDate = new JLabel();
		pnTradeDate.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		pnTradeDate.add(tradeDate, gridBagConstraints);
		lbTradeDate.setText("Trade Date");
		pnTradeDate.add(lbTradeDate, new GridBagConstraints());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		rootPanel.add(pnTradeDate, gridBagConstraints);
	}

	private javax.swing.JPanel pnNote;
	private javax.swing.JLabel lbNote;
	private LimitedTextField note;

	protected void buildTradeIdPanel(int x, int y) {
		pnTradeID = new JPanel();
		GridBagConstraints gridBagConstraints;
		lbTradeID = new JLabel();
		tradeID = new LimitedTextField();
		pnTradeID.setLayout(new GridBagLayout());
		lbTradeID.setText("TradeID");
		pnTradeID.add(lbTradeID, new GridBagConstraints());
		tradeID.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnTradeID.add(tradeID, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPanel.add(pnTradeID, gridBagConstraints);
	}

	protected void buildNotePanel(int x, int y) {
		pnNote = new JPanel();
		GridBagConstraints gridBagConstraints;
		lbNote = new JLabel();
		note = new LimitedTextField();
		// Notes are capped at 200 characters by the LimitedTextField.
		note.setMaxChars(200);
		pnNote.setLayout(new GridBagLayout());
		lbNote.setText("Notes");
		pnNote.add(lbNote, new GridBagConstraints());
		note.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnNote.add(note, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPanel.add(pnNote, gridBagConstraints);
	}

	protected void buildCounterpartyPanel(int x, int y) {
		pnCounterparty = new JPanel();
		GridBagConstraints gridBagConstraints;
		lbCounterparty = new JLabel();
		counterparty = new LimitedTextField();
		pnCounterparty.setLayout(new GridBagLayout());
		lbCounterparty.setText("Counterparty");
		pnCounterparty.add(lbCounterparty, new GridBagConstraints());
		counterparty.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnCounterparty.add(counterparty, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPanel.add(pnCounterparty, gridBagConstraints);
	}

	/**
	 * The account type starts disabled through setFieldEnabled, which already reads operation;
	 * setFormEnabled later enables it only when operation is 0.
	 */
	private void buildAccountTypePanel(int x, int y) {
		GridBagConstraints gridBagConstraints;
		accountType = new StgyParam(0, 1);
		// Laid in columns, the account type shows no label, border or title.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		rootPanel.add(accountType, gridBagConstraints);
		setFieldEnabled("10550", false);
	}

	protected void buildSidePanel(int x, int y) {
		pnSide = new JPanel();
		GridBagConstraints gridBagConstraints;
		lbSide = new JLabel();
		pnSide.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// The empty first entry stands for no side; onSideChosen warns while it is selected.
		cmbSide = new MatchingComboBox(new String[] { "", "B", "S", });
		cmbSide.setPreferredSize(UiSizes.FIELD_SIZE);
		pnSide.add(cmbSide, gridBagConstraints);
		lbSide.setHorizontalAlignment(SwingConstants.CENTER);
		lbSide.setText("Side");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		pnSide.add(lbSide, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPanel.add(pnSide, gridBagConstraints);
	}

	protected void buildCustomerPanel(int x, int y) {
		pnCustomer = new JPanel();
		GridBagConstraints gridBagConstraints;
		lbCustomer = new JLabel();
		pnCustomer.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		// The combo is seeded from the registry, given its text editor, and then made editable or
		// not by updateCustomerList(true), which needs both the combo and the editor in place.
		customer = new MatchingComboBox(CustomerRegistry.getCustomers().toArray());
		customerEditor = new TextFieldComboBoxEditor();
		customer.setEditor(customerEditor);
		updateCustomerList(true);
		customer.setPreferredSize(UiSizes.FIELD_SIZE);
		pnCustomer.add(customer, gridBagConstraints);
		lbCustomer.setHorizontalAlignment(SwingConstants.CENTER);
		lbCustomer.setText("Customer");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		pnCustomer.add(lbCustomer, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPanel.add(pnCustomer, gridBagConstraints);
	}

	/**
	 * The combo becomes editable only when asked and the context is subscribed. Otherwise a
	 * current customer that the registry does not list is removed from the combo and the selection
	 * moves to the registry's first customer, or to none when the registry is empty or null; a
	 * listed customer stays selected. Errors reading the current customer are ignored.
	 */
	private void updateCustomerList(boolean enabled) {
		if (enabled)
			enabled = gPanelListner.isSubscribed();
		if (!enabled) {
			try {
				String currentCustomer = getFieldValue("Customer");
				if (currentCustomer != null && currentCustomer.length() != 0) {
					ArrayList customers = CustomerRegistry.getCustomers();
					if (customers == null) {
						customer.removeItem(currentCustomer);
						customer.setSelectedItem(null);
					}
					else {
						if (!customers.contains(currentCustomer)) {// diverso ==> non era gia' in lista
							customer.removeItem(currentCustomer);
							if (!customers.isEmpty()) {
								customer.setSelectedItem(customers.get(0));
							}
							else {
								customer.setSelectedItem(null);
							}
						}
					}
				}
			}
			catch (FieldNotFoundException e) {
			}
			catch (ConfigException e) {
			}
		}
		customer.setEditable(enabled);
	}

	/**
	 * Portfolio combo seeded with PortfolioRegistry names; setFieldValue may append names the
	 * registry lacks.
	 */
	protected void buildPortfolioPanel(int x, int y) {
		pnPortfolio = new JPanel();
		GridBagConstraints gridBagConstraints;
		lbPortfolio = new JLabel();
		portfolio = new MatchingComboBox(PortfolioRegistry.getPortfolios().toArray());
		pnPortfolio.setLayout(new GridBagLayout());
		lbPortfolio.setText("Portfolio");
		pnPortfolio.add(lbPortfolio, new GridBagConstraints());
		portfolio.setPreferredSize(UiSizes.FIELD_SIZE);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		pnPortfolio.add(portfolio, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		rootPanel.add(pnPortfolio, gridBagConstraints);
	}

	protected void buildRootPanel() {
		rootPanel = new javax.swing.JPanel();
		rootPanel.setLayout(new GridBagLayout());
		rootPanel.setBorder(BorderFactory.createEtchedBorder());
	}

	/**
	 * One SizeButtonListener3 serves all six grid buttons, each registration recorded as a
	 * remover. sizeFormatter is assigned here before the size field is created from it, and
	 * updateSizeLabels and updateTradeDetail use it later, so this section must be built before
	 * either runs. sizeTick and minimumOrderQty go only to the size spinner.
	 */
	private void buildSizePanel(int x, int y) {
		pnSize = new JPanel();
		pnButtonSize = new JPanel();
		SizeButtonListener3 sizeListener = new SizeButtonListener3(this);
		btSize1 = new JButton();
		btSize1.addActionListener(sizeListener);
		{
			listeners.add(ListenerBinding.actionRemover(btSize1, sizeListener));
		}
		btSize5 = new JButton();
		btSize5.addActionListener(sizeListener);
		{
			listeners.add(ListenerBinding.actionRemover(btSize5, sizeListener));
		}
		btSize10 = new JButton();
		btSize10.addActionListener(sizeListener);
		{
			listeners.add(ListenerBinding.actionRemover(btSize10, sizeListener));
		}
		btSize100 = new JButton();
		btSize100.addActionListener(sizeListener);
		{
			listeners.add(ListenerBinding.actionRemover(btSize100, sizeListener));
		}
		btClear = new JButton();
		btClear.addActionListener(sizeListener);
		{
			listeners.add(ListenerBinding.actionRemover(btClear, sizeListener));
		}
		btSize500 = new JButton();
		btSize500.addActionListener(sizeListener);
		{
			listeners.add(ListenerBinding.actionRemover(btSize500, sizeListener));
		}
		btSize1.setFocusPainted(false);
		btSize5.setFocusPainted(false);
		btSize10.setFocusPainted(false);
		btSize100.setFocusPainted(false);
		btSize500.setFocusPainted(false);
		btClear.setFocusPainted(false);
		java.awt.Insets insets = new java.awt.Insets(0, 0, 0, 0);
		btSize1.setMargin(insets);
		btSize5.setMargin(insets);
		btSize10.setMargin(insets);
		btSize100.setMargin(insets);
		btSize500.setMargin(insets);
		btClear.setMargin(insets);
		// Every grid button is 33 by 21 with zero margins and no focus painting; the grid holds 1,
		// 5 and 10 on its first row and 100, Clear and 500 on its second.
		Dimension buttonSize = new java.awt.Dimension(33, 21);
		btSize1.setPreferredSize(buttonSize);
		btSize5.setPreferredSize(buttonSize);
		btSize10.setPreferredSize(buttonSize);
		btSize100.setPreferredSize(buttonSize);
		btSize500.setPreferredSize(buttonSize);
		btClear.setPreferredSize(buttonSize);
		sizeFormatter = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 20).getFormatter();
		size = new TPFormattedTextField(sizeFormatter);
		SizeFieldListener sizeFieldListener = new SizeFieldListener(this);
		size.addValueChangeListener(sizeFieldListener);
		// The value change listener is recorded through a ValueFieldBinding so close removes it
		// with the others.
		listeners.add(new ValueFieldBinding(size, sizeFieldListener));
		size.setSizeType(DisplaySettings.useSizeMultiplier);
		size.setHorizontalAlignment(SwingConstants.RIGHT);
		sizeTick = new TPFormattedTextField(sizeFormatter);
		minimumOrderQty = new TPFormattedTextField(sizeFormatter);
		btSize = new ArrowNumericSpinner(size, sizeTick, minimumOrderQty, 1, 1, UiSizes.SPINNER_SIZE);
		final javax.swing.JPanel innerLabelsPanel = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
		lbSize = new JLabel();
		lbMinOrderQty = new ValueLabel();
		lbMinOrderQty.setHorizontalAlignment(SwingConstants.LEFT);
		lbSizeTick = new ValueLabel();
		lbSizeTick.setHorizontalAlignment(SwingConstants.LEFT);
		lbMinOrderQty.setForeground(UIManager.getColor("Blue"));
		lbSizeTick.setForeground(UIManager.getColor("Red"));
		lbMinOrderQty.setMaximumSize(UiSizes.LABEL_SIZE);
		lbSizeTick.setMaximumSize(UiSizes.LABEL_SIZE);
		innerLabelsPanel.add(lbSize);
		innerLabelsPanel.add(lbMinOrderQty);
		innerLabelsPanel.add(lbSizeTick);
		java.awt.GridBagConstraints gridBagConstraints;
		java.awt.GridBagConstraints gridBagConstraints1;
		pnSize.setLayout(new java.awt.GridBagLayout());
		{
			pnButtonSize.setLayout(new java.awt.GridBagLayout());
			btSize1.setText("1");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			pnButtonSize.add(btSize1, gridBagConstraints);
			btSize5.setText("5");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			pnButtonSize.add(btSize5, gridBagConstraints);
			btSize10.setText("10");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			pnButtonSize.add(btSize10, gridBagConstraints);
			btSize100.setText("100");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			pnButtonSize.add(btSize100, gridBagConstraints);
			btClear.setText(CLEAR_ACTION);
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			pnButtonSize.add(btClear, gridBagConstraints);
			btSize500.setText("500");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 2;
			gridBagConstraints.gridy = 2;
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			pnButtonSize.add(btSize500, gridBagConstraints);
		}
		{
			size.setPreferredSize(UiSizes.FIELD_SIZE);
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
			pnSize.add(size, gridBagConstraints);
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			pnSize.add(btSize, gridBagConstraints);
		}
		{
			lbSize.setText("Size");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			pnSize.add(innerLabelsPanel, gridBagConstraints);
		}
		{
			gridBagConstraints1 = new java.awt.GridBagConstraints();
			gridBagConstraints1.gridx = x;
			gridBagConstraints1.gridy = y;
			rootPanel.add(pnSize, gridBagConstraints1);
		}
		{
			gridBagConstraints1 = new java.awt.GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			// The button grid goes into column 0 of the row below the size section, left aligned.
			gridBagConstraints1.gridy = y + 1;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
			rootPanel.add(pnButtonSize, gridBagConstraints1);
		}
	}

	/**
	 * Stacks the selector over the summary label in one panel spanning three columns of row 0. The
	 * label starts as 0 @ 0, the text updateTradeDetail produces for an empty form.
	 */
	private void buildInstrumentPanel(int x, int y, int version) {
		pnInstrumentSelector = new InstrumentSelectorPanel2(this, !enableIstrumentSelector);
		pnInstrumentSelector.setInstrumentPreferredSize(new Dimension(320, 20));
		pnInstrumentSelector.setButtonPreferredSize(new Dimension(70, 18));
		pnInstrumentSelector.setEditable(enableIstrumentSelector);
		TradeDetail = new javax.swing.JLabel("0 @ 0");
		TradeDetail.setFocusable(false);
		TradeDetail.setOpaque(true);
		TradeDetail.setPreferredSize(UiSizes.DETAIL_SIZE);
		TradeDetail.setMaximumSize(UiSizes.DETAIL_SIZE);
		TradeDetail.setMinimumSize(UiSizes.DETAIL_SIZE);
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		p.add(pnInstrumentSelector, gridBagConstraints);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		p.add(TradeDetail, gridBagConstraints);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		rootPanel.add(p, gridBagConstraints);
	}

	/**
	 * @param manager
	 * @param option
	 * @see InstrumentSelectorPanel2#configure(MarketService, int)
	 */
	public void setInstrumentOption(MarketService manager, int option) {
		pnInstrumentSelector.configure(manager, option);
	}

	/**
	 * Ok goes to a SideButtonListener whose remover is recorded. The properties window and its >>
	 * toggle get references to each other, and the window's holder is this panel.
	 */
	private void buildButtonPanel(int x, int y, int version) {
		pnbuttons = new javax.swing.JPanel();
		btOk = new javax.swing.JButton();
		pnbuttons.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 10, 2));
		btOk.setText("Ok");
		SideButtonListener l = new SideButtonListener(this);
		btOk.addActionListener(l);
		{
			listeners.add(ListenerBinding.actionRemover(btOk, l));
		}
		pnbuttons.add(btOk);
		wndMktProperties = new LocationWindow();
		wndMktProperties.setHolder(this);
		marketProperties = new CollapseToggleButton(wndMktProperties, 5);
		wndMktProperties.setToggleButton(marketProperties);
		marketProperties.setText(">>");
		marketProperties.setMargin(new Insets(0, 0, 0, 0));
		pnbuttons.add(marketProperties);
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
		rootPanel.add(pnbuttons, gridBagConstraints);
	}

	// @byjava.annotation.javadoc(description="Questo campo puo' esser null!")
	final Boolean getSideValue() {
		// Null or the empty entry gives null, B gives TRUE, and any other item, such as S, gives
		// FALSE through autoboxing.
		Object value = cmbSide.getSelectedItem();
		if (value == null || value.equals("")) {
			return null;
		}
		boolean isBuy = value.equals("B");
		return isBuy;
	}

	// @byjava.annotation.javadoc(description="Aggiorna i valori relativi all'oggetto")
	final void updateTickValues(String value, String value2) {
		// Recomputes price ticks only for a multi-tick table: a missing count or a count of 1
		// returns at once, and an unparseable count is printed and ignored. New ticks are applied
		// only when either differs from the current priceTick or decPriceTick text; a
		// TickFormatException disables the price spinner.
		if (ticksValues == null) {
			return;
		}
		String noTicks = (String) ticksValues.get("NoTicks");
		if (noTicks == null || noTicks.length() == 0) {
			return;
		}
		try {
			double noTicks_ = Double.parseDouble(noTicks);
			if (noTicks_ == 1) {// non e' necessario aggiornare i ticks
				return;
			}
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
			return;
		}
		try {
			// computeTicks is handed the typed value twice; only entries 1 and 2 of the
			// result are read, as the new price tick and the decimal price tick.
			String[] newValues = FieldMapBuilder.computeTicks(value, value2, value, ticksValues);
			String price = priceTick.getText();
			String price2 = decPriceTick.getText();
			String newPrice = newValues[1];
			String newPrice2 = newValues[2];
			if (!(newPrice.equals(price) && newPrice2.equals(price2)))
				updatePriceTick(newPrice, newPrice2);
		}
		catch (TickFormatException e) {
			setPriceButtonEnabled(false);
		}
	}

	/**
	 * priceFormatter, later used by setReferencePrice, updatePriceTick and updateTradeDetail, is
	 * set here. The price field reports value changes to a SizeFieldUpdateListener whose binding
	 * is recorded for removal. The three helper price fields each take a formatter from the same
	 * registry type and go with the price field to the spinner.
	 */
	private void buildPricePanel(int x, int y) {
		pnPrice = new JPanel();
		priceFormatter = (NumberFormatter2) TypeRegistry.getInstance().getType(2, 19).getFormatter();
		price = new TPFormattedTextField(priceFormatter);
		SizeFieldUpdateListener l = new SizeFieldUpdateListener(this);
		price.addValueChangeListener(l);
		listeners.add(new ValueFieldBinding(price, l));
		price.setHorizontalAlignment(SwingConstants.RIGHT);
		JPanel innerLabelsPanel = new javax.swing.JPanel(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 0));
		lbPrice = new JLabel();
		lbPriceReference = new ValueLabel();
		lbPriceTick = new ValueLabel();
		lbPriceReference.setMaximumSize(UiSizes.LABEL_SIZE);
		lbPriceTick.setMaximumSize(UiSizes.LABEL_SIZE);
		lbPriceTick.setForeground(UIManager.getColor("Red"));
		lbPriceReference.setForeground(UIManager.getColor("Blue"));
		lbPriceReference.setHorizontalAlignment(SwingConstants.LEFT);
		lbPriceTick.setHorizontalAlignment(SwingConstants.LEFT);
		innerLabelsPanel.add(lbPrice);
		innerLabelsPanel.add(lbPriceReference);
		innerLabelsPanel.add(lbPriceTick);
		GridBagConstraints gridBagConstraints;
		pnPrice.setLayout(new java.awt.GridBagLayout());
		{
			price.setPreferredSize(UiSizes.FIELD_SIZE);
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			pnPrice.add(price, gridBagConstraints);
			priceTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance()
					.getType(2, 19).getFormatter());
			decPriceTick = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance()
					.getType(2, 19).getFormatter());
			referencePrice = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance()
					.getType(2, 19).getFormatter());
			btPrice = new ArrowNumericSpinner(price, decPriceTick, priceTick, referencePrice, 1, 1, UiSizes.SPINNER_SIZE);
		}
		{
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			pnPrice.add(btPrice, gridBagConstraints);
		}
		{
			lbPrice.setText("Price");
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
			pnPrice.add(innerLabelsPanel, gridBagConstraints);
		}
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
		rootPanel.add(pnPrice, gridBagConstraints);
	}

	/**
	 * As focus cycle root the returned panel keeps Tab traversal among its own children.
	 */
	protected FocusCyclePanel createFocusCyclePanel() {
		FocusCyclePanel internalPane = new FocusCyclePanel();
		internalPane.setFocusCycleRoot(true);
		return internalPane;
	}

	/**
	 * The message pane is owned by the parent window when that is a JFrame or JDialog and gets a
	 * null owner otherwise, including before the panel is in any window.
	 */
	public void showMessage(String title, String message) {
		Window window = getParentWindow();
		MessageDialog messagePane = null;
		if (window != null && window instanceof JFrame) {
			messagePane = ToolFrame.getMessagePane((JFrame) window, false, title, message, JOptionPane.WARNING_MESSAGE, -1);
		}
		else {
			if (window != null && window instanceof JDialog) {
				messagePane = ToolFrame.getMessagePane((JDialog) window, false, title, message, JOptionPane.WARNING_MESSAGE, -1);
			}
			else {
				messagePane = ToolFrame.getMessagePane((JFrame) null, false, title, message, JOptionPane.WARNING_MESSAGE, -1);
			}
		}
		messagePane.setVisible(true);
	}

	/**
	 * Switches every input and the size and price controls together. The market-properties toggle
	 * is enabled only if the context also reports a selected instrument whose market supports it,
	 * and customer editability goes through updateCustomerList.
	 */
	private void setFormEnabled(boolean enabled) {
		setPriceEnabled(enabled);
		setSizeEnabled(enabled);
		setSizeButtonsEnabled(enabled);
		setPriceButtonEnabled(enabled);
		setMarketPropertiesEnabled(marketProperties, enabled);
		btClear.setEnabled(enabled);
		setFieldEnabled("32", enabled);
		setFieldEnabled("31", enabled);
		setFieldEnabled("10181", enabled);
		setFieldEnabled("Customer", enabled);
		setFieldEnabled("10550", enabled);
		setFieldEnabled("75", enabled);
		setFieldEnabled("5179", enabled);
		setFieldEnabled("54", enabled);
		updateCustomerList(enabled);
		counterparty.setEnabled(enabled);
		counterparty.setEditable(enabled);
		note.setEnabled(enabled);
		note.setEditable(enabled);
	}

	public void setSizeEnabled(boolean value) {
		setFieldEnabled("1", value);
	}

	public void setPriceEnabled(boolean value) {
		setFieldEnabled("0", value);
	}

	private int operation;
	private StgyParam accountType;

	@Override
	public void itemPreselected(Instrument instrument, Map map) {
		// Selector events are forwarded to the context; after close the context is null and they
		// are dropped.
		if (gPanelListner != null)
			gPanelListner.itemPreselected(instrument, map);
	}

	@Override
	public void itemsCommitted(Instrument[] items, Map selectionMap) {
		if (gPanelListner != null)
			gPanelListner.preselectItems(items, selectionMap);
	}

	@Override
	public ToolDescriptor getDictionarySettings() {
		// Unlike the forwarders above this has no null check, so it must not be called after
		// close.
		return gPanelListner.getDictionarySettings();
	}

	/**
	 * With no side chosen a warning is shown; side B leads to notifyRefresh on the context and any
	 * other side to notifyClose.
	 */
	final void onSideChosen() {
		Boolean isAsk = getSideValue();
		if (isAsk == null) {
			showMessage("Warning", MessageUtil.missingFieldMessage("Side"));
		}
		else if (isAsk) {
			gPanelListner.notifyRefresh();
		}
		else {
			gPanelListner.notifyClose();
		}
	}

	/**
	 * Each recorded remover runs once, then the list, the document map and the listener fields are
	 * dropped, the properties toggle and window are closed, and all children are removed. The
	 * context is nulled first, so calls that use it or record listeners fail afterwards and the
	 * panel cannot be used again.
	 */
	public void close() {
		gPanelListner = null;
		if (listeners != null) {
			for (Iterator itt = listeners.iterator(); itt.hasNext();) {
				Runnable r = (Runnable) itt.next();
				r.run();
			}
			listeners.clear();
			listeners = null;
		}
		if (documents != null) {
			documents.clear();
			documents = null;
		}
		m_containerListener = null;
		m_keyListener = null;
		parentWindow = null;
		if (marketProperties != null) {
			marketProperties.setNextFocusableComponent(null);
			marketProperties.close();
			marketProperties = null;
		}
		if (wndMktProperties != null) {
			wndMktProperties.close();
			wndMktProperties = null;
		}
		removeAll();
	}

	public void refreshInstrumentSelector() {
		pnInstrumentSelector.refresh();
	}

	/**
	 * Editability still depends on the context being subscribed, as updateCustomerList checks.
	 */
	public void setCustomerEditable(boolean enabled) {
		updateCustomerList(enabled);
	}

	/**
	 * Each code is disabled through setFieldEnabled; codes without a branch there are skipped
	 * silently.
	 */
	public void disableFields(List list) {
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			String fieldCode = (String) iterator.next();
			setFieldEnabled(fieldCode, false);
		}
	}

	@Override
	public void onComponentsChanged(final JComponent component, final JComponent previousComponent) {
		// The previous component is unbound before the new one is bound; either may be null, which
		// the helpers ignore.
		unmarkMarketContainers(previousComponent);
		markMarketContainers(component);
	}

	@Override
	public void onDialogShown(final JDialog component) {
		// A shown dialog is bound through its content pane.
		markMarketContainers(component.getContentPane());
	}

	/**
	 * A container counts as an order container when it or one of its direct children is an
	 * AbstractOrderPanel; only then are its field listeners unbound. Deeper descendants are not
	 * checked.
	 */
	final void unmarkMarketContainers(Container container) {
		if (container == null) {
			return;
		}
		Component[] components = container.getComponents();
		boolean isMd = container instanceof AbstractOrderPanel;
		if (!isMd) {
			for (int i = 0; i < components.length; i++) {
				isMd = components[i] instanceof AbstractOrderPanel;
				if (isMd) {
					break;
				}
			}
		}
		if (isMd) {
			bindComponentListeners(container, false);
		}
	}

	/**
	 * An order container gets its fields bound. Any other container gets a fresh
	 * MarketContainerListener after earlier ones are removed, so at most one is attached, and its
	 * remover is recorded for close.
	 */
	final void markMarketContainers(Container container) {
		if (container == null) {
			return;
		}
		Component[] components = container.getComponents();
		boolean isMd = container instanceof AbstractOrderPanel;
		if (!isMd) {
			for (int i = 0; i < components.length; i++) {
				isMd = components[i] instanceof AbstractOrderPanel;
				if (isMd) {
					break;
				}
			}
		}
		if (isMd) {
			bindComponentListeners(container, true);
		}
		else {
			MarketContainerListener l = new MarketContainerListener(this);
			removeMarketContainerListeners(container);
			container.addContainerListener(l);
			listeners.add(ListenerBinding.containerRemover(container, l));
		}
	}

	/**
	 * MarketContainerListener instances are found by type, detached, and their removers dropped
	 * from the list.
	 */
	private void removeMarketContainerListeners(Container container) {
		ContainerListener[] existing = container.getContainerListeners();
		for (int i = 0; i < existing.length; i++) {
			if (existing[i] instanceof MarketContainerListener) {
				container.removeContainerListener(existing[i]);
				listeners.remove(ListenerBinding.containerRemover(container, existing[i]));
			}
		}
	}

	/**
	 * These three listeners are single instances so the remove calls in bindComponentListeners
	 * find the object added earlier; as field initializers they exist before the constructor body
	 * runs.
	 */
	private ItemListener itemListener = new FieldItemListener(this);

	private CalendarChangeListener mChangeListener = new CalendarDateListener(this);

	private DocumentListener documentListener = new DocumentFieldListener(this);

	/**
	 * Deselects the toggle, then installs the controller's component in the properties window and
	 * takes the selector sizes from it; a null controller empties the window, disables the toggle
	 * and restores the BaseOrderController default sizes.
	 */
	public void setMarketProperties(BaseOrderController info) {
		if (marketProperties.isSelected()) {
			marketProperties.setSelected(false);
		}
		if (info == null) {
			setMarketPropertiesEnabled(marketProperties, false);
			wndMktProperties.setContent(null);
			pnInstrumentSelector.setInstrumentPreferredSize(BaseOrderController.SELECTOR_SIZE);
			pnInstrumentSelector.setButtonPreferredSize(BaseOrderController.SELECTOR_FIELD_SIZE);
		}
		else {
			setMarketPropertiesEnabled(marketProperties, true);
			wndMktProperties.setContent(info.getComponent());
			pnInstrumentSelector.setInstrumentPreferredSize(info.getSelectorSize());
			pnInstrumentSelector.setButtonPreferredSize(info.getSelectorFieldSize());
		}
	}

	/**
	 * The component is enabled only when requested, the context has a selected instrument, its
	 * market is available for capability 50, and the ToolCapability property for 50 is the Integer
	 * 0. For example, a request of true with no instrument selected leaves it disabled.
	 */
	private void setMarketPropertiesEnabled(JComponent component, boolean propertiesAvailable) {
		MarketService model = gPanelListner.getDataModel();
		Instrument instrument = gPanelListner.getSelectedItem();
		boolean marketPropertiesAvailable = propertiesAvailable && instrument != null && model.isMarketAvailable(50, instrument.getMarket());
		if (marketPropertiesAvailable) {
			marketPropertiesAvailable = ((Integer) model.getToolProperty("ToolCapability", 50)).intValue() == 0;
		}
		component.setEnabled(marketPropertiesAvailable);
	}

	/**
	 * Walks the component tree binding (value true) or unbinding (false) the shared listeners:
	 * text fields get the document listener, combo boxes the item listener plus the document
	 * listener of a text-field editor, calendar fields the change listener, buttons the item
	 * listener. Each branch removes first and adds back only when binding, so repeated calls leave
	 * one registration, and the removers list and documents map follow the same steps.
	 */
	private void bindComponentListeners(Component component, boolean value) {
		JTextField textField = null;
		JComboBox comboBox = null;
		Document document = null;
		// Unbinding resets the toggle colour; binding an order panel colours it red when that
		// panel already has changes.
		if (!value) {
			marketProperties.setBackground(UIManager.getColor("ToggleButton.background"));
		}
		else if (component != null && component instanceof AbstractOrderPanel) {
			AbstractOrderPanel md = (AbstractOrderPanel) component;
			boolean changed = md.hasChanges();
			marketProperties.setBackground(changed ? UIManager.getColor("Red") : UIManager.getColor("ToggleButton.background"));
		}
		if (component instanceof JTextField) {
			textField = (JTextField) component;
			document = textField.getDocument();
			document.removeDocumentListener(documentListener);
			documents.remove(document);
			DocumentBinding binding = new DocumentBinding(document, documentListener);
			listeners.remove(binding);
			if (value) {
				documents.put(document, textField);
				document.addDocumentListener(documentListener);
				listeners.add(binding);
			}
		}
		else if (component instanceof JComboBox) {
			comboBox = (JComboBox) component;
			comboBox.removeItemListener(itemListener);
			Runnable l = ListenerBinding.itemRemover(comboBox, itemListener);
			listeners.remove(l);
			ComboBoxEditor editor = comboBox.getEditor();
			Component editorComponent = null;
			DocumentBinding binding = null;
			if (editor != null) {
				editorComponent = editor.getEditorComponent();
				if (editorComponent != null) {
					if (editorComponent instanceof JTextField) {
						document = ((JTextField) editorComponent).getDocument();
						binding = new DocumentBinding(document, documentListener);
						documents.remove(document);
						listeners.remove(binding);
					}
				}
			}
			if (value) {
				comboBox.addItemListener(itemListener);
				listeners.add(l);
				if (editor != null) {
					if (editorComponent != null && binding != null) {
						textField = (JTextField) editorComponent;
						document = textField.getDocument();
						document.addDocumentListener(documentListener);
						documents.put(document, textField);
						listeners.add(binding);
					}
				}
			}
		}
		else if (component instanceof CalendarField) {
			final CalendarField dateField = (CalendarField) component;
			dateField.removeChangeListener(mChangeListener);
			CalendarBinding l = new CalendarBinding(dateField, mChangeListener);
			listeners.remove(l);
			if (value) {
				dateField.addChangeListener(mChangeListener);
				listeners.add(l);
			}
		}
		else if (component instanceof AbstractButton) {
			// manages button and checkbox
			AbstractButton b = (AbstractButton) component;
			b.removeItemListener(itemListener);
			Runnable l = ListenerBinding.itemRemover(b, itemListener);
			listeners.remove(l);
			if (value) {
				b.addItemListener(itemListener);
				listeners.add(l);
			}
		}
		// Containers are descended after their own branch, so a combo box's children are visited
		// too.
		if (component instanceof Container) {
			Container c = (Container) component;
			Component[] components = c.getComponents();
			for (int i = 0; i < components.length; i++) {
				bindComponentListeners(components[i], value);
			}
		}
	}

	/**
	 * Finds the nearest JPanel at or above the component's parent and uses the text of its first
	 * JLabel as field name, else the component name. It then looks further up for an
	 * AbstractOrderPanel and compares the value with that panel's original value for the name: a
	 * different value marks the label changed, an equal or null value marks it unchanged. Without
	 * an order panel nothing happens; with one, the toggle turns red while any change remains.
	 */
	final void highlightChangedField(JComponent component, Object value) {
		Container parent = component.getParent();
		JLabel l = null;
		Object original = null;
		boolean changed = false;
		AbstractOrderPanel md = null;
		String fieldName = component.getName();
		if (parent != null) {
			if (!(parent instanceof JPanel)) {
				while (parent != null) {
					parent = parent.getParent();
					if (parent instanceof JPanel) {
						break;
					}
				}
			}
		}
		if (parent != null && parent instanceof JPanel) {
			Component[] components = ((JPanel) parent).getComponents();
			for (int i = 0; i < components.length; i++) {
				Component comp = components[i];
				if (comp instanceof JLabel) {
					l = (JLabel) comp;
					fieldName = l.getText();
					break;
				}
			}
		}
		while (parent != null) {
			parent = parent.getParent();
			if (parent instanceof AbstractOrderPanel) {
				break;
			}
		}
		if (parent != null && parent instanceof AbstractOrderPanel) {
			md = (AbstractOrderPanel) parent;
		}
		if (md != null) {
			original = md.getOriginalValue(fieldName);
			if (value != null) {
				changed = (!value.equals(original));
			}
			if (l != null) {
				l.setForeground(UIManager.getColor("Red"));
				if (changed) {
					md.markChanged(l);
				}
				else {
					md.markUnchanged(l);
				}
			}
			boolean changed2 = md.hasChanges();
			marketProperties.setBackground(changed2 ? UIManager.getColor("Red") : UIManager.getColor("ToggleButton.background"));
		}
	}

	@Override
	public void refreshTreeUi() {
		// Applies the current look and feel to the market-properties content window, when one
		// exists.
		if (wndMktProperties != null && wndMktProperties.getContentWindow() != null) {
			SwingUtilities.updateComponentTreeUI(wndMktProperties.getContentWindow());
		}
	}

	/**
	 * Nothing is prepared before a look-and-feel change.
	 */
	public void lookAndFeelChanging() {
	}

	/** The ticket has no trigger window: only its market properties toggle is coloured. */
	@Override
	public void setTriggerHighlighted(boolean highlighted) {
	}

	/**
	 * Attachment needs no work; listeners are bound at construction and when components change.
	 */
	@Override
	public void onAttached() {
	}

}
