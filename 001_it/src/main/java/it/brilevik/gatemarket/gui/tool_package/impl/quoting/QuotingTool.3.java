package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSourceDescriptor;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TextPaneHelper;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.FrameListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import unnamed.AdjustmentSet;
import unnamed.Constants;
import unnamed.ContribClass;
import unnamed.DerivativesKeyUtils;
import unnamed.MarketContribHolder;
import unnamed.PriceInfoRow;
import unnamed.Quote2;
import unnamed.QuoteEventListener;
import unnamed.QuoteItem;
import unnamed.StrategyId;
import unnamed.UnitDelivery2;
import unnamed.ViewContext;

/**
 * Quoting tool instance: receives user quotes, data sources and contribution classes as
 * separator-delimited text messages, and keeps the quote registry, server list and market
 * subscriptions up to date.
 */
public class QuotingTool extends ToolInstance implements QuoteEventListener, HandOverListener, FrameListener, ViewContext {

    /**
     * Static, so it is shared by every QuotingTool instance. It maps a client-defined QID to its
     * quote and is read by isQuoteIdKnown.
     */
    static Map mapOfClientIDs;

    private List tmpMarkets;
    private List tmpPublicQuotes;

    /** List of related quotes id */
    private List tmpListOfRelatedQids = new ArrayList();

    /** List of servers */
    protected List quotingServerList;

    private Set users;

    /**
     * Quote status messages for public quotes that arrived before their UserQuote, keyed by client
     * QID. oneUserQuote replays and removes them.
     */
    Map realTimePublicQuoteStatus = new HashMap();
    /**
     * Adjustment data held back the same way as realTimePublicQuoteStatus, keyed by client QID.
     */
    Map realTimePublicAdj = new HashMap();

    /**
     * Static, so markets subscribed by any instance collect here. subscribeMarket adds each market
     * only once.
     */
    private static List avaialableMarket = new ArrayList();

