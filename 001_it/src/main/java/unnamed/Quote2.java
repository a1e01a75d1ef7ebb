package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TradeData;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A quote of the quoting tool: its key, the item it quotes and the market (name and sub-market,
 * as Market.FIELD_SEPARATOR joins them) where it is sent; the ids the quoting server and the
 * client give it; its contribution class, data source and strategies; the state of each side, the
 * market's and the messages of the server; its prices (the quote's fields, as the quoting server's
 * QuoteStatus carries them) and the market's best prices; the trades it made.
 */
public class Quote2 {

	/** The contribution states of a side (CSt), by code: as the strategies' states, 1 off, 2 on. */
	private static final Map CONTRIB_STATES = new HashMap();

	/** The quote states of a side (QSt), by code; 6 and 7 are the two sides' split states. */
	private static final Map QUOTE_STATES = new HashMap();

	static {
		CONTRIB_STATES.put("0", "Stopped");
		CONTRIB_STATES.put("1", "Off");
		CONTRIB_STATES.put("2", "On");
		QUOTE_STATES.put("1", "Off");
		QUOTE_STATES.put("2", "On");
		QUOTE_STATES.put("4", "Market Down");
		QUOTE_STATES.put("6", "Ask Only");
		QUOTE_STATES.put("7", "Bid Only");
	}

	private final String quoteKey;

	private final QuoteItem item;

	private final String market;

	/** The quote's lock: the thread that restarts the quote waits on it for both sides. */
	public final Object lock = new Object();

	private String qid;

	private String clientId;

	private String clientDefinedId;

	private String relatedQid;

	private String server;

	private String serverKey;

	private String marketKey;

	private ContribClass contribClass;

	private DataSource dataSource;

	private DataSource previousDataSource;

	private String dsKey;

	private Adjustment adjustment;

	private Adjustment previousAdjustment;

	private String dsState;

	private final Map strategies = new LinkedHashMap();

	/** Strategy id to the state the server gave it. */
	private final Map strategyStates = new HashMap();

	private String pendingStrategy;

	private String setupType;

	private String publicQuote = "0";

	private String quotingType;

	private String bidState;

	private String askState;

	private String bidQuoteState;

	private String askQuoteState;

	private boolean bidActive;

	private boolean askActive;

	private boolean buyActive;

	private boolean sellActive;

	private boolean bidMarketDown;

	private boolean askMarketDown;

	/** The quote's link state (CONNECTION_UP, CONNECTION_CRASH, GK_SERVER_DOWN) or the status text the server gave it. */
	private String status = "CONNECTION_UP";

	private String statusLevel;

	private String marketStatus;

	private String instrumentState;

	private final List messages = new ArrayList();

	/** The quote's fields (prices, quantities, parameters) as the quoting server last sent them. */
	private Map fields = new HashMap();

	private Map previousFields = new HashMap();

	private final Map bestPrices = new HashMap();

	private final Properties dataSourceData = new Properties();

	private final List trades = new ArrayList();

	/** The windows that show the quote. */
	private final List frames = new ArrayList();

	private boolean updating;

	private boolean dataSourceUpdating;

	private boolean adjustmentUpdating;

	private boolean setupPending;

	public Quote2(String quoteKey, QuoteItem item, String market) {
		this.quoteKey = quoteKey;
		this.item = item;
		this.market = market;
	}

	/** A quote met at the server (the quoting console's): its id, the instrument's code and, if known, its descriptor. */
	public Quote2(String quoteKey, String instrumentCode, Instrument instrument, String market) {
		this(quoteKey, new QuoteItem(instrumentCode, instrument), market);
	}

	/**
	 * A start of the quoting tool (unit: its id): quotes keep nothing across starts, the tool
	 * makes its maps of quotes anew.
	 */
	public static void initialize(String unit) {
	}

	/** A window that shows the quote; it is drawn again at each update of the quote. */
	public void addListener(MessageFrame frame) {
		synchronized (frames) {
			if (!frames.contains(frame))
				frames.add(frame);
		}
	}

