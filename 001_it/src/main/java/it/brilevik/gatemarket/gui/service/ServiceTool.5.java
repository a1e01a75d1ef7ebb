package it.brilevik.gatemarket.gui.service;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dictionary.GroupingNode;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.logging.Level;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.FieldValue;
import unnamed.InstrumentFilter2;
import unnamed.LegSource;
import unnamed.ListArrayHolder;
import unnamed.MarketService;
import unnamed.ToolConfig;

public class ServiceTool extends ToolInstance implements ToolConfig, MarketService, ActionListener {

    /** Mercati associati a ciascun tool */
    protected Map /* Map<Integer, List<Market> > */mapOfMarketTool; // Map<tool, marketInfoList>

    /** Strumenti per nome mercato e chiave strumento */
    protected final Map mapOfMarketInstruments = new HashMap/* Map<String, Map<String, Instrument> > */();//Map<marketKey, Map<instrKey, Instrument> >


    /**
     * Lista degli strumenti caricati per market
     */
    protected final Map mapOfLoadedInstruments = new HashMap(/*Map<Market, List<Instrument>*/);


    /**
     * Liste virtuali dei market composti: uniscono le liste degli strumenti dei sotto-market.
     * Vengono create e messe in cache da getVirtualList.
     */
    protected Map /*Map<Market,ListArrayHolder>*/ mapOfVirtualLists = new HashMap();


    /**
     * Per ogni nome di market, le definizioni (LegSource) dei campi che formano le chiavi primarie degli strumenti.
     */
    protected Map /*Map<String, LegSource[]>*/ mapOfPrimaryKeys = new HashMap();


    /** Chiave market/submarket -> Market */
    protected Map /*Map<String, Market>*/ mapOfMarket;


    /**
     * Nome del market -> Supermarket che raggruppa i suoi market
     */
    protected Map /*Map<String, Market> */ mapOfSuperMarket;

    /**
     * For each market, an array of maps indexed by the leg count of a LegSource. Each map links a
     * primary key to its instrument.
     */
    protected Map /*Map<Market, HashMap<String, Instrument>[]>*/ instrByPrimaryKey = new HashMap();


    /**
     * Root grouping nodes shown in the dictionary dialog, kept sorted as roots are added.
     */
    public List listOfDictionaryDialogInstrumentGrouping;

    // Serve per evitare che ci siano delle duplicazioni di nodi di raggruppamento in giro.
    public Map mapOfVisitedPath;

    private Map mapOfToolApiCallBackListener;

    /**
     * Market name to its sorted set of sub-markets. getSubmarkets returns null for an unknown
     * name.
     */
    public Map marketInfoSubmarkets;




