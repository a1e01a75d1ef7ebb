package unnamed;

import javax.swing.SwingConstants;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersToolFrame;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The split tab of the contract transfers of one day: one row per contract a split request made out of an original
 * contract (SubscribeSplitContractsDataComponent spreads each request over its numbered splits), with its state.
 * Today's rows come from the split contracts subscription; a past day's from the tool's split inquiry.
 */
public class SplitContractsPanel extends GTableToolPanel<SplitTable> {

  public SplitContractsPanel(ContractTransfersToolFrame toolFrame, Date date) {
    super(toolFrame, date);
    setLayout(new BorderLayout());
    add(getTableContainer(), BorderLayout.CENTER);
    add(createToolBar(), BorderLayout.NORTH);
  }

  @Override
  protected Map getTableSettings() {
    return TradeStatusRenderer.customColors;
  }

  @Override
  protected SplitTable createTable(KeyedTableModel tableModel) {
    TradeStatusRenderer reqStateRenderer = new TradeStatusRenderer("RequestState");
    FontAndLocaleProvider fontProvider = new FontAndLocaleProvider();
    MessageBundleStrings messageBundleStrings = new MessageBundleStrings();

    TableDescriptor lockedModel = new TableDescriptor();
    lockedModel.setContainerSettings(fontProvider);
    lockedModel.setTextSettings(messageBundleStrings);
    lockedModel.setCellRenderer(reqStateRenderer);
    TableDescriptor scrollModel = new TableDescriptor();
    scrollModel.setContainerSettings(fontProvider);
    scrollModel.setTextSettings(messageBundleStrings);
    scrollModel.setCellRenderer(reqStateRenderer);

    addColumn(lockedModel, "MarketId", "MARKET", new ColumnEditor(), new StorageNameFormat());
    addColumn(lockedModel, "AbiCode", "ABI_CODE", CellEditorFactory.getInstance(), null);
    addColumn(lockedModel, "OrigContractNumber", "ORIGINAL_CONTRACT_NUMBER", CellEditorFactory.getInstance(), null);
    addColumn(scrollModel, "ContractNumber", "CONTRACT_NUMBER", CellEditorFactory.getInstance(), null);
    addColumn(scrollModel, "MarketContractNumber", "MARKET_CONTRACT_NUMBER", CellEditorFactory.getInstance(), null);
    addColumn(scrollModel, "ContractDate", "CONTRACT_DATE", new ColumnEditor(), new DateOnlyFormat());
    addColumn(scrollModel, "Side", "SIDE", new ColumnEditor(), null);
    addColumn(scrollModel, "SeriesId", "SERIES_NAME", new ColumnEditor(), null);
    addColumn(scrollModel, "AccountType", "ACCOUNT_TYPE", new ColumnEditor(), new AccountTypeFormat());
    addColumn(scrollModel, "ContractQuantity", "QUANTITY", CellEditorFactory.getInstance(), new IntegerFormat());
    addColumn(scrollModel, "ClientCode", "CLIENT_CODE", new ColumnEditor(), null);
    addColumn(scrollModel, "ClientInfo", "CLIENT_INFO", new ColumnEditor(), null);
    addColumn(scrollModel, "RequestDate", "REQUEST_DATE", new ColumnEditor(), new DateOnlyFormat());
    addColumn(scrollModel, "RequestState", "REQ_STATE", new ColumnEditor(), null);

    Map colors = new HashMap();
    colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
    colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
    colors.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
    colors.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
    colors.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
    colors.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
    lockedModel.setColors(colors);
    scrollModel.setColors(colors);

    SplitTable tableView = TableFactory.createTable(tableModel, GTable.class, GTable.class, lockedModel, scrollModel, true, null, null,
      true, true, true, true, true, false, false, false, null);
    tableView.show("RequestKey", false);
    tableView.setSortOnClickEnabled(true);
    lockedModel.clear();
    scrollModel.clear();
    return tableView;
  }

  private void addColumn(TableDescriptor model, String key, String titleKey, Comparator comparator, Format format) {
    ColumnInfo columnInfo = new ColumnInfo();
    columnInfo.setKey(key);
    columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), titleKey));
    model.addColumn(columnInfo);
    model.addColumnName(key);
    model.addAlignment(SwingConstants.RIGHT);
    model.setComparator(key, comparator);
    model.setFormat(key, format);
  }

  /**
   * Rows of another market than the filter's are dropped. A past day's split request (the tool's inquiry answers it
   * whole: ContractNumber1, ContractQuantity1, ClientCode1, ClientInfo1, ...) shows one row a split, as the
   * subscription's component spreads today's.
   */
  @Override
  public void loadData(Map rowData, int id) {
    if (isMarketChanged(rowData) || rowData == null) {
      return;
    }
    if (rowData.get("HiddenKey") == null) {
      for (int i = 1; rowData.get("ContractNumber" + i) != null && !"".equals(rowData.get("ContractNumber" + i))
          && !"0".equals(rowData.get("ContractNumber" + i)); i++) {
        Map split = new HashMap(rowData);
        for (String field : new String[] {"ContractNumber", "ContractQuantity", "ClientCode", "ClientInfo"}) {
          split.put(field, rowData.get(field + i));
        }
        split.put("HiddenKey", DataComponentFactory.getComponentByClassName(getSubscribeName()).buildKey(split));
        loadData(split, id);
      }
      return;
    }
    try {
      myGTable.getModel().addRow(rowData);
    } catch (TableException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getComponentName() {
    return ResourceBundleRegistry.getString(getToolId(), "SPLIT_TAB_TITLE");
  }

  @Override
  protected FilterPanel createFilterPanel() {
    return isStaticData() ? null : new MarketFilterPanel(this);
  }

  @Override
  protected KeyedTableModel createTableModel() {
    return isStaticData() ? DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel() : new KeyedTableModel("HiddenKey");
  }

  @Override
  protected String getSubscribeName() {
    return "SubscribeSplitContracts";
  }

  @Override
  public boolean isStaticData() {
    return isToday();
  }

  @Override
  protected void destroy() { }

  /** A past day's splits: the tool inquires them market by market for the panel's date. */
  @Override
  public void applyFilters(Map filterMap) {
    getToolFrame().getContext().inquireSplitContracts(getDate(), (String) filterMap.get("marketId"));
  }
}
