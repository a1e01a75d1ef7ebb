/*
 * Shows a panel of series rows: a header with a row-count message and a usage line above a
 * scrolling table. The model copies every row of the "SubscribeSeries" component, then the
 * clearing store's composite export rows, into a new keyed model with the same column names.
 * createTable gives each shown column a header text, right alignment, comparator and format,
 * builds the table and attaches the double-click listener that reports the activated row to
 * selectionListener. Each setColumnFilters call refreshes the message with the visible and total
 * row counts.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class SeriesSelectionPanel  extends AbstractTablePanel2
{
	/**
	 * Message template from the bundle; updateSelectionMessage fills its #sel# and #total#
	 * placeholders.
	 */
	private String msg;
	/**
	 * Read directly by RowDoubleClickListener in the same package; null means double clicks report
	 * nothing.
	 */
	protected PositionsListener selectionListener;
	/**
	 * Created by createHeaderPanel and rewritten by each updateSelectionMessage call.
	 */
	private JLabel msgLbl;

	public SeriesSelectionPanel(String productName)
	{
		super(productName);
		// Must be set before updateSelectionMessage runs below, which dereferences msg.
		msg = ResourceBundleRegistry.getString(productName, "SELECTED_SERIES_MSG");		
		// createHeaderPanel creates msgLbl, so it must come before the updateSelectionMessage call
		// at the end.
		add(createHeaderPanel(), BorderLayout.NORTH);
		add(new JScrollPane(myGTable.getComponent()), BorderLayout.CENTER);
		// Until the first setColumnFilters call, the label shows zero for both counts, whatever rows
		// the model holds.
		updateSelectionMessage("0", "0");
	}

	@Override
	protected KeyedTableModel createTableModel()
	{
		// prendo tutta la storia
		KeyedTableModel goldSeriesModel = DataComponentFactory.getComponentByClassName("SubscribeSeries").getTableModel();
		// Rows are gathered by walking the source model's key set, so their order follows that
		// set's iteration order.
		List rowList = new ArrayList();
		for (Object rowKey : goldSeriesModel.getKeySet()) {
			rowList.add(goldSeriesModel.getRow(rowKey));
		}
		
		// quello che effettivamente mostro (vista filtrata sl modello)
		KeyedTableModel ret = new KeyedTableModel("HiddenKey");
		// Only column names are copied, by index, so both row sources must supply values for these
		// names.
		for(int i = 0; i < goldSeriesModel.getColumnCount(); i++) {
			ret.addColumn(goldSeriesModel.getColumnName(i));
		}
		// If the first addRows throws, the composite rows are skipped too; the stack trace is
		// printed and the model is returned with whatever was added.
		try {
			ret.addRows(rowList);
			// Composite export rows go in after all subscribed series rows.
			ret.addRows(ClearingDataStore.getInstance().getCompositeExportRows());
		} catch (TableException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	protected GTable createTable(KeyedTableModel model)
	{
		// Every column below follows the same steps: key, header text from the toolId bundle,
		// addColumn, addColumnName, alignment, comparator and format. addAlignment is given no
		// key, so each call stays directly after its column's addColumnName.
		TableDescriptor tcm2 = new TableDescriptor();
		tcm2.setContainerSettings(new FontAndLocaleProvider());
		tcm2.setTextSettings(new MessageBundleStrings());
		tcm2.setCellRenderer(new BaseCellColorizer(null));
		ColumnInfo marketColumn = new ColumnInfo();
		marketColumn.setKey("MarketId");
		marketColumn.setEntry(ResourceBundleRegistry.getString(toolId, "MARKET"));
		tcm2.addColumn(marketColumn);
		tcm2.addColumnName(marketColumn.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
		tcm2.setComparator("MarketId", new ColumnEditor());
		tcm2.setFormat(marketColumn.getKey(), new StorageNameFormat());
		ColumnInfo symbolColumn = new ColumnInfo();
		symbolColumn.setKey("Symbol");
		symbolColumn.setEntry(ResourceBundleRegistry.getString(toolId, "SYMBOL"));
		tcm2.addColumn(symbolColumn);
		tcm2.addColumnName(symbolColumn.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
		tcm2.setComparator("Symbol", new ColumnEditor());
		ColumnInfo productType = new ColumnInfo();
		productType.setKey("ProductType");
		productType.setEntry(ResourceBundleRegistry.getString(toolId, "PRODUCT_TYPE"));
		tcm2.addColumn(productType);
		tcm2.addColumnName(productType.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
		tcm2.setComparator("ProductType", new ColumnEditor());
		tcm2.setFormat(productType.getKey(), null);
		ColumnInfo productGroup = new ColumnInfo();
		productGroup.setKey("ProductGroup");
		productGroup.setEntry(ResourceBundleRegistry.getString(toolId, "INSTRCLASS_PRODUCTGROUP_COLUMN_HEADER"));
		tcm2.addColumn(productGroup);
		tcm2.addColumnName(productGroup.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
		tcm2.setComparator("ProductGroup", new ColumnEditor());
		tcm2.setFormat(productGroup.getKey(), null);
		ColumnInfo subType = new ColumnInfo();
		subType.setKey("SubType");
		subType.setEntry(ResourceBundleRegistry.getString(toolId, "SUB_TYPE"));
		tcm2.addColumn(subType);
		tcm2.addColumnName(subType.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			tcm2.setComparator("SubType", new ColumnEditor());
		tcm2.setFormat(subType.getKey(), new SubTypeFormat());
		ColumnInfo seriesId = new ColumnInfo();
		seriesId.setKey("SeriesId");
		seriesId.setEntry(ResourceBundleRegistry.getString(toolId, "SERIES_NAME"));
		tcm2.addColumn(seriesId);
		tcm2.addColumnName(seriesId.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			tcm2.setComparator("SeriesId", new ColumnEditor());
		tcm2.setFormat(seriesId.getKey(), null);
		ColumnInfo isinCode = new ColumnInfo();
		isinCode.setKey("ISINCode");
		isinCode.setEntry(ResourceBundleRegistry.getString(toolId, "ISIN_CODE"));
		tcm2.addColumn(isinCode);
		tcm2.addColumnName(isinCode.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			tcm2.setComparator("ISINCode", new ColumnEditor());
		tcm2.setFormat(isinCode.getKey(), null);
		ColumnInfo strikePrice = new ColumnInfo();
		strikePrice.setKey("StrikePrice");
		strikePrice.setEntry(ResourceBundleRegistry.getString(toolId, "STRIKE_PRICE"));
		tcm2.addColumn(strikePrice);
		tcm2.addColumnName(strikePrice.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			// Numeric columns get the CellEditorFactory instance as comparator, while text and
			// date columns each get a fresh ColumnEditor.
			tcm2.setComparator("StrikePrice", CellEditorFactory.getInstance());
		// One formatter, with grouping off, is shared by StrikePrice, ClosingPrice, LastDayPrice
		// and UnderlyingPrice, so changing it changes all four columns.
		NumberFormatter2 ncf2 = new NumberFormatter2(new SubNumberPriceRounded(),4,4);
		ncf2.setGroupingUsed(false);
		tcm2.setFormat(strikePrice.getKey(), ncf2);
		ColumnInfo strike = new ColumnInfo();
		strike.setKey("PutCall");
		strike.setEntry(ResourceBundleRegistry.getString(toolId, "PUT_CALL"));
		tcm2.addColumn(strike);
		tcm2.addColumnName(strike.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			tcm2.setComparator("PutCall", new ColumnEditor());
		tcm2.setFormat(strike.getKey(), null);
		ColumnInfo expiryPeriod = new ColumnInfo();
		expiryPeriod.setKey("ExpiryPeriod");
		expiryPeriod.setEntry(ResourceBundleRegistry.getString(toolId, "SERIE_EXPIRYDATELONG_COLUMN_HEADER"));
		tcm2.addColumn(expiryPeriod);
		tcm2.addColumnName(expiryPeriod.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
		tcm2.setComparator("ExpiryPeriod", new ColumnEditor());
		tcm2.setFormat(expiryPeriod.getKey(), new MonthYearFormat());
		ColumnInfo lastTradingDay = new ColumnInfo();
		lastTradingDay.setKey("LastTradingDay");
		lastTradingDay.setEntry(ResourceBundleRegistry.getString(toolId, "SERIE_LASTTRADINGDAY_COLUMN_HEADER"));
		tcm2.addColumn(lastTradingDay);
		tcm2.addColumnName(lastTradingDay.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			tcm2.setComparator("LastTradingDay", new ColumnEditor());
		tcm2.setFormat(lastTradingDay.getKey(), new DateOnlyFormat());
		ColumnInfo closingPrice = new ColumnInfo();
		closingPrice.setKey("ClosingPrice");
		closingPrice.setEntry(ResourceBundleRegistry.getString(toolId, "SERIE_CLOSUREPRICE_COLUMN_HEADER"));
		tcm2.addColumn(closingPrice);
		tcm2.addColumnName(closingPrice.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			tcm2.setComparator("ClosingPrice", CellEditorFactory.getInstance());
		tcm2.setFormat(closingPrice.getKey(), ncf2);
		ColumnInfo closingPriceDate = new ColumnInfo();
		closingPriceDate.setKey("ClosingPriceDate");
		closingPriceDate.setEntry(ResourceBundleRegistry.getString(toolId, "SERIE_CLOSUREPRICEDATE_COLUMN_HEADER"));
		tcm2.addColumn(closingPriceDate);
		tcm2.addColumnName(closingPriceDate.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			tcm2.setComparator("ClosingPriceDate", new ColumnEditor());
		tcm2.setFormat(closingPriceDate.getKey(), new DateOnlyFormat());
		ColumnInfo lastDayPrice = new ColumnInfo();
		lastDayPrice.setKey("LastDayPrice");
		lastDayPrice.setEntry(ResourceBundleRegistry.getString(toolId, "SERIE_LASTDAYPRICE_COLUMN_HEADER"));
		tcm2.addColumn(lastDayPrice);
		tcm2.addColumnName(lastDayPrice.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			tcm2.setComparator("LastDayPrice", CellEditorFactory.getInstance());
		tcm2.setFormat(lastDayPrice.getKey(), ncf2);
		ColumnInfo underlyingPrice = new ColumnInfo();
		underlyingPrice.setKey("UnderlyingPrice");
		underlyingPrice.setEntry(ResourceBundleRegistry.getString(toolId, "UNDERLYING_PRICE"));
		tcm2.addColumn(underlyingPrice);
		tcm2.addColumnName(underlyingPrice.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			tcm2.setComparator("UnderlyingPrice", CellEditorFactory.getInstance());
		tcm2.setFormat(underlyingPrice.getKey(), ncf2);
		ColumnInfo openInterest = new ColumnInfo();
		openInterest.setKey("OpenInterest");
		openInterest.setEntry(ResourceBundleRegistry.getString(toolId, "SERIE_OPENINTEREST_COLUMN_HEADER"));
		tcm2.addColumn(openInterest);
		tcm2.addColumnName(openInterest.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			tcm2.setComparator("OpenInterest", CellEditorFactory.getInstance());
		// OpenInterest uses a default NumberFormatter2 whose grouping setting is left untouched.
		tcm2.setFormat(openInterest.getKey(), new NumberFormatter2());
		ColumnInfo volatility = new ColumnInfo();
		volatility.setKey("Volatility");
		volatility.setEntry(ResourceBundleRegistry.getString(toolId, "SERIE_VOLATILITY_COLUMN_HEADER"));
		tcm2.addColumn(volatility);
		tcm2.addColumnName(volatility.getKey());
		tcm2.addAlignment(SwingConstants.RIGHT);
			tcm2.setComparator("Volatility", CellEditorFactory.getInstance());
		// Used only by the Volatility column, again with grouping off.
		NumberFormatter2 ncf4 = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(),1,1, 1,3);
		ncf4.setGroupingUsed(false);
		tcm2.setFormat(volatility.getKey(), ncf4);
		// Colours are applied to the descriptor while it is still full, before the table is built
		// from it.
		applyColors(tcm2);
		GTable table = TableFactory.createTable(ColumnHidingTable.class, tcm2, model, true, null, null, true);
		table.setHeaderCopyToExcelOnRowPaste(true);
		table.setEnabledHeaderPopupMenu(true);
		// Cleared only after createTable has consumed it; clearing earlier would hand the factory
		// an empty descriptor.
		tcm2.clear();
		// Registered on the table itself, which is the event source RowDoubleClickListener casts
		// to GTable.
		table.addMouseListener(new RowDoubleClickListener(this));
		return table;
	}
	
	/**
	 * After the superclass applies the filters, the message shows the table's row count against
	 * the model's. Example: the model holds 120 rows and the filter leaves 15, so #sel# becomes
	 * "15" and #total# "120".
	 */
	@Override
	public void setColumnFilters(Map filterMap) {
		super.setColumnFilters(filterMap);
		updateSelectionMessage(String.valueOf(myGTable.getRowCount()), String.valueOf(myGTable.getModel().getRowCount()));
	}
	
	/**
	 * Replaces any previous listener; passing null makes double clicks do nothing.
	 */
	public void setSelectionListener(PositionsListener rda) {
		this.selectionListener = rda;
	}
	
	/**
	 * Stacks the count message above the usage description; both labels share one plain size-10
	 * font derived from msgLbl's default.
	 */
	protected JPanel createHeaderPanel() {
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		
		msgLbl = new JLabel();
		JLabel descLbl = new JLabel(ResourceBundleRegistry.getString(toolId, "SERIES_LIST_USAGE_DESCR"));
		
		Font f = msgLbl.getFont().deriveFont(Font.PLAIN, 10);
		msgLbl.setFont(f);
		descLbl.setFont(f);
		
		pnl.add(msgLbl);
		pnl.add(descLbl);
		
		return pnl;
	}
	
	/**
	 * Rewrites the label from the stored template on each call, so earlier counts never pile up.
	 */
	public void updateSelectionMessage(String visible, String total) {
		// replace swaps every occurrence of each placeholder. A null argument would throw, so
		// callers pass strings, as setColumnFilters does with String.valueOf.
		String msgCpy = msg.replace("#sel#", visible).replace("#total#", total);
		msgLbl.setText(msgCpy);
	}
}
