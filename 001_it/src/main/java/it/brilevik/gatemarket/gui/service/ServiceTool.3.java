package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import javax.swing.SwingUtilities;
import unnamed.Constants;
import unnamed.BrokerMessage;
import unnamed.LegSource;
import unnamed.MarketService;
import unnamed.MarketSegments;
import unnamed.AppException;
import unnamed.PriceInfoRow;
import unnamed.MessageBus;
import unnamed.ToolConfig;

/**
 * Holds the per-market dictionary structures and drives the startup inquiries. The chain runs
 * dictionary fields, then primary keys, then fix fields, then either the pending tool instruments
 * or group values, DictionaryTreeEx and the instruments. Each *Executed method starts the next
 * step.
 */
public class ServiceTool extends ToolInstance implements ToolConfig, MarketService, ActionListener {
    /** Mappa che definisce, per ogni piazza, gli strumenti.
     * Viene indicizzata per codice mercato. */
    protected final Map mapOfMarketInstruments = new HashMap<>();

    /** Mappa che definisce, per ogni piazza, la lista parziale di strumenti caricati.
     * Viene indicizzata per Market.
     */
    protected final Map mapOfLoadedInstruments = new HashMap<>();

    /** Mappa dei mercati, indicizzata per chiave del mercato.
     */
    protected Map mapOfMarket;

    /** Mappa che mantiene l'associazione tra il nome del mercato e l'array di chiavi primarie.
     * Viene indicizzata per MarketName.
     */
    protected Map mapOfPrimaryKeys = new HashMap();
    /**
     * Keyed by Market. The value is an array of maps indexed by leg count, as read in
     * getInstrument.
     */
    protected Map instrByPrimaryKey = new HashMap();

    /** Mappa che associa le chiavi delle componenti di un combo allo strumento combo. */
    private Map mapOfCombo;

    /**
     * Distinct market names of the latest DictionaryTree round.
     */
    private Set listOfLoadGroupMarket;

    private TraderGroupsDataComponent traderGroupsDataComponent;

    private MarketSegments marketSegments;

    /** Contatore delle Chiamate da effettuare relative alle chiavi primarie. */
    private int inqMarketPrimaryKeysSent = 0;
    private int inqDictionaryFixFieldsSent = 0;

    /**
     * Chooses what follows fix fields: the pending tool instruments when true, group values
     * otherwise.
     */
    private boolean loadingInstrumentsFromTool = false;
    private List listOfLoadingInstrumentsFromTool = new LinkedList();

    /**
     * Markets awaiting refresh, keyed by name. It is null when nothing is pending.
     */
    private Map tmp;

    /** Return TRUE if the first bit of the given flag string is set. */
    protected boolean isFirstFlagSet(String pF) {
        boolean firstFlag = false;
        if (pF != null) {
            try {
                String val = pF;
                // An empty string throws here and counts as unset, and so does null.
                char firstBit = val.charAt(0);
                firstFlag = firstBit == '1';
            } catch (StringIndexOutOfBoundsException ex) {
                firstFlag = false;
            }
        }

        return firstFlag;
    }

    /** Return TRUE if the second bit from the end of the given flag string is set. */
    protected boolean isSecondToLastFlagSet(String pF) {
        boolean secondToLastFlag = false;
        if (pF != null) {
            try {
                String val = pF;
                // Strings shorter than 2 give an index below 0 and count as unset. For example,
                // "0010" reads index 2 and returns true.
                char secondToLastBit = val.charAt(val.length() - 2);
                secondToLastFlag = secondToLastBit == '1';
            } catch (StringIndexOutOfBoundsException ex) {
                secondToLastFlag = false;
            }
        }

        return secondToLastFlag;
    }

