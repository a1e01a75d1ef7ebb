package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.toolapi.SystemLevelApi;
import it.brilevik.gatemarket.util.ItemDoneAction;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import unnamed.Application;
import unnamed.Constants;
import unnamed.FieldListComparator;
import unnamed.InstrumentFilter2;
import unnamed.LegSource;
import unnamed.MarketService;
import unnamed.PriceInfoRow;
import unnamed.ToolConfig;
import unnamed.ToStringComparator;

/**
 * Holds the loaded instruments of each market, plus named sorted views over them. Views are kept
 * in step as instruments are added or changed, and are shared by reference count.
 */
public class ServiceTool extends ToolInstance implements ToolConfig, MarketService, ActionListener {
    private int startupSeq;
    private Lock startupLock;

    /**
     * Mappa tra marketInfo e gli item caricati
     */
    protected final Map mapOfLoadedInstruments = new HashMap();

    /**
     * Mappa contenente tutte le Strutture ordinate caricate.
     */
    protected Map mapOfSortedList = new HashMap();

    /**
     * Mappa dei riferimenti alla struttura ordinata
     */
    protected Map mapOfSortedListReference = new HashMap(); //Map<SortName, NumReft>

    /**
     * Mappa tra marketInfo e array primary keys
     */
    protected Map mapOfPrimaryKeys = new HashMap();

    /**
     * Mappa tra nome della struttura e struttura
     */
    protected Map mapOfSortedStruct = new HashMap();

    /**
     * Struttura utilizzata per velocizzare la ricerca dell'item dato un marketInfo
     */
    protected Map instrByPrimaryKey = new HashMap(); // Map<MarketInfo, HashMap[]>

    /**
     * Mappa tema mercato e due mappe contenenti mappe fix-nome e nome-fix
     */
    protected Map mapOfFixMapping = new HashMap();

    /**
     * Set di array di mercati da ridimensionare
     */
    protected Set tmpSetOfMarketArrayToResize = new HashSet();

    /**
     * build nr. della gui
     */
    protected String build;

    /**
     * versione della gui
     */
    protected String version;

    /**
     * Mappa tra id dei tool e nome del tool
     */
    private Map mapOfAvailableTools;

    /**
     * Held while the end-of-startup action runs.
     */
    static final Lock lk = new Lock();

    private ItemDoneAction onItemDoneAction;

    public List listOfDictionaryDialogInstrumentGrouping;

    /**
     * Set di mercati lockati
     */
    private Set setOfLockedInstruments;

    private Map toolsProperties = new HashMap();

    private static final ToStringComparator stringComparator = new ToStringComparator();

    /**
     * Virtual and combined markets are built by getVirtualList. Plain markets return the live
     * loaded list, or a new empty list that is not stored, so additions to it are lost.
     */
    @Override
    public List getInstruments(Market market) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [getInstruments] [" + "marketInfo=" + market + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        List list = null;
        if (market.isVirtual() || market.isCombined()) {
            list = getVirtualList(market);
        } else {
            list = (List) mapOfLoadedInstruments.get(market);

            if (list == null) {
                list = new ArrayList();
            }
        }

        return list;
    }