    /**
     * Aggiorna i nodi di raggruppamento dello strumento e notifica i gruppi radice interessati.
     *
     * @param instr
     * @param active
     * @param Vielles - lista dei campi di raggruppamento
     */
    private void logAndCollectGroupings(Instrument instr, boolean active, List Vielles) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            StringBuffer sb = new StringBuffer();
            sb.append("instr=").append(instr).append(", active=").append(active).append(
                    ", ").append("groupingList=(");
            if (Vielles != null) {
                for (Iterator i = Vielles.iterator(); i.hasNext();) {
                    sb.append((String) i.next()).append(",");
                }
            } else {
                sb.append("null").append(")");
            }
            log2(Level.FINE, "T[" + Thread.currentThread() + "] [groups] ["
                    + sb.toString() + ")]\n");
        }
        if (Vielles != null) {
            String kMarketName = instr.getProperty("Market");
            TreePath tPath = new TreePath(kMarketName);
            GroupingNode parentNode = null, currentNode = null;
            String keyValue = null, value = null, label = null, regKey = null;
            boolean isLeaf = false;
            Iterator it = Vielles.iterator();
            boolean isLastIteration = !it.hasNext();
            List groupsToAdd = new ArrayList();
            while (isLastIteration == false) {
                keyValue = (String) it.next();
                // si ferma all'ultimo campo o al primo campo che lo strumento non ha
                isLastIteration = !(it.hasNext() && instr.containsKey(keyValue));
                isLeaf = isLastIteration;
                value = instr.getProperty(keyValue);
                // An empty value is shown as "<>", and the node is flagged as empty, so
                // instruments without that value still share one node.
                label = value.length() > 0 ? value : "<>";
                // The registry key joins the path so far and the label. For example, path [MKT]
                // with label EUR gives "[MKT].EUR". Equal values under different parents therefore
                // get distinct nodes.
                regKey = new StringBuffer().append(tPath.toString()).append('.').append(label).toString();
                // mapOfVisitedPath returns the node already made for this path, so instruments
                // sharing a path increment one node instead of creating duplicates.
                currentNode = (GroupingNode) mapOfVisitedPath.get(regKey);
                if (active) {
                    GroupingNode nodeParent;
                    if (currentNode == null) {
                        currentNode = new GroupingNode(tPath, label, keyValue,
                                kMarketName, value.length() == 0);
                        currentNode.setRawValue(value);

                        if (parentNode != null) {
                            parentNode.addChild(currentNode);
                        }
                        mapOfVisitedPath.put(regKey, currentNode);
                        nodeParent = findRootNode(currentNode);
                        // A root enters the dialog grouping list only once the leaf is reached.
                        // The list is re-sorted after each add, which requires its elements to be
                        // mutually comparable.
                        if (!listOfDictionaryDialogInstrumentGrouping.contains(nodeParent) && isLeaf) {
                            listOfDictionaryDialogInstrumentGrouping.add(nodeParent);
                            Collections.sort(listOfDictionaryDialogInstrumentGrouping);
                        }
                    } else {
                        nodeParent = findRootNode(currentNode);
                    }
                    // Roots are gathered without duplicates, and each is fired once as
                    // "addGrouping" after the walk. This happens on deactivation too.
                    if (!groupsToAdd.contains(nodeParent) && isLeaf) {
                        groupsToAdd.add(nodeParent);
                    }
                    // The count changes only for an instrument registered under its market and key
                    // in mapOfMarketInstruments. Here that means one that is unrestricted or
                    // allowed.
                    Instrument current = getInstrument(kMarketName, getInstrumentFieldKey(instr));
                    if (current != null && (!current.isRestricted() || current.isAllowed())) {
                        currentNode.incrementCount();
                    }


                } else {
                    if (currentNode != null) {
                        GroupingNode nodeParent = findRootNode(currentNode);
                        if (!groupsToAdd.contains(nodeParent) && isLeaf) {
                            groupsToAdd.add(nodeParent);
                        }
                        Instrument current = getInstrument(kMarketName, getInstrumentFieldKey(instr));
                        // On deactivation the count is decremented only when the stored instrument
                        // is allowed.
                        if (current != null && current.isAllowed()) {
                            currentNode.decrementCount();
                        }
                        // A node whose count reaches zero leaves the registry. A later activation
                        // on the same path then builds a new node.
                        if (currentNode.getCount() == 0) {
                            mapOfVisitedPath.remove(regKey);
                        }
                    }
                }
                // Each level becomes the parent of the next. The path grows by the label, so
                // deeper keys carry all their ancestors.
                parentNode = currentNode;
                tPath = tPath.pathByAddingChild(label);
            }
            for (Iterator i = groupsToAdd.iterator(); i.hasNext();) {
                Map mapToFutureListener2 = new HashMap();
                mapToFutureListener2.put("group", i.next());
                firePropertyChange("addGrouping", mapToFutureListener2);
            }
            groupsToAdd.clear();
        }


    }

    /**
     * @param currentNode
     * @return il nodo radice di currentNode, null se currentNode e' null
     */
    private GroupingNode findRootNode(GroupingNode currentNode) {
        if (currentNode == null) {
            return null;
        }
        GroupingNode nodeParent;
        // This climbs parent links until a node has no parent.
        for (nodeParent = currentNode; nodeParent.getParentNode() != null; nodeParent = nodeParent.getParentNode()) {
        }
        return nodeParent;
    }

    protected String getInstrumentFieldKey(Instrument instr) {
        return instr.getProperty("InstrumentFieldKey");
    }

    /**
     * Crea una pk in base alle definizioni della tipologia degli strumenti
     * @param instr - Instrument dal quale estrarre la chiave primaria
     * @param legSource - LegSource
     * @return String primaryKey, null se nessun campo e' valorizzato
     */
    protected String buildPrimaryKey(Instrument instr, LegSource legSource) {
        StringBuffer sb = new StringBuffer();
        List leg = legSource.getLegs();
        for (Iterator fieldToCheck = leg.iterator(); fieldToCheck.hasNext();) {
            String fieldName = (String) fieldToCheck.next();
            String obj = (String) instr.getProperty(fieldName);
            if (obj != null 
                    && obj.length() > 0) {
                // Each non-empty leg value is followed by '\7'. Missing or empty fields are
                // skipped. For example, legs [A,B] with A="X" and B="" give "X\7".
                sb.append(obj).append('\7');
            }
        }
        // The key is interned so that equal keys share one instance. It is null when no leg field
        // has a value.
        return sb.length() == 0 ? null : sb.toString().intern();
    }

    /**
     * Crea una pk in base alle definizioni della tipologia degli strumenti
     * @param kMap
     * @param legSource
     * @return String primaryKey
     */
    protected String buildPrimaryKeyFromMap(Map kMap, LegSource legSource) {
        StringBuffer sb = new StringBuffer();
        List leg = legSource.getLegs();
        for (Iterator fieldToCheck = leg.iterator(); fieldToCheck.hasNext();) {
            String fieldName = (String) fieldToCheck.next();
            String value = (String) kMap.get(fieldName);
            // Unlike buildPrimaryKey, every leg is appended. An absent value is written as the
            // text "null", so legs [A,B] over {A=X} give "X\7null\7". The result is never null.
            sb.append(value).append('\7');
        }
        return sb.toString();
    }

    /**
     *
     * @param marketInfo
     * @param properties
     * @param instrumentKey
     * @param filter
     * @return String - una STRINGA con una chiave che identifica il mercato
     */
    protected String buildMarketKey(Market marketInfo, List properties, Map instrumentKey, InstrumentFilter2 filter) {
        StringBuffer sb = new StringBuffer();
        sb.append(Market.toKey(marketInfo)).append('\7');
        // Sorting reorders the caller's list in place. The key therefore does not depend on the
        // order in which properties were passed.
        Collections.sort(properties);
        if (instrumentKey != null) {
            for (Iterator prop = properties.iterator(); prop.hasNext();) {
                String propName = (String) prop.next();
                // Every listed property must have a FieldValue in instrumentKey, or getValue
                // fails.
                FieldValue instrumentFieldValue = (FieldValue) instrumentKey.get(propName);
                Object val = instrumentFieldValue.getValue();
                sb.append(propName).append(
                        Constants.FIELD_VALUE_SEPARATOR).append(val).append(Constants.FIELD_SEPARATOR);
            }
        }
        // A null filter adds an empty suffix. Keys differ only by filter value after the final
        // '\7'.
        sb.append('\7').append(filter == null ? "" : filter.getValue());
        return sb.toString().intern();
    }

    /**
     * Registra lo strumento nelle strutture delle chiavi primarie del suo market.
     *
     * @param instr
     * @param marketInfo
     */
    protected void addInstrToPrimaryKeys(Instrument instr, Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log2(Level.FINE, "T[" + Thread.currentThread() + "] "
                    + "[addInstrToPrimaryKeysStructures] [instr=" + instr
                    + ", marketInfo=" + marketInfo + "]\n");
        }
        LegSource[] legsSource = (LegSource[]) mapOfPrimaryKeys.get(marketInfo.marketName);
        if (legsSource != null) {
            HashMap[] instrByPrimaryKeys = (HashMap[]) instrByPrimaryKey.get(marketInfo);
            try {
                for (int i = 0; i < legsSource.length; i++) {
                    LegSource keySource = legsSource[i];
                    if (keySource == null) {
                        continue;
                    }
                    // The map slot is chosen by the key source's leg count. A null slot means that
                    // key size is not indexed for this market.
                    Map primaryKeys = instrByPrimaryKeys[keySource.getLegCount()];
                    if (primaryKeys == null) {
                        continue;
                    }
                    String primaryKey = buildPrimaryKey(instr, keySource);
                    if (primaryKey != null) {
                        // A later instrument with the same key replaces the earlier one.
                        primaryKeys.put(primaryKey, instr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is a binary search over sIndex..eIndex of a list sorted by comparator. An element equal
     * to instr moves the search right, so instr lands after its equals.
     */
    protected int findInsertionIndex(Instrument instr, List avaliableStructures, int sIndex, int eIndex, Comparator comparator) {
        boolean exit = false;
        int currentIndex = sIndex + (eIndex - sIndex) / 2;
        Instrument currentInstr = null;
        while (!exit) {
            // An empty range returns the starting midpoint without comparing.
            if (eIndex < sIndex) {
                return currentIndex;
            } else if (sIndex == eIndex) {
                exit = true;
            } else {
                int compResult = comparator.compare(instr,
                        (Instrument) avaliableStructures.get(currentIndex));
                if (compResult <= -1) {
                    eIndex = currentIndex;
                } else {
                    sIndex = currentIndex + 1;
                }
                currentIndex = sIndex + (eIndex - sIndex) / 2;
            }
        }
        // When sIndex is past the end of the list, get throws and the last midpoint is returned.
        try {
            currentInstr = (Instrument) avaliableStructures.get(sIndex);
        } catch (IndexOutOfBoundsException e) {
            return currentIndex;
        }
        int ritIndex = (comparator.compare(instr, currentInstr) <= -1) ? sIndex
                : eIndex;
        return ritIndex;
    }

    protected void updatePrimaryKeys(InstrumentUpdate instrStruct) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO,
                    "T["
                            + Thread.currentThread()
                            + "] "
                            + "[updatePrimaryKeysStructure]"
                            + " [instrStruct=" + instrStruct + "] "
                            + "Updating Primary Key Structure for instr "
                            + instrStruct.instr.getProperty("InstrumentFieldKey")
                            + " operation type is "
                            + ((instrStruct.operationType == 1) ? "INSTR_CHANGED"
                            : "INSTR_ADDED") + "\n");
        }

        // Operation type 1 (logged as INSTR_CHANGED) leaves the key maps untouched. Only other
        // types register keys.
        if (instrStruct.operationType == 1) {
            return;
        }
        Instrument instr = instrStruct.instr;
        // The market is looked up by Market and SubMarketEx. getMarketInfo falls back to the
        // market alone.
        Market marketInfo = getMarketInfo(instr.getProperty("Market"), instr.getProperty("SubMarketEx"));
        HashMap[] instrPKs = (HashMap[]) instrByPrimaryKey.get(marketInfo);
        if (instrPKs != null) {
            LegSource[] primaryKeySource = (LegSource[]) mapOfPrimaryKeys.get(marketInfo.marketName);
            for (int i = 0; i < primaryKeySource.length; i++) {
                LegSource keySource = primaryKeySource[i];
                if (keySource == null) {
                    continue;
                }
                HashMap instrPKStorage = instrPKs[keySource.getLegCount()];
                String primaryKey = buildPrimaryKey(instr, keySource);
                if (primaryKey != null) {
                    instrPKStorage.put(primaryKey, instr);
                }
            }
        } else {
            if (AppLogger.isLoggable("Service", Level.WARNING)) {
                log2(Level.WARNING,
                        "T[" + Thread.currentThread() + "] "
                                + "[updatePrimaryKeysStructure]"
                                + " [instrStruct=" + instrStruct + "]"
                                + " instrByPrimaryKey.get(" + marketInfo
                                + ") returned null" + "\n");
            }
        }
    }

    @Override
    public void removeDataComponent(DataComponent dataComponent) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [removeDataComponent] [dataComponent=" + dataComponent
                    + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        // The callback listener is keyed by the data component's id.
        mapOfToolApiCallBackListener.remove(dataComponent.getDataComponentID());
    }

    @Override
    public List getMarkets(int toolType) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getMarkets] [toolId=" + toolType + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        List marketsByTool = getMarketsByTool(toolType);
        if (marketsByTool != null) {
            // The stored list itself is sorted in place and returned, so the caller holds the
            // cached list. Null when the tool has no markets.
            Collections.sort(marketsByTool, new GroupTableModel(this));
        }
        return marketsByTool;
    }

    private List getMarketsByTool(int toolType) {
        // The int tool is boxed to an Integer key.
        return (List) mapOfMarketTool.get(toolType);
    }

    /**
     * @return tutti i market associati ai tool; per il tool 4170 solo quelli supportati
     */
    private Set collectAllMarkets() {
        Iterator it = mapOfMarketTool.entrySet().iterator();
        Set ret = new HashSet();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Integer tool = (Integer) entry.getKey();
            List markets = (List) entry.getValue();
            // For tool 4170 only markets accepted by GuiConstants.isSupportedMarket are kept. The
            // set merges markets shared by several tools.
            boolean isNewOrder = 4170 == tool.intValue();
            if (!isNewOrder) {
                ret.addAll(markets);
            } else {
                Iterator iterator2 = markets.iterator();
                while (iterator2.hasNext()) {
                    Market marketInfo = (Market) iterator2.next();
                    if (GuiConstants.isSupportedMarket(marketInfo.marketName)) {
                        ret.add(marketInfo);
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public boolean isMarketAvailable(int toolType, Market associatedMarket, boolean strict) {
        // Every tool except 4170 goes to checkMarketAvailable, which applies the same test.
        if (4170 != toolType) {
            return checkMarketAvailable(toolType, associatedMarket, strict);
        }
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [isMarketAvailable] [toolId=" + toolType
                    + ", marketInfo=" + associatedMarket + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        List marketAssociatedToTool = (List) mapOfMarketTool.get(toolType);
        // With strict, the market must also have instruments available.
        return marketAssociatedToTool != null
                && (marketAssociatedToTool.contains(associatedMarket))
                && (strict == false || areInstrumentsAvailable(associatedMarket));
    }

    @Override
    public boolean isMarketAvailable(int tool, Market associatedMarket) {
        // The two-argument form is always strict.
        return isMarketAvailable(tool, associatedMarket, true);
    }

    private boolean checkMarketAvailable(int tool, Market associatedMarket, boolean strict) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [isMarketAvailable] [toolId=" + tool
                    + ", marketInfo=" + associatedMarket + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        List marketAssociatedToTool = (List) mapOfMarketTool.get(tool);
        return marketAssociatedToTool != null
                && (marketAssociatedToTool.contains(associatedMarket))
                && (strict == false || areInstrumentsAvailable(associatedMarket));
    }

    @Override
    public Market getMarketInfo(String market, String subMarket) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getMarketInfo] [market=" + market + ", subMarket="
                    + subMarket + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        Market m = (Market) mapOfMarket.get(Market.buildKey(market, subMarket));
        // A missing sub-market key falls back to the plain market. The recursion goes at most one
        // level deep, because the second call passes null.
        if (m == null && subMarket != null) {
            m = getMarketInfo(market, null);
        }
        return m;
    }

    @Override
    public SortedSet getSubmarkets(String marketName) {
        return (SortedSet) marketInfoSubmarkets.get(marketName);
    }

    /**
     * @return una copia dell'insieme di tutti i market
     */
    @Override
    public Set getAllMarkets() {
        return new HashSet((mapOfMarket.values()));
    }

    @Override
    public Market getSuperMarketInfo(Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getSuperMarketInfo] [marketInfo=" + marketInfo + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        // Virtual markets never have a super market.
        if (marketInfo.isVirtual()) {
            return null;
        } else {
            return (Market) mapOfSuperMarket.get(marketInfo.marketName);
        }
    }

    /**
     * Se non esiste Super-Market per un mercato, lo crea; poi vi aggiunge il mercato.
     *
     * @param marketInfo - Market
     */
    private void createSuperMarket(Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [createSuperMarketInfo] [marketInfo=" + marketInfo
                    + "]\n");
        }
        // Virtual markets and super markets are skipped, so a super market never contains another.
        if (marketInfo.isVirtual() || marketInfo.isSuperMarket()) {
            return;
        }
        Market supMarketInfo = (Market) mapOfSuperMarket.get(marketInfo.marketName);
        // There is one super market per market name. It is created on the first sub-market and
        // receives every later one.
        if (supMarketInfo == null) {
            supMarketInfo = Market.newSuperMarket(marketInfo);
            mapOfSuperMarket.put(marketInfo.marketName,
                    supMarketInfo);
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO,
                        "T["
                                + Thread.currentThread()
                                + "] [createSuperMarketInfo] [marketInfo="
                                + marketInfo + "] Supermarket created" + "\n");
            }
        }
        supMarketInfo.addSubMarket(marketInfo);
    }

    /**
     * Ritorna se per il market esiste un Super-Market. Per i market virtuali o che
     * sono gia' Super-Market ritorna false.
     */
    public boolean hasSuperMarket(Market marketInfo) {
        // Virtual markets and markets that are already super markets always report false.
        if (marketInfo.isVirtual() || marketInfo.isSuperMarket()) {
            return false;
        }
        return mapOfSuperMarket.get(marketInfo.marketName) != null;
    }

    @Override
    public Market getSuperMarketByName(String marketName) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getSuperMarketInfo] [marketName=" + marketName
                    + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        return (Market) mapOfSuperMarket.get((marketName));
    }

    @Override
    public Market mergeMarketInfos(List marketInfos) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            StringBuffer sb = new StringBuffer();
            for (Iterator i = marketInfos.iterator(); i.hasNext();) {
                Market marketInfo = (Market) i.next();
                sb.append(marketInfo).append(",");
            }
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [createSuperMarketInfo] [marketInfos=(" + sb.toString()
                    + ")]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        // A single market is returned as is, even if it is virtual or composite.
        if (marketInfos.size() == 1) {
            return (Market) marketInfos.get(0);
        }
        // Composite inputs are flattened into leaf markets, and the set drops repeats. The new
        // Market's list follows the set's iteration order.
        Set mmi = new HashSet();
        for (Iterator iterator = marketInfos.iterator(); iterator.hasNext();) {
            Market marketInfo = (Market) iterator.next();
            collectNonVirtualMarkets(mmi, marketInfo);
        }
        List marketInfosl = new LinkedList();
        marketInfosl.addAll(mmi);
        Market ret = new Market(marketInfosl);
        return ret;
    }

    private void collectNonVirtualMarkets(Set mmi, Market marketInfo) {
        // Virtual or composite markets are expanded recursively. The sub-market set is locked
        // while iterated, the same lock getVirtualList takes.
        if (marketInfo.isVirtual() || marketInfo.hasSubMarkets()) {
            Set subs = marketInfo.getSubMarkets();
            synchronized (subs) {
                for (Iterator i = subs.iterator(); i.hasNext();) {
                    Market subm = (Market) i.next();
                    collectNonVirtualMarkets(mmi, subm);
                }
            }
        } else {
            mmi.add(marketInfo);
        }
    }

    /**
     * @return true if the market map is not initialized yet or contains at least one market,
     *         false if it is empty.
     */
    public boolean hasMarketInfos() {
        // A null map counts as having markets.
        return mapOfMarket == null ? true : !mapOfMarket.isEmpty();
    }

    /**
     * @param marketInfoName
     * @param instrumentKey
     * @return instrument matching marketInfoName, instrumentKey. null if no matching instrument exists.
     */
    public Instrument getInstrument(String marketInfoName, String instrumentKey) {
        Map instruments = (Map) mapOfMarketInstruments.get(marketInfoName);
        if (instruments != null) {
            return (Instrument) instruments.get(instrumentKey);
        }
        return null;
    }
    
    
    @Override
    public int getInstrumentsCount(Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getInstrumentsCount] [marketInfo=" + marketInfo
                    + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log2(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        
        // Composite markets are counted through their cached virtual list, and leaf markets
        // through their loaded list. Either gives 0 when absent.
        if (marketInfo.isVirtual() || marketInfo.hasSubMarkets()) {
            List virtualList = getVirtualList(marketInfo);
            return virtualList != null ? virtualList.size() : 0;
        } else {
            List instruments = (List) mapOfLoadedInstruments.get(marketInfo);
            return instruments != null ? instruments.size() : 0;
        }
    }

    

    /**
     * Returns a view over the instruments of all sub-markets of the given market.
     * The first time it is called for a MarketInfo, it creates the view (a ListArrayHolder over the
     * sub-markets' instrument lists) and stores it in mapOfVirtualLists.
     * Next time it is called, it just returns the stored view.
     * Outside the event dispatch thread the sub-market lists are copied.
     *
     * @param marketInfo
     * @return List
     */
    protected List getVirtualList(Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                    + " [getVirtualList] [marketInfo=" + marketInfo + "]\n");
        }
        // Once cached, the holder is returned without rebuilding. It reflects later additions only
        // through live lists it wraps, never through copies or sub-markets added afterwards.
        List combinatedList = (List) mapOfVirtualLists.get(marketInfo);
        if (combinatedList == null) {
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                        + " [getVirtualList] [marketInfo=" + marketInfo + "]"
                        + " mapOfVirtualLists doesn't contains data for this marketInfo... creating\n");
            }
            Set subMarkets = marketInfo.getSubMarkets();
            // isEDT is true when the caller is not on the event dispatch thread. In that case a
            // stack trace is dumped, and each sub-market list is copied under its own lock. On the
            // event dispatch thread the live lists are wrapped instead.
            boolean isEDT = !SwingUtilities.isEventDispatchThread();
            if (isEDT) {
                Thread.dumpStack();
            }
            synchronized (subMarkets) {
                List[] subMarketInstrList = new List[subMarkets.size()];
                Iterator it = subMarkets.iterator();
                // The size and the iterator advance together while the set's lock is held, so the
                // array and the set stay the same length.
                for (int i = 0; i < subMarkets.size(); i++) {
                    Market subMarket = (Market) it.next();
                    List instrs = (List) mapOfLoadedInstruments.get(subMarket);
                    // A sub-market with no loaded list gets an empty one, so no slot in the array
                    // is null.
                    if (instrs == null) {
                        instrs = new ArrayList();
                    } else {
                        if (isEDT) {
                            synchronized (instrs) {
                                instrs = new ArrayList(instrs);
                            }
                        }
                    }
                    subMarketInstrList[i] = instrs;
                }
                combinatedList = new ListArrayHolder(subMarketInstrList);
                if (AppLogger.isLoggable("Service", Level.INFO)) {
                    log2(Level.INFO, "T[" + Thread.currentThread() + "]"
                            + " [getVirtualList] [marketInfo=" + marketInfo
                            + "]"
                            + " ViewList created for this marketInfo... \n");
                }
            }
            mapOfVirtualLists.put(marketInfo, combinatedList);
        }
        return combinatedList;
    }

}