	/** A window that no longer shows the quote. */
	public void removeListener(MessageFrame frame) {
		synchronized (frames) {
			frames.remove(frame);
		}
	}

	/** The windows that show the quote, the first one it was set up in first. */
	public List getFrames() {
		synchronized (frames) {
			return new ArrayList(frames);
		}
	}

	/** Draws the quote's windows again, so they show its values as they are now. */
	public void fireUpdate() {
		for (Iterator i = getFrames().iterator(); i.hasNext();)
			((MessageFrame) i.next()).repaint();
	}

	/** The quote is gone: its windows are drawn without it and it leaves them. */
	public void destroy() {
		List shown = getFrames();
		synchronized (frames) {
			frames.clear();
		}
		for (Iterator i = shown.iterator(); i.hasNext();)
			((MessageFrame) i.next()).repaint();
	}

	/** The key of the quote (QuotingTool.buildUniqueId). */
	public String getQuoteId() {
		return quoteKey;
	}

	public String getQuoteKey() {
		return quoteKey;
	}

	public QuoteItem getQuoteItem() {
		return item;
	}

	public QuoteItem getItem() {
		return item;
	}

	/** The market's name and sub-market, joined. */
	public String getMarket() {
		return market;
	}

	public String getContributionMarket() {
		return GuiConstants.splitMarketName(market)[0];
	}

	/** The sub-market, null for a market that has none. */
	public String getSubMarketEx() {
		String sub = GuiConstants.splitMarketName(market)[1];
		return sub == null || sub.length() == 0 ? null : sub;
	}

	public String getSubMarket() {
		return getSubMarketEx();
	}

	public String getSubMarketExchange() {
		return getSubMarketEx();
	}

	/** The QID the quoting server gave the quote; fire tells the quote's windows. */
	public void setId(String qid, boolean fire) {
		this.qid = qid;
		if (fire)
			fireUpdate();
	}

	public String getQid() {
		return qid;
	}

	public void setClientId(String clientId, boolean fire) {
		this.clientId = clientId;
		if (qid == null) {
			qid = clientId;
		}
		if (fire)
			fireUpdate();
	}

	/** The QID the quoting server holds the quote under (a loaded quote's), also the quote's QID until it has one. */
	public void setClientDefinedId(String clientDefinedId, boolean fire) {
		this.clientDefinedId = clientDefinedId;
		if (qid == null) {
			qid = clientDefinedId;
		}
	}

	public String getRelatedQid() {
		return relatedQid;
	}

	/** The QID of the other quote of a pair (ContribClass role 2). */
	public void setRelatedQid(String relatedQid) {
		this.relatedQid = relatedQid;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}

	public void setMarketKey(String marketKey) {
		this.marketKey = marketKey;
	}

	/** The market ids of the quote's market key, comma separated. */
	public String getMarketIds() {
		return marketKey;
	}

	public ContribClass getContribClass() {
		return contribClass;
	}

	public ContribClass getContributionClass() {
		return contribClass;
	}

	public ContribClass getQuotingMode() {
		return contribClass;
	}

	/** The key of the quote's fields' options (FieldOptions): its market. */
	public String getFieldOptionsKey() {
		return getContributionMarket();
	}

	public void setContribClass(ContribClass contribClass) {
		this.contribClass = contribClass;
	}

