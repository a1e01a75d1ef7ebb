/*
 * Shows contract records in a split table with five fixed columns on the left and the remaining
 * columns in a scrolling part, plus a popup menu of actions for selected rows. Records arrive as
 * maps through loadData or updateContracts. Each one passes a market-change check and the side and
 * account-type filter, gets a HiddenKey, and is then added or updated in the model. Rows in state
 * "R" get a one-shot Swing timer, kept in keyTimer, that removes them after 3 seconds, and
 * refreshTable cancels all such timers. When isToday() holds, the model comes from a shared data
 * component and no filter panel is created; otherwise the panel builds its own model and a
 * TradeFilterPanel.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersToolFrame;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.BorderLayout;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

/**
 * The table type is SplitTable because createTable builds two column descriptors, a fixed one and
 * a scrolling one, and combines them.
 */
public class ContractsPanel extends GTableToolPanel<SplitTable> {
    public static final String QUANTITY_SEPARATOR = "/";
	/**
	 * Maps a row's HiddenKey string to its pending removal Timer. loadData and scheduleRemoval
	 * stop and remove the old timer before storing a new one, so each key holds at most one timer,
	 * and a timer deletes its own entry when it fires.
	 */
	private Map keyTimer = new ConcurrentHashMap();
	Date today = it.brilevik.gatemarket.clearing.ClearingConstants.today;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Built in the constructor. It holds the five action items only when the functionality level
	 * is not 1, and it always ends with the trade-history item.
	 */
	JPopupMenu multipleSelectionPopupMenu;
	JMenuItem separationMenuItem;
	JMenuItem multipleTransferMenuItem;
	JMenuItem multipleGiveUpMenuItem;
	JMenuItem multipleOpenCloseChangeMenuItem;
	JMenuItem multipleClientCodeChangeMenuItem;
	JMenuItem multipleTradeHistory;
	MultipleSelectionDialog2 mulTransfCtrsDialog;
	MultipleSelectionDialog mulOpenCloseCtrsDialog;
	ContractTransferRecord mulClientCodeCtrsDialog;
	/**
	 * Starts true, so setActive reaches the superclass until setContractsLoaded(false) is called.
	 */
	private boolean contractsLoaded = true;

