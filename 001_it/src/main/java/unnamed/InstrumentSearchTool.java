/*
 * Provides a Swing search panel that narrows instruments by type, market group, instrument,
 * currency, underlying, expiry and issuer, and hands the matches to a SearchResultListener. The
 * constructor reads the row limit, then initialize builds the panel from a static SearchData cache
 * of market groups and expiry dates that buildSearchData fills once from the service. Item, popup
 * and mouse events drive the flow: choosing a type sets which fields are enabled through
 * FilterKind's shared static flags, and choosing a market, underlying or instrument refilters the
 * combos and fills dependent fields through applySelection. query walks every market's instruments
 * against a SearchCriteria built from the enabled fields. handleResults then warns about empty or
 * oversized results or passes them, sorted, to the listener, and destroy runs the cleanup tasks
 * collected during setup.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.typedef.defaults.TypeDerivativesInstrument;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.MarketEntry;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

/**
 * Component di ricerca strumenti
 */
public class InstrumentSearchTool extends DataComponent 
implements ActionListener,ItemListener,MouseListener,PopupMenuListener {
	
	/**
	 * Runnables that destroy runs and then drops; buildComponent adds a SearchCleanupTask, and
	 * initActions passes the list to ActionFactory.createAction with each action. Anything stored
	 * here must be a Runnable, since destroy casts every element.
	 */
	private List listOfRemovableObjects = new ArrayList();
	/**
	 * Component dello strumento
	 */	
	SearchPanel component;
	/**
	 * Identificativo del tool
	 */
	private int toolId;
	/**
	 * confronto secondario
	 */
	Comparable comparable;
	/**
	 * listener
	 */
	private SearchResultListener listener;
	
	/**
	 * Bound to the add button; it is created with the command string "add", which actionPerformed
	 * maps to a full search.
	 */
	private Action actionAdd;
	
	/**
	 * Bound to the clear button; its command string "clear" makes actionPerformed reset every
	 * field and reselect the first type.
	 */
	private Action actionClear;
	
	/**
	 * This object is used as a 'flag' for 'ALL filter' like comparator
	 */
	public static Object ALL_ELEMENTS = new Object();
	/**
	 * Instrument comparator used when there is no filter on instrument
	 */
	public static final Comparable INCLUDE_ALL = InfoUtilities.EMPTY_INSTRUMENT;
	
	/**
	 * Combo model for the instruments
	 */
	FilteredComboBoxModel3 instrumentComboBoxModel;
	
	/**
	 * Wraps the sorted market groups; itemStateChanged passes it the chosen instrument type on
	 * each type change.
	 */
	private MarketComboBoxModel marketComboBoxModel;
	
	/**
	 * This object controls the max size of the search results.
	 *
	 */
	private int limit;
	
	
	/**
	 * Cached once and shared by every instance: after the first buildSearchData call, later calls
	 * return it unchanged whatever toolId they pass, so every tool sees the markets of the first
	 * toolId.
	 */
	private static SearchData searchData;
	
	/**
	 * Final ordering of delivered results, applied in deliverResults after query has collected the
	 * matches in market order.
	 */
	private static Comparator isComp = new TypeDerivativesInstrument().getComparator();
	
	//	Translates the securityTypeEx in InstumentType
	private static final Map mapOfType = new HashMap();
	
	 static{
		// Keys are SecurityTypeEx values compared case-sensitively; resolveTypeFromSecurityType
		// falls back to the SecurityType mapping only when none of these four entries matches.
		mapOfType.put("equity",InstrumentType.equity);
		mapOfType.put("bond",InstrumentType.bond);
		mapOfType.put("warrants",InstrumentType.warrants);
		mapOfType.put("etf",InstrumentType.etf);
		
	}
	/**
	 * Only a left click on bttHide reacts, flipping the collapsible pane between collapsed and
	 * expanded; the other mouse callbacks are empty.
	 */
	public void mouseClicked(MouseEvent e) {
		if(e.getSource()==component.bttHide && SwingUtilities.isLeftMouseButton(e)){
			
			boolean val = component.collapsiblePane.isCollapsed();
			component.collapsiblePane.setCollapsed(!val);
		}
		
	}
	public void mousePressed(MouseEvent e) {
		
		
	}
	public void mouseReleased(MouseEvent e) {
		
		
	}
	public void mouseEntered(MouseEvent e) {
		
		
	}
	public void mouseExited(MouseEvent e) {
		
		
	}
	
	/**
	 * Builds the shared cache in three passes: markets grouped by group key (MIFID category
	 * excluded) and sorted, then each market registered on every InstrumentType for which it holds
	 * at least one matching instrument, then the expiry dates. Registration changes the static
	 * markets sets of InstrumentType, which the expiry pass below reads back. Later calls return
	 * the cache at once without rebuilding.
	 */
	private static SearchData buildSearchData(int toolId) {
		if(searchData != null)
			return searchData;
		else
			searchData = new SearchData();
		
		// Markets sharing a group key end up in one MarketGroup; e.g. three markets with keys A, A
		// and B give two groups.
		Map groupsByKey = new HashMap();
		final Iterator iterator = service.getMarkets(toolId).iterator();
		Market market;
		MarketGroup marketGroup;
		while(iterator.hasNext()){
			market = (Market)iterator.next();
			
			//skip MIFID market
			if("MIFID".equals(market.category)){continue;}
			
			marketGroup = (MarketGroup)groupsByKey.get(market.getGroupKey());
			if(marketGroup==null){
				marketGroup = new MarketGroup(market.getGroupKey());
				groupsByKey.put(market.getGroupKey(),marketGroup);
			}
			marketGroup.addMarket(market);
		}
		searchData.marketGroups.addAll(groupsByKey.values());
		Collections.sort(searchData.marketGroups);
		
		List instruments;
		InstrumentType type;
		// Only these eight concrete types are scanned; all, derivates and options get their
		// markets as a side effect inside the loop.
		InstrumentType[] types = new InstrumentType[]{
				InstrumentType.bond,
				InstrumentType.equity,
				InstrumentType.etf,
				InstrumentType.warrants,
				InstrumentType.futures,
				InstrumentType.calls,
				InstrumentType.puts,
				InstrumentType.strategies
		};
		it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument component;
		for(Iterator iterMG = searchData.marketGroups.iterator(); iterMG.hasNext();){

			for(Iterator iterM = ((MarketGroup)iterMG.next()).markets.iterator(); iterM.hasNext();){

				market = (Market)iterM.next();

				// Every grouped market joins all, even one with no instruments.
				InstrumentType.all.addMarket(market);

				instruments = service.getInstruments(market);

				
				for(int i=0; i<types.length; i++){
					type = types[i];

					// The loop ends at the first matching instrument because addMarket makes
					// containsMarket true, so each type costs at most one pass over the market's
					// instruments.
					for(int j=0; j<instruments.size() && !type.containsMarket(market); j++){
						component = (it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument)instruments.get(j);
						if(matchesType(component,type)){
							type.addMarket(market);
							//	Either the instruments in the market matches the type
							//	or they don't
							//	If they don't then they are not tested against the market group
							//	derivates
							if(	type==InstrumentType.futures ||
								type==InstrumentType.calls ||
								type==InstrumentType.puts ||
								type==InstrumentType.strategies
							){
								// A market holding any future, call, put or strategy also counts
								// as a derivatives market.
								InstrumentType.derivates.addMarket(market);
							}
							//	options
							if(	type==InstrumentType.calls ||
								type==InstrumentType.puts
							){
								// Calls and puts also register the market under options, which the
								// type combo offers as its own filter.
								InstrumentType.options.addMarket(market);
								
							}
						}

					}

				}

			}

		}
		//	This part is for the expire dates
		Set expireDateSet = new HashSet();
		
		// Expire dates from MarketDataKeys.instrumentsByKey are merged first; the HashSet then
		// removes duplicates only as far as SortableNamedDate equality allows.
		for(Iterator i2=MarketDataKeys.instrumentsByKey.values().iterator(); i2.hasNext();){
			// Each value of instrumentsByKey is taken as a collection of expiry dates and merged
			// in whole.
			expireDateSet.addAll((Collection)i2.next());
		}
		//	Determines the expire dates from the warrant and
		//	From the bond

		InstrumentType[] expireTypes = new InstrumentType[]{
				InstrumentType.bond,
				InstrumentType.warrants
		};

		SortableNamedDate date;
		String dateStr,key;
		Date dateobj;
		it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument u2kcomponent;
		// Only markets registered for bond or warrants above are read for expiry dates.
		for(int i=0; i<expireTypes.length; i++){
			type = expireTypes[i];
			
			for(Iterator i2=type.markets.iterator(); i2.hasNext();){
				market = (Market)i2.next();
				for(Iterator instr=service.getInstruments(market).iterator(); instr.hasNext();){

					u2kcomponent = (it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument)instr.next();

					try{
						dateStr = u2kcomponent.getProperty("ExpireDate");
						// Instruments without an ExpireDate property add nothing.
						if(dateStr==null){continue;}
						// A date that EXPIRE_DATE_FORMAT_IN cannot parse throws ParseException,
						// which the empty catch swallows, so just this instrument is dropped.
						dateobj = PriceInfoTool.EXPIRE_DATE_FORMAT_IN.parse(dateStr);
						// The upper-cased display form is the name of the SortableNamedDate, while the
						// server form is its key, used later by findExpiry.
						key = PriceInfoTool.EXPIRE_DATE_FORMAT_OUT.format(dateobj).toUpperCase();
						dateStr = PriceInfoTool.EXPIRE_DATE_FORMAT_SVR.format(dateobj);
						date = new SortableNamedDate(key,dateobj,dateStr);						
						expireDateSet.add(date);
					}
					catch(ParseException ex){}

				}
				
			}

		}
		// The set's contents are copied and sorted so the expiry combo lists dates in
		// SortableNamedDate's own order.
		searchData.expireDates.addAll(expireDateSet);
		
		Collections.sort(searchData.expireDates);
		return searchData;
	}
	
	/**
	 * Decides whether an instrument belongs to a filter type: all accepts everything, an equal
	 * resolved type matches, derivates accepts calls, puts, options, futures and strategies, and
	 * options accepts calls and puts. E.g. a put matches puts, options, derivates and all, but not
	 * futures.
	 */
	static boolean matchesType(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument component,InstrumentType type){
		InstrumentType instruType = resolveSecurityType(component);
		if(type == InstrumentType.all ){
			return true;
		}
		else if(instruType == type){
			return true;
		}
		else if((instruType == InstrumentType.calls || 
				instruType == InstrumentType.puts || 
				instruType == InstrumentType.options || 
				instruType == InstrumentType.futures  || 
				instruType == InstrumentType.strategies ) && (type ==InstrumentType.derivates )){
			return true;
		}
		else if((instruType == InstrumentType.calls || instruType == InstrumentType.puts) && (type ==InstrumentType.options ))
			return true;

		return false;
	}
	
	/**
	 * Resolves the type from the CFICode property by testing the ActionFactory predicates in a
	 * fixed order, so a code that passes several takes the first: calls and puts are tested before
	 * the generic option check. A non-empty code matching none resolves to equity; a missing or
	 * empty code defers to resolveTypeFromSecurityType.
	 */
	static InstrumentType resolveSecurityType(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument component){
		InstrumentType type = null;
		String value = component.getProperty("CFICode");            
		
		if(value==null || value.length()==0){
			value = component.getProperty("SubMarketEx");
		
			return resolveTypeFromSecurityType(component);
		}
		else if(it.brilevik.gatemarket.util.ActionFactory.isBond(value)){
			type = InstrumentType.bond;
		}
		else if(it.brilevik.gatemarket.util.ActionFactory.isEquity(value)){
			type = InstrumentType.equity;
		}
		else if(it.brilevik.gatemarket.util.ActionFactory.isWarrant(value)){
			type = InstrumentType.warrants;
		}
		else if(it.brilevik.gatemarket.util.ActionFactory.isFuture(value)){
			type = InstrumentType.futures;
		}
		else if(it.brilevik.gatemarket.util.ActionFactory.isCall(value)){
			type = InstrumentType.calls;
		}
		else if(it.brilevik.gatemarket.util.ActionFactory.isPut(value)){
			type = InstrumentType.puts;
		}
		//	Gestisce il caso generale
		else if(it.brilevik.gatemarket.util.ActionFactory.isOption(value)){
			type = InstrumentType.options;
		}
		else if(it.brilevik.gatemarket.util.ActionFactory.isStrategy(value)){
			type = InstrumentType.strategies;
		}              
		else
			type = InstrumentType.equity;
		
		return type;
	}
	/**
	 * Runs each cleanup task, printing and skipping any exception so the rest still run, then
	 * clears and nulls the list; a repeated call does nothing. initialize cannot follow this call,
	 * since buildComponent adds to the list that is now null.
	 */
	public void destroy() {
	
		if(listOfRemovableObjects!=null){
			for(Iterator iter=listOfRemovableObjects.iterator(); iter.hasNext();){
				try{
					((Runnable)iter.next()).run();					
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			listOfRemovableObjects.clear();
		}
		listOfRemovableObjects = null;
	}
	/**
	 * Costruttore
	 * @param title
	 * @param unit
	 * @param identifier
	 */
	public InstrumentSearchTool(String title, SessionChannel unit, it.brilevik.gatemarket.util.ToolIdentifier identifier) {
		
		super(title,unit, identifier);
		// The row cap used by handleResults comes from this tool-specific resource.
		String actionSource = (String) it.brilevik.gatemarket.util.ActionFactory.getResource("LIMIT_QUERY_ROWS", identifier);
		// default limit
		limit = 100;
		// parseInt throws NumberFormatException for null as well as for non-numeric text, so both
		// keep the default; e.g. "250" gives a limit of 250 and "abc" keeps 100.
		try{
			limit = Integer.parseInt(actionSource);
		}
		catch(NumberFormatException exc){}
		
		
	}
	/**
	 * Must run before the panel is used, since it creates component. The listener is stored after
	 * buildComponent, so the item events fired while the combos are set up find no listener and
	 * run no query.
	 */
	public void initialize(int toolId,Comparable comparator,SearchResultListener listener){
		this.toolId = toolId;
		this.comparable = comparator;
		buildComponent();

		this.listener = listener;
		
	}
	public SearchPanel getToolComponent() {
		
		return component;
	}
	
	/**
	 * initActions runs first because the add and clear buttons are bound to its actions, and the
	 * market combo model is set before the type combo is filled, since selecting a type calls
	 * marketComboBoxModel.setType.
	 */
	private void buildComponent(){
	
		initActions();
		
		component = new SearchPanel();	
		component.init();
		
		component.lblCurrency.setTitle(it.brilevik.gatemarket.util.ActionFactory.translate("CURRENCY", unit));
		component.lblExpiry.setTitle(it.brilevik.gatemarket.util.ActionFactory.translate("EXPIRY", unit));
		component.lblInstrument.setTitle(it.brilevik.gatemarket.util.ActionFactory.translate("INSTRUMENT", unit));
		component.lblIssuer.setTitle(it.brilevik.gatemarket.util.ActionFactory.translate("ISSUER", unit));
		component.lblMarket.setTitle(it.brilevik.gatemarket.util.ActionFactory.translate("MARKET", unit));
		component.lblType.setTitle(it.brilevik.gatemarket.util.ActionFactory.translate("TYPE", unit));
		component.lblUnderlying.setTitle(it.brilevik.gatemarket.util.ActionFactory.translate("UNDERLYING", unit));
		
		component.bttAdd.setAction(actionAdd);
		component.bttClear.setAction(actionClear);
		//TypeItem contains the information about the complete instrument spectrum 
		//it is built here
		java.util.List lstTypeItems = new ArrayList();
		// Index 0 must stay all and index 1 must exist: the selection sequence below and
		// clearSelections both rely on that order.
		lstTypeItems.add(new TypeItem(InstrumentType.all,unit));
		lstTypeItems.add(new TypeItem(InstrumentType.bond,unit));
		lstTypeItems.add(new TypeItem(InstrumentType.etf,unit));
		lstTypeItems.add(new TypeItem(InstrumentType.derivates,unit));
		lstTypeItems.add(new TypeItem(InstrumentType.futures,unit));
		lstTypeItems.add(new TypeItem(InstrumentType.options,unit));
		lstTypeItems.add(new TypeItem(InstrumentType.calls,unit));
		lstTypeItems.add(new TypeItem(InstrumentType.puts,unit));
		lstTypeItems.add(new TypeItem(InstrumentType.equity,unit));
		lstTypeItems.add(new TypeItem(InstrumentType.strategies,unit));
		lstTypeItems.add(new TypeItem(InstrumentType.warrants,unit));
		
		//the aoTypeItems contains the complete spectrum of instrument types
		final TypeItem[] aoTypeItems = (TypeItem[])lstTypeItems.toArray(new TypeItem[0]);
		
		//the market ComboBox shows all it supported market 
		//the markets are grouped
		final SearchData data = buildSearchData(toolId);
		// The cache is built here on the first initialize, using the toolId that initialize has
		// just stored.
		final ListComboBoxModel marketList = new ListComboBoxModel(data.marketGroups);

		//this is the model of the Market ComboBox
		marketComboBoxModel = new MarketComboBoxModel(marketList);
		component.cmbMarket.setModel(marketComboBoxModel);
		component.cmbMarket.setRenderer(new MarketRenderer(this));
		component.cmbMarket.addItemListener(this);
		//listens to the currency comboBox
		component.cmbCurrency.addItemListener(this);
		//Listens to the expire date comboBox
		component.cmbExpiry.addItemListener(this);
		
		// Instrument choices come from InfoUtilities.groupListModel and are narrowed later by
		// setFilter whenever type or market changes.
		instrumentComboBoxModel = new FilteredComboBoxModel3(InfoUtilities.groupListModel);
		component.cmbInstrument.setModel(instrumentComboBoxModel);
		component.cmbInstrument.setPatternMatch(new RegexObjectFilter());
		InstrumentFilterListener instruFilterListener = new InstrumentFilterListener(this);
		component.cmbInstrument.addListener(instruFilterListener);
		// Closing this popup calls applySelection(true) through popupMenuWillBecomeInvisible.
		component.cmbInstrument.addPopupMenuListener(this);
		
		component.cmbCurrency.setModel(new ListComboBoxModel(CurrencyCatalog.getCurrencies()));
		component.cmbCurrency.setRenderer(new CurrencyRenderer(this));		
	
		component.cmbUnderlying.setModel(new UnderlyingComboBoxModel(MarketDataKeys.underLyings));		
		component.cmbUnderlying.setPatternMatch(new RegexObjectFilter());		
		
		UnderlyingListener underlyingFilterListener = new UnderlyingListener(this);
		
		component.cmbUnderlying.addListener(underlyingFilterListener);
		// Closing the underlying popup calls onUnderlyingSelected.
		component.cmbUnderlying.addPopupMenuListener(this);
		
		//	Sets the expireDate comboBoxModel
		component.cmbExpiry.setModel(new ListComboBoxModel(data.expireDates));
		
		component.cmbType.addItemListener(this);
		component.cmbType.setModel(new DefaultComboBoxModel(aoTypeItems));
		// With eleven type items, the whole list shows without scrolling.
		component.cmbType.setMaximumRowCount(Math.min(aoTypeItems.length,15));
		// DefaultComboBoxModel already selects the first array element, so reselecting it would
		// fire no event; selecting bond and then all forces a SELECTED event for all, which runs
		// itemStateChanged to set the field flags and the market model type.
		component.cmbType.setSelectedItem(aoTypeItems[1]);
		component.cmbType.setSelectedItem(aoTypeItems[0]);
		
		component.bttHide.addMouseListener(this);		
		
		// Collapsing and then expanding with animation off leaves the pane expanded at once;
		// animation is turned back on for the user's toggles.
		component.collapsiblePane.setAnimated(false);
		component.collapsiblePane.setCollapsed(true);
		component.collapsiblePane.setCollapsed(false);
		component.collapsiblePane.setAnimated(true);
		
		// Registers the cleanup task that destroy runs; it receives this tool and both filter
		// listeners created above.
		listOfRemovableObjects.add(new SearchCleanupTask(
				this,
				this,
				instruFilterListener,
				underlyingFilterListener,
				InstrumentSearchTool.this,
				InstrumentSearchTool.this
				));
		
	}
	/**
	 * The value stored under "expanded" is the collapsed flag; restoreState feeds it straight back
	 * to setCollapsed, so the pair round-trips as long as both keep this meaning.
	 */
	public Map saveState() {
		
		Map map = new HashMap();		
		map.put("expanded",component.collapsiblePane.isCollapsed());		
		return map;
	}
	
	public void restoreState(Map state) {
		if(state==null){
			return ;
		}
		final Boolean val = (Boolean)state.get("expanded");
		// A null state leaves the pane as it is; a missing or null entry collapses it.
		component.collapsiblePane.setCollapsed(val==null?true:val.booleanValue());
		
	}	
	
	/**
	 * Used when CFICode is empty: first the SecurityTypeEx map, then a case-insensitive search of
	 * the SecurityTypeMapping codes for SecurityType, taking the first match. E.g. SecurityTypeEx
	 * "bond" gives bond, while "Bond" misses the map and depends on SecurityType; an empty
	 * SecurityType or no matching code gives equity.
	 */
	private static InstrumentType resolveTypeFromSecurityType(it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument instrument){
		
		String securityTypeEx = instrument.getProperty("SecurityTypeEx");
		InstrumentType type = (InstrumentType)mapOfType.get(securityTypeEx);
		
		if(type!=null)
			return type;
		
		String securityType = instrument.getProperty("SecurityType");
		
		if(securityType==null || securityType.length()==0){
			return InstrumentType.equity;
		}
		SecurityTypeMapping[] sec = SecurityTypeMapping.getAll();
		SecurityTypeMapping mapping = null;
		boolean found = false;
		// mapping keeps the last element tested, so it is read only when found is true.
		for(int i=0; i<sec.length && !found; i++){
			mapping = sec[i];
			found = mapping.code.equalsIgnoreCase(securityType);
		}
		if(found)
			return mapping.instrumentType;
		//	Default value
		return InstrumentType.equity;
	}
	/**
	 * Each action receives its display text, command string, this tool as handler and
	 * listOfRemovableObjects.
	 */
	private void initActions(){
		   
		actionAdd = it.brilevik.gatemarket.util.ActionFactory.createAction(
	        it.brilevik.gatemarket.util.ActionFactory.translate("ADD",unit),
	        null,
	        "add",this,listOfRemovableObjects		              
			    );
		actionClear = it.brilevik.gatemarket.util.ActionFactory.createAction(
			    it.brilevik.gatemarket.util.ActionFactory.translate("CLEAR",unit),
			    null,
			    "clear",this,
			    listOfRemovableObjects
		);
	}
	public void popupMenuCanceled(PopupMenuEvent e) {
		
	}
	/**
	 * Only closing the instrument or underlying popup starts the follow-up work; other popups are
	 * ignored.
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		if(e.getSource()==component.cmbInstrument){
			applySelection(true);
		}
		else if(e.getSource()==component.cmbUnderlying){
			onUnderlyingSelected();
				
		}
	}
	/**
	 * This method is triggered when the popup of underlying model becomes invisible
	 */
	final void onUnderlyingSelected(){
		
		int marketComboIndex = component.cmbMarket.getSelectedIndex();
		
		//	get the underlying selected
		MarketEntry entry = (MarketEntry)component.cmbUnderlying.getSelectedItem();
		
		if(entry!=null){
			//this part selects the right market in accordance to the underlying selected

			Market u2kmarket = entry.getSegment();
			MarketGroup group;
			Object element;
			boolean found = false;
			
			ComboBoxModel _model = component.cmbMarket.getModel();
			for(int i=0; i<_model.getSize() && !found; i++){
				
				element = _model.getElementAt(i);
				
				if(element==ALL_ELEMENTS)
					continue;
				group = (MarketGroup)element;
				 
				found = group.markets.contains(u2kmarket);
				
				if(found){
					component.cmbMarket.setSelectedIndex(i);
					component.cmbMarket.repaint();
				}
			}
		}
		
		
		// An index of -1 beforehand means no group was selected, and if it is still -1 nothing is
		// refreshed.
		if(marketComboIndex!=-1 && marketComboIndex == component.cmbMarket.getSelectedIndex())
			onMarketSelected();
		
		if(listener!=null){
			final List result = query(new ListSizeComparator(InstrumentSearchTool.this));
			if(result.size()==1){
				dispatchResults(result);
			}			
		}
	}

	/**
	 * Fills dependent fields from the chosen instrument. With a concrete market group it uses the
	 * instrument in the first of the group's markets, in set iteration order, that carries it,
	 * copies its currency, underlying, expiry and issuer into the fields, disables each field it
	 * filled, and searches. With no group or all, and useDefaultForType, it picks the matching
	 * type and market instead. Otherwise it restores each field from its FilterKind flag and
	 * clears currency, expiry, issuer and any disabled field.
	 */
	final void applySelection(boolean useDefaultForType){
		
		KeyedComponentGroup keyed = (KeyedComponentGroup)component.cmbInstrument.getSelectedItem();
		
		Object selectedMarket = component.cmbMarket.getSelectedItem();
		
		if(keyed!=null && selectedMarket!=null && selectedMarket!=ALL_ELEMENTS){
			Set markets = ((MarketGroup)selectedMarket).markets;
			
			if(markets!=null){
				Market market = null;
				boolean found = false;
				
				for(Iterator it = markets.iterator(); it.hasNext() && !found;){
					market = (Market)it.next();
					found = keyed.containsComponent(market);
				}
				
				if(found && market!=null){

					it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument _u2Kinstrument = keyed.getComponent(market);
					
					it.brilevik.gatemarket.util.Currency _get = findCurrencyByCode(_u2Kinstrument.getProperty("Currency"));

					// A currency missing from CurrencyCatalog leaves the field governed by its
					// FilterKind flag instead of locked.
					if(_get!=null){
						component.cmbCurrency.setSelectedItem(_get);
						component.cmbCurrency.setEnabled(false);						
					}
					else{
					
						component.cmbCurrency.setEnabled(FilterKind.currency.enable);
					}
					
					// Prod is trimmed before it is compared with each underlying's service name; a
					// missing Prod or no match leaves the field governed by its flag.
					final MarketEntry u2kmarket = _u2Kinstrument.getProperty("Prod")==null?null:findUnderlyingByCode(_u2Kinstrument.getProperty("Prod").trim());
					
					if(u2kmarket!=null){
						component.cmbUnderlying.setSelectedItem(u2kmarket);
						component.cmbUnderlying.setEnabled(false);
					}
					else{
						component.cmbUnderlying.setEnabled(FilterKind.underlying.enable);						
					}

					try{
						String expireDateStr = _u2Kinstrument.getProperty("ExpireDate");
					
						// A missing, empty or unparsable date leaves the expiry field to its
						// FilterKind flag, as does a date absent from the cached list.
						if(expireDateStr!=null && expireDateStr.length()>0){
							final Date expireDate = PriceInfoTool.EXPIRE_DATE_FORMAT_IN.parse(expireDateStr);
							
							String shortKeyDateFormat = PriceInfoTool.EXPIRE_DATE_FORMAT_SVR.format(expireDate);
							
							// Matching uses the server date format, which findExpiry compares to
							// the SortableNamedDate key.
							final SortableNamedDate u2kDate = findExpiry(shortKeyDateFormat,searchData.expireDates);
							
							if(u2kDate!=null){
								component.cmbExpiry.setSelectedItem(u2kDate);						
								component.cmbExpiry.setEnabled(false);
							}
							else{
								
								component.cmbExpiry.setEnabled(FilterKind.expire.enable);
							}
							
						}
						else
							component.cmbExpiry.setEnabled(FilterKind.expire.enable);
					}
					catch(ParseException exc){
						component.cmbExpiry.setEnabled(FilterKind.expire.enable);
					}

					String issuerCode = _u2Kinstrument.getProperty("IssuerCode");
					
					if(issuerCode==null || issuerCode.length()<=0)
						component.txtIssuer.setEnabled(FilterKind.issuer.enable);
					else{
						component.txtIssuer.setText(issuerCode);
						component.txtIssuer.setEnabled(false);
					}
					//	We launch the search
					search();
				}

				// When no market of the group carries this instrument, every dependent field
				// returns to its FilterKind flag and no search runs.
				if(!found){

					component.cmbCurrency.setEnabled(FilterKind.currency.enable);
					component.cmbUnderlying.setEnabled(FilterKind.underlying.enable);
					component.cmbExpiry.setEnabled(FilterKind.expire.enable);
					component.txtIssuer.setEnabled(FilterKind.issuer.enable);
					
				}

			}

		}
		else if(keyed!=null && (selectedMarket==null || selectedMarket==ALL_ELEMENTS) && useDefaultForType){
			
			// Walks every market that lists this instrument; each match reselects the market
			// combo, so the last entry in the map's iteration order decides the final market.
			Iterator innerIter = keyed.getComponents().entrySet().iterator();
			
			Map.Entry elem;
			it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument _u2Kinstrument;
			Market market;
			TypeItem typeItem = (TypeItem)component.cmbType.getSelectedItem();
			// anyElement is true when no type or the all type is selected, e.g. all gives true and
			// bond gives false; only then is the type combo switched to the instrument's own type.
			// It is computed once, so it stays true for later entries even after the type has
			// changed.
			boolean anyElement = !(typeItem==null?false:typeItem.instrumentType!=InstrumentType.all);
			
			while(innerIter.hasNext()){
				elem = (Map.Entry)innerIter.next();
				_u2Kinstrument = (it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument)elem.getValue();
				
				//	Type selection here to keep into account the effective instrument type of currently selected instrument              
				if(anyElement){
					
					ComboBoxModel _model = component.cmbType.getModel();
					boolean found = false;
					
					for(int i=0; i<_model.getSize() && !found; i++){
						typeItem = (TypeItem)_model.getElementAt(i);
						if(typeItem.instrumentType!=InstrumentType.all){
							// Selecting a type fires itemStateChanged, which resets the field
							// flags and the instrument filter before the market is chosen below.
							found = resolveSecurityType(_u2Kinstrument)==typeItem.instrumentType;
							if(found){
								component.cmbType.setSelectedIndex(i);
								component.cmbType.repaint();
							}
						}
					}

					final InstrumentType type = resolveSecurityType(_u2Kinstrument);
				}
				
				market = (Market)elem.getKey();
				Object element;
				ComboBoxModel _model = component.cmbMarket.getModel();
				boolean found1 = false;
				
				for(int i=0; i<_model.getSize() && !found1; i++){
					element = _model.getElementAt(i);
					
					if(element==ALL_ELEMENTS)
						continue;
					// A changed market selection fires onMarketSelected, which calls
					// applySelection(false) and so reaches the first branch for the newly selected
					// group.
					found1 = ((MarketGroup)element).markets.contains(market);
					if(found1){
						component.cmbMarket.setSelectedIndex(i);
						component.cmbMarket.repaint();
					}
				}
				
			}			
		}
		else{
			// Example: after type all, the market and instrument flags are true and underlying is
			// false, so the call below clears currency, expiry, issuer and underlying but keeps
			// market and instrument.
			component.cmbCurrency.setEnabled(FilterKind.currency.enable);
			component.cmbUnderlying.setEnabled(FilterKind.underlying.enable);
			component.cmbExpiry.setEnabled(FilterKind.expire.enable);
			component.txtIssuer.setEnabled(FilterKind.issuer.enable);
			//	Cleans up the disabled fields
			clearDisabledFields(
					FilterKind.market.enable,
					FilterKind.instrument.enable,
					false, 
					FilterKind.underlying.enable,
					false,
					false
			);
		}
	}

	/**
	 * Linear scan by key; returns null when no date has that key, including for an empty list.
	 */
	private static SortableNamedDate findExpiry(String shortKeyDateFormat,
			List u2KDates) {

		SortableNamedDate expiry = null;
		boolean found = false;

		for (int i = 0; i < u2KDates.size() && !found; i++) {
			expiry = (SortableNamedDate) u2KDates.get(i);
			found = expiry.getKey().equals(shortKeyDateFormat);
		}
		return found ? expiry : null;
	}

	/**
	 * First underlying whose service name equals the code wins; null when none matches, and a null
	 * code matches nothing.
	 */
	private static MarketEntry findUnderlyingByCode(String code) {
		java.util.List u2KUnderlyings = MarketDataKeys.underLyings;
		
		boolean found = false;
		MarketEntry storage = null;
		
		for(int i=0; i<u2KUnderlyings.size() && ! found; i++){
			storage = (MarketEntry)u2KUnderlyings.get(i);
			found = storage.getServiceName().equals(code);
		}
		
		return found?storage:null;
	}
	
	/**
	 * Matches by currency name; a null code matches nothing.
	 */
	private static it.brilevik.gatemarket.util.Currency findCurrencyByCode(String code) {
		java.util.List u2KCurrency = CurrencyCatalog.getCurrencies();
		
		boolean found = false;
		it.brilevik.gatemarket.util.Currency storage = null;
		
		for (int i = 0; i < u2KCurrency.size() && ! found; i++) {
			storage = (it.brilevik.gatemarket.util.Currency) u2KCurrency.get(i);
			found = storage.getName().equals(code);
		}
		
		return found?storage:null;
	}
	
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		
		
	}
	/**
	 * Reacts only to SELECTED events, so the DESELECTED event that accompanies each change is
	 * ignored. For the type combo it sets the six flags in the order market, instrument, currency,
	 * underlying, expiry, issuer: e.g. bond enables currency, expiry and issuer but not
	 * underlying, while strategies enables only underlying among those four. Expiry and currency
	 * changes just rerun the query.
	 */
	public void itemStateChanged(ItemEvent e) {
		final Comparable sderComp = new ListSizeComparator(this);
		Object source = e.getSource();
		boolean selected = e.getStateChange()==ItemEvent.SELECTED;
		
		if(source==component.cmbType && selected) {			
			Object[] aoSelectedItem = component.cmbType.getSelectedObjects();
			TypeItem selectedItem = (TypeItem)(aoSelectedItem!=null && aoSelectedItem.length>0? aoSelectedItem[0] : null);

			InstrumentType type = selectedItem!=null?selectedItem.instrumentType:null;

			if(type!=null){
					
				if(type==InstrumentType.all){
					//Settaggio standard
					setFieldsEnabled(true, true, false, false, false, false);			
				}
				else if(type==InstrumentType.derivates || type==InstrumentType.options || type==InstrumentType.futures || type==InstrumentType.calls || type==InstrumentType.puts){
					setFieldsEnabled(true, true, true, true, true, false);			
				}
				else if(type==InstrumentType.strategies){
					setFieldsEnabled(true, true, false, true, false, false);			
				}
				else if(type==InstrumentType.equity){
					setFieldsEnabled(true, true, false, false, false, false);
				}
				else if(type==InstrumentType.etf){
					setFieldsEnabled(true, true, false, false, false, true);			
				}
				else if(type==InstrumentType.bond){
					setFieldsEnabled(true, true, true, false, true, true);
				}
				else if(type==InstrumentType.warrants){
					setFieldsEnabled(true, true, true, false, true, true);
				}
				else{
					setFieldsEnabled(false, false, false, false, false, false);			
				}

			}
			else{
				setFieldsEnabled(false, false, false, false, false, false);
			}

			// A null or unrecognised type disables every field, yet the market model and
			// instrument filter are still updated with it.
			marketComboBoxModel.setType(type);
			
			Object item = component.cmbMarket.getSelectedItem();
			MarketGroup market = item==null || item==ALL_ELEMENTS?null:(MarketGroup)item;
			
			Object item2 = FilterKind.underlying.enable?component.cmbUnderlying.getSelectedItem():null;
			MarketEntry entry = null;
			
			//	CLeans up the cmbInstrument
			
			component.cmbInstrument.getEditor().setItem("");
			
			// Resets the filter to the selected group's markets, or to all markets when none or
			// all is chosen, with no underlying restriction.
			instrumentComboBoxModel.setFilter(market!=null?market.markets:null, type, entry);
			
			//	Start the selection
			if(listener!=null){
				
				// The ListSizeComparator lets query stop early; a single match is dispatched at
				// once, anything else waits for the add button.
				final java.util.List result = query(sderComp);
				//	a single result is dispatched at once
				
				if(result.size()==1){
					dispatchResults(result);
				}				
			}
		}
		 else if (source == component.cmbMarket && selected) {
			    onMarketSelected();
		} else if (source == component.cmbExpiry && selected) {
			//	如果可以调用监听器
			if (listener != null) {

				java.util.List result = query(sderComp);
				// a single result is dispatched at once
				if (result.size() == 1) {
					dispatchResults(result);
				}
			}
		} else if (source == component.cmbCurrency
				&& selected) {
			//首先 做出查询 
			if (listener != null) {
				final java.util.List result = query(sderComp);
				
				if (result.size() == 1) {
					dispatchResults(result);
				}
				
			}
		}

  
	}

	/**
	 * Narrows the underlying combo to the chosen group's markets when underlying filtering is on,
	 * resets the instrument filter to market, type and underlying, then calls
	 * applySelection(false) so a chosen instrument refills the fields without changing the type. A
	 * null or ALL_ELEMENTS selection means no market restriction.
	 */
	private void onMarketSelected() {
		 Object[] aoSelectedItem = component.cmbMarket.getSelectedObjects();                
			Object selectedItem = aoSelectedItem == null || aoSelectedItem.length <= 0 ? null : aoSelectedItem[0];

			//market is null if the user has selected 'all entry' or 'no entry'
			MarketGroup market = selectedItem == null || selectedItem == ALL_ELEMENTS ? null
					: (MarketGroup) selectedItem;

			if (FilterKind.underlying.enable) {
				final UnderlyingComboBoxModel baseModel = (UnderlyingComboBoxModel) component.cmbUnderlying
						.getLocalModel();
				baseModel.setMarkets(market != null ? market.markets : null);
			}
			// Now it resets the filter for the instrument
			TypeItem typeObj = (TypeItem) component.cmbType.getSelectedItem();
			
			Object entryObj = FilterKind.underlying.enable ? component.cmbUnderlying
					.getSelectedItem() : null;
			MarketEntry entry = entryObj == null || entryObj == ALL_ELEMENTS ? null
					: (MarketEntry) entryObj;

			instrumentComboBoxModel.setFilter(market != null ? market.markets
					: null, typeObj.instrumentType, entry);

			applySelection(false);
	}
	
	/**
	 * Updates both the widgets and FilterKind's flags, which are static and so shared by every
	 * search tool instance; query and applySelection read the flags, not the widgets. Fields
	 * turned off are cleared afterwards.
	 */
	private void setFieldsEnabled(
			boolean market,
			boolean instrument,
			boolean currency,
			boolean underlying,
			boolean expire,
			boolean issuer
	){
		component.cmbMarket.setEnabled(market);
		component.cmbInstrument.setEnabled(instrument);
		component.cmbCurrency.setEnabled(currency);
		component.cmbUnderlying.setEnabled(underlying);
		component.cmbExpiry.setEnabled(expire);
		component.txtIssuer.setEnabled(issuer);
		
		FilterKind.market.enable = market;
		FilterKind.instrument.enable = instrument;
		FilterKind.currency.enable = currency;
		FilterKind.underlying.enable = underlying;
		FilterKind.expire.enable = expire;
		FilterKind.issuer.enable = issuer;
		//	Clean disabled fields
		clearDisabledFields( 
				FilterKind.market.enable,
				FilterKind.instrument.enable,
				FilterKind.currency.enable,
				FilterKind.underlying.enable,
				FilterKind.expire.enable,
				FilterKind.issuer.enable
		);
	}

	
	//	Clears the selection of every field whose flag is false
	private void clearDisabledFields(
			boolean market,
			boolean instrument,
			boolean currency,
			boolean underlying,
			boolean expire,
			boolean issuer
	){
		//	Clean disabled fields
		if(!market){
			component.cmbMarket.setSelectedItem(null);
		}
		// With the selection gone, query falls back to the combo's first item if instrument
		// filtering is still enabled.
		if(!instrument){
			component.cmbInstrument.setSelectedItem(null);
			JTextComponent editorComp = (JTextComponent)component.cmbInstrument.getEditor().getEditorComponent();

			editorComp.setText("");
		}
		if(!currency){
			component.cmbCurrency.setSelectedItem(null);
		}
		if(!underlying){

			component.cmbUnderlying.setSelectedItem(null);

			// We put back the empty string

			JTextComponent editorComp = (JTextComponent) component.cmbUnderlying
					.getEditor().getEditorComponent();

			editorComp.setText("");
		}
		if(!expire){
			component.cmbExpiry.setSelectedItem(null);
		}
		if(!issuer){
			component.txtIssuer.setText("");
		}
		
	}
	/**
	 * Handles the "add" and "clear" commands of the two actions; other commands are ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		if (command.equals("add")) {
			search();
		} else if (command.equals("clear")) {
			clearSelections();
		}
		
	}
	/**
	 * Clears every field, then moves the type combo to -1 and back to index 0 so a SELECTED event
	 * for all is certain, which recomputes the flags and filters.
	 */
	private void clearSelections() {
		
		clearDisabledFields( 
				false,
				false,
				false,
				false,
				false,
				false
		);
		component.cmbType.setSelectedIndex(-1);
		component.cmbType.setSelectedIndex(0);
		
	}
	
	/**
	 * Runs an unbounded query and passes the result through the limit and empty checks.
	 */
	private void search(){
		
		dispatchResults(searchAll());
		
	}
	
	/**
	 * Without a listener the results are dropped.
	 */
	private void dispatchResults(final List tmp) {
		if(listener!=null){
			handleResults(tmp);
		}		
	}

	private List searchAll() {

		return query(null);		
	}
	
	/**
	 * Builds one SearchCriteria from the enabled fields and scans every market of toolId, keeping
	 * instruments for which compareTo returns 0. A disabled field becomes ALL_ELEMENTS and then
	 * INCLUDE_ALL, so it never filters. With a secondarySorter, the scan stops once its compareTo
	 * on the growing result list is non-zero, checked after every instrument, matched or not; with
	 * null it scans everything.
	 */
	private java.util.List query(Comparable secondarySorter){
		
		final boolean isMarketEnabled = FilterKind.market.enable;
		final boolean isInstrumentEnabled = FilterKind.instrument.enable;
		final boolean isCurrencyEnabled = FilterKind.currency.enable;
		final boolean isUnderlyingEnabled = FilterKind.underlying.enable;
		final boolean isExpireEnabled = FilterKind.expire.enable;
		final boolean isIssuerEnabled = FilterKind.issuer.enable;
		
		Object marketObj = !isMarketEnabled? ALL_ELEMENTS :component.cmbMarket.getSelectedItem();
		Object instrumentObj = component.cmbInstrument.getSelectedItem();
		// An enabled instrument combo with no selection falls back to its first item; underlying
		// does the same below.
		instrumentObj = !isInstrumentEnabled? ALL_ELEMENTS : instrumentObj==null?component.cmbInstrument.getFirstItem():instrumentObj;
		Object currencyObj = !isCurrencyEnabled? ALL_ELEMENTS : component.cmbCurrency.getSelectedItem();
		Object underlyingObj = component.cmbUnderlying.getSelectedItem();
		underlyingObj = !isUnderlyingEnabled? ALL_ELEMENTS :  underlyingObj==null? component.cmbUnderlying.getFirstItem():underlyingObj;
		Object expireObj = !isExpireEnabled? ALL_ELEMENTS : (SortableNamedDate)component.cmbExpiry.getSelectedItem();
		Object issuerObj = !isIssuerEnabled? ALL_ELEMENTS : component.txtIssuer.getText();
		final TypeItem opt = (TypeItem)component.cmbType.getSelectedItem();
		final InstrumentType instrumentType = opt!=null?opt.instrumentType:null;
		
		final TypeMatcher instrTypeMatcher = new TypeMatcher(instrumentType);
		final Comparable instrComp = instrumentObj==ALL_ELEMENTS? INCLUDE_ALL: new InstrumentMatcher(instrumentObj==null?null:instrumentObj);		
		final Comparable currComp = currencyObj==ALL_ELEMENTS?INCLUDE_ALL:createStringFilter("Currency",currencyObj==null?null:((it.brilevik.gatemarket.util.Currency)currencyObj).getName());
		final Comparable undeComp = underlyingObj==ALL_ELEMENTS?INCLUDE_ALL: new UnderlyingMatcher(underlyingObj==null?null:underlyingObj);
		// An expiry that is null or whose isAll() holds imposes no filter; otherwise the match
		// uses its key, the server-format string.
		final Comparable expireComp = expireObj==ALL_ELEMENTS || expireObj==null || ((SortableNamedDate)expireObj).isAll()?INCLUDE_ALL:createDateFilter("ExpireDate", ((SortableNamedDate)expireObj).getKey());
		final Comparable issuerComp = issuerObj==ALL_ELEMENTS?INCLUDE_ALL:createStringFilter("IssuerCode", issuerObj==null?null:issuerObj.toString());
		
		final Comparable c = new SearchCriteria(this,instrTypeMatcher,instrComp,currComp,undeComp,expireComp,issuerComp);

		boolean searching = true;
		Market market;
		// From here on this local name hides the panel field, so component means the current
		// instrument inside the loops.
		it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument component;
		final java.util.List list = new ArrayList();
		
		final java.util.List markets = service.getMarkets(toolId);
		
		for(int i=0; i<markets.size() && searching; i++){
			
			market = (Market)markets.get(i);
			
			// A MarketGroup keeps only its own markets; null or ALL_ELEMENTS keeps every market
			// returned for toolId, MIFID ones included, since the MIFID exclusion applies only to
			// the cached groups.
			if(marketObj!=null && marketObj!=ALL_ELEMENTS && (!(marketObj instanceof MarketGroup) || !((MarketGroup)marketObj).containsMarket(market))){
				continue;
			}
			
			
			final List instruments = service.getInstruments(market);
			
			for(int j=0; j<instruments.size() && searching; j++){
				
				component = (it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument)instruments.get(j);				
				
				if(c.compareTo(component)==0){
					list.add(component);
				}				
				
				//	checks whether the search has to go on
				searching = secondarySorter==null? true : secondarySorter.compareTo(list)==0? true : false;
			}
		}
		return list;		
	}
	
	/**
	 * Over the limit, a warning showing the result count opens with a ResultsPaneListener holding
	 * the list and window; an empty result opens a warning handled by EmptyResultListener;
	 * otherwise the list is delivered. E.g. with limit 100, 100 results are delivered and 101 show
	 * the warning.
	 */
	private void handleResults(final java.util.List list) {
		
		if(list.size()>limit){
			//	Gets the window
			final Window wnd = SwingUtilities.getWindowAncestor(component);
			it.brilevik.gatemarket.util.ActionFactory.setEnabled(component, true);
			final String title = it.brilevik.gatemarket.util.ActionFactory.translate("WARNING", unit);
			final String message = it.brilevik.gatemarket.util.ActionFactory.translate("QUERY_RESULT_EXCEED_LIMIT",new String[]{String.valueOf(list.size())}, unit);
			
			// The panel's window must be a JFrame or a JDialog, since any other window type fails
			// the cast.
			final MessageDialog pane = wnd instanceof JFrame?
					ToolFrame.getMessagePane((JFrame)wnd,false, title, message, JOptionPane.WARNING_MESSAGE, 0) :
					ToolFrame.getMessagePane((JDialog)wnd,false, title, message, JOptionPane.WARNING_MESSAGE, 0);
			
			pane.getOptionPane().addPropertyChangeListener(new ResultsPaneListener(this, list, wnd));
			pane.setVisible(true);					
		}	
		else if(list.isEmpty()){
			//	Gets the window
			final Window wnd = SwingUtilities.getWindowAncestor(component);
			it.brilevik.gatemarket.util.ActionFactory.setEnabled(component, true);
			final String title = it.brilevik.gatemarket.util.ActionFactory.translate("WARNING", unit);
			final String message = it.brilevik.gatemarket.util.ActionFactory.translate("QUERY_RESULT_IS_EMPTY", unit);
					
			final MessageDialog pane = wnd instanceof JFrame?
			ToolFrame.getMessagePane((JFrame)wnd,false, title, message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION) :
			ToolFrame.getMessagePane((JDialog)wnd,false, title, message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);

			pane.getOptionPane().addPropertyChangeListener(new EmptyResultListener(this, wnd));
			pane.setVisible(true);
		}
		else{
			deliverResults(list);
		}
	}
	/**
	 * Sorts the given list in place with isComp and hands it to the listener as an array, so
	 * listener must be set when this runs.
	 */
	final void deliverResults(java.util.List list){
		
		Collections.sort(list, isComp);
		listener.accept((it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument[])list.toArray(new it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument[0]));
		
	}

	/**
	 * Filters on an instrument property equal to value; query passes the currency name or the
	 * issuer text.
	 */
	private static Comparable createStringFilter(String key, String value){
		return new StringFilter(key, value);
	}
	/**
	 * value is the key of the chosen SortableNamedDate, in server format.
	 */
	private static Comparable createDateFilter(String key, String value){
		return new DateValueFilter(key, value);
	}
}
