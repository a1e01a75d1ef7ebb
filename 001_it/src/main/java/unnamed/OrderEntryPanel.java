/*
 * Builds a Swing order-entry form with an instrument selector, size and price fields with arrow
 * spinners, quick-size buttons, an optional trader or party combo with a counterparty panel, and a
 * Send button. When the selector reports a pick through itemPreselected or itemsCommitted,
 * setInstrument reads the instrument's properties to set the price tick table, size step, minimum
 * order size, reference price, negative-price mode and tradability, then tells the EntryListener.
 * The tick table kept in ticksValues is reused later by updateTicks when ask and bid prices
 * arrive. Construction creates the buttons, size, price and trader controls before the selector,
 * because the selector is sized from the size and price panels. destroy runs any pending tasks and
 * drops the listener and trading interface.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowApi;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.laf.UndecRootPaneUI;
import it.brilevik.gatemarket.gui.util.laf.UndecTitlePane;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

public class OrderEntryPanel
	extends JPanel
	implements OrderEntryListener, ItemSelectionListener2 {

	//	 instrument selector
	public InstrumentSelectorPanel2 instrumentSelector;
	/**
	 * Shows the "size @ price" summary rebuilt by updateOrderDetail; it starts as "0 @ 0".
	 */
	public JLabel orderDetail;
	/**
	 * Reused by updateOrderDetail, which empties it on each call instead of allocating a new
	 * buffer.
	 */
	private StringBuffer detail = new StringBuffer();

	//  size controls
	protected JLabel lbSize;
	/**
	 * Editable quantity field, formatted by sizeFormatter; its value changes go to a
	 * FieldUpdateListener.
	 */
	protected TPFormattedTextField size;
	/**
	 * Spinner built over size, sizeTick and minimumOrderQty, so those two fields must exist before
	 * it is created.
	 */
	protected ArrowNumericSpinner btSize;
	/**
	 * Holds the effective size step chosen in updateSizeTick; it is passed to the spinner but
	 * never placed in a panel.
	 */
	TPFormattedTextField sizeTick;

	//  price controls
	protected JLabel lbPrice;
	/**
	 * Editable price field whose value changes go to a TickFieldListener.
	 */
	protected TPFormattedTextField price;
	/**
	 * Spinner built over price, decpriceTick, priceTick and referencePrice.
	 */
	protected ArrowNumericSpinner btPrice;

	//  minimumOrderSize
	protected JLabel lbMinLot;
	/**
	 * Read-only, unfocusable field with the minimum order size; it is not added to a panel, the
	 * lbMinOrderQty label shows its value.
	 */
	protected TPFormattedTextField minimumOrderQty;
	/**
	 * Both are written together by updatePriceTick, with the first and second tick strings from
	 * the tick table.
	 */
	protected TPFormattedTextField priceTick, decpriceTick;

	// Reference Price
	protected TPFormattedTextField referencePrice;

	/**
	 * Built once in initialize from the cached panel columns.
	 */
	private TableDescriptor fieldDescriptor;
	/**
	 * Supplies the window key, market service, tool ID, market data and tool unit; destroy sets it
	 * to null.
	 */
	TradingWindowApi tradingInterface;

	/**
	 * Receives onInstrumentChanged and onDone; notifyListener checks it for null, and destroy
	 * clears it.
	 */
	EntryListener listener;

	/**
	 * The current instrument, null when the form is cleared; isSameInstrument compares new picks
	 * against it.
	 */
	public Instrument instrument;

	/**
	 * Set by setTradable from the instrument's IsTradable property; true only for "Y".
	 */
	protected boolean isTradable = true;

	/**
	 * Tick table with keys "NoTicks", "Tick#n" and "LPB#n", rebuilt by setInstrument for each
	 * instrument and handed to FieldMapBuilder.computeTicks by updateTicks.
	 */
	private Map ticksValues = new HashMap();

	private JPanel pnSize;

	/**
	 * Three-by-two grid: 1, 5, 10 in the first row and 100, Clear, 500 in the second.
	 */
	private JPanel pnButtonSize;
	private JButton btSize1;

	private JButton btSize5;

	private JButton btSize10;

	private JButton btSize100;

	/**
	 * setSizeEnabled does not touch this button, so it keeps the enabled state it was created
	 * with.
	 */
	private JButton btClear;

	private JButton btSize500;
	/**
	 * Text shown on the clear button.
	 */
	public String CLEAR_ACTION = "Clear";

	private JPanel pnPrice;

	/**
	 * Send button, enabled only while setSouthComponent holds a non-null component.
	 */
	private JButton btOK;

	/**
	 * Both formatters come from TypeRegistry; the size one is created lazily by initSizeFormatter
	 * and shared by three fields.
	 */
	private NumberFormatter2 priceFormatter;
	private NumberFormatter2 sizeFormatter;

	/**
	 * Together with lbSizeTick it forms the bracket after "Size": this label shows " (" plus the
	 * minimum and lbSizeTick shows the step plus ")".
	 */
	private ValueLabel lbMinOrderQty;
	private ValueLabel lbSizeTick;
	private ValueLabel lbPriceReference;
	private ValueLabel lbPriceTick;

	/**
	 * Compared with incoming maps by isSameInstrument; updateSelection and itemsCommitted both
	 * overwrite it.
	 */
	public Map extraInfo;
	/**
	 * GridBag grid: row 0 selector, row 1 order detail, row 2 size, price and counterparty panels,
	 * row 3 size buttons, trader panel and strategy checkbox.
	 */
	private JPanel centerPanel;

	private Dimension maxLbSize = UiSizes.LABEL_SIZE;

	/**
	 * Added to centerPanel only for derivative or interbank instruments and removed for any other.
	 */
	private JPanel pnTraderID;

	public JLabel lbTraderID;

	/**
	 * Editable combo whose model is traderIDModel; getTraderText reads either its selected entry
	 * or its editor text.
	 */
	public InstrComboBox traderID;

	private TraderComboModel traderIDModel;

	/**
	 * "Automatic" checkbox, disabled until an instrument is set; setCounterparty flips it against
	 * the counterparty field.
	 */
	public JCheckBox strategy;

	/**
	 * Replaced in createTraderControls with "Member" or the default trader label, depending on the
	 * functionality level.
	 */
	protected String lbTrader = GuiConstants.TRADER_LABEL;
	/**
	 * These static icons and texts are loaded once, lazily, using the window key of whichever
	 * panel first needs them, and are then shared by every instance.
	 */
	private static ImageIcon KEEP_WINDOW_OPENED_OFF;
	private static ImageIcon KEEP_WINDOW_OPENED_ON;
	private static String KEEP_WINDOW_OPENED;

	/**
	 * Created last by initialize and told of each instrument change through updateSelection;
	 * destroy releases it.
	 */
	private OrderInfoComponent orderInfoDataComponent;

	/**
	 * Each Runnable is run in order by destroy, after which the list is cleared and set to null.
	 */
	private ArrayList pendingTasks;

	/**
	 * Keep-open toggle; it is not placed in the panel but in the window title pane by
	 * addTitleButtons.
	 */
	public JToggleButton chKeepWindowOpen;

	private static ImageIcon ICON_BOOK;
	private static String ORDER_PRICE_DEPTH;
	/**
	 * Book button, enabled only while a south component is set; it also goes to the title pane via
	 * addTitleButtons.
	 */
	private JButton book;

	/**
	 * Comparator passed into the ToolDescriptor returned by getDictionarySettings.
	 */
	private Comparable comp;
	private JComponent south;

	/**
	 * Created lazily for derivative or interbank instruments and closed, removed and set to null
	 * by clearInterbank.
	 */
	public CounterpartyPanel pnInterbank;

	/**
	 * The build order matters: the size and price panels must exist before the instrument selector
	 * measures them. A failure to load the cached columns stops setup with an exception.
	 */
	private void initialize(
		TradingWindowApi tradingInterface,
		EntryListener listener) {
		pendingTasks = new ArrayList();
		comp = new InstrumentServiceComparator(this);
		// The static icon and text are loaded only if no earlier panel has loaded them.
		if (ICON_BOOK == null)
			ICON_BOOK =
				(ImageIcon) ResourceLoader.getProperty(
					tradingInterface.getWindowKey(),
					"gif_ICON_BOOK");
		if (ORDER_PRICE_DEPTH == null)
			ORDER_PRICE_DEPTH =
				ResourceBundleRegistry.getString(
					tradingInterface.getWindowKey(),
					"TXT_SHOW_BOOK");
		ToolInstance.service.getMarkets(50);
		this.listener = listener;
		// Must be assigned before the create methods run, since createButtons and the selector
		// read the window key, service and tool ID from it.
		this.tradingInterface = tradingInterface;
		List list = null;
		try {
			list =
				TableLayoutCache.getCachedColumns(
					TableLayoutCache.PANEL_ID);
		} catch (DescriptorException ex) {
			ex.printStackTrace();
			throw new IllegalStateException(ex);
		}

		fieldDescriptor = TableFactory.createDescriptor(list);

		setLayout(new BorderLayout());

		centerPanel = new JPanel();
		centerPanel.setLayout(new GridBagLayout());
		createButtons();
		createSizeControls();
		createPriceControls();
		createTraderControls();
		createInstrumentSelector();
		// A left-aligned FlowLayout with zero gaps keeps centerPanel at its preferred size instead
		// of letting BorderLayout.NORTH stretch it across the width.
		JPanel up = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		up.add(centerPanel);
		add(up, BorderLayout.NORTH);

		// Runs last because the component receives this panel and the trading interface's market
		// data.
		createOrderInfo();
	}

	public OrderEntryPanel(
		TradingWindowApi tradingInterface,
		EntryListener listener) {
		// All building happens in initialize; see its ordering rules.
		initialize(tradingInterface, listener);
	}

	/**
	 * Lays out the size field, its spinner, the six quick-size buttons and the "Automatic"
	 * checkbox; everything starts disabled until an instrument supplies a minimum order size.
	 */
	protected void createSizeControls() {
		pnSize = new JPanel();
		pnButtonSize = new JPanel();
		// One listener instance serves all six buttons.
		SizeButtonListener2 sizeButtonListener = new SizeButtonListener2(this);
		btSize1 = new JButton();
		btSize1.addActionListener(sizeButtonListener);
		btSize5 = new JButton();
		btSize5.addActionListener(sizeButtonListener);
		btSize10 = new JButton();
		btSize10.addActionListener(sizeButtonListener);
		btSize100 = new JButton();
		btSize100.addActionListener(sizeButtonListener);
		btClear = new JButton();
		btClear.addActionListener(sizeButtonListener);
		btSize500 = new JButton();
		btSize500.addActionListener(sizeButtonListener);
		btSize1.setFocusPainted(false);
		btSize5.setFocusPainted(false);
		btSize10.setFocusPainted(false);
		btSize100.setFocusPainted(false);
		btSize500.setFocusPainted(false);
		btClear.setFocusPainted(false);

		// Zero margins keep the quick-size buttons as small as their text.
		Insets in = new Insets(0, 0, 0, 0);

		btSize1.setMargin(in);
		btSize5.setMargin(in);
		btSize10.setMargin(in);
		btSize100.setMargin(in);
		btSize500.setMargin(in);
		btClear.setMargin(in);

		// The formatter must exist before the field is built with it.
		initSizeFormatter();
		size = new TPFormattedTextField(sizeFormatter);
		size.addValueChangeListener(new FieldUpdateListener(this));
		size.setSizeType(DisplaySettings.useSizeMultiplier);
		size.setHorizontalAlignment(JTextField.RIGHT);

		// Must run before the spinner is built, otherwise the spinner would receive a null
		// minimumOrderQty.
		createMinOrderSize();
		sizeTick = new TPFormattedTextField(sizeFormatter);
		btSize =
			new ArrowNumericSpinner(
				size,
				sizeTick,
				minimumOrderQty,
				1,
				1,
				UiSizes.SPINNER_BUTTON_SIZE);
		JPanel pnLb = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		lbSize = new JLabel();
		lbMinOrderQty = new ValueLabel();
		lbMinOrderQty.setHorizontalAlignment(JLabel.LEFT);
		lbSizeTick = new ValueLabel();
		lbSizeTick.setHorizontalAlignment(JLabel.LEFT);
		lbMinOrderQty.setMaximumSize(maxLbSize);
		lbSizeTick.setMaximumSize(maxLbSize);
		pnLb.add(lbSize);
		pnLb.add(lbMinOrderQty);
		pnLb.add(lbSizeTick);
		pnSize.setLayout(new GridBagLayout());
		pnButtonSize.setLayout(new GridBagLayout());
		// The buttons fill a grid of rows 1 and 2 inside pnButtonSize; GridBag collapses the empty
		// row 0.
		btSize1.setText("1");
		GridBagConstraints constraints3 = new GridBagConstraints();
		constraints3.gridx = 0;
		constraints3.gridy = 1;
		constraints3.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btSize1, constraints3);
		btSize5.setText("5");
		constraints3 = new GridBagConstraints();
		constraints3.gridx = 1;
		constraints3.gridy = 1;
		constraints3.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btSize5, constraints3);

		btSize10.setText("10");
		constraints3 = new GridBagConstraints();
		constraints3.gridx = 2;
		constraints3.gridy = 1;
		constraints3.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btSize10, constraints3);
		btSize100.setText("100");
		constraints3 = new GridBagConstraints();
		constraints3.gridx = 0;
		constraints3.gridy = 2;
		constraints3.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btSize100, constraints3);

		btClear.setText(CLEAR_ACTION);
		constraints3 = new GridBagConstraints();
		constraints3.gridx = 1;
		constraints3.gridy = 2;
		constraints3.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btClear, constraints3);

		btSize500.setText("500");
		constraints3 = new GridBagConstraints();
		constraints3.gridx = 2;
		constraints3.gridy = 2;
		constraints3.fill = GridBagConstraints.BOTH;
		pnButtonSize.add(btSize500, constraints3);
		size.setPreferredSize(UiSizes.FIELD_SIZE);
		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 1;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		constraints2.anchor = GridBagConstraints.NORTH;
		pnSize.add(size, constraints2);
		constraints2 = new GridBagConstraints();
		constraints2.gridx = 1;
		constraints2.gridy = 1;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		pnSize.add(btSize, constraints2);
		lbSize.setText("Size");
		constraints2 = new GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 0;
		constraints2.gridwidth = 2;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		pnSize.add(pnLb, constraints2);
		GridBagConstraints constraints1 = new GridBagConstraints();
		constraints1.gridx = 0;
		constraints1.gridy = 2;
		constraints1.anchor = GridBagConstraints.WEST;
		centerPanel.add(pnSize, constraints1);

		strategy = new JCheckBox("Automatic");
		strategy.setHorizontalTextPosition(JRadioButton.CENTER);
		strategy.setVerticalTextPosition(JRadioButton.TOP);
		strategy.setBorder(BorderFactory.createEmptyBorder());
		strategy.setMargin(new Insets(0, 0, 0, 0));
		// Enabled later by setInstrument once an instrument is chosen.
		setStrategyEnabled(false);

		constraints1 = new GridBagConstraints();
		constraints1.gridx = 2;
		constraints1.gridy = 3;
		constraints1.anchor = GridBagConstraints.CENTER;
		centerPanel.add(strategy, constraints1);

		constraints1 = new GridBagConstraints();
		constraints1.gridx = 0;
		constraints1.gridy = 3;
		constraints1.anchor = GridBagConstraints.WEST;
		centerPanel.add(pnButtonSize, constraints1);

		// Stays disabled until applySizeValues enables it after a valid minimum order size
		// arrives.
		setSizeEnabled(false);

	}

	/**
	 * Called from both createSizeControls and createMinOrderSize, so whichever runs first creates
	 * the formatter and the second reuses it.
	 */
	private void initSizeFormatter() {
		if (sizeFormatter == null)
			sizeFormatter =
				(NumberFormatter2) TypeRegistry
					.getInstance()
					.getType(2, 20)
					.getFormatter();

	}

	/**
	 * Hands the service and instrument reference to the selector; the resulting pick returns
	 * through the selection callbacks.
	 */
	public void selectInstrument(MarketService ms, int instrumentRef) {
		instrumentSelector.configure(ms, instrumentRef);
	}

	/**
	 * Builds "size @ price " with a trailing space, using "0" for an empty field; for example size
	 * "100" with an empty price gives "100 @ 0 ", the size passed through sizeFormatter first.
	 */
	final void updateOrderDetail() {
		int l = detail.length();
		if (l > 0)
			detail.delete(0, l);

		String text = size.getText();
		detail.append(
			text == null || text.length() == 0
				? "0"
				: sizeFormatter.format(text));
		detail.append(" @ ");
		text = price.getText();
		detail.append(
			text == null || text.length() == 0
				? "0"
				: priceFormatter.format(text));
		detail.append(' ');
		orderDetail.setText(detail.toString());
	}

	/**
	 * Must run after createSizeControls and createPriceControls, because the selector width is
	 * derived from their panels.
	 */
	private void createInstrumentSelector() {
		instrumentSelector = new InstrumentSelectorPanel2(this);
		// Width is the two panels' preferred widths plus 100 at a fixed height of 21; for example
		// 150 + 200 + 100 gives 450.
		Dimension instrumentSelectorSize = new Dimension(pnPrice.getPreferredSize().width+pnSize.getPreferredSize().width+100, 21);
		instrumentSelector.setInstrumentPreferredSize(instrumentSelectorSize);
		// A zero preferred size keeps the selector's own button from taking space.
		instrumentSelector.setButtonPreferredSize(new Dimension(0, 0));
		orderDetail = new JLabel("0 @ 0");
		orderDetail.setPreferredSize(new Dimension(instrumentSelectorSize.width, 14));
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 3;
		c.fill = GridBagConstraints.HORIZONTAL;
		centerPanel.add(orderDetail, c);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 3;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		centerPanel.add(instrumentSelector, c);
		// Configures the selector with the tool's own service and ID once both rows are in place.
		selectInstrument(tradingInterface.getService(), tradingInterface.getToolID());
	}

	/**
	 * Makes the instrument selector editable or read-only.
	 */
	public void setSelectorEnabled(boolean b) {
		instrumentSelector.setEditable(b);
	}

	/**
	 * Creates the book button, the keep-open toggle and the Send button; only Send is added to
	 * this panel, at the south edge.
	 */
	private void createButtons() {

		// Starts disabled; setSouthComponent turns it on when a south component is present.
		book = new JButton(ICON_BOOK);
		book.setToolTipText(ORDER_PRICE_DEPTH);
		book.setFocusPainted(false);
		book.setMargin(new Insets(0, 0, 0, 0));
		book.setEnabled(false);
		book.addActionListener(new ReloadActionListener(this));

		String key = tradingInterface.getWindowKey();
		// The off and on icons are scaled to 16 by 16 pixels once and kept in static fields.
		if (KEEP_WINDOW_OPENED_OFF == null) {
			KEEP_WINDOW_OPENED_OFF =
				Constants.scaleIcon(
					(ImageIcon) ResourceLoader.getProperty(
						key,
						"gif_KEEP_WINDOW_OPENED_OFF"),
					16,
					16);
		}
		if (KEEP_WINDOW_OPENED_ON == null) {
			KEEP_WINDOW_OPENED_ON =
				Constants.scaleIcon(
					(ImageIcon) ResourceLoader.getProperty(
						key,
						"gif_KEEP_WINDOW_OPENED_ON"),
					16,
					16);
		}
		if (KEEP_WINDOW_OPENED == null)
			KEEP_WINDOW_OPENED =
				ResourceBundleRegistry.getString(key, "KEEP_WINDOW_OPENED");

		// Unselected by default, showing the off icon, with the on icon when selected.
		chKeepWindowOpen =
			new JToggleButton(KEEP_WINDOW_OPENED_OFF, false);
		chKeepWindowOpen.setSelectedIcon(KEEP_WINDOW_OPENED_ON);
		chKeepWindowOpen.setHorizontalTextPosition(SwingConstants.RIGHT);
		chKeepWindowOpen.setFocusable(false);
		chKeepWindowOpen.setToolTipText(KEEP_WINDOW_OPENED);
		chKeepWindowOpen.setSelected(false);
		chKeepWindowOpen.setMargin(new Insets(0, 0, 0, 0));
		chKeepWindowOpen.setFocusPainted(false);
		btOK = new JButton();

		btOK.setEnabled(false);
		btOK.setText("Send");
		btOK.addActionListener(new DoneActionListener(this));
		// Two empty boxes in a one-by-three grid push Send into the right third.
		JPanel pnOK = new JPanel(new GridLayout(1, 3));
		pnOK.add(Box.createHorizontalBox());
		pnOK.add(Box.createHorizontalBox());
		pnOK.add(btOK);

		add(pnOK, BorderLayout.SOUTH);
	}

	/**
	 * Replaces whatever occupies the CENTER slot; a null component just removes the old one and
	 * disables Send and the book button.
	 */
	public void setSouthComponent(String id, JComponent south) {

		if (this.south != null) {
			remove(this.south);
		}

		this.south = south;

		if (this.south != null)
			add(south, BorderLayout.CENTER);

		// Revalidation and pack let the window resize to fit the new centre component.
		invalidate();
		revalidate();
		Window w = SwingUtilities.getWindowAncestor(this);

		if (w != null) {
			w.pack();
		}

		// Send and the book button follow whether a south component is set.
		btOK.setEnabled(south != null);

		book.setEnabled(south != null);

	}

	/**
	 * Builds the read-only minimum order size field that the size spinner receives.
	 */
	protected void createMinOrderSize() {
		lbMinLot = new JLabel("Min Order Size");

		initSizeFormatter();

		minimumOrderQty = new TPFormattedTextField(sizeFormatter);
		minimumOrderQty
			.setFocusable(false);
		minimumOrderQty.setHorizontalAlignment(JTextField.RIGHT);
		minimumOrderQty.setEditable(false);
		minimumOrderQty.setDisabledTextColor(Color.BLACK);
		minimumOrderQty.setPreferredSize(
			TradingOrderPanel.textFieldPreferredSize);
	}

	/**
	 * Builds the price field, its label row and spinner and places the panel at column 1 of row 2,
	 * disabled until a tick or reference price arrives.
	 */
	protected void createPriceControls() {
		pnPrice = new JPanel();

		priceFormatter =
			(NumberFormatter2) TypeRegistry
				.getInstance()
				.getType(2, 19)
				.getFormatter();
		price = new TPFormattedTextField(priceFormatter);
		// Price edits go to a TickFieldListener created with this panel.
		price.addValueChangeListener(new TickFieldListener(this));
		price.setHorizontalAlignment(JTextField.RIGHT);
		JPanel pnLb = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		lbPrice = new JLabel();
		lbPriceReference = new ValueLabel();
		lbPriceTick = new ValueLabel();
		Dimension d = maxLbSize;
		lbPriceReference.setMaximumSize(d);
		lbPriceTick.setMaximumSize(d);
		// Colours come from the look-and-feel defaults under the "Blue" and "Red" keys.
		lbPriceTick.setForeground(UIManager.getColor("Blue"));
		lbPriceReference.setForeground(UIManager.getColor("Red"));
		lbPriceReference.setHorizontalAlignment(JLabel.LEFT);
		lbPriceTick.setHorizontalAlignment(JLabel.LEFT);
		lbPriceReference.setMaximumSize(UiSizes.LABEL_SIZE);
		lbPriceTick.setMaximumSize(UiSizes.LABEL_SIZE);
		pnLb.add(lbPrice);
		pnLb.add(lbPriceReference);
		pnLb.add(lbPriceTick);

		pnPrice.setLayout(new GridBagLayout());
		price.setPreferredSize(UiSizes.FIELD_SIZE);
		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 1;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		pnPrice.add(price, constraints2);
		// The tick and reference fields must be built before the spinner, which receives them.
		createPriceTick();
		createReferencePrice();
		btPrice =
			new ArrowNumericSpinner(
				price,
				decpriceTick,
				priceTick,
				referencePrice,
				1,
				1,
				UiSizes.SPINNER_BUTTON_SIZE);

		constraints2 = new GridBagConstraints();
		constraints2.gridx = 1;
		constraints2.gridy = 1;
		constraints2.fill = GridBagConstraints.HORIZONTAL;
		pnPrice.add(btPrice, constraints2);
		lbPrice.setText("Price");
		constraints2 = new GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 0;
		constraints2.anchor = GridBagConstraints.WEST;
		pnPrice.add(pnLb, constraints2);

		GridBagConstraints constraints1 = new GridBagConstraints();
		constraints1.gridx = 1;
		constraints1.gridy = 2;
		constraints1.anchor = GridBagConstraints.WEST;
		centerPanel.add(pnPrice, constraints1);
		// Stays disabled until updatePriceTick or setReferencePrice supplies a value.
		setPriceEnabled(false);
	}

	/**
	 * Tolerates being called before the checkbox exists.
	 */
	protected void setStrategyEnabled(boolean b) {
		if (strategy != null)
			strategy.setEnabled(b);
	}

	/**
	 * Builds the read-only reference price field; it accepts negative values whatever the
	 * instrument.
	 */
	protected void createReferencePrice() {

		referencePrice = new TPFormattedTextField(priceFormatter);
		referencePrice.setNegativeValue(true);
		referencePrice
			.setFocusable(false);

		referencePrice.setHorizontalAlignment(JTextField.RIGHT);
		referencePrice.setEditable(false);
		referencePrice.setDisabledTextColor(Color.BLACK);
		referencePrice.setPreferredSize(
			TradingOrderPanel.textFieldPreferredSize);
	}

	/**
	 * priceTick is read-only and unfocusable; decpriceTick gets only the formatter and default
	 * settings.
	 */
	protected void createPriceTick() {
		priceTick = new TPFormattedTextField(priceFormatter);
		priceTick.setFocusable(false);
		priceTick.setHorizontalAlignment(JTextField.RIGHT);
		priceTick.setEditable(false);
		priceTick.setDisabledTextColor(Color.BLACK);
		priceTick.setPreferredSize(
			TradingOrderPanel.textFieldPreferredSize);
		// Fed with the second tick value by updatePriceTick.
		decpriceTick = new TPFormattedTextField(priceFormatter);
	}

	/**
	 * Returns the trimmed tick text, or "" before the price controls exist.
	 */
	public String getPriceTickText() {
		if (priceTick == null)
			return "";
		return priceTick.getText().trim();
	}

	/**
	 * Returns the same trimmed tick text as getPriceTickText.
	 */
	public String getPriceTickValue() {
		if (priceTick == null)
			return "";
		return priceTick.getText().trim();
	}

	/**
	 * Enables or disables both the spinner and its arrow buttons, and tolerates a spinner not yet
	 * built.
	 */
	protected void setPriceEnabled(boolean b) {
		if (btPrice != null) {
			btPrice.setEnabled(b);
			btPrice.setButtonsEnabled(b);
		}
	}

	/**
	 * Requires createSizeControls to have run, since no field is checked for null.
	 */
	private void setSizeEnabled(boolean b) {
		btSize.setEnabled(b);
		btSize1.setEnabled(b);
		btSize10.setEnabled(b);
		btSize100.setEnabled(b);
		btSize5.setEnabled(b);
		btSize500.setEnabled(b);
	}

	/**
	 * With no tick, disables the price spinner and shows a single space so the label keeps its
	 * height.
	 */
	private void updatePriceTick(String tickValue, String decTickValue) {
		if (tickValue == null || tickValue.length() == 0) {
			setPriceEnabled(false);
			lbPriceTick.setText(" ");
			lbPriceTick.setToolTipText("Tick");
			return;
		}
		setPriceEnabled(true);
		String text;
		// The fraction-digit limits of the tick, price and reference fields are all set from the
		// tick text.
		priceTick.setMaximumFractionDigitsFromTextOnly(tickValue);
		price.setMaximumFractionDigitsFromTextOnly(tickValue);
		referencePrice.setMaximumFractionDigitsFromTextOnly(tickValue);
		priceTick.setText(tickValue);
		decpriceTick.setText(decTickValue);
		decpriceTick.setMaximumFractionDigitsFromTextOnly(decTickValue);
		// The label closes the bracket opened by lbPriceReference, and its tooltip shows the
		// formatted tick.
		text = " " + priceFormatter.format(tickValue) + ')';
		lbPriceTick.setText(text);
		text = priceFormatter.format(tickValue);
		lbPriceTick.setToolTipText("Price Tick: <" + text + '>');
	}

	/**
	 * With no minimum order size, clears both labels and both hidden fields and disables the size
	 * controls.
	 */
	private void updateSizeTick(String minOrderQty, String sizeTickValue) {

		if (minOrderQty == null || minOrderQty.trim().length() == 0) {
			setSizeEnabled(false);
			lbSizeTick.setText("");
			lbSizeTick.setToolTipText("Size Tick: <>");
			lbMinOrderQty.setText("");
			lbMinOrderQty.setToolTipText("Minimum Order Size: <>");
			sizeTick.setText("");
			minimumOrderQty.setText("");
			return;
		}

		// A value that fails to parse stays 0 after its stack trace is printed.
		double doubleTickValue = 0, doubleMinOrderQty = 0;

		try {
			doubleTickValue = Double.parseDouble(sizeTickValue);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}

		try {
			doubleMinOrderQty = Double.parseDouble(minOrderQty);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}

		// Both values are formatted with the size formatter before they go into the labels and
		// tooltips.
		String minOrderQtyTxt = sizeFormatter.format(minOrderQty);
		String sizeTickTxt = sizeFormatter.format(sizeTickValue);

		lbMinOrderQty.setText(" (" + minOrderQtyTxt);
		lbMinOrderQty.setToolTipText(
			"Minimum Order Size: <" + minOrderQtyTxt + '>');
		lbSizeTick.setText(" " + sizeTickTxt + ')');
		lbSizeTick.setToolTipText("Size Tick: <" + sizeTickTxt + '>');

		// the size step is the tick, unless the minimum order size is smaller than it
		if (doubleMinOrderQty >= doubleTickValue) {
			// With minimum 10 and tick 5 this branch runs and the step is 5; with minimum 1 and
			// tick 5 the else branch makes the step 1. The colours mark which value is in use.
			lbMinOrderQty.setForeground(UIManager.getColor("Blue"));
			lbSizeTick.setForeground(UIManager.getColor("Red"));
			applySizeValues(minOrderQty, sizeTickValue);

		} else {
			lbMinOrderQty.setForeground(UIManager.getColor("Red"));
			lbSizeTick.setForeground(UIManager.getColor("Blue"));
			applySizeValues(minOrderQty, minOrderQty);
		}
	}

	/**
	 * Sets fraction digits on all three size fields from the chosen step, then fills the hidden
	 * fields and enables the size controls.
	 */
	private void applySizeValues(String minOrderQty, String sizeTickValue) {
		size.setMaximumFractionDigitsFromTextOnly(sizeTickValue);
		sizeTick.setMaximumFractionDigitsFromTextOnly(sizeTickValue);
		minimumOrderQty.setMaximumFractionDigitsFromTextOnly(sizeTickValue);

		// The fields are rewritten only when their text differs.
		if (!sizeTickValue.equals(sizeTick.getText()))
			sizeTick.setText(sizeTickValue);
		if (!minOrderQty.equals(minimumOrderQty.getText()))

			minimumOrderQty.setText(minOrderQty);
		setSizeEnabled(true);
	}

	/**
	 * Fills the reference field and its label, and enables or disables the price spinner depending
	 * on whether a value was given.
	 */
	public void setReferencePrice(String referenceValue) {
		referencePrice.setText(referenceValue);
		boolean nameLocked =
			referenceValue == null || referenceValue.length() == 0;
		if (nameLocked)
			lbPriceReference.setText("");
		else {
			String s = referencePrice.getViewingText();
			lbPriceReference.setText(" " + '(' + s);
		}
		// Runs after updatePriceTick in setInstrument, so the final enabled state of the price
		// spinner follows the reference price.
		setPriceEnabled(!nameLocked);
	}

	/**
	 * The tooltip repeats the raw text; the call is ignored before the size field exists.
	 */
	public void setSize(String text) {
		if (size == null)
			return;
		size.setText(text);
		size.setToolTipText(text);
	}
	public void setPrice(String value) {
		if (price == null)
			return;
		price.setText(value);
		price.setToolTipText(value);
	}
	/**
	 * Returns the trimmed minimum order size, or "" when the field or its text is missing.
	 */
	public String getMinOrderSizeText() {
		if (minimumOrderQty == null)
			return "";
		String text = minimumOrderQty.getText();
		if (text == null)
			return "";
		return text.trim();
	}
	/**
	 * Same result as getMinOrderSizeText.
	 */
	public String getMinOrderSizeValue() {

		if (minimumOrderQty == null)
			return "";
		String text = minimumOrderQty.getText();
		if (text == null)
			return "";
		return text.trim();
	}

	/**
	 * Empties price and size and drops the trader list.
	 */
	private void clearFields() {
		setPrice("");
		setSize("");
		clearTraderModel();
	}

	/**
	 * Sends a one-element selection to the selector, stores the extra info and passes the
	 * instrument on to the order-info component.
	 */
	private void updateSelection(Instrument instrument, Map extraInfo) {
		instrumentSelector.setSelectedItems(
			new Instrument[] { instrument },
			extraInfo,
			false);
		setExtraInfo(extraInfo);
		if (orderInfoDataComponent != null)
			orderInfoDataComponent.setInstrument(instrument);
	}

	public void setInstrument(
		Instrument instrument,
		Map extraInfo,
		boolean clean) {

		// A null instrument resets every control, removes the trader and counterparty panels and
		// notifies the listener with nulls.
		if (instrument == null) {
			this.instrument = instrument;
			// updateSelection runs afterwards and stores the passed map, so extraInfo ends as that
			// map, not null.
			this.extraInfo = null;
			clearFields();
			updatePriceTick(null, null);
			updateSizeTick(null, null);
			updateSelection(instrument, extraInfo);
			setReferencePrice(null);
			clearTraderModel();
			notifyListener(null, null);
			traderID.setSelectedItem("");
			centerPanel.remove(pnTraderID);
			clearInterbank();
			return;
		}

		//checks the instrument is already set
		if (isSameInstrument(instrument, extraInfo)) {
			return;
		}

		// When clean is false the current price and size text stay in place.
		if (clean)
			clearFields();

		setPriceEnabled(true);
		setStrategyEnabled(true);

		// The previous market is captured before the field is overwritten, so a switch between
		// markets can be detected below.
		Market lastInstrumentMarket = null;
		if (this.instrument != null)
			lastInstrumentMarket = this.instrument.getMarket();

		this.instrument = instrument;

		// Prices may go negative when NegativePrices is "Y", or else when NoLegs parses above 1;
		// for example NoLegs "2" gives true and "1" false.
		String noLegsValue = instrument.getProperty("NoLegs");
		String negPrice = instrument.getProperty("NegativePrices");
		boolean negativeValue = false;
		if (negPrice != null && negPrice.equals("Y"))
			negativeValue = true;
		else if (noLegsValue != null && noLegsValue.length() > 0)
			try {
				negativeValue = Double.parseDouble(noLegsValue) > 1;
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		setNegativePrices(negativeValue);

		Market instrumentMarket = instrument.getMarket();
		// Interbank markets label the combo "PartyID"; derivative markets use the trader label.
		boolean isParty = GuiConstants.isInterbankMarket(instrumentMarket.marketName);

		// For other markets the trader panel is hidden and any counterparty panel is closed.
		if (!GuiConstants.isDerivativeMarket(instrumentMarket.marketName) && !isParty) {
			traderID.setSelectedItem("");
			centerPanel.remove(pnTraderID);
			clearInterbank();
		} else {

			// The counterparty panel survives a change of instrument only within the same market.
			if (!instrumentMarket.equals(lastInstrumentMarket)) {
				clearInterbank();
			}

			// The trader panel sits at column 1 of row 3; the same constraints are then moved to
			// column 2 of row 2 for the counterparty panel.
			GridBagConstraints constraints3 = new GridBagConstraints();
			constraints3.gridx = 1;
			constraints3.gridy = 3;
			constraints3.anchor = GridBagConstraints.WEST;
			if (isParty)
				lbTraderID.setText("PartyID");
			else
				lbTraderID.setText(lbTrader);
			centerPanel.add(pnTraderID, constraints3);
			updateTraderModel(instrumentMarket);
			// Created only when none exists, named after the instrument's market.
			if (pnInterbank == null)
				pnInterbank =
					new CounterpartyPanel(instrument.getMarket().marketName);
			constraints3.gridx = 2;
			constraints3.gridy = 2;
			centerPanel.add(pnInterbank, constraints3);

		}

		// Selector, extra info and order-info component are updated before the tick and size
		// fields.
		updateSelection(instrument, extraInfo);
		//price tick
		String noTicksValue =
			instrument.getProperty("NoTicks");
		// Without NoTicks, the table holds one entry: NoTicks "1" and Tick#1 taken from the Tick
		// property. With NoTicks "3" it gets NoTicks plus LPB#1 to LPB#3 and Tick#1 to Tick#3.
		if (noTicksValue == null || noTicksValue.length() == 0) {
			ticksValues.clear();
			ticksValues.put("NoTicks", "1");
			ticksValues.put(
				"Tick#1",
				instrument.getProperty("Tick"));
		} else {
			try {
				int numTicks = Integer.parseInt(noTicksValue);
				ticksValues.clear();
				ticksValues.put("NoTicks", noTicksValue);
				for (int i = 1; i <= numTicks; i++) {
					String lpbKey = ("LPB#" + i).intern();
					ticksValues.put(
						lpbKey,
						instrument.getProperty(lpbKey));
					String tickKey = ("Tick#" + i).intern();
					ticksValues.put(
						tickKey,
						instrument.getProperty(tickKey));
				}
			} catch (NumberFormatException ex) {
				// A non-numeric tick count empties the table, so the Tick#1 lookup below yields
				// null and updatePriceTick disables the price spinner.
				ticksValues.clear();
				setPriceEnabled(false);
			}
		}
		//End of price tick

		setTradable(
			instrument.getProperty("IsTradable"));
		// Size step and minimum both come from the instrument properties.
		String minimumOrderQuantity =
			instrument.getProperty(
				"MinimumOrderLot");

		String sizeTick =
			instrument.getProperty("SizeTick");

		// With no SizeTick property, the minimum order lot doubles as the step.
		if (sizeTick == null || sizeTick.length() == 0) {
			sizeTick = minimumOrderQuantity;
		}

		updateSizeTick(minimumOrderQuantity, sizeTick);

		// The first tick serves as both tick values until updateTicks computes them from market
		// prices.
		String atk = (String) ticksValues.get("Tick#1");
		updatePriceTick(atk, atk);
		String referenceValue =
			instrument.getProperty("ReferencePrice");
		// An empty, zero or unparsable reference price is replaced by the first tick; for example
		// ReferencePrice "0" with Tick#1 "0.01" gives "0.01".
		if (referenceValue == null || referenceValue.length() == 0) {
			referenceValue = atk;
		} else
			try {
				if (Double.parseDouble(referenceValue) == 0)
					referenceValue = atk;
			} catch (NumberFormatException ex) {
				referenceValue = atk;
			}
		setReferencePrice(referenceValue);
		// The summary is rebuilt only after every field has its final value.
		updateOrderDetail();

		// The listener hears about the instrument last, once the form is fully set.
		notifyListener(instrument, extraInfo);
	}

	/**
	 * Only the price field's negative mode changes; the reference field always allows negatives.
	 */
	public void setNegativePrices(boolean b) {
		price.setNegativeValue(b);
	}

	/**
	 * Closes the counterparty panel, removes it from the grid and drops it, so the next qualifying
	 * instrument gets a new one.
	 */
	private void clearInterbank() {
		if (pnInterbank != null) {
			pnInterbank.close();
			centerPanel.remove(pnInterbank);
			pnInterbank = null;
		}
	}

	/**
	 * Does nothing when no listener is set, as after destroy.
	 */
	private void notifyListener(Instrument instrument, Map extraInfo) {
		if (listener != null)
			listener.onInstrumentChanged(
				instrument,
				extraInfo);
	}

	/**
	 * Only "Y" sets true; null, "N" and any other value set false.
	 */
	protected void setTradable(String idx) {
		if (idx == null) {
			isTradable = false;
			return;
		}
		if (idx.equals("Y")) {
			isTradable = true;
		} else if (idx.equals("N")) {
			isTradable = false;
		} else {
			isTradable = false;
		}
	}

	public String getVisibleCode() {
		if (instrument == null)
			return "";
		// Returns the property as is, without the null check and trim that getInstrumentId
		// applies.
		return instrument.getProperty("VisibleCode");
	}

	/**
	 * Returns the trimmed InstrumentID, or "" with no instrument or no such property.
	 */
	public String getInstrumentId() {
		if (instrument == null)
			return "";
		String s =
			instrument.getProperty("InstrumentID");
		if (s == null)
			return "";
		return s.trim();
	}

	// recomputes the price tick from the tick table when more than one tick is defined
	final void updateTicks(String askPrice, String bidPrice) {
		// No table, no tick count or a count of 1 leaves the tick as setInstrument set it.
		if (ticksValues == null)
			return;
		String noTicks = (String) ticksValues.get("NoTicks");

		if (noTicks == null || noTicks.length() == 0) {
			return;
		}

		double tkCount = 0;
		try {
			tkCount = Double.parseDouble(noTicks);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			return;
		}

		// For example NoTicks "1" returns here, while "abc" already returned above after printing
		// its trace.
		if (tkCount == 1)
			return;

		try {
			// The ask price is passed twice; elements 1 and 2 of the result become the new tick
			// and second tick.
			String tick[] =
				FieldMapBuilder.computeTicks(
					askPrice,
					bidPrice,
					askPrice,
					ticksValues);
			String tkStr = priceTick.getText();
			String tkStrDec = decpriceTick.getText();
			String atk = tick[1];
			String dktk = tick[2];
			// The fields are rewritten only when either value changed.
			if (!atk.equals(tkStr) || !dktk.equals(tkStrDec))
				updatePriceTick(atk, dktk);
		} catch (TickFormatException ex) {
			// A tick that cannot be computed disables the price spinner.
			setPriceEnabled(false);
		}

	}

	/**
	 * Needs the price controls built, since the field is not checked for null.
	 */
	public String getPriceText() {		
		return price.getText().trim();
	}

	public String getSizeText() {
		return size.getText().trim();
	}

	public Instrument getInstrument() {
		return instrument;
	}

	/**
	 * Relies on the listener still being set, as destroy clears it.
	 */
	final void notifyListenerDone() {
		listener.onDone();
	}

	/**
	 * A preselection always clears price and size before loading the instrument.
	 */
	@Override
	public void itemPreselected(Instrument instrument, Map extraInfo) {
		setInstrument(instrument, extraInfo, true);
	}

	/**
	 * True only for an equal instrument with equal extra info: both maps null counts as equal, one
	 * null and one not as different, otherwise Map.equals decides.
	 */
	private boolean isSameInstrument(Instrument i, Map extra) {

		boolean insChange = i.equals(instrument);
		if (!insChange)
			return insChange;
		if (extra == null && extraInfo != null)
			return false;
		if (extra != null && extraInfo == null)
			return false;
		if (extra == null && extraInfo == null)
			return insChange;
		return extra.equals(extraInfo);

	}

	/**
	 * Takes the first committed instrument; a null array clears the form.
	 */
	@Override
	public void itemsCommitted(Instrument[] i, Map extraInfo) {
		Instrument ins = null;

		// Because the field is updated first, isSameInstrument then compares the map with itself,
		// so recommitting the current instrument returns early whatever the map holds.
		setExtraInfo(extraInfo);
		if (i != null)
			ins = i[0];
		setInstrument(ins, extraInfo, true);
	}

	private void setExtraInfo(Map extraInfo) {
		this.extraInfo = extraInfo;
	}

	@Override
	public ToolDescriptor getDictionarySettings() {
		// The descriptor carries the trading interface's service and tool ID and the instrument
		// comparator created in initialize.
		ToolDescriptor descriptor =
			new ToolDescriptor(
				tradingInterface.getService(),
				null,
				tradingInterface.getToolID(),
				true,
				null,
				null,
				true,
				true,
				false,
				null,
				comp);
		return descriptor;
	}

	/**
	 * Returns the hidden step field's text, or "" when it is null.
	 */
	public String getSizeTickText() {
		String s = sizeTick.getText();
		return s == null ? "" : s;
	}

	/**
	 * Releases the order-info component and counterparty panel, runs each pending task, then drops
	 * the listener and trading interface; the null checks make a repeated call skip the steps
	 * already done.
	 */
	public void destroy() {
		if (orderInfoDataComponent != null) {
			orderInfoDataComponent.destroy();
			orderInfoDataComponent = null;
		}
		clearInterbank();

		if (pendingTasks != null) {
			for (Iterator it = pendingTasks.iterator(); it.hasNext();) {
				Runnable task = (Runnable) it.next();
				task.run();
			}
			pendingTasks.clear();
			pendingTasks = null;
		}
		listener = null;
		tradingInterface = null;
	}

	/**
	 * Selects the given value in the trader combo once it exists.
	 */
	public void setTrader(String str) {
		if (traderID != null) {
			traderID.setSelectedItem(str);
		}

	}

	/**
	 * SIDE_BOTH disables the counterparty field and enables the strategy checkbox; any other side
	 * does the reverse. A counterparty panel must already exist.
	 */
	public void setCounterparty(String newValue) {
		boolean enabled =
			newValue.equals(GuiConstants.SIDE_BOTH)
				? false
				: true;
		pnInterbank.applyFieldState("Counterparty", enabled);
		setStrategyEnabled(!enabled);
	}

	/**
	 * The root pane's UI must be an UndecRootPaneUI; the book button and keep-open toggle are
	 * added to its title pane on the right.
	 */
	public void addTitleButtons(JRootPane rootPane) {
		
		UndecTitlePane undecTitlePane = ((UndecRootPaneUI)rootPane.getUI()).getTitlePane();
		undecTitlePane.addOtherButton(SwingConstants.RIGHT, book, true);
		undecTitlePane.addOtherButton(SwingConstants.RIGHT, chKeepWindowOpen, true);
		
	}

	/**
	 * Recognises "Price", "Size" and "Tick", returning the untrimmed text or ""; any other key, or
	 * null, gives "".
	 */
	public String getFieldValue(String keyName) {
		String value = "";
		if (keyName == null)
			return "";
		if (keyName.equals("Price")) {
			String textValue = price.getText();
			value = textValue == null ? "" : textValue;
		} else if (keyName.equals("Size")) {
			String textValue = size.getText();
			value = textValue == null ? "" : textValue;
		} else if (keyName.equals("Tick")) {
			String textValue = priceTick.getText();
			value = textValue == null ? "" : textValue;
		}
		return value;
	}
	
	/**
	 * Writes only "Price" or "Size" and, unlike setPrice and setSize, leaves the tooltip
	 * unchanged.
	 */
	public void setFieldValue(String keyName, String value) {
		if (keyName.equals("Price"))
			price.setText(value);
		else if(keyName.equals("Size"))
			size.setText(value);
	}

	/**
	 * Builds the member list for the trader combo from every derivative or interbank market
	 * returned by the service.
	 */
	protected void createTraderControls() {
		pnTraderID = new JPanel();
		lbTraderID = new JLabel();

		Integer functionalityLevel =
			InstrumentRegistry.getFunctionalityLevel(
				50);

		// A missing functionality level is treated as the plain user level.
		if (functionalityLevel == null)
			functionalityLevel = ToolInstance.FUNCTIONALITY_LEVEL_USER;

		List markets =
			ToolInstance.service.getMarkets(
				50);

		if (markets == null)
			markets = new ArrayList();
		DefaultListModel model = new DefaultListModel();
		List<Market> usedMarkets = new ArrayList<Market>();
		for (Iterator it = markets.iterator(); it.hasNext();) {
			Market market = (Market) it.next();
			if (GuiConstants.isDerivativeMarket(market.marketName)
				|| GuiConstants.isInterbankMarket(market.marketName)) {
				// Interbank markets, or any market below the system level, get one entry labelled
				// with the security name; a market without a name is skipped.
				if (GuiConstants.isInterbankMarket(market.marketName)
					|| (functionalityLevel.intValue()
						!= ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM)) {
					String kindLbl =
						SecurityMarketLookup.getSecurityName(
							market.marketName);

					if (kindLbl == null)
						continue;

					if (!usedMarkets.contains(market))
						usedMarkets.add(market);

					MemberEntry member =
						new MemberEntry(
							kindLbl == null ? "" : kindLbl,
							market);
					// The sub-market index is the market's position in usedMarkets; for example
					// derivative A then interbank B give indexes 0 and 1.
					member.setInSubMarket(usedMarkets.indexOf(market), true);
					model.addElement(member);
				} else {
					// At the system level, each member entry from the member configuration that
					// belongs to this market is copied into the model.
					MemberConfig memberConfig =
						MemberConfig.getInstance(
							(List<Market>) null,
							(ToolConfig) null,
							(ToolIdentifier) null);
					ListModel mkBook = memberConfig.getMemberModel();
					for (int i = 0; i < mkBook.getSize(); i++) {
						MemberEntry ent = (MemberEntry) mkBook.getElementAt(i);
						if (market.equals(ent.getMarket())) {
							MemberEntry member =
								new MemberEntry(ent.getCode(), ent.getMarket());
							if (!usedMarkets.contains(market))
								usedMarkets.add(market);
							member.setInSubMarket(
								usedMarkets.indexOf(market),
								true);
							model.addElement(member);
						}
					}
				}
			}
		}
		// At the system level the combo is labelled "Member".
		if (functionalityLevel.intValue()
			== ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM)
			lbTrader = "Member";
		else
			lbTrader = GuiConstants.TRADER_LABEL;
		// Editable so a code can be typed as well as picked; TraderCellRenderer draws the entries.
		traderID = new InstrComboBox();
		traderIDModel = new TraderComboModel(this, model, usedMarkets);
		traderID.setRenderer(new TraderCellRenderer());
		traderID.setModel(traderIDModel);
		traderID.setEditable(true);
		pnTraderID.setLayout(new GridBagLayout());
		lbTraderID.setText(lbTrader);
		pnTraderID.add(lbTraderID, new GridBagConstraints());

		traderID.setPreferredSize(UiSizes.FIELD_SIZE);
		GridBagConstraints constraints2 = new GridBagConstraints();
		constraints2.gridx = 0;
		constraints2.gridy = 1;
		pnTraderID.add(traderID, constraints2);
	}
		

	/**
	 * Never returns null: a selected entry gives its label, and for derivative markets the label
	 * plus the first trader in its list, so code "M1" with first trader "T9" gives "M1T9";
	 * otherwise the typed editor text is used.
	 */
	public String getTraderText() {
		
		Object traderValue = traderID.getSelectedItem();
		String str = null;
		if (traderValue != null
			&& traderValue instanceof MemberEntry) {
			MemberEntry member = (MemberEntry) traderValue;
			String code = member.getLabel();
			Market market = member.getMarket();
			ListModel listModel = null;
			if (GuiConstants.isDerivativeMarket(market.marketName))
				listModel =
					TraderConfigManager
						.getInstance(null, null, null)
						.getTraderList(market, code);

			// With no trader list, as for interbank markets, the label alone is returned.
			if (listModel != null) {
				Object objValue = listModel.getElementAt(0);
				str = code + (objValue != null ? objValue : "");
			} else {
				str = code;
			}
		} else
			str = traderID.getEditorText();
		return str == null ? "" : str;
	}

	/**
	 * Reloads the traders for the market and keeps the typed text only if it still matches an
	 * entry in the new model.
	 */
	private void updateTraderModel(Market market) {
		clearTraderModel();
		traderIDModel.loadTraders(market, true);
		String trader = traderID.getEditorText();
		// Text unknown to the new model clears both the selection and the editor.
		if (trader != null && traderIDModel.getIndexOf(trader) == -1) {
			traderID.setSelectedItem(null);
			((JTextComponent) traderID.getEditor().getEditorComponent())
				.setText("");
		} else
			traderIDModel.setSelectedItem(trader);

	}

	/**
	 * Needs createTraderControls to have run, as the model is not checked for null.
	 */
	private void clearTraderModel() {
		traderIDModel.clear();
	}

	/**
	 * Wires the component to the tool's market data and tool unit, with this panel as its target.
	 */
	protected void createOrderInfo() {
		orderInfoDataComponent =
			new OrderInfoComponent(
				"CrossOrderInfo",
				tradingInterface.getMarketData(),
				tradingInterface.getToolUnit(),
				this);
	}

	/**
	 * Only a non-empty ControlPrice is used, replacing the reference price; other keys are
	 * ignored.
	 */
	@Override
	public void updateOrderValues(Map fields) {
		
		if (fields != null) {
			String value = (String) fields.get("ControlPrice");
			if (value != null && value.length() > 0)
				setReferencePrice(value);
		}
	}
}
