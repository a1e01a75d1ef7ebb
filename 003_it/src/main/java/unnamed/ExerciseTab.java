/*
 * Tool tab listing early-exercise requests in a keyed table, with a popup menu for cancelling
 * them. When isStaticData is true, the model is taken from the data component registered under the
 * subscription name and no filter panel is built. Otherwise an empty model is created and loadData
 * adds rows to it, while applyFilters sends an inquiry to the tool context. createTable describes
 * nineteen columns plus colours and renderers, then builds an ExerciseTable through TableFactory.
 * For tool capabilities other than 1, the constructor wires a delete item to CancelExerciseAction;
 * PopupMenuMouseHandler enables that item per selection, and updateCancelDialog relays results to
 * the cancel dialog.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class ExerciseTab extends GTableToolPanel<GTable> {

    /**
     * Null until CancelExerciseAction creates it on the first cancel request; after that it is
     * reused.
     */
    CancelExerciseDialog cancelExerciseDialog;

    /**
     * Created only when the tool capability is not 1. PopupMenuMouseHandler enables or disables it
     * on each popup.
     */
    JMenuItem deleteMenuItem;

    /**
     * Null when the tool capability is 1. updateCancelDialog uses this to tell whether cancel
     * support was set up.
     */
    JPopupMenu multipleSelectionPopupMenu;

    //Constructor
    public ExerciseTab(ToolHost host, Date tabDate) {
        super(host, tabDate);
        // BorderLayout places children by constraint, so adding the table container before the
        // toolbar does not change where either appears.
        setLayout(new BorderLayout());
        add(getTableContainer(), BorderLayout.CENTER);
        add(createToolBar(), BorderLayout.NORTH);
        
      // Capability 1 leaves both the delete item and the popup menu unset. Any other value builds
      // the item with a localized label and puts it in a one-entry popup menu.
      if (getToolFrame().getContext().getToolCapability() != 1) {
        deleteMenuItem = new JMenuItem(ResourceBundleRegistry.getString(
            getToolFrame().getContext().getToolUnit().getToolId(),
            "MENU_ITEM_DELETE_EXERCISE"));
        // The action receives this tab so it can reach the table, the dialog field and the tool
        // frame.
        deleteMenuItem.addActionListener(new CancelExerciseAction(this));
        multipleSelectionPopupMenu = new JPopupMenu();
        multipleSelectionPopupMenu.add(deleteMenuItem);
      }
    }


   @Override
   public void loadData(final Map map, int packetCount) {
      
      // A null map adds no row.
      if(map==null)
         return;
      
      final KeyedTableModel tModel=(KeyedTableModel)myGTable.getModel();

      // The MarketId column receives the subMarketName of the product that ClearingDataStore finds
      // for the incoming MarketId, not the raw id.
      String seriesId=ClearingDataStore.getInstance().findProduct((String)map.get("MarketId")).subMarketName;
      // Only the nineteen keys the columns use are copied into a new map, so other entries of the
      // incoming map never reach the table model. The incoming map is only read.
      final Map clone= new HashMap();
      clone.put("MarketId",seriesId);
      clone.put("AbiCode",map.get("AbiCode"));
      clone.put("AccountType",map.get("AccountType"));
      clone.put("Symbol",map.get("Symbol"));
      clone.put("ExpirationDate",map.get("ExpirationDate"));
      clone.put("StrikePrice",map.get("StrikePrice"));
      clone.put("PutCall",map.get("PutCall"));
      clone.put("ISINCode",map.get("ISINCode"));
      clone.put("SeriesId",map.get("SeriesId"));
      clone.put("RequestKey",map.get("RequestKey"));
      clone.put("ExerciseTime",map.get("ExerciseTime"));
      clone.put("Quantity",map.get("Quantity"));
      clone.put("InOutTheMoneyAmount",map.get("InOutTheMoneyAmount"));
      clone.put("SubAccount",map.get("SubAccount"));
      clone.put("RequestState",map.get("RequestState"));
      clone.put("ExerciseDate",map.get("ExerciseDate"));
      clone.put("TotalExerciseQuantity",map.get("TotalExerciseQuantity"));
      clone.put("InOutTheMoney",map.get("InOutTheMoney"));
      clone.put("RequestDate",map.get("RequestDate"));
      
      try{
         // A TableException from addRow is printed and swallowed, so that row is dropped and the
         // caller sees no error.
         tModel.addRow(clone);
      }
      catch(TableException exc){
         exc.printStackTrace();
      }
   }

    @Override
    public String getComponentName() {
        // The tab title is looked up in the tool's resource bundle under a fixed key.
        return ResourceBundleRegistry.getString(getToolId(), "EARLY_TAB_TITLE");
    }

       /**
        * Filters the table to one instrument by setting three filters: its short name as the ISIN
        * code, its symbol, and its id as the series id.
        */
       public void applyInstrument(final Instrument mi) {
         setFilterValue("ISINCode", mi.getShortName());
         setFilterValue("Symbol", mi.getSymbol());
         setFilterValue("SeriesId", mi.getId());
    }
    
    @Override
    protected FilterPanel createFilterPanel() {
			// The filter panel is omitted exactly when isStaticData is true; otherwise a
			// ContractFilterPanel bound to this tab is returned.
			if(isStaticData()){
				return null;
			}
			else{
        return new ContractFilterPanel(this);
			}
    }
    
    @Override
    public boolean isStaticData() {
			// Whether the tab's date is today decides both the filter panel and where the table
			// model comes from.
			return this.isToday();
    }
    
    @Override
    protected void destroy() {
    }

    @Override
    protected KeyedTableModel createTableModel() {
    	// For static data the rows belong to the model of the component looked up by
    	// getSubscribeName. For other dates a new KeyedTableModel, built with a null argument, is
    	// filled only through loadData.
    	if (isStaticData()) {
            return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
        } else {
            return new KeyedTableModel(null);
        }
    }

    @Override
    protected String getSubscribeName() {
        // Also used as the key passed to DataComponentFactory.getComponentByClassName in
        // createTableModel.
        return "SubscribeEarlyExercises";
    }

    @Override
    protected GTable createTable(KeyedTableModel tableModel) {
        // Every column block below follows the same steps: a ColumnInfo with a key and a header
        // looked up by tool id, then addColumn, addColumnName, an alignment, and a comparator and
        // format keyed by the same string. The keys must match those loadData copies into each
        // row.
        FontAndLocaleProvider fontAndLocaleProvider = new FontAndLocaleProvider();
        MessageBundleStrings messageBundleStrings = new MessageBundleStrings();
        final TableDescriptor model = new TableDescriptor();
        model.setContainerSettings(fontAndLocaleProvider);
        model.setTextSettings(messageBundleStrings);
			// The renderer, container settings and text settings are all set again after the
			// colour map, that time with RequestStateColorRenderer.
			model.setCellRenderer(new BaseCellColorizer(null));
        
        ColumnInfo ci = new ColumnInfo();
        //INDEX 0
        ci.setKey("MarketId");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"MARKET"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        // ColumnEditor instances serve as comparators for most columns. Quantity, ExerciseDate,
        // TotalExerciseQuantity, StrikePrice and RequestKey use the CellEditorFactory singleton
        // instead.
        model.setComparator("MarketId", new ColumnEditor());
        // MarketId cells hold the subMarketName set in loadData and go through StorageNameFormat.
        model.setFormat(ci.getKey(), new StorageNameFormat());
        
        //INDEX 1
        ci = new ColumnInfo();
        ci.setKey("AbiCode");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"ABI_CODE")); 
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("AbiCode", new ColumnEditor());
        // The cast to Format picks which setFormat overload receives the null, which a bare null
        // could leave ambiguous.
        model.setFormat(ci.getKey(), (Format) null);
        
        //INDEX 2
        ci = new ColumnInfo();
        ci.setKey("ISINCode");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"ISIN_CODE"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("ISINCode", new ColumnEditor());
        model.setFormat(ci.getKey(), (Format) null);
        
        //INDEX 3
        ci = new ColumnInfo();
        ci.setKey("SeriesId");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"SERIES_NAME"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        // SeriesId is the only left-aligned column. It is also the column for which ExerciseTable
        // builds instrument tooltips.
        model.addAlignment(SwingConstants.LEFT);
        model.setComparator("SeriesId", new ColumnEditor());
        model.setFormat(ci.getKey(), (Format) null);
        
        //INDEX 4
        ci = new ColumnInfo();
        ci.setKey("SubAccount");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"SUB_ACCOUNT"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("SubAccount", new ColumnEditor());
        model.setFormat(ci.getKey(), (Format) null);
        
        //INDEX 5
        ci = new ColumnInfo();
        ci.setKey("AccountType");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"ACCOUNT_TYPE"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("AccountType", new ColumnEditor());
        // AccountType values go through AccountTypeFormat rather than showing the raw value.
        model.setFormat(ci.getKey(), new AccountTypeFormat());
        
        //INDEX 6
        ci = new ColumnInfo();
        ci.setKey("Quantity");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"QUANTITY"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("Quantity", CellEditorFactory.getInstance());
        // Quantity and TotalExerciseQuantity use NumberFormatter2 with SubNumberQuantity.
        // InOutTheMoney, InOutTheMoneyAmount and StrikePrice use SubNumberPrice instead.
        model.setFormat(ci.getKey(), new NumberFormatter2(new SubNumberQuantity()));
        
        //INDEX 7
        ci = new ColumnInfo();
        ci.setKey("ExerciseDate"); 
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"EX_EXERCISE_DATE_COLUMN_HEADER")); 
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("ExerciseDate", CellEditorFactory.getInstance());
        // ExerciseDate and RequestDate use DateOnlyFormat. ExerciseTime has its own column with
        // TimeFormat2, and ExpirationDate uses MonthYearFormat.
        model.setFormat(ci.getKey(), new DateOnlyFormat());
        
        //INDEX 8
        ci = new ColumnInfo();
        ci.setKey("ExerciseTime");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"EXERCISE_TIME")); 
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("ExerciseTime", new ColumnEditor());
        model.setFormat(ci.getKey(), new TimeFormat2());
        
        //INDEX 9
        ci = new ColumnInfo();
        // PopupMenuMouseHandler reads this column: any selected row whose value is "C" disables
        // the delete item.
        ci.setKey("RequestState");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"STATUS")); 
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("RequestState", new ColumnEditor());
        model.setFormat(ci.getKey(), (Format) null);
        
        //INDEX 10
        ci = new ColumnInfo();
        ci.setKey("RequestDate");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"REQUEST_DATE"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("RequestDate", new ColumnEditor());
        model.setFormat(ci.getKey(), new DateOnlyFormat());
        
        //INDEX 11	
        ci = new ColumnInfo();
        ci.setKey("TotalExerciseQuantity");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"EX_TOTAL_EXERCISE_QUANTITY_COLUMN_HEADER"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("TotalExerciseQuantity", CellEditorFactory.getInstance());
        model.setFormat(ci.getKey(), new NumberFormatter2(new SubNumberQuantity()));
        
        //INDEX 12
        ci = new ColumnInfo();
        ci.setKey("InOutTheMoney");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"ITM_OTM"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("InOutTheMoney", new ColumnEditor());
        model.setFormat(ci.getKey(), new NumberFormatter2(new SubNumberPrice()));
        
        //INDEX 13	
        ci = new ColumnInfo();
        ci.setKey("InOutTheMoneyAmount");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"EX_IOMONEY_AMOUNT_COLUMN_HEADER"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("InOutTheMoneyAmount", new ColumnEditor());
        model.setFormat(ci.getKey(), new NumberFormatter2(new SubNumberPrice()));
        
        //INDEX 14
        ci = new ColumnInfo();
        ci.setKey("Symbol");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"SYMBOL"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("Symbol", new ColumnEditor());
        model.setFormat(ci.getKey(), (Format) null);
        
        //INDEX 15
        ci = new ColumnInfo();
        ci.setKey("ExpirationDate");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"EXPIRATION_MONTH"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("ExpirationDate", new ColumnEditor());
        model.setFormat(ci.getKey(), new MonthYearFormat());
        
        //INDEX 16
        ci = new ColumnInfo();
        ci.setKey("StrikePrice");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"STRIKE_PRICE"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("StrikePrice", CellEditorFactory.getInstance());
        model.setFormat(ci.getKey(), new NumberFormatter2(new SubNumberPrice()));
        
        //INDEX 17
        ci = new ColumnInfo();
        ci.setKey("PutCall");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"PUT_CALL")); 
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("PutCall", new ColumnEditor());
        model.setFormat(ci.getKey(), (Format) null);
        
        //INDEX 18
        ci = new ColumnInfo();
        // RequestKey is the last of the nineteen columns, INDEX 0 to 18.
        ci.setKey("RequestKey"); 
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(),"EX_REQUEST_KEY_COLUMN_HEADER"));
        model.addColumn(ci);
        model.addColumnName(ci.getKey());
        model.addAlignment(SwingConstants.RIGHT);
        model.setComparator("RequestKey", CellEditorFactory.getInstance());
        model.setFormat(ci.getKey(), (Format) null);

        //----- Colori Su Tabella ---//        
        Map colorMap = new HashMap();
        // Colours are keyed by table property names: odd and even rows, the selected cell, and the
        // connection-down, connection-warning and inactive-status cell states, each with a
        // foreground and a background.
        colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        colorMap.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
        colorMap.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        colorMap.put("Table.SelectedCellForeground",GuiConstants.SELECTION_FOREGROUND_COLOR);
        colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
        colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);

        colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
        colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
        colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
        colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
        
        model.setColors(colorMap);
        model.setContainerSettings(new FontAndLocaleProvider());
           model.setTextSettings(new MessageBundleStrings());
        model.setCellRenderer(new RequestStateColorRenderer());
        //----- Fine Colori su Tabella ---//        
        
        final GTable tableView = TableFactory.createTable(ExerciseTable.class, model, tableModel, true, null, null, true);
        
        ((ExerciseTable) tableView).setToolId(getToolId());
        tableView.setHeaderCopyToExcelOnRowPaste(true);
        // Popup-trigger mouse events on the table go to the handler that opens the cancel menu.
        tableView.addMouseListener(new PopupMenuMouseHandler(this));

        
        model.clear();
        
        return tableView;
    }
    
    public void setToolId(String toolId){
         // Stores the tool id on the table via setGTableSettings. getToolId2 reads it back through
         // getGTableSettings.
         this.myGTable.setGTableSettings(toolId);
    }        
    
    public String getToolId2(){
         return this.myGTable.getGTableSettings();
    }
        
    @Override
    public void applyFilters(final Map filters) {
        
         // The three filters are read by lower-case keys. An absent key passes null through to the
         // inquiry.
         String marketId = (String) filters.get("marketId");
         String member = (String) filters.get("member");
         String date = (String) filters.get("date");

        // The tab's own date, formatted by ClearingConstants.format, is sent after the date,
        // market and member filters.
        getToolFrame().getContext().inquireEarlyExercises(date, marketId, member, ClearingConstants.format(getDate()));
    }
    
    public void updateCancelDialog(boolean canDelete, String message,
        int packetCount) {
      // Does nothing when no popup menu was built. Otherwise the cancel dialog must already exist,
      // created by an earlier cancel request.
      if (multipleSelectionPopupMenu == null)
        return;
      cancelExerciseDialog.updateSelection(canDelete, message, packetCount);
    }
    
    public List getStoredRecords() {
      // Returns ClearingDataStore's id list, not rows held in this tab's model.
      return ClearingDataStore.getInstance().getIdList();
    }    
}
