package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dictionary.GroupNode;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketInstrument;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;
import it.brilevik.gatemarket.logger.LogData2;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.tree.TreePath;
import unnamed.DataComponent;
import unnamed.FormModel;
import unnamed.IntValue;
import unnamed.EmptySerializable;
import unnamed.Market;
import unnamed.RunnableTask;
import unnamed.ToolWindowState;
import unnamed.AppConfig;
import unnamed.Message;
import unnamed.MessageBroker;
import unnamed.InquireRequest;
import unnamed.MessageParser;
import unnamed.ByteUtil;

public class ServiceTool extends ToolInstance implements FormModel {



	protected Properties dictionaryFields;
	protected Map mapOfMarketTool;
	protected Map mapOfMarketInstruments;
	private Map mapOfTernarySearchTreeByVisibleCodes;
	protected Map mapOfMarket;
	static Map appMap = new HashMap();
	protected Map mapOfVisibleCodes;
	protected Map mapOfISINsCodes;
	protected Map mapOfSymbolCodes;
	protected Map mapOfDescriptionsCodes;
	private Map mapOfAvailableTools;
	private Map mapOfCombo;
	private Map mapOfSortedInstrumentList;
	private Map mapOfComparator;
	EmptySerializable lk;
	private RunnableTask onItemDoneAction;
	public Map mapOfGrouping;
	public List listOfDictionaryDialogInstrumentGrouping;
	public Map mapOfVisitedPath;
	public Map mapOfBufferedOutputStream;
	private static boolean SAVE_INSTRUMENTS_ON_DISK;
	private static String SAVE_INSTRUMENTS_FOLDER;
	private static int SAVE_INSTRUMENTS_DAYS_OFFSET;
	protected Map mapOfSortedMapDescriptionsCodes;
	protected Map mapOfSortedMapISINCodes;
	protected Map mapOfSortedMapSymbolsCodes;
	protected Map mapOfSortedMapVisiblesCodes;
	private List listOfLoadGroupMarket;
	private Map mapOfFields;
	private Map mapOfToolApiCallBackListener;
	private TraderGroupsDataComponent traderGroupsDataComponent;




	protected void addMarket(Market u) {
		mapOfMarket.put(u.marketName, u);
		traderGroupsDataComponent.requestTraderGroup(u.marketName, getMemberCode());
	}


	public void updateInstrument(String str) {
		if ( LogData2.isLoggable( "Service", Level.CONFIG) )
			log2(Level.CONFIG, "instrument update <" +str +">");
		Properties p = MessageParser.parseProperties(str, ';');
		applyInstrumentProperties(p);
	}

	private void applyInstrumentProperties(Properties p) {
		MarketInstrument tInstrument = createInstrument(p);
		updateInstrumentStructures(tInstrument, tInstrument.isTmcEnabled());
		Map m = new HashMap();
		m.put("instr", tInstrument);
		firePropertyChange("updateInstrument", m);
	}


