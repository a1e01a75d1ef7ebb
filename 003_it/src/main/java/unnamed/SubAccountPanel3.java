package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * SubAccountPanel3 si occupa di mostrare l'elenco dei subaccount per il clearing house
 * e provvede alla sottoscrizione e aggiornamento tabella.
 * Mantiene una referenza alla SubAccountDialog2 per la modifica dei
 * parametri dei subaccount selezionati.
 */
public class SubAccountPanel3 extends GTableToolPanel<SplitTable> {
  JPopupMenu multipleSelectionPopupMenu;
  JMenuItem multipleModifyMenuItem;
  SubAccountDialog2 modifySubAccParamDialog;

  public SubAccountPanel3(ToolHost holder, Date date) {
    // The panel is built in the superclass constructor first, so the table container and tool
    // frame used below already exist here.
    super(holder,date);
    
    //Button fuori dalla toolbar standard
    JButton bAddNewSubAccount = new JButton(ResourceBundleRegistry.getString(getToolId(),"ADD_NEW_SUBACC"));
    bAddNewSubAccount.setEnabled(true);
    bAddNewSubAccount.addActionListener(new AddSubAccountListener(this));
    
    setLayout(new BorderLayout());
    add(getTableContainer(),BorderLayout.CENTER);
    JPanel topPanel = createToolBar();
    // A 38-pixel vertical strut goes above the toolbar to reserve space at the top of the panel.
    topPanel.add(Box.createVerticalStrut(38),BorderLayout.NORTH);
    add(topPanel,BorderLayout.NORTH);
    setOpaque(false);
    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    bottomPanel.add(bAddNewSubAccount);
    add(bottomPanel,BorderLayout.SOUTH);

    // The context mode decides whether the modify popup menu exists at all.
    ToolWindow context = getToolFrame().getContext();

    // il menu di modifica non viene creato nella modalita' 1
    if (context.getToolCapability() != 1) {
      // In mode 1 both menu fields stay null; PopupMouseListener4 checks for that and then shows
      // no menu.
      multipleModifyMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(),"MODIFY"));
      multipleModifyMenuItem.addActionListener(new ModifyMenuListener2(this));
      multipleSelectionPopupMenu = new JPopupMenu();
      multipleSelectionPopupMenu.add(multipleModifyMenuItem);
    }
  }
  /**
   * loadData
   *
   * @param map Map
   * @param channelId int
   */
  @Override
  public void loadData(Map map, int channelId) {
    // Each call adds one row map to the keyed model; a null map is ignored and a TableException is
    // only printed, so that row is lost.
    KeyedTableModel model = myGTable.getModel();
    if (map != null) {
      try {
        model.addRow(map);
      }
      catch (TableException ex) {
        ex.printStackTrace();
      }
    }
  }
  /**
   * getComponentName
   *
   * @return String
   */
  @Override
  public String getComponentName() {
    return ResourceBundleRegistry.getString(getToolId(),"SUBACCOUNT_TAB_TITLE");
  }
  /**
   * createFilterPanel
   *
   * @return FilterPanel
   */
  @Override
  protected FilterPanel createFilterPanel() {
    // Returning null means this panel has no filter panel.
    return null;
  }
  @Override
  protected void destroy() {
  }
  /**
   * isStaticData
   *
   * @return boolean
   */
  @Override
  public boolean isStaticData() {
    // The data counts as static only when the panel's date is today.
    return isToday();
  }
  /**
   * createTableModel
   *
   * @return KeyedTableModel
   */
  @Override
  protected KeyedTableModel createTableModel() {
    // The model comes from the data component registered under the subscribe name, so both must
    // use the same string.
    return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
  }
  
  @Override
  protected String getSubscribeName() {
    // This name is also the class-name key used by createTableModel.
    return "SubscribeSubAccountParameters";
  }
  
  
  
  /**
   * createTable
   *
   * @param model KeyedTableModel
   * @return TableView
   */
  @Override
  protected SplitTable createTable(KeyedTableModel model) {
    FontAndLocaleProvider localeProvider = new FontAndLocaleProvider();

    MessageBundleStrings messageStrings = new MessageBundleStrings();

    // Two column models feed the split table: the first five columns go to the left side and the
    // rest to the right.
    TableDescriptor columnModelLeft = new TableDescriptor();
    columnModelLeft.setContainerSettings(localeProvider);
    columnModelLeft.setTextSettings(messageStrings);
    // Both sides share one locale provider and one message bundle, so their headers and formats
    // are consistent.
    columnModelLeft.setCellRenderer(new BaseCellColorizer(null));

    TableDescriptor columnModelRight = new TableDescriptor();
    columnModelRight.setContainerSettings(localeProvider);
    columnModelRight.setTextSettings(messageStrings);
    columnModelRight.setCellRenderer(new BaseCellColorizer(null));

    //---------------------MARKET ID------------------------
    ColumnInfo marketIdColumn = new ColumnInfo();
    // The column name is the key into each row map, so it must match the field names the model
    // delivers; ModifyMenuListener2 reads rows by the same keys.
    marketIdColumn.setKey("MarketId");
    marketIdColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"MARKET"));
    //aggiungo le specifiche delle colonne
    columnModelLeft.addColumn(marketIdColumn);
    columnModelLeft.addColumnName(marketIdColumn.getKey());
    // Alignment is set after each column is added, with the same value 4 for every column.
    columnModelLeft.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelLeft.setComparator("MarketId",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelLeft.setFormat(marketIdColumn.getKey(),new StorageNameFormat());

    //---------------------ABI CODE-----------------------------------
    ColumnInfo abiCodeColumn = new ColumnInfo();
    abiCodeColumn.setKey("AbiCode");
    abiCodeColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"ABI_CODE"));
    //aggiungo le specifiche delle colonne
    columnModelLeft.addColumn(abiCodeColumn);
    columnModelLeft.addColumnName(abiCodeColumn.getKey());
    columnModelLeft.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelLeft.setComparator("AbiCode",CellEditorFactory.getInstance());
    //Aggiungo specifici formatori per ogni colonna
    columnModelLeft.setFormat(abiCodeColumn.getKey(),(Format)null);

    //---------------ACCOUNT TYPE---------------------------------------
    ColumnInfo accTypeColumn = new ColumnInfo();
    accTypeColumn.setKey("AccountType");
    accTypeColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"ACCOUNT_TYPE"));
    //aggiungo le specifiche delle colonne
    columnModelLeft.addColumn(accTypeColumn);
    columnModelLeft.addColumnName(accTypeColumn.getKey());
    columnModelLeft.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelLeft.setComparator("AccountType",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelLeft.setFormat(accTypeColumn.getKey(),new AccountTypeFormat());

    //----------------SUBACCOUNT DESCRIPTION---------------------------
    ColumnInfo subAccountDescrColumn = new ColumnInfo();
    subAccountDescrColumn.setKey("SubAccount");
    subAccountDescrColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"SUB_ACCOUNT"));
    //aggiungo le specifiche delle colonne
    columnModelLeft.addColumn(subAccountDescrColumn);
    columnModelLeft.addColumnName(subAccountDescrColumn.getKey());
    columnModelLeft.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelLeft.setComparator("SubAccount",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelLeft.setFormat(subAccountDescrColumn.getKey(),(Format)null);
    //-----------------ACTIVATION DATE-----------------------------------------
    ColumnInfo activationDateColumn = new ColumnInfo();
    activationDateColumn.setKey("ActivationDate");
    activationDateColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"ACTIVATION_DATE"));
    //aggiungo le specifiche delle colonne
    columnModelLeft.addColumn(activationDateColumn);
    columnModelLeft.addColumnName(activationDateColumn.getKey());
    columnModelLeft.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelLeft.setComparator("ActivationDate",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelLeft.setFormat(activationDateColumn.getKey(),new DateOnlyFormat());

    //------------------INACTIVATION DATE--------------------------------------
    ColumnInfo inactivationDateColumn = new ColumnInfo();
    // The model field is DisablingDate even though the header text is INACTIVATION_DATE.
    inactivationDateColumn.setKey("DisablingDate");
    inactivationDateColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"INACTIVATION_DATE"));
    //aggiungo le specifiche delle colonne
    columnModelRight.addColumn(inactivationDateColumn);
    columnModelRight.addColumnName(inactivationDateColumn.getKey());
    columnModelRight.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelRight.setComparator("DisablingDate",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelRight.setFormat(inactivationDateColumn.getKey(),new DateOnlyFormat());
    //-------------------CREATION DATE---------------------------------------
    ColumnInfo creationDateColumn = new ColumnInfo();
    creationDateColumn.setKey("CreationDate");
    creationDateColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"CREATION_DATE"));
    //aggiungo le specifiche delle colonne
    columnModelRight.addColumn(creationDateColumn);
    columnModelRight.addColumnName(creationDateColumn.getKey());
    columnModelRight.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelRight.setComparator("CreationDate",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelRight.setFormat(creationDateColumn.getKey(),new DateOnlyFormat());

    //-------------------MODIFY DATE----------------------------------------
    ColumnInfo modifyDateColumn = new ColumnInfo();
    modifyDateColumn.setKey("ModifyDate");
    modifyDateColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"MODIFY_DATE"));
    //aggiungo le specifiche delle colonne
    columnModelRight.addColumn(modifyDateColumn);
    columnModelRight.addColumnName(modifyDateColumn.getKey());
    columnModelRight.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelRight.setComparator("ModifyDate",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelRight.setFormat(modifyDateColumn.getKey(),new DateOnlyFormat());

    //----------------------MERCATO MAKER FLAG---------------------------------
    ColumnInfo marcatoMakerFlagColumn = new ColumnInfo();
    marcatoMakerFlagColumn.setKey("MarketMakerFlag");
    marcatoMakerFlagColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"SUBACC_TABLE_MARKET_MAKER_FLAG"));
    //aggiungo le specifiche delle colonne
    columnModelRight.addColumn(marcatoMakerFlagColumn);
    columnModelRight.addColumnName(marcatoMakerFlagColumn.getKey());
    columnModelRight.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelRight.setComparator("MarketMakerFlag",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelRight.setFormat(marcatoMakerFlagColumn.getKey(),new YesNoDisplayFormat(getToolId()));


    //-------------------LIQUID PROVIDER FLAG-------------------------------
    ColumnInfo liquiProvFlagColumn = new ColumnInfo();
    liquiProvFlagColumn.setKey("LiquidityProviderFlag");
    liquiProvFlagColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"SUBACC_TABLE_LIQUIDITY_PROVIDER_FLAG"));
    //aggiungo le specifiche delle colonne
    columnModelRight.addColumn(liquiProvFlagColumn);
    columnModelRight.addColumnName(liquiProvFlagColumn.getKey());
    columnModelRight.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelRight.setComparator("LiquidityProviderFlag",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelRight.setFormat(liquiProvFlagColumn.getKey(),new YesNoTextFormat(getToolId()));
    
    //-------------------NETTING POSIZIONI FLAG---------------------------------
    ColumnInfo nettingPosFlagColumn = new ColumnInfo();
    nettingPosFlagColumn.setKey("NettingPosizioniFlag");
    nettingPosFlagColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"SUBACC_TABLE_NETTING_POSIZIONI_FLAG"));
    //aggiungo le specifiche delle colonne
    columnModelRight.addColumn(nettingPosFlagColumn);
    columnModelRight.addColumnName(nettingPosFlagColumn.getKey());
    columnModelRight.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelRight.setComparator("NettingPosizioniFlag",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelRight.setFormat(nettingPosFlagColumn.getKey(),new YesNoFormat(getToolId()));

    //-------------------MARGINAZIONE NETTA FLAG---------------------------------
    ColumnInfo margNettaFlagColumn = new ColumnInfo();
    margNettaFlagColumn.setKey("MarginazioneNettaFlag");
    margNettaFlagColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"SUBACC_TABLE_MARGINAZIONE_NETTA_FLAG"));
    //aggiungo le specifiche delle colonne
    columnModelRight.addColumn(margNettaFlagColumn);
    columnModelRight.addColumnName(margNettaFlagColumn.getKey());
    columnModelRight.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelRight.setComparator("MarginazioneNettaFlag",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelRight.setFormat(margNettaFlagColumn.getKey(),new YesNoFormat2(getToolId()));


    //-----------------------SUBACCOUNT STATUS-------------------------------
    ColumnInfo subAccountStatusColumn = new ColumnInfo();
    subAccountStatusColumn.setKey("SubAccountStatus");
    subAccountStatusColumn.setEntry(ResourceBundleRegistry.getString(getToolId(),"SUBACC_TABLE_SUB_ACCOUNT_STATUS"));
    //aggiungo le specifiche delle colonne
    columnModelRight.addColumn(subAccountStatusColumn);
    columnModelRight.addColumnName(subAccountStatusColumn.getKey());
    columnModelRight.addAlignment(SwingConstants.RIGHT);
    //Aggiungo il rendering per ogni tipo di colonna
    columnModelRight.setComparator("SubAccountStatus",new ColumnEditor());
    //Aggiungo specifici formatori per ogni colonna
    columnModelRight.setFormat(subAccountStatusColumn.getKey(),new SubAccStatusFormat());

     // One color map is shared by both column models so the two halves of the split table
     // alternate rows and highlight states the same way.
     Map tableColorsMap = new HashMap();

     tableColorsMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
     tableColorsMap.put("Table.BackgroundOdd",GuiConstants.TABLE_BACKGROUND_COLOR);
     tableColorsMap.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
     tableColorsMap.put("Table.BackgroundEven",GuiConstants.ALTERNATE_ROW_COLOR);

     tableColorsMap.put("Table.SelectedCellForeground",GuiConstants.SELECTION_FOREGROUND_COLOR);
     tableColorsMap.put("Table.SelectedCellBackground",GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);

     tableColorsMap.put("Table.ConnectionDownCellBackground",GuiConstants.RED_COLOR);
     tableColorsMap.put("Table.ConnectionDownCellForeground",GuiConstants.WHITE_COLOR);

     tableColorsMap.put("Table.ConnectionWarningCellBackground",GuiConstants.SALMON_COLOR);
     tableColorsMap.put("Table.ConnectionWarningCellForeground",GuiConstants.WHITE_ALT_COLOR);

     tableColorsMap.put("Table.InactiveStatusCellBackground",GuiConstants.YELLOW_COLOR);
     tableColorsMap.put("Table.InactiveStatusCellForeground",GuiConstants.BLACK_COLOR);
     columnModelLeft.setColors(tableColorsMap);
     columnModelRight.setColors(tableColorsMap);

    // The factory takes a long list of positional boolean flags; their order matters, so change
    // them only against the factory's signature.
    SplitTable clearingTable =  TableFactory.createTable(model,GTable.class,
        GTable.class,columnModelLeft,columnModelRight,true,null,null,true,true,true,
        true,true,false,false,false,null);
    
    
    
    clearingTable.setHeaderCopyToExcelOnRowPaste(true);
    // The popup listener goes on the finished split table so a right click on either side can open
    // the modify menu.
    clearingTable.addMouseListener(new PopupMouseListener4(this));

    // Both column models are cleared once the split table exists; by then the table already holds
    // the columns it needs.
    columnModelLeft.clear();
    columnModelRight.clear();
    return clearingTable;
  }


  /**
   * applyFilters
   *
   * @param map Map
   */
  @Override
  public void applyFilters(Map map) {
    // The filter map must contain marketId, member and accountType as strings; the description
    // filter is always sent empty.
    String marketId = (String)map.get("marketId");
    String register = (String)map.get("member");
    String accTypeScript = (String)map.get("accountType");
    String subAccountDescr = "";

    getToolFrame().getContext().inquireSubAccountParameters(marketId,register,accTypeScript,subAccountDescr,this);
  }

  /**
   * submitSubAccount
   *
   * @param marketId String
   * @param register String
   * @param accTypeScript String
   * @param subAccountDescr String
   */
  public void submitSubAccount(String marketId,String register,String accTypeScript,String subAccountDescr) {
    // Results arrive asynchronously through this panel, which is passed as the receiver and gets
    // the rows through loadData.
    getToolFrame().getContext().inquireSubAccountParameters(marketId,register,accTypeScript,subAccountDescr,this);
  }

  /**
   * showAddDialog
   */
  public void showAddDialog() {
    // The dialog is modal, so setVisible blocks until it is closed.
    AddCustomerSubAccountDialog addCustomerSubAccountDialog = new AddCustomerSubAccountDialog(
        getToolFrame().getFrame(),
        ResourceBundleRegistry.getString(getToolId(),"ADD_NEW_DIALOG_TITLE"),
        true,getToolFrame().getContext());
    addCustomerSubAccountDialog.init();
    addCustomerSubAccountDialog.setLocationRelativeTo(getToolFrame().getFrame());
    addCustomerSubAccountDialog.setVisible(true);
  }
}
