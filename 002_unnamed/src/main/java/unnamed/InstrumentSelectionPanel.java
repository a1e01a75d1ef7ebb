/*
 * Builds a Swing panel for choosing instruments: a market combo, three radio buttons that pick the
 * search key (symbol, ISIN or description), an editable instrument combo with a description label,
 * and a two-column table of chosen instruments with add, add-all and remove buttons. loadMaps
 * fills comboModelsByMarket with one InstrumentComboModel per market and search key, and selecting
 * a market or radio button swaps the matching model into the instrument combo. Typed text is
 * resolved through ToolInstance.service lookups and added to the InstrumentTableModel, which drops
 * duplicates. An active check box enables or disables the controls and reports the state to the
 * ValueChangeListener under the panel's key.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentComboModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.PropertyMatch;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

public class InstrumentSelectionPanel extends JPanel
implements SelectionCallback {
	/**
	 * Package-visible so ActiveCheckListener2 can read it; its selection is what isActive reports.
	 */
	JCheckBox activeCheckBox;

	private JPanel jPanel15;

	private JPanel jPanel16;

	private JScrollPane scrollPane;

	private JButton addButton;
    private JButton addallButton;
	private JButton removeButton;
	protected JTable table;
	protected InstrumentTableModel tableModel;

	private ButtonGroup buttonGroup1;
	private InstrComboBox instrCombo;
	protected JComboBox mkCombo;
	private JLabel labelMk;
	private JRadioButton radioButtonBySymbol;
	private JRadioButton radioButtonByIsin;
	private JRadioButton radioButtonByDesc;
	private JLabel labelDescr;
	/**
	 * Instrument combo models keyed by marketKey(market, searchKey); filled by addMarket and read
	 * by selectSearchKey and showMarket.
	 */
	public Map comboModelsByMarket;
	/**
	 * Maps each of the three search key strings to the PropertyMatch that becomes the instrument
	 * combo's match strategy.
	 */
	public Map patternMatchByKey;
	protected ContainerSettings containerSettings;
	protected TextSettings textSettings;

	/**
	 * Identifier sent with every active-state change to tabListener.
	 */
	private String key;
	private ValueChangeListener tabListener;

	public JPanel instrumentSelector;

	/**
	 * Per-market lists as given to loadMaps, keyed by market name; handed back unchanged by
	 * getMaps.
	 */
	private Map isinMap;
	private Map symbolMap;
	private Map descMap;
	
	/**
	 * The settings and listener must be stored before initComponents, because building the
	 * components reads the settings and its setActive(false) call already notifies tabListener.
	 */
	public InstrumentSelectionPanel(ContainerSettings containerSettings, TextSettings textSettings, String key, ValueChangeListener valueListener) {
		this.containerSettings = containerSettings;
		this.textSettings = textSettings;
		this.key = key;
		this.tabListener = valueListener;

		initComponents();
	}

	private void initComponents()  {
		addButton = new JButton();
        addallButton = new JButton();
		tableModel = new InstrumentTableModel(this, textSettings);
		table = new JTable(tableModel);
		removeButton = new JButton();
		jPanel15 = new JPanel();
		activeCheckBox = new JCheckBox();
		jPanel16 = new JPanel();

		// Column 0 shows the market and column 1 the description; with auto-resize off these
		// widths total 250, wider than the 210-pixel scroll pane, so the table scrolls
		// horizontally.
		table.getColumnModel().getColumn(0).setPreferredWidth(50);
		table.getColumnModel().getColumn(1).setPreferredWidth(200);

		JPanel buttonsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.anchor = GridBagConstraints.SOUTH;
		addButton.setFont(containerSettings.getFont());
		addButton.setText(textSettings.getAdd());
		buttonsPanel.add(addButton, gridBagConstraints22);

		addallButton.setFont(containerSettings.getFont());
        addallButton.setText(textSettings.getAddAll());
		GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
		gridBagConstraints23.gridx = 0;
		gridBagConstraints23.gridy = 1;
		gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints23.anchor = GridBagConstraints.NORTH;
		buttonsPanel.add(addallButton, gridBagConstraints23);

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridheight = 2;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		table.setFont(containerSettings.getFont());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		scrollPane = new JScrollPane(table);
		buttonsPanel.add(scrollPane, gridBagConstraints5);

		// Minimum, maximum and preferred sizes are all set equal so the grid layout neither
		// stretches nor shrinks the table area.
		Dimension maxSize1 = new Dimension(210, 240);
		scrollPane.setMaximumSize(maxSize1);
		scrollPane.setMinimumSize(maxSize1);
		scrollPane.setPreferredSize(maxSize1);

		removeButton.setFont(containerSettings.getFont());
		removeButton.setText(textSettings.getRemove());
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 2;
		buttonsPanel.add(removeButton, gridBagConstraints2);

		setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel15.setLayout(new GridBagLayout());

		activeCheckBox.setFont(containerSettings.getFont());
		activeCheckBox.setText(textSettings.getActive());
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		jPanel15.add(activeCheckBox, gridBagConstraints8);

		jPanel16.setLayout(new GridBagLayout());

		jPanel16.setBorder(new EtchedBorder());
		GridBagConstraints c16 = new GridBagConstraints();
		c16.anchor = GridBagConstraints.NORTHWEST;
		// createSelectorPanel creates the combos, radio buttons and labels; setActive and
		// setLabels further down use them, so this call has to come first.
		jPanel16.add(createSelectorPanel(), c16);

		c16 = new GridBagConstraints();
		c16.gridx = 1;
		c16.gridy = 0;
		c16.anchor = GridBagConstraints.WEST;
		jPanel16.add(buttonsPanel, c16);

		c16 = new GridBagConstraints();
		c16.gridx = 0;
		c16.gridy = 1;
		c16.anchor = GridBagConstraints.WEST;

		jPanel15.add(jPanel16, c16);

		add(jPanel15);

		// The listener is attached before setActive(false), which disables everything and tells
		// tabListener; the following setSelected(false) fires no action event, so the listener
		// does not run again.
		activeCheckBox.addActionListener(new ActiveCheckListener2(this));
		setActive(false);
		activeCheckBox.setSelected(false);

		addButton.addActionListener(new AddActionListener(this));
		addallButton.addActionListener(new AddAllActionListener(this));
        removeButton.addActionListener(new RemoveActionListener(this));
		
		// Sets the market label and the three radio button texts from textSettings.
		setLabels(
						textSettings.getMarket(), 
						textSettings.getSymbol(),
						textSettings.getIsinCode(),
						textSettings.getDescription(),
						textSettings.getAdd()
		);
	}

	/**
	 * Enables or disables every input control together and keeps the check box in step, so code
	 * can call it as well as the check box. The guard skips setSelected when the box already
	 * matches, as when the call came from the box itself. tabListener is notified on every call,
	 * even if the state did not change.
	 */
	public void setActive(boolean isActive) {
		table.setEnabled(isActive);
		addButton.setEnabled(isActive);
		removeButton.setEnabled(isActive);
		addallButton.setEnabled(isActive);

		radioButtonByDesc.setEnabled(isActive);
		radioButtonByIsin.setEnabled(isActive);
		radioButtonBySymbol.setEnabled(isActive);
		mkCombo.setEnabled(isActive);
		instrCombo.setEnabled(isActive);
		scrollPane.setEnabled(isActive);
		// Column reordering is allowed only while the panel is active.
		table.getTableHeader().setReorderingAllowed(isActive);

		if (activeCheckBox.isSelected() != isActive)
			activeCheckBox.setSelected(isActive);

		tabListener.valueChanged(key, isActive);
	}


	/**
	 * Returns the table model's own row list, not a copy; changes made through it fire no table
	 * events.
	 */
	public List getRows() {
		return tableModel.getRows(); 
	}

	/**
	 * Replaces the table contents with the non-null instruments of the given list.
	 */
	public void setRows(List instrumentList) {
		tableModel.replaceRows(instrumentList);
	}
	
	/**
	 * Stores the three maps, registers combo models for each market in isinMap's key order, fills
	 * the market combo in that same order and selects the first market, then reloads the
	 * instrument combo for the checked search key. The markets come from isinMap; symbolMap and
	 * descMap are read with the same keys. With an empty isinMap, setSelectedIndex(0) throws and
	 * the catch skips the search-key refresh.
	 */
	public void loadMaps(Map isinMap, Map symbolMap, Map descMap) {
		try {
			this.isinMap = isinMap;
			this.symbolMap = symbolMap;
			this.descMap = descMap;

			// Sized to the market count and filled in iteration order, so market[i] is the i-th
			// key registered by addMarket.
			String[] market = new String[isinMap.size()];
			int i = 0;
			
			Iterator iterator = isinMap.keySet().iterator();
			while (iterator.hasNext ()) {
				String mk = (String) iterator.next();
				market[i] = mk;
				
				List isinList = (List) isinMap.get (mk);
				
				addMarket(mk, (List) symbolMap.get (mk), isinList, (List) descMap.get (mk));
				i++;
			}
	
			mkCombo.setModel (new DefaultComboBoxModel (market));
			mkCombo.setSelectedIndex(0);
			
			// The key strings here must match those addMarket registers, or selectSearchKey finds
			// no model.
			if (this.radioButtonByIsin.isSelected()) {
				selectSearchKey("ISIN");
			} else if (this.radioButtonByDesc.isSelected()) {
				selectSearchKey("Description");
			} else {
				selectSearchKey("Symbol");
			}

		} catch (Exception exc) {
		}
	}

	/**
	 * Registers three models for one market, one per search key, then calls showMarket, which
	 * picks the model for the checked radio button; during loadMaps the instrument combo therefore
	 * ends on the last market added until the search key is refreshed.
	 */
	public void addMarket(String marketName, List symbolList, List isinList, List descList) {
		this.comboModelsByMarket.put (marketKey(marketName, "Symbol"), 
				new InstrumentComboModel (symbolList));

		this.comboModelsByMarket.put (marketKey(marketName, "ISIN"), 
				new InstrumentComboModel (isinList));

		this.comboModelsByMarket.put (marketKey(marketName, "Description"), 
				new InstrumentComboModel (descList));
	
		showMarket(marketName);
	}
	
    /**
     * Returns the maps last passed to loadMaps in the same order as its parameters: ISIN, symbol,
     * description; each entry is null before loadMaps runs.
     */
    public Map[] getMaps() {
    	Map[] maps = new Map[3];
    	
    	maps[0] = this.isinMap;
    	maps[1] = this.symbolMap;
    	maps[2] = this.descMap;
    	
    	return maps;
    }
    
	public boolean isActive() {
		return activeCheckBox.isSelected();
	}

	/**
	 * Adds each element of the instrument combo's local model to the table; addRowIfAbsent skips
	 * nulls and instruments already listed.
	 */
	protected void addAllInstruments() {
		ComboBoxModel cbmodel = instrCombo.getLocalModel();
		int size = cbmodel.getSize ();
		for (int i = 0; i < size; i++) {
			this.tableModel.addRowIfAbsent (cbmodel.getElementAt (i));
		}
	}

	/**
	 * Removes the selected rows from last to first so earlier removals do not shift indexes still
	 * to be removed; with rows 1 and 3 selected, row 3 goes first, then row 1.
	 */
	protected void remove() {
		int[] rows = table.getSelectedRows();
		for (int i = rows.length - 1; i >=0; i--) {
			tableModel.removeRow(rows[i]);
		}
	}

	// Key of a combo model: market name and search key joined by a backslash
	private String marketKey(String marketName, String searchKey) {
		// For market M and key ISIN this yields the five characters M\ISIN, since the literal "\\"
		// is one backslash.
		return new StringBuffer(marketName).append("\\").append(searchKey).toString();
	}

	private void setLabels(String labelMk, String labelSymbol, String labelIsin, String labelDesc, String labelInstr) {
		this.labelMk.setText(labelMk);
		this.radioButtonBySymbol.setText(labelSymbol);
		this.radioButtonByIsin.setText(labelIsin);
		this.radioButtonByDesc.setText(labelDesc);

	}

	/**
	 * The market combo is not editable, so a name missing from its list leaves the selection
	 * unchanged; a new selection fires MarketItemListener, which loads that market's model.
	 */
	public void setMarket(String market) {
		this.mkCombo.setSelectedItem(market);
	}

	/**
	 * Returns a new list of the market names in combo order.
	 */
	public List getMarkets() {
		List markets = new ArrayList();
		ComboBoxModel cbmodel = this.mkCombo.getModel();
		for (int i = 0; i < cbmodel.getSize(); i++) {
			markets.add(cbmodel.getElementAt(i));
		}
		return markets;
	}

	/**
	 * Selects the instrument's market first, so the instrument combo holds that market's model
	 * before the instrument itself is selected, then refreshes the description label from a lookup
	 * of the editor text.
	 */
	public void selectInstrument(Instrument instrument) {
		this.mkCombo.setSelectedItem(instrument.getProperty("Market"));

		this.instrCombo.setSelectedItem(instrument);

		if (this.radioButtonBySymbol.isSelected())
			updateDescription("Symbol");
		else if (this.radioButtonByIsin.isSelected())
			updateDescription("Symbol");
		else 
			updateDescription("Description");

	}

	

	/**
	 * Called by the instrument combo and by the panel's own lookups: shows the instrument's
	 * description, clears the label for null, and ignores objects of other types.
	 */
	@Override
	public void onSelectionChanged(Object selectedObject, Map additionalProps) {
		if (selectedObject == null || selectedObject instanceof Instrument) {
			Instrument mk = (Instrument) selectedObject;
			
			if (mk != null) {
				this.labelDescr.setText(mk.getProperty("Description"));
			}
			else
				this.labelDescr.setText("");
		}
	}

	/**
	 * Confirming a choice in the instrument combo adds to the table the same way the add button
	 * does.
	 */
	@Override
	public void onSelectionConfirmed(Object selectedObject, Map additionalProps) {
		addFromInput();
	}

	/**
	 * Text containing "*" adds every value the instrument combo reports as selected; any other
	 * text is resolved to a single instrument by lookupInstrument.
	 */
	final void addFromInput() {
		String instrText = getInstrumentText();

		if (instrText.contains("*"))
			addSelectedInstruments();
		else
			addCurrentInstrument();
	}

	/**
	 * A null or empty selection adds nothing; each value is cast to Instrument, so every selected
	 * value must be an instrument.
	 */
	private void addSelectedInstruments() {
		Object[] instrumentIds = this.instrCombo.getSelectedValues();
		if (instrumentIds == null)
			return;

		int len = instrumentIds.length;
		if (len == 0)
			return;

		Instrument[] instruments = new Instrument[len];
		for (int i = 0; i < len; i++) {
			instruments[i] = (Instrument) instrumentIds[i];
		}

		addItems(instruments);
	}

	private void addItems(Object[] items) {
		for (int i = 0; i < items.length; i++)
			tableModel.addRowIfAbsent(items[i]);
	}
	/**
	 * One preferred size shared by all three radio buttons, returned through getRadioButtonSize so
	 * a subclass can override it.
	 */
	private static final Dimension RADIO_BUTTON_PREFERRED_SIZE = new Dimension(80, 14);

	/**
	 * Builds the market row (label, market combo, radio buttons) at the top and the instrument
	 * combo with its description label at the bottom, and creates the fields that setActive,
	 * setLabels and the listeners rely on. Symbol is checked by default, while the instrument
	 * combo starts with the ISIN match strategy until selectSearchKey replaces it.
	 */
	private JPanel createSelectorPanel() {
		this.instrumentSelector = new JPanel();
		this.instrumentSelector.setLayout(new BorderLayout(5, 5));

		JPanel jPanel = new JPanel();
		jPanel.setLayout(new FlowLayout (FlowLayout.LEFT, 5, 0));

		this.buttonGroup1 = new ButtonGroup();
		this.labelMk = new JLabel();
		this.mkCombo = new JComboBox();
		this.radioButtonBySymbol = new JRadioButton();
		this.radioButtonByIsin = new JRadioButton();
		this.radioButtonByDesc = new JRadioButton();
		this.labelDescr = new JLabel();
		PropertyMatch tp1 = new PropertyMatch ("ISIN");
		PropertyMatch tp2 = new PropertyMatch ("Symbol");
		PropertyMatch tp3 = new PropertyMatch ("Description");

		// The keys here are the same strings that selectSearchKey receives and that marketKey
		// combines with market names.
		this.patternMatchByKey = new HashMap();

		this.patternMatchByKey.put ("ISIN", tp1);
		this.patternMatchByKey.put ("Symbol", tp2);
		this.patternMatchByKey.put ("Description", tp3);

		PropertyMatch defaultPt = tp1;
		this.comboModelsByMarket = new HashMap();

		this.instrCombo = new InstrComboBox(defaultPt);
		
		((AbstractDocument) ((JTextComponent) this.instrCombo.getEditor().getEditorComponent()).getDocument()).setDocumentFilter (new UpperCaseFilter2(this));
		// The panel gets the combo's selection callbacks through its SelectionCallback methods.
		this.instrCombo.addListener(this);

		// LABEL Market
		this.labelMk.setFont (new Font ("Dialog", 0, 11));

		this.mkCombo.setBorder (BorderFactory.createEtchedBorder ());

		this.mkCombo.addItemListener(new MarketItemListener(this));

		jPanel.add(this.labelMk);
		jPanel.add(this.mkCombo);

		Dimension  radioPanelDim = new Dimension (83, 42);
		Dimension  radioPanelDim2 = new Dimension (245, 41);

		JPanel radioPanel = new JPanel (new FlowLayout (FlowLayout.LEFT, 0, 0));
		JPanel descriptionPanel = new JPanel (new FlowLayout (FlowLayout.LEFT, 0, 0));
		radioPanel.setPreferredSize (radioPanelDim);
		descriptionPanel.setPreferredSize (radioPanelDim2);

		this.radioButtonBySymbol.setFont(new Font("Dialog", 0, 10));
		this.buttonGroup1.add(this.radioButtonBySymbol);
		this.radioButtonBySymbol.setPreferredSize(getRadioButtonSize());
		
		// Selected before its listener is attached, so this initial choice does not call
		// selectSearchKey while no combo models exist yet.
		this.radioButtonBySymbol.setSelected(true);
		this.radioButtonBySymbol.addItemListener(new SymbolRadioListener(this));
		
		radioPanel.add (this.radioButtonBySymbol);

		this.radioButtonByIsin.setFont(new Font("Dialog", 0, 10));
		this.buttonGroup1.add(this.radioButtonByIsin);
		this.radioButtonByIsin.setPreferredSize(getRadioButtonSize());
		this.radioButtonByIsin.addItemListener(new IsinRadioListener(this));
		
		radioPanel.add (this.radioButtonByIsin);

		this.radioButtonByDesc.setFont(new Font("Dialog", 0, 10));
		this.buttonGroup1.add(this.radioButtonByDesc);
		this.radioButtonByDesc.setPreferredSize(getRadioButtonSize());
		this.radioButtonByDesc.addItemListener(new DescRadioListener(this));
		radioPanel.add (this.radioButtonByDesc);

		jPanel.add (radioPanel);

		this.instrumentSelector.add (jPanel, BorderLayout.NORTH);

		this.instrCombo.setBorder (BorderFactory.createEtchedBorder());

		this.instrCombo.setPreferredSize(new Dimension(160, 22));
		descriptionPanel.add (this.instrCombo);
		
		this.instrCombo.setFont (new Font ("Dialog", 0, 11));
		this.mkCombo.setFont (new Font ("Dialog", 0, 11));
		
		// One watcher serves both combos: any popup opening, closing or cancel looks up the editor
		// text again and refreshes the description.
		PopupMenuWatcher watcher = new PopupMenuWatcher(this);
		this.mkCombo.addPopupMenuListener(watcher);
		this.instrCombo.addPopupMenuListener(watcher);

		JLabel spacer = new JLabel();
		spacer.setPreferredSize (new Dimension (15, 10));

		descriptionPanel.add (spacer);

		this.labelDescr.setFont(new Font("Dialog", 3, 15));
		this.labelDescr.setPreferredSize (new Dimension (235, 20));

		descriptionPanel.add (this.labelDescr);

		// A component has only one parent, so adding descriptionPanel to instrumentSelector below
		// moves it there, leaving it in the SOUTH area only.
		jPanel.add (descriptionPanel);
		
		this.instrumentSelector.add (descriptionPanel, BorderLayout.SOUTH);

		setFilterMode (2);

		return this.instrumentSelector;
	}

	protected Dimension getRadioButtonSize () {
		return RADIO_BUTTON_PREFERRED_SIZE;
	}

	public void setFilterMode(int selectionMode) {
		this.instrCombo.setSelectionMode (selectionMode);
	}

	/**
	 * Swaps the instrument combo's model and match strategy to the given key for the selected
	 * market, then refreshes the description. Before loadMaps the map holds no model for the key,
	 * so the combo receives null.
	 */
	final void selectSearchKey(String searchKey) {
		MatchStrategy pattern = (MatchStrategy) this.patternMatchByKey.get (searchKey);
		String market = getSelectedMarket();

		ComboBoxModel model = (ComboBoxModel) this.comboModelsByMarket.get (marketKey(market, searchKey));
		this.instrCombo.setModel (model);
		this.instrCombo.setPatternMatch (pattern);

		updateDescription (searchKey);
	}

	/**
	 * Loads the model for the given market under the checked search key, and clears the
	 * description label when that model yields no first item.
	 */
	final void showMarket (String selectedObject) {
		ComboBoxModel model = (ComboBoxModel) this.comboModelsByMarket.get (comboKey(selectedObject));
		this.instrCombo.setModel (model);

		if (this.instrCombo.getFirstItem() == null)
			this.labelDescr.setText("");
	}

	/**
	 * The key follows the radio buttons: ISIN if checked, else description if checked, else
	 * symbol, the same order loadMaps uses.
	 */
	private String comboKey(String market) {
		return marketKey(market, this.radioButtonByIsin.isSelected() ? "ISIN" : (this.radioButtonByDesc.isSelected() ? "Description" : "Symbol"));
	}

	/**
	 * If the symbol button was not already checked, checking it fires SymbolRadioListener, which
	 * reloads the instrument combo.
	 */
	protected void selectDefaultRadio() {
		this.radioButtonBySymbol.setSelected (true);
	}

	
	public String getInstrumentText() {
		return instrCombo.getEditorText();
	}

	/**
	 * The cast holds because loadMaps builds the market combo model from String keys.
	 */
	public String getSelectedMarket() {
		return (String) this.mkCombo.getSelectedItem();
	}

	/**
	 * If lookupInstrument yields null, addRowIfAbsent ignores it and nothing is added.
	 */
	private void addCurrentInstrument() {
		Object selectedObject = lookupInstrument();

		addRow(selectedObject);
	}

	private void addRow(Object selectedObject) {
		tableModel.addRowIfAbsent(selectedObject);
	}

	/**
	 * Refreshes the label from a new lookup of the editor text under the checked radio button.
	 */
	private void updateDescription(String searchKey) {
		Object selectedObject = lookupInstrument();

		onSelectionChanged (selectedObject, null);
	}

	/**
	 * Same refresh as updateDescription, run for every popup event of either combo.
	 */
	final void onPopupChange (PopupMenuEvent evt, int phase) {
		Object selectedObject = lookupInstrument();

		onSelectionChanged (selectedObject, null);
	}

	/**
	 * Resolves the editor text within the selected market through the service finder for the
	 * checked radio button; it returns null when no button is checked, and otherwise whatever the
	 * service returns.
	 */
	protected Object lookupInstrument() {
		String instrCode = getInstrumentText();
		String market = (String) this.mkCombo.getSelectedItem();

		Instrument inst = null;
		if (this.radioButtonByDesc.isSelected()) {
			inst = ToolInstance.service.findByDescription(market, instrCode);
		}
		else if (this.radioButtonByIsin.isSelected()) {
			inst = ToolInstance.service.findByIsin(market, instrCode);
		}
		else if (this.radioButtonBySymbol.isSelected()) {
			inst = ToolInstance.service.findBySymbol(market, instrCode);
		}
		return inst;
	}
}
