/*
 * Table panel listing received position transfers, with popup actions to confirm or reject them.
 * The constructor places the table container and, unless the tool capability equals 1, adds
 * Confirm and Cancel menu entries wired to ConfirmPositionsListener and CancelPositionsListener,
 * plus a PositionsPopupListener on the table. For the current day the table model comes from a
 * shared data component; for other dates an empty model keyed on RequestKey is filled through
 * loadData, which skips keys already present. The dialogs the listeners open are stored here, and
 * updateDialog forwards result messages to them by mode.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class ReceivedPositionsPanel extends AbstractInstrumentPanel implements FilterStateListener{
        /**
         * Confirm dialog, null until ConfirmPositionsListener builds it on first use; updateDialog
         * in mode "A" reads it.
         */
        PositionsTransferDialog mulRecPosDialog;
        /**
         * Reject dialog, null until CancelPositionsListener builds it on first use; updateDialog
         * in mode "R" reads it.
         */
        MultipleSelectionDialog6 mulRejRecPosDialog;
        
        // popup menu entries
        JMenuItem confirmMenuItem;
        /**
         * Both items stay null when the tool capability is 1, because the constructor creates them
         * only in the other case; PositionsPopupListener switches their enabled state before each
         * popup.
         */
        JMenuItem cancelMenuItem;

        
        /**
         * A single formatter instance, used by the Volume column.
         */
        private IntegerFormat intNumberFieldFormat = new IntegerFormat();

        public ReceivedPositionsPanel(ToolHost aToolFrame, Date aDate) {
                super(aToolFrame, aDate);
                setLayout(new BorderLayout());
                add(getTableContainer(), BorderLayout.CENTER );
                // With capability 1 no menu items and no mouse listener are added, so the table
                // offers no confirm or cancel popup.
                if( getToolFrame().getContext().getToolCapability()!=1 )
                {
                        confirmMenuItem = new JMenuItem( ResourceBundleRegistry.getString(getToolFrame().getContext().getToolUnit().getToolId(),"CONFIRM"));
                        confirmMenuItem.addActionListener(new ConfirmPositionsListener(this));
                        cancelMenuItem = new JMenuItem( ResourceBundleRegistry.getString(getToolFrame().getContext().getToolUnit().getToolId(),"MENU_ITEM_HANDLE_POSITION_CANCEL"));
                        cancelMenuItem.addActionListener(new CancelPositionsListener(this));
                        multipleSelectionPopupMenu.add(confirmMenuItem);
                        multipleSelectionPopupMenu.add(cancelMenuItem);
                        // The popup listener reads confirmMenuItem and cancelMenuItem, so it is
                        // registered only after both have been created.
                        myGTable.addMouseListener(new PositionsPopupListener(this));
                }
        }
        
        /**
         * Adds one pushed transfer row to the table. A message for another market is dropped
         * before the model is touched.
         */
        @Override
        public void loadData(Map data, int action) {	
         if( isMarketChanged( data ) ) return;
        	
        	KeyedTableModel model = (KeyedTableModel)myGTable.getModel();
        	
        	// add the row only if it is not already in the table
        	String requestKey = (String)data.get("RequestKey");
        	if (data != null) {
        		// The code treats -1 from getRowByKey as an absent key, so a row is appended only
        		// for a new RequestKey; a second message with key "K1" leaves the first "K1" row
        		// unchanged.
        		if (model.getRowByKey(requestKey) == -1) {
        			try {
        				model.addRow(data);
        			}
        			catch (TableException e) {
        				// A failed insert is only printed; the message is lost and the caller gets
        				// no error.
        				e.printStackTrace();
        			}
        		}
        	}
        }


        @Override
        public String getComponentName() {
                return ResourceBundleRegistry.getString(getToolId(),"RECEIVED_POSITIONS_TABLE_TITLE");
        }
        

        /**
         * Routes a request result to the dialog that made the request: mode "A" goes to the
         * confirm dialog's setRowResult, mode "R" to the reject dialog's updateSelection, and any
         * other mode is ignored. The check is on multipleSelectionPopupMenu, so the dialog for the
         * given mode must already have been built by its listener.
         */
        public void updateDialog( boolean ok, String messageKey, int action, String mode ) {
        	if ( multipleSelectionPopupMenu != null ) {
        		if("A".equals(mode)) {
        			mulRecPosDialog.setRowResult( ok, messageKey, action );
        		}
        		else if("R".equals(mode)) {
        			mulRejRecPosDialog.updateSelection( ok, messageKey, action );
        		}
        	}
        }
        
        @Override
        protected TablePanel  createTableContainer() {
                TablePanel tpanel = super.createTableContainer();
                // Only the localized table title is added to the container from the superclass.
                tpanel.setTableTitle(ResourceBundleRegistry.getString(getToolFrame().getContext().getToolUnit().getToolId(),"RECEIVED_POSITIONS_TABLE_TITLE"));
                return tpanel;
        }
     
        @Override
        protected KeyedTableModel createTableModel() {
            	// Today's data use the shared component model looked up by the subscription name;
            	// other dates get an empty model keyed on RequestKey, which is the key loadData
            	// checks for duplicates.
            	if (isStaticData())
            	{
                	return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
            	}
            	else
            	{
                	return new KeyedTableModel("RequestKey");
            	}

        }

        @Override
        protected String getSubscribeName() {
                // Used both as the subscription name and as the class-name key for
                // DataComponentFactory in createTableModel.
                return "SubscribePositionTransfers";
        }
        
        @Override
        public boolean isStaticData()
        {
        	// True exactly when isToday is true, which also picks the model source in
        	// createTableModel.
        	if ( isToday() )
        	{
        		return true;
        	}
        	else
        	{
        		return false;
        	}
        }

     /**
      * Builds two column descriptors that share font and text providers, one cell renderer and one
      * color map. The first gets the deliverer, status, additional info, market, ISIN,
      * sub-account, volume and long/short columns; the second gets series, dates, receiver,
      * option, price, account, product, key and transfer type. TableFactory combines them with the
      * model into a SplitTable whose two parts are both ColumnHidingTable.
      */
     @Override
     protected TableContext createTable(KeyedTableModel model) {
       FontAndLocaleProvider fontProvider = new FontAndLocaleProvider();
       MessageBundleStrings langProvider = new MessageBundleStrings();

       TableDescriptor keyedRowColumnModel = new TableDescriptor();
       keyedRowColumnModel.setContainerSettings(fontProvider);
       keyedRowColumnModel.setTextSettings(langProvider);
       
       // The single renderer from createTransferStateModel is set on both descriptors, so both
       // parts render cells alike.
       BaseCellRenderer abiCodeRenderer =createTransferStateModel(); 
       keyedRowColumnModel.setCellRenderer(abiCodeRenderer);

       TableDescriptor editPaneColumnModel = new TableDescriptor();
       editPaneColumnModel.setContainerSettings(fontProvider);
       editPaneColumnModel.setTextSettings(langProvider);

       editPaneColumnModel.setCellRenderer(abiCodeRenderer);

       // Color entries passed to both descriptors: odd and even rows alternate colors, and
       // selected cells plus connection-down, connection-warning and inactive-status cells each
       // get their own foreground and background.
       final Map myM = new HashMap();
       myM.put("Table.ForegroundOdd", 
             GuiConstants.TABLE_FOREGROUND_COLOR);
       myM.put("Table.BackgroundOdd",
             GuiConstants.TABLE_BACKGROUND_COLOR);
       myM.put("Table.ForegroundEven",
             GuiConstants.DEFAULT_FOREGROUND_COLOR);
       myM.put("Table.BackgroundEven",
             GuiConstants.ALTERNATE_ROW_COLOR);
       myM.put("Table.SelectedCellForeground",
             GuiConstants.SELECTION_FOREGROUND_COLOR);
       myM.put("Table.SelectedCellBackground",
             GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
       myM.put("Table.ConnectionDownCellBackground",
             GuiConstants.RED_COLOR);
       myM.put("Table.ConnectionDownCellForeground",
             GuiConstants.WHITE_COLOR);
       myM.put("Table.ConnectionWarningCellBackground",GuiConstants.SALMON_COLOR);
       myM.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
       myM.put("Table.InactiveStatusCellBackground",GuiConstants.YELLOW_COLOR);
       myM.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);

       // apply the table colors
       keyedRowColumnModel.setColors(myM);
       editPaneColumnModel.setColors(myM);
       
       // A new ColumnInfo is created for each column, because the previous one has already been
       // handed to addColumn; every column then goes through the same key, header, alignment,
       // comparator and format calls.
       ColumnInfo c = new ColumnInfo(); 
       c.setKey("DeliverAbiCode");
       c.setEntry(ResourceBundleRegistry.getString(getToolId(),"DELIVER_MEMBER"));
       keyedRowColumnModel.addColumn(c);
       keyedRowColumnModel.addColumnName(c.getKey());
       keyedRowColumnModel.addAlignment(SwingConstants.RIGHT);
       // Numeric-style columns such as this one, Volume, StrikePrice, Price and PositionValue sort
       // with the CellEditorFactory instance; text columns get a new ColumnEditor each.
       keyedRowColumnModel.setComparator("DeliverAbiCode", CellEditorFactory.getInstance());
       // A null format means no formatter is set for this column.
       keyedRowColumnModel.setFormat(c.getKey(), (Format) null);
       
       c = new ColumnInfo(); 
       c.setKey("DeliverName");
       c.setEntry(ResourceBundleRegistry.getString(getToolId(),"DELIVER_NAME"));
       keyedRowColumnModel.addColumn(c);
       keyedRowColumnModel.addColumnName(c.getKey());
       keyedRowColumnModel.addAlignment(SwingConstants.RIGHT);
       keyedRowColumnModel.setComparator("DeliverName", new ColumnEditor());
       keyedRowColumnModel.setFormat(c.getKey(), (Format) null);
      
       c = new ColumnInfo(); 
       c.setKey("TransferState");
       c.setEntry(ResourceBundleRegistry.getString(getToolId(),"STATUS"));
       keyedRowColumnModel.addColumn(c);
       keyedRowColumnModel.addColumnName(c.getKey());
       keyedRowColumnModel.addAlignment(SwingConstants.RIGHT);
       keyedRowColumnModel.setComparator("TransferState", new ColumnEditor());
       keyedRowColumnModel.setFormat(c.getKey(), (Format) null);
       
       c = new ColumnInfo(); 
       c.setKey("AdditionalInfo");
       c.setEntry(ResourceBundleRegistry.getString(getToolId(),"ADDITIONAL_INFO"));
       keyedRowColumnModel.addColumn(c);
       keyedRowColumnModel.addColumnName(c.getKey());
       keyedRowColumnModel.addAlignment(SwingConstants.RIGHT);
       keyedRowColumnModel.setComparator("AdditionalInfo", new ColumnEditor());
       keyedRowColumnModel.setFormat(c.getKey(), (Format) null);
       
       c = new ColumnInfo();
       c.setKey("MarketId");
       c.setEntry(ResourceBundleRegistry.getString(getToolId(),"MARKET"));
       
       keyedRowColumnModel.addColumn(c);
       keyedRowColumnModel.addColumnName(c.getKey());
       keyedRowColumnModel.addAlignment(SwingConstants.RIGHT);
       keyedRowColumnModel.setComparator("MarketId", new ColumnEditor());
       // MarketId is shown through StorageNameFormat instead of as the raw id.
       keyedRowColumnModel.setFormat(c.getKey(), new StorageNameFormat());
      
      c = new ColumnInfo(); 
      c.setKey("ISINCode");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"ISIN_CODE"));
      keyedRowColumnModel.addColumn(c);
      keyedRowColumnModel.addColumnName(c.getKey());
      keyedRowColumnModel.addAlignment(SwingConstants.RIGHT);
      keyedRowColumnModel.setComparator("ISINCode", new ColumnEditor());
      keyedRowColumnModel.setFormat(c.getKey(), (Format) null);
      
      c = new ColumnInfo(); 
      c.setKey("SubAccount");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"SUB_ACCOUNT"));
      keyedRowColumnModel.addColumn(c);
      keyedRowColumnModel.addColumnName(c.getKey());
      keyedRowColumnModel.addAlignment(SwingConstants.RIGHT);
      keyedRowColumnModel.setComparator("SubAccount", new ColumnEditor());
      keyedRowColumnModel.setFormat(c.getKey(), (Format) null);
      
      c = new ColumnInfo(); 
      c.setKey("Volume");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"VOLUME"));
      keyedRowColumnModel.addColumn(c);
      keyedRowColumnModel.addColumnName(c.getKey());
      keyedRowColumnModel.addAlignment(SwingConstants.RIGHT);
      keyedRowColumnModel.setComparator("Volume", CellEditorFactory.getInstance());
      // Volume is formatted by the shared IntegerFormat field.
      keyedRowColumnModel.setFormat(c.getKey(), intNumberFieldFormat);
      
      c = new ColumnInfo(); 
      c.setKey("PositionType");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"LONG_SHORT"));
      keyedRowColumnModel.addColumn(c);
      keyedRowColumnModel.addColumnName(c.getKey());
      keyedRowColumnModel.addAlignment(SwingConstants.RIGHT);
      keyedRowColumnModel.setComparator("PositionType", new ColumnEditor());
      keyedRowColumnModel.setFormat(c.getKey(), (Format) null);
      
      // From here on, columns go to editPaneColumnModel; SeriesId is the only column aligned left.
      c = new ColumnInfo(); 
      c.setKey("SeriesId");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"SERIES_NAME"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.LEFT);
      editPaneColumnModel.setComparator("SeriesId", new ColumnEditor());
      editPaneColumnModel.setFormat(c.getKey(), (Format) null);
      
      c = new ColumnInfo(); 
      c.setKey("TransferDate");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"TRANSFER_DATE"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("TransferDate", new ColumnEditor());
      // TransferDate shows only the date, while EntryTime and ExecutionTime below use
      // DateTimeFormat.
      editPaneColumnModel.setFormat(c.getKey(), new DateOnlyFormat());
      
      c = new ColumnInfo(); 
      c.setKey("EntryTime");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"ENTRY_TIME"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("EntryTime", new ColumnEditor());
      editPaneColumnModel.setFormat(c.getKey(), new DateTimeFormat());
      
      c = new ColumnInfo(); 
      c.setKey("ExecutionTime");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"EXECUTION_TIME"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("ExecutionTime", new ColumnEditor());
      editPaneColumnModel.setFormat(c.getKey(), new DateTimeFormat());

      c = new ColumnInfo(); 
      c.setKey("ReceiverAbiCode");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"RECEIVER_MEMBER"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("ReceiverAbiCode", new ColumnEditor());
      editPaneColumnModel.setFormat(c.getKey(), (Format) null);
      
      c = new ColumnInfo(); 
      c.setKey("ReceiverName");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"RECEIVER_NAME"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("ReceiverName", new ColumnEditor());
      editPaneColumnModel.setFormat(c.getKey(), (Format) null);
      
      c = new ColumnInfo(); 
      c.setKey("Symbol");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"SYMBOL"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("Symbol", new ColumnEditor());
      editPaneColumnModel.setFormat(c.getKey(), (Format) null);
      
      c = new ColumnInfo(); 
      c.setKey("ExpirationMonth"); 
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"EXPIRATION_MONTH"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("ExpirationMonth", new ColumnEditor());
      // ExpirationMonth is shown through MonthYearFormat.
      editPaneColumnModel.setFormat(c.getKey(), new MonthYearFormat());
      
      c = new ColumnInfo(); 
      c.setKey("StrikePrice");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"STRIKE_PRICE"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("StrikePrice", CellEditorFactory.getInstance());
      // Strike price formatter is built from SubNumberPriceRounded with arguments 4 and 4;
      // grouping is turned off so values show without grouping separators.
      NumberFormatter2 formatter = new NumberFormatter2(new SubNumberPriceRounded(), 
              4, 4);
      formatter.setGroupingUsed(false);
      editPaneColumnModel.setFormat(c.getKey(), formatter);
  
      c = new ColumnInfo(); 
      c.setKey("PutCall");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"PUT_CALL"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("PutCall", new ColumnEditor());
      editPaneColumnModel.setFormat(c.getKey(), (Format) null);
      
      c = new ColumnInfo(); 
      c.setKey("Price");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"TRANSFER_PRICE"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("Price", CellEditorFactory.getInstance());
      // Price gets its own formatter instance with the same settings instead of sharing the strike
      // price one.
      NumberFormatter2 formatter2 = new NumberFormatter2(new SubNumberPriceRounded(), 
              4, 4);
      formatter2.setGroupingUsed(false);
      editPaneColumnModel.setFormat(c.getKey(), formatter2);
      
      c = new ColumnInfo(); 
      c.setKey("ReceiverAccountType");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"RECEIVER_ACCOUNT"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("ReceiverAccountType", new ColumnEditor());
      // Receiver and deliver account types both use AccountTypeFormat, each with its own instance.
      editPaneColumnModel.setFormat(c.getKey(), new AccountTypeFormat());
      
      c = new ColumnInfo(); 
      c.setKey("DeliverAccountType");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"DELIVER_ACCOUNT"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("DeliverAccountType", new ColumnEditor());
      editPaneColumnModel.setFormat(c.getKey(), new AccountTypeFormat());
      
      c = new ColumnInfo(); 
      c.setKey("PositionValue");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"POSITION_VALUE"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("PositionValue", CellEditorFactory.getInstance());
      // PositionValue uses NumberFormatter2 with its default settings.
      editPaneColumnModel.setFormat(c.getKey(), new NumberFormatter2());
      
      c = new ColumnInfo(); 
      c.setKey("ProductType");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"PRODUCT_TYPE"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("ProductType", new ColumnEditor());
      editPaneColumnModel.setFormat(c.getKey(), (Format) null);

      c = new ColumnInfo();
      // RequestKey is added as a column so the split table knows it, then hidden once the table
      // exists.
      c.setKey("RequestKey");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"REQUEST_CODE"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("RequestKey", new ColumnEditor());
      editPaneColumnModel.setFormat(c.getKey(), (Format) null);

      c = new ColumnInfo();
      c.setKey("TransferType");
      c.setEntry(ResourceBundleRegistry.getString(getToolId(),"TRSF_DELIVERED_RECEIVED"));
      editPaneColumnModel.addColumn(c);
      editPaneColumnModel.addColumnName(c.getKey());
      editPaneColumnModel.addAlignment(SwingConstants.RIGHT);
      editPaneColumnModel.setComparator("TransferType", new ColumnEditor());
      // TransferStatusFormat is given this panel's tool id.
      editPaneColumnModel.setFormat(c.getKey(), new TransferStatusFormat(this.getToolId()));

      // Both parts are built as ColumnHidingTable, which applyTransferTypeFilter relies on when it
      // casts them.
      SplitTable gtable =
              TableFactory.createTable(model, ColumnHidingTable.class, ColumnHidingTable.class,
                      keyedRowColumnModel, editPaneColumnModel, true, null , null, true,true, true, true,true,false,false, false, null);
      // Hides the key column from view while the model still keys rows on RequestKey.
      gtable.show("RequestKey", false);
      // Columns are packed only after all of them have been added.
      gtable.packAllColumns();
      
      return gtable; 
   }
        
    @Override
    public int getID() {
        // Fixed id 1 for this panel.
        return 1;
    }

    /**
     * Builds a MapListFilter on TransferType holding the single value "R" and passes the same
     * filter to hideFilter on both the locked and the scrollable table, so both parts filter
     * alike. The casts hold because createTable builds both parts as ColumnHidingTable, so this
     * must run after the table exists.
     */
    public void applyTransferTypeFilter() {
        List keys = new ArrayList();
        keys.add("R");
    
        MapListFilter f = new MapListFilter();
        f.setName("TransferType");
        f.setList(keys);

        ColumnHidingTable rowTable = (ColumnHidingTable)myGTable.getLockedTable();
        rowTable.hideFilter("TransferType", f );
        					
        ColumnHidingTable colTable = (ColumnHidingTable)myGTable.getScrollableTable();
        colTable.hideFilter("TransferType", f );
    }
}
