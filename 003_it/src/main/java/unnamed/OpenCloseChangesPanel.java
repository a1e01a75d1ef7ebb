/*
 * Shows open/close contract-change records in a two-part split table inside a contract-transfers
 * tool frame. The constructor places the table container in the center and a toolbar above it.
 * createTable fills two column descriptors: the first holds OpenClose and SubAccount, the second
 * holds every other column. Both descriptors share one renderer, one font/locale provider, one
 * message-string source and one color map, and TableFactory joins them into a SplitTable. loadData
 * adds incoming rows unless the market filter rejects them, and isStaticData chooses where the
 * table model comes from and whether a filter panel exists. applyFilters sends the chosen market,
 * plus this panel's own date, to the frame's context as a new inquiry.
 */
package unnamed;

import javax.swing.SwingConstants;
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
import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Componente che si occupa di visualizzare la tabella delle variazioni open/close dei contratti
 */
public class OpenCloseChangesPanel extends GTableToolPanel<SplitTable> {

	/**
	 * Returns the static TradeStatusRenderer.customColors map itself, not a copy, so any change
	 * made through the result is seen wherever that field is read.
	 */
	@Override
	protected Map getTableSettings() {
		return TradeStatusRenderer.customColors;
	}
	
  /**
   * costruttore
   * @param toolFrame
   * @param date
   */
  public OpenCloseChangesPanel(ContractTransfersToolFrame toolFrame, Date date) {
    super(toolFrame, date);
    // The BorderLayout has to be installed before the two add calls, because they pass
    // BorderLayout constraints.
    setLayout(new BorderLayout());
    add(getTableContainer(), BorderLayout.CENTER);
    add(createToolBar(), BorderLayout.NORTH);
  }

