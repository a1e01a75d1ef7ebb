/*
 * Shows a table of intraday trades for one chosen instrument or, when one is found, one chosen
 * market, with a running cumulative size beside the selector. attach stores the listener and tool
 * id, then builds the menu, table, selector bar and saved settings in that order. Choosing an
 * instrument or market clears the table and hands an InquireMessage to the TickerHistoryListener.
 * Each reply arrives in onTickerUpdate, where it is enriched with instrument properties, keyed by
 * a counter and added as a row. Filter and table-settings callbacks update the status bar and
 * persist settings through SettingsStore.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableDataListener;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.text.Format;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import unnamed.ToolDescriptor;
import unnamed.ResourceBundleRegistry;
import unnamed.FilterStateListener;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.NumberParser;
import unnamed.TextSettings;
import unnamed.NumberFilter;
import unnamed.DateFilter;
import unnamed.FilterPanelFactory;
import unnamed.FixFieldDecoder;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.FilterManager;
import unnamed.ItemSelectionListener2;
import unnamed.InstrumentSelectorPanel2;
import unnamed.InstrumentRegistry;

/**
 * Tool frame showing the intraday trade history of an instrument or market.
 */

public class TickerHistoryToolFrame extends AbstractTickerHistoryToolFrame
    implements FilterStateListener, ItemSelectionListener2, TableDataListener, UserSettingsListener {

    /**
     * Same string that is passed to getTableDescriptor when tickerHistoryTableDescriptor is built.
     */
    public static final String TICKER_HISTORY_TABLE_ID = "18";
    /**
     * Name of the map entry used as the KeyedTableModel row key; onTickerUpdate fills it from
     * nextRowKey, so rows added during one inquire do not share a key.
     */
    private static final String ROW_KEY = "rowKey";

    /**
     * Each FILTER_ name keys a filter panel and is paired with the FILTER_COLUMN_ name of the
     * column it filters; trade type has no pair and uses FILTER_TRADE_TYPE both as panel key and
     * as column.
     */
    private final static String FILTER_PRICE = "TradePrice";
    private final static String FILTER_COLUMN_PRICE = "DealPrice";
    private final static String FILTER_SIZE = "TradeSize";
    private final static String FILTER_COLUMN_SIZE = "DealSize";
    private final static String FILTER_TRADE_TIME = "TradeTime";
    private final static String FILTER_COLUMN_TRADE_TIME = "MessageTime";
    private final static String FILTER_TRADE_TYPE = "TradeType";
    /**
     * Viewport holding gTable, placed in the centre of the content panel.
     */
    protected JScrollPane tableScroolPane;

    /**
     * onOk and onApply queue this on the event thread, so it runs after the current settings event
     * finishes.
     */
    private Runnable saveTableSettingsRunnable;
    /**
     * These are constants, so every frame of this class reads and writes the same two
     * SettingsStore entries.
     */
    private static final String TICKER_HISTORY_TABLE = "TICKER_HISTORY_TABLE";
    private static final String TICKER_HISTORY_TOGGLE = "TICKER_HISTORY_TOGGLE";
    protected JMenuItem menuItemRefresh;
    private GTable gTable;
    /**
     * These maps pair localized labels with UIManager color keys; each setTableColors call
     * rebuilds them.
     */
    private Map namesBackground, namesForeground;
    InstrumentSelectorPanel2 instrumentSelector;
    TickerHistoryListener tickerHistoryListener;
    /**
     * Source of row keys; every inquire resets it to 0 before it sends its request.
     */
    private long counter;
    /**
     * Must be set before initComponents runs, because createInstrumentSelector passes it to the
     * selector's configure call.
     */
    private int toolID;
    /**
     * When non-null it wins over selectedMarketInfo in inquireCurrentSelection, and
     * addInstrumentProperties copies its properties into each row.
     */
    protected Instrument selectedInstrument;
    /**
     * Static and filled in by attach, so it holds the text of the last frame initialized and
     * is null before any frame is.
     */
    private static String PRCNFO_WARNING_DATA_INST_INCONSISTENT;

    private String comboValue;
    /**
     * Built once when the class loads and shared by all frames. TableFactory receives it, and it
     * also supplies the DealSize format, the trade-time comparator and the filter container and
     * text settings.
     */
    private static TableDescriptor tickerHistoryTableDescriptor =
        service.getTableDescriptor(10, "18");
    /**
     * Created in setupFilterColumns, which initComponents calls only on the trader path, so
     * otherwise it stays null.
     */
    private FilterManager filterPanel;
    private String filterTitle;
    /**
     * True when setFilters last received a non-empty filter array; updateStatusText uses it to
     * choose its text.
     */
    private boolean filterOn;
    /**
     * Static, so each constructor overwrites it for all frames; initComponents and createMenuBar
     * branch on it.
     */
    private static boolean TRADER_PATH = false;
    /**
     * Built lazily on the first getDictionarySettings call and reused afterwards.
     */
    private ToolDescriptor dictionarySettings;
    private static final String CUM_SIZE_ELEMENT = "CumSizeElement";
    private JLabel field;
    /**
     * Starts as the descriptor's DealSize format. applyFormat replaces it when a Format setting
     * that includes DealSize is confirmed or applied.
     */
    private Format formatter;
    /**
     * Row controller of gTable. Its getValue supplies the total that showCumSize displays, and its
     * row count is the visible count in the status text.
     */
    private RunningTotalTableModel controller;
    /**
     * Market used for market-wide inquiries. When no instrument is selected,
     * addInstrumentProperties also uses it to look up instruments by code.
     */
    Market selectedMarketInfo;
    /**
     * Created only when initComponents finds the matching market. It stays null otherwise, which
     * setSelectedInstrument checks before unticking it.
     */
    private MarketCheckBox marketCheck;
    /** The row of the instrument selector and the cumulative size, which the toolbar toggle shows or hides. */
    private JPanel selectorBar;

    /** Creates new form TickerHistoryToolFrame */
    public TickerHistoryToolFrame() {
        // Read before attach, since initComponents and createMenuBar use it to decide whether to
        // build the filter panel and the filter menu item.
        TRADER_PATH = Constants.isTraderPath();
        setAlwaysOnTop(true);
        createStatusBar();
        filterOn = false;
    }

    /**
     * Must run before the frame is used, because it builds every component; the listener and tool
     * id are stored first.
     */
    public void attach(TickerHistoryListener tickerHistoryListener, int toolID,
                         boolean allowImpExp) {
        PRCNFO_WARNING_DATA_INST_INCONSISTENT =
                ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_WARNING_DATA_INST_INCONSISTENT");
        this.tickerHistoryListener = tickerHistoryListener;
        this.toolID = toolID;
        // Comes after the two assignments because createInstrumentSelector reads toolID while the
        // components are built.
        initComponents();
    }

    /**
     * Same as attach with allowImpExp set to true.
     */
    public void initialize10(TickerHistoryListener tickerHistoryListener, int toolID) {
        attach(tickerHistoryListener, toolID, true);
    }

    private void initComponents() {
        getContentPane().setLayout(new BorderLayout(0, 0));
        addWindowListener(new WindowCloseAdapter(this));

        tableScroolPane = new JScrollPane();

        // createTable also creates the row controller that showCumSize and updateStatusText depend
        // on.
        gTable = createTable(new KeyedTableModel(ROW_KEY));
        gTable.addGTableListener(this);
        setJMenuBar(createMenuBar());
        filterTitle = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_FILTER");

        // On other paths filterPanel is left null and createMenuBar adds no filter item.
        if (TRADER_PATH) {
            setupFilterColumns();
        }

        tableScroolPane.setViewportView(gTable);

        // Empty hook here; a subclass can override it to adjust the table before colors and
        // listeners are set.
        onTableCreated(gTable);
        setTableColors(gTable);
        // Column changes confirmed in the table settings arrive at onOk or onApply with type
        // "Columns", and both of them queue saving.
        gTable.addUserSettingsListener("Columns", this);
        saveTableSettingsRunnable = new FrameCloseTask(this);

        JPanel panel=new JPanel(new BorderLayout());
        JPanel p3 = selectorBar = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
            // Looks for the first market whose marketName and subMarketName equal the two
            // literals. The market check box and the titled borders appear only when such a market
            // is found.
            List markets= service.getMarkets(10);
            Market derMarket=null;
            for (Iterator i = markets.iterator(); i.hasNext(); ) {
              Market market = (Market)i.next();
              if("BIT_DER".equals(market.marketName)&&"IDEX".equals(market.subMarketName)){
                derMarket=market;
                break;
              }
            }
            InstrumentSelectorPanel2 instrSelector = createInstrumentSelector();
            if(derMarket != null){
                JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
                marketCheck = new MarketCheckBox(this,derMarket);
                panel3.add(marketCheck);
                panel3.setBorder(BorderFactory.createTitledBorder("By Market"));
                instrSelector.setBorder(BorderFactory.createTitledBorder("By Instrument"));
                p3.add(panel3);
            }
        // The selector is added after the optional market panel, so the market box sits at the
        // left of the bar.
        p3.add(instrSelector);
        JLabel title=new JLabel(ToolInstance.getI18NString(getToolIdentifier(), "CUM_SIZE"));
        title.setHorizontalAlignment(JLabel.CENTER);
        title.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
        p3.add(title);
        // Cumulative-size display, styled from the UIManager text-field colors and border but,
        // being a JLabel, not editable.
        field = new JLabel();
        field.setPreferredSize(new Dimension(100, 20));
        field.setHorizontalAlignment(JLabel.RIGHT);
        field.setOpaque(true);
        field.setBackground(UIManager.getColor("TextField.background"));
        field.setForeground(UIManager.getColor("TextField.foreground"));
        field.setBorder(UIManager.getBorder("TextField.border"));
        formatter = tickerHistoryTableDescriptor.getFormat(FILTER_COLUMN_SIZE);
        // Format changes reach applyFormat through onOk or onApply.
        gTable.addUserSettingsListener("Format", this);
        p3.add(field);
        panel.add(p3,BorderLayout.NORTH);
        panel.add(tableScroolPane, BorderLayout.CENTER);
        getContentPane().add(panel, BorderLayout.CENTER);

        // Runs last because loadToggleState needs selectorBar and loadSettingsByKey needs gTable.
        loadSettings();

    }

    /**
     * Builds the filter panels in the order of filterFields, with a type at each matching
     * position: number filters for price and size, a date filter for trade time and a list filter
     * factory for trade type. Each panel's starting values are then set by its name.
     */
    public void setupFilterColumns() {
        ContainerSettings containerSettings = tickerHistoryTableDescriptor.getContainerSettings();
        TextSettings textSettings = tickerHistoryTableDescriptor.getTextSettings();
        filterPanel = new FilterManager(this, containerSettings, textSettings);
        filterPanel.addListener(this);

        List filterFields = new ArrayList();
        filterFields.add(FILTER_PRICE);
        filterFields.add(FILTER_SIZE);
        filterFields.add(FILTER_TRADE_TIME);
        filterFields.add(FILTER_TRADE_TYPE);

        List types = new ArrayList();
        types.add(NumberFilter.class.getName());
        types.add(NumberFilter.class.getName());
        types.add(DateFilter.class.getName());
        types.add(FilterPanelFactory.class.getName());
        filterPanel.createPanels(filterFields, types);

        // Starts with both the from and the to bound null.
        addNumberFilter(null, null, TickerHistoryToolFrame.FILTER_COLUMN_PRICE,
                         TickerHistoryToolFrame.FILTER_PRICE, filterPanel);

        addNumberFilter(null, null, TickerHistoryToolFrame.FILTER_COLUMN_SIZE,
                        TickerHistoryToolFrame.FILTER_SIZE, filterPanel);

        Comparator comparator = tickerHistoryTableDescriptor.getComparator(
            TickerHistoryToolFrame.FILTER_COLUMN_TRADE_TIME);
        // Both ends start at the current date and time, and the table's MessageTime comparator
        // orders them.
        addDateFilter(new Date(), new Date(), comparator,
                      TickerHistoryToolFrame.FILTER_COLUMN_TRADE_TIME,
                      FILTER_TRADE_TIME, filterPanel);

        List values = GuiConstants.TRADE_TYPES;

        // Starts with an empty selection out of the options in GuiConstants.TRADE_TYPES.
        addListFilter(new ArrayList(), values, TickerHistoryToolFrame.FILTER_TRADE_TYPE,
                      FILTER_TRADE_TYPE, filterPanel);
    }

    /**
     * FilterManager reads the filter values by position: from, to, comparator, column.
     */
    private void addDateFilter(Date from, Date to, Comparator comparator,
                               String columnName, String filterName, FilterManager dataCollection) {

        Object[] valuesArray = new Object[4];
        valuesArray[0] = from;
        valuesArray[1] = to;
        valuesArray[2] = comparator;
        valuesArray[3] = columnName;

        dataCollection.setPanelObjects(filterName, valuesArray);
    }

    /**
     * Packs from, to and the column name in that order for setPanelObjects.
     */
    private void addNumberFilter(Double from, Double to, String columnName, String filterName,
                                 FilterManager dataCollection) {
        Double dob = from;
        Double dob2 = to;

        Object[] valuesArray = new Object[3];
        valuesArray[0] = dob;
        valuesArray[1] = dob2;
        valuesArray[2] = columnName;

        dataCollection.setPanelObjects(filterName, valuesArray);
    }

    /**
     * Order here is selection, column, options; in the number and date filters the column comes
     * last instead.
     */
    private void addListFilter(List fromList, List optionsList, String columnName,
                               String keyName, FilterManager dataCollection) {
        List first = fromList;
        List options = optionsList;

        Object[] valuesArray = new Object[3];
        valuesArray[0] = first;
        valuesArray[1] = columnName;
        valuesArray[2] = options;

        dataCollection.setPanelObjects(keyName, valuesArray);
    }

    /**
     * Stored under TICKER_HISTORY_TABLE; loadSettingsByKey reads the same key back and casts the
     * value to String.
     */
    protected void saveTableSettings() {
            SettingsStore.put(getKey(), gTable.getGTableSettings());
    }

    private String getKey() {
        return TICKER_HISTORY_TABLE;
    }

    private String getToggleKey() {
        return TICKER_HISTORY_TOGGLE;
    }


    /**
     * Builds the table from the shared descriptor. Auto resize is off so columns keep their widths
     * and the scroll pane scrolls horizontally, and several row ranges can be selected at once.
     */
    private GTable createTable(KeyedTableModel model) {
        GTable gTable =
            TableFactory.createTable(tickerHistoryTableDescriptor, model, false, null, null, true);
        gTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        gTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        NumberParser.configure(gTable, 27);
        // Also kept in the controller field so applyFormat can read its running value.
        controller = new RunningTotalTableModel(this, gTable);
        gTable.setRowController(controller);
        return gTable;
    }

    /**
     * The tooltip gets the same text, so a value wider than the 100-pixel label can still be read
     * in full.
     */
    final void showCumSize(double total) {
        String str = formatter.format(total);
        field.setText(str);
        field.setToolTipText(str);
    }

    private InstrumentSelectorPanel2 createInstrumentSelector() {
        instrumentSelector = new InstrumentSelectorPanel2(this);
        instrumentSelector.setInstrumentPreferredSize(new Dimension(280, 20));
        instrumentSelector.setButtonPreferredSize(new Dimension(0, 0));
        instrumentSelector.configure(service, toolID);
        return instrumentSelector;
    }

    protected void onTableCreated(GTable table) {
    }

    /**
     * Pairs each localized label with a UIManager color key and hands the map to the table
     * together with its color properties, once for background and once for foreground.
     */
    protected void setTableColors(GTable table) {

        //Set Background color
        namesBackground = new HashMap();
        namesBackground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_ODD_ROWS"),
                            "Table.BackgroundOdd");
        namesBackground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_EVEN_ROWS"),
                            "Table.BackgroundEven");
        namesBackground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK"),
                            "Table.SelectedCellBackground");
        table.setSettingObjects(ResourceBundleRegistry.getString("Background"),
                               new Object[] {namesBackground, table.getViewSettings().getColorProperties()});
        //Set Foreground color
        namesForeground = new HashMap();
        namesForeground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT"),
                            "Table.ForegroundOdd");
        namesForeground.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE"),
                            "Table.SelectedCellForeground");
        table.setSettingObjects("Foreground",
                               new Object[] {namesForeground, table.getViewSettings().getColorProperties()});
    }

    /**
     * Does nothing without a selected market. Otherwise it shows the waiting text, disables
     * refresh, resets the row counter, empties the table and sends a query with the submarket,
     * which takes the IntradayDataEx branch of sendInquire.
     */
    final void inquireSelectedMarket() {
      if(selectedMarketInfo!=null){
        setWaiting(false, "Waiting for inquire response");
        setRefreshEnabled(false);
        counter = 0;
        ToolIdentifier dataId = getToolIdentifier().copy();
        clearData();
        sendInquire(dataId,
                    selectedMarketInfo.marketName,
                    selectedMarketInfo.subMarketName,
                    null);
      }
    }

    /**
     * Same sequence as inquireSelectedMarket, but for the selected instrument; a null submarket
     * makes sendInquire build the Market and InstrumentID query.
     */
    private void inquireSelectedInstrument() {
      if (selectedInstrument != null) {
        setWaiting(false, "Waiting for inquire response");
        setRefreshEnabled(false);
        counter = 0;
        ToolIdentifier dataId = getToolIdentifier().copy();
        clearData();
        sendInquire(dataId,
                    selectedInstrument.getProperty("Market"),
                    null,
                    selectedInstrument.getProperty("InstrumentID"));
      }
    }

    /**
     * A null subMarketIdent selects the instrument query and anything else the market query. For
     * example, marketIdent "M" and instr "X" give "Market=M" then "InstrumentID=X", each followed
     * by PROPERTY_SEPARATOR. The message is handed to the listener rather than sent from here.
     */
    public void sendInquire(ToolIdentifier dataId,
                            String marketIdent,
                            String subMarketIdent,
                            String instr) {
        if(subMarketIdent==null){
          String query;
          StringBuilder buffer;
          buffer = new StringBuilder();
          buffer.append("Market"+'='+marketIdent + Constants.PROPERTY_SEPARATOR);
          buffer.append("InstrumentID"+'='+instr+Constants.PROPERTY_SEPARATOR);
          query = buffer.toString();
          InquireMessage infoRow = new InquireMessage(dataId, new String[]{"Inquire.CS.IntradayData", query}, false);
          tickerHistoryListener.onSelectionChanged(infoRow);
       }else{
          String query;
          StringBuilder buffer;
          buffer = new StringBuilder();
          buffer.append("Market" + '=' + marketIdent + Constants.PROPERTY_SEPARATOR);
          buffer.append("SubMarketEx" + '=' + subMarketIdent + Constants.PROPERTY_SEPARATOR);
          query = buffer.toString();
          InquireMessage infoRow = new InquireMessage(dataId, new String[]{"Inquire.CS.IntradayDataEx", query}, false);
          tickerHistoryListener.onSelectionChanged(infoRow);
        }
    }

    /**
     * A null message shows as empty text; with wait true, updateStatusText at once replaces it
     * with the row count.
     */
    private void setWaiting(boolean wait, String statusBarMessage) {
        setStatusBarText(((statusBarMessage == null) ? "" : statusBarMessage));
        if (wait) {
            updateStatusText();
        }
        setWaitState(wait);
    }

    /**
     * The refresh item is kept in menuItemRefresh because setRefreshEnabled toggles it during and
     * after each inquire.
     */
    private JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu menuConfiguration = new JMenu(ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_MENU_CONFIGURATION"));
        menuBar.add(menuConfiguration);

        if (TRADER_PATH) {
            JMenuItem filterMenuItem = getJMenuItem("Filter", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_FILTER"));
            GuiConstants.setMenuIcon(filterMenuItem,(ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_FILTER"));
            filterMenuItem.addActionListener(new TickerFrameResetAction(this));
            menuConfiguration.add(filterMenuItem);
        }
        menuConfiguration.addSeparator();
        JMenuItem toggle = getJMenuItem("Toggle View", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_TOGGLE_VIEW"));
        toggle.addActionListener(new ShowToolbarListener(this));
        menuConfiguration.add(toggle);
        menuConfiguration.addSeparator();
        menuItemRefresh = new JMenuItem(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_REFRESH"));
        GuiConstants.setMenuIcon(menuItemRefresh, (ImageIcon) ResourceLoader.getProperty(getToolIdentifier().getToolId(), "gif_REFRESH"));
        menuItemRefresh.addActionListener(new TickerFrameAction(this));
        menuConfiguration.add(menuItemRefresh);

        return menuBar;
    }

    final void showDictionary() {
        instrumentSelector.btDictionary.doClick();
    }

    final void resetTableView() {
        gTable.openSettings();
    }

    /**
     * Flips the selector bar's visibility. Only with save true is the new state written to
     * SettingsStore, which loadToggleState avoids by passing false.
     */
    final void toggleToolbar(boolean save) {
        selectorBar.setVisible(!selectorBar.isVisible());
        if (save) {
            saveToggleState(selectorBar.isVisible());
        }
    }

    protected void saveToggleState(boolean state) {
        SettingsStore.put(getToggleKey(), Boolean.valueOf(state));
    }

    protected void loadToggleState(String key) {
        final Boolean toggle = (Boolean) SettingsStore.get(key);
        // With nothing stored, the bar keeps its initial visible state.
        if (toggle != null) {
            // Sets the inverse because toggleToolbar flips it back: a stored true ends shown.
            selectorBar.setVisible(!toggle.booleanValue());
            toggleToolbar(false);
        }
    }

    protected void setFilterTitle() {
        filterPanel.showDialog(filterTitle);
    }

   /**
    * An instrument takes precedence, and the market is inquired only when no instrument is
    * selected; with neither, nothing happens.
    */
   final void inquireCurrentSelection(){
      if (selectedInstrument != null) {
        inquireSelectedInstrument();
      }else if(selectedMarketInfo!=null){
        inquireSelectedMarket();
      }
   }
    @Override
    public void onTickerUpdate(ToolIdentifier dataId, boolean found, String properties,
                            boolean isLast, String message, boolean cancel) {
      // Found updates become table rows; otherwise the message is shown as a warning or an error.
      if (found) {
        // The parsed properties are copied into a HashMap so the enrichment and the row key can be
        // added to it.
        Properties props = PropertyParser.parse(properties, Constants.PROPERTY_SEPARATOR);

        Map data = addInstrumentProperties(new HashMap(props));

        // The raw TradeType value is replaced by its decoded form; rows without one still get no
        // TradeType entry.
        String tT= (String) data.get(FILTER_TRADE_TYPE);
        if(tT!=null)
        data.put(FILTER_TRADE_TYPE,FixFieldDecoder.decodeFieldMapping(tT));

        data.put(ROW_KEY, nextRowKey());
        setData(data);
       } else {
         showInquireMessage(message, cancel);
     }

      // finishInquire runs only when the last update was also found, so this method does not
      // re-enable refresh for a not-found last update.
      if (isLast) {
        if(found) {
              finishInquire();
        }
    }

    }

    /**
     * Re-enables refresh and replaces the waiting text with the row count.
     */
    final void finishInquire() {
        setRefreshEnabled(true);
        setWaiting(true, null);
    }

    /**
     * Post-increment: after a reset the first row gets "0" and the next gets "1".
     */
    private String nextRowKey() {
        return String.valueOf(counter++);
    }

    /**
     * With cancel, the dialog is a warning whose text is NO_DATA, which is also the status.
     * Otherwise it is an error whose text is REQ_FAILED followed by the message in angle brackets,
     * so msg "timeout" ends the text with " <timeout>".
     */
    private void showInquireMessage(String msg, boolean cancel) {
        StringBuilder buffer = new StringBuilder();
        String title;
        String statusBarMessage;
        int type;
        if (cancel) {
            title = ToolInstance.getI18NString(getToolIdentifier(), "WARNING");
            statusBarMessage = ToolInstance.getI18NString(getToolIdentifier(), "NO_DATA");
            buffer.append(statusBarMessage);
            type = JOptionPane.WARNING_MESSAGE;
        } else {
            title = ToolInstance.getI18NString(getToolIdentifier(), "ERROR");
            buffer.append(ToolInstance.getI18NString(getToolIdentifier(), "REQ_FAILED")).append(" <").
                append(msg).append('>');
            statusBarMessage = buffer.toString();
            type = JOptionPane.ERROR_MESSAGE;
        }
        setStatusBarText(statusBarMessage);
        MessageDialog messageDlg = ToolFrame.getMessagePane(this, false, title, buffer.toString(), type, -1);
        messageDlg.getOptionPane().addPropertyChangeListener(new OptionPaneListener(this));
        messageDlg.setVisible(true);
    }

    /**
     * A TableException only prints its stack trace, so the row is dropped and the status text is
     * not updated.
     */
    private void setData(Map data) {
        try {
            ((KeyedTableModel)gTable.getModel()).addRow(data);
            updateStatusText();
        } catch (TableException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins the four parts with underscores, so "A", "B", "C", "D" gives "A_B_C_D"; a null part
     * appears as "null".
     */
    private String joinKey(String instrCode, String fixingDate, String optSubTypeNo,
                           String strategyID) {
                    return (new StringBuffer()).append(instrCode).append('_').append(fixingDate).
                            append('_').append(optSubTypeNo).append('_').append(strategyID).
                            toString();
    }

    private void setRefreshEnabled(boolean refresh) {
        menuItemRefresh.setEnabled(refresh);
    }

    /**
     * Removes rows 0 to size-1 in one call and leaves an empty table alone.
     */
    final void clearData() {
        int size = ((KeyedTableModel)gTable.getModel()).getRowCount();
        if (size > 0) {
            ((KeyedTableModel)gTable.getModel()).removeRow(0, size - 1);
        }
    }

    private void logMessage(Level level, String message) {
    }

    /**
     * onOk and onApply behave the same: saving is queued, and only a "Format" change reapplies the
     * size format.
     */
    @Override
    public void onOk(String type, Object values) {
        EventQueue.invokeLater(saveTableSettingsRunnable);
        if (type.equals("Format")) {
            applyFormat(values);
        }
    }

    @Override
    public void onCancel(String type, Object values) {}

    @Override
    public void onTry(String type, Object values) {}

    @Override
    public void onApply(String type, Object values) {
        EventQueue.invokeLater(saveTableSettingsRunnable);
        if (type.equals("Format")) {
            applyFormat(values);
        }
    }

    /**
     * values holds the column names at index 0 and, at index 1, their formats in the same
     * positions. With names ["DealPrice", "DealSize"], the loop stops at i = 1 and the format at
     * index 1 becomes formatter; if DealSize is absent, nothing changes.
     */
    private void applyFormat(Object values) {
        Object[] vector = (Object[])values;
        List colNames = (List)vector[0];
        boolean found = false;
        for(int i = 0; i < colNames.size() && !found; i++){
            found=((String)colNames.get(i)).equals(FILTER_COLUMN_SIZE);
            if(found){
              formatter = (Format)((List)vector[1]).get(i);
              // Redraws the cumulative size at once in the new format.
              showCumSize(controller.getValue());
            }
        }
    }

    /**
     * Table layout first, then the selector bar toggle.
     */
    @Override
    public void loadSettings() {
        loadSettingsByKey(getKey());
        loadToggleState(getToggleKey());
    }

    public String getSettingsKey() {
        return getKey();
    }

    protected void loadSettingsByKey(String key) {
            String settings = (String )SettingsStore.get(key);
            if (settings != null) {
                gTable.setGTableSettings(settings);
            }
    }

    /**
     * With a filter on and 12 of 40 rows passing, it reads "Filter: ON - 12 visible rows - 40
     * total rows"; with no filter it shows only the row controller count.
     */
    private void updateStatusText() {
        String txt;
        if (filterOn) {
            txt = "Filter: ON - "+gTable.getRowController().getRowCount()+" visible rows - "+gTable.getModel().getRowCount()+" total rows";
        } else {
            txt = "Filter: OFF - "+gTable.getRowController().getRowCount()+" total rows";
        }
        setStatusBarText(txt);
    }

    /**
     * If the previous market equals marketInfo, the status is refreshed and refresh is enabled; a
     * different market disables refresh. With no previous market, only the status text is
     * refreshed.
     */
    final void onMarketChanged(Market marketInfo) {
      if ( selectedMarketInfo != null) {
        boolean refreshEnabled = !selectedMarketInfo.equals(marketInfo);
        if (! refreshEnabled) {
            updateStatusText();
        }
        setRefreshEnabled(! refreshEnabled);
      } else {
        updateStatusText();
      }
    }

    /**
     * Same rule for instruments, except that a different instrument puts the inconsistency warning
     * in red on the status bar.
     */
    private void onInstrumentChanged(Instrument instrument) {
        if (selectedInstrument != null) {
            boolean refreshEnabled = !selectedInstrument.equals(instrument);
            if (refreshEnabled) {
                setStatusBarText(PRCNFO_WARNING_DATA_INST_INCONSISTENT, Color.RED, 1);
            } else {
                updateStatusText();
            }
            setRefreshEnabled(!refreshEnabled);
        } else {
            updateStatusText();
        }
    }
    /**
     * A null market, like a null instrument below, sets the title prefix to empty.
     */
    final void updateTitleForMarket(Market marketInfo){
      String t = (marketInfo != null) ? marketInfo.toString() : "";
      setTitlePrefix(t);
    }
    private void updateTitleForInstrument(Instrument instrument) {
        String t = (instrument != null) ? instrument.toString() : "";
        setTitlePrefix(t);
    }

    /**
     * Moves the selector to the instrument, then stores it and starts an inquire through
     * setSelectedInstrument.
     */
    public void selectInstrument(Instrument instrument) {
        instrumentSelector.selectInstrument(instrument, false);
        setSelectedInstrument(instrument, null);
    }

    /**
     * Both apply and commit push the filters to the table and revert does nothing here; the ON or
     * OFF status follows setFilters.
     */
    @Override
    public void applyFilters(TableFilter[] filters) {
        applyFilter(filters);
    }

    @Override
    public void revertFilters() {}

    @Override
    public void commitFilters(TableFilter[] filters) {
        applyFilter(filters);
    }

    /**
     * filterOn is true exactly when at least one filter is given.
     */
    @Override
    public void setFilters(GTable source, TableFilter[] filters) {
        if (filters.length == 0) {
            filterOn = false;
        } else {
            filterOn = true;
        }
        updateStatusText();
    }

    @Override
    public void rowChanged(Object cellObject, int rowPos, int colPos) {}

    @Override
    public void repaintEvent(int rowPos, int colPos, int rows) {}

    @Override
    public void columnChanged(String text) {}

    protected void applyFilter(TableFilter[] filters) {
            gTable.applyFilter(filters);
    }

    /**
     * A non-null instrument becomes current, unticks the market check box, updates the title and
     * runs onInstrumentChanged; null clears the instrument. In both cases
     * inquireSelectedInstrument follows, which does nothing for null, and criteria is not read.
     */
    public void setSelectedInstrument(Instrument selectedInstrument, Map criteria) {
        if (selectedInstrument != null) {
          this.selectedInstrument = selectedInstrument;
          if(marketCheck!=null){
            marketCheck.setSelected(false);
          }
          updateTitleForInstrument(this.selectedInstrument);
          onInstrumentChanged(this.selectedInstrument);
        } else {
          this.selectedInstrument = null;
        }
        inquireSelectedInstrument();
    }

    /**
     * Created on the first call and returned on every later call.
     */
    @Override
    public ToolDescriptor getDictionarySettings() {
        if (dictionarySettings == null) {
            dictionarySettings =
                    new ToolDescriptor(service, null, toolID, true, null, null,
                                                         false, true, false, null, null);
        }
        return dictionarySettings;
    }

    @Override
    public void itemPreselected(Instrument selectedInstrument, Map criteria) {}

    /**
     * Only the first committed instrument is used, and a null or empty array is ignored.
     */
    @Override
    public void itemsCommitted(Instrument[] instrumentArray, Map criteria) {
        if (instrumentArray != null && instrumentArray.length > 0) {
            selectInstrument(instrumentArray[0]);
        }
    }

    /**
     * Uses the selected instrument, or else looks one up by the row's InstrumentCode in
     * selectedMarketInfo, which must then be set. A missing code or an unknown instrument prints
     * to stderr and returns the row unchanged. Otherwise Description, ISIN, Symbol and
     * InstrumentCode are copied as Desc, ISIN, Symbol and InstrCode only when non-empty, and
     * Market is always set from the instrument.
     */
    public Map addInstrumentProperties(Map data) {
        Instrument instrument = null;
        if (selectedInstrument != null) {
                instrument = selectedInstrument;
            } else {
                String instrCode = (String) data.get("InstrumentCode");
                if ( (instrCode == null) || (instrCode.length() == 0)) {
                    System.err.println("TickerHistoryToolFrame::setInstrumentProp. InstrumentCode not found: " + data);
                    return data;
                }
                instrument = InstrumentRegistry.getInstrument(selectedMarketInfo.marketName,selectedMarketInfo.subMarketName,instrCode);
                if (instrument == null) {
                    System.err.println("TickerHistoryToolFrame::setInstrumentProp. Instrument not found. Data: " + data);
                    return data;
                }
            }
         String desc = instrument.getProperty("Description");
         if ( (desc != null) && (desc.length() != 0)) {
            data.put("Desc", desc);
           }
         String isin = instrument.getProperty("ISIN");
         if ( (isin != null) && (isin.length() != 0)) {
             data.put("ISIN", isin);
         }
         String symbol = instrument.getProperty("Symbol");
         if ( (symbol != null) && (symbol.length() != 0)) {
            data.put("Symbol", symbol);
         }
         String instrCode = instrument.getProperty("InstrumentCode");
         if ( (instrCode != null) && (instrCode.length() != 0)) {
            data.put("InstrCode", instrCode);
         }
         data.put("Market", instrument.getMarket().toString());

    return data;
    }

}