	private void updateInstrumentRepository(MarketInstrument tInstru, boolean adding) {

		synchronized (mapOfMarketInstruments) {
			if ( LogData2.isLoggable( "Service", Level.CONFIG) )
				log2(Level.CONFIG, "update instrument repository <" +tInstru +"> adding <" +adding +">");
			Map tMapOfMarketInstruments;
			String sID = tInstru.getProperty("Market");
			String iID = tInstru.getProperty("InstrumentID");
			tMapOfMarketInstruments = (Map)mapOfMarketInstruments.get(sID);
			// Finding no per-market map here is logged as severe, but a new map is created so the
			// update still lands.
			if ( tMapOfMarketInstruments == null ) {

				if ( LogData2.isLoggable( "Service", Level.SEVERE) )
					log2(Level.SEVERE, "cannot found repository for <" +sID +">");
				tMapOfMarketInstruments = new HashMap();
				mapOfMarketInstruments.put(sID, tMapOfMarketInstruments);
			}

			if ( adding ) {
				if ( LogData2.isLoggable( "Service", Level.CONFIG) )
					log2(Level.CONFIG, "add instr <" +tInstru +">");
				tMapOfMarketInstruments.put(iID, tInstru);
			}
			else {
				// Removal is attempted even when the ID is missing; only the log message differs.
				if ( !tMapOfMarketInstruments.containsKey(iID) )
					log2(Level.SEVERE, "instrument " +tInstru +" doesn' exist in repository. can't remove.");
				else
					if ( LogData2.isLoggable( "Service", Level.CONFIG) )
						log2(Level.CONFIG, "remove instr <" +tInstru +">");
				tMapOfMarketInstruments.remove(iID);
			}


			if ( tInstru.hasLegs() ) {
				if ( LogData2.isLoggable( "Service", Level.CONFIG) )
					log2(Level.CONFIG, "<" +tInstru +"> is a combo, update map of combo too!!");
				// Combos are keyed by the pair of their two TMC keys, so the same pair replaces an
				// earlier entry.
				String[] keys = { tInstru.getProperty("TMC_KEY#1"), tInstru.getProperty("TMC_KEY#2") };
				PairKey k = new PairKey( keys );
				if ( adding )
					mapOfCombo.put(k, tInstru);
				else
					mapOfCombo.remove(k);
			}
		}
	}

	private boolean saveInstrumentFile(String marketID, byte[] content) throws IOException {
		boolean result;
		File f = new File( SAVE_INSTRUMENTS_FOLDER );
		result = true;
		if ( !f.exists() )
			result = f.mkdirs();
		if ( result ) {
			f = new File(SAVE_INSTRUMENTS_FOLDER +"/" +marketID +".anagrafica");
			// An existing file is overwritten only when it is writable; otherwise false is
			// returned without writing.
			if ( !f.exists() || f.canWrite() ) {
				FileOutputStream fos = new FileOutputStream(f, false);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				bos.write(content);
				bos.close();
				fos.close();
				result = true;
			}
			else
				result = false;
		}
		return result;
	}

	public void firePropertyChange(String string, Map p) {

		// A null map means nothing is dispatched.
		if ( p != null ) {
			if ( LogData2.isLoggable( "Service", Level.CONFIG) ) {
				StringBuffer sb = new StringBuffer();
				sb.append("fire property change <")
				.append(string)
				.append(">");
				log2(Level.CONFIG, sb.toString());
			}
			Message m = new Message(string);
			m.putAll(p);
			MessageBroker.dispatch(m, true);
		}

	}

	protected void initDictionaryFields() {
		loadDictionaryFields();
	}

	protected void requestDictionaryTrees() {
		// Takes a snapshot of the markets so the sequence count and the name list match the
		// requests sent below.
		List marketList = Collections.list(Collections.enumeration(mapOfMarket.values()));
		// The sequence is raised by one per market before any request goes out.
		addToSeq( marketList.size() );
		listOfLoadGroupMarket = new ArrayList();
		for (Iterator iterator = marketList.iterator(); iterator.hasNext();) {
			Market market = (Market) iterator.next();
			listOfLoadGroupMarket.add(market.marketName);
		}

		for (Iterator iterator = marketList.iterator(); iterator.hasNext();) {
			Market m = (Market) iterator.next();
			StringBuffer sb = new StringBuffer();
			sb.append("MarketName").append(AppConfig.equalsChar).append(m.marketName).append(AppConfig.semicolonChar);
			ToolWindowState t = getMarketSession().copy();
			t.setProperty("OBJ_ID",m.marketName);
			forwardMessage(new InquireRequest(t,new String[] { "Inquire.System.DictionaryTree", sb.toString()},false));
		}
	}

	protected void initInstruments() {
		loadAllInstruments();
	}