	/**
	 * Places the toolbar at the top and the table container in the centre, then builds the row
	 * popup menu.
	 */
	public ContractsPanel(final ContractTransfersToolFrame contracttransferstoolframe, final Date date) {
		super(contracttransferstoolframe, date);
		setLayout(new BorderLayout());
		add(createToolBar(), "North");
		add(getTableContainer(), "Center");
		// At functionality level 1 the menu gets none of the action items, only the trade-history
		// item added below.
		if (getToolFrame().getContext().getToolFunctionalityLevel() != 1) {
			separationMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_PANEL_SEPARATION_MENUITEM"));
			separationMenuItem.addActionListener(new SplitTradesListener(this));
			multipleTransferMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "TRANSF_MENUITEM"));
			multipleTransferMenuItem.addActionListener(new MultipleTransferListener(this));
			multipleGiveUpMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_PANEL_GIVEUP_MENUITEM"));
			multipleGiveUpMenuItem.addActionListener(new MultipleGiveUpListener(this));
			multipleOpenCloseChangeMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_PANEL_OPENCLOSECHANGE_MENUITEM"));
			multipleOpenCloseChangeMenuItem.addActionListener(new MultipleOpenCloseListener(this));
			multipleClientCodeChangeMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_PANEL_CLIENTCODECHANGE_MENUITEM"));
			multipleClientCodeChangeMenuItem.addActionListener(new MultipleClientCodeListener(this));
			multipleSelectionPopupMenu = new JPopupMenu();
			multipleSelectionPopupMenu.add(separationMenuItem);
			multipleSelectionPopupMenu.add(multipleTransferMenuItem);
			multipleSelectionPopupMenu.add(multipleGiveUpMenuItem);
			multipleSelectionPopupMenu.add(multipleOpenCloseChangeMenuItem);
			multipleSelectionPopupMenu.add(multipleClientCodeChangeMenuItem);
			multipleSelectionPopupMenu.add(new JSeparator());
		}
		// After this step the menu exists at every functionality level, so the trade-history item
		// always has a menu to go into.
		if (multipleSelectionPopupMenu == null) {
			multipleSelectionPopupMenu = new JPopupMenu();
		}
		multipleTradeHistory = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_PANEL_TRADEHISTORY"));
		multipleTradeHistory.addActionListener(new ContractTransferListener(this));
		multipleSelectionPopupMenu.add(multipleTradeHistory);
	}

	@Override
	protected Map getTableSettings() {
		return ReversingRowRenderer.customColors;
	}

	@Override
	protected SplitTable createTable(final KeyedTableModel keyedtablemodel) {
		final FontAndLocaleProvider fontandlocaleprovider = new FontAndLocaleProvider();
		final MessageBundleStrings messagebundlestrings = new MessageBundleStrings();
		final TableDescriptor tablecolumnmodel2 = new TableDescriptor();
		tablecolumnmodel2.setContainerSettings(fontandlocaleprovider);
		tablecolumnmodel2.setTextSettings(messagebundlestrings);
		// One renderer instance, keyed on the ContractState column, is set on both descriptors.
		// Both halves of a row therefore render from the same state value, even though the state
		// column sits in the scrolling part.
		final ReversingRowRenderer reversingrowrenderer = new ReversingRowRenderer("ContractState");
		tablecolumnmodel2.setCellRenderer(reversingrowrenderer);
		final ColumnInfo columninfo = new ColumnInfo();
		columninfo.setKey("AbiCode");
		columninfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
		tablecolumnmodel2.addColumn(columninfo);
		tablecolumnmodel2.addColumnName(columninfo.getKey());
		tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
		tablecolumnmodel2.setComparator("AbiCode", CellEditorFactory.getInstance());
		tablecolumnmodel2.setFormat(columninfo.getKey(), (Format) null);
		final ColumnInfo columninfo1 = new ColumnInfo();
		columninfo1.setKey("MarketId");
		columninfo1.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
		tablecolumnmodel2.addColumn(columninfo1);
		tablecolumnmodel2.addColumnName(columninfo1.getKey());
		tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
		tablecolumnmodel2.setComparator("MarketId", new ColumnEditor());
		tablecolumnmodel2.setFormat(columninfo1.getKey(), new StorageNameFormat());
		final ColumnInfo columninfo2 = new ColumnInfo();
		columninfo2.setKey("ContractDate");
		columninfo2.setEntry(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_DATE"));
		tablecolumnmodel2.addColumn(columninfo2);
		tablecolumnmodel2.addColumnName(columninfo2.getKey());
		tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
		tablecolumnmodel2.setComparator("ContractDate", new ColumnEditor());
		tablecolumnmodel2.setFormat(columninfo2.getKey(), new DateOnlyFormat());
		final ColumnInfo columninfo3 = new ColumnInfo();
		columninfo3.setKey("ContractNumber");
		columninfo3.setEntry(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_NUMBER"));
		tablecolumnmodel2.addColumn(columninfo3);
		tablecolumnmodel2.addColumnName(columninfo3.getKey());
		tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
		tablecolumnmodel2.setComparator("ContractNumber", CellEditorFactory.getInstance());
		tablecolumnmodel2.setFormat(columninfo3.getKey(), new NumberFormatter2());
		final ColumnInfo columninfo4 = new ColumnInfo();
		columninfo4.setKey("Side");
		columninfo4.setEntry(ResourceBundleRegistry.getString(getToolId(), "SIDE"));
		tablecolumnmodel2.addColumn(columninfo4);
		tablecolumnmodel2.addColumnName(columninfo4.getKey());
		tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
		tablecolumnmodel2.setComparator("Side", new ColumnEditor());
		tablecolumnmodel2.setFormat(columninfo4.getKey(), (Format) null);
		// The scrolling descriptor is given the same font, text and renderer settings as the fixed
		// one, so the two halves look alike.
		final TableDescriptor scrollColumnModel = new TableDescriptor();
		scrollColumnModel.setContainerSettings(fontandlocaleprovider);
		scrollColumnModel.setTextSettings(messagebundlestrings);
		scrollColumnModel.setCellRenderer(reversingrowrenderer);
		final ColumnInfo columninfo5 = new ColumnInfo();
		columninfo5.setKey("Price");
		columninfo5.setEntry(ResourceBundleRegistry.getString(getToolId(), "CTRS_CONTRACT_PRICE"));
		scrollColumnModel.addColumn(columninfo5);
		scrollColumnModel.addColumnName(columninfo5.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("Price", new ColumnEditor());
		// StrikePrice gets its own formatter instance with the same constructor arguments,
		// grouping and significant-digit setting, so the two price-like columns display alike.
		final NumberFormatter2 numbercellformatter = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
		numbercellformatter.setGroupingUsed(true);
		numbercellformatter.setCheckSignificantFractionDigits(true);
		scrollColumnModel.setFormat(columninfo5.getKey(), numbercellformatter);
		final ColumnInfo columninfo6 = new ColumnInfo();
		columninfo6.setKey("Quantity");
		columninfo6.setEntry(ResourceBundleRegistry.getString(getToolId(), "QUANTITY"));
		scrollColumnModel.addColumn(columninfo6);
		scrollColumnModel.addColumnName(columninfo6.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("Quantity", CellEditorFactory.getInstance());
		scrollColumnModel.setFormat(columninfo6.getKey(), new NumberFormatter2());
		final ColumnInfo columninfo7 = new ColumnInfo();
		columninfo7.setKey("ContractState");
		columninfo7.setEntry(ResourceBundleRegistry.getString(getToolId(), "CTRS_CONTRACT_STATE"));
		scrollColumnModel.addColumn(columninfo7);
		scrollColumnModel.addColumnName(columninfo7.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("ContractState", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo7.getKey(), (Format) null);
		final ColumnInfo columninfo8 = new ColumnInfo();
		columninfo8.setKey("AccountType");
		columninfo8.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
		scrollColumnModel.addColumn(columninfo8);
		scrollColumnModel.addColumnName(columninfo8.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("AccountType", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo8.getKey(), new AccountTypeFormat());
		final ColumnInfo columninfo9 = new ColumnInfo();
		columninfo9.setKey("SubAccount");
		columninfo9.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
		scrollColumnModel.addColumn(columninfo9);
		scrollColumnModel.addColumnName(columninfo9.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("SubAccount", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo9.getKey(), (Format) null);
		final ColumnInfo columninfo10 = new ColumnInfo();
		columninfo10.setKey("SeriesId");
		columninfo10.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
		scrollColumnModel.addColumn(columninfo10);
		scrollColumnModel.addColumnName(columninfo10.getKey());
		scrollColumnModel.addAlignment(SwingConstants.LEFT);
		scrollColumnModel.setComparator("SeriesId", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo10.getKey(), (Format) null);
		final ColumnInfo columninfo11 = new ColumnInfo();
		columninfo11.setKey("ISINCode");
		columninfo11.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
		scrollColumnModel.addColumn(columninfo11);
		scrollColumnModel.addColumnName(columninfo11.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("ISINCode", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo11.getKey(), (Format) null);
		final ColumnInfo columninfo12 = new ColumnInfo();
		columninfo12.setKey("OrderNumber");
		columninfo12.setEntry(ResourceBundleRegistry.getString(getToolId(), "CTRS_ORDER_NUMBER"));
		scrollColumnModel.addColumn(columninfo12);
		scrollColumnModel.addColumnName(columninfo12.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("OrderNumber", CellEditorFactory.getInstance());
		scrollColumnModel.setFormat(columninfo12.getKey(), new NumberFormatter2());
		final ColumnInfo columninfo13 = new ColumnInfo();
		columninfo13.setKey("OrigContractNumber");
		columninfo13.setEntry(ResourceBundleRegistry.getString(getToolId(), "ORIGINAL_CONTRACT_NUMBER"));
		scrollColumnModel.addColumn(columninfo13);
		scrollColumnModel.addColumnName(columninfo13.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("OrigContractNumber", CellEditorFactory.getInstance());
		// Uses ZeroBlankFormat, unlike the other contract-number columns, which use
		// NumberFormatter2.
		scrollColumnModel.setFormat(columninfo13.getKey(), new ZeroBlankFormat());
		final ColumnInfo columninfo14 = new ColumnInfo();
		columninfo14.setKey("MarketContractNumber");
		columninfo14.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET_CONTRACT_NUMBER"));
		scrollColumnModel.addColumn(columninfo14);
		scrollColumnModel.addColumnName(columninfo14.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("MarketContractNumber", CellEditorFactory.getInstance());
		scrollColumnModel.setFormat(columninfo14.getKey(), new NumberFormatter2());
		final ColumnInfo columninfo15 = new ColumnInfo();
		columninfo15.setKey("ContractTime");
		columninfo15.setEntry(ResourceBundleRegistry.getString(getToolId(), "CTRS_CONTRACT_TIME"));
		scrollColumnModel.addColumn(columninfo15);
		scrollColumnModel.addColumnName(columninfo15.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("ContractTime", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo15.getKey(), new TimeFormat2());
		final ColumnInfo columninfo16 = new ColumnInfo();
		columninfo16.setKey("Symbol");
		columninfo16.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
		scrollColumnModel.addColumn(columninfo16);
		scrollColumnModel.addColumnName(columninfo16.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("Symbol", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo16.getKey(), (Format) null);
		final ColumnInfo columninfo17 = new ColumnInfo();
		columninfo17.setKey("ExpirationMonth");
		columninfo17.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_MONTH"));
		scrollColumnModel.addColumn(columninfo17);
		scrollColumnModel.addColumnName(columninfo17.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("ExpirationMonth", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo17.getKey(), new MonthYearFormat());
		final ColumnInfo columninfo18 = new ColumnInfo();
		columninfo18.setKey("StrikePrice");
		columninfo18.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
		scrollColumnModel.addColumn(columninfo18);
		scrollColumnModel.addColumnName(columninfo18.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("StrikePrice", CellEditorFactory.getInstance());
		final NumberFormatter2 numbercellformatter1 = new NumberFormatter2(new SubNumberPriceRounded(), 6, 6);
		numbercellformatter1.setGroupingUsed(true);
		numbercellformatter1.setCheckSignificantFractionDigits(true);
		scrollColumnModel.setFormat(columninfo18.getKey(), numbercellformatter1);
		final ColumnInfo columninfo19 = new ColumnInfo();
		columninfo19.setKey("PutCall");
		columninfo19.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
		scrollColumnModel.addColumn(columninfo19);
		scrollColumnModel.addColumnName(columninfo19.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("PutCall", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo19.getKey(), (Format) null);
		final ColumnInfo columninfo20 = new ColumnInfo();
		columninfo20.setKey("OpenClose");
		columninfo20.setEntry(ResourceBundleRegistry.getString(getToolId(), "OPEN_CLOSE"));
		scrollColumnModel.addColumn(columninfo20);
		scrollColumnModel.addColumnName(columninfo20.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("OpenClose", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo20.getKey(), new OpenCloseFormat());
		final ColumnInfo columninfo21 = new ColumnInfo();
		columninfo21.setKey("TraderId");
		columninfo21.setEntry(ResourceBundleRegistry.getString(getToolId(), "CTRS_TRADER_ID"));
		scrollColumnModel.addColumn(columninfo21);
		scrollColumnModel.addColumnName(columninfo21.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("TraderId", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo21.getKey(), (Format) null);
		final ColumnInfo columninfo22 = new ColumnInfo();
		columninfo22.setKey("TransferredRequest");
		columninfo22.setEntry(ResourceBundleRegistry.getString(getToolId(), "CTRS_TRANSFERRED_REQUEST"));
		scrollColumnModel.addColumn(columninfo22);
		scrollColumnModel.addColumnName(columninfo22.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("TransferredRequest", CellEditorFactory.getInstance());
		scrollColumnModel.setFormat(columninfo22.getKey(), new NumberFormatter2());
		final ColumnInfo columninfo23 = new ColumnInfo();
		columninfo23.setKey("ClientCode");
		columninfo23.setEntry(ResourceBundleRegistry.getString(getToolId(), "CLIENT_CODE"));
		scrollColumnModel.addColumn(columninfo23);
		scrollColumnModel.addColumnName(columninfo23.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("ClientCode", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo23.getKey(), (Format) null);
		final ColumnInfo columninfo24 = new ColumnInfo();
		columninfo24.setKey("ClientInfo");
		columninfo24.setEntry(ResourceBundleRegistry.getString(getToolId(), "CLIENT_INFO"));
		scrollColumnModel.addColumn(columninfo24);
		scrollColumnModel.addColumnName(columninfo24.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("ClientInfo", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo24.getKey(), (Format) null);
		final ColumnInfo columninfo25 = new ColumnInfo();
		columninfo25.setKey("RepoIndex");
		columninfo25.setEntry(ResourceBundleRegistry.getString(getToolId(), "CTRS_TRADE_SOURCE"));
		scrollColumnModel.addColumn(columninfo25);
		scrollColumnModel.addColumnName(columninfo25.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("RepoIndex", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo25.getKey(), (Format) null);
		final ColumnInfo columninfo26 = new ColumnInfo();
		columninfo26.setKey("MarketSource");
		columninfo26.setEntry(ResourceBundleRegistry.getString(getToolId(), "CTRS_MARKET_SOURCE"));
		scrollColumnModel.addColumn(columninfo26);
		scrollColumnModel.addColumnName(columninfo26.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("MarketSource", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo26.getKey(), new StorageCodeFormat());
		final ColumnInfo columninfo27 = new ColumnInfo();
		columninfo27.setKey("ExecutionSourceCode");
		columninfo27.setEntry(ResourceBundleRegistry.getString(getToolId(), "FIELD_EXECUTION_SOURCE_CODE"));
		scrollColumnModel.addColumn(columninfo27);
		scrollColumnModel.addColumnName(columninfo27.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("ExecutionSourceCode", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo27.getKey(), new StorageLookupFormat());
		final ColumnInfo columninfo28 = new ColumnInfo();
		columninfo28.setKey("TVTIC");
		columninfo28.setEntry(ResourceBundleRegistry.getString(getToolId(), "FIELD_TVTIC"));
		scrollColumnModel.addColumn(columninfo28);
		scrollColumnModel.addColumnName(columninfo28.getKey());
		scrollColumnModel.addAlignment(SwingConstants.RIGHT);
		scrollColumnModel.setComparator("TVTIC", new ColumnEditor());
		scrollColumnModel.setFormat(columninfo28.getKey(), (Format) null);
		// The same color map goes to both descriptors so that odd and even row striping and the
		// selection colors line up across the split.
		final Map map = new HashMap();
		map.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		map.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		map.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		map.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		map.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		map.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		scrollColumnModel.setColors(map);
		tablecolumnmodel2.setColors(map);
		final SplitTable tableview = TableFactory.createTable(keyedtablemodel, GTable.class, GTable.class, tablecolumnmodel2, scrollColumnModel, true, null, null, true, true, true,
				true, true, false, false, false, null);
		tableview.packAllColumns();
		// Right-clicks on the table are handled by PopupMouseListener2, which receives this panel.
		tableview.addMouseListener(new PopupMouseListener2(this));
		// The descriptors are cleared only after createTable and packAllColumns have run on them.
		scrollColumnModel.clear();
		tablecolumnmodel2.clear();
		return tableview;
	}

	@Override
	protected KeyedTableModel createTableModel() {
        return isStaticData() ? DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel() : new KeyedTableModel("HiddenKey");
    }

	@Override
	protected String getSubscribeName() {
		return "SubscribeContracts";
	}

	@Override
	public boolean isStaticData() {
		return isToday();
	}

	@Override
	public boolean isReloadable() {
		return true;
	}

    /**
     * Returns true when there is no filter panel. A null or blank side or account-type code places
     * no limit. A non-blank code must equal the record's value exactly: for example, a side filter
     * of "B" rejects a record whose Side is "S". A record must carry Side and AccountType values
     * whenever the matching filter is set, because equals is called on the record's value.
     */
    private boolean matchesFilter(Map rec) {
        // The cast requires the filter panel to be a TradeFilterPanel or null.
        TradeFilterPanel ff = (TradeFilterPanel) getFilterPanel();
        if (ff == null) {
            return true;
        }

        String side = ff.getTradeSideCode();
        if (side != null && side.trim().length() > 0) {
            Object lval = rec.get("Side");
            if (!lval.equals(side)) {
                return false;
            }
        }

        String acc = ff.getAccTypeCode();
        if (acc != null && acc.trim().length() > 0) {
            Object lval = rec.get("AccountType");
            if (!lval.equals(acc)) {
                return false;
            }
        }

        return true;
    }

	@Override
	public void loadData(Map rec, int i) {
		// Records that fail the market-change check or the filter are dropped before any key is
		// built or the model is touched.
		if (isMarketChanged(rec)) {
			return;
		}

        if (!matchesFilter(rec)) {
            return;
        }

		final KeyedTableModel keyedtablemodel = myGTable.getModel();
		if (rec != null) {
			String s = (String) rec.get("HiddenKey");
			// A missing or empty key is built by the data component and written back into the
			// record, so that the model and keyTimer both use the same string.
			if (s == null || s.isEmpty()) {
				s = DataComponentFactory.getComponentByClassName(getSubscribeName()).buildKey(rec);
				rec.put("HiddenKey", s);
			}
			try {
				final Object obj = rec.get("HiddenKey");
				// A result of -1 means the key is not yet in the model, so the record is added as
				// a new row; any other result updates that row in place.
				final int rowIndex = keyedtablemodel.getRowByKey(obj);
				if (rowIndex != -1) {
					keyedtablemodel.update(obj, rec);
				} else {
					keyedtablemodel.addRow(rec);
				}
				// Every update cancels a pending removal for this key. For example, a row arrives
				// in state "R" at 0 s and its timer is set; an update at 1 s with another state
				// stops that timer, and the row stays. A later "R" update starts a new full
				// 3-second delay.
				final Timer old_t = (Timer) keyTimer.remove((String) obj);
				if (old_t != null) {
					old_t.stop();
				}
				// rows in state "R" are dropped from the table after a short delay
				final String contractState = (String) rec.get("ContractState");
				if ("R".equals(contractState)) {
					scheduleRemoval((String) obj, 3000);
				}
			} catch (TableException tableexcepiton) {
				tableexcepiton.printStackTrace();
			}
		}
	}

	@Override
	public void refreshTable() {
		super.refreshTable();
		if (!keyTimer.isEmpty()) {
			// The keys are copied to an array first. A timer that fires during the loop deletes
			// its own entry, and get then returns null, which the null check skips.
			final Object[] keys = keyTimer.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				final Timer timer = (Timer) keyTimer.get(keys[i]);
				if (timer != null) {
					timer.stop();
				}
			}
			keyTimer.clear();
		}
	}

	/**
	 * false once an inquiry for this day is sent: the activation that follows its rows
	 * (LoadContractsTask) then keeps them instead of clearing the table
	 */
	public void setContractsLoaded(boolean loaded) {
		contractsLoaded = loaded;
	}

	@Override
	public void setActive(boolean active) {
		if (!contractsLoaded) {
			contractsLoaded = true;
			return;
		}
		super.setActive(active);
	}

	/**
	 * Each element must be a Map. Each one goes through loadData with index 0, so the same market
	 * check, filter, keying and removal timers apply as for single records.
	 */
	public void updateContracts(List contracts) {
		final Iterator iterator = contracts.iterator();
		while (iterator.hasNext()) {
			final Map map = (Map) iterator.next();
			loadData(map, 0);
		}
	}

	/**
	 * Replaces any timer already pending for this row. The new timer fires once, after delay
	 * milliseconds, on the Swing event thread.
	 */
	private void scheduleRemoval(final String rowId, int delay) {
		final Timer old_t = (Timer) keyTimer.remove(rowId);
		if (old_t != null) {
			old_t.stop();
		}
		final Timer timer = new Timer(delay, (event) -> {
            // The model is fetched when the timer fires, not when the removal is scheduled.
            ContractsPanel.this.myGTable.getModel().removeRow(rowId);
            keyTimer.remove(rowId);
        });
		keyTimer.put(rowId, timer);
		timer.setInitialDelay(delay);
		timer.setRepeats(false);
		timer.start();
	}

	@Override
	public String getComponentName() {
		// The tab title comes from the tool's resource bundle.
		return ResourceBundleRegistry.getString(getToolId(), "CONTRACTS_TAB_TITLE");
	}

	@Override
	protected void destroy() {
	}

	@Override
	public void applyFilters(Map map) {
	}

	@Override
	protected FilterPanel createFilterPanel() {
		return isStaticData() ? null : new TradeFilterPanel(this);
	}

	public void refresh() {
		// Reapplies the current filter settings through the superclass.
		applyFilterSettings();
	}

	/**
	 * Sets three filter values from the instrument: ISINCode from its short name, Symbol from its
	 * symbol and SeriesId from its id.
	 */
	public void selectInstrument(final Instrument instrument) {
		setFilterValue("ISINCode", instrument.getShortName());
		setFilterValue("Symbol", instrument.getSymbol());
		setFilterValue("SeriesId", instrument.getId());
	}

	/**
	 * The guard checks only the popup menu. mulTransfCtrsDialog is used directly, so it must be
	 * set before this call; the same holds for the matching dialogs in the two methods below.
	 */
	public void transferSelected(boolean isTaken, String accountType, int registrardId) {
		if (multipleSelectionPopupMenu == null) {
            return;
        }
		mulTransfCtrsDialog.applyOptions(isTaken, accountType, registrardId);
	}

	public void changeOpenClose(boolean isTaken, String accountType, int registrardId) {
		if (multipleSelectionPopupMenu == null) {
            return;
        }
        mulOpenCloseCtrsDialog.selectRows(isTaken, accountType, registrardId);
	}

	public void changeClientCode(boolean isTaken, String accountType, int registrardId) {
		if (multipleSelectionPopupMenu == null) {
            return;
        }
        mulClientCodeCtrsDialog.applyOptions(isTaken, accountType, registrardId);
	}
}