    /** Return TRUE if the ninth bit from the end of the given flag string is set. */
    protected boolean isNinthFromEndFlagSet(String pF) {
        boolean secondToLastFlag = false;
        if (pF != null) {
            try {
                String val = pF;
                // The string needs at least 9 characters. For length 9 this reads the first
                // character, so "100000000" returns true.
                char secondToLastBit = val.charAt(val.length() - 9);
                secondToLastFlag = secondToLastBit == '1';
            } catch (StringIndexOutOfBoundsException ex) {
                secondToLastFlag = false;
            }
        }

        return secondToLastFlag;
    }

    protected int getMarketType(Properties props) {
        int marketType = 1;
        try {
            // A missing property gives getProperty null, and parseInt(null) throws
            // NumberFormatException, so the default 1 is kept. A null props is not handled.
            marketType = Integer.parseInt(props.getProperty("MarketType"));
        } catch (NumberFormatException e) {
            // keep the default
        }
        return marketType;
    }

    protected int getVisibleCodification(Properties props) {
        int visibleCodification = 1;
        try {
            // A missing or non-numeric value keeps the default 1.
            visibleCodification = Integer.parseInt(props.getProperty("VisibleCodification"));
        } catch (NumberFormatException e) {
            // keep the default
        }
        return visibleCodification;
    }

