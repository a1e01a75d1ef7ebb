/*
 * Shared base for trade-reporting table windows. It turns incoming trade property sets into keyed
 * table rows, colours those rows by their mapped status and connection state, and drives a filter
 * manager whose panels are seeded, restored from saved settings and written back to the table.
 * setRowData is where incoming data enters: it normalises codes and dates into display strings,
 * builds a row key from deal id, market name and formatted code, and then adds, updates or removes
 * the row. The status predicates and action handlers work on those display labels, reading row
 * values back by key to send activation, deletion, resend and report requests through
 * tradeReportingFrameListener. Most actions ask for confirmation first: a dialog is shown, and a
 * separate listener object receives the answer. The static isins list is shared by every window
 * and supplies the choices of the instrument filter.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.AbstractTradeReportingToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.ReportFieldFormatter;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import unnamed.AbstractFilterPanel;
import unnamed.AmountColumn;
import unnamed.Constants;
import unnamed.DateFilter;
import unnamed.FilterManager;
import unnamed.FilterStateListener;
import unnamed.ListFilterPanel2;
import unnamed.InstrumentRegistry;
import unnamed.ResourceBundleRegistry;
import unnamed.NumberFilter;
import unnamed.NumberParser;
import unnamed.TextSettings;

/**
 * Implements the filter-state, table-data and table-model listener interfaces, so one object
 * reacts both to filter changes and to row events. gTable must be set before any status-bar,
 * row-key or action method runs, because all of them dereference it.
 */
