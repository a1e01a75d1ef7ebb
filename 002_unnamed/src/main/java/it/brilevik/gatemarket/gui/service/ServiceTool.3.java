package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketInstrument;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.DuplicateKeyException;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;
import it.brilevik.gatemarket.logger.LogData2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import unnamed.AppConfig;
import unnamed.EmptySerializable;
import unnamed.FormModel;
import unnamed.Market;
import unnamed.PropertyParser;
import unnamed.RunnableTask;

/**
 * Market-instrument data service: per-market lookup tables (MatchingTable), sorted code arrays and
 * cached filtered views, all rebuilt lazily on first request and patched in place when an
 * instrument is added or removed.
 */
public class ServiceTool extends ToolInstance implements FormModel {

	private int startupSeq;

	protected Map mapOfMarketInstruments;

	/* methods to be syncronized by this */
	private Map mapOfTernarySearchTreeByVisibleCodes;
	private Map mapOfTernarySearchTreeByISINs;
	private Map mapOfTernarySearchTreeByInstrumentCodes;
	private Map mapOfTernarySearchTreeBySymbols;
	private Map mapOfTernarySearchTreeByDescriptions;
	protected Map mapOfVisibleCodes;
	protected Map mapOfISINsCodes;
	protected Map mapOfSymbolCodes;
	protected Map mapOfDescriptionsCodes;

	private Map mapOfAvailableTools;

	protected String build;
	protected String version;
	EmptySerializable dictionaryLock;
	private RunnableTask onItemDoneAction;
	private Map mapOfAvailableTernarySearchTree;
	private Map mapOfAvailableArray;
	private Map mapOfCustomList;
	
	protected Map mapOfSortedMapDescriptionsCodes;
	protected Map mapOfSortedMapISINCodes;
	protected Map mapOfSortedMapSymbolsCodes;
	protected Map mapOfSortedMapVisiblesCodes;

	private Map mapOfFields;

	/**
	 * Returns the ISIN lookup table for the market, building it on first use.
	 */
	@Override
	public MatchingTable getComboByKey(String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByISINs.get(market);
		if(tree==null){
			tree = getOrCreateTree(market, "ISIN", mapOfTernarySearchTreeByISINs);
		}
		return tree;
	}

	@Override
	public MatchingTable getComboByCode(String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeBySymbols.get(market);
		if(tree==null){
			tree = getOrCreateTree(market, "Symbol", mapOfTernarySearchTreeBySymbols);
		}

		return tree;
	}

	@Override
	public MatchingTable getComboByLabel(String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByDescriptions.get(market);
		if(tree==null){
			tree = getOrCreateTree(market, "Description", mapOfTernarySearchTreeByDescriptions);
		}

		return tree;
	}

	/**
	 * Inserts every instrument of the market into the tree keyed by the given property; a
	 * duplicate value is logged by addToTree and the later instrument is dropped.
	 */
	private void fillTree(String market, String field, MatchingTable tree){
		MarketInstrument instrument;
		Iterator it = iterator2(market);
		while(it.hasNext()){
			instrument = (MarketInstrument)it.next();
			addToTree(field, instrument.getProperty(field), instrument, tree);
		}
	}

	@Override
	public MarketInstrument findFieldB(String description, String market) {
		// The first argument is used as the market key of the per-market map and the second as the
		// lookup value inside the tree.
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByDescriptions.get(description);
		MarketInstrument instrument;
		if(tree != null){
			instrument = (MarketInstrument)tree.get(market);
		}else{
			tree = getOrCreateTree(description, "Description", mapOfTernarySearchTreeByDescriptions);
			instrument = (MarketInstrument) tree.get(market);
		}
		return instrument;
	}

	@Override
	public MarketInstrument findFieldC(String visibleCode, String market) {
		// Same pattern as findFieldB: the first argument selects the per-market tree, the second
		// is looked up in it.
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByVisibleCodes.get(visibleCode);
		MarketInstrument miTernarySearchTree;
		if(tree != null){
			miTernarySearchTree = (MarketInstrument)tree.get(market);
		}else{
			tree = getOrCreateTree(visibleCode, "VisibleCode", mapOfTernarySearchTreeByVisibleCodes);
			miTernarySearchTree = (MarketInstrument) tree.get(market);
		}
		return miTernarySearchTree;
	}