    /**
     * Returns a name for the sorted view of market over fields. Fields with no comparator of their
     * own are compared with stringComparator. The caller's map is copied into fieldToComparator2
     * and never changed. Equal market, fields, comparators and filter give the same name, so the
     * existing list is reused rather than sorted again.
     */
    @Override
    public synchronized String sortInstruments(Market market, List fields, Map fieldToComparator, InstrumentFilter2 customFilter) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            StringBuffer sb = new StringBuffer();
            sb.append("marketInfo= ").append(market).append(", fields=");
            for (Iterator i = fields.iterator(); i.hasNext(); ) {
                String str = (String) i.next();
                sb.append(str).append(";");
            }
            if (fieldToComparator != null)
                sb.append(", using custom comparator");
            if (customFilter != null)
                sb.append(", using custom filter");
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [sortInstruments] [" + sb.toString() + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }

        Map fieldToComparator2 = new HashMap();
        if (fieldToComparator != null) {
            fieldToComparator2.putAll(fieldToComparator);
        }
        for (Iterator it = fields.iterator(); it.hasNext(); ) {
            String field = (String) it.next();
            if (!fieldToComparator2.containsKey(field)) {
                fieldToComparator2.put(field, stringComparator);
            }
        }

        FieldListComparator comparator = new FieldListComparator(fields, fieldToComparator2);

        String clientId = buildMarketKey(market, fields, fieldToComparator2, customFilter);

        //2) check if sorted array list for this clientId exists
        if (mapOfSortedList.containsKey(clientId)) {
            if (AppLogger.isLoggable("Service", Level.INFO))
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [sortInstruments] [...] sort with name " + clientId + " already defined\n");

            return clientId;
        } else {
            //5) create sorted array list for this id
            if (AppLogger.isLoggable("Service", Level.INFO))
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [sortInstruments] [...] creating sorted structure with name " + clientId + "\n");
            // The sorted list is a copy, filled while the source list's monitor is held. The live
            // market list is therefore never reordered.
            List tmpListInstruments = getInstruments(market);
            lockInstruments(market);
            try {
                List listInstruments = null;

                synchronized (tmpListInstruments) {
                    if (customFilter == null) {
                        listInstruments = Collections.synchronizedList(new ArrayList(tmpListInstruments));
                    } else {
                        //2.2) For each instrument, check with customFilter that must be included in the resulting sorted array
                        listInstruments = Collections.synchronizedList(new ArrayList());
                        listInstruments = filterInstruments(tmpListInstruments, listInstruments, customFilter);
                    }
                }

                //2.3) Order instruments
                synchronized (listInstruments) {
                    Collections.sort(listInstruments, comparator);
                }

                if (clientId == null) {
                    fieldToComparator2.clear();
                } else {
                    mapOfSortedList.put(clientId, listInstruments);
                    mapOfSortedStruct.put(clientId, new SortedStructure(this, fields, market,
                                                                        comparator, customFilter, fieldToComparator2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        unlockInstruments(market);
        return clientId;
    }

    /**
     * The first get on an existing sort stores 0 and each later get adds 1, so the stored value is
     * holders minus one. An unknown name returns a new empty list that is neither counted nor
     * stored.
     */
    @Override
    public synchronized List getSortedInstrumentsReference(String sortName) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [getSortedInstrumentsReference] [" + "sortName=" + sortName + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        List list = (List) mapOfSortedList.get(sortName);

        if (list != null) {
            int count = 0;
            Integer currentRefs = (Integer) mapOfSortedListReference.get(sortName);
            if (currentRefs != null) {
                count = currentRefs.intValue() + 1;
            }
            mapOfSortedListReference.put(sortName, count);
        }

        if (list == null) {
            list = new ArrayList();
        }

        return list;
    }

    /**
     * Undoes one getSortedInstrumentsReference call. The count only goes below zero when no holder
     * is left. Then the list is cleared and its SortedStructure destroyed, so any caller still
     * holding the list sees it empty. Example: two gets store 0 then 1; releases bring it to 0,
     * then -1, which removes the structure. A name never counted is ignored.
     */
    @Override
    public synchronized void releaseSortedInstrumentsReference(String sortName) {
        Integer currentRefs = (Integer) mapOfSortedListReference.get(sortName);
        if (currentRefs == null)
            return;
        int newCount = currentRefs.intValue() - 1;
        if (newCount >= 0) {
            mapOfSortedListReference.put(sortName, newCount);
        } else {
            mapOfSortedListReference.remove(sortName);
            List list = (List) mapOfSortedList.remove(sortName);
            list.clear();
            list = null;
            SortedStructure struct = (SortedStructure) mapOfSortedStruct.remove(sortName);
            struct.destroy();
            struct = null;
        }
    }

    /**
     * new Exception() is passed in at FINEST level only to print the current call stack. Closing a
     * StringWriter can declare IOException, which is ignored here.
     */
    public String stackTraceToString(Throwable t) {
        StringWriter sw = null;
        PrintWriter pw = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            return sw.toString(); // stack trace as a string
        } finally {
            try {
                if (pw != null) {
                    pw.close();
                }
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Aggiunge a target gli instrument di source accettati dal filtro.
     */
    private List filterInstruments(List source, List target, InstrumentFilter2 filter) {
        // Iteration over a Collections.synchronizedList must hold the list's monitor, or a
        // concurrent add can break the iterator. An exception thrown by the filter drops just that
        // instrument.
        synchronized (source) {
            for (Iterator updateInstruments = source.iterator(); updateInstruments.hasNext(); ) {
                Instrument tempInstr = (Instrument) updateInstruments.next();
                try {
                    if (filter.accepts(tempInstr)) {
                        target.add(tempInstr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return target;
    }

    /**
     * Restituisce i nomi delle strutture ordinate filtrate, sul mercato dato, il cui filtro accetta l'instrument.
     */
    private List findSortNamesFor(Market market, Instrument instr) {
        List sortNames = new LinkedList();

        for (Iterator it = mapOfSortedList.keySet().iterator(); it.hasNext(); ) {
            Object tmpSortName = it.next();
            SortedStructure sortStruct = (SortedStructure) mapOfSortedStruct.get(tmpSortName);

            if (sortStruct == null)
                continue;

            if (sortStruct.filter != null && sortStruct.marketInfo.getComponentMarkets().contains(market)) {
                try {
                    if (sortStruct.filter.accepts(instr)) {
                        sortNames.add(tmpSortName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return sortNames;
    }

    /**
     * Keeps every sorted list of the instrument's market in step with it. Grouped and virtual
     * views match on their component markets, all others on market equality. An exception skips
     * only the sort name being processed.
     */
    private void updateSortedStructure(InstrumentUpdate instrStruct) {
        //loggo l'operazione
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [updateSortedStructure] [instrStruct=" + instrStruct + "] Updating Sorted Structure for instr " +
                             instrStruct.instr.getProperty("InstrumentFieldKey") + " operation type is " +
                             ((instrStruct.changeType == 1) ? "INSTR_CHANGED" : "INSTR_ADDED") + "\n");
        }

        //ricostruisco la struttura per tutti gli ordinamenti richiesti
        for (Iterator it = mapOfSortedList.keySet().iterator(); it.hasNext(); ) {
            try {
                Object tmpSortName = it.next();
                SortedStructure sortStruct = (SortedStructure) mapOfSortedStruct.get(tmpSortName);

                if (sortStruct == null)

                    continue;

                if (sortStruct.marketInfo.isGrouped() || sortStruct.marketInfo.isVirtual()) {
                    if (!sortStruct.marketInfo.getComponentMarkets().contains(instrStruct.instr.getMarket()))
                        continue;
                } else {
                    if (!sortStruct.marketInfo.equals(instrStruct.instr.getMarket()))
                        continue;
                }

                //Caso in cui l'instr sia stato modificato, potrebbe dover essere filtrato da uno dei filtri
                //applicati a una busta, o includerlo in base al filtro in caso di vecchia inclusione
                if (instrStruct.changeType == 1) {
                    //cerco se prima era inclusa
                    boolean wasIncluded = false;
                    boolean includes = false;

                    wasIncluded = instrStruct.includedSortNames.contains(tmpSortName);
                    if (sortStruct.filter == null) {
                        includes = true; //non avendo filtri, includera' sempre
                    } else {
                        includes = sortStruct.filter.accepts(instrStruct.instr);
                    }

                    if (AppLogger.isLoggable("Service", Level.FINE)) {
                        log2(Level.FINE, "T[" + Thread.currentThread() + "] [updateSortedStructure] [instrStruct=" + instrStruct + "] Updating Sorted Structure with name " + tmpSortName + ". instr wasIncluded=" + wasIncluded + " includes=" + includes + "\n");
                    }
                    if (wasIncluded != includes) {

                        List tmpList = (List) mapOfSortedList.get(tmpSortName);
                        if (wasIncluded) { //lo rimuovo
                            ((List) mapOfSortedList.get(tmpSortName)).remove(instrStruct.instr);
                        } else { //lo inserisco
                            // Position comes from the structure's own comparator over the whole
                            // list, from 0 to size.
                            int indexToAdd = findInsertionIndex(instrStruct.instr, tmpList, 0, tmpList.size(), sortStruct.comparator);
                            tmpList.add(indexToAdd, instrStruct.instr);
                        }
                    }
                } else { // Caso in cui l'instr sia stato aggiunto
                    //Lo escludo se il filtro non lo accetta, altrimenti lo includo
                    if (sortStruct.filter != null && !sortStruct.filter.accepts(instrStruct.instr)) {
                        if (AppLogger.isLoggable("Service", Level.FINE)) {
                            log2(Level.FINE, "T[" + Thread.currentThread() + "] [updateSortedStructure] [instrStruct=" + instrStruct + "] Instr is filtered\n");
                        }
                        continue;
                    }
                    if (AppLogger.isLoggable("Service", Level.FINE)) {
                        log2(Level.FINE, "T[" + Thread.currentThread() + "] [updateSortedStructure] [instrStruct=" + instrStruct + "] Instr is included\n");
                    }

                    //Lo posiziono nel giusto punto
                    List tmpList = (List) mapOfSortedList.get(tmpSortName);
                    int indexToAdd = findInsertionIndex(instrStruct.instr, tmpList, 0, tmpList.size(), sortStruct.comparator);
                    tmpList.add(indexToAdd, instrStruct.instr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public List getDictionaryDialogInstrumentGrouping() {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [getListOfDictionaryDialogInstrumentGrouping] " + "[]" + "\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        return Collections.unmodifiableList(listOfDictionaryDialogInstrumentGrouping);
    }

    /**
     * Keyed by marketId, not by the Market itself. Index 0 maps field name to fix, and index 1 the
     * reverse. Returns null when the market has no mapping, or the name isn't in it.
     */
    @Override
    public String convertFieldNameToFix(Market market, String fieldName) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [convertFieldNameToFix] [" + "marketInfo=" + Market.describe(market) + ", fieldName=" + fieldName + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        HashMap[] maps = (HashMap[]) mapOfFixMapping.get(market.marketId);
        if (maps == null)
            return null;
        else
            return (String) maps[0].get(fieldName);
    }

    @Override
    public String convertFieldFixToName(Market market, String fieldFix) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [convertFieldFixToName] [" + "marketInfo=" + Market.describe(market) + ", fieldFix=" + fieldFix + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        HashMap[] maps = (HashMap[]) mapOfFixMapping.get(market.marketId);
        if (maps == null)
            return null;
        else
            return (String) maps[1].get(fieldFix);
    }

    @Override
    public String getMemberName() {
        return super.getMemberName();
    }

    @Override
    public String getUserName() {
        return super.getUserName();
    }

    @Override
    public ToolIdentifier getToolUnit() {
        return super.getToolUnit();
    }

    @Override
    public SystemLevelApi getToolApi() {
        return super.getToolApi();
    }

    /**
     * The per-tool map is created on first use. propertyID is boxed to an Integer key, so
     * getToolProperty must use the same int.
     */
    @Override
    public void setToolProperty(String toolName, int propertyID, Object event) {
        Map properties = (Map) toolsProperties.get(toolName);

        if (properties == null) {
            properties = new HashMap();
            toolsProperties.put(toolName, properties);
        }

        properties.put(propertyID, event);
    }

    /**
     * Order kept: start the trade manager, then load pending markets, then ask the server for the
     * user's preference pages.
     */
    @Override
    public void requestUserSettings() {
        /* start manager dictionarys */
        Application.tradeManager.startupExecuted();

        /* let the pending markets quoten be loaded... */
        processPendingMarketInfos();

        /* Richiedo i preference page al server */
        ToolIdentifier currentToolId = getToolUnit().getUnit();
        // Example: for user "u" this yields "user=u;toolName=login;wndID=*;Environment=1;".
        String args = "user=" + getUserName() + ";" + "toolName=" + "login" + ";" + "wndID=" + "*" + ";" + "Environment=" + "1" + ";";
        PriceInfoRow msg = new PriceInfoRow(currentToolId, new String[]{"Inquire.UserSetting.Frame", args});
        sendMessageToServer(msg);
    }

    @Override
    public Object getToolProperty(String toolName, int propertyID) {
        Map properties = (Map) toolsProperties.get(toolName);
        return properties.get(propertyID);
    }

    /**
     * False both for a market never loaded and for one loaded with no instruments.
     */
    @Override
    public boolean areInstrumentsAvailable(Market market) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [areInstrumentsAvailable] [" + "marketInfo=" + market + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }

        List list = (List) mapOfLoadedInstruments.get(market);
        return (list != null && !list.isEmpty());
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getBuild() {
        return build;
    }

    /**
     * Returns <code>true</code> if a tool with the given
     * id is available.
     *
     * @param toolId the tool id
     */
    @Override
    public boolean isToolAvailable(int toolId) {
        return mapOfAvailableTools.containsKey(toolId);
    }

    @Override
    public String getToolNameById(int toolId) {
        return (String) mapOfAvailableTools.get(toolId);
    }

    /**
     * Returns true and records the tool as available when it has no markets or a reserved name.
     * Otherwise it is true if any market has a type other than 1 or already has instruments. In
     * that case mapOfAvailableTools is left as it is. It returns false, and removes the tool, only
     * when every market is type 1 with nothing loaded. A null toolName returns false and changes
     * nothing.
     */
    @Override
    public boolean canLoadTool(int toolId, String toolName) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [canLoadTool] [" + "toolId=" + toolId + ", toolName=" + toolName + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST))
                log2(Level.FINEST, stackTraceToString(new Exception()));
        }
        boolean close2 = false;

        if (toolName != null) {
            List list = getMarkets(toolId);
            close2 = (list == null) || list.isEmpty() || Constants.isReservedName(toolName);

            if (!close2) {
                for (Iterator it = list.iterator(); !close2 && it.hasNext(); ) {
                    Market market = (Market) it.next();
                    close2 = market.type != 1 || areInstrumentsAvailable(market);
                }
                if (!close2) {
                    mapOfAvailableTools.remove(toolId);
                }
            } else {
                mapOfAvailableTools.put(toolId, toolName);
            }
        }

        return close2;
    }

    /**
     * The action runs when this call brings the startup counter to zero. Calls that leave it above
     * zero do nothing. The action runs while holding lk.
     */
    public void notifyStartupDone() {
        decreaseStartupSeq();
        if (startupSeq == 0) {
            synchronized (lk) {
                if (onItemDoneAction != null)
                    onItemDoneAction.run();
            }
        }
    }

    protected void onStartupEnd() {
    }

    /**
     * Both steps do nothing if their structure already exists. mapOfPrimaryKeys must hold an entry
     * for market.marketId, with one HashMap made per entry. For example, 3 LegSource entries give
     * 3 lookup maps. New lists start at capacity 0 and are put in tmpSetOfMarketArrayToResize.
     */
    private void createArrays(Market market) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [createArrays] [" + "marketInfo=" + market + "]\n");
        }
        if (!mapOfLoadedInstruments.containsKey(market)) {
            mapOfLoadedInstruments.put(market, Collections.synchronizedList(new ArrayList(0)));
            tmpSetOfMarketArrayToResize.add(market);

            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [createArrays] [" + "marketInfo=" + market + "] Created List in mapOfLoadedInstruments\n");
            }
        }

        HashMap[] struct = (HashMap[]) instrByPrimaryKey.get(market);
        if (struct == null) {
            int len = ((LegSource[]) mapOfPrimaryKeys.get(market.marketId)).length;
            struct = new HashMap[len];

            for (int i = 0; i < len; i++) {
                struct[i] = new HashMap();
            }
            instrByPrimaryKey.put(market, struct);

            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [createArrays] [" + "marketInfo=" + market + "] Created structs for instrByPrimaryKey\n");
            }
        }
    }

    /**
     * Each increase must be matched by a notifyStartupDone call before the end-of-startup action
     * runs.
     */
    public void increaseStartupSeqBy(int n) {
        synchronized (startupLock) {
            startupSeq += n;
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [startupSeqUp] [" + "n=" + n + "]\n");
                if (AppLogger.isLoggable("Service", Level.FINEST))
                    log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
    }

    public void increaseStartupSeq() {
        synchronized (startupLock) {
            startupSeq += 1;
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [startupSeqUp]" + "\n");
                if (AppLogger.isLoggable("Service", Level.FINEST))
                    log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
    }

    public void decreaseStartupSeq() {
        synchronized (startupLock) {
            startupSeq -= 1;
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [startupSeqDown]" + "\n");
                if (AppLogger.isLoggable("Service", Level.FINEST))
                    log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
    }

    /**
     * Takes every component market at once or none of them, so two callers with overlapping
     * markets never hold part of each other's set. Callers wait on the set's monitor and re-check
     * everything after each wake-up. An interrupt is printed and waiting goes on, so this returns
     * only once all components are free.
     */
    @Override
    public void lockInstruments(Market market) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [Lock] [marketInfo=" + market + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        boolean locked = false;

        while (!locked) {
            synchronized (setOfLockedInstruments) {
                locked = true;

                for (Iterator it = market.getComponentMarkets().iterator(); it.hasNext(); ) {
                    Market marketInfo = (Market) it.next();

                    if (setOfLockedInstruments.contains(marketInfo)) {
                        if (AppLogger.isLoggable("Service", Level.INFO)) {
                            log2(Level.INFO, "T[" + Thread.currentThread() + "] [Lock] [marketInfo=" + market + "] MarketInfo " + marketInfo + " is already locked!\n");
                        }
                        locked = false;

                        break;
                    }
                }

                if (locked) {
                    //Aggiungo tutto
                    for (Iterator it = market.getComponentMarkets().iterator(); it.hasNext(); ) {
                        Market marketInfo = (Market) it.next();
                        setOfLockedInstruments.add(marketInfo);
                    }

                    if (AppLogger.isLoggable("Service", Level.INFO)) {
                        log2(Level.INFO, "T[" + Thread.currentThread() + "] [Lock] [marketInfo=" + market + "] Locked" + "\n");
                    }
                } else {
                    try {
                        if (AppLogger.isLoggable("Service", Level.INFO)) {
                            log2(Level.INFO, "T[" + Thread.currentThread() + "] [Lock] [marketInfo=" + market + "] Wait\n");
                        }
                        setOfLockedInstruments.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void unlockInstruments(Market market) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "] [Unlock] [marketInfo=" + market + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        // notifyAll rather than notify, because each waiter is waiting for its own subset of
        // markets, and only a full re-check can tell which of them can now go on.
        synchronized (setOfLockedInstruments) {
            for (Iterator it = market.getComponentMarkets().iterator(); it.hasNext(); ) {
                Market marketInfo = (Market) it.next();
                setOfLockedInstruments.remove(marketInfo);
            }

            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "] [Unlock] [marketInfo=" + market + "] Unlocked and notifiying it to all waiting thread" + "\n");
            }

            setOfLockedInstruments.notifyAll();
        }
    }

}
