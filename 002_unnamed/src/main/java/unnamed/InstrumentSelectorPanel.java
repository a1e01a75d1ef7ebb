/*
 * Swing panel for picking an instrument: a market combo, three radio buttons choosing whether
 * typed text is looked up by Symbol, ISIN or Description, an editable instrument combo, an add
 * button and a description label. Without mapOfcomboData it prebuilds one combo model per market
 * and key from MarketService and resolves typed text through the service. With the map, each
 * market's options come from it and the raw text is the value. Selections reach the ValueListener
 * as Instrument or MarketPair values, in TP mode possibly after a date chooser. Package helper
 * listeners reach into its package-private fields.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.dictionary.AbstractApplyDialog;
import it.brilevik.gatemarket.gui.dictionary.ExtraInfoWindow;
import it.brilevik.gatemarket.gui.dictionary.ViewListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentComboModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.PropertyMatch;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.RegexValueMatcher;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBoxModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

public class InstrumentSelectorPanel extends JPanel implements ViewListener, SelectionCallback {
	/**
	 * Name passed to MarketService.getChildrenList to load the markets shown in mkCombo.
	 */
	protected String toolName;

	protected MarketService service;

	private boolean useButtonAdd= true;
	private boolean useMarketCombo = true;

	/**
	 * Non-null switches the panel to external mode: it maps each market name to NamedOptions whose
	 * entries fill instrCombo, selections are plain strings, and the radio buttons are not shown.
	 */
	Map mapOfcomboData;
	private ButtonGroup buttonGroup1;
	protected it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrComboBox instrCombo;
	protected JComboBox mkCombo;
	private JLabel labelMk;
	protected JRadioButton radioButtonBySymbol;
	protected JRadioButton radioButtonByIsin;
	protected JRadioButton radioButtonByDesc;
	JLabel labelDescr;
	private ValueListener listener;
	private JButton buttonAdd;
	private InstrumentCallback instrumentSelectorComboListener;

	/**
	 * Internal mode only: combo models keyed by comboKey, such as "M1\ISIN" for market M1 sorted
	 * by ISIN; null when mapOfcomboData is set.
	 */
	public Map comboModelsByMarket;
	/**
	 * Internal mode only: one PropertyMatch for each of "Symbol", "ISIN" and "Description",
	 * installed on instrCombo by setPatternKey.
	 */
	public Map patternMatchByKey;

	/**
	 * Matcher for external mode; the constructor defaults it to a RegexValueMatcher.
	 */
	private MatchStrategy externalPatternMatch;

	/**
	 * Mirrors setSelectionMode. 0 is ListSelectionModel.SINGLE_SELECTION and 2 is
	 * MULTIPLE_INTERVAL_SELECTION, the only value that enables wildcard multiple dispatch.
	 */
	private int selectionMode = 0;

	/**
	 * Last instrument stored by selectInstrument or dispatchObject; fireComboChanged reports
	 * nothing while it is null.
	 */
	public Instrument currentInstr;

	/**
	 * Created lazily by showDateChooser and disposed and nulled by DateChooserHider.
	 */
	AbstractApplyDialog dateChooserPanel;

	/**
	 * The ComponentMoveListener attached to the owning window while the chooser exists, kept so it
	 * can be removed again.
	 */
	ComponentListener ownerComponentAdapter;




	public InstrumentSelectorPanel( String toolName
			, MarketService service
			, ValueListener listener) {
		this(toolName, service, listener, null, true, true);
	}

	public InstrumentSelectorPanel( String toolName
			, MarketService service
			, ValueListener listener
			, InstrumentCallback instrumentSelectorComboListener) {
		this(toolName, service, listener, instrumentSelectorComboListener, true, true);
	}

	public InstrumentSelectorPanel( String toolName
			, MarketService service
			, ValueListener listener
			, boolean useButtonAdd
			, boolean useMarketCombo) {
		this(toolName, service, listener, null, useButtonAdd, useMarketCombo);
	}

	public InstrumentSelectorPanel( String toolName
			, MarketService service
			, ValueListener listener
			, InstrumentCallback instrumentSelectorComboListener
			, boolean useButtonAdd
			, boolean useMarketCombo) {

		this(toolName, service, listener, instrumentSelectorComboListener, useButtonAdd, useMarketCombo, null, null);
	}

	/**
	 * Every other constructor ends up here.
	 */
	public InstrumentSelectorPanel( String toolName
			, MarketService service
			, ValueListener listener
			, InstrumentCallback instrumentSelectorComboListener
			, boolean useButtonAdd
			, boolean useMarketCombo
			, Map mapOfcomboData
			, MatchStrategy valueMatcher) {

		this.toolName= toolName;
		this.service= service;
		this.listener= listener;
		this.instrumentSelectorComboListener= instrumentSelectorComboListener;
		this.useButtonAdd= useButtonAdd;
		this.useMarketCombo= useMarketCombo;

		// A null map keeps internal mode and the valueMatcher argument is then ignored, since
		// initComponents builds its own PropertyMatch objects.
		if(mapOfcomboData != null) {
			this.mapOfcomboData= mapOfcomboData;
			this.externalPatternMatch= valueMatcher == null ? new RegexValueMatcher() : valueMatcher;
		}

		// The fields must be set first, because initComponents reads service, toolName,
		// mapOfcomboData and both flags.
		initComponents();

		// Subscribed after the components exist, so InstrumentUpdateListener finds mkCombo and
		// instrCombo built.
		EventBus.subscribe("updateInstrument", new InstrumentUpdateListener(this));
	}

	/**
	 * Builds or replaces the three models for one market, each over its own sorted copy of the
	 * instruments. InstrumentUpdateListener calls it again to rebuild a market after an update.
	 */
	final void addComboModels(String mName) {
		comboModelsByMarket.put(this.comboKey(mName, "Symbol"), new InstrumentComboModel(this.searchInstruments(mName, "Symbol")));
		comboModelsByMarket.put(this.comboKey(mName, "ISIN"), new InstrumentComboModel(this.searchInstruments(mName, "ISIN")));
		comboModelsByMarket.put(this.comboKey(mName, "Description"), new InstrumentComboModel(this.searchInstruments(mName, "Description")));
	}

	private String comboKey(String market, String option) {
		// The parts are joined with a single backslash: market "M1" and option "Symbol" give
		// "M1\Symbol".
		return new StringBuffer(market).append("\\").append(option).toString();
	}

	public void clearListener() {
		listener= null;
	}

	protected void setListener(ValueListener vl) {
		listener= vl;
	}

	/**
	 * Imposta le label del Pannello
	 */
	public void setTexts(String labelMarket, String symbolOption, String isinOption, String descOption, String buttonLabel) {
		labelMk.setText(labelMarket);
		radioButtonBySymbol.setText(symbolOption);
		radioButtonByIsin.setText(isinOption);
		radioButtonByDesc.setText(descOption);
		buttonAdd.setText(buttonLabel);
	}

	/**
	 * Seleziona un mercato
	 */
	public void selectMarket(Market market) {
		// A new selection fires MarketChangeListener, which swaps instrCombo to that market's
		// model.
		mkCombo.setSelectedItem(market);
	}

	/**
	 * Ritorna la lista dei mercati
	 */
	public List getMarkets() {
		// A fresh list copied from the model, so changing it leaves mkCombo untouched.
		List matList= new ArrayList();
		ComboBoxModel model= mkCombo.getModel();
		for (int i= 0; i < model.getSize(); i++) {
			matList.add(model.getElementAt(i));
		}
		return matList;
	}

	/**
	 * Seleziona un titolo e ne imposta currentInstrument
	 */
	public void selectInstrument(Instrument toSelect) {
		// The market is selected first so MarketChangeListener installs that market's model before
		// the instrument is set. mkCombo is not editable, so JComboBox selects only a list entry
		// equal to this new Market; otherwise the market stays unchanged.
		mkCombo.setSelectedItem(new Market(toSelect.getProperty("Market"), 0));
		instrCombo.setSelectedItem(toSelect);
		currentInstr= toSelect;
		// Tells the combo callback which key is active, using the instrument just stored.
		if (radioButtonBySymbol.isSelected()) {
			this.fireComboChanged("Symbol");
		} else if (radioButtonByIsin.isSelected()) {
			this.fireComboChanged("ISIN");
		} else
			this.fireComboChanged("Description");
	}

	@Override
	public void onSelectionChanged(Object o, Map infosMap) {
		// An Instrument updates the label and is passed on. Any other non-null value, such as
		// external-mode text, is paired with the selected market. Null only blanks the label.
		if (o instanceof Instrument) {
			Instrument prod= (Instrument) o;
			if (prod != null) {
				labelDescr.setText(prod.getProperty("Description"));
			} else
				labelDescr.setText("");
			notifyChanged(prod, infosMap);
		} else if (o != null) {
			String mk= ((Market) mkCombo.getSelectedItem()).marketName;
			notifyChanged(new MarketPair(mk, o.toString()), infosMap);
		} else
			labelDescr.setText("");
	}

	/**
	 * Controlla il numero di elementi selezionati dalla Combo
	 */
	@Override
	public void onSelectionConfirmed(Object o, Map infosMap) {

		// Dispatch works from the editor text and the combo's selection state, not from the
		// confirmed object.
		this.dispatchSelection(infosMap);
		return;
	}

	/**
	 * Example: text "AB*" with mode 2 goes to dispatchMultiple, while "AB*" in single mode or "AB"
	 * in mode 2 goes to dispatchCurrent.
	 */
	private void dispatchSelection(Map infosMap) {
		// a wildcard search in multiple selection mode dispatches all selected values
		if (getSearchText().contains("*") && 2 == selectionMode) {
			dispatchMultiple(infosMap);
		} else {
			dispatchCurrent(infosMap);
		}
	}

	private void dispatchMultiple(Map infosMap) {
		// A null or empty selection dispatches nothing.
		Object[] tmp= instrCombo.getSelectedValues();
		if (tmp == null)
			return;
		int len= tmp.length;
		if (len == 0)
			return;
		// Internal mode casts each selected value to Instrument. External mode treats each value
		// as a String token and pairs it with the selected market's name.
		if (mapOfcomboData == null) {
			Instrument[] res= new Instrument[len];
			for (int i= 0; i < len; i++) {
				res[i]= (Instrument) tmp[i];
			}
			fireSelection(res, infosMap);
		} else {
			MarketPair[] res= new MarketPair[len];
			Market mk= (Market) mkCombo.getSelectedItem();
			String justMarketName= mk.marketName;
			for (int i= 0; i < len; i++) {
				Object oi= tmp[i];
				String token= (String) oi;
				res[i]= new MarketPair(justMarketName, token);
			}
			fireSelection(res, infosMap);
		}
	}

	private void fireSelection(Object[] res, Map infosMap) {
		// Empty arrays are dropped, so handleValues only ever receives at least one value.
		if (res == null || res.length == 0) {
			return;
		}
		if (listener != null) {
			listener.handleValues(res, infosMap);
		}
	}

	public void selectRadioButton(int searched) {
		// Index 0 is Symbol, 1 is ISIN and 2 is Description; any other value falls back to Symbol.
		// The ButtonGroup deselects the previously selected button.
		switch (searched) {
			case 0 :
				radioButtonBySymbol.setSelected(true);
				break;
			case 1 :
				radioButtonByIsin.setSelected(true);
				break;
			case 2 :
				radioButtonByDesc.setSelected(true);
				break;
			default:
				radioButtonBySymbol.setSelected(true);
				break;
		}
	}

	private void initComponents() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		buttonGroup1= new ButtonGroup();
		labelMk= new JLabel();
		mkCombo= new JComboBox();
		radioButtonBySymbol= new JRadioButton();
		radioButtonByIsin= new JRadioButton();
		radioButtonByDesc= new JRadioButton();
		labelDescr= new JLabel();
		buttonAdd= new JButton();

		// Needs service and toolName already set; the list fills mkCombo below.
		List marketList= this.loadMarkets();

		MatchStrategy valueMatcher;
		// Internal mode creates one PropertyMatch per key, with ISIN's as the initial matcher. It
		// also prebuilds the models for every market before instrCombo exists.
		if (mapOfcomboData == null) {
			PropertyMatch isinMatch= new PropertyMatch("ISIN");
			PropertyMatch symbolMatch= new PropertyMatch("Symbol");
			PropertyMatch descrMatch= new PropertyMatch("Description");
			patternMatchByKey= new HashMap();
			patternMatchByKey.put("ISIN", isinMatch);
			patternMatchByKey.put("Symbol", symbolMatch);
			patternMatchByKey.put("Description", descrMatch);

			valueMatcher= isinMatch;
			comboModelsByMarket= new HashMap();
			this.populateModels(marketList);
		} else {
			valueMatcher= externalPatternMatch;
		}
		instrCombo= new InstrComboBox(valueMatcher);
		// UpperCaseFilter upper-cases text typed or pasted into the combo editor before it reaches
		// the document.
		JTextComponent tc= (JTextComponent) instrCombo.getEditor().getEditorComponent();
		((AbstractDocument) tc.getDocument()).setDocumentFilter(new UpperCaseFilter(this));
		// Registers the panel as the combo's SelectionCallback, which delivers onSelectionChanged
		// and onSelectionConfirmed.
		instrCombo.addListener(this);

		labelMk.setFont(new Font("Dialog", Font.PLAIN, 11));

		// A DefaultComboBoxModel built from a non-empty array selects its first element, which the
		// updateModel call below reads. loadMarkets must therefore return at least one market.
		mkCombo.setModel(new DefaultComboBoxModel(marketList.toArray()));
		mkCombo.setBorder(BorderFactory.createEtchedBorder());
		mkCombo.addItemListener(new MarketChangeListener(this));
		// Runs before any radio button is selected, so comboKeyFor falls back to the Symbol key.
		updateModel(((Market) mkCombo.getSelectedItem()).marketName);
		// With the flag false, the market combo still exists and drives the models; it is only
		// left out of the layout.
		if (useMarketCombo) {

			add(labelMk);
			add(mkCombo);

		}
		JPanel radioPanel= new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		radioPanel.setPreferredSize(new Dimension(83, 42));

		JPanel auxPanel= new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Width of the combo area: 245 with the add button and 190 without it.
		int aux= 245;
		if (!this.useButtonAdd)
			aux= aux - 55;
		auxPanel.setPreferredSize(new Dimension(aux, 41));
		radioButtonBySymbol.setFont(new Font("Dialog", Font.PLAIN, 10));
		buttonGroup1.add(radioButtonBySymbol);
		radioButtonBySymbol.setPreferredSize(new Dimension(80, 14));
		radioButtonBySymbol.addItemListener(new SymbolItemListener(this));
		// In external mode the radio buttons are created and grouped but not added, so they stay
		// invisible yet still answer isSelected.
		if (mapOfcomboData == null)
			radioPanel.add(radioButtonBySymbol);

		radioButtonByIsin.setFont(new Font("Dialog", Font.PLAIN, 10));
		buttonGroup1.add(radioButtonByIsin);
		radioButtonByIsin.setPreferredSize(new Dimension(80, 14));
		radioButtonByIsin.addItemListener(new IsinItemListener(this));
		if (mapOfcomboData == null)
			radioPanel.add(radioButtonByIsin);

		radioButtonByDesc.setFont(new Font("Dialog", Font.PLAIN, 10));
		buttonGroup1.add(radioButtonByDesc);
		radioButtonByDesc.setPreferredSize(new Dimension(80, 14));
		radioButtonByDesc.addItemListener(new DescriptionItemListener(this));
		if (mapOfcomboData == null)
			radioPanel.add(radioButtonByDesc);

		add(radioPanel);

		instrCombo.setBorder(BorderFactory.createEtchedBorder());
		instrCombo.setPreferredSize(new Dimension(160, 22));

		auxPanel.add(instrCombo);

		instrCombo.setFont(new Font("Dialog", Font.PLAIN, 11));
		mkCombo.setFont(new Font("Dialog", Font.PLAIN, 11));

		// One listener instance serves the popups of both combos.
		PopupMenuStateListener pml= new PopupMenuStateListener(this);
		mkCombo.addPopupMenuListener(pml);
		instrCombo.addPopupMenuListener(pml);

		JLabel space= new JLabel();
		space.setPreferredSize(new Dimension(15, 10));
		auxPanel.add(space);

		buttonAdd.addActionListener(new ActionForwarder(this));
		buttonAdd.addKeyListener(new ButtonKeyListener(this));

		buttonAdd.setFont(new Font("Dialog", Font.PLAIN, 11));
		buttonAdd.setPreferredSize(new Dimension(70, 22));
		if (this.useButtonAdd)
			auxPanel.add(buttonAdd);

		labelDescr.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 15));
		labelDescr.setPreferredSize(new Dimension(235, 20));
		auxPanel.add(labelDescr);
		add(auxPanel);

		// Selecting Symbol last means its item listener fires only after every component exists.
		selectDefaultRadio();
	}

	/**
	 * Shows the date chooser for an Instrument whose market note is non-null and returns true only
	 * when that succeeded. Other objects and any exception return false, so resolveSelection
	 * dispatches directly.
	 */
	private boolean showDateChooser(Object toShow) {
		boolean res= false;

		Object o= toShow;
		if (o != null && o instanceof Instrument) {
			Instrument instr= (Instrument) o;
			String name= instr.getMarket().getNote();
			if (name != null) {
				try {
					Point location= null;
					location= this.getLocationOnScreen();
					Window parentContainer= SwingUtilities.getWindowAncestor(this);
					// The chooser and its window listeners are created once and reused for later
					// instruments until DateChooserHider clears them.
					if (dateChooserPanel == null) {
						dateChooserPanel= ExtraInfoWindow.createInfo(name, parentContainer).getDictionary();
						if (parentContainer != null) {
							// When the window closes, WindowCloseListener removes the move
							// listener and hides the chooser.
							parentContainer.addWindowListener(new WindowCloseListener(this));
							ownerComponentAdapter= new ComponentMoveListener(this);
							parentContainer.addComponentListener(ownerComponentAdapter);
						}
						// The panel becomes the chooser's ViewListener, receiving reset and
						// applyFilters.
						dateChooserPanel.addListener(this);
					}
					dateChooserPanel.setInstruments(new Instrument[] { instr });
					positionDateChooser(location);
					if (!dateChooserPanel.isVisible()) {
						dateChooserPanel.setVisible(true);
					}
					// Set only after every step succeeded, so an exception leaves false.
					res= true;
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return res;
	}

	/**
	 * DateChooserHider runs on a new thread, so callers do not wait for the teardown.
	 */
	final void hideDateChooser() {
		Runnable runnable= new DateChooserHider(this);
		new Thread(runnable).start();
	}

	/**
	 * Places the chooser relative to this panel through setLocationRelativeTo.
	 */
	final void positionDateChooser(Point location) {
		if (dateChooserPanel != null) {
			dateChooserPanel.setLocationRelativeTo(this);
		}
	}

	/**
	 * In TP mode an instrument selection first opens the date chooser, and dispatch waits for
	 * applyFilters. Otherwise, or when the chooser does not appear, it dispatches at once with no
	 * extra map.
	 */
	final void resolveSelection() {
		boolean modalShown= false;
		Map extraInformations= null;
		if (Constants.isTpMode()) {
			Object current= null;
			// In wildcard multiple mode only the first selected value opens the chooser. In
			// external mode current stays null, so dispatch goes ahead directly.
			if (getSearchText().contains("*") && 2 == selectionMode) {

				Object[] tmp= instrCombo.getSelectedValues();
				if (tmp == null)
					return;
				if (tmp.length == 0)
					return;
				if (mapOfcomboData == null) {
					current= tmp[0];
				}
			} else {
				current= getCurrentSelection();
			}
			if (current instanceof Instrument) {
				modalShown= showDateChooser(current);
			}
		}
		if (!modalShown) {
			this.dispatchSelection(extraInformations);
		}
	}

	protected void populateModels(List marketList) {
		// Each market costs three service sorts, one per search key.
		for (int i= 0; i < marketList.size(); i++) {
			this.addComboModels(((Market) marketList.get(i)).marketName);
		}
	}

	protected List searchInstruments(String key1, String key2) {
		// A copy of the service's view of the instruments under the market name (its super market, as
		// the dictionary reads them) sorted by the key; the view is released at once.
		String sortName= service.sortInstruments(service.getSuperMarketByName(key1), Collections.singletonList(key2), null, null);
		List instruments= new ArrayList(service.getSortedInstrumentsReference(sortName));
		service.releaseSortedInstrumentsReference(sortName);
		return instruments;
	}

	/**
	 * Only single and multiple-interval selection modes are accepted; anything else throws.
	 */
	public void setSelectionMode(int mode) {
		// SINGLE_SELECTION is 0 and MULTIPLE_INTERVAL_SELECTION is 2, so for example 1
		// (SINGLE_INTERVAL_SELECTION) throws.
		if (mode == ListSelectionModel.SINGLE_SELECTION || mode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
			this.selectionMode= mode;
			// Stored both on the panel, for dispatchSelection, and on the combo, for its list.
			instrCombo.setSelectionMode(mode);
			return;
		}
		throw new IllegalArgumentException("Invalid Selection Mode: " + mode);
	}

	final void refreshPattern(String key) {
		setPatternKey(key, true);
	}

	final void setPatternKey(String key, boolean fireEvent) {
		// External mode ignores the call. Internal mode picks the matcher for the key and the
		// model for the selected market and key.
		if (mapOfcomboData == null) {
			MatchStrategy pm= (MatchStrategy) patternMatchByKey.get(key);
			Market mk= getSelectedMarket();
			String mName= mk.marketName;
			String cKey= comboKey(mName, key);
			ComboBoxModel model= (ComboBoxModel) comboModelsByMarket.get(cKey);
			// Remembers whether the popup was open, so swapping the model neither closes nor opens
			// it.
			boolean aux= instrCombo.getUI().isPopupVisible(instrCombo);
			instrCombo.setModel(model);
			instrCombo.setPatternMatch(pm);
			instrCombo.getUI().setPopupVisible(instrCombo, aux);
			// Reports the new key to the combo callback whenever an instrument is current.
			this.fireComboChanged(key);
		}
	}

	final void updateModel(String marketName) {
		// Internal mode takes the prebuilt model for the market and the current radio key.
		// External mode builds a new MatchingComboBoxModel from the market's NamedOptions, which
		// must exist for every market name in mkCombo.
		if (mapOfcomboData == null) {
			String key= comboKeyFor(marketName);
			ComboBoxModel model= (ComboBoxModel) comboModelsByMarket.get(key);
			boolean showPopup= instrCombo.getUI().isPopupVisible(instrCombo);
			instrCombo.setModel(model);
			instrCombo.getUI().setPopupVisible(instrCombo, showPopup);
		} else {
			NamedOptions values= (NamedOptions) mapOfcomboData.get(marketName);
			MatchingComboBoxModel comboDataModel= new MatchingComboBoxModel(values.getEntries());
			instrCombo.setModel(comboDataModel);
		}
		// An empty model blanks the description label so it does not keep describing an instrument
		// from another market.
		if (instrCombo.getFirstItem() == null) {
			labelDescr.setText("");
		}
	}

	private String comboKeyFor(String mName) {
		// ISIN wins over Description, and Symbol is the fallback, including when no button is
		// selected yet.
		String key= radioButtonByIsin.isSelected()
				? "ISIN"
				: radioButtonByDesc.isSelected() ? "Description" : "Symbol";
		return comboKey(mName, key);
	}

	protected void selectDefaultRadio() {
		radioButtonBySymbol.setSelected(true);
	}

	/**
	 * Ritorna la lista dei mercati
	 */
	protected List loadMarkets() {
		// Overridable source of the markets: the service's children of toolName.
		return service.getChildrenList(toolName);
	}

	/**
	 * Ritorna la lista di chiavi relative ad un mercato
	 */
	protected String[] fetchSearchKeys(String marketName) {
		// The symbols come in the order of the Symbol-sorted instrument list.
		return symbolsOf(searchInstruments(marketName, "Symbol"));
	}

	final String[] symbolsOf(List instruments) {
		// Same length and order as the list; each element must be an Instrument.
		String[] symbols= new String[instruments.size()];
		for (int i= 0; i < symbols.length; i++) {
			symbols[i]= ((Instrument) instruments.get(i)).getProperty("Symbol");
		}
		return symbols;
	}

	/**
	 * Controlla se l'utente ha selezionato un prodotto valido
	 */
	public Instrument getSelectedInstrument() {
		Instrument res= null;
		// External mode returns null, since its selections are strings.
		if (mapOfcomboData == null) {
			res= (Instrument) getCurrentSelection();
		}
		return res;
	}

	public String getSearchText() {
		return instrCombo.getEditorText();
	}

	/**
	 * Ritorna il mercato corrente
	 */
	public Market getSelectedMarket() {
		return (Market) mkCombo.getSelectedItem();
	}

	private void notifyChanged(Object mi, Map infosMap) {
		// After clearListener nothing is notified.
		if (listener != null) {
			listener.handleEvent(mi, infosMap);
		}
	}

	private void dispatchCurrent(Map infosMap) {
		// A null lookup result dispatches nothing.
		Object res= getCurrentSelection();
		dispatchObject(res, infosMap);
	}

	private void dispatchObject(Object res, Map infosMap) {
		if (res == null) {
			return;
		}
		if (res instanceof Instrument) {
			// currentInstr is updated even when no listener is set.
			currentInstr= (Instrument) res;
			if (listener != null) {
				listener.handleValue((Instrument) res, infosMap);
			}
		} else if (listener != null) {
			// Non-instrument results, such as external-mode text, are paired with the selected
			// market's name.
			Market mk= (Market) mkCombo.getSelectedItem();
			String aux= mk.marketName;
			listener.handleValue(new MarketPair(aux, res.toString()), infosMap);
		}
	}

	private void fireComboChanged(String comboKey) {
		// Needs both a callback and a current instrument.
		if (instrumentSelectorComboListener != null && currentInstr != null) {
			instrumentSelectorComboListener.acceptInstrument(comboKey, currentInstr);
		}
	}

	void onPopupHidden(PopupMenuEvent e, int keyCode) {
		// The key code is forwarded to the callback for an instrument, then the change is reported
		// with no extra map.
		Object res= getCurrentSelection();
		if (instrumentSelectorComboListener != null && res instanceof Instrument) {
			instrumentSelectorComboListener.acceptInstrumentAt((Instrument) res, keyCode);
		}
		this.onSelectionChanged(res, null);
	}

	private Object getCurrentSelection() {
		Object res= null;
		String text= getSearchText();
		// Internal mode asks the service to resolve the editor text in the selected market under
		// the selected key, and the result stays null when no radio is selected. External mode
		// returns the raw text.
		Market mk= (Market) mkCombo.getSelectedItem();
		String mName= mk.marketName;
		if (mapOfcomboData == null) {
			if (radioButtonByDesc.isSelected()) {
				res= service.findByDescription(mName, text);
				return res;
			}
			if (radioButtonByIsin.isSelected()) {
				res= service.findByIsin(mName, text);
				return res;
			}
			if (radioButtonBySymbol.isSelected()) {
				res= service.findBySymbol(mName, text);
			}
		} else {
			res= text;
		}
		return res;
	}

	@Override
	public void reset() {
		// The chooser's reset only hides it; nothing is dispatched.
		hideDateChooser();
	}

	@Override
	public void applyFilters(Instrument[] instruments, Map infosMap) {
		// Completes the flow begun in resolveSelection: hides the chooser and dispatches the
		// pending selection with the map the chooser supplied.
		hideDateChooser();
		dispatchSelection(infosMap);
	}

	/**
	 * Setta l'iem del sottostante Editor
	 */
	public void setEditorItem(Object res) {
		ComboBoxEditor editor= instrCombo.getEditor();
		// Without an editor nothing is set.
		if (editor == null)
			return;
		editor.setItem(res);
	}

	public void setComponentsEnabled(boolean enabled) {
		// Also enables or disables the panel itself, not only its children.
		setEnabled(enabled);
		instrCombo.setEnabled(enabled);
		radioButtonByDesc.setEnabled(enabled);
		radioButtonByIsin.setEnabled(enabled);
		radioButtonBySymbol.setEnabled(enabled);
		mkCombo.setEnabled(enabled);
		if (buttonAdd != null)
			buttonAdd.setEnabled(enabled);
	}
}