	@Override
	public MarketInstrument findFieldD(String isinCode, String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByISINs.get(isinCode);
		MarketInstrument instrument;
		if(tree != null){
			instrument = (MarketInstrument)tree.get(market);
		}else{
			tree = getOrCreateTree(isinCode, "ISIN", mapOfTernarySearchTreeByISINs);
			instrument = (MarketInstrument) tree.get(market);
		}
		return instrument;
	}

	@Override
	public MarketInstrument findFieldE(String instrumentCode, String market) {
		// Unsynchronized first read; a miss is re-checked under the lock so that two callers never
		// both build and store a tree for the same market.
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByInstrumentCodes.get(instrumentCode);
		if(tree==null){	//SyncronizeThis
			synchronized (this) {
				tree = (MatchingTable)mapOfTernarySearchTreeByInstrumentCodes.get(instrumentCode);
				if(tree == null){
					tree = new MatchingTable();
					MarketInstrument instrument;
					String instrumentCode2;
					Iterator it = iterator2(instrumentCode);
					while(it.hasNext()){
						instrument = (MarketInstrument)it.next();
						// The code is taken from the "InstrumentCode" entry of the key/value list
						// in "InstrumentFieldKey"; when that entry is missing or empty, the plain
						// "InstrumentCode" property is used.
						instrumentCode2 = PropertyParser.parseProperties(instrument.getProperty("InstrumentFieldKey"),AppConfig.charEqual,AppConfig.charSemicolon).getProperty("InstrumentCode");
						if(instrumentCode2 ==null || instrumentCode2.length()==0){
							instrumentCode2 = instrument.getProperty("InstrumentCode");
						}
						addToTree("InstrumentFieldKey", instrumentCode2, instrument, tree);
					}
					mapOfTernarySearchTreeByInstrumentCodes.put(instrumentCode, tree);
				}
			}//SyncronizeThis
		}
		// Returns null when no instrument carries the given value.
		return (MarketInstrument)tree.get(market);
	}

