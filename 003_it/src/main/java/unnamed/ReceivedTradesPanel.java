/*
 * Shows received contract transfers in a split table and offers confirm and reject actions on
 * selected rows. createTable defines two column descriptors, the first for eight leading columns
 * and the second for the rest, and hands both to TableFactory. loadData adds each incoming row map
 * to the KeyedTableModel unless isMarketChanged stops it. When the tool capability is not 1, a
 * pop-up menu wires ConfirmSelectionListener and RejectSelectedAction to this panel and its owner.
 * The dialogs those actions use are reached again through updateRecapCtrs and updateRecapCancel.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersToolFrame;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

public class ReceivedTradesPanel extends GTableToolPanel<SplitTable> implements FilterStateListener {
  
  /**
   * Created by ConfirmSelectionListener on the first confirm and reused after that;
   * updateRecapCtrs forwards refreshes to it.
   */
  SecondaryTransferDialog  mulRecCtrsDialog;
  /**
   * Dialog that updateRecapCancel forwards selection changes to; nothing in this panel assigns it.
   */
  MultipleSelectionDialog3 mulRecCancDialog;
  /**
   * Stays null when the tool capability is 1; both update methods treat that null as the signal to
   * do nothing.
   */
  JPopupMenu               multipleSelectionPopupMenu;
  JMenuItem                confirmMenuItem, rejectMenuItem;
  
  /**
   * Supplies the table model and the filter panel, and is passed on to both menu listeners.
   */
  final TransferPanelOwner owner;
  
  /**
   * Sets the ISINCode, Symbol and SeriesId filter values from the instrument; ISINCode takes the
   * instrument's short name.
   */
  public void addInstrumentKeys(Instrument instr) {
    setFilterValue("ISINCode", instr.getShortName());
    setFilterValue("Symbol", instr.getSymbol());
    setFilterValue("SeriesId", instr.getId());
  }
  
  public ReceivedTradesPanel(TransferPanelOwner owner, ContractTransfersToolFrame frame, Date date) {
    super(frame, date);
    this.owner = owner;
    setLayout(new BorderLayout());
    add(getTableContainer(), BorderLayout.CENTER);
    // The selection pop-up menu is only built when the member type is not 1
    if (getToolFrame().getContext().getToolCapability() != 1) {
      confirmMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolFrame().getContext().getToolUnit().getToolId(), "CONFIRM"));
      rejectMenuItem = new JMenuItem(
          ResourceBundleRegistry.getString(getToolFrame().getContext().getToolUnit().getToolId(), "MENU_REJECT_TRADE_TRANSFER"));
      // Both listeners get this panel and the owner; ConfirmSelectionListener reads myGTable and
      // mulRecCtrsDialog from this panel.
      confirmMenuItem.addActionListener(new ConfirmSelectionListener(this, owner));
      rejectMenuItem.addActionListener(new RejectSelectedAction(this, owner));
      multipleSelectionPopupMenu = new JPopupMenu();
      multipleSelectionPopupMenu.add(confirmMenuItem);
      multipleSelectionPopupMenu.add(rejectMenuItem);
      // The mouse listener is added only in this branch, so a tool with capability 1 gets no
      // pop-up listener on the table.
      myGTable.addMouseListener(new TablePopupListener3(this));
    }
  }
  
  @Override
  protected String getSubscribeName() {
    return "SubscribeContractTransfers";
  }
  
  @Override
  protected Map getTableSettings() {
    // Table settings come from the shared customColors map of TradeStatusRenderer, the same class
    // that renders cells in createTable.
    return TradeStatusRenderer.customColors;
  }
  
  @Override
  public String getComponentName() {
    // Looks the title up with getToolId(), while createTableContainer reaches the id through the
    // context's tool unit; both use RECEIVED_TRADES_TABLE_TITLE.
    return ResourceBundleRegistry.getString(this.getToolId(), "RECEIVED_TRADES_TABLE_TITLE");
  }
  
  /**
   * Forwards to the confirm dialog; returns at once when no pop-up menu was built, as with tool
   * capability 1.
   */
  public void updateRecapCtrs(boolean active, String label, int row) {
    if (multipleSelectionPopupMenu == null)
      return;
    mulRecCtrsDialog.refresh(active, label, row);
  }

  /**
   * Same guard as updateRecapCtrs, forwarding to the cancel dialog's updateSelection instead.
   */
  public void updateRecapCancel(boolean active, String label, int row) {
    if (multipleSelectionPopupMenu == null)
      return;
    mulRecCancDialog.updateSelection(active, label, row);
  }

  
  @Override
  public void loadData(Map mapIn, int cacheId) {
    // A map for which isMarketChanged is true, or a null map, leaves the model unchanged;
    // otherwise the map is added as one row through addRow.
    if (isMarketChanged(mapIn) ) return;
    KeyedTableModel ktm = myGTable.getModel();
    if (mapIn != null ) {
      try {
    	  ktm.addRow(mapIn);
      } catch (TableException te) {
        // A TableException is printed and swallowed, so the caller sees a normal return even when
        // the row was not added.
        te.printStackTrace();
      }
    }
  }
  
  @Override
  protected TablePanel createTableContainer() {
    TablePanel view = super.createTableContainer();
    view.setTableTitle(ResourceBundleRegistry.getString(getToolFrame().getContext().getToolUnit().getToolId(), "RECEIVED_TRADES_TABLE_TITLE"));
    return view;
  }
  
  @Override
  public boolean isStaticData() {
    // The data counts as static exactly when isToday is true; createTableModel passes this flag to
    // the owner.
    return isToday();
  }
  
  @Override
  protected KeyedTableModel createTableModel() {
    // The owner builds the model, so every panel created with the same owner and flag gets its
    // model from the same place.
    return owner.createTableModel(isStaticData());
  }
  
  /**
   * Builds two TableDescriptor objects that share one font-and-locale provider, one message bundle
   * and one TradeStatusRenderer keyed on TransferState. Every column block follows the same seven
   * steps: key, header text from the bundle, addColumn, addColumnName, alignment, comparator and
   * format. Both descriptors get the same selection colors, go to TableFactory.createTable with
   * ColumnHidingTable for both parts, and are cleared once the table exists.
   */
  @Override
  protected SplitTable createTable(KeyedTableModel tableModel) {
    FontAndLocaleProvider l = new FontAndLocaleProvider();
    MessageBundleStrings S = new MessageBundleStrings();
    // TransferState, the key given to the renderer, is also one of the rowCM columns; the renderer
    // is shared by both descriptors.
    TradeStatusRenderer R = new TradeStatusRenderer("TransferState");
    
    // rowCM holds the eight columns from DeliverAbiCode through Side; columnCM below holds all the
    // others.
    TableDescriptor rowCM = new TableDescriptor();
    rowCM.setContainerSettings(l);
    rowCM.setTextSettings(S);
    rowCM.setCellRenderer(R);
    
    // ****************************
    
    ColumnInfo ci = new ColumnInfo();
    
    // fid feeds the comparator call while the other calls read the key back through ci.getKey();
    // both give the same string.
    String fid = "DeliverAbiCode";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_MEMBER"));
    rowCM.addColumn(ci);
    
    rowCM.addColumnName(ci.getKey());
    
    // addAlignment takes no column key, so it is matched to a column only by call order; a block
    // that is added or moved must keep its own addAlignment call.
    rowCM.addAlignment(SwingConstants.RIGHT);
    // Seven columns, the two member codes, both contract numbers, Price, StrikePrice and Quantity,
    // use the shared CellEditorFactory instance as comparator; every other column gets a fresh
    // ColumnEditor.
    rowCM.setComparator(fid, CellEditorFactory.getInstance());
    // A null Format sets no formatter for this column, as for every column below that passes null.
    rowCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "DeliverName";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_NAME"));
    rowCM.addColumn(ci);
    
    rowCM.addColumnName(ci.getKey());
    
    rowCM.addAlignment(SwingConstants.RIGHT);
    rowCM.setComparator(fid, new ColumnEditor());
    rowCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "TransferState";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "STATUS"));
    rowCM.addColumn(ci);
    
    rowCM.addColumnName(ci.getKey());
    
    rowCM.addAlignment(SwingConstants.RIGHT);
    rowCM.setComparator(fid, new ColumnEditor());
    rowCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "AdditionalInfo";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "ADDITIONAL_INFO"));
    rowCM.addColumn(ci);
    
    rowCM.addColumnName(ci.getKey());
    
    rowCM.addAlignment(SwingConstants.RIGHT);
    rowCM.setComparator(fid, new ColumnEditor());
    rowCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "MarketId";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
    rowCM.addColumn(ci);
    
    rowCM.addColumnName(ci.getKey());
    
    rowCM.addAlignment(SwingConstants.RIGHT);
    rowCM.setComparator(fid, new ColumnEditor());
    // MarketId is the only column shown through StorageNameFormat.
    rowCM.setFormat(ci.getKey(), new StorageNameFormat());
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "ContractDate";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_DATE"));
    rowCM.addColumn(ci);
    
    rowCM.addColumnName(ci.getKey());
    
    rowCM.addAlignment(SwingConstants.RIGHT);
    rowCM.setComparator(fid, new ColumnEditor());
    // ContractDate is shown through DateOnlyFormat; ConfirmSelectionListener reads the same key
    // from the row as a yyyyMMdd string.
    rowCM.setFormat(ci.getKey(), new DateOnlyFormat());
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "ContractNumber";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_NUMBER"));
    rowCM.addColumn(ci);
    
    rowCM.addColumnName(ci.getKey());
    
    rowCM.addAlignment(SwingConstants.RIGHT);
    rowCM.setComparator(fid, CellEditorFactory.getInstance());
    rowCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "Side";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SIDE"));
    rowCM.addColumn(ci);
    
    rowCM.addColumnName(ci.getKey());
    
    rowCM.addAlignment(SwingConstants.RIGHT);
    rowCM.setComparator(fid, new ColumnEditor());
    rowCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    TableDescriptor columnCM = new TableDescriptor();
    columnCM.setContainerSettings(l);
    columnCM.setTextSettings(S);
    columnCM.setCellRenderer(R);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    // Del_Auth is the flag ConfirmSelectionListener checks for "Y" before copying DeliverCode into
    // ClientCode.
    fid = "Del_Auth";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_SHARE_CLIENT_CODE"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    // Del_Auth, Rcv_Auth and SeriesId are the only columns aligned left; all the others are
    // aligned right.
    columnCM.addAlignment(SwingConstants.LEFT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "Rcv_Auth";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_SHARE_CLIENT_CODE"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.LEFT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "ReceiverAbiCode";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_MEMBER"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, CellEditorFactory.getInstance());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "ISINCode";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "SeriesId";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.LEFT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "MarketContractNumber";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET_CONTRACT_NUMBER"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, CellEditorFactory.getInstance());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "TransferDate";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRANSFER_DATE"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    // TransferDate uses DateOnlyFormat like ContractDate, while EntryTime and ExecutionTime below
    // use DateTimeFormat.
    columnCM.setFormat(ci.getKey(), new DateOnlyFormat());
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "EntryTime";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "ENTRY_TIME"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), new DateTimeFormat());
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "ExecutionTime";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXECUTION_TIME"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), new DateTimeFormat());
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "Price";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRICE"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, CellEditorFactory.getInstance());
    // Price and StrikePrice each get their own NumberFormatter2 built with the same arguments,
    // each with the significant-fraction-digit check turned off.
    NumberFormatter2 nf = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
    nf.setCheckSignificantFractionDigits(false);
    columnCM.setFormat(ci.getKey(), nf);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "Symbol";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "ExpirationMonth";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXPIRATION_MONTH"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), new MonthYearFormat());
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "StrikePrice";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, CellEditorFactory.getInstance());
    NumberFormatter2 nf1 = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);
    nf1.setCheckSignificantFractionDigits(false);
    columnCM.setFormat(ci.getKey(), nf1);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "PutCall";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "DeliverAccountType";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_ACCOUNT"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    // Both account type columns use AccountTypeFormat, each through its own instance.
    columnCM.setFormat(ci.getKey(), new AccountTypeFormat());
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "ReceiverAccountType";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_ACCOUNT"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), new AccountTypeFormat());
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "SubAccount";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "ReceiverCode";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_CODE"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "ReceiverInfo";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_INFO"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "Quantity";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "QUANTITY"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, CellEditorFactory.getInstance());
    // Quantity is the only column shown through IntegerFormat.
    columnCM.setFormat(ci.getKey(), new IntegerFormat());
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "RequestKey";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "MAP_REQUEST_CODE"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    // TransferType is the key that applyTransferTypeFilter filters on; its values are shown
    // through a TransferStatusFormat built with the tool id.
    fid = "TransferType";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRSF_DELIVERED_RECEIVED"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    // Integer.valueOf yields the same boxed value that the other addAlignment calls get through
    // autoboxing.
    columnCM.addAlignment(Integer.valueOf(SwingConstants.RIGHT));
    columnCM.setComparator(fid, new ColumnEditor());
    TransferStatusFormat tsf = new TransferStatusFormat(getToolId());
    columnCM.setFormat(ci.getKey(), tsf);
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "DeliverInfo";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_INFO"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "ReceiverName";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "RECEIVER_NAME"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    // DeliverCode is the value ConfirmSelectionListener copies into ClientCode when Del_Auth is
    // "Y".
    fid = "DeliverCode";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "DELIVER_CODE"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    ci = new ColumnInfo();
    
    fid = "ProductType";
    ci.setKey(fid);
    
    ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRODUCT_TYPE"));
    columnCM.addColumn(ci);
    
    columnCM.addColumnName(ci.getKey());
    
    columnCM.addAlignment(SwingConstants.RIGHT);
    columnCM.setComparator(fid, new ColumnEditor());
    columnCM.setFormat(ci.getKey(), (Format) null);
    
    // ****************************
    
    Map settings = new HashMap();
    // One color map is shared by both descriptors, so selected cells use the same foreground and
    // background in both parts of the split table.
    settings.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
    settings.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
    columnCM.setColors(settings);
    rowCM.setColors(settings);
    
    // ColumnHidingTable is given for both parts; applyTransferTypeFilter casts getLockedTable and
    // getScrollableTable to it, so changing either class here breaks those casts.
    SplitTable view = TableFactory.createTable(tableModel, ColumnHidingTable.class, ColumnHidingTable.class, rowCM, columnCM, true, 
        null, null, true, true, true, true, true, false, false, false, null);
    // Columns are packed right after creation, before the descriptors are cleared.
    view.packAllColumns();
    
    // Both descriptors are cleared once the table is built and are not kept in fields, so nothing
    // may read them after this point.
    columnCM.clear();
    rowCM.clear();
    
    return view;
  }
  
  @Override
  public void applyFilters(Map filtersMap) {
    // Filters are not applied on this panel
  }
  
  /**
   * Builds a MapListFilter on TransferType whose list holds only "R" and passes the same filter
   * instance to hideFilter on both the locked and the scrollable table.
   */
  public void applyTransferTypeFilter() {
    List l = new ArrayList();
    l.add("R");
    MapListFilter mlf = new MapListFilter();
    mlf.setName("TransferType");
    mlf.setList(l);
    ((ColumnHidingTable)myGTable.getLockedTable()).hideFilter("TransferType", mlf);
    ((ColumnHidingTable)myGTable.getScrollableTable()).hideFilter("TransferType", mlf);
  }
  
  @Override
  protected FilterPanel createFilterPanel() {
	  // Returns the owner's filterPanel instead of creating one, so this panel and its owner share
	  // the same filter panel.
	  return owner.filterPanel;
  }
  
  @Override
  protected void destroy() {
    // Nothing to release
  }
  
  @Override
  public int getID() {
    return 1;
  }
  
}