	/** The contribution class's quoting type, 0 without a class. */
	public int getType() {
		return contribClass == null ? 0 : contribClass.getType();
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	/** The data source before this one is kept until the server accepts the change. */
	public void setDataSource(DataSource dataSource) {
		this.previousDataSource = this.dataSource;
		this.dataSource = dataSource;
	}

	/** The server refused the data source change: the one before comes back. */
	public void rollbackDataSourceUpdate() {
		if (previousDataSource != null) {
			dataSource = previousDataSource;
			previousDataSource = null;
		}
	}

	public void setDataSourceUpdating(boolean dataSourceUpdating) {
		this.dataSourceUpdating = dataSourceUpdating;
		if (!dataSourceUpdating) {
			previousDataSource = null;
		}
	}

	public void setAdjustmentUpdating(boolean adjustmentUpdating) {
		this.adjustmentUpdating = adjustmentUpdating;
		if (!adjustmentUpdating) {
			previousAdjustment = null;
		}
	}

	public Adjustment getAdjustment() {
		return adjustment;
	}

	/** The adjustment (with the quote's values) of a quote the server sends (Notify.QTS.UserQuote). */
	public void setAdjustmentData(Adjustment adjustment) {
		this.previousAdjustment = this.adjustment;
		this.adjustment = adjustment;
	}

	/** The same, as the quote list (Notify.QTS.UserQuotes) names it. */
	public void setAdjustmentSet(Adjustment adjustment) {
		setAdjustmentData(adjustment);
	}

	/** The server refused the adjustment change: the one before comes back. */
	public void rollbackAdjustmentUpdate() {
		if (previousAdjustment != null) {
			adjustment = previousAdjustment;
			previousAdjustment = null;
		}
	}

	public void setDsKey(String dsKey) {
		this.dsKey = dsKey;
	}

	public void setDsState(String dsState) {
		this.dsState = dsState;
	}

	/** The values the data source sends for the quote (Notify.QTS.DSData). */
	public void setDataSourceData(Properties data) {
		dataSourceData.putAll(data);
	}

	public void addStrategy(StrategyId strategy) {
		strategies.put(strategy.getId(), strategy);
	}

	public StrategyId getStrategy(String id) {
		return (StrategyId) strategies.get(id);
	}

	/** The id of the strategy whose change waits for the server, null when none does. */
	public String getStrategy() {
		return pendingStrategy;
	}

	public void setStrategyState(String strategyId, String state) {
		strategyStates.put(strategyId, state);
		StrategyId s = getStrategy(strategyId);
		if (s != null) {
			s.setStateValue(state);
		}
	}

	public void clearPendingStrategy() {
		pendingStrategy = null;
	}

	public void setSetupType(String setupType) {
		this.setupType = setupType;
	}

	public void setQuotingType(String quotingType) {
		this.quotingType = quotingType;
	}

	public void setSetupPending(boolean setupPending) {
		this.setupPending = setupPending;
	}

	/** The fields before the last setup go back when the server refuses it. */
	public void rollbackSetup() {
		fields = new HashMap(previousFields);
	}

	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

	public String getBidState() {
		return bidState;
	}

	public void setBidState(String bidState) {
		this.bidState = bidState;
	}

	public String getAskState() {
		return askState;
	}

	public void setAskState(String askState) {
		this.askState = askState;
	}

	public void setBidQuoteState(String state) {
		this.bidQuoteState = state;
	}

	public void setAskQuoteState(String state) {
		this.askQuoteState = state;
	}

	public String getBidQuoteState() {
		return bidQuoteState;
	}

	public String getAskQuoteState() {
		return askQuoteState;
	}

	public boolean isBidActive() {
		return bidActive;
	}

	public void setBidActive(boolean bidActive) {
		this.bidActive = bidActive;
	}

	public boolean isAskActive() {
		return askActive;
	}

	public void setAskActive(boolean askActive) {
		this.askActive = askActive;
	}

	public void setBuyActive(boolean buyActive) {
		this.buyActive = buyActive;
	}

	public void setSellActive(boolean sellActive) {
		this.sellActive = sellActive;
	}

	public void setBidMarketDown(boolean down) {
		this.bidMarketDown = down;
	}

	public void setAskMarketDown(boolean down) {
		this.askMarketDown = down;
	}

	/** A side is valid when it holds a contribution state and its market is not down. */
	public boolean isBidValid() {
		return bidState != null && !bidMarketDown;
	}

	public boolean isAskValid() {
		return askState != null && !askMarketDown;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/** A status text with its level ("1" an error, "3" a warning). */
	public void setStatus(String status, String level) {
		this.status = status;
		this.statusLevel = level;
	}

	public void setStatusMessage(String message, String level) {
		setStatus(message, level);
		addMessage(message, level);
	}

	/** A message of the server on the quote, with its level ("1" an error, "3" a warning). */
	public void addMessage(String message, String level) {
		messages.add(new String[] { message, level });
	}

	public void setMarketStatus(String marketStatus) {
		this.marketStatus = marketStatus;
	}

	public void setInstrumentState(String instrumentState) {
		this.instrumentState = instrumentState;
	}

	/** The link state, the status the console reads under that name. */
	public String getConnectionState() {
		return status;
	}

	/** The status of the quote's first (primary) and second market, as the QuoteStatus fields hold them. */
	public String getPrimaryStatus() {
		return (String) fields.get("PrimaryStatus");
	}

	public String getPrimaryFirmStatus() {
		return (String) fields.get("PrimaryFirmStatus");
	}

	public String getSecondaryStatus() {
		return (String) fields.get("SecondaryStatus");
	}

	public String getSecondaryFirmStatus() {
		return (String) fields.get("SecondaryFirmStatus");
	}

	/** The user whose quote this is, as the QuoteStatus fields hold it ("1" the user's own). */
	public String getUserOfQuote() {
		return (String) fields.get("UserOfQuote");
	}

	/** The QID of the proposal the quote refers to, null when none. */
	public String getPropRef() {
		return (String) fields.get("PropRef");
	}

	/** Where the quote comes from: "1" the user's quotes, "2" another operator's (public) quotes. */
	public String getQuoteOrigin() {
		String origin = (String) fields.get("QuoteOrigin");
		return origin == null ? "1" : origin;
	}

	/** PublicQuote: "1" a quote others see. */
	public void setPublicQuote(String publicQuote) {
		this.publicQuote = publicQuote;
	}

	public String getPublicType() {
		return publicQuote;
	}

	/** The item, which holds the quote's AutomaticRecovery. */
	public QuoteItem getAutomaticRecoveryState() {
		return item;
	}

	public void setConnectionState(String connectionState) {
		this.status = connectionState;
	}

	/** The quote's fields, as the server last sent them. */
	public Map getPrices() {
		return fields;
	}

	public Map getPreviousFields() {
		return previousFields;
	}

	/** New fields of a setup; those before are kept until the server answers. */
	public void setFields(Map newFields) {
		previousFields = fields;
		fields = new HashMap(newFields);
	}

	/** Takes the fields the server sends (QuoteStatus); fire tells the quote's windows. */
	public void updatePrices(Map values, boolean fire) {
		fields.putAll(values);
		if (fire)
			fireUpdate();
	}

	public void updateFromProperties(Properties values) {
		fields.putAll(values);
	}

	public void setExtraFields(Properties values) {
		fields.putAll(values);
	}

	public void resetPrices() {
		fields.clear();
	}

	public void setBid(String bid) {
		putField("BidPrice", bid);
	}

	public void setBidQuantity(String quantity) {
		putField("BidQuantity", quantity);
	}

	public void setAskQuantity(String quantity) {
		putField("AskQuantity", quantity);
	}

	private void putField(String name, String value) {
		if (value == null) {
			fields.remove(name);
		} else {
			fields.put(name, value);
		}
	}

	/** The market's best prices (Notify.DS.MarketBestPrice). */
	public void setBestPrices(Map prices, boolean fire) {
		bestPrices.clear();
		bestPrices.putAll(prices);
		if (fire)
			fireUpdate();
	}

	public void updateBestPrices(Properties prices, boolean fire) {
		bestPrices.putAll(prices);
	}

	public Map getBestPrices() {
		return bestPrices;
	}

	public void addTrade(TradeData trade) {
		trades.add(trade);
	}

	public List getTrades() {
		return Collections.unmodifiableList(trades);
	}

	/** The text of a side's contribution state (CSt), the code itself when it is not known. */
	public static String describeContribState(String code) {
		return describe(code, CONTRIB_STATES);
	}

	/** The text of a side's quote state (QSt), the code itself when it is not known. */
	public static String describeQuoteState(String code) {
		return describe(code, QUOTE_STATES);
	}

	private static String describe(String code, Map texts) {
		String text = code == null ? null : (String) texts.get(code.trim());
		return text == null ? code : text;
	}

	@Override
	public String toString() {
		return quoteKey;
	}
}