	@Override
	public MarketInstrument findFieldF(String symbol, String market) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeBySymbols.get(symbol);
		MarketInstrument instrument;
		if(tree != null){
			instrument = (MarketInstrument)tree.get(market);
		}else{
			tree = getOrCreateTree(symbol, "Symbol", mapOfTernarySearchTreeBySymbols);
			instrument = (MarketInstrument) tree.get(market);
		}
		return instrument;
	}
	
	/**
	 * Synchronized and re-reads the map, so concurrent misses build the tree once; the tree is
	 * stored only after it is completely filled, so other readers never see a partial table.
	 */
	private synchronized MatchingTable getOrCreateTree(String instrumentCategory, String field, Map mapTree){
		MatchingTable tree = (MatchingTable)mapTree.get(instrumentCategory);
		if(tree==null){
			tree = new MatchingTable();
			fillTree(instrumentCategory, field, tree);
			mapTree.put(instrumentCategory, tree);
		}
		return tree;
	}

	@Override
	public String getTitle() {
		return version;
	}

	@Override
	public String getDescriptionText() {
		return build;
	}

	@Override
	public String[] getOptionsA(String market) {
		return (String[])mapOfVisibleCodes.get(market);
	}

	@Override
	public String[] getOptionsB(String market) {
		return (String[])mapOfISINsCodes.get(market);
	}

	@Override
	public String[] getOptionsC(String market) {
		return (String[])mapOfSymbolCodes.get(market);
	}

	@Override
	public String[] getOptionsD(String market) {
		return (String[])mapOfDescriptionsCodes.get(market);
	}

	/**
	 * The location is kept as its decimal string, matching the keys written by hasValueAt.
	 */
	@Override
	public boolean isEnabledAt(int location) {
		return mapOfAvailableTools.containsKey(String.valueOf(location));
	}

	/**
	 * A category with no children is always valid and enables the location. Otherwise the category
	 * is valid as soon as one child has a type other than 1 or is itself valid; if none qualifies,
	 * the location is disabled. A null category returns false and leaves the map untouched.
	 */
	@Override
	public boolean hasValueAt(int location, String instrumentCategory) {
		boolean isValid = false;
		
		String indexS = String.valueOf(location);
		
		if(instrumentCategory!=null){
			List childrens = getChildrenList(instrumentCategory);
			isValid = childrens.isEmpty();
			if(!isValid){
				// valid as soon as one child is not of type 1 or is itself valid
				Iterator it = childrens.iterator();
				Market market;
				while(!isValid && it.hasNext()){
					market = (Market)it.next();
					isValid = ( (market.type!=1) || this.isValid(market.marketName) );
				}
				if(!isValid){
					// A valid category with children neither adds nor removes the location; only
					// the two branches shown change the map.
					mapOfAvailableTools.remove(indexS);
				}
			}else{
				mapOfAvailableTools.put(indexS, instrumentCategory);
			}
		}

		return isValid;
	}

	/**
	 * Each call lowers startupSeq; the dump and the completion action run only on the call that
	 * brings it to exactly zero, so calls that leave it above or below zero print nothing.
	 */
	public void dumpFields(){
		decrementSeq();
		if(startupSeq==0){
			System.out.println("----------------------------------------------------------------------");
			ArrayList vector;
	        Iterator it = mapOfFields.keySet().iterator();
	        String tag;
			while(it.hasNext()){
				tag = (String)it.next();
				System.out.println(tag);
				Map map = (Map)mapOfFields.get(tag);
				vector = new ArrayList(map.keySet());
				Collections.sort(vector);
				Iterator it2 = vector.iterator();
				while(it2.hasNext()){
					System.out.println("\t" + (String)it2.next());
				}
				System.out.println();
			}
			System.out.println("----------------------------------------------------------------------");
			// The completion action runs while holding dictionaryLock, so it is serialized with
			// other code that locks the same object.
			synchronized (dictionaryLock) {
				if(onItemDoneAction!=null){
					onItemDoneAction.run();
				}
			}
		}
	}
	
	protected void onStartup(){	
	}

	/**
	 * Returns the instruments of the market whose "from" property is one of the values, sorted by
	 * "property". The result is cached under a key built from all four arguments, so later calls
	 * return the same list object, which updateCustomLists then changes in place. An unknown
	 * market gives a new empty list and nothing is cached.
	 */
	@Override
	public List buildList(String item, String property, String from, List values) {
		synchronized(mapOfMarketInstruments){
			String key = buildCacheKey(item, property, from, values);
			ListComparatorHolder values2 = (ListComparatorHolder)mapOfCustomList.get(key);
	
			if(values2==null){
				List list = new ArrayList();
				Map map = (Map)mapOfMarketInstruments.get(item);
				if(map!=null){
					// Stores a copy of the values, so later changes to the caller's list do not
					// alter the saved selection.
					MarketSelection selection = new MarketSelection(this, item, property, from, new ArrayList(values));
					MarketInstrument instrument;
					String key2;
					String keyValue;
					Iterator it = map.values().iterator();
					while(it.hasNext()){
						instrument = (MarketInstrument)it.next();
						
						key2 = instrument.getProperty(property);
						
						keyValue = instrument.getProperty(from);
						
						
						if(values.contains(keyValue)){
							list.add(instrument);
						}
					}
					PropertyComparator comparator = new PropertyComparator(this, property);
					Collections.sort(list, comparator);
					values2 = new ListComparatorHolder(this, selection, list, comparator);
					mapOfCustomList.put(key, values2);
				}else{
					return list;
				}
			}
	
			return values2.list;
		}
	}

	/**
	 * Keeps the cached lists of buildList current. An added instrument is appended and the list is
	 * sorted again; a removed one is removed by equality. Only lists for the instrument's market
	 * whose value set contains its "from" property are touched.
	 */
	private void updateCustomLists(MarketInstrument instrument, boolean add){
		String market  = instrument.getProperty("Market");
				
		ListComparatorHolder values2;
		MarketSelection selection;
		Iterator it1;
		it1 = mapOfCustomList.values().iterator();
		while(it1.hasNext()){
			values2 = (ListComparatorHolder)it1.next();
			selection = values2.selection;
			if(market.equals(selection.getMarket())){
				String key2 = instrument.getProperty(selection.getProperty());
				String keyValue = instrument.getProperty(selection.getFrom());
				if(selection.getValues().contains(keyValue)){
					if(add){
						List list = values2.list;
						list.add(instrument);
						Collections.sort(list, values2.comparator);
					}else{
						values2.list.remove(instrument);
					}
				}
			}
		}
	}

	@Override
	public String[] resolveNames(String item, String property, String from, List values) {
		String key = buildCacheKey(item, property, from, values);
		ColumnHolder list = (ColumnHolder)mapOfAvailableArray.get(key);
		if(list==null){
			synchronized(mapOfMarketInstruments){
				List list2 = new ArrayList();
				MarketSelection selection = new MarketSelection(this, item, property, from, new ArrayList(values));
				MarketInstrument instrument;
				String key2;
				String keyValue;
				Map map = (Map)mapOfMarketInstruments.get(item);
				// The map for the market is not checked for null, so an unknown market throws
				// here.
				Iterator it = map.values().iterator();
				while(it.hasNext()){
					instrument = (MarketInstrument)it.next();
					
					key2 = instrument.getProperty(property);
					
					keyValue = instrument.getProperty(from);
					if(values.contains(keyValue)){
						list2.add(key2);
					}
				}
				String[] array2 = (String[])list2.toArray(new String[list2.size()]);
				Arrays.sort(array2);
				list = new ColumnHolder(this, selection, array2);
				mapOfAvailableArray.put(key, list);
			}
		}

		return list.columns;
	}

	/**
	 * Updates each cached array in place. For an add, the array is extended by one and sorted
	 * again; for example {A,C} plus B gives {A,B,C}. For a remove, only the first equal entry is
	 * dropped and the rest is shifted left, so for index 1 of {A,B,C} both copies run and give
	 * {A,C}; if no entry is found the array is unchanged.
	 */
	private void updateAvailableArrays(MarketInstrument instrument, boolean add){
		String market  = instrument.getProperty("Market");
		ColumnHolder list;
		MarketSelection selection;
		Iterator it = mapOfAvailableArray.values().iterator();
		while(it.hasNext()){
			list = (ColumnHolder)it.next();
			selection = list.selection;
			if(market.equals(selection.getMarket())){
				String property = instrument.getProperty(selection.getProperty());
				String keyValue = instrument.getProperty(selection.getFrom());
				if(selection.getValues().contains(keyValue)){
					String[] oldArray = list.columns;
					String[] newArray;
					if(add){
						newArray = new String[oldArray.length+1];
						System.arraycopy(oldArray,0,newArray,0,oldArray.length);
						newArray[oldArray.length] = property;
						Arrays.sort(newArray);
					}else{
						int index = 0;
						boolean found = false;
						while(index < oldArray.length && !found){
							found = oldArray[index].equals(property);
							if(!found){
								++index;
							}
						}
						if(found){
							newArray = new String[oldArray.length-1];
							if(index>0){
								System.arraycopy(oldArray,0, newArray, 0, index);
							}
							if(index<oldArray.length-1){
								System.arraycopy(oldArray,index+1,newArray,index,oldArray.length-index-1);
							}
						}else{
							newArray = list.columns;
						}
					}
					list.columns = newArray;
				}
			}
		}
	}

	/**
	 * Recomputes the four sorted code arrays of the market after a single change. The sorted maps
	 * for the market must already exist, or this throws.
	 */
	private void updateSortedCodes(MarketInstrument instrument, boolean add){
		String market  = instrument.getProperty("Market");
				
		TreeMap tmpDescription  = (TreeMap)mapOfSortedMapDescriptionsCodes.get(market);
		TreeMap tmpISIN  = (TreeMap)mapOfSortedMapISINCodes.get(market);
		TreeMap tmpSymbols = (TreeMap)mapOfSortedMapSymbolsCodes.get(market);
		TreeMap tmpVisibles = (TreeMap)mapOfSortedMapVisiblesCodes.get(market);

		updateSortedMaps(instrument, tmpDescription, tmpISIN, tmpSymbols, tmpVisibles, add);
		
		// Each array is sized to its map, so toArray fills it directly and leaves no trailing
		// nulls.
		String[] arrayDescription = new String[tmpDescription.size()];
		String[] arrayISIN = new String[tmpISIN.size()];
		String[] arraySymbols = new String[tmpSymbols.size()];
		String[] arrayVisibles = new String[tmpVisibles.size()];

		String[] arrayNewDescription = (String[])tmpDescription.keySet().toArray(arrayDescription);
		String[] arrayNewISIN = (String[])tmpISIN.keySet().toArray(arrayISIN);
		String[] arrayNewSymbols = (String[])tmpSymbols.keySet().toArray(arraySymbols);
		String[] arrayNewVisibles = (String[])tmpVisibles.keySet().toArray(arrayVisibles);
		
		mapOfDescriptionsCodes.put(market, arrayNewDescription); 
		mapOfISINsCodes.put(market, arrayNewISIN); 
		mapOfSymbolCodes.put(market, arrayNewSymbols); 
		mapOfVisibleCodes.put(market, arrayNewVisibles);
		
		updateAvailableArrays(instrument, add);
	}

	private void buildArrays(String market){
		MarketInstrument instrument;
		Map map  = (Map)mapOfMarketInstruments.get(market);
		if(map != null){
			  
			// These arrays are sized to the instrument count. Merged ISIN, symbol or visible-code
			// keys give toArray fewer entries than slots, and the slots after the last entry
			// become null.
			String[] arrayDescription = new String[map.size()];
			TreeMap tmpDescription  = (TreeMap)mapOfSortedMapDescriptionsCodes.get(market);
			String[] arrayISIN = new String[map.size()];
			TreeMap tmpISIN  = (TreeMap)mapOfSortedMapISINCodes.get(market);
			String[] arraySymbols = new String[map.size()];
			TreeMap tmpSymbols = (TreeMap)mapOfSortedMapSymbolsCodes.get(market);
			String[] arrayVisibles = new String[map.size()];
			TreeMap tmpVisibles = (TreeMap)mapOfSortedMapVisiblesCodes.get(market);
			Iterator it = map.values().iterator();
			while(it.hasNext()){
				instrument = (MarketInstrument)it.next();
				updateSortedMaps(instrument,tmpDescription, tmpISIN, tmpSymbols,tmpVisibles,true);
			}
			String[] arrayNewDescription = (String[])tmpDescription.keySet().toArray(arrayDescription);
			String[] arrayNewISIN = (String[])tmpISIN.keySet().toArray(arrayISIN);
			String[] arrayNewSymbols = (String[])tmpSymbols.keySet().toArray(arraySymbols);
			String[] arrayNewVisibles = (String[])tmpVisibles.keySet().toArray(arrayVisibles);
			mapOfDescriptionsCodes.put(market, arrayNewDescription); 
			mapOfISINsCodes.put(market, arrayNewISIN); 
			mapOfSymbolCodes.put(market, arrayNewSymbols); 
			mapOfVisibleCodes.put(market, arrayNewVisibles); 
		} 
		if(LogData2.isLoggable("Service", Level.INFO)){
			log2(Level.INFO,"arrays inizialized for <"+market+">");
		}
	}

	private void updateSortedMaps(MarketInstrument instrument, TreeMap tmpDescription, TreeMap tmpISIN, TreeMap tmpSymbols, TreeMap tmpVisibles, boolean add){
		
		// duplicate descriptions are kept apart by appending spaces
		String key = instrument.getProperty("Description");
		// For example, a second "Bond" is stored as "Bond " and a third as "Bond  ", so no
		// description is lost from the sorted set.
		while(tmpDescription.containsKey(key)){
			key = new StringBuffer().append(key).append(' ').toString();
		}
		String tmpCode = instrument.getProperty("ISIN");

		String tmpCode2 = instrument.getProperty("Symbol");

		String tmpCode3 = instrument.getProperty("VisibleCode");

		if(add){
			tmpDescription.put(key, key);
			tmpISIN.put(tmpCode, tmpCode);
			tmpSymbols.put(tmpCode2, tmpCode2);
			tmpVisibles.put(tmpCode3, tmpCode3);
		}else{
			// On removal, the space-padding loop runs first, so the key removed here is the next
			// free padded form rather than an existing entry.
			tmpDescription.remove(key);
			tmpISIN.remove(tmpCode);
			tmpSymbols.remove(tmpCode2);
			tmpVisibles.remove(tmpCode3);
		}
	
	}

	/**
	 * Builds all five per-market tables in one pass and registers them before filling, replacing
	 * any tables already stored for the market.
	 */
	private void buildTernaryTrees(String market){
		MatchingTable mapByItem_VisibleCodes = new MatchingTable();
		MatchingTable mapByItem_ISINs = new MatchingTable();
		MatchingTable mapByItem_InstrumentCodes = new MatchingTable();
		MatchingTable mapByItem_Symbols = new MatchingTable();
		MatchingTable mapByItem_Descriptions = new MatchingTable();
		mapOfTernarySearchTreeByVisibleCodes.put(market, mapByItem_VisibleCodes);
		mapOfTernarySearchTreeByISINs.put(market, mapByItem_ISINs);
		mapOfTernarySearchTreeByInstrumentCodes.put(market, mapByItem_InstrumentCodes);
		mapOfTernarySearchTreeBySymbols.put(market, mapByItem_Symbols);
		mapOfTernarySearchTreeByDescriptions.put(market, mapByItem_Descriptions);
		MarketInstrument instrument;
		String instrumentCode2;
		Iterator it = iterator2(market);
		while(it.hasNext()){
			instrument = (MarketInstrument)it.next();
			//VisibleCode
			addToTree("VisibleCode", instrument.getProperty("VisibleCode"), instrument, mapByItem_VisibleCodes);
			//ISIN
			addToTree("ISIN", instrument.getProperty("ISIN"), instrument, mapByItem_ISINs);
			//InstrumentCode
			instrumentCode2 = PropertyParser.parseProperties(instrument.getProperty("InstrumentFieldKey"),AppConfig.charEqual,AppConfig.charSemicolon).getProperty("InstrumentCode");
			// Unlike findFieldE, there is no fallback to the plain "InstrumentCode" property, so
			// instruments without that entry are stored under a null key.
			addToTree("InstrumentFieldKey", instrumentCode2, instrument, mapByItem_InstrumentCodes);
			//Symbol
			addToTree("Symbol", instrument.getProperty("Symbol"), instrument, mapByItem_Symbols);
			//Description
			addToTree("Description", instrument.getProperty("Description"), instrument, mapByItem_Descriptions);
		}
		if(LogData2.isLoggable("Service", Level.INFO)){
			log2(Level.INFO,"ternary search trees inizialized for <"+market+">");
		}
	}
	
	/**
	 * The table refuses duplicate keys; the clash is logged with the instrument ID and the first
	 * instrument stays in the table.
	 */
	private void addToTree(String columnName, String value, MarketInstrument instrument, MatchingTable tree){
		try {
			tree.put(value, instrument);
		} catch (DuplicateKeyException e) {
			log2(Level.SEVERE, "ServiceTool::CreateTernarySearchTree. TSTException handled for market  "+instrument.getProperty("Market")+". Msg: "+e.getMessage()+". Invalid Field '"+columnName+"' <"+value+"> for instrumentID "+instrument.getProperty("InstrumentID"));
		}		
	}

	/**
	 * Applies one add or remove to every per-market table, then updates the market entries. Tables
	 * not yet built for the market are skipped and will be built complete on first use.
	 */
	private void updateTernaryTrees(MarketInstrument instrument, boolean add){
		String market  = instrument.getProperty("Market");
		//VisibleCode
		String visibleCode = instrument.getProperty("VisibleCode");
		updateTree(mapOfTernarySearchTreeByVisibleCodes, market, "VisibleCode", visibleCode, instrument, add);
		//ISIN
		String isin = instrument.getProperty("ISIN");
		updateTree(mapOfTernarySearchTreeByISINs, market, "ISIN", isin, instrument, add);
		//Code
		String code = PropertyParser.parseProperties(instrument.getProperty("InstrumentFieldKey"),AppConfig.charEqual,AppConfig.charSemicolon).getProperty("InstrumentCode");
		updateTree(mapOfTernarySearchTreeByInstrumentCodes, market, "InstrumentCode", code, instrument, add);
		//Symbol
		String symbol = instrument.getProperty("Symbol");
		updateTree(mapOfTernarySearchTreeBySymbols, market, "Symbol", symbol, instrument, add);
		//Description
		String description = instrument.getProperty("Description");
		updateTree(mapOfTernarySearchTreeByDescriptions, market, "Description", description, instrument, add);
		updateMarketEntries(instrument, add);
	}

	/**
	 * Removal is by key only, so removing an instrument whose value clashed earlier removes the
	 * instrument that was stored under that key.
	 */
	private void updateTree(Map map, String item, String columnName, String value, MarketInstrument instrument, boolean add){
		try {
			MatchingTable tree = (MatchingTable)map.get(item);
			if(tree != null){
				if(add){
					tree.put(value, instrument);
				}else{
					tree.remove(value);
				}
			}
		} catch (DuplicateKeyException e) {
			log2(Level.SEVERE, "ServiceTool::CreateTernarySearchTree. TSTException handled for market  "+item+". Msg: "+e.getMessage()+". Invalid '"+columnName+"' <"+value+"> for instrumentID "+instrument.getProperty("InstrumentID"));
		}		
	}

	@Override
	public MatchingTable resolveComponent(String item, String property, String from, List values) {
		String key = buildCacheKey(item, property, from, values);
		ComboHolder holder = (ComboHolder)mapOfAvailableTernarySearchTree.get(key);

		if(holder==null){
			MarketSelection selection = new MarketSelection(this, item, property, from, new ArrayList(values));
			MatchingTable tree = new MatchingTable();
			holder = new ComboHolder(this, selection, tree);
			mapOfAvailableTernarySearchTree.put(key, holder);
			MarketInstrument instrument;
			Iterator it = iterator2(item);
			while(it.hasNext()){
				instrument = (MarketInstrument)it.next();
				updateSearchEntry(instrument, property, from, values, tree, true);
			}
		}
		return holder.table;
	}
}
