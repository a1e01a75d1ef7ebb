/*
 * Shows client code change requests in a split table, with a frozen left part for the client code
 * and sub-account columns and a scrolling right part for market, contract, instrument and request
 * columns. createTable builds one descriptor for each part, gives both the same locale provider,
 * message source, status renderer and colour map, passes them to TableFactory, and then clears
 * them. Rows come in one map at a time through loadData. When isToday() holds, the panel treats
 * its data as static: it has no filter panel and takes its model from a shared data component.
 * Otherwise applyFilters asks the tool frame's context to look up the changes for a market and
 * date.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.clearing.ClearingConstants;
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
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import javax.swing.JLabel;
import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class ClientCodeChangesPanel extends GTableToolPanel<SplitTable> {

	public ClientCodeChangesPanel(final ContractTransfersToolFrame aToolFrame, final Date aDate) {
		super(aToolFrame, aDate);
		// BorderLayout gives the table container in the centre all the spare space, and the
		// toolbar sits above it in the north slot.
		setLayout(new BorderLayout());
		add(getTableContainer(), BorderLayout.CENTER);
		add(createToolBar(), BorderLayout.NORTH);
	}

	@Override
	protected SplitTable createTable(final KeyedTableModel aTableModel) {
		// Every column below goes through the same steps: key, localized header from the tool's
		// bundle, addColumn, addColumnName, alignment, comparator and format. addAlignment takes
		// no key, so the nth alignment belongs to the nth column added. Adding or reordering a
		// column without moving its alignment call with it shifts the alignments of all later
		// columns.
		TableDescriptor frozenModel = new TableDescriptor();
		FontAndLocaleProvider localeProvider = new FontAndLocaleProvider();
		MessageBundleStrings messSource = new MessageBundleStrings();
		// One renderer, built with the "RequestState" key, is given to both descriptors. The same
		// key names a column of the scrolling part.
		TradeStatusRenderer applRenderer = new TradeStatusRenderer("RequestState");
		frozenModel.setContainerSettings(localeProvider);
		frozenModel.setTextSettings(messSource);
		frozenModel.setCellRenderer(applRenderer);
		ColumnInfo colInfo = new ColumnInfo();
		colInfo.setKey("ClientCode");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "CLIENT_CODE"));
		frozenModel.addColumn(colInfo);
		frozenModel.addColumnName(colInfo.getKey());
		frozenModel.addAlignment(JLabel.RIGHT);
		// Most columns get a fresh ColumnEditor as comparator. The columns that use the
		// CellEditorFactory instance share that single object.
		frozenModel.setComparator("ClientCode", new ColumnEditor());
		// A null format leaves the value without a formatter. The cast gives the null argument the
		// Format type.
		frozenModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("OrigClientCode");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "CLIENTCODE_ORIG_CLIENT_CODE"));
		frozenModel.addColumn(colInfo);
		frozenModel.addColumnName(colInfo.getKey());
		frozenModel.addAlignment(JLabel.RIGHT);
		frozenModel.setComparator("OrigClientCode", new ColumnEditor());
		frozenModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("ClientInfo");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "CLIENT_INFO"));
		frozenModel.addColumn(colInfo);
		frozenModel.addColumnName(colInfo.getKey());
		frozenModel.addAlignment(JLabel.RIGHT);
		frozenModel.setComparator("ClientInfo", new ColumnEditor());
		frozenModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("SubAccount");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
		frozenModel.addColumn(colInfo);
		frozenModel.addColumnName(colInfo.getKey());
		frozenModel.addAlignment(JLabel.RIGHT);
		frozenModel.setComparator("SubAccount", new ColumnEditor());
		frozenModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("OrigSubAccount");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ORIGINAL_SUB_ACCOUNT"));
		frozenModel.addColumn(colInfo);
		frozenModel.addColumnName(colInfo.getKey());
		frozenModel.addAlignment(JLabel.RIGHT);
		frozenModel.setComparator("OrigSubAccount", new ColumnEditor());
		frozenModel.setFormat(colInfo.getKey(), (Format) null);


		// The scrolling part reuses the provider, message source and renderer built for the frozen
		// part, so both halves get the same text, locale and status rendering.
		TableDescriptor scrollModel = new TableDescriptor();
		scrollModel.setContainerSettings(localeProvider);
		scrollModel.setTextSettings(messSource);
		scrollModel.setCellRenderer(applRenderer);

		colInfo = new ColumnInfo();
		colInfo.setKey("MarketId");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("MarketId", new ColumnEditor());
		// Market ids go through StorageNameFormat, not shown raw.
		scrollModel.setFormat(colInfo.getKey(), new StorageNameFormat());

		colInfo = new ColumnInfo();
		colInfo.setKey("AbiCode");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		// AbiCode is the first of five columns that use the shared CellEditorFactory instance as
		// comparator. The others are ContractNumber, MarketContractNumber, StrikePrice and
		// Quantity.
		scrollModel.setComparator("AbiCode", CellEditorFactory.getInstance());
		scrollModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("ContractDate");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_DATE"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("ContractDate", new ColumnEditor());
		// ContractDate and RequestDate each get their own DateOnlyFormat instance.
		scrollModel.setFormat(colInfo.getKey(), new DateOnlyFormat());

		colInfo = new ColumnInfo();
		colInfo.setKey("ContractNumber");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_NUMBER"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("ContractNumber", CellEditorFactory.getInstance());
		scrollModel.setFormat(colInfo.getKey(), new NumberFormatter2());

		colInfo = new ColumnInfo();
		colInfo.setKey("MarketContractNumber");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET_CONTRACT_NUMBER"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("MarketContractNumber", CellEditorFactory.getInstance());
		scrollModel.setFormat(colInfo.getKey(), new NumberFormatter2());

		colInfo = new ColumnInfo();
		colInfo.setKey("Side");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SIDE"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("Side", new ColumnEditor());
		scrollModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("AccountType");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("AccountType", new ColumnEditor());
		scrollModel.setFormat(colInfo.getKey(), new AccountTypeFormat());

		colInfo = new ColumnInfo();
		colInfo.setKey("Symbol");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("Symbol", new ColumnEditor());
		scrollModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("OpenClose");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "OPEN_CLOSE"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("OpenClose", new ColumnEditor());
		scrollModel.setFormat(colInfo.getKey(), new OpenCloseFormat());

		colInfo = new ColumnInfo();
		colInfo.setKey("GrossPositionRectification");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECTIFY_POSITION"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("GrossPositionRectification", new ColumnEditor());
		scrollModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("ExpirationDate");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_MONTH"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("ExpirationDate", new ColumnEditor());
		scrollModel.setFormat(colInfo.getKey(), new MonthYearFormat());

		colInfo = new ColumnInfo();
		colInfo.setKey("StrikePrice");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("StrikePrice", CellEditorFactory.getInstance());
		// Only the strike price gets a NumberFormatter2 built with arguments. It is also the only
		// one where setCheckSignificantFractionDigits(false) is called, and the change applies to
		// this instance alone.
		NumberFormatter2 formatter=new NumberFormatter2(new SubNumberPriceRounded(),4,4);
		formatter.setCheckSignificantFractionDigits(false);
		scrollModel.setFormat(colInfo.getKey(), formatter);

		colInfo = new ColumnInfo();
		colInfo.setKey("PutCall");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("PutCall", new ColumnEditor());
		scrollModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("ISINCode");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("ISINCode", new ColumnEditor());
		scrollModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("SeriesId");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		// SeriesId is the only left-aligned column. Every other column in both parts is
		// right-aligned.
		scrollModel.addAlignment(JLabel.LEFT);
		scrollModel.setComparator("SeriesId", new ColumnEditor());
		scrollModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("Quantity");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "QUANTITY"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("Quantity", CellEditorFactory.getInstance());
		scrollModel.setFormat(colInfo.getKey(), new IntegerFormat());

		colInfo = new ColumnInfo();
		colInfo.setKey("RequestTime");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "REQ_TIME"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("RequestTime", new ColumnEditor());
		// Request time and request date are two separate columns with separate formats, so they
		// sort and display on their own.
		scrollModel.setFormat(colInfo.getKey(), new TimeFormat2());

		colInfo = new ColumnInfo();
		colInfo.setKey("RequestDate");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "REQUEST_DATE"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("RequestDate", new ColumnEditor());
		scrollModel.setFormat(colInfo.getKey(), new DateOnlyFormat());

		colInfo = new ColumnInfo();
		colInfo.setKey("RequestState");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "REQ_STATE"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("RequestState", new ColumnEditor());
		scrollModel.setFormat(colInfo.getKey(), (Format) null);

		colInfo = new ColumnInfo();
		colInfo.setKey("ReturnCode");
		colInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "RET_CODE"));
		scrollModel.addColumn(colInfo);
		scrollModel.addColumnName(colInfo.getKey());
		scrollModel.addAlignment(JLabel.RIGHT);
		scrollModel.setComparator("ReturnCode", new ColumnEditor());
		// A single raw HashMap, keyed by "Table.*" names, is given to both descriptors. Odd and
		// even rows, selection and the connection and inactive-status cells therefore use the same
		// colours in both halves.
		Map settings = new HashMap();
		settings.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		settings.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		settings.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		settings.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		settings.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		settings.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		settings.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
		settings.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
		settings.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
		settings.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
		settings.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
		settings.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
		scrollModel.setColors(settings);
		frozenModel.setColors(settings);
		// The model comes first, then the GTable class for each part, then the frozen descriptor
		// and the scrolling descriptor in that order. The boolean and null arguments are read by
		// TableFactory.
		SplitTable view = TableFactory.createTable(
				aTableModel,
				GTable.class,
				GTable.class,
				frozenModel,
				scrollModel,
				true,
				null,
				null,
				true,
				true,
				true,
				true,
				true,
				false,
				false,
				false,
				null
		);
		// Hides "RequestKey", a key that neither descriptor declares, so that field stays out of
		// view.
		view.show("RequestKey", false);
		view.setSortOnClickEnabled(true);
		// The clears must stay after TableFactory.createTable returns. Placed before it, they
		// would hand the factory empty descriptors.
		scrollModel.clear();
		frozenModel.clear();
		return view;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void loadData(final Map aData, final int aKey) {
		// When isMarketChanged reports true, the whole update is dropped before the model is even
		// read.
		if (isMarketChanged(aData)) {
			return;
		}
		KeyedTableModel tableModel = myGTable.getModel();
		// A null map adds nothing.
		if (aData != null) {
			// A TableException is printed and that one row is lost. Later calls still add their
			// rows, and aKey is not read.
			try {
				tableModel.addRow(aData);
			} catch (TableException exc) {
				exc.printStackTrace();
			}
		}
	}

	@Override
	public String getComponentName() {
		// The tab title comes from the same tool bundle as the column headers.
		return ResourceBundleRegistry.getString(getToolId(), "CLIENTCODECHANGES_TAB_TITLE");
	}

	@Override
	protected FilterPanel createFilterPanel() {
		// In static mode no filter panel is created. Otherwise a MarketFilterPanel is built around
		// this panel.
		return isStaticData() ? null : new MarketFilterPanel(this);
	}

	@Override
	protected KeyedTableModel createTableModel() {
		// In static mode the subscription name doubles as the class name used to find the shared
		// data component, and the table model is taken from it. Otherwise the base class builds
		// the model.
		return isStaticData() ? DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel(): super.createTableModel();
	}

	@Override
	protected String getSubscribeName() {
		// This name is also the lookup key that createTableModel uses in static mode.
		return "SubscribeClientCodeContractChanges";
	}

	@Override
	public boolean isStaticData() {
		// "Static" follows only isToday(), so the filter panel and the model source both hang on
		// this result.
		return isToday();
	}

	@Override
	protected Map getTableSettings() {
		// Returns the renderer's shared colour map, not the settings map built in createTable.
		return TradeStatusRenderer.customColors;
	}

	@Override
	protected void destroy() {
	}

	@Override
	public void applyFilters(final Map aFilterValues) {
		// The filter map must hold String values under "marketId" and "date". A value of any other
		// type fails the cast, and a missing key passes null on. The third argument is a separate
		// value, the panel's own date formatted by ClearingConstants.format, not the filter date.
		String code = (String)aFilterValues.get("marketId");
		String date = (String)aFilterValues.get("date");
		getToolFrame().getContext().inquireClientCodeChanges(code, date, ClearingConstants.format(getDate()));
	}
}