	protected void loadDictionaryFields() {
		String msg;
		msg = "Loading dictionary fields...";
		postInfoMessage(msg);
		if ( LogData2.isLoggable( "Service", Level.INFO) )
			log2(Level.INFO, msg);
		incrementSeq();
		ToolWindowState t = getMarketSession().copy();
		forwardMessage(new InquireRequest(t,new String[] { "Inquire.System.DictionaryFields", ""}));
	}

	protected void initDictionaryTrees() {
		requestDictionaryTrees();
	}

	protected void loadAllInstruments() {
		setAllSelected(Collections.list(Collections.enumeration(mapOfMarket.values())), false);
	}

	@Override
	public void setAllSelected(List m, boolean waitNotification) {
		if ( m != null && !m.isEmpty() ) {
			synchronized (lk) {
				String msg;
				msg = "Loading instruments for " +m.toString() +"...";
				postInfoMessage(msg);
				if ( LogData2.isLoggable( "Service", Level.INFO) )
					log2(Level.INFO, msg);
				// The sequence is raised once per listed market, including markets of type 3,
				// which are not loaded.
				addToSeq( m.size() );
				for ( Iterator iterator = m.iterator(); iterator.hasNext(); ) {
					Market market = (Market) iterator.next();
					// Markets of type 3 are skipped; only their fields are dumped.
					if ( market.type != 3 ) {
						System.out.println("load instrument for <" +market.marketName +">");
						initMarketInstruments(market.marketName);
					}
					else {
						System.out.println("can't load instrument for <" +market.marketName +">");
						dumpFields();
					}
				}
				// When waitNotification is set, the caller blocks on lk until NotifyTask is run as
				// onItemDoneAction. An interrupt ends the wait early and is only printed.
				if ( waitNotification ) {
					try {
						onItemDoneAction = new NotifyTask(this);
						lk.wait();
					}
					catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	private void initMarketInstruments(String marketName) {
		initMarketMaps(marketName);
		loadMarketInstruments(marketName);
	}

	protected void initMarketMaps(String marketName) {
		// Replaces every per-market structure with an empty one, so reloading a market discards
		// the instruments and codes loaded before.
		mapOfMarketInstruments.put(marketName, new HashMap());
		mapOfISINsCodes.put(marketName, new String[0]);
		mapOfVisibleCodes.put(marketName, new String[0]);
		mapOfSymbolCodes.put(marketName, new String[0]);
		mapOfDescriptionsCodes.put(marketName, new String[0]);
		mapOfSortedMapISINCodes.put(marketName, new TreeMap());
		mapOfSortedMapVisiblesCodes.put(marketName, new TreeMap());
		mapOfSortedMapSymbolsCodes.put(marketName, new TreeMap());
		mapOfSortedMapDescriptionsCodes.put(marketName, new TreeMap());
	}

	protected void loadMarketInstruments(String marketName) {
		// The file cache is tried only when SAVE_INSTRUMENTS_ON_DISK is set. A missing, stale or
		// unreadable file falls back to requesting the instruments from the market.
		if ( !(SAVE_INSTRUMENTS_ON_DISK && loadInstrumentsFromFile(marketName)) )
			requestMarketInstruments(marketName, "Inquire.System.BinaryMarketInstruments");
	}

	private boolean loadInstrumentsFromFile(String marketName) {
		boolean ok;
		File f;
		ok = false;
		f = new File(SAVE_INSTRUMENTS_FOLDER +"/" +marketName +".anagrafica");
		if ( f.exists() && f.canRead() ) {
			// Only the day-of-year difference is compared, and a file written later in the year
			// than today gives a negative diff and is rejected. Example: with
			// SAVE_INSTRUMENTS_DAYS_OFFSET 2, a file from day 100 is accepted on days 100 and 101
			// of the same year and rejected from day 102.
			long fileTime = f.lastModified();

			// the cached file is used only if written this year and within the configured number of days
			Calendar fileCal = Calendar.getInstance();
			fileCal.setTimeInMillis(fileTime);
			Calendar nowCal = Calendar.getInstance();
			int diff = nowCal.get(Calendar.DAY_OF_YEAR) - fileCal.get(Calendar.DAY_OF_YEAR);
			if ( diff >= 0 )
				ok = diff < SAVE_INSTRUMENTS_DAYS_OFFSET
				&& fileCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR);
			else
				ok = false;
			if ( ok ) {
				try {
					byte[] content = ByteUtil.unzip(ByteUtil.readAll(new FileInputStream(f)));
					ByteArrayInputStream bais = new ByteArrayInputStream(content);
					InputStreamReader isr = new InputStreamReader(bais);
					BufferedReader r = new BufferedReader(isr);
					// One line is read ahead so processInstrumentLine learns which call gets the
					// last line; that call builds the arrays and subscribes the market. An empty
					// file never reaches it, yet still counts as loaded.
					String line = r.readLine();
					while ( line != null ) {
						String nextLine = r.readLine();
						processInstrumentLine(line, nextLine==null);
						line = nextLine;
					}

					ok = true;
				}
				catch (IOException ex) {
					ex.printStackTrace();
					ok = false;
				}
				catch (Exception ex) {
					ex.printStackTrace();
					ok = false;
				}
			}
		}
		return ok;
	}

	private void requestMarketInstruments(String marketName, String reqID) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ServiceOutputStream os = new ServiceOutputStream(this, baos);
		// The stream is registered under the market name before the request is sent, so the reply
		// can find it. A second request for the same market replaces the first stream.
		mapOfBufferedOutputStream.put(marketName, os);
		ToolWindowState state = getMarketSession().copy();
		state.setProperty("OBJ_ID", marketName);
		forwardMessage(new InquireRequest(state,
				new String[] { reqID, new StringBuffer().append("Market").append("=").append(marketName)
				.append(";").append("GMOperator").append("=").append(getUserName()).toString() },
				false));
	}

	protected void log2(Level level, String s)
	{
		LogData2.log("Service", level, s);
	}

	protected void processInstrumentLine(String line, boolean lastLine) {
		String instrumentMarket = null;
		try {
			MarketInstrument instr;
			Properties p = MessageParser.parseProperties(line, ';');
			instrumentMarket = p.getProperty("Market");
			instr = createInstrument(p);

			Map mapOfInvMarket = (Map)mapOfFields.get(instr.getProperty("Market"));
			if ( mapOfInvMarket == null ) {
				mapOfInvMarket = new HashMap();
				mapOfFields.put(instr.getProperty("Market"), mapOfInvMarket);
			}
			Enumeration en = p.keys();
			while ( en.hasMoreElements() ) {
				String key = (String)en.nextElement();
				mapOfInvMarket.put(key, key);
			}

			onInstrumentLoaded(instr);
			instrumentMarket = instr.getProperty( "Market" );
			// The first line seen for a market starts its progress. Its InstrumentIDNumber gives
			// the expected total, and 0 is used when that field is missing or not a number.
			if ( !appMap.containsKey(instrumentMarket) ) {
				int total = 0;
				try {
					total = Integer.parseInt( instr.getProperty("InstrumentIDNumber") );
				}
				catch (NumberFormatException numberformatexception) {
				}
				appMap.put(instrumentMarket, new IntValue(0));
				postProgress(true, total, instrumentMarket);
				String msg = "Instruments to load for " +instrumentMarket +": " + total;
				postInfoMessage(msg);
				if ( LogData2.isLoggable( "Service", Level.INFO) )
					log2(Level.INFO, msg);
			}
			// appMap is static, so a counter is shared across all instances for the same market
			// name until the last line removes it.
			IntValue iv = (IntValue)appMap.get(instrumentMarket);
			iv.value++;
			postResult(instrumentMarket, iv);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Runs even when parsing the last line threw. instrumentMarket then holds whatever was set
		// before the failure, possibly null, and the per-market counter in appMap is dropped here.
		if ( lastLine ) {
			appMap.remove(instrumentMarket);
			createArrayStructure(instrumentMarket);
			subscribeTmcDictionary(instrumentMarket);
			System.out.println("instrument for <" +instrumentMarket +"> loaded");
			dumpFields();
		}
	}

	protected void onInstrumentLoaded(MarketInstrument instr) {
	}

	protected MarketInstrument createInstrument(Properties p) {
		// MarketProperties is unpacked into the top-level properties before field mapping, so its
		// keys are renamed by dictionaryFields like any other field.
		String marketProperties = (String)p.remove("MarketProperties");
		if ( marketProperties != null )
			MessageParser.parsePropertiesInto(p, marketProperties, AppConfig.charEqual, AppConfig.charSemicolon);
		Properties p_MappedFields = new Properties();
		Iterator iter = p.keySet().iterator();
		// Fields known to the dictionary are renamed to their mapped name. The old key is removed
		// through the iterator, and the new keys are added after the loop so the key set does not
		// change while it is being walked.
		while ( iter.hasNext() ) {
			String fieldName = (String)iter.next();
			if ( dictionaryFields.containsKey(fieldName) ) {
				String value = p.getProperty(fieldName);
				p_MappedFields.setProperty(dictionaryFields.getProperty(fieldName), value);
				iter.remove();
			}
		}
		p.putAll(p_MappedFields);
		boolean modifyGroupingTree;
		MarketInstrument instr = new MarketInstrument(p);
		// A combo (an instrument with legs) is only added to the grouping tree and repository when
		// TMC is enabled. Otherwise the same path removes it, so a combo update without TMC acts
		// as a delete.
		modifyGroupingTree = !instr.hasLegs() || instr.isTmcEnabled();


		instr.setDetails( getFieldInfo( instr.getProperty("Market") ) );
		updateInstrumentGrouping( instr, modifyGroupingTree );
		// Grouping is updated before the repository, so findFieldA in updateInstrumentGrouping
		// still returns the previous version of this instrument. That lets counters change only on
		// a real add or remove.
		updateInstrumentRepository(instr, modifyGroupingTree);
		return instr;
	}

	private boolean updateInstrumentGrouping(MarketInstrument instr, boolean modifyGroupingTree) {
		String market = instr.getProperty("Market");
		List mapOfGroupingMarket = (List)mapOfGrouping.get(market);
		if ( mapOfGroupingMarket != null ) {
			TreePath parent = new TreePath(market);
			GroupNode node = null;
			Object oldValue = null;
			Iterator it = mapOfGroupingMarket.iterator();
			// Walks the market's grouping fields in order, one tree level per field. Only the last
			// level records the root for the dialog list and the update events. Example: fields
			// [A,B] with values x and "" give keys market.x and then the key for [market, x]
			// followed by "<>".
			boolean lastIteration = !it.hasNext();
			List groupsToUpdate = new ArrayList();
			while ( !lastIteration ) {
				String field = (String) it.next();
				lastIteration = !it.hasNext();
				String value = instr.getProperty( field );
				// An empty value is shown as "<>", and the node is created with the empty flag
				// set.
				String string = value.length() > 0 ? value : "<>";
				StringBuffer sb = new StringBuffer();
				sb.append(parent.toString()).append('.').append(string);
				String key = sb.toString();
				if ( lastIteration && LogData2.isLoggable( "Service", Level.CONFIG) ) {
					sb = new StringBuffer();
					sb.append(key)
					.append(" <")
					.append(modifyGroupingTree)
					.append("> instr <")
					.append(instr)
					.append(">");
					log2(Level.CONFIG, sb.toString());
				}
				node = (GroupNode)mapOfVisitedPath.get(key);
				if ( modifyGroupingTree ) {
					GroupNode rootNode;
					if ( node == null ) {
						node = new GroupNode(parent, string, field, market, value.length() == 0);
						node.addValue(value);
						if ( oldValue != null )
							((GroupNode)oldValue).addChild(node);
						mapOfVisitedPath.put(key, node);
						rootNode = findRootGroup(node);
						if( !listOfDictionaryDialogInstrumentGrouping.contains( rootNode ) && lastIteration ) {
							listOfDictionaryDialogInstrumentGrouping.add( rootNode );
							Collections.sort(listOfDictionaryDialogInstrumentGrouping);
						}
					}
					else
						rootNode = findRootGroup(node);
					if ( !groupsToUpdate.contains(rootNode) && lastIteration ) {
						groupsToUpdate.add(rootNode);
					}

					MarketInstrument oldInstr = findFieldA(market, instr.getProperty("InstrumentID"));
					// The node counter rises only when the stored instrument was absent or not
					// TMC-enabled, so re-adding an existing instrument is not counted twice.
					if ( oldInstr == null || !oldInstr.isTmcEnabled() ) {
						node.incrementCounter();
					}
				}
				else
					if ( node != null ) {
						GroupNode rootNode = findRootGroup(node);
						if ( !groupsToUpdate.contains(rootNode) && lastIteration ) {
							groupsToUpdate.add(rootNode);
						}
						MarketInstrument oldInstr = findFieldA(market, instr.getProperty("InstrumentID"));
						if ( oldInstr != null &&  oldInstr.isTmcEnabled() ) {
							node.decrementCounter();
						}
						// A node whose counter reaches 0 is dropped from mapOfVisitedPath, but it
						// is not detached from its parent node.
						if ( node.getCounter() == 0 ) {
							mapOfVisitedPath.remove(key);
						}
					}
				oldValue = node;
				parent = parent.pathByAddingChild(string);
			}

			Iterator iterator2 = groupsToUpdate.iterator();
			while ( iterator2.hasNext() ) {
				Map valueMap = new HashMap();
				valueMap.put("group", iterator2.next());
				firePropertyChange("addGrouping", valueMap);
			}
			groupsToUpdate.clear();
		}
		return true;
	}

	private GroupNode findRootGroup(GroupNode node) {
		if ( node == null )
			return null;
		while (true) {
			// Walks up the parent links to the topmost node; returns null for a null node.
			if ( node.getParentNode() == null ) {
				return node;
			}
			else
				node = node.getParentNode();
		}
	}

	protected void createArrayStructure(String market) {
		buildArrays(market);
		if ( LogData2.isLoggable( "Service", Level.CONFIG) )
			log2(Level.CONFIG, "create array structure <" +market +">");
	}

	protected void updateInstrumentStructures(MarketInstrument instr, boolean modifyGroupingTree) {
		String market = instr.getProperty("Market");
		Map sortedCols = (Map)mapOfSortedInstrumentList.get(market);
		// Only orderings already built by listValuesA are kept up to date here. Other orderings
		// are filled from the repository the first time they are requested.
		if ( sortedCols != null )
			for (Iterator iterator = sortedCols.values().iterator(); iterator.hasNext();) {
				TreeSet treeSet = (TreeSet) iterator.next();
				if ( modifyGroupingTree )
					treeSet.add(instr);
				else
					treeSet.remove(instr);
			}
		updateTernaryTrees(instr, modifyGroupingTree);
		if ( LogData2.isLoggable( "Service", Level.CONFIG) )
			log2(Level.CONFIG, "update ternary search tree <" +instr +"> <" +modifyGroupingTree +">");
		updateSortedCodes(instr, modifyGroupingTree);
		if ( LogData2.isLoggable( "Service", Level.CONFIG) )
			log2(Level.CONFIG, "update array structure <" +instr +"> <" +modifyGroupingTree +">");
		updateCustomLists(instr, modifyGroupingTree);
		if ( LogData2.isLoggable( "Service", Level.CONFIG) )
			log2(Level.CONFIG, "update instrument list structure <" +instr +"> <" +modifyGroupingTree +">");
	}



	@Override
	public void addModelListener(DataComponent dataComponent) {
		// Registering a data component removes any callback stored under its ID.
		mapOfToolApiCallBackListener.remove(dataComponent.getDataComponentID());
	}

	@Override
	public List getChildrenList(String s) {
		List l = (List)mapOfMarketTool.get(s);
		if ( l == null )
			l = new ArrayList();
		return l;
	}

	@Override
	public boolean checkPair(String s, String s1) {
		List list = (List)mapOfMarketTool.get(s);
		if ( list == null )
			return false;
		// Relies on Market equality to match by name. The type value of 0 is only used to build
		// the probe.
		if ( list.contains( new Market(s1, 0) ) ) {
			return isValid(s1);
		}
		else
			return false;
	}

	@Override
	public boolean matchesAt(int index, String s) {
		return checkPair((String)mapOfAvailableTools.get( String.valueOf(index) ), s);
	}

	@Override
	public Market getFieldInfo(String s) {
		return (Market)mapOfMarket.get(s);
	}

	@Override
	public boolean isReady() {
		// True when no market map exists yet, or when at least one market is registered.
		return mapOfMarket == null || !mapOfMarket.isEmpty();
	}

	@Override
	public MarketInstrument findFieldA(String market, String instrumentID) {
		synchronized (mapOfMarketInstruments) {
			Map instrMap = (Map)mapOfMarketInstruments.get(market);
			if ( instrMap != null )
				return (MarketInstrument)instrMap.get(instrumentID);
			return null;
		}
	}

	@Override
	public int indexOf(String s) {
		synchronized (mapOfMarketInstruments) {
			Map map = (Map)mapOfMarketInstruments.get(s);
			if ( map != null )
				return map.size();
			else
				return 0;
		}
	}

	@Override
	public Iterator iterator2(String s) {
		synchronized (mapOfMarketInstruments) {
			Map map = (Map)mapOfMarketInstruments.get(s);
			if ( map != null )
				return (new ArrayList(map.values())).iterator();
			else
				return (new HashMap()).values().iterator();
		}
	}

	@Override
	public List getAllItems() {
		return Collections.unmodifiableList(listOfDictionaryDialogInstrumentGrouping);
	}

	@Override
	public void select(int firstIndex, int modifiers) {

	}

	@Override
	public void refresh() {

	}

	@Override
	public boolean isValid(String s) {
		synchronized (mapOfMarketInstruments) {
			Map map = (Map)mapOfMarketInstruments.get(s);
			if ( map == null )
				return false;
			else
				return !map.isEmpty();
		}
	}

	@Override
	public List listValuesA(String market, String ordering) {
		Map orderMap = (Map)mapOfSortedInstrumentList.get(market);
		if ( orderMap == null ) {
			orderMap = new HashMap();
			mapOfSortedInstrumentList.put(market, orderMap);
		}
		Comparator comparator = (Comparator)mapOfComparator.get(ordering);
		if ( comparator == null ) {
			comparator = new KeyComparator(this, ordering);
			mapOfComparator.put(ordering, comparator);
		}
		TreeSet treeSet = (TreeSet)orderMap.get(ordering);
		// A sorted set is built once per market and ordering from the current repository, and one
		// comparator is shared per ordering. Callers get a copy of the set as a list.
		if ( treeSet == null ) {
			treeSet = new TreeSet(comparator);
			orderMap.put(ordering, treeSet);
			for ( Iterator iter = iterator2(market); iter.hasNext(); ) {
				MarketInstrument instr = (MarketInstrument) iter.next();
				treeSet.add(instr);
			}
		}
		return new ArrayList(treeSet);
	}

	@Override
	public MatchingTable getComboByName(String s) {
		MatchingTable tree = (MatchingTable)mapOfTernarySearchTreeByVisibleCodes.get(s);
		// The tree of visible codes is created on first request and cached.
		if ( tree == null )
			tree = getOrCreateTree(s, "VisibleCode", mapOfTernarySearchTreeByVisibleCodes);
		return tree;
	}


}