public abstract class TradeReportingCommonWindow extends AbstractTradeReportingToolFrame implements FilterStateListener,
		TableDataListener, GTableModelListener {

	/**
	 * Table shown by the window. The row-key helpers, the status bar and every action handler read
	 * its model and row controller through this field.
	 */
	GTable gTable;

	/**
	 * Column holding the key built by buildRowKey. copyForModification strips it before row data
	 * is sent on.
	 */
	public static final String ROW_KEY = "rowKey";
	protected static final String GM_OPERATOR = "GMOperator";
	public static final String DEAL_DATE = "DealDate";
	public static final String DEAL_ID = "DealID";
	public static final String TRADE_KEY = "TradeKey";
	protected static final String INSTRUMENT_CODE = "InstrumentCode";
	/**
	 * Column for the instrument code after formatDealId. On the RTP market that code is
	 * zero-padded to six digits, and the same value is the third part of each row key.
	 */
	public static final String SYMBOL = "MktSymbol";
	public static final String OTC_STATUS = "OTCStatus";
	public static final String PRICE = "Price";
	public static final String SIZE = "Size";
	protected static final String SIDE = "Side";
	protected static final String BLOCK_OTC = "OTCTradeType";
	protected static final String ECN_FLAG = "ECNFlag";
	public static final String OWN_THIRD_PARTY = "OwnThirdParty";
	protected static final String BUYER_ID = "MktBuyerID";
	protected static final String SELLER_ID = "MktSellerID";
	/**
	 * Raw status codes as received in the OTCStatus property. mapOtcStatus turns them into the
	 * labels below, and those labels are what the table stores and what every status predicate
	 * compares against.
	 */
	public static final String OTC_STATUS_INSERTED = "1";
	public static final String OTC_STATUS_REMOVED = "2";
	private static final String OTC_STATUS_ERROR = "3";
	public static final String OTC_STATUS_INACTIVE = "4";
	public static final String OTC_STATUS_DELETED = "5";
	public static final String OTC_STATUS_DELAYED = "6";
	public static final String OTC_STATUS_TO_CANCEL = "7";
	public static final String OTC_STATUS_REMOVED_FOR_MODIFY = "8";
	public static final String OTC_STATUS_TO_MODIFY = "9";
	/**
	 * Display labels stored in the OTCStatus column. updateRowColors and the is* predicates match
	 * these exact strings as literals, so renaming a label means changing those literals as well.
	 */
	public static final String OTC_STATUS_INSERTED_STR = "Active";
	public static final String OTC_STATUS_REMOVED_STR = "Cancelled";
	public static final String OTC_STATUS_ERROR_STR = "Error";
	public static final String OTC_STATUS_INACTIVE_STR = "Inactive";
	public static final String OTC_STATUS_DELETED_STR = "Deleted";
	public static final String OTC_STATUS_DELAYED_STR = "Delayed";
	public static final String OTC_STATUS_DUPLICATED_STR = "Duplicated";
	public static final String OTC_STATUS_TO_CANCEL_STR = "Marked for Cancellation";
	public static final String OTC_STATUS_TO_MODIFY_STR = "Marked for Modification";
	public static final String OTC_STATUS_REMOVED_FOR_MODIFY_STR = "Cancelled for Modification";

	/**
	 * Colour property keys. setColorProperties registers a colour under each key and
	 * updateRowColors assigns keys to rows, so every key here must equal the literal used in both
	 * places.
	 */
	protected static final String OTC_STATUS_REMOVED_FOR_MODIFY_BACK_COLOR = "REMOVED_FOR_MODIFY_BACK";
	protected static final String OTC_STATUS_REMOVED_FOR_MODIFY_FORE_COLOR = "REMOVED_FOR_MODIFY_FORE";

	protected static final String OTC_STATUS_ERROR_BACK_COLOR = "ERROR_BACK";
	protected static final String OTC_STATUS_ERROR_FORE_COLOR = "ERROR_FORE";
	protected static final String OTC_STATUS_DUPLICATED_BACK_COLOR = "DUPLICATED_BACK";
	protected static final String OTC_STATUS_DUPLICATED_FORE_COLOR = "DUPLICATED_FORE";
	protected static final String OTC_STATUS_ACTIVE_BACK_COLOR = "ACTIVE_BACK";
	protected static final String OTC_STATUS_ACTIVE_FORE_COLOR = "ACTIVE_FORE";
	protected static final String OTC_STATUS_REMOVED_BACK_COLOR = "REMOVED_BACK";
	protected static final String OTC_STATUS_REMOVED_FORE_COLOR = "REMOVED_FORE";
	protected static final String OTC_STATUS_INACTIVE_BACK_COLOR = "INACTIVE_BACK";
	protected static final String OTC_STATUS_INACTIVE_FORE_COLOR = "INACTIVE_FORE";
	protected static final String OTC_STATUS_DELETE_BACK_COLOR = "DELETED_BACK";
	protected static final String OTC_STATUS_DELETE_FORE_COLOR = "DELETED_FORE";
	protected static final String OTC_STATUS_DELAYED_BACK_COLOR = "DELAYED_BACK";
	protected static final String OTC_STATUS_DELAYED_FORE_COLOR = "DELAYED_FORE";

	protected static final String OTC_STATUS_TO_CANCEL_BACK_COLOR = "TO_CANCEL_BACK";
	protected static final String OTC_STATUS_TO_CANCEL_FORE_COLOR = "TO_CANCEL_FORE";

	protected static final String OTC_STATUS_TO_MODIFY_BACK_COLOR = "TO_MODIFY_BACK";
	protected static final String OTC_STATUS_TO_MODIFY_FORE_COLOR = "TO_MODIFY_FORE";

	private static final String BUYER = "Buyer";

	public static final String FREE_INFO = "FreeInfo";

	/**
	 * Maps from a display label to a colour key. setColorSettings builds them and hands them to
	 * the table as the Background and Foreground setting objects.
	 */
	protected Map namesBackground;
	protected Map namesForeground;

	/**
	 * True while the table has at least one filter, as set by setFilters. updateStatusBar then
	 * reports the visible count and the total count separately.
	 */
	protected boolean filterOn = false;
	private static final String ALTERNATIVE_MKT_IND = "AlternativeMktInd";
	private static final String NEGOTIATED_PX_IND = "NegotiatedPxInd";
	private static final String OTHER_FACTOR = "OtherFactor";
	private static final String TRADING_VENUE = "TradingVenue";
	/**
	 * Instrument symbols seen so far. Because the list is static, every window shares it.
	 * formatDealId adds entries to it or removes them, and it supplies the choices of the
	 * instrument filter panel.
	 */
	public static ArrayList isins = new ArrayList();

	/**
	 * Filter manager created in initDataCollection. Applying, restoring and saving filters all go
	 * through it, so initDataCollection must run before any of them.
	 */
	protected FilterManager fdc;
	/**
	 * Filter panel names. They also act as the keys of saved filter settings, which setFilterValue
	 * matches as literal strings.
	 */
	protected static final String INSTRUMENT_FILTER_NAME = "MktInstrID";
	protected static final String GM_OPERATOR_FILTER_NAME = "User";
	protected static final String DEAL_DATE_FILTER_NAME = "Trade Date";
	protected static final String DEAL_ID_FILTER_NAME = "TradeID";
	protected static final String OTC_STATUS_FILTER_NAME = "Status";
	protected static final String PRICE_FILTER_NAME = "Price";
	protected static final String SIZE_FILTER_NAME = "Size";
	private static final String FILTER_CREATION_DATE_TIME = "Transact Date";
	private static final String FILTER_LARGE_TRADE_IND = "LargeTradeInd";
	private static final String FILTER_PUBLISH_SIZE_IND = "PublishSizeInd";
	private static final String FILTER_ALTERNATIVE_MKT_IND = "AlternativeMktInd";
	private static final String FILTER_NEGOTIATE_PX_IND = "NegotiatedPxInd";
	private static final String FILTER_DELAY_FLAG = "Delay Flag";
	private static final String FILTER_VAENUID = "VenueID";
	private static final String FILTER_FREE_INFO = "Notes";
	protected static final String OWN_THIRD_PARTY_FILTER_NAME = "Capacity";
	protected static final String FILTER_MARKET = "Market";
	protected static final String FILTER_SIDE = "Side";

	private static final String F_DealNumber = "DealNumber";
	private static final String F_MarketName = "MarketName";
	private static final String F_Side = "Side";
	private static final String F_TraderId = "TraderId";
	private static final String F_Trader = "Trader";
	private static final String F_SourceTradeID = "SourceTradeID";
	private static final String F_ProductType = "ProductType";
	private static final String F_FullCustName = "FullCustName";
	private static final String F_ENTRY_DATE_TIME = "ENTRY_DATE_TIME";
	private static final String F_CREATION_DATE_TIME = "CREATION_DATE_TIME";

	/**
	 * Staging values for the filter panels. setFilterValue fills them from saved settings,
	 * applyFilters pushes them into fdc, and initFilterData then replaces them with fresh empty
	 * objects.
	 */
	protected List mktOperatorFilter;
	protected Object[] dateFilter;
	protected List dealIDFilter;
	protected List statusFilter;
	protected Double[] priceFilter;
	protected Double[] sizeFilter;
	protected List ownFilter;
	/**
	 * Saved set of active filter keys. It is handed to fdc only when it is non-empty.
	 */
	private Set activeTab;
	private List instrumentFilterData;
	/**
	 * Title given back to fdc each time updateInstrumentFilter refreshes the instrument choices.
	 */
	protected String filterTitle;
	/**
	 * Set from the saved FilterStatus entry: true when that entry's value is OFF. applyFilters
	 * then passes it to fdc.setActiveSelected.
	 */
	protected boolean boolFilter;
	private Object[] creationDateTimeFilter;
	private List alternativeMkIndFilter;
	private List negotiatefilter;
	private List delayFlagFilter;
	private List trandingVenueFilter;
	private List freeInfofilter;
	/**
	 * Public aliases of the private indicator names, so other classes can address the same columns
	 * these filters and senders use.
	 */
	public static String F_ALTERNATIVE_MKT_IND = ALTERNATIVE_MKT_IND;
	public static String F_NegotiatedPxInd = NEGOTIATED_PX_IND;
	public static String F_OtherFactor = OTHER_FACTOR;
	public static String F_TradingVenue = TRADING_VENUE;
	public static String F_FreeInfo = FREE_INFO;
	private List marketFilter;
	private List sideFilter;

	/**
	 * Menu and popup entries for row actions. They are protected so subclasses can build and
	 * enable them; this class neither creates nor wires them.
	 */
	protected JMenuItem menuBlockDetails;
	protected JMenuItem menuRemoveBlock;
	protected JMenuItem menuSendCancellation;
	protected JMenuItem popupOTCSendCancellation;
	protected JMenuItem menuActivateBlock;
	protected JMenuItem menuDeleteOTC;
	protected JMenuItem menuResendOTC;
	protected JMenuItem popupOTCBlockDetails;
	protected JMenuItem popupOTCRemoveBlock;
	protected JPopupMenu popup;
	protected JMenuItem popupActivateSubmit;
	protected JMenuItem popupDeleteOTC;
	protected JMenuItem popupOTCResend;
	protected JMenuItem popupAddCopyBlockOTC;
	protected JMenuItem menuAddCopyBlockOTC;
	protected JMenuItem menuModifyOTC;
	protected JMenuItem popupModifyOTC;
	public static String LargeTradeInd = FILTER_LARGE_TRADE_IND;
	public static String PublishSizeInd = FILTER_PUBLISH_SIZE_IND;
	/**
	 * Colour for cancelled-for-modification rows. The dark theme uses it as the text colour and
	 * the light theme uses it as the background.
	 */
	private static final Color CANCELLED_FOR_MOD = new Color(0, 210, 255);
	private List largeTradeIndFilter;
	private List publishSizeIndFilter;
	protected JMenuItem popupOTCSendModification;
	protected JMenuItem menuSendModification;
	public static final String ExecutionFirm = "ExecutingFirm";
	public static final String TraderGroup = "TraderGroup";
	public static final String CounterpartyFirm = "CounterpartyFirm";
	protected JMenuItem popupPreRelease;
	protected JMenuItem menuPreRelease;
	/**
	 * Column holding the resolved Market object. openSelectedTrade reads it first and only falls
	 * back to lookups by name when it is empty.
	 */
	protected static String COL_MARKET_INFO = "MarketInfo";

	/**
	 * Does nothing itself. Tables, filters and colours are set up later by the create and init
	 * methods.
	 */
	protected TradeReportingCommonWindow() {
	}

	/**
	 * Convenience form of setRowData that always writes into the model and discards the returned
	 * map.
	 */
	public static void setData(Properties properties, KeyedTableModel model) {
		setRowData(properties, model, true);
	}

	/**
	 * Converts one trade property set into a row map. When updateModel is true, the row is removed
	 * if Discharged is Y, updated if its key already exists, or added otherwise, and null is
	 * returned. When updateModel is false, the map is returned and the model is left alone, except
	 * that a discharged record still yields null. Absent properties are simply left out of the
	 * map. Along the way formatDealId records the formatted code in isins.
	 */
	public static Map setRowData(Properties properties, KeyedTableModel model, boolean updateModel) {
		String marketCode = properties.getProperty("Mkt");
		String marketName = properties.getProperty(F_MarketName);

		String instrumentCode = properties.getProperty(INSTRUMENT_CODE);

		// Null for an unknown market code. Later steps then skip the RTP padding and fall back to
		// the raw market name.
		Market market = TradeReportingTool.findServiceByMarket(marketCode);
		Object discharged = properties.get("Discharged");
		// A discharged record is deleted rather than shown. The key is rebuilt the same way as
		// below (deal id, market name, formatted code), so it finds the row added earlier. Passing
		// true to formatDealId also drops that code from isins.
		if (discharged != null && discharged.equals("Y")) {
			if (updateModel) {
				String rowKey = buildRowKey(properties.getProperty(DEAL_ID), marketName,
						formatDealId(instrumentCode, market, true));
				model.removeRow(rowKey);
			}
			// Reached whatever updateModel is, so a caller asking for the map gets null for a
			// discharged record.
			return null;
		}

		Map map = new HashMap();

		String value;
		// Each optional property is copied only when present. Product type and side are converted
		// by ReportFieldFormatter with the flag false, the opposite flag from the one
		// copyForModification uses for account and trade types.
		if ((value = properties.getProperty(F_ProductType)) != null)
			map.put(F_ProductType, ReportFieldFormatter.convertIssuerType(false, value));
		if ((value = properties.getProperty(SIDE)) != null)
			map.put(F_Side, ReportFieldFormatter.formatSide(false, value));
		if ((value = properties.getProperty("Currency")) != null)
			map.put("Currency", value);
		if ((value = properties.getProperty(F_Trader)) != null)
			map.put(F_Trader, value);
		if ((value = (String) properties.get(TRADE_KEY)) != null)
			map.put(TRADE_KEY, value);
		// Kept in a local because mapOtcStatus needs it later to tell a Duplicated record from an
		// Error one.
		String duplicated = (String) properties.get("Dupl");
		if (duplicated != null)
			map.put("Dupl", duplicated);
		if ((value = (String) properties.get("TargetDate")) != null)
			map.put("TargetDate", value);
		if ((value = (String) properties.get("TargetTime")) != null)
			map.put("TargetTime", value);
		if ((value = (String) properties.get(F_TraderId)) != null)
			map.put(F_TraderId, value);
		if ((value = (String) properties.get(F_SourceTradeID)) != null)
			map.put(F_SourceTradeID, value);
		if ((value = (String) properties.get(FREE_INFO)) != null)
			map.put(FREE_INFO, value);
		if ((value = (String) properties.get(F_FullCustName)) != null)
			map.put(F_FullCustName, value);
		if ((value = (String) properties.get(F_ENTRY_DATE_TIME)) != null)
			map.put(F_ENTRY_DATE_TIME, value);
		if ((value = (String) properties.get(F_CREATION_DATE_TIME)) != null)
			map.put(F_CREATION_DATE_TIME, value);
		if ((value = (String) properties.get(F_DealNumber)) != null)
			map.put(F_DealNumber, value);
		if ((value = (String) properties.get("MarketResponse")) != null)
			map.put("MarketResponse", value);
		// The deal date is first brought to 23 characters: date, time and three-digit
		// milliseconds. A 21-character value that contains a dot gets two zeros appended. A
		// 19-character value without a dot gets .000 appended. A shorter value with no dot and any
		// length other than 19 passes through unpadded.
		if ((value = properties.getProperty(DEAL_DATE)) != null) {
			try {
				int length = value.length();
				if (length < 23) {
					System.out.println("********** " + value);
					if (value.lastIndexOf(46) != -1) // c'è un punto: millisecondi non completi
					{
						for (int missing = 23 - length, k = 0; k < missing; k++) // riempi fino a 23 caratteri
						{
							value = value + '0';
						}

					} else if (length == 19) // nessun millisecond => aggiungi .000
					{
						value = value + ".000";
					}

				}

				// convertDate returns the value as dd/MM/yyyy HH:mm:ss.SSS. It is then parsed and
				// reformatted as yyyy/MM/dd HH:mm:ss.SSS, so sorting the text also sorts by time.
				// If parsing fails, the empty catch leaves value as convertDate returned it, so
				// the column can end up holding the day-first form.
				value = ReportFieldFormatter.convertDate(marketName, value, false, "dd/MM/yyyy HH:mm:ss.SSS");
				String timestamp = value;
				// The cast relies on the default-locale date instance being a SimpleDateFormat;
				// otherwise a ClassCastException escapes, since only ParseException is caught.
				SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance();
				dateFormat.applyPattern("dd/MM/yyyy HH:mm:ss.SSS");
				Date date = dateFormat.parse(timestamp);

				dateFormat.applyPattern("yyyy/MM/dd HH:mm:ss.SSS");
				value = dateFormat.format(date);

			} catch (ParseException e) {
			}
			map.put(DEAL_DATE, value);

		}
		if ((value = properties.getProperty("OriginTS")) != null) {
			map.put("OriginTS", value);
		}
		if ((value = properties.getProperty(GM_OPERATOR)) != null) {
			map.put(GM_OPERATOR, value);
		}

		// OrigDealID takes precedence. Only when it is absent is SourceOrigTradeKey stored under
		// the same column.
		if ((value = properties.getProperty("OrigDealID")) == null) {
			Object origTradeKey = properties.get("SourceOrigTradeKey");
			if (origTradeKey != null)
				map.put("OrigDealID", origTradeKey);
		} else {
			map.put("OrigDealID", value);
		}
		// Indicator columns are copied verbatim under their own names. LargeTradeInd and
		// PublishSizeInd resolve to the same strings as their filter names.
		for (String key : new String[] { ALTERNATIVE_MKT_IND, NEGOTIATED_PX_IND, OTHER_FACTOR, TRADING_VENUE,
				LargeTradeInd, PublishSizeInd }) {
			if ((value = properties.getProperty(key)) != null) {
				map.put(key, value);
			}
		}

		String dealId = properties.getProperty(DEAL_ID);
		if (dealId != null) {
			map.put(DEAL_ID, dealId);
		}

		// Replaces the raw code with its display label. For example, 2 becomes Cancelled, and 3
		// with Dupl=Y becomes Duplicated. A null status leaves the column unset.
		String otcStatus = mapOtcStatus(properties.getProperty(OTC_STATUS), duplicated);
		if (otcStatus != null) {
			map.put(OTC_STATUS, otcStatus);
		}

		// Formats the instrument code (RTP codes are padded to six digits) and, because remove is
		// false, records it in isins. The result becomes both the MktSymbol column and the last
		// part of the row key.
		String symbol = formatDealId(instrumentCode, market, false);

		// Looks the instrument up in the registry first, then through the fallback lookup. When
		// both fail, only the formatted code is shown as Symbol.
		Instrument instrument = InstrumentRegistry.find(market, properties);
		if (instrument == null) {
			instrument = InstrumentRegistry.findFallbackInstrument(market, properties);
		}
		if (marketName != null)
			map.put("Market", marketName);
		if (symbol != null)
			map.put(SYMBOL, symbol);
		if (instrument != null) {
			map.put("InstrumentID", instrument);
			map.put("ISIN", instrument.getProperty("ISIN"));
			map.put("Description", instrument.getProperty("Description"));
			map.put(INSTRUMENT_CODE, instrument.getProperty(INSTRUMENT_CODE));
			// An instrument with no Symbol of its own, or an empty one, shows the formatted code
			// instead.
			String instrumentSymbol = instrument.getProperty("Symbol");
			if (instrumentSymbol == null || instrumentSymbol.length() == 0)
				instrumentSymbol = symbol;
			map.put("Symbol", instrumentSymbol);
		} else if (symbol != null)
			map.put("Symbol", symbol);
		// Example key: deal id D1, market name M and code 42 on RTP give D1_M_000042. A null part
		// is rendered as the text null, so records without a deal id on the same market and symbol
		// share one key.
		String rowKey = buildRowKey(dealId, marketName, symbol);
		map.put(ROW_KEY, rowKey);
		// With a resolved market, MarketName holds its toString form and MarketInfo holds the
		// object itself. Otherwise only the raw name from the properties is kept, and MarketInfo
		// stays empty.
		if (market != null) {
			map.put(F_MarketName, market.toString());
			map.put(COL_MARKET_INFO, market);
		} else {
			System.err.println("TradeReportingCommonWindow::setData. Market Info is null " + properties);
			map.put(F_MarketName, marketName);
		}
		// DealSize and DealPrice are stored under the Size and Price columns, which the range
		// filters and the senders read.
		if ((value = properties.getProperty("DealSize")) != null)
			map.put(SIZE, value);
		if ((value = properties.getProperty("DealPrice")) != null)
			map.put(PRICE, value);
		// Capacity code mapping: 1 gives O, 101 gives T, and any other value, including an empty
		// one, gives R. The Capacity filter only offers O and T as choices.
		if ((value = properties.getProperty(OWN_THIRD_PARTY)) != null) {
			if ("1".equals(value))
				map.put(OWN_THIRD_PARTY, "O");
			else if ("101".equals(value))
				map.put(OWN_THIRD_PARTY, "T");
			else
				map.put(OWN_THIRD_PARTY, "R");
		}
		// FreeText is written after FreeInfo, so when both are present FreeText wins.
		if ((value = properties.getProperty("FreeText")) != null)
			map.put(FREE_INFO, value);
		// Every row built here is marked as connected. updateRowColors uses this value to choose
		// status colours rather than connection colours.
		map.put("STATUS", "CONNECTION_UP");
		if ((value = properties.getProperty(ExecutionFirm)) != null) {
			map.put(ExecutionFirm, value);
		}
		if ((value = properties.getProperty(TraderGroup)) != null) {
			map.put(TraderGroup, value);
		}

		if ((value = properties.getProperty(CounterpartyFirm)) != null) {
			map.put(CounterpartyFirm, value);
		}
		// Account type and trade type/subtype are stored in display form. copyForModification
		// converts them back with the true flag before they are sent.
		if ((value = properties.getProperty("AccType")) != null) {
			map.put("AccType", ReportFieldFormatter.formatAccountType(false, value));
		}
		if ((value = properties.getProperty("TrdType")) != null) {
			map.put("TrdType", ReportFieldFormatter.convertTradeType(false, value));
		}
		if ((value = properties.getProperty("TrdSubType")) != null) {
			map.put("TrdSubType", ReportFieldFormatter.convertTradeSubType(false, value));
		}

		// Runs last so the shortened response replaces the raw one copied into the map above.
		formatMarketResponse(map);

		// A key already in the model is updated in place; a new key is appended. A TableException
		// is only printed, and null is still returned.
		if (updateModel) {
			int row = model.getRowByKey(rowKey);
			try {
				if (row != -1) {
					model.update(rowKey, map);
				} else {
					model.addRow(map);
				}
			} catch (TableException tableException) {
				tableException.printStackTrace();
			}
			return null;
		}
		return map;
	}

	/**
	 * Rewrites MarketResponse as the text before the first separator, followed by ". TradeID
	 * <id>", where the id is the DealID parsed from the key/value pairs after the separator.
	 * RESPONSE_SEPARATOR is tried first; RESPONSE_ALT_SEPARATOR is tried only when the first is
	 * absent, and only that branch trims the status. A missing DealID appends the text null. A
	 * response with neither separator, or any exception, leaves the original value in place.
	 */
	private static void formatMarketResponse(Map map) {
		// Shortens the market response to its status followed by the TradeID
		try {
			String marketResponse = (String) map.get("MarketResponse");
			if (marketResponse != null && marketResponse.length() > 0) {
				int index = marketResponse.indexOf(Constants.RESPONSE_SEPARATOR);
				if (index != -1) {
					StringBuilder builder = new StringBuilder();
					String responseStatus = marketResponse.substring(0, index);
					Properties responseProperties = PropertyParser.parse(marketResponse.substring(index + 1),Constants.VALUE_SEPARATOR, Constants.PAIR_SEPARATOR);
					String dealId = responseProperties.getProperty(DEAL_ID);
					builder.append(responseStatus);
					builder.append(". TradeID <").append(dealId).append(">");

					String newStatus = builder.toString();
					map.put("MarketResponse", newStatus);

				} else {
					index = marketResponse.indexOf(Constants.RESPONSE_ALT_SEPARATOR);
					if (index != -1) {
						StringBuilder builder = new StringBuilder();
						String responseStatus = marketResponse.substring(0, index);
						Properties responseProperties = PropertyParser.parse(marketResponse.substring(index + 1), Constants.VALUE_SEPARATOR, Constants.PAIR_SEPARATOR);
						String dealId = responseProperties.getProperty(DEAL_ID);
						builder.append(responseStatus.trim());
						builder.append(". TradeID <").append(dealId).append(">");

						String newStatus = builder.toString();
						map.put("MarketResponse", newStatus);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Joins the three parts with underscores. Every caller must pass the same formatted code for
	 * the same record, or later updates and removals will not find the row.
	 */
	private static String buildRowKey(String dealId, String marketName, String symbol) {
		return dealId + '_' + marketName + '_' + symbol;
	}

	/**
	 * Adds a symbol only once, or removes it. Null is ignored in both cases. Because adds skip
	 * duplicates, removing the first match takes out the only entry.
	 */
	private static void updateIsins(String isin, boolean remove) {
		if (remove) {
			if (isin != null) {
				isins.remove(isin);
			}
		} else if (isin != null && !isins.contains(isin)) {
			isins.add(isin);
		}

	}

	/**
	 * Only the RTP market changes the code. There it is parsed as a long and left-padded to six
	 * digits: 42 gives 000042, 007 gives 000007, and a code longer than six digits keeps its last
	 * six (1234567 gives 234567). Non-numeric codes, a null market and other markets pass through
	 * unchanged. The finally block records the result in isins, or removes it, on every path.
	 */
	private static String formatDealId(String code, Market market, boolean remove) {
		String result = code;
		try {
			// RTP codes are left-padded with zeros to six digits
			if (market != null && market.marketName.equals("RTP")) {
				try {
					long number = Long.parseLong(code);
					String padded = "000000" + String.valueOf(number);
					result = padded.substring(padded.length() - 6);
					return result;
				} catch (NumberFormatException numberFormatException) {
				}
				result = code;
				return result;
			}
			return result;
		} finally {
			updateIsins(result, remove);
		}
	}

	/**
	 * Registers a colour under each status key for the current theme. The dark theme colours the
	 * text and keeps a black background. The light theme colours the background and pairs it with
	 * black or white text. The keys must stay equal to the *_BACK_COLOR and *_FORE_COLOR constants
	 * that updateRowColors assigns.
	 */
	protected void setColorProperties(GTable table) {
		if (GuiConstants.isDarkTheme()) {
			table.setColorProperty("ACTIVE_FORE", Color.white);
			table.setColorProperty("REMOVED_FORE", new Color(0, 180, 255));
			table.setColorProperty("REMOVED_FOR_MODIFY_FORE", CANCELLED_FOR_MOD);

			table.setColorProperty("ERROR_FORE", Color.RED);
			table.setColorProperty("INACTIVE_FORE", Color.YELLOW);
			table.setColorProperty("DELETED_FORE", Color.CYAN);
			table.setColorProperty("DELAYED_FORE", Color.GREEN);
			table.setColorProperty("TO_CANCEL_FORE", new Color(128, 255, 128));
			table.setColorProperty("TO_MODIFY_FORE", new Color(164, 203, 242));

			table.setColorProperty("DUPLICATED_FORE", new Color(255, 0, 128));

			table.setColorProperty("ACTIVE_BACK", Color.BLACK);
			table.setColorProperty("REMOVED_BACK", Color.BLACK);
			table.setColorProperty("REMOVED_FOR_MODIFY_BACK", Color.BLACK);
			table.setColorProperty("ERROR_BACK", Color.BLACK);
			table.setColorProperty("INACTIVE_BACK", Color.BLACK);
			table.setColorProperty("DELETED_BACK", Color.BLACK);
			table.setColorProperty("DELAYED_BACK", Color.BLACK);

			table.setColorProperty("DUPLICATED_BACK", Color.BLACK);
			table.setColorProperty("TO_CANCEL_BACK", Color.BLACK);
			table.setColorProperty("TO_MODIFY_BACK", Color.BLACK);

		} else {
			table.setColorProperty("ACTIVE_BACK", Color.white);
			table.setColorProperty("REMOVED_BACK", Color.BLUE);
			table.setColorProperty("REMOVED_FOR_MODIFY_BACK", CANCELLED_FOR_MOD);
			table.setColorProperty("ERROR_BACK", Color.RED);
			table.setColorProperty("INACTIVE_BACK", Color.YELLOW);
			table.setColorProperty("DELETED_BACK", Color.CYAN);
			table.setColorProperty("DELAYED_BACK", Color.GREEN);
			table.setColorProperty("TO_CANCEL_BACK", new Color(128, 255, 128));
			table.setColorProperty("TO_MODIFY_BACK", new Color(164, 203, 242));
			table.setColorProperty("DUPLICATED_BACK", new Color(255, 0, 128));

			table.setColorProperty("ACTIVE_FORE", Color.black);
			table.setColorProperty("REMOVED_FORE", Color.WHITE);
			table.setColorProperty("REMOVED_FOR_MODIFY_FORE", Color.WHITE);
			table.setColorProperty("ERROR_FORE", Color.WHITE);
			table.setColorProperty("INACTIVE_FORE", Color.BLACK);
			table.setColorProperty("DELETED_FORE", Color.BLACK);
			table.setColorProperty("DELAYED_FORE", Color.BLACK);
			table.setColorProperty("DUPLICATED_FORE", Color.WHITE);
			table.setColorProperty("TO_CANCEL_FORE", Color.BLACK);
			table.setColorProperty("TO_MODIFY_FORE", Color.BLACK);

		}

	}

	/**
	 * Builds the label-to-key maps shown in the table's colour settings. Each map is paired with
	 * the table's colour properties and stored as the Background or Foreground setting object.
	 * Only the Active and Cancelled statuses are offered, plus Error and the two connection states
	 * when withConnectionStates is true.
	 */
	protected void setColorSettings(GTable table, boolean withConnectionStates) {
		namesBackground = new HashMap();
		namesBackground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_ODD_ROWS"), "Table.BackgroundOdd");
		namesBackground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_EVEN_ROWS"), "Table.BackgroundEven");
		namesBackground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK"),
				"Table.SelectedCellBackground");
		namesBackground.put("Active", "ACTIVE_BACK");
		namesBackground.put("Cancelled", "REMOVED_BACK");
		if (withConnectionStates) {
			namesBackground.put("Error", "ERROR_BACK");
			namesBackground.put(TableFactory.CONNECTION_WARNING_KEY, "Table.ConnectionWarningCellBackground");
			namesBackground.put(TableFactory.CONNECTION_DOWN_KEY, "Table.ConnectionDownCellBackground");
		}
		Object backgroundSettings[] = { namesBackground, table.getViewSettings().getColorProperties() };
		table.setSettingObjects("Background", backgroundSettings);
		namesForeground = new HashMap();
		namesForeground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT"), "Table.ForegroundOdd");
		namesForeground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE"),
				"Table.SelectedCellForeground");
		namesForeground.put("Active", "ACTIVE_FORE");
		namesForeground.put("Cancelled", "REMOVED_FORE");
		if (withConnectionStates) {
			namesForeground.put("Error", "ERROR_FORE");
			namesForeground.put(TableFactory.CONNECTION_WARNING_KEY, "Table.ConnectionWarningCellForeground");
			namesForeground.put(TableFactory.CONNECTION_DOWN_KEY, "Table.ConnectionDownCellForeground");
		}
		Object foregroundSettings[] = { namesForeground, table.getViewSettings().getColorProperties() };
		table.setSettingObjects("Foreground", foregroundSettings);
	}

	@Override
	public void columnChanged(String text) {
	}

	/**
	 * Called with the table's current filters. A non-empty array turns filterOn on and an empty
	 * one turns it off; either way the status bar is refreshed at once.
	 */
	@Override
	public void setFilters(GTable table, TableFilter filters[]) {
		if (filters.length == 0) {
			filterOn = false;
		} else {
			filterOn = true;
		}
		updateStatusBar();
	}

	@Override
	public void rowChanged(Object source, int row, int column) {
	}

	@Override
	public void repaintEvent(int first, int last, int type) {
	}

	/**
	 * New rows get colours from their status, and the row counts are refreshed.
	 */
	@Override
	public boolean rowsInserted(GTableModelEvent event) {
		updateRowColors(event);
		updateStatusBar();
		return false;
	}

	@Override
	public boolean rowsDeleted(GTableModelEvent event) {
		return false;
	}

	@Override
	public boolean structureChanged(GTableModelEvent event) {
		return false;
	}

	/**
	 * Updates recolour the affected rows, because a status change such as Active to Cancelled must
	 * switch colours.
	 */
	@Override
	public boolean rowsUpdated(GTableModelEvent event) {
		updateRowColors(event);
		updateStatusBar();
		return false;
	}

	/**
	 * A bulk data change only refreshes the counts; rows are not recoloured here.
	 */
	@Override
	public boolean dataChanged(GTableModelEvent event) {
		updateStatusBar();
		return false;
	}

	@Override
	public boolean cellUpdated(GTableModelEvent event) {
		return false;
	}

	/**
	 * When waiting ends (ready is true), the counts are refreshed so the status bar matches the
	 * model after the operation.
	 */
	@Override
	public void setWaiting(boolean ready, String message) {
		super.setWaiting(ready, message);
		if (ready) {
			updateStatusBar();
		}
	}

	/**
	 * With a filter on, the bar shows rows passing the filter (from the row controller) and all
	 * rows (from the model), for example "Filter: ON - 12 visible rows - 40 total rows". With the
	 * filter off, only the row controller count is shown, labelled as the total.
	 */
	protected void updateStatusBar() {
		if (filterOn) {
			setStatusBarText("Filter: ON - " + gTable.getRowController().getRowCount() + " visible rows - "
					+ gTable.getModel().getRowCount() + " total rows");
		} else {
			setStatusBarText("Filter: OFF - " + gTable.getRowController().getRowCount() + " total rows");
		}
	}

	/**
	 * For each affected key, the colours come from OTCStatus when the connection is up and from
	 * the connection state otherwise. An unrecognised status, including Error, gets the error
	 * colours. A missing status or connection value, or an unknown connection state, sets null
	 * keys for that row.
	 */
	protected void updateRowColors(GTableModelEvent event) {
		for (Iterator iterator = event.getRowKeys().iterator(); iterator.hasNext();) {
			String background = null;
			String foreground = null;
			Object rowKey = iterator.next();
			// The event source is cast to KeyedTableModel so that values can be read by row key.
			String otcStatus = (String) ((KeyedTableModel) event.getSource()).getValueAt(rowKey, OTC_STATUS);
			String connectionStatus = (String) ((KeyedTableModel) event.getSource()).getValueAt(rowKey, "STATUS");
			if (otcStatus != null && connectionStatus != null) {
				if ("CONNECTION_UP".equals(connectionStatus)) {
					if ("Active".equals(otcStatus)) {
						background = OTC_STATUS_ACTIVE_BACK_COLOR;
						foreground = OTC_STATUS_ACTIVE_FORE_COLOR;
					} else if ("Cancelled".equals(otcStatus)) {
						background = OTC_STATUS_REMOVED_BACK_COLOR;
						foreground = OTC_STATUS_REMOVED_FORE_COLOR;
					} else if ("Cancelled for Modification".equals(otcStatus)) {
						background = OTC_STATUS_REMOVED_FOR_MODIFY_BACK_COLOR;
						foreground = OTC_STATUS_REMOVED_FOR_MODIFY_FORE_COLOR;

					} else if ("Inactive".equals(otcStatus)) {
						background = OTC_STATUS_INACTIVE_BACK_COLOR;
						foreground = OTC_STATUS_INACTIVE_FORE_COLOR;
					} else if ("Delayed".equals(otcStatus)) {
						background = OTC_STATUS_DELAYED_BACK_COLOR;
						foreground = OTC_STATUS_DELAYED_FORE_COLOR;
					} else if ("Deleted".equals(otcStatus)) {
						background = OTC_STATUS_DELETE_BACK_COLOR;
						foreground = OTC_STATUS_DELETE_FORE_COLOR;
					} else if ("Duplicated".equals(otcStatus)) {
						background = OTC_STATUS_DUPLICATED_BACK_COLOR;
						foreground = OTC_STATUS_DUPLICATED_FORE_COLOR;
					} else if ("Marked for Cancellation".equals(otcStatus)) {
						background = OTC_STATUS_TO_CANCEL_BACK_COLOR;
						foreground = OTC_STATUS_TO_CANCEL_FORE_COLOR;
					} else if ("Marked for Modification".equals(otcStatus)) {
						background = OTC_STATUS_TO_MODIFY_BACK_COLOR;
						foreground = OTC_STATUS_TO_MODIFY_FORE_COLOR;
					} else {
						background = OTC_STATUS_ERROR_BACK_COLOR;
						foreground = OTC_STATUS_ERROR_FORE_COLOR;
					}
				} else if ("CONNECTION_DOWN".equals(connectionStatus) || "CONNECTION_CRASH".equals(connectionStatus)
						|| "GK_SERVER_DOWN".equals(connectionStatus)) {
					background = "Table.ConnectionDownCellBackground";
					foreground = "Table.ConnectionDownCellForeground";
				} else if ("CONNECTION_WARNING".equals(connectionStatus)) {
					background = "Table.ConnectionWarningCellBackground";
					foreground = "Table.ConnectionWarningCellForeground";
				}
			}
			gTable.setRowBackgroundColor(rowKey, background);
			gTable.setRowForegroundColor(rowKey, foreground);
		}

	}

	/**
	 * Both branches build the table the same way. Only the first one attaches a RowController2.
	 */
	protected GTable createTable(KeyedTableModel model, boolean withRowController, String name) {
		GTable table;
		if (withRowController) {
			table = TableFactory.createTable(TradeReportingTool.tradeReportingWindowTableDescriptor, model, false, name,
					null, true);
			table.setRowController(new RowController2(table));
		} else {
			table = TableFactory
					.createTable(TradeReportingTool.tradeReportingWindowTableDescriptor, model, false, name, null, true);
		}
		// Common setup: the default renderer, no auto-resize so columns keep their widths,
		// multi-row selection so bulk actions receive several keys, and this window registered as
		// both table and model listener, which onWindowClosing undoes.
		table.setDefaultCellRenderer(new BaseCellRenderer());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		NumberParser.install(table, 27);
		table.addGTableListener(this);
		table.addGTableModelListener(this);
		table.setGTableSettings(table.getGTableSettings());
		// Every column in the descriptor becomes filterable, with no preset filter.
		for (Iterator iterator = table.getColumnController().getColumnNames().iterator(); iterator.hasNext();) {
			String columnName = (String) iterator.next();
			table.setFilterable(columnName, true, null);
		}

		return table;
	}

	/**
	 * Removes this window's two listeners from the table before the frame closes.
	 */
	public void onWindowClosing(WindowEvent windowEvent) {
		gTable.removeGTableListener(this);
		gTable.removeGTableModelListener(this);
		closeFrame(windowEvent);
	}

	/**
	 * Maps raw status codes to labels: 1 Active, 2 Cancelled, 4 Inactive, 5 Deleted, 6 Delayed, 7
	 * Marked for Cancellation, 8 Cancelled for Modification, 9 Marked for Modification. Any other
	 * code, including 3, becomes Duplicated when duplicated is Y and Error otherwise. A known code
	 * ignores the duplicated flag, and a null code returns null.
	 */
	public static String mapOtcStatus(String statusCode, String duplicated) {
		String status = statusCode;
		if (statusCode != null) {
			if ("1".equals(statusCode))
				status = "Active";
			else if ("2".equals(statusCode))
				status = "Cancelled";
			else if ("8".equals(statusCode))
				status = "Cancelled for Modification";
			else if ("4".equals(statusCode))
				status = "Inactive";
			else if ("5".equals(statusCode))
				status = "Deleted";
			else if ("6".equals(statusCode))
				status = "Delayed";
			else if ("7".equals(statusCode))
				status = "Marked for Cancellation";
			else if ("9".equals(statusCode))
				status = "Marked for Modification";
			else if (duplicated != null && duplicated.equals("Y"))
				status = "Duplicated";
			else
				status = "Error";
		}
		return status;
	}

	/**
	 * The result depends on the label alone. Duplication is already folded into that label by
	 * mapOtcStatus, so the duplicated argument is not read.
	 */
	protected boolean isErrorStatus(String status, String duplicated) {
		return isErrorOrDuplicate(status);
	}

	/**
	 * True only for Active rows on markets that GuiConstants treats as special.
	 */
	public static boolean isActiveFlagged(String status, String market) {
		return GuiConstants.isSpecialMarket(market) && status != null && status.equals("Active");
	}

	/**
	 * Like the other status predicates here, this compares display labels, never raw codes, and
	 * returns false for null.
	 */
	protected static boolean isErrorOrDuplicate(String status) {
		return status != null && (status.equals("Error") || status.equals("Duplicated"));
	}

	protected static boolean isInactiveOrDelayed(String status) {
		return status != null && (status.equals("Inactive") || status.equals("Delayed"));

	}

	protected static boolean isInactive(String status) {
		return status != null && status.equals("Inactive");

	}

	protected static boolean isDelayed(String status) {
		return status != null && status.equals("Delayed");

	}

	protected static boolean isInactiveStatus(String status) {
		return status != null && status.equals("Inactive");
	}

	/**
	 * A row can be modified unless its market is special or excluded, or its status is missing,
	 * Duplicated, Error, Inactive or Deleted. For example, a Cancelled row on an ordinary market
	 * returns true.
	 */
	public static boolean isModifiable(String otcStatus, String market) {
		return !GuiConstants.isSpecialMarket(market) && !GuiConstants.isExcludedMarket(market) && otcStatus != null
				&& !otcStatus.equals("Duplicated") && !otcStatus.equals("Error") && !otcStatus.equals("Inactive")
				&& !otcStatus.equals("Deleted");
	}

	public static boolean isMarkedForModification(String status) {
		return status != null && status.equals("Marked for Modification");
	}

	public static boolean isMarkedForCancellation(String status) {
		return status != null && status.equals("Marked for Cancellation");
	}

	/**
	 * Returns true if the OTC status is "Active" or "Marked for Modification"
	 */
	public static boolean isActiveOrMarkedForModification(String otcStatus) {
		return (otcStatus != null) && (otcStatus.equals("Active") || isMarkedForModification(otcStatus));
	}

	/**
	 * True only for Active rows on markets that are neither special nor excluded.
	 */
	public static boolean isActiveWhenUnflagged(String otcStatus, String market) {
		return !GuiConstants.isSpecialMarket(market) && !GuiConstants.isExcludedMarket(market) && otcStatus != null
				&& otcStatus.equals("Active");
	}

	/**
	 * Returns the keys of every model row in model order, including rows hidden by filters.
	 */
	protected Object[] getAllRowKeys() {
		KeyedTableModel model = (KeyedTableModel) gTable.getModel();
		int rowCount = model.getRowCount();
		Object rowKeys[] = new Object[rowCount];
		for (int row = 0; row < rowCount; row++)
			rowKeys[row] = model.getRowKey(row);

		return rowKeys;
	}

	/**
	 * Returns the keys of the rows currently shown, in view order. Converting through the row
	 * controller means sorting and filtering are respected.
	 */
	protected Object[] getAllViewRowKeys() {
		Object rowKeys[] = new Object[gTable.getRowCount()];
		for (int row = 0; row < rowKeys.length; row++)
			rowKeys[row] = gTable.getRowController().convertRowViewToRowKey(row);

		return rowKeys;
	}

	/**
	 * Converts the selected view indices to keys. The array is empty, never null, when nothing is
	 * selected.
	 */
	protected Object[] getSelectedRowKeys() {
		int[] selectedRows = gTable.getSelectedRows();
		Object rowKeys[] = new Object[selectedRows.length];
		for (int index = 0; index < selectedRows.length; index++)
			rowKeys[index] = gTable.getRowController().convertRowViewToRowKey(selectedRows[index]);

		return rowKeys;
	}

	/**
	 * Opens details only when exactly one row is selected, its status allows modification and its
	 * deal id does not start with ERR. The market object comes from MarketInfo first, then from a
	 * lookup by MarketName, then from a lookup by the raw Market name.
	 */
	protected void openSelectedTrade() {
		Object rowKeys[] = getSelectedRowKeys();

		if (rowKeys == null || rowKeys.length != 1)
			return;

		Object rowKey = rowKeys[0];

		KeyedTableModel model = (KeyedTableModel) gTable.getModel();

		String dealId = (String) model.getValueAt(rowKey, DEAL_ID);
		String otcStatus = (String) model.getValueAt(rowKey, OTC_STATUS);
		String marketName = (String) model.getValueAt(rowKey, "Market");

		if (isModifiable(otcStatus, marketName) && !dealId.startsWith("ERR")) {
			Market market = (Market) model.getValueAt(rowKey, COL_MARKET_INFO);
			if (market == null) {
				market = TradeReportingTool.findServiceByMarket((String) model.getValueAt(rowKey, F_MarketName));
				if (market == null) {
					market = TradeReportingTool.findServiceByMarket(marketName);
				}
			}
			tradeReportingFrameListener.showOTCDetails(dealId, this, market);
		}

	}

	/**
	 * Switches to waiting mode and shows a confirmation dialog. The rows are processed by
	 * ModifyOrderListener, attached to the option pane after setVisible, when the pane's
	 * properties change. Both helpers return arrays, never null, so the null test always passes,
	 * even for an empty selection.
	 */
	protected void onModifyOrder(boolean allVisible) {
		Object rowKeys[];
		if (allVisible) {
			rowKeys = getAllViewRowKeys();
		} else {
			rowKeys = getSelectedRowKeys();
		}
		System.out.println("button modify order performed");
		if (rowKeys != null) {
			setWaiting(false, "Modifying OTC");

			String proceedText = TradeReportingTool.getI18NString(getToolIdentifier(), "DO_PROCEED");
			MessageDialog messageDialog = ToolFrame.getMessagePane(this,
					false, TradeReportingTool.getI18NString(getToolIdentifier(),
							"MODIFICATION_BLOCK_MESSAGE"), proceedText, 3, 0);
			messageDialog.setVisible(true);
			messageDialog.getOptionPane().addPropertyChangeListener(new ModifyOrderListener(this, rowKeys));
		}
	}

	/**
	 * Builds the extra-field map sent with a resend or modification. It is a shallow copy of the
	 * row in which account and trade types are converted back from display form (flag true), and
	 * the status, key, market, price, size and the other listed columns are removed. Entries not
	 * listed, such as TargetDate, TargetTime, OrigDealID or DealNumber, stay in the copy.
	 */
	final Map copyForModification(Map map) {
		Map copy = new HashMap(map);

		String value = (String) copy.remove("AccType");
		if (value != null && value.length() != 0) {
			copy.put("AccType", ReportFieldFormatter.formatAccountType(true, value));
		}
		value = (String) copy.remove("TrdType");
		if (value != null && value.length() != 0) {
			copy.put("TrdType", ReportFieldFormatter.convertTradeType(true, value));
		}
		value = (String) copy.remove("TrdSubType");
		if (value != null && value.length() != 0) {
			copy.put("TrdSubType", ReportFieldFormatter.convertTradeSubType(true, value));
		}
		copy.remove("InstrumentID");
		copy.remove(OTC_STATUS);
		copy.remove("Market");
		copy.remove(SYMBOL);
		copy.remove(DEAL_DATE);
		copy.remove(PRICE);
		copy.remove(SIZE);
		copy.remove(OWN_THIRD_PARTY);
		copy.remove(FREE_INFO);
		copy.remove(F_ALTERNATIVE_MKT_IND);
		copy.remove(F_NegotiatedPxInd);
		copy.remove(F_OtherFactor);
		copy.remove(F_TradingVenue);
		copy.remove("Currency");
		copy.remove(F_ProductType);
		copy.remove(F_Trader);
		copy.remove(F_Side);
		copy.remove(LargeTradeInd);
		copy.remove(PublishSizeInd);
		copy.remove(DEAL_ID);

		copy.remove(F_MarketName);

		copy.remove(ROW_KEY);
		copy.remove("DealTime");
		copy.remove("STATUS");
		copy.remove("MarketResponse");
		copy.remove("OriginTS");

		copy.remove(ExecutionFirm);
		copy.remove(TraderGroup);
		copy.remove(CounterpartyFirm);
		copy.remove(TRADE_KEY);
		copy.remove("Symbol");
		copy.remove(GM_OPERATOR);
		return copy;
	}

	/**
	 * Same flow as onModifyOrder, but for cancellation, with RemoveOrderListener receiving the
	 * answer.
	 */
	protected void onRemoveOrder(boolean allVisible) {
		Object rowKeys[];
		if (allVisible) {
			rowKeys = getAllViewRowKeys();
		} else {
			rowKeys = getSelectedRowKeys();
		}
		System.out.println("button remove order performed");
		if (rowKeys != null) {
			setWaiting(false, "Removing OTC");
			String proceedText = TradeReportingTool.getI18NString(getToolIdentifier(), "DO_PROCEED");
			MessageDialog messageDialog = ToolFrame.getMessagePane(this,
					false, TradeReportingTool.getI18NString(getToolIdentifier(),
							"CANCELLATION_BLOCK_MESSAGE"), proceedText, 3, 0);
			messageDialog.setVisible(true);
			messageDialog.getOptionPane().addPropertyChangeListener(new RemoveOrderListener(this, rowKeys));
		}
	}

	/**
	 * Uses the selected rows only, shows the REMOVE_BLOCK text, and lets RemoveBlockListener
	 * receive the answer.
	 */
	protected void onRemoveBlock() {
		Object rowKeys[] = getSelectedRowKeys();
		System.out.println("button remove order performed");
		if (rowKeys != null) {
			setWaiting(false, "Removing OTC");
			String proceedText = TradeReportingTool.getI18NString(getToolIdentifier(), "DO_PROCEED");
			MessageDialog messageDialog = ToolFrame.getMessagePane(this,
					false, TradeReportingTool.getI18NString(getToolIdentifier(),
							"REMOVE_BLOCK"), proceedText, 3, 0);
			messageDialog.setVisible(true);
			messageDialog.getOptionPane().addPropertyChangeListener(new RemoveBlockListener(this, rowKeys));
		}
	}

	/**
	 * Forwards a modification using a copy of the tool identifier. field26 is passed in the
	 * listener's fourth position, between field2 and field3, so callers must line arguments up
	 * with the listener's parameters rather than with these names.
	 */
	final void sendOrderFull(String field1, String field2, String field3, String field4, String field5, String field6,
			String field7, String field8, String field9, String field10, String field11, String field12,
			String field13, String field14, String field15, String field16, String field17, String field18,
			String field19, String field20, String field21, String field22, String field23, String field24,
			String field25, Map extraFields, String field26) {
		ToolIdentifier toolIdentifier = getToolIdentifier().copy();
		tradeReportingFrameListener.modifyOTCTrade(toolIdentifier, field1, field2, field26, field3, field4, field5,
				field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field17,
				field18, field19, field20, field21, field22, field23, field24, field25, extraFields);

	}

	/**
	 * Forwards a cancellation. The listener receives field1, field3, field2, field6, field4,
	 * field5, then field7 to field15 in order, so the argument positions do not match the
	 * parameter names one to one.
	 */
	final void sendOrderBasic(String field1, String field2, String field3, String field4, String field5,
			String field6, String field7, String field8, String field9, String field10, String field11,
			String field12, String field13, String field14, String field15) {
		ToolIdentifier toolIdentifier = getToolIdentifier().copy();
		tradeReportingFrameListener.removeOTCTrade(toolIdentifier, field1, field3, field2, field6, field4, field5,
				field7, field8, field9, field10, field11, field12, field13, field14, field15);
	}

	/**
	 * Resets the staging values: empty lists, null price and size bounds, and date filters running
	 * from now to now with a false flag. New objects are assigned rather than the old ones being
	 * cleared, which is what applyFilters relies on.
	 */
	protected void initFilterData() {

		instrumentFilterData = new ArrayList();
		mktOperatorFilter = new ArrayList();
		dealIDFilter = new ArrayList();
		statusFilter = new ArrayList();
		ownFilter = new ArrayList();
		dateFilter = (new Object[] {

				new Date(), new Date(), Boolean.valueOf(false)

		});
		priceFilter = new Double[2];
		sizeFilter = new Double[2];
		creationDateTimeFilter = (new Object[] {

				new Date(), new Date(), Boolean.valueOf(false)

		});
		alternativeMkIndFilter = new ArrayList();
		largeTradeIndFilter = new ArrayList();
		publishSizeIndFilter = new ArrayList();
		negotiatefilter = new ArrayList();
		delayFlagFilter = new ArrayList();
		trandingVenueFilter = new ArrayList();
		freeInfofilter = new ArrayList();
		marketFilter = new ArrayList();
		sideFilter = new ArrayList();
		activeTab = new HashSet();

	}

	/**
	 * Pushes the staged values into fdc's panels, restores the saved on/off state and active tabs,
	 * then resets staging and calls onApply. initFilterData replaces the staging fields with new
	 * objects instead of clearing the ones just handed over.
	 */
	protected void applyFilters() {

		// Aggiunta dei filtri alla data collection
		addListFilter(instrumentFilterData, isins, SYMBOL, INSTRUMENT_FILTER_NAME, fdc);
		addSimpleFilter(mktOperatorFilter, GM_OPERATOR, GM_OPERATOR_FILTER_NAME, fdc);
		Comparator comparator = TradeReportingTool.tradeReportingWindowTableDescriptor.getComparator(DEAL_DATE);
		addDateFilter(dateFilter, comparator, DEAL_DATE, DEAL_DATE_FILTER_NAME, fdc);

		addSimpleFilter(dealIDFilter, DEAL_ID, DEAL_ID_FILTER_NAME, fdc);

		// The Status filter offers only three labels. Sorting keeps them in alphabetical order.
		List statusList = new ArrayList();
		statusList.add(OTC_STATUS_INSERTED_STR);
		statusList.add(OTC_STATUS_REMOVED_STR);
		statusList.add(OTC_STATUS_ERROR_STR);
		Collections.sort(statusList);
		addListFilter(statusFilter, statusList, OTC_STATUS, OTC_STATUS_FILTER_NAME, fdc);

		addRangeFilter(priceFilter[0], priceFilter[1], PRICE, PRICE_FILTER_NAME, fdc);
		addRangeFilter(sizeFilter[0], sizeFilter[1], SIZE, SIZE_FILTER_NAME, fdc);
		addDateFilter(creationDateTimeFilter, comparator, "OriginTS", FILTER_CREATION_DATE_TIME, fdc);

		List yesNoList = new ArrayList();
		yesNoList.add("Y");
		yesNoList.add("N");
		addListFilter(alternativeMkIndFilter, yesNoList, F_ALTERNATIVE_MKT_IND, FILTER_ALTERNATIVE_MKT_IND, fdc);
		addListFilter(negotiatefilter, yesNoList, F_NegotiatedPxInd, FILTER_NEGOTIATE_PX_IND, fdc);
		addListFilter(delayFlagFilter, yesNoList, F_OtherFactor, FILTER_DELAY_FLAG, fdc);
		addListFilter(largeTradeIndFilter, yesNoList, LargeTradeInd, FILTER_LARGE_TRADE_IND, fdc);
		addListFilter(publishSizeIndFilter, yesNoList, PublishSizeInd, FILTER_PUBLISH_SIZE_IND, fdc);

		addSimpleFilter(trandingVenueFilter, F_TradingVenue, FILTER_VAENUID, fdc);
		addSimpleFilter(freeInfofilter, F_FreeInfo, FILTER_FREE_INFO, fdc);

		List ownList = new ArrayList();
		ownList.add("O");
		ownList.add("T");
		addListFilter(ownFilter, ownList, OWN_THIRD_PARTY, OWN_THIRD_PARTY_FILTER_NAME, fdc);

		// The market choices are the marketName of each market the service lists for this tool.
		List marketCodes = new ArrayList();
		List markets = service.getMarkets(toolFrameListener.getToolID());
		for (Iterator iterator = markets.iterator(); iterator.hasNext();) {
			Market market = (Market) iterator.next();
			marketCodes.add(market.marketName);
		}

		addListFilter(marketFilter, marketCodes, F_MarketName, FILTER_MARKET, fdc);
		// The side choices are Buy and Sell, matched against the Side column, which holds the
		// output of formatSide.
		List sideList = new ArrayList();
		sideList.add("Buy");
		sideList.add("Sell");
		addListFilter(sideFilter, sideList, F_Side, FILTER_SIDE, fdc);

		// The saved active-tab keys are applied only when some were restored.
		fdc.setActiveSelected(boolFilter);
		if (!activeTab.isEmpty()) {
			fdc.setActiveKeys(activeTab);
		}

		// Clear temp filter data structure
		initFilterData();
		fdc.onApply();

	}

	/**
	 * Stages one saved filter entry. Names are matched as literals equal to the filter-name
	 * constants. The instrument entry is appended to the existing list, so repeated instrument
	 * entries accumulate; every other entry replaces its staging value. Unknown names are ignored.
	 */
	protected void setFilterValue(String filterName, String value) {
		if (filterName.equals("MktInstrID")) {
			List list = new ArrayList();
			list = TableFactory.parseList(value);
			instrumentFilterData.addAll(list);
		} else if (filterName.equals("User")) {

			mktOperatorFilter = TableFactory.parseTextList(value);
		} else if (filterName.equals("Trade Date")) {

			dateFilter = TableFactory.parseDateFilter(value);
		} else if (filterName.equals("TradeID")) {

			dealIDFilter = TableFactory.parseTextList(value);
		} else if (filterName.equals("Status")) {

			statusFilter = TableFactory.parseList(value);
		} else if (filterName.equals("Price")) {

			priceFilter = TableFactory.parseRange(value);
		} else if (filterName.equals("Size")) {

			sizeFilter = TableFactory.parseRange(value);
		} else if (filterName.equals("Transact Date")) {

			creationDateTimeFilter = TableFactory.parseDateFilter(value);
		} else if (filterName.equals("AlternativeMktInd")) {

			alternativeMkIndFilter = TableFactory.parseList(value);
		} else if (filterName.equals("LargeTradeInd")) {

			largeTradeIndFilter = TableFactory.parseList(value);
		} else if (filterName.equals("PublishSizeInd")) {

			publishSizeIndFilter = TableFactory.parseList(value);
		} else if (filterName.equals("NegotiatedPxInd")) {

			negotiatefilter = TableFactory.parseList(value);
		} else if (filterName.equals("Delay Flag")) {

			delayFlagFilter = TableFactory.parseList(value);
		} else if (filterName.equals("VenueID")) {

			trandingVenueFilter = TableFactory.parseTextList(value);
		} else if (filterName.equals("Notes")) {

			freeInfofilter = TableFactory.parseTextList(value);
		} else if (filterName.equals("Capacity")) {

			ownFilter = TableFactory.parseList(value);
		} else if (filterName.equals("Market")) {

			marketFilter = TableFactory.parseTextList(value);
		} else if (filterName.equals("Side")) {

			sideFilter = TableFactory.parseList(value);
		} else if (filterName.equals("FilterStatus")) {

			// boolFilter becomes true only for the exact text OFF. value must not be null here, or
			// equals throws.
			boolFilter = value.equals("OFF");
		} else if (filterName.equals("activeTab")) {

			activeTab = TableFactory.parseSet(value);
		}

	}

	/**
	 * Creates the filter manager, registers this window as its listener, builds the panels, then
	 * seeds each panel with an empty selection and its choices. The names and types lists are
	 * matched by position, so both must keep the same 18 entries in the same order; for example,
	 * Market pairs with AmountColumn and Trade Date pairs with DateFilter.
	 */
	protected void initDataCollection() {
		ContainerSettings containerSettings = TradeReportingTool.tradeReportingWindowTableDescriptor
				.getContainerSettings();
		TextSettings textSettings = TradeReportingTool.tradeReportingWindowTableDescriptor
				.getTextSettings();
		fdc = new FilterManager(this, containerSettings, textSettings);
		fdc.addListener(this);

		List filterNames = new ArrayList();
		filterNames.add(FILTER_MARKET);
		filterNames.add(INSTRUMENT_FILTER_NAME);
		filterNames.add(GM_OPERATOR_FILTER_NAME);
		filterNames.add(DEAL_DATE_FILTER_NAME);
		filterNames.add(DEAL_ID_FILTER_NAME);
		filterNames.add(OTC_STATUS_FILTER_NAME);
		filterNames.add(PRICE_FILTER_NAME);
		filterNames.add(SIZE_FILTER_NAME);
		filterNames.add(OWN_THIRD_PARTY_FILTER_NAME);
		filterNames.add(FILTER_CREATION_DATE_TIME);
		filterNames.add(FILTER_ALTERNATIVE_MKT_IND);
		filterNames.add(FILTER_NEGOTIATE_PX_IND);
		filterNames.add(FILTER_DELAY_FLAG);
		filterNames.add(FILTER_LARGE_TRADE_IND);
		filterNames.add(FILTER_PUBLISH_SIZE_IND);
		filterNames.add(FILTER_VAENUID);
		filterNames.add(FILTER_FREE_INFO);
		filterNames.add(FILTER_SIDE);

		// Panel class names, one per filter name above, matched by index.
		List filterTypes = new ArrayList();
		filterTypes.add(AmountColumn.class.getName());
		filterTypes.add(AmountColumn.class.getName());
		filterTypes.add(ListFilterPanel2.class.getName());
		filterTypes.add(DateFilter.class.getName());
		filterTypes.add(ListFilterPanel2.class.getName());
		filterTypes.add(AmountColumn.class.getName());
		filterTypes.add(NumberFilter.class.getName());
		filterTypes.add(NumberFilter.class.getName());
		filterTypes.add(AmountColumn.class.getName());
		filterTypes.add(DateFilter.class.getName());
		filterTypes.add(AmountColumn.class.getName());
		filterTypes.add(AmountColumn.class.getName());
		filterTypes.add(AmountColumn.class.getName());
		filterTypes.add(AmountColumn.class.getName());
		filterTypes.add(AmountColumn.class.getName());
		filterTypes.add(ListFilterPanel2.class.getName());
		filterTypes.add(ListFilterPanel2.class.getName());
		filterTypes.add(AmountColumn.class.getName());
		fdc.createPanels(filterNames, filterTypes);

		// Initial seeding: nothing is selected, and the choices are isins as it stands now.
		// updateInstrumentFilter refreshes those choices later.
		addListFilter(new ArrayList(), isins, SYMBOL, INSTRUMENT_FILTER_NAME, fdc);
		addSimpleFilter(new ArrayList(), GM_OPERATOR, GM_OPERATOR_FILTER_NAME, fdc);
		Comparator comparator = TradeReportingTool.tradeReportingWindowTableDescriptor.getComparator(DEAL_DATE);
		addDateFilter(new Object[] { new Date(), new Date(), Boolean.valueOf(false) }, comparator, DEAL_DATE,
				DEAL_DATE_FILTER_NAME, fdc);

		addSimpleFilter(new ArrayList(), DEAL_ID, DEAL_ID_FILTER_NAME, fdc);

		List statusList = new ArrayList();
		statusList.add(OTC_STATUS_INSERTED_STR);
		statusList.add(OTC_STATUS_REMOVED_STR);
		statusList.add(OTC_STATUS_ERROR_STR);
		addListFilter(new ArrayList(), statusList, OTC_STATUS, OTC_STATUS_FILTER_NAME, fdc);

		// Both range filters start with null bounds.
		addRangeFilter(null, null, PRICE, PRICE_FILTER_NAME, fdc);
		addRangeFilter(null, null, SIZE, SIZE_FILTER_NAME, fdc);

		List ownList = new ArrayList();
		ownList.add("O");
		ownList.add("T");
		addListFilter(new ArrayList(), ownList, OWN_THIRD_PARTY, OWN_THIRD_PARTY_FILTER_NAME, fdc);
		addDateFilter(new Object[] {

				new Date(), new Date(), Boolean.valueOf(false)

		}, comparator, "OriginTS", FILTER_CREATION_DATE_TIME, fdc);

		List yesNoList = new ArrayList();
		yesNoList.add("Y");
		yesNoList.add("N");
		addListFilter(new ArrayList(), yesNoList, F_ALTERNATIVE_MKT_IND, FILTER_ALTERNATIVE_MKT_IND, fdc);
		addListFilter(new ArrayList(), yesNoList, F_NegotiatedPxInd, FILTER_NEGOTIATE_PX_IND, fdc);
		addListFilter(new ArrayList(), yesNoList, F_OtherFactor, FILTER_DELAY_FLAG, fdc);
		addListFilter(new ArrayList(), yesNoList, LargeTradeInd, FILTER_LARGE_TRADE_IND, fdc);
		addListFilter(new ArrayList(), yesNoList, PublishSizeInd, FILTER_PUBLISH_SIZE_IND, fdc);
		addSimpleFilter(new ArrayList(), F_TradingVenue, FILTER_VAENUID, fdc);
		addSimpleFilter(new ArrayList(), F_FreeInfo, FILTER_FREE_INFO, fdc);

		// The market choices use Market.toString, the same form setRowData stores in MarketName.
		List marketNames = new ArrayList();
		List markets = service.getMarkets(toolFrameListener.getToolID());
		for (Iterator iterator = markets.iterator(); iterator.hasNext();) {
			Market market = (Market) iterator.next();
			marketNames.add(market.toString());
		}

		addListFilter(new ArrayList(), marketNames, F_MarketName, FILTER_MARKET, fdc);

		// The side panel is seeded with B and S as choices for the Side column.
		List sideList = new ArrayList();
		sideList.add("B");
		sideList.add("S");
		addListFilter(new ArrayList(), sideList, SIDE, FILTER_SIDE, fdc);

	}

	/**
	 * Panel data layout for list filters: index 0 holds the selected values, 1 the column, 2 the
	 * available choices. updateInstrumentFilter relies on the choices being at index 2.
	 */
	private void addListFilter(List selected, List values, String column, String filterName,
			FilterManager collection) {
		Object filterData[] = new Object[3];
		filterData[0] = selected;
		filterData[1] = column;
		filterData[2] = values;

		collection.setPanelObjects(filterName, filterData);
	}

	/**
	 * Text-list filters have no fixed choices: index 0 holds the selected values and index 1 the
	 * column.
	 */
	private void addSimpleFilter(List selected, String column, String filterName, FilterManager collection) {
		Object filterData[] = new Object[2];
		filterData[0] = selected;
		filterData[1] = column;

		collection.setPanelObjects(filterName, filterData);
	}

	/**
	 * Only the two dates are passed on; the boolean at index 2 of the range array is not used.
	 */
	private void addDateFilter(Object range[], Comparator comparator, String column, String filterName,
			FilterManager collection) {
		TableFactory.writeDateRange((Date) range[0], (Date) range[1], comparator, column, filterName, collection);
	}

	/**
	 * The range layout differs from the list layout: minimum at index 0, maximum at 1, column at
	 * 2.
	 */
	private void addRangeFilter(Double min, Double max, String column, String filterName, FilterManager collection) {
		Object filterData[] = new Object[3];
		filterData[0] = min;
		filterData[1] = max;
		filterData[2] = column;
		collection.setPanelObjects(filterName, filterData);
	}

	/**
	 * Collects the current panel values as saved settings, in the order the panels were created,
	 * followed by the on/off state and the active tab. The names read here must match those
	 * setFilterValue recognises, or a saved filter will not be restored.
	 */
	protected List buildFilterColumns() {
		ArrayList settings = new ArrayList();
		TableFactory.appendListFromProps(settings, fdc, FILTER_MARKET);
		TableFactory.appendListFromProps(settings, fdc, INSTRUMENT_FILTER_NAME);
		TableFactory.appendListValueFromProps(settings, fdc, "User");
		TableFactory.appendDateRangeFromProps(settings, fdc, "Trade Date");
		TableFactory.appendListValueFromProps(settings, fdc, "TradeID");
		TableFactory.appendListFromProps(settings, fdc, OTC_STATUS_FILTER_NAME);

		TableFactory.appendNumberRangeFromProps(settings, fdc, PRICE);
		TableFactory.appendNumberRangeFromProps(settings, fdc, SIZE);
		TableFactory.appendListFromProps(settings, fdc, OWN_THIRD_PARTY_FILTER_NAME);
		TableFactory.appendDateRangeFromProps(settings, fdc, FILTER_CREATION_DATE_TIME);
		TableFactory.appendListFromProps(settings, fdc, FILTER_ALTERNATIVE_MKT_IND);
		TableFactory.appendListFromProps(settings, fdc, FILTER_NEGOTIATE_PX_IND);
		TableFactory.appendListFromProps(settings, fdc, FILTER_DELAY_FLAG);
		TableFactory.appendListFromProps(settings, fdc, FILTER_LARGE_TRADE_IND);
		TableFactory.appendListFromProps(settings, fdc, FILTER_PUBLISH_SIZE_IND);

		TableFactory.appendListValueFromProps(settings, fdc, FILTER_VAENUID);
		TableFactory.appendListValueFromProps(settings, fdc, FILTER_FREE_INFO);
		TableFactory.appendListFromProps(settings, fdc, SIDE);
		TableFactory.appendFilterStatus(settings, fdc);
		TableFactory.appendActiveTab(settings, fdc);

		return settings;
	}

	/**
	 * Applying and committing both push the filters straight to the table. Reverting does nothing.
	 */
	@Override
	public void applyFilters(TableFilter filters[]) {
		applyFilter(filters);

	}

	private void applyFilter(TableFilter filters[]) {
		gTable.applyFilter(filters);
	}

	@Override
	public void revertFilters() {

	}

	@Override
	public void commitFilters(TableFilter filters[]) {
		applyFilter(filters);

	}

	/**
	 * Refreshes the instrument panel's choices with the current isins and resets the manager's
	 * title. It assumes the panel data uses the list layout, with choices at index 2.
	 */
	protected void updateInstrumentFilter() {
		AbstractFilterPanel columnFilter = fdc.getPanel(INSTRUMENT_FILTER_NAME);
		Object filterData[] = columnFilter.getObjects();
		filterData[2] = isins;
		columnFilter.setObjects(filterData);
		fdc.setTitle(filterTitle);

	}

	/**
	 * Sends a deletion request for a delayed row, identified by row key, trade key and market.
	 */
	private void sendDeleteOrder(String rowKey, String tradeKey, String market) {
		ToolIdentifier toolIdentifier = getToolIdentifier().copy();
		tradeReportingFrameListener.deleteDelayedOTC(toolIdentifier, rowKey, tradeKey, market);
	}

	/**
	 * Passes the Y or N flag through to activateOTC together with the row and trade keys.
	 */
	private void sendCancelOrder(String rowKey, String tradeKey, String market, String activate) {
		ToolIdentifier toolIdentifier = getToolIdentifier().copy();
		tradeReportingFrameListener.activateOTC(toolIdentifier, rowKey, tradeKey, activate, market);
	}

	/**
	 * Asks for confirmation of an activation when activate is Y, or of a deletion for any other
	 * value. ActivateOrDeleteListener carries the flag and the scope and does the work.
	 */
	protected void onActivateOrDelete(String activate, boolean allVisible) {
		boolean isActivation = activate.equals("Y");
		String proceedText = TradeReportingTool.getI18NString(getToolIdentifier(), "DO_PROCEED");
		MessageDialog messageDialog = ToolFrame.getMessagePane(this, false,
				isActivation ? TradeReportingTool.getI18NString(getToolIdentifier(), "ACTIVATE") : TradeReportingTool
						.getI18NString(getToolIdentifier(), "DELETE"), proceedText, 3, 0);
		messageDialog.setVisible(true);
		messageDialog.getOptionPane().addPropertyChangeListener(
				new ActivateOrDeleteListener(this, isActivation, allVisible, activate));

	}

	/**
	 * Sends one request per eligible row and returns how many were sent. allRows takes precedence
	 * over allVisible; with neither set, the selection is used. noneSent is a one-element array so
	 * processRow can clear it. If nothing was sent, waiting mode ends here.
	 */
	public int applyActivation(boolean allVisible, String activate, boolean allRows) {

		int count = 0;
		boolean noneSent[] = { true };

		KeyedTableModel model = (KeyedTableModel) gTable.getModel();

		if (allRows) {
			Object rowKeys[] = getAllRowKeys();
			for (int i = 0; i < rowKeys.length; i++) {
				Object rowKey = rowKeys[i];
				String tradeKey = (String) model.getValueAt(rowKey, TRADE_KEY);
				count += processRow(activate, (String) model.getValueAt(rowKey, OTC_STATUS), noneSent, rowKey,
						tradeKey, (String) model.getValueAt(rowKey, "Market"));
			}

		} else if (allVisible) {

			Object rowKeys[] = getAllViewRowKeys();
			for (int i = 0; i < rowKeys.length; i++) {
				Object rowKey = rowKeys[i];
				String tradeKey = (String) model.getValueAt(rowKey, TRADE_KEY);
				count += processRow(activate, (String) model.getValueAt(rowKey, OTC_STATUS), noneSent, rowKey,
						tradeKey, (String) model.getValueAt(rowKey, "Market"));
			}

		} else {
			Object rowKeys[] = getSelectedRowKeys();
			for (int i = 0; i < rowKeys.length; i++) {
				Object rowKey = rowKeys[i];
				String tradeKey = (String) model.getValueAt(rowKey, TRADE_KEY);
				count += processRow(activate, (String) model.getValueAt(rowKey, OTC_STATUS), noneSent, rowKey,
						tradeKey, (String) model.getValueAt(rowKey, "Market"));
			}

		}
		if (noneSent[0]) {
			setWaiting(true, null);
		}
		return count;

	}

	/**
	 * With Y, only Inactive rows get an activation request. With N, Inactive rows get activateOTC
	 * with N and Delayed rows get a delete. Any other status or flag sends nothing and returns 0.
	 * Example: Inactive, Delayed and Active rows with N give 2.
	 */
	private int processRow(String activate, String otcStatus, boolean[] noneSent, Object rowKey, String tradeKey,
			String market) {
		int count = 0;
		if (activate.equals("Y")) {
			if (isInactive(otcStatus)) {
				count++;
				noneSent[0] = false;
				sendCancelOrder((String) rowKey, tradeKey, market, activate);
			}
		} else if (activate.equals("N")) {
			if (isInactive(otcStatus)) {
				count++;
				noneSent[0] = false;
				sendCancelOrder((String) rowKey, tradeKey, market, activate);
			} else if (isDelayed(otcStatus)) {
				count++;
				noneSent[0] = false;
				sendDeleteOrder((String) rowKey, tradeKey, market);
			}
		}
		return count;
	}

	/**
	 * Resends selected rows whose status is Error or Duplicated. When none qualify, it shows an
	 * information message and ends waiting mode.
	 */
	protected void onResendOtc() {
		Object rowKeys[] = getSelectedRowKeys();
		if (rowKeys != null && resendDuplicates(rowKeys) == 0) {
			String noResendText = TradeReportingTool.getI18NString(getToolIdentifier(), "NO_RESEND_BLOCK_MESSAGE");
			MessageDialog messageDialog = ToolFrame.getMessagePane(this,
					false, TradeReportingTool.getI18NString(getToolIdentifier(),
							"RESEND_BLOCK_MESSAGE"), noResendText, 1, -1);
			messageDialog.setVisible(true);
			setWaiting(true, null);
		}
	}

	/**
	 * Same confirmation flow for pre-release, with PreReleaseCheckListener receiving the answer.
	 */
	protected void onPreRelease() {
		Object rowKeys[] = getSelectedRowKeys();
		System.out.println("button Pre-Release performed");
		if (rowKeys != null) {
			setWaiting(false, "Releasing OTC");
			String proceedText = TradeReportingTool.getI18NString(getToolIdentifier(), "DO_PROCEED");
			MessageDialog messageDialog = ToolFrame.getMessagePane(this,
					false, TradeReportingTool.getI18NString(getToolIdentifier(),
							"PRERELEASE_BLOCK_MESSAGE"), proceedText, 3, 0);
			messageDialog.setVisible(true);
			messageDialog.getOptionPane().addPropertyChangeListener(new PreReleaseCheckListener(this, rowKeys));
		}
	}

	/**
	 * For each key whose status is Error or Duplicated, reads the row's columns and submits the
	 * row again with its current row key. Every other row is skipped. Returns the number of rows
	 * submitted.
	 */
	private int resendDuplicates(Object rowKeys[]) {
		int count = 0;

		for (int i = 0; i < rowKeys.length; i++) {
			Object rowKey = rowKeys[i];
			ToolIdentifier toolIdentifier = getToolIdentifier().copy();
			KeyedTableModel model = (KeyedTableModel) gTable.getModel();
			if (isErrorStatus((String) ((KeyedTableModel) gTable.getModel()).getValueAt(rowKey, OTC_STATUS),
					(String) ((KeyedTableModel) gTable.getModel()).getValueAt(rowKey, "Dupl"))) {

				Instrument instrument = (Instrument) model.getValueAt(rowKey, "InstrumentID");
				String instrumentId = null;
				if (instrument != null) {
					instrumentId = instrument.getProperty("InstrumentID");
				}

				String marketName = (String) model.getValueAt(rowKey, F_MarketName);
				String market = (String) model.getValueAt(rowKey, "Market");
				// The MktSymbol column is read here, which holds the formatted code rather than
				// the instrument's own symbol.
				String symbol = (String) model.getValueAt(rowKey, SYMBOL);
				String dealDate = (String) model.getValueAt(rowKey, DEAL_DATE);
				String price = (String) model.getValueAt(rowKey, PRICE);
				String size = (String) model.getValueAt(rowKey, SIZE);
				String ownThirdParty = (String) model.getValueAt(rowKey, OWN_THIRD_PARTY);
				String freeInfo = (String) model.getValueAt(rowKey, FREE_INFO);
				String alternativeMktInd = (String) model.getValueAt(rowKey, F_ALTERNATIVE_MKT_IND);
				String negotiatedPxInd = (String) model.getValueAt(rowKey, F_NegotiatedPxInd);
				String otherFactor = (String) model.getValueAt(rowKey, F_OtherFactor);
				String tradingVenue = (String) model.getValueAt(rowKey, F_TradingVenue);

				String tradeKey = (String) model.getValueAt(rowKey, TRADE_KEY);

				String currency = (String) model.getValueAt(rowKey, "Currency");
				String productType = (String) model.getValueAt(rowKey, F_ProductType);
				String trader = (String) model.getValueAt(rowKey, F_Trader);
				String side = (String) model.getValueAt(rowKey, F_Side);
				String largeTradeInd = (String) model.getValueAt(rowKey, LargeTradeInd);
				String publishSizeInd = (String) model.getValueAt(rowKey, PublishSizeInd);
				String executingFirm = (String) model.getValueAt(rowKey, ExecutionFirm);
				String traderGroup = (String) model.getValueAt(rowKey, TraderGroup);
				String counterpartyFirm = (String) model.getValueAt(rowKey, CounterpartyFirm);
				// The extra fields are derived from the whole row, so values with no explicit
				// argument, such as TargetDate, travel with the resubmission.
				Map map = copyForModification(model.getRow(rowKey));
				tradeReportingFrameListener.submitOTCTrade((String) rowKey, instrumentId, marketName, symbol, dealDate,
						price, size, ownThirdParty, freeInfo, alternativeMktInd, negotiatedPxInd, otherFactor,
						tradingVenue, tradeKey, currency, productType, trader, side, toolIdentifier, market,
						largeTradeInd, publishSizeInd, executingFirm, traderGroup, counterpartyFirm, map);
				count++;
			}
		}

		return count;
	}

	/**
	 * Opens the report form for modifying the single selected row, passing its deal id and the
	 * display values of account and trade types. Nothing happens unless exactly one row is
	 * selected. The Symbol column read here holds the instrument's symbol when one was found.
	 */
	protected void sendBlockDetails() {
		Object rowKeys[] = getSelectedRowKeys();
		if (rowKeys == null || rowKeys.length != 1) {
			return;
		}
		KeyedTableModel model = null;
		Object rowKey = rowKeys[0];
		model = (KeyedTableModel) gTable.getModel();

		Instrument instrument = (Instrument) model.getValueAt(rowKey, "InstrumentID");
		String instrumentId = null;
		if (instrument != null) {
			instrumentId = instrument.getProperty("InstrumentID");
		}

		String marketName = (String) model.getValueAt(rowKey, F_MarketName);
		String symbol = (String) model.getValueAt(rowKey, "Symbol");
		String dealDate = (String) model.getValueAt(rowKey, DEAL_DATE);
		String price = (String) model.getValueAt(rowKey, PRICE);
		String size = (String) model.getValueAt(rowKey, SIZE);
		String ownThirdParty = (String) model.getValueAt(rowKey, OWN_THIRD_PARTY);
		String freeInfo = (String) model.getValueAt(rowKey, FREE_INFO);
		String alternativeMktInd = (String) model.getValueAt(rowKey, F_ALTERNATIVE_MKT_IND);
		String negotiatedPxInd = (String) model.getValueAt(rowKey, F_NegotiatedPxInd);
		String otherFactor = (String) model.getValueAt(rowKey, F_OtherFactor);
		String tradingVenue = (String) model.getValueAt(rowKey, F_TradingVenue);

		String currency = (String) model.getValueAt(rowKey, "Currency");
		String productType = (String) model.getValueAt(rowKey, F_ProductType);
		String trader = (String) model.getValueAt(rowKey, F_Trader);
		String side = (String) model.getValueAt(rowKey, F_Side);
		String largeTradeInd = (String) model.getValueAt(rowKey, LargeTradeInd);
		String publishSizeInd = (String) model.getValueAt(rowKey, PublishSizeInd);
		String dealId = (String) model.getValueAt(rowKey, DEAL_ID);
		String executingFirm = (String) model.getValueAt(rowKey, ExecutionFirm);
		String traderGroup = (String) model.getValueAt(rowKey, TraderGroup);
		String counterpartyFirm = (String) model.getValueAt(rowKey, CounterpartyFirm);
		String accType = (String) model.getValueAt(rowKey, "AccType");
		String trdType = (String) model.getValueAt(rowKey, "TrdType");
		String trdSubType = (String) model.getValueAt(rowKey, "TrdSubType");

		tradeReportingFrameListener.openTradeReportForModify(dealId, instrumentId, marketName, symbol, dealDate, price, size,
				ownThirdParty, freeInfo, alternativeMktInd, negotiatedPxInd, otherFactor, tradingVenue, currency,
				productType, trader, side, largeTradeInd, publishSizeInd, executingFirm, traderGroup,
				counterpartyFirm, accType, trdType, trdSubType);
	}

	/**
	 * Performs the same reads as sendBlockDetails, minus the deal id, and calls openTradeReport,
	 * so a new report form starts from this row's values. Nothing happens unless exactly one row
	 * is selected.
	 */
	protected void sendBlockSummary() {
		Object rowKeys[] = getSelectedRowKeys();
		if (rowKeys == null || rowKeys.length != 1) {
			return;
		}
		KeyedTableModel model = null;
		Object rowKey = rowKeys[0];
		model = (KeyedTableModel) gTable.getModel();

		Instrument instrument = (Instrument) model.getValueAt(rowKey, "InstrumentID");
		String instrumentId = null;
		if (instrument != null) {
			instrumentId = instrument.getProperty("InstrumentID");
		}
		String marketName = (String) model.getValueAt(rowKey, F_MarketName);
		String symbol = (String) model.getValueAt(rowKey, "Symbol");
		String dealDate = (String) model.getValueAt(rowKey, DEAL_DATE);
		String price = (String) model.getValueAt(rowKey, PRICE);
		String size = (String) model.getValueAt(rowKey, SIZE);
		String ownThirdParty = (String) model.getValueAt(rowKey, OWN_THIRD_PARTY);
		String freeInfo = (String) model.getValueAt(rowKey, FREE_INFO);
		String alternativeMktInd = (String) model.getValueAt(rowKey, F_ALTERNATIVE_MKT_IND);
		String negotiatedPxInd = (String) model.getValueAt(rowKey, F_NegotiatedPxInd);
		String otherFactor = (String) model.getValueAt(rowKey, F_OtherFactor);
		String tradingVenue = (String) model.getValueAt(rowKey, F_TradingVenue);

		String currency = (String) model.getValueAt(rowKey, "Currency");
		String productType = (String) model.getValueAt(rowKey, F_ProductType);
		String trader = (String) model.getValueAt(rowKey, F_Trader);
		String side = (String) model.getValueAt(rowKey, F_Side);
		String largeTradeInd = (String) model.getValueAt(rowKey, LargeTradeInd);
		String publishSizeInd = (String) model.getValueAt(rowKey, PublishSizeInd);
		String executingFirm = (String) model.getValueAt(rowKey, ExecutionFirm);
		String traderGroup = (String) model.getValueAt(rowKey, TraderGroup);
		String counterpartyFirm = (String) model.getValueAt(rowKey, CounterpartyFirm);
		String accType = (String) model.getValueAt(rowKey, "AccType");
		String trdType = (String) model.getValueAt(rowKey, "TrdType");
		String trdSubType = (String) model.getValueAt(rowKey, "TrdSubType");

		tradeReportingFrameListener.openTradeReport(instrumentId, marketName, symbol, dealDate, price, size,
				ownThirdParty, freeInfo, alternativeMktInd, negotiatedPxInd, otherFactor, tradingVenue, currency,
				productType, trader, side, largeTradeInd, publishSizeInd, executingFirm, traderGroup,
				counterpartyFirm, accType, trdType, trdSubType);
	}
}