    /**
     * Returns the primary key of the given market for the given source.
     *
     * @return the primary key, or null if none is known
     */
    @Override
    public LegSource getMarketPrimaryKey(Market marketInfo,
            int sourceKey) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() +"] [getMarketPrimaryKey] [market=" + marketInfo + ", sourceKey=" + sourceKey + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log(Level.FINEST, stackTraceToString(new Exception()));
            }
        }
        if (marketInfo == null) {
            log(Level.SEVERE, "T[" + Thread.currentThread() + "] [getMarketPrimaryKey] [market info is null" +
                    ", sourceKey=" + sourceKey + "]\n");
            log(Level.SEVERE, stackTraceToString(new Exception()));
            return null;
        }
        // mapOfPrimaryKeys maps a market name to an array indexed by sourceKey. sourceKey must be
        // in range: an out-of-range value throws ArrayIndexOutOfBoundsException, which is not
        // caught.
        LegSource[] parts =
            (LegSource[]) mapOfPrimaryKeys.get(marketInfo.marketName);
        if (parts == null) {
            return null;
        }
        return parts[sourceKey];
    }

    /**
     * lastOne is only logged here. It does not trigger the refresh; pending markets wait in tmp.
     */
    protected void updateMarketInfo(Market marketInfo,
            boolean lastOne) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [updateMarketInfo] [marketInfo=" + marketInfo +
                    ", lastOne=" + lastOne + "]\n");
        }

        // Add market info if not already present.
        addMarketInfo(marketInfo);

        // Collects the market for the pending refresh.
        if (tmp == null) {
            tmp = new HashMap();
        }
        // Only the first Market seen for a name in a batch is kept; later ones with the same name
        // are ignored until the batch is processed.
        if (!tmp.containsKey(marketInfo.marketName)) {
            tmp.put(marketInfo.marketName, marketInfo);
        }
    }

    /**
     * markets is a live view of tmp, and tmp.clear() below empties it. refreshMarkets must
     * therefore finish with the collection before it returns.
     */
    private void processPendingMarketInfos() {
        if (tmp != null) {
            Collection markets = tmp.values();
            for (Iterator i = markets.iterator(); i.hasNext(); ) {
                Market mi = (Market) i.next();
                String marketName = mi.marketName;
                if (GuiConstants.isSegmentedMarket(marketName) ||
                        GuiConstants.isSegmentedSuperMarket(marketName)) {
                    // Segmented markets are registered before the refresh so the refresh already
                    // sees their segments.
                    marketSegments.addMarket(marketName);
                }
            }
            traderGroupsDataComponent.refreshMarkets(markets);
            tmp.clear();
            // Reset to null so the next updateMarketInfo starts a fresh batch.
            tmp = null;
        }
    }

    protected void addMarketInfo(Market marketInfo) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() +
                    "] [addMarketInfo] [marketInfo=" + marketInfo + "]\n");
        }

        // Runs on every call, even when the market is already known.
        createSuperMarket(marketInfo);

        String key = Market.keyOf(marketInfo);
        // The first Market registered under a key stays; later ones with the same key do not
        // replace it. mapOfMarket is not created here, so it must be set before the first call.
        if (!mapOfMarket.containsKey(key)) {
            mapOfMarket.put(key, marketInfo);
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log(Level.INFO, "T[" + Thread.currentThread() +
                        "] [addMarketInfo] [marketInfo=" + marketInfo +
                        "] Created structs for mapOfMarket\n");
            }
        }
    }

    public void fireInstrumentUpdate(String message) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() + "] [fireInstrumentUpdate] [data=" +
                    message + "]\n");
        }

        // A null message is treated as empty, and an empty property set queues nothing.
        if (message == null) {
            message = "";
        }

        // prepara lo strumento (key1=etc.,key2=etc.)
        Properties instrumentProperties = PropertyParser.parse(message,
                Constants.FIELD_SEPARATOR);
        if (instrumentProperties.isEmpty()) {
            return;
        }

        // The update is deferred to the Swing event dispatch thread rather than applied on the
        // caller's thread.
        SwingUtilities.invokeLater(new InstrumentUpdateTask(this,
                instrumentProperties));
    }

    /**
     * Applies an instrument update to the dictionary structures and notifies it.
     * @param instrumentProperties
     */
    final void updateInstrument(Properties instrumentProperties) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            StringBuffer pLStr = new StringBuffer();
            for (Iterator i = instrumentProperties.keySet().iterator(); i.hasNext(); ) {
                Object key = i.next();
                pLStr.append(key + "=" + instrumentProperties.getProperty((String) key) + ",");
            }
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [updateInstrument] [properties=(" + pLStr.toString() + ")]\n");
        }

        // Refresh instruments.
        InstrumentUpdate instrStruct = prepareInstrument(instrumentProperties,
                null);

        // The primary keys and sorted structures are updated before the notification below, so
        // listeners see consistent maps.
        updatePrimaryKeys(instrStruct);

        updateSortedStructure(instrStruct);

        // Notify an instrument update only if we've all the structures updated
        // (e.g. HashMap pkeys, HashMap mapOfMarketInstruments)
        Map parameters = new HashMap();
        parameters.put("instr", instrStruct.instr);
        parameters.put("instrOpType", instrStruct.instrOpType);
        firePropertyChange("updateInstrument",
                parameters);
    }


    /** Add instrument to general repository or set properties to existing one.
     * If instrument already exists, properties of new one will be merged to existing one.
     * If not active, the instrument in the repository is marked as delisted.
     *
     * @param instr
     * @param active
     */
    private Instrument updateInstrumentsRepository(Instrument instr,
            boolean active, InstrumentUpdate instrStruct) {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() +
                    "] [updateInstrumentsRepository] [instr=" + instr +
                    ", active=" + active + ", instrStruct=" + instrStruct + "]\n");
        }

        String marketName = instr.getProperty("Market");
        String subMarketName = instr.getProperty("SubMarketEx");

        String instrKey = getInstrumentFieldKey(instr);

        // A map must already exist for this market name, or the lookups below throw
        // NullPointerException.
        Map map =
            (Map) mapOfMarketInstruments.get(marketName);

        Instrument instrInMap = instr;
        if (active) {
            // Se lo strumento c'e', lo aggiorna, altrimenti lo crea!
            Instrument instr2 = (Instrument) map.get(instrKey);
            if (instr2 == null) {
                if (AppLogger.isLoggable("Service", Level.FINE)) {
                    log(Level.FINE, "T[" + Thread.currentThread() +
                            "] [updateInstrumentsRepository] [instr=" +
                            instr + ", active=" + active + ", instrStruct=" +
                            instrStruct + "] Adding instr\n");
                }
                instr2 = instr;
                map.put(instrKey, instr2);
                List loadedInstruments =
                    (List) mapOfLoadedInstruments.get(getMarketInfo(marketName,
                            subMarketName));
                if (loadedInstruments != null) {
                    loadedInstruments.add(instrInMap);
                }
            } else {
                if (AppLogger.isLoggable("Service", Level.FINE)) {
                    log(Level.FINE, "T[" + Thread.currentThread() +
                            "] [updateInstrumentsRepository] [instr=" +
                            instr + ", active=" + active + ", instrStruct=" +
                            instrStruct + "] Updating instr properties\n");
                }
                Properties instrProperties = instr2.getProperties();
                // Snapshot taken before the merge, so listeners can compare the old values with
                // the new ones.
                instrStruct.previousProperties = new Properties();
                instrStruct.previousProperties.putAll(instrProperties);
                // Before adding new properties, find sort names using the old ones...
                instrStruct.sortNames = findSortNamesFor(getMarketInfo(marketName,
                        subMarketName), instr2);
                // Merge: incoming values overwrite matching keys, and keys absent from the update
                // keep their old values.
                instrProperties.putAll(instr.getProperties());
                instr2.setProperties(instrProperties);
                instrInMap = instr2;
            }
        } else {
            // rimuove lo strumento
            if (!map.containsKey(instrKey)) {
                if (AppLogger.isLoggable("Service", Level.WARNING)) {
                    log(Level.WARNING, "T[" + Thread.currentThread() +
                            "] [updateInstrumentsRepository] [instr=" +
                            instr + ", active=" + active + ", instrStruct=" +
                            instrStruct + "] Instr not found in repository. Can't remove it\n");
                }
            } else {
                if (AppLogger.isLoggable("Service", Level.FINE)) {
                    log(Level.FINE, "T[" + Thread.currentThread() +
                            "] [updateInstrumentsRepository] [instr=" +
                            instr + ", active=" + active + ", instrStruct=" +
                            instrStruct + "] Delisting instr\n");
                }
                Instrument instr2 = (Instrument) map.get(instrKey);
                // Delisting only marks the stored instrument; it stays in the map and can still be
                // looked up by key.
                instr2.delistStatus = 1;
                instrInMap = instr2;
            }
        }

        if (instr.isCombo()) {
            if (AppLogger.isLoggable("Service", Level.CONFIG)) {
                log(Level.CONFIG, "<" + instr + "> is a combo, update map of combo too!!");
            }
            // The combo is keyed by its two leg keys, TMC_KEY#1 and TMC_KEY#2.
            String[] ids = new String[] {
                    instr.getProperty("TMC_KEY#1"),
                    instr.getProperty("TMC_KEY#2")
            };
            ComboKey ck = new ComboKey(this, ids);
            if (active) {
                mapOfCombo.put(ck, instr);
            } else {
                mapOfCombo.remove(ck);
            }
        }

        // 1 means an existing repository entry was changed (merged or delisted); 0 means the
        // incoming instance was added or not found.
        if (instrInMap != instr) {
            instrStruct.instrOpType = 1;
        } else {
            instrStruct.instrOpType = 0;
        }

        instrStruct.instr = instrInMap;
        return instrInMap;
    }

    /**
     * Returns the instrument matching the requested fields in the given market
     * or null if doesn't exist.
     *
     * @param marketInfo
     * @param legSource
     * @param fieldsRequest
     * @return
     * @throws AppException
     */
    @Override
    public Instrument getInstrument(Market marketInfo,
            LegSource legSource, Map fieldsRequest) throws AppException {
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            StringBuffer fieldsRequestStr = new StringBuffer();
            fieldsRequestStr.append("marketInfo=" + marketInfo + ", " +
                    "pKey=(" + "fields=(");
            List tmc = legSource.getLegs();
            for (Iterator i = tmc.iterator(); i.hasNext(); ) {
                fieldsRequestStr.append((String) i.next()).append(",");
            }
            fieldsRequestStr.append("), " + "source=" +
                    legSource.getLegCount()).append("), " + "fieldsRequest=(");
            for (Iterator i = fieldsRequest.keySet().iterator(); i.hasNext(); ) {
                String key = (String) i.next();
                fieldsRequestStr.append(key).append("=")
                        .append((String) fieldsRequest.get(key)).append(",");
            }
            fieldsRequestStr.append(")");

            log(Level.INFO, "T[" + Thread.currentThread() +
                    "] [getInstrument] [" + fieldsRequestStr.toString() + "]\n");
            if (AppLogger.isLoggable("Service", Level.FINEST)) {
                log(Level.FINEST, stackTraceToString(new Exception()));
            }
        }

        if (fieldsRequest == null) {
            throw new AppException("fieldsRequest is null");
        }

        if (marketInfo != null && marketInfo.isVirtual()) {
            throw new AppException("Market " + Market.keyOf(marketInfo) + " is virtual");
        }

        if (marketInfo != null && legSource != null) {
            Iterator subMarketInfos = null;
            boolean stop = false;
            // With sub-markets, only the sub-markets are searched, in iteration order, and the
            // first hit wins. A market whose sub-market list is empty searches nothing and yields
            // null.
            if (marketInfo.hasSubMarkets()) {
                subMarketInfos = marketInfo.getSubMarkets().iterator();
            }
            Market mis = marketInfo;
            if (marketInfo.hasSubMarkets()) {
                if (!subMarketInfos.hasNext()) {
                    stop = true;
                } else {
                    mis = (Market) subMarketInfos.next();
                }
            }

            while (!stop) {
                // The value is an array of maps indexed by leg count; each map goes from a primary
                // key string to an Instrument.
                HashMap[] mikl = (HashMap[]) instrByPrimaryKey.get(mis);
                String pKey = buildPrimaryKeyFromMap(fieldsRequest, legSource);
                // A market with no entry in instrByPrimaryKey counts as a miss, so the search
                // moves on to the next sub-market.
                Instrument instr = mikl != null
                        ? (Instrument) mikl[legSource.getLegCount()].get(pKey) : null;

                if (instr != null) {
                    return instr;
                } else {
                    if (marketInfo.hasSubMarkets() && subMarketInfos.hasNext()) {
                        mis = (Market) subMarketInfos.next();
                    } else {
                        stop = true;
                    }
                }
            }
        } else {
            // A null market or leg source is logged and answered with null instead of an
            // exception.
            log(Level.SEVERE, "T[" + Thread.currentThread() +
                    "] [getInstrument] [marketInfo=" + marketInfo +
                    ", marketinstrumentkey=" + legSource + "]\n");
            log(Level.SEVERE, stackTraceToString(new Exception()));
        }

        return null;
    }

    public void firePropertyChange(String propertyName,
            Map properties) {
        if (AppLogger.isLoggable("Service", Level.CONFIG)) {
            log(Level.CONFIG, "T[" + Thread.currentThread() +
                    "] [firePropertyChange] [propertyName=" + propertyName +
                    ", properties=" + properties + "]\n");
        }

        // A null map publishes nothing.
        if (properties == null) {
            return;
        }

        BrokerMessage brokerMsg = new BrokerMessage(propertyName);
        brokerMsg.putAll(properties);
        MessageBus.publish(brokerMsg, true);
    }

    //////////////////////////////////////////////////////////////////////////
    // QUERY's
    //////////////////////////////////////////////////////////////////////////

    protected void userToolMarketExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [userToolMarketExecuted] []\n");
        }

        // First query: loads dictionary fields.
        loadDictionaryFields();
    }

    protected void loadMarketsPrimaryKeysExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadMarketsPrimaryKeysExecuted] [] Now " +
                    (loadingInstrumentsFromTool ? " instruments" : "groups") + " will be loaded\n");
        }
        // When loading from the tool, the list must hold Market objects, because
        // loadMarketDictionaryFixFields casts each element.
        loadMarketDictionaryFixFields(loadingInstrumentsFromTool ?
                listOfLoadingInstrumentsFromTool : mapOfMarket.values());
    }

    protected void loadMarketDictionaryFixFields(Collection markets) {
        // Lancia i comandi per l'ottenimento dei fix fields del dizionario.
        HashSet marketNames = new HashSet();
        // Several Market entries can share a name, as sub-markets do, but only one inquiry is sent
        // per distinct name.
        for (Iterator i = markets.iterator(); i.hasNext(); ) {
            Market marketInfo = (Market) i.next();
            if (!marketNames.contains(marketInfo.marketName)) {
                marketNames.add(marketInfo.marketName);
            }
        }

        startupMessage("Loading dictionary fix fields...");
        // The startup counter is raised by one for each message sent in the loop below, so the two
        // must stay in step.
        increaseStartupSeqBy(marketNames.size());
        for (Iterator i = marketNames.iterator(); i.hasNext(); ) {
            StringBuffer params = new StringBuffer();
            String marketName = (String) i.next();
            params.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR);

            ToolIdentifier tu = getToolUnit().copy();
            tu.setProperty("Market", marketName);

            String paramsStr = params.toString();
            PriceInfoRow msgToSend = new PriceInfoRow(tu, new String[] {
                    "Inquire.System.MarketDictionaryFixFields", paramsStr
                },
                    false);
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log(Level.INFO, "T[" + Thread.currentThread() +
                        "] [loadMarketDictionaryFixFields] [] Sending " +
                        "Inquire.System.MarketDictionaryFixFields" +
                        " params=(" + paramsStr + ")\n");
            }

            sendMessageToServer(msgToSend);
            // Counts fix-fields inquiries across calls; it is never reset here.
            inqDictionaryFixFieldsSent++;
        }
    }

    protected void loadMarketDictionaryFixFieldsExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadMarketDictionaryFixFieldsExecuted] [] Now " +
                    (loadingInstrumentsFromTool ? " instruments" : "groups") + " will be loaded\n");
        }
        if (loadingInstrumentsFromTool) {
            loadPendingInstruments();
        } else {
            loadGroupValue();
        }
    }

    protected void loadGroupValue() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadGroupValue] []\n");
        }

        // Works on a snapshot copy of the markets, so later changes to mapOfMarket do not affect
        // this round.
        List marketNames =
            Collections.list(Collections.enumeration(mapOfMarket.values()));

        // Replaced on each call, so it holds only the names from the latest round.
        listOfLoadGroupMarket = new HashSet();
        for (Iterator i = marketNames.iterator(); i.hasNext(); ) {
            Market marketInfo = (Market) i.next();
            if (!listOfLoadGroupMarket.contains(marketInfo.marketName)) {
                listOfLoadGroupMarket.add(marketInfo.marketName);
            }
        }

        increaseStartupSeqBy(listOfLoadGroupMarket.size());
        for (Iterator i = listOfLoadGroupMarket.iterator(); i.hasNext(); ) {
            StringBuilder params = new StringBuilder();
            String marketName = (String) i.next();
            params.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName).append(Constants.FIELD_SEPARATOR);

            ToolIdentifier tu = getToolUnit().copy();
            tu.setProperty("Market", marketName);

            String paramsStr = params.toString();
            PriceInfoRow msgToSend = new PriceInfoRow(tu, new String[] {
                    "Inquire.System.DictionaryTree", paramsStr
                },
                    false);
            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log(Level.INFO, "T[" + Thread.currentThread() +
                        "] [loadGroupValue] [] Sending " +
                        "Inquire.System.DictionaryTree" +
                        " params=(" + paramsStr + ")\n");
            }

            sendMessageToServer(msgToSend);
        }
    }

    protected void loadDictionaryTreeExExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadDictionaryTreeExExecuted] []\n");
        }
        // All dictionary data loaded: load the instruments.
        loadMarketInstruments();
    }

    protected void loadGroupValueExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadGroupValueExecuted] []\n");
        }
        // Una sola richiesta DictionaryTreeEx, senza mercato.
        increaseStartupSeqBy(1);
        ToolIdentifier tu = getToolUnit().copy();
        String params = "";
        PriceInfoRow msgToSend = new PriceInfoRow(tu, new String[] {
                "Inquire.System.DictionaryTreeEx", params
            },
                false);
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() +
                    "] [loadGroupValue] [] Sending " +
                    "Inquire.System.DictionaryTreeEx" + "\n");
        }

        sendMessageToServer(msgToSend);
    }

    protected void loadDictionaryFields() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadDictionaryFields] []\n");
        }
        String msg = "Loading dictionary fields...";
        startupMessage(msg);
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, msg);
        }

        // Exactly one message is sent, so the counter goes up by one.
        increaseStartupSeq();

        ToolIdentifier tu = getToolUnit().copy();
        if (AppLogger.isLoggable("Service", Level.INFO)) {
            log(Level.INFO, "T[" + Thread.currentThread() +
                    "] [loadDictionaryFields] [] Sending " +
                    "Inquire.System.DictionaryFields" + " params=()\n");
        }

        sendMessageToServer(new PriceInfoRow(tu,
                new String[] { "Inquire.System.DictionaryFields", "" }));
    }

    protected void loadDictionaryFieldsExecuted() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadDictionaryFieldsExecuted] []\n");
        }
        loadMarketsPrimaryKeys();

    }

    protected void loadMarketsPrimaryKeys() {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadMarketsPrimaryKeys] []\n");
        }

        startupMessage("Loading primary key fields...");

        // Duplicate names across markets collapse in the set, so each name is inquired once.
        Set markets =
            collectAllMarkets();
        Set marketNames = new HashSet();
        for (Iterator i = markets.iterator(); i.hasNext(); ) {
            Market marketInfo = (Market) i.next();
            marketNames.add(marketInfo.marketName);
        }

        loadMarketPrimaryKeys(marketNames);
    }

    protected void loadMarketPrimaryKeys(Set marketNames) {
        if (AppLogger.isLoggable("Service", Level.FINE)) {
            StringBuffer pLStr = new StringBuffer();
            for (Iterator i = marketNames.iterator(); i.hasNext(); ) {
                String mi = (String) i.next();
                pLStr.append(mi + ",");
            }
            log(Level.FINE, "T[" + Thread.currentThread() +
                    "] [loadMarketPrimaryKeys] [mis=" + pLStr.toString() + "]\n");
        }
        // Accumulates across calls. For example, calls with 3 and then 2 names leave 5.
        inqMarketPrimaryKeysSent += marketNames.size();
        increaseStartupSeqBy(marketNames.size());

        for (Iterator i = marketNames.iterator(); i.hasNext(); ) {
            String marketName = (String) i.next();

            ToolIdentifier tu = getToolUnit().copy();
            tu.setProperty("Market", marketName);
            String params = "MarketName" + Constants.KEY_VALUE_SEPARATOR + marketName + Constants.FIELD_SEPARATOR;
            PriceInfoRow msgToSend =
                new PriceInfoRow(tu, new String[] {
                    "Inquire.System.DictionaryPrimaryKeyEx", params
                });

            if (AppLogger.isLoggable("Service", Level.INFO)) {
                log(Level.INFO, "T[" + Thread.currentThread() +
                        "] [loadMarketPrimaryKeys] [mis=...] Sending " +
                        "Inquire.System.DictionaryPrimaryKeyEx" +
                        " params=(" + params + ")\n");
            }

            sendMessageToServer(msgToSend);
        }
    }
}