  /**
   * layout tabella
   * @param tableModel
   * @return la vista della tabella
   */
  @Override
  protected SplitTable createTable(KeyedTableModel tableModel) {

    // create renderers
    TradeStatusRenderer reqStateRenderer = new TradeStatusRenderer("RequestState");
    // A single provider and a single MessageBundleStrings instance are created here and shared by
    // both descriptors, so both table parts use the same fonts, locale and texts.
    FontAndLocaleProvider fontProvider = new FontAndLocaleProvider();
    MessageBundleStrings messageBundleStrings = new MessageBundleStrings();
    ColumnInfo columnInfo;

    // create column model 1
    TableDescriptor myTableColumnModel1 = new TableDescriptor();
    myTableColumnModel1.setContainerSettings(fontProvider);
    myTableColumnModel1.setTextSettings(messageBundleStrings);
    // The same renderer, built for the "RequestState" key, is set on both descriptors, so cells in
    // either part of the split table go through it.
    myTableColumnModel1.setCellRenderer(reqStateRenderer);

    columnInfo = new ColumnInfo();
    // The key given here is also the literal passed to setComparator, and it is read back through
    // getKey() for addColumnName and setFormat, so all of these must stay equal when a column is
    // renamed.
    columnInfo.setKey("OpenClose");
    // Header text is looked up by this tool's id plus a resource key, so each new column also
    // needs an entry under that key.
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "OPEN_CLOSE"));
    
    // Every column repeats the same five calls on its descriptor: add the info, add the name, add
    // an alignment, set a comparator, set a format. A new column needs all five, on the descriptor
    // of the part it should appear in.
    myTableColumnModel1.addColumn(columnInfo);
    myTableColumnModel1.addColumnName(columnInfo.getKey());
    myTableColumnModel1.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel1.setComparator("OpenClose", new ColumnEditor());
    // OpenCloseFormat turns the raw OpenClose value into the text shown in the first part.
    myTableColumnModel1.setFormat(columnInfo.getKey(), new OpenCloseFormat());
    
    // create column model 2
    TableDescriptor myTableColumnModel2 = new TableDescriptor();
    // The second descriptor gets exactly the same shared settings as the first, so the two halves
    // of the split table look alike.
    myTableColumnModel2.setContainerSettings(fontProvider);
    myTableColumnModel2.setTextSettings(messageBundleStrings);
    myTableColumnModel2.setCellRenderer(reqStateRenderer);
    
    columnInfo = new ColumnInfo();
    columnInfo.setKey("MarketId");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
    
    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("MarketId", new ColumnEditor());
    // The market id is shown through StorageNameFormat instead of as its raw value.
    myTableColumnModel2.setFormat(columnInfo.getKey(), new StorageNameFormat());

    columnInfo = new ColumnInfo();
    columnInfo.setKey("AbiCode");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    // Five columns take the comparator from CellEditorFactory.getInstance(): AbiCode,
    // ContractNumber, MarketContractNumber, StrikePrice and Quantity. Every other column gets its
    // own new ColumnEditor.
    myTableColumnModel2.setComparator("AbiCode", CellEditorFactory.getInstance());
    // A null Format gives this column no formatter of its own. The same is done for Symbol,
    // ClientCode, ClientInfo, SubAccount, PutCall, ISINCode, SeriesId, Side, RequestState and
    // ReturnCode.
    myTableColumnModel2.setFormat(columnInfo.getKey(), (Format) null);
    
    columnInfo = new ColumnInfo();
    columnInfo.setKey("ContractDate");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_DATE"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("ContractDate", new ColumnEditor());
    // ContractDate and RequestDate both use DateOnlyFormat, each with its own instance.
    myTableColumnModel2.setFormat(columnInfo.getKey(), new DateOnlyFormat());

    columnInfo = new ColumnInfo();
    columnInfo.setKey("ContractNumber");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_NUMBER"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("ContractNumber", CellEditorFactory.getInstance());
    // ContractNumber and MarketContractNumber each get a separate default NumberFormatter2. The
    // strike price uses a differently configured one.
    myTableColumnModel2.setFormat(columnInfo.getKey(), new NumberFormatter2());
    
    columnInfo = new ColumnInfo();
    columnInfo.setKey("MarketContractNumber");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET_CONTRACT_NUMBER"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("MarketContractNumber", CellEditorFactory.getInstance());
    myTableColumnModel2.setFormat(columnInfo.getKey(), new NumberFormatter2());
    
    columnInfo = new ColumnInfo();
    columnInfo.setKey("AccountType");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("AccountType", new ColumnEditor());
    // AccountTypeFormat decides the text shown for the account type.
    myTableColumnModel2.setFormat(columnInfo.getKey(), new AccountTypeFormat());
    
    columnInfo = new ColumnInfo();
    columnInfo.setKey("Symbol");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("Symbol", new ColumnEditor());
    myTableColumnModel2.setFormat(columnInfo.getKey(), (Format) null);

    columnInfo = new ColumnInfo();
    columnInfo.setKey("ClientCode");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "CLIENT_CODE"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("ClientCode", new ColumnEditor());
    myTableColumnModel2.setFormat(columnInfo.getKey(), (Format) null);

    columnInfo = new ColumnInfo();
    columnInfo.setKey("ClientInfo");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "CLIENT_INFO"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("ClientInfo", new ColumnEditor());
    myTableColumnModel2.setFormat(columnInfo.getKey(), (Format) null);
    
    columnInfo = new ColumnInfo();
    columnInfo.setKey("SubAccount");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));

    // SubAccount is added to the first descriptor, not the second. It therefore shows in the first
    // part next to OpenClose, even though it is defined among the second part's columns.
    myTableColumnModel1.addColumn(columnInfo);
    myTableColumnModel1.addColumnName(columnInfo.getKey());
    myTableColumnModel1.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel1.setComparator("SubAccount", new ColumnEditor());
    myTableColumnModel1.setFormat(columnInfo.getKey(), (Format) null);

    columnInfo = new ColumnInfo();
    columnInfo.setKey("ExpirationDate");
    // The column key is ExpirationDate, but its header uses the EXPIRATION_MONTH resource, and
    // MonthYearFormat shows only month and year.
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_MONTH"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("ExpirationDate", new ColumnEditor());
    myTableColumnModel2.setFormat(columnInfo.getKey(), new MonthYearFormat());

    columnInfo = new ColumnInfo();
    columnInfo.setKey("StrikePrice");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("StrikePrice", CellEditorFactory.getInstance());
    // The strike price uses its own NumberFormatter2 built on SubNumberPriceRounded with 4 and
    // 4 as the numeric arguments. Grouping is turned off so no thousands separator appears in the
    // strike.
    NumberFormatter2 format = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
    format.setGroupingUsed(false);
    // This formatter instance belongs to StrikePrice alone, so switching off grouping does not
    // affect the default formatters of the contract-number columns.
    myTableColumnModel2.setFormat(columnInfo.getKey(), format);

    columnInfo = new ColumnInfo();
    columnInfo.setKey("PutCall");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("PutCall", new ColumnEditor());
    myTableColumnModel2.setFormat(columnInfo.getKey(), (Format) null);

    columnInfo = new ColumnInfo();
    columnInfo.setKey("ISINCode");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("ISINCode", new ColumnEditor());
    myTableColumnModel2.setFormat(columnInfo.getKey(), (Format) null);
    
    columnInfo = new ColumnInfo();
    columnInfo.setKey("SeriesId");
    columnInfo.setEntry((ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME")));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    // SeriesId is the only column aligned LEFT. Every other column in both descriptors is aligned
    // RIGHT.
    myTableColumnModel2.addAlignment(SwingConstants.LEFT);
    myTableColumnModel2.setComparator("SeriesId", new ColumnEditor());
    myTableColumnModel2.setFormat(columnInfo.getKey(), (Format) null);

    columnInfo = new ColumnInfo();
    columnInfo.setKey("Quantity");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "QUANTITY"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("Quantity", CellEditorFactory.getInstance());
    // IntegerFormat is used for the quantity values.
    myTableColumnModel2.setFormat(columnInfo.getKey(), new IntegerFormat());

    columnInfo = new ColumnInfo();
    columnInfo.setKey("Side");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "SIDE"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("Side", new ColumnEditor());
    myTableColumnModel2.setFormat(columnInfo.getKey(), (Format) null);

    columnInfo = new ColumnInfo();
    columnInfo.setKey("RequestTime");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "REQ_TIME"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("RequestTime", new ColumnEditor());
    // The request time is shown through TimeFormat2, while the request date has its own column
    // using DateOnlyFormat.
    myTableColumnModel2.setFormat(columnInfo.getKey(), new TimeFormat2());

    columnInfo = new ColumnInfo();
    columnInfo.setKey("RequestDate");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "REQUEST_DATE"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("RequestDate", new ColumnEditor());
    myTableColumnModel2.setFormat(columnInfo.getKey(), new DateOnlyFormat());

    columnInfo = new ColumnInfo();
    columnInfo.setKey("RequestState");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "REQ_STATE"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    // This is the column whose key matches the one the shared TradeStatusRenderer was constructed
    // with.
    myTableColumnModel2.setComparator("RequestState", new ColumnEditor());
    myTableColumnModel2.setFormat(columnInfo.getKey(), (Format) null);

    columnInfo = new ColumnInfo();
    columnInfo.setKey("ReturnCode");
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "RET_CODE"));

    myTableColumnModel2.addColumn(columnInfo);
    myTableColumnModel2.addColumnName(columnInfo.getKey());
    myTableColumnModel2.addAlignment(SwingConstants.RIGHT);
    myTableColumnModel2.setComparator("ReturnCode", new ColumnEditor());
    myTableColumnModel2.setFormat(columnInfo.getKey(), (Format) null);
    
    // One raw map carries the odd/even row colors, the selection colors, and the colors for the
    // connection-down, connection-warning and inactive-status cell states.
    Map bp = new HashMap();
    bp.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
    bp.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
    bp.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
    bp.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
    bp.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
    bp.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
    bp.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
    bp.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
    bp.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
    bp.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
    bp.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
    bp.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);

    // The same map instance is given to both descriptors, so both parts stripe rows and mark
    // states identically, and a change to bp before this point affects both.
    myTableColumnModel2.setColors(bp);
    myTableColumnModel1.setColors(bp);

    // create tableView
    SplitTable tableView = TableFactory.createTable(
      tableModel,
      GTable.class,
      GTable.class,
      myTableColumnModel1,
      myTableColumnModel2,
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
      null);

    // The RequestKey column is hidden through show(..., false).
    tableView.show("RequestKey", false);
    // Clicking a column header sorts the table, using the comparators registered above.
    tableView.setSortOnClickEnabled(true);

    // The descriptors are cleared only after TableFactory.createTable has been called with them,
    // so the factory receives them fully populated.
    myTableColumnModel2.clear();
    myTableColumnModel1.clear();
    
    return tableView;
  }

  /**
   * carica il record del contratto all'interno della tabella
   * @param rowData
   * @param cuid
   */
  @Override
  public void loadData(final Map rowData, int cuid) {
    /* filtro su mercato */
    if (isMarketChanged(rowData)) {
      // A row that isMarketChanged reports on is dropped before the table model is touched.
      return;
    }
    
    // myGTable is the table built through createTable, and rows go into its keyed model.
    KeyedTableModel tm = myGTable.getModel();
    
    // add row
    if (rowData != null) {
      try {
        // A null rowData is skipped silently. Otherwise the whole map is handed to addRow as one
        // row.
        tm.addRow(rowData);
      } catch (TableException e) {
        // A TableException is only printed, and loadData returns normally. That row is then
        // missing from the table while later rows still load.
        e.printStackTrace();
      }
    }
  }

  /**
   * titolo della scheda
   * @return il titolo localizzato
   */
  @Override
  public String getComponentName() {
    // The tab title comes from the same tool-specific resource lookup as the column headers.
    return ResourceBundleRegistry.getString(getToolId(), "OPENCLOSECHANGES_TAB_TITLE");
  }

  /**
   * crea pannello per il settaggio del filtro
   */
  @Override
  protected FilterPanel createFilterPanel() {
	// In static mode there is no filter panel (null). Otherwise a MarketFilterPanel is built
	// around this panel.
	return isStaticData() ? null : new MarketFilterPanel(this);
  }

  /**
   * override per la gestione dei dati statici
   */
  @Override
  protected KeyedTableModel createTableModel() {
	// In static mode the model comes from the data component registered under getSubscribeName().
	// Otherwise the superclass builds it, so the subscribe name must match the registered
	// component's name.
	return isStaticData() ? DataComponentFactory
		.getComponentByClassName(getSubscribeName()).getTableModel()
		: super.createTableModel();  
  }

  @Override
  protected String getSubscribeName() {
	// This name is the lookup key that createTableModel passes to DataComponentFactory in static
	// mode.
	return "SubscribeOpenCloseContractChanges";
  }
  
  @Override
  public boolean isStaticData() {
	  // Static mode is exactly what isToday() returns. When it is true, createTableModel and
	  // createFilterPanel both take their static branch.
	  return isToday();
  }

  /**
   * noop
   */
  @Override
  protected void destroy() { }
  
/**
   * applica i filtri
   */
  @Override
  public void applyFilters(Map filterMap) {
	// filterMap must not be null. A marketId value that is not a String throws ClassCastException
	// here, while a missing key gives null, which is passed on to the inquiry.
	String mid = (String) filterMap.get("marketId");
	String date = (String) filterMap.get("date");

	// The panel's own date is passed formatted by ClearingConstants next to the filter values, so
	// the tool always gets the date the panel was built for.
	getToolFrame().getContext().inquireOpenCloseChanges(
		          mid, date, ClearingConstants.format(getDate()));	  
  } 
}