    /**
     * Builds a quote from one UserQuote message and registers it. If the QID is already known, it
     * only recovers the connection state of the existing quote. Any missing mandatory field logs
     * SEVERE and drops the message. The old flag triggers resolving pending related-QID links and
     * replaying cached public status and adjustment data.
     */
    protected void oneUserQuote(String data, String subMarket, boolean old) {
        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "                    ", "NEW USER QUOTE: " + data);
        }
        Properties p = PropertyParser.parseFields(data, Constants.FIELD_SEPARATOR);

        if (p == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Properties are null. Data: " + data);
            return;
        }

        String clientDefinedId = p.getProperty("QID");
        if (clientDefinedId == null || clientDefinedId.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing QID. Data: " + data);
            return;
        }

        // A duplicate QID never creates a second quote. It is only used to bring a crashed or
        // server-down quote back to CONNECTION_UP.
        if (isQuoteIdKnown(clientDefinedId)) {
            logQuotingMessage(Level.INFO, "                    ", "onNotifyUserQuotes. QID [" + clientDefinedId + "] already exists. Data: " + data);
            Quote2 knownQuote = getQuoteByClientId(clientDefinedId);
            if (knownQuote == null) {
                logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Quote not found for QID " + clientDefinedId);
                return;
            }
            String state = knownQuote.getConnectionState();
            if (state.equals("CONNECTION_CRASH") || state.equals("GK_SERVER_DOWN")) {
                knownQuote.setConnectionState("CONNECTION_UP");

                // For public type "1" both sides are switched off before restart is computed, so
                // such quotes are never restarted by the thread below.
                if (knownQuote.getPublicType().equals("1")) {
                    knownQuote.setBidActive(false);
                    knownQuote.setAskActive(false);
                }
                // Must be read before sendCommand, which runs with the sides already adjusted.
                boolean restart = knownQuote.isAskActive() || knownQuote.isBidActive();
                sendCommand(knownQuote, 6, 2, null, null);

                // Quotes that were active before the crash are restarted in the background
                if (restart) {
                    logMessage(Level.INFO, "Initializing thread for restarting. " + knownQuote.toString());
                    new Thread(new RestartRunnable(this, knownQuote)).start();
                    logMessage(Level.INFO, "Thread started. " + knownQuote.toString());
                }
            }
            return;
        }

        String marketName = p.getProperty("MarketName");
        if (marketName == null || marketName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing MarketName. Data: " + data);
            return;
        }

        String contribClassName = p.getProperty("ClassName");
        if (contribClassName == null || contribClassName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing ClassName. Data: " + data);
            return;
        }

        String insId = p.getProperty("InstrumentID");
        // The empty string is allowed here, unlike most other fields. An empty InstrumentID skips
        // the lookup, and the QuoteItem is built with a null instrument.
        if (insId == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing InstrumentID. Data: " + data);
            return;
        }

        String insCode = p.getProperty("InstrumentCode");
        if (insCode == null || insCode.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing InstrumentCode. Data: " + data);
            return;
        }

        // DSID, ClientFields, DSParams, AdjID, AdjParams and Stgys must be present but may be
        // empty.
        String dsId = p.getProperty("DSID");
        if (dsId == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing DSID. Data: " + data);
            return;
        }

        String clientFieldValues = p.getProperty("ClientFields");
        if (clientFieldValues == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing ClientFields. Data: " + data);
            return;
        }

        String dsParams = p.getProperty("DSParams");
        if (dsParams == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing DSParams. Data: " + data);
            return;
        }

        String adjClassId = p.getProperty("AdjID");
        if (adjClassId == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing AdjID. Data: " + data);
            return;
        }

        String adjClassParams = p.getProperty("AdjParams");
        if (adjClassParams == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing AdjParams. Data: " + data);
            return;
        }

        String stgysString = p.getProperty("Stgys");
        if (stgysString == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing stgys. Data: " + data);
            return;
        }

        Instrument in = null;
        if (insId.length() != 0) {
            Market mkt;
            mkt = DerivativesKeyUtils.findMarket(marketName, subMarket);
            try {
                in = DerivativesKeyUtils.findInstrument(mkt, insId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            QuoteItem qi = new QuoteItem(insCode, in);

            String tag = p.getProperty("ClientTag");
            if (tag != null && tag.length() != 0)
                qi.setClientTag(tag);

            String portfolio = p.getProperty("Portfolio");
            if (portfolio != null)
                qi.setPortfolio(portfolio);

            String automaticRecovery = p.getProperty("AutomaticRecovery");
            if (automaticRecovery != null)
                qi.setAutomaticRecovery(automaticRecovery);

            String dailyQuote = p.getProperty("DailyQuote");
            if (dailyQuote != null)
                qi.setDailyQuote(dailyQuote);

            String publicQuote = p.getProperty("PublicQuote");
            if (publicQuote != null)
                qi.setPublicQuote(publicQuote);

            Quote2 userQuote = new Quote2(buildUniqueId(qi.getKey(false)), qi, Market.lookup(marketName, subMarket));

            String s = p.getProperty("SetupType");
            if (s != null)
                userQuote.setSetupType(s);

            userQuote.setClientDefinedId(clientDefinedId, false);

            // The registry's ContribClass is cloned before fields are overwritten, so the shared
            // template is never changed by one quote's values.
            ContribClass cc = ContribClass.find(contribClassName).clone();

            Properties itemsP = PropertyParser.parseParams(clientFieldValues, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
            for (Iterator it = itemsP.keySet().iterator(); it.hasNext();) {
                String itemName = (String) it.next();
                String value = (String) itemsP.get(itemName);
                ClearButtonHandler item = new ClearButtonHandler(value, value);

                // Reuses a predefined option item that matches the value, so the field holds that
                // item instead of a plain value/value pair.
                FieldOptions params = FieldOptions.find(userQuote.getFieldOptionsKey(), itemName);
                if (params != null) {
                    ClearButtonHandler itemToUpdate = params.findItem(value);
                    if (itemToUpdate != null)
                        item = itemToUpdate;
                }

                // Client fields that the contribution class does not declare are silently ignored.
                if (cc.hasField(itemName)) {
                    params = cc.getField(itemName);
                    FieldOptions itemopt = new FieldOptions(itemName, item, params.getFieldType(), params.getFieldFormat(), params.getFieldFlags(), params.getFieldName());
                    cc.putField(itemopt);
                }
            }
            userQuote.setContribClass(cc);

            DataSource ds = DataSource.findById(dsId);
            // An unknown DSID leaves the quote without a data source, and no error is logged.
            if (ds != null) {
                ds = ds.clone();
                Properties pp = PropertyParser.parseParams(dsParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
                // Properties loses ordering, so the names are also parsed into a list to keep
                // their original order.
                List orderedNames = parseSeparatedList(dsParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
                ds.setParameters(pp, orderedNames);
                userQuote.setDataSource(ds);
            }

            // An unknown AdjID leaves the quote without an adjustment set, in the same way as an
            // unknown DSID.
            AdjustmentSet adjClass = AdjustmentSet.findById(adjClassId);
            if (adjClass != null) {
                Properties pp = PropertyParser.parseParams(adjClassParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
                List adjs = parseSeparatedList(adjClassParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
                adjClass = adjClass.clone();
                adjClass.setParameters(pp, adjs);
                userQuote.setAdjustmentSet(adjClass);
            }

            Properties stgysP = PropertyParser.parseParams(stgysString, Constants.STRATEGY_KEY_VALUE_SEPARATOR, Constants.STRATEGY_SEPARATOR);
            for (Enumeration e = stgysP.propertyNames(); e.hasMoreElements();) {
                String strategyId = (String) e.nextElement();
                StrategyId strategy = StrategyId.findById(strategyId);
                // Unknown strategies are skipped one by one. The rest of the quote is still
                // registered.
                if (strategy == null) {
                    logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Strategy not found for id: " + strategyId);
                    continue;
                }
                String allParams = (String) stgysP.get(strategyId);
                if (allParams == null) {
                    logQuotingMessage(Level.SEVERE, "                    ", "onNotifyUserQuotes. Missing params for strategy. " + data);
                    continue;
                }
                Properties appo = PropertyParser.parseParams(allParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
                strategy = strategy.clone();
                strategy.setParameters(appo, parseSeparatedList(allParams, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR));
                userQuote.addStrategy(strategy);
            }

            // Registers the QID before putQuote, so later lookups by client id (including the
            // related-quote ones below) find this quote.
            registerClientId(clientDefinedId, userQuote.getQuoteId());
            putQuote(userQuote);

            // Class type 2 quotes are paired. Each side stores the other's QID, and whichever side
            // arrives second completes the link.
            if (cc.getClassType() == 2) {
                String relQid = p.getProperty("RelatedQID");
                userQuote.setRelatedQid(relQid);
                Quote2 relatedQuote = getQuoteByClientId(relQid);
                if (relatedQuote == null) {
                    // The related quote has not been received yet: its link is set later
                    tmpListOfRelatedQids.add(clientDefinedId);
                } else {
                    relatedQuote.setRelatedQid(clientDefinedId);
                }
            }

            if (old) {
                // Walks the pending list and points each related quote back at the pending QID.
                // The whole list is then cleared. The links have to be set before the cached
                // status is replayed below.
                for (int i = tmpListOfRelatedQids.size() - 1; i >= 0; i--) {
                    String relQid = (String) tmpListOfRelatedQids.get(i);
                    Quote2 relatedQuote = getQuoteByClientId(getQuoteByClientId(relQid).getRelatedQid());
                    if (relatedQuote != null) {
                        relatedQuote.setRelatedQid(relQid);
                    }
                }
                tmpListOfRelatedQids.clear();
            }

            // handle quote status cached before receive the UserQuote message
            if (old && userQuote.getQuoteOrigin().equals("2")) {
                List l = (List) realTimePublicQuoteStatus.remove(clientDefinedId);
                if (l != null) {
                    showQuotingFrame(cc, userQuote, clientDefinedId, userQuote.getServer(), marketName, false);
                    for (Iterator it = l.iterator(); it.hasNext();) {
                        String s2 = (String) it.next();
                        handleQuoteStatus(s2, null);
                    }
                    l.clear();
                    l = null;
                }
                l = (List) realTimePublicAdj.remove(clientDefinedId);
                if (l != null) {
                    for (Iterator it = l.iterator(); it.hasNext();) {
                        String s2 = (String) it.next();
                        handleAdjData(s2, null);
                    }
                    l.clear();
                    l = null;
                }
            }
        } catch (CloneNotSupportedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Synchronized on this instance while the map it reads is static.
     */
    protected synchronized boolean isQuoteIdKnown(String qID) {
        boolean ret = mapOfClientIDs.containsKey(qID);
        return ret;
    }

    /**
     * Parses the ServerList field (items split on ITEM_SEPARATOR) and lets filterServers decide
     * which servers are kept for the given user.
     */
    protected void handleQuotingServer(String data, boolean b, String name) {
        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "                    ", new StringBuffer().append("NEW QUOTING SERVER: ").append(data).toString());
        }

        Properties p = PropertyParser.parseFields(data, Constants.FIELD_SEPARATOR);
        if (p == null) {
            logQuotingMessage(Level.SEVERE, "                    ", new StringBuffer().append("Properties are null. Data: ").append(data).toString());
            return;
        }

        // Add quoting server(s)
        String serverList = p.getProperty("ServerList");
        if (serverList == null) {
            logQuotingMessage(Level.SEVERE, "                    ", new StringBuffer().append("MISSING FIELD ServerList. Data: ").append(data).toString());
            return;
        }
        filterServers(PropertyParser.splitList(serverList, Constants.ITEM_SEPARATOR), name);
    }

    /**
     * Subscribes each known quoting server to monitor delivery, operator quotes, quote status and
     * adjustment data for the market. Status and adjustment data use the "*" wildcard.
     */
    protected void subscribeMarket(Market market, boolean handOver, String name) {
        if (!avaialableMarket.contains(market)) {
            avaialableMarket.add(market);
        }

        String msg = new StringBuffer().append("Quoting. Calling subscribes for user ").append(name).append(" on ").append(market.getDescription()).toString();
        startupMessage(msg);
        logQuotingMessage(Level.INFO, "                    ", msg);
        // Only servers already in quotingServerList are subscribed. Servers added later do not get
        // these subscriptions from this call.
        int size = quotingServerList.size();
        for (int i = 0; i < size; i++) {
            String server = (String) quotingServerList.get(i);
            subscribeMonitorDelivery(market.marketName, server, market.subMarketEx);
            subscribeOperatorQuote(server, market.marketName, market.subMarketEx, handOver, name);
            subscribeQuoteStatus(server, market.marketName, "*", market.subMarketEx, handOver, name);
            subscribeAdjData(server, market.marketName, "*", market.subMarketEx, handOver, name);
        }
    }

    /**
     * Rebuilds the pending market and public-quote lists and starts the load with the first entry
     * of each.
     */
    protected synchronized void loadMarkets() {
            tmpMarkets = new ArrayList();
            tmpPublicQuotes = new ArrayList();

            List list = service.getMarkets(getToolID());

            if ((list != null) && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    Market market = (Market) list.get(i);
                    tmpMarkets.add(market);

                    // One entry per market and user, in market-major order. For example, 2 markets
                    // and 3 users give 6 entries, and entries 0 to 2 belong to the first market.
                    for (Iterator it = users.iterator(); it.hasNext();) {
                        String user = (String) it.next();
                        tmpPublicQuotes.add(new PublicQuoteEntry(this, market, user));
                    }
                }

                // Only the first market and the first public-quote entry are requested here. The
                // remaining entries stay in the tmp lists.
                loadUserQuotes(null, (Market) tmpMarkets.get(0), null, false);
                PublicQuoteEntry pqe = (PublicQuoteEntry) tmpPublicQuotes.get(0);
                requestPublicQuotes(null, pqe.mktInfo, false, pqe.user, null);
            } else {
                if (AppLogger.isLoggable("QUOTING", Level.SEVERE)) {
                    logQuotingMessage(Level.SEVERE, "                    ", "No markets selected for quoting tool");
                }
            }
    }

    /**
     * Asks one server about a single QID. The server, SubMarketEx and hand-over flag travel in the
     * tool identifier, not in the message body.
     */
    protected void sendQuoteInquiry(String server, String qid, String subMarketEx, boolean handOver) {

        StringBuilder sb = new StringBuilder();

        sb.append("QID").append(Constants.KEY_VALUE_SEPARATOR).append(qid).append(Constants.FIELD_SEPARATOR);
        /** Dispatch to Server */

        ToolIdentifier idf = getToolUnit().createToolIdentifier();
        idf.setProperty("Server", server);
        idf.setProperty("SubMarketEx", subMarketEx);
        idf.setProperty("HandOver", String.valueOf(handOver));
        PriceInfoRow row = new PriceInfoRow(idf, new String[] { TextPaneHelper.PT, sb.toString()}, true);
        /** Send out message */
        sendMessageToServer(row);
        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", row.toString());
        }
    }

    /**
     * Requests user quotes for a market. A non-empty qidList narrows the request to those QIDs.
     */
    protected void loadUserQuotes(String server, Market market, String qidList, boolean handOver) {
        String msg = new StringBuffer().append("Quoting. Loading user quotes for ").append(market.getDescription()).toString();
        startupMessage(msg);
        logQuotingMessage(Level.INFO, "                    ", msg);
        StringBuilder sb = new StringBuilder();

        sb.append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(market.marketName).append(Constants.FIELD_SEPARATOR);
        // The body carries either QIDList or SubMarketEx, never both. The identifier below always
        // carries both, and QIDList there may be null.
        if (qidList != null && qidList.length() != 0)
            sb.append("QIDList").append(Constants.KEY_VALUE_SEPARATOR).append(qidList).append(Constants.FIELD_SEPARATOR);
        else
            sb.append("SubMarketEx").append(Constants.KEY_VALUE_SEPARATOR).append(market.subMarketEx).append(Constants.FIELD_SEPARATOR);

        UnitDelivery2 delivery = createKeyedRequest(market.marketName);

        ToolIdentifier idf = delivery.toolIdentifier;
        idf.setProperty("MarketName", market.marketName);
        idf.setProperty("SubMarketEx", market.subMarketEx);
        idf.setProperty("QIDList", qidList);
        idf.setProperty("SERVER", server);
        idf.setProperty("RequestedGMOperator", getUserName());
        ServerKey key = delivery.delivery;
        PriceInfoRow row = new PriceInfoRow(idf, new String[] { TextPaneHelper.PP, sb.toString()}, false);
        row.setDelivery(key);
        /** Send out the message */
        sendMessageToServer(row);
        if (isLoggable(Level.INFO)) {
            logQuotingMessage(Level.INFO, "INQUIRE_Q           ", row.toString());
        }

    }

    /**
     * Attaches a contribution class to the holder for its market, creating and registering the
     * holder on first use.
     */
    protected void handleMarketContribClass(String data) {
        Properties p = PropertyParser.parseFields(data, Constants.FIELD_SEPARATOR);
        String mktName = p.getProperty("MarketName");
        if (mktName == null || mktName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onMarketContribClass. Missing field <MarketName>. Data " + data);
            return;
        }
        MarketContribHolder mch = MarketContribHolder
        .find(mktName);

        // The holder is registered before ContribClassName is checked, so a message that fails the
        // checks below can still leave an empty holder.
        if (mch == null) {
            mch = new MarketContribHolder(mktName);
            MarketContribHolder.register(mch);
        }
        String contribClassName = p.getProperty("ContribClassName");
        if (contribClassName == null || contribClassName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onMarketContribClass. Missing field <ContribClassName>. Data " + data);
            return;
        }
        ContribClass contribClass = ContribClass.find(contribClassName);
        if (contribClass == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onMarketContribClass. Missing ContribClass for  " + contribClassName);
            return;
        }
        mch.addContribClass(contribClass);
    }

    /**
     * Registers a new data source from a DataSource message. DSParams and DSSubTypeName may be
     * empty, while the other fields must be non-empty.
     */
    protected void handleDataSource(String data) {
        Properties p = PropertyParser.parseFields(data, Constants.FIELD_SEPARATOR);
        String dType = p.getProperty("DSDescID");

        if (dType == null || dType.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSDescID>. Data " + data);
            return;
        }

        DataSourceDescriptor dsd = DataSourceDescriptor.findById(dType);
        if (dsd == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing DataSourceDescriptor for DSDescID= " + dType);
            return;
        }

        String dwID = p.getProperty("DSTypeID");
        if (dwID == null || dwID.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSTypeID>. Data " + data);
            return;
        }

        String anID = p.getProperty("DSID");
        if (anID == null || anID.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSID>. Data " + data);
            return;
        }

        String dsName = p.getProperty("DSName");
        if (dsName == null || dsName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSName>. Data " + data);
            return;
        }

        String inside = p.getProperty("DSTypeName");
        if (inside == null || inside.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSTypeName>. Data " + data);
            return;
        }

        String params = p.getProperty("DSParams");
        if (params == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSParams>. Data " + data);
            return;
        }

        String type = p.getProperty("DSSubTypeName");
        if (type == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSSubTypeName>. Data " + data);
            return;
        }

        Properties paramsProp = PropertyParser.parseParams(params, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
        List paramsList = parseSeparatedList(params, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);

        DataSource.register(dwID, inside, type, anID, dsName, paramsProp, dsd, paramsList);
    }

    /**
     * Same validation as handleDataSource. An unknown DSID is registered as new. A known DSID only
     * gets its name changed, and its params, type and descriptor stay as they are.
     */
    protected void handleDataSourceUpdate(String data) {
        Properties p = PropertyParser.parseFields(data, Constants.FIELD_SEPARATOR);
        String dType = p.getProperty("DSDescID");

        if (dType == null || dType.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSDescID>. Data " + data);
            return;
        }

        DataSourceDescriptor dsd = DataSourceDescriptor.findById(dType);
        if (dsd == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing DataSourceDescriptor for DSDescID= " + dType);
            return;
        }

        String dwID = p.getProperty("DSTypeID");
        if (dwID == null || dwID.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSTypeID>. Data " + data);
            return;
        }

        String anID = p.getProperty("DSID");
        if (anID == null || anID.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSID>. Data " + data);
            return;
        }

        String dsName = p.getProperty("DSName");
        if (dsName == null || dsName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSName>. Data " + data);
            return;
        }

        String inside = p.getProperty("DSTypeName");
        if (inside == null || inside.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSTypeName>. Data " + data);
            return;
        }

        String params = p.getProperty("DSParams");
        if (params == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSParams>. Data " + data);
            return;
        }

        String type = p.getProperty("DSSubTypeName");
        if (type == null) {
            logQuotingMessage(Level.SEVERE, "                    ", "onDataSource. Missing field <DSSubTypeName>. Data " + data);
            return;
        }
        DataSource ds = DataSource.findById(anID);
        if (ds == null) {
            Properties paramsProp = PropertyParser.parseParams(params, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
            List paramsList = parseSeparatedList(params, Constants.ITEM_VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);

            DataSource.register(dwID, inside, type, anID, dsName, paramsProp, dsd, paramsList);
        }
        else {
            ds.setName(dsName);
            // Also passes the new name to updateDataSourceName together with the data source id.
            updateDataSourceName(anID, dsName);
        }
    }
}
