package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookTableFormatter;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.ToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.FontTableRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.EditorPanel;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.MarketInfoUtil;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.StringViewMap;

import unnamed.ColorPropertyBroadcaster;
import unnamed.InstrumentFieldFormatter;
import unnamed.ToolDescriptor;
import unnamed.ResourceBundleRegistry;
import unnamed.FormatUserSettingsListener;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.EventBus;
import unnamed.Constants;
import unnamed.BrokerMessage;
import unnamed.TableDescriptor;
import unnamed.MessageFilter;
import unnamed.ItemSelectionListener2;
import unnamed.InstrumentSelectorPanel2;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.InstrumentRegistry;

public class PagedBookToolFrame extends OptionListenerToolFrame implements MessageFilter, ItemSelectionListener2, ItemChangeListener, ToolConstants {

    /**
     * Localised texts loaded in setPagedBookListener; being static, all frames of this class share
     * whatever values were loaded last.
     */
    private static String PRCNFO_INSTR;
    private static String PRCNFO_WARNING;
    private static String PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE;
    /**
     * Resource keys for the toolbar tooltips, looked up through ToolInstance.getI18NString in
     * createToolBar.
     */
    private static final String PRCNFO_REMOVE_BOOK_PAGING = "PRCNFO_REMOVE_BOOK_PAGING";
    private static final String PRCNFO_REDUCE_BOOK_PAGING = "PRCNFO_REDUCE_BOOK_PAGING";
    private static final String PRCNFO_UPDATE_BOOK_PAGING = "PRCNFO_UPDATE_BOOK_PAGING";
    private static final String PRCNFO_INCREASE_BOOK_PAGING= "PRCNFO_INCREASE_BOOK_PAGING";
    /**
     * Tool property keys whose values createToolBar casts to ImageIcon for the paging buttons.
     */
    private static final String gif_INCREASE_BOOK_PAGING= "gif_INCREASE_BOOK_PAGING";
    private static final String gif_UPDATE_BOOK_PAGING= "gif_UPDATE_BOOK_PAGING";
    private static final String gif_REDUCE_BOOK_PAGING= "gif_REDUCE_BOOK_PAGING";
    private static final String gif_REMOVE_BOOK_PAGING= "gif_REMOVE_BOOK_PAGING"; 
    private static final String gif_TOGGLE_VIEW = "gif_TOGGLE_VIEW";
    private static final String PRCNFO_TOGGLE_VIEW = "PRCNFO_TOGGLE_VIEW";
    private JPanel panelToolBar;
    boolean toggleView = true;
    private int toolID;
    private JLabel textField;
    /**
     * Number of page replies still expected across both books; addToCounter, decrementCounter and
     * resetCounter change it under counterLock, and onPagingDone treats zero as every requested
     * page answered.
     */
    private int counter;
    private Lock counterLock;
    /**
     * aggregatedPagedBook backs the Price Depth view and notAggregatedPagedBook the Order Depth
     * view; order-depth replies reach the latter with pageDepth true.
     */
    EditorPanel aggregatedPagedBook;
    EditorPanel notAggregatedPagedBook;
    /**
     * Created in setPagedBookListener; refreshBookView and fillBookPage both hold it, so a reply
     * is never merged while the books are being cleared and re-requested.
     */
    private Lock bookPagingLock;
    private static final Dimension DEFAULT_SIZE = new Dimension(600, 310);
    /**
     * Colour key to Color map used by configureTableColors; filled by initColorProperties and
     * later extended with each book table's colours in fillBookPage.
     */
    private Map tableColorProperties;
    /**
     * Smallest page count a book can have and the first page index loadBookPages requests;
     * changePaging never goes below it.
     */
    private static final int BOOK_PAGING_LOWER_LIMIT = 2;
    /**
     * Identifier property keys that carry market and instrument ID with each request so
     * fillBookPage can match replies to the current instrument.
     */
    private static final String GK_MARKET = "GKMarket";
    private static final String INST_ID = "instID";
    /**
     * Single dialog that collects paging errors; showPagingError appends to it while it exists and
     * dismissErrorDialog drops it.
     */
    private MessageDialog errorDialog;
    private HoverActionButton reduceBookPagingButton;
    private HoverActionButton increaseBookPagingButton;
    InstrumentSelectorPanel2 pnInstrumentSelector;
    private RootWindow rootWindow;
    private Instrument currentInstrument;
    private String currentMarket;
    private String currentInstrumentID;
    private String extraInfoValue;
    /**
     * Extra info of the current instrument, saved by getFrameData and needed, together with ID and
     * market, to reselect on restore.
     */
    private Map currentExtraInfo;
    private View aggregatedPagedBookView;
    private StringViewMap vm;
    private View notAggregatedPagedBookView;
    DataSourceSelectionListener pagedBookToolFrameListener;
    List listenerRegistrations;
    /**
     * Bindings from ListenerBinding.bind for warning dialogs and column model listeners;
     * setCurrentInstrument runs each entry as a Runnable and then clears the list.
     */
    List listOfTabListeners;
    private ColumnGroup pagedBookDataComponent;
    /**
     * Instrument committed while the wait state was off; setWaitState(true) re-applies it through
     * the selector.
     */
    private Instrument lastInstrument;
    /**
     * Current warning dialog; closed and disposed before a new one is shown or an instrument is
     * applied.
     */
    MessageDialog dialog;
    private static final String PAGED_BOOK_SETTINGS = "PAGED_BOOK_SETTINGS";
    /**
     * Broadcast parked while busy; setWaitState(true) posts it again through the EventBus.
     */
    private BrokerMessage lastBroadcastMessage;
    /**
     * Returned by getDictionarySettings; null until getInstrumentSelector first builds the
     * selector.
     */
    private ToolDescriptor obDictionarySettings;
    /**
     * Display name to colour property key maps built by initColorSettings and reused by
     * applyTableSettings.
     */
    private Map namesForeground;
    private Map namesBackground;
    ColorPropertyBroadcaster foregroundColorUserSettingsListener;
    ColorPropertyBroadcaster backgroundColorUserSettingsListener;
    FontTableRegistry fontUserSettingsListener;
    FormatUserSettingsListener formatUserSettingsListener;
    GTable appTable;
    private JCheckBoxMenuItem menuItemListener;
    /**
     * Keys of the saved frame data: layout and data prefix the chunk item names, the rest are keys
     * in the encoded settings map.
     */
    private static final String LAYOUT = "layout";
    private static final String DATA = "data";
    private List rootWindowSavedData;
    private List settingSavedData;
    private static final String AGGREGATED = "aggregated";
    private static final String NOT_AGGREGATED = "not-aggregated";
    private static final String TABLE_SETTING = "tableSetting";
    private static final String PAGE_NUMBER = "pageNumber";
    private static final String BOOK_LISTENER = "book-listener";
    private static final String INSTRUMENT_ID = "instrumentID";
    private static final String MARKET = "market";
    private static final String EXTRA_INFO = "extra-info";
    /**
     * Saved column widths keyed by depth or order followed by a column's internal name; restored
     * into book columns in fillBookPage and saved by getFrameData.
     */
    Map mapOfWidths;
    private static final String MAP_OF_WIDTHS = "mapOfWidths";
    /**
     * One CancelButtonListener instance, created once for the class, is passed as the last
     * argument of every ToolDescriptor built in createDictionarySettings.
     */
    private static Comparable comparable = new CancelButtonListener();
    private JMenuItem menuInstrumentSelector;

    public PagedBookToolFrame() {
        setSize(DEFAULT_SIZE);
        setResizable(true);
        listenerRegistrations = new ArrayList();
        listOfTabListeners = new ArrayList();
        // Only sizing, listener lists and the width map are set up here; locks, tables, string
        // resources and layout stay null until setPagedBookListener runs.
        addWindowListener(new DictionaryListener(this));
        mapOfWidths = new HashMap();
    }

    public void setPagedBookListener(DataSourceSelectionListener pagedBookToolFrameListener) {
        this.pagedBookToolFrameListener = pagedBookToolFrameListener;
        // handle string resources
        PRCNFO_INSTR = ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_INSTR");
        PRCNFO_WARNING = ToolInstance.getI18NString(getToolIdentifier(), "WARNING");
        PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE = ToolInstance.getI18NString(getToolIdentifier(), "PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE");
        bookPagingLock = new Lock();
        // initColorProperties must run before initComponents, because createAppTable and
        // configureBookTable read their colours from this map; the null check keeps a map that is
        // already filled.
        if (tableColorProperties == null) {
            initColorProperties();
        }
        // Both colour broadcasters wrap the same colour map; initComponents registers each book
        // table with them.
        foregroundColorUserSettingsListener = new ColorPropertyBroadcaster(tableColorProperties);
        backgroundColorUserSettingsListener = new ColorPropertyBroadcaster(tableColorProperties);
        fontUserSettingsListener = new FontTableRegistry();
        formatUserSettingsListener = new FormatUserSettingsListener();
        // The data component gets its own copy of the tool identifier; accept hands it to every
        // ReceiveMessage and sendBookPageRequest sends with it as the source.
        pagedBookDataComponent = new ColumnGroup("pagedBookDataComponent", null, getToolIdentifier().copy(), this);
        initComponents();
    }

    public void setToolID(int toolID) {
        this.toolID = toolID;
    }

    @Override
    public boolean accept(ReceiveMessage dataListener) {
        // Every incoming message is accepted, and its data listener acts on the paging data
        // component.
        dataListener.perform(pagedBookDataComponent);
        return true;
    }

    public void selectInstrument(Instrument instrument, Map extraInfo) {
        // Routes the choice through the selector panel's filter as a single-element array, the
        // same call setWaitState uses to replay lastInstrument.
        InstrumentSelectorPanel2 is = getInstrumentSelector();
        is.applyFilter(new Instrument[] { instrument }, extraInfo);
    }

    private void applyInstrumentSelection(Instrument instrument, Map extraInfo) {
        // Needs a non-null instrument whose market the service reports as available for this tool;
        // otherwise the current instrument, ID, market and extra-info fields are all cleared, and
        // updateBookPaging then returns without requesting anything.
        if (instrument != null && service.isMarketAvailable(toolFrameListener.getToolID(), instrument.getMarket())) {
            StringBuffer buffer = new StringBuffer();
            // The text appendFields writes is kept as extraInfoValue so itemsCommitted can tell
            // whether a repeated selection carries different extra info.
            InstrumentFieldFormatter.appendFields(instrument, extraInfo, buffer);
            extraInfoValue = buffer.toString();
            currentExtraInfo = extraInfo;
            updateTitle(instrument);
            refreshBookView();
        }
        else {
            currentInstrument = null;
            currentInstrumentID = null;
            currentMarket = null;
            extraInfoValue = null;
            currentExtraInfo = null;
        }

    }

    private void initColorSettings() {
        // Builds two pairs of display-name-to-key and key-to-colour maps from appTable's current
        // colours and hands them to appTable as the Foreground and Background setting objects; if
        // the bundle maps Table.ForegroundOdd to a display name, that name maps to
        // Table.ForegroundOdd and newValues maps Table.ForegroundOdd to its colour.
        Object[] o = new Object[2];
        namesForeground = new HashMap();
        String name = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.ForegroundOdd");
        namesForeground.put(name, "Table.ForegroundOdd");

        name = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.SelectedCellForeground");
        namesForeground.put(name, "Table.SelectedCellForeground");

        // Ask and bid names come from TableFactory constants instead of the resource bundle.
        name = TableFactory.ASK_CELL_FOREGROUND_NAME;
        namesForeground.put(name, "Table.AskCellForeground");
        name = TableFactory.BID_CELL_FOREGROUND_NAME;
        namesForeground.put(name, "Table.BidCellForeground");

        o[0] = namesForeground;
        // Colours are read from appTable's view settings, so this must run after createAppTable,
        // and it runs again after setFrameDataSetting restores appTable's settings.
        Map map = appTable.getViewSettings().getColorProperties();
        Map newValues = new HashMap();
        // Only the keys named above are copied; a key missing from appTable's map is stored with a
        // null colour.
        Iterator it = namesForeground.values().iterator();
        while(it.hasNext()) {
            String domainName = (String)it.next();
            newValues.put(domainName, map.get(domainName));
        }
        o[1] = newValues;
        appTable.setSettingObjects("Foreground", o);

        // background
        o = new Object[2];
        namesBackground = new HashMap();
        name = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.BackgroundOdd");
        namesBackground.put(name, "Table.BackgroundOdd");

        name = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.BackgroundEven");
        namesBackground.put(name, "Table.BackgroundEven");

        name = ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "Table.SelectedCellBackground");
        namesBackground.put(name, "Table.SelectedCellBackground");

        // The background side adds the even-row colour, which the foreground side lacks, and the
        // ask and bid button backgrounds.
        name = TableFactory.ASK_BUTTON_BACKGROUND_NAME;
        namesBackground.put(name, "Table.AskButtonBackground");
        name = TableFactory.BID_BUTTON_BACKGROUND_NAME;
        namesBackground.put(name, "Table.BidButtonBackground");

        o[0] = namesBackground;

        newValues = new HashMap();
        it = namesBackground.values().iterator();
        while(it.hasNext()) {
            String domainName = (String)it.next();
            newValues.put(domainName, map.get(domainName));
        }
        o[1] = newValues;
        appTable.setSettingObjects("Background", o);
    }

    private void createAppTable() {
        // appTable has an empty keyed model and carries the book column set and user settings;
        // fillBookPage copies its settings string into each book table and getFrameData saves it
        // as tableSetting.
        KeyedTableModel noDataModel = new KeyedTableModel("key");
        appTable = new GTable(noDataModel, PriceInfoTool.bookTableDescriptor.getContainerSettings(),
                PriceInfoTool.bookTableDescriptor.getTextSettings());
        appTable.setSaveSettingsSeparators(GuiConstants.TABLE_SETTINGS_SEPARATOR, GuiConstants.COLUMN_SETTINGS_SEPARATOR,
                GuiConstants.VALUE_SETTINGS_SEPARATOR, GuiConstants.LIST_SETTINGS_SEPARATOR);
        List columnNames = PriceInfoTool.bookTableDescriptor.getColumns();
        List columnWidths = PriceInfoTool.bookTableDescriptor.getColumnWidths();
        // Column info, width and format are matched by position, so the descriptor's column and
        // width lists must have the same length and order.
        for (int i = 0; i < columnNames.size(); i++) {
            ColumnInfo colInfo = (ColumnInfo)columnNames.get(i);
            String colName = colInfo.getKey();
            int width = ((Integer)columnWidths.get(i)).intValue();
            Format format = PriceInfoTool.bookTableDescriptor.getFormat(colName);
            BookTableFormatter.addColumn(appTable, colName, colInfo, width, format, false);
        }
        TableFactory.configureTable(appTable, false, false, false, true);
        configureTableColors(appTable);
    }

    private void registerUserSettingsListeners() {
        // Each settings category on appTable gets its own listener, and initComponents adds both
        // book tables to these same listener objects.
        appTable.addUserSettingsListener("Foreground", foregroundColorUserSettingsListener);
        appTable.addUserSettingsListener("Background", backgroundColorUserSettingsListener);
        appTable.addUserSettingsListener("Font", fontUserSettingsListener);
        appTable.addUserSettingsListener("Format", formatUserSettingsListener);
    }

    private void initColorProperties() {
        // Five colours come from the book table descriptor and the ask and bid cell foregrounds
        // from GuiConstants.
        Map colorProperties = PriceInfoTool.bookTableDescriptor.getColors();
        tableColorProperties = new HashMap();
        tableColorProperties.put("Table.SelectedCellBackground", colorProperties.get("Table.SelectedCellBackground"));
        tableColorProperties.put("Table.SelectedCellForeground", colorProperties.get("Table.SelectedCellForeground"));
        tableColorProperties.put("Table.BackgroundEven", colorProperties.get("Table.BackgroundEven"));
        tableColorProperties.put("Table.BackgroundOdd", colorProperties.get("Table.BackgroundOdd"));
        tableColorProperties.put("Table.ForegroundOdd", colorProperties.get("Table.ForegroundOdd"));
        tableColorProperties.put("Table.AskCellForeground", GuiConstants.ASK_CELL_FOREGROUND);
        tableColorProperties.put("Table.BidCellForeground", GuiConstants.BID_CELL_FOREGROUND);
    }

    public void refreshPagedBooks() {
        // Both books restart at the minimum of two pages with columns marked pending, so the next
        // reply rebuilds the columns in fillBookPage; the counter restarts at zero before
        // updateBookPaging adds the new requests.
        aggregatedPagedBook.setPageCount(2);
        aggregatedPagedBook.setColumnsPending(true);
        notAggregatedPagedBook.setPageCount(2);
        notAggregatedPagedBook.setColumnsPending(true);
        resetCounter();

        // With hidePriceDepth fixed at false only the second branch can run: it puts the Price
        // Depth view back when the view map no longer holds it, tabbing it beside Order Depth if
        // that view is docked and adding it to the root window otherwise.
        boolean hidePriceDepth = false;
        if(hidePriceDepth && vm.getView("Price Depth") != null) {
            DockingUtils.disposeWindow(aggregatedPagedBookView);
            vm.removeView("Price Depth");
        }
        if(!hidePriceDepth && vm.getView("Price Depth") == null) {
            vm.addView("Price Depth", aggregatedPagedBookView);
            DockingWindow parentDW = notAggregatedPagedBookView.getWindowParent();
            if(parentDW != null) {
                DockingWindow[] dws = { notAggregatedPagedBookView, aggregatedPagedBookView };
                parentDW.add(DockingUtils.createTabWindow(dws));
                DockingUtils.refresh(parentDW);
                DockingUtils.restoreWindow((DockingWindow)notAggregatedPagedBookView);
                DockingUtils.restoreWindow((DockingWindow)aggregatedPagedBookView);
            }
            else {
                DockingUtils.addView(rootWindow.getWindow(), aggregatedPagedBookView);
            }
        }
        updateBookPaging();
    }

    public void setToolTitle(String baseTitle) {
        setTitle(baseTitle);
    }

    private void initComponents() {
        // createAppTable comes first because initColorSettings reads appTable's colours, and
        // createMenuBar must run before getInstrumentSelector, which enables or disables the
        // dictionary menu item that createMenuBar creates.
        createAppTable();
        initColorSettings();
        // redirect property change to book tables
        registerUserSettingsListeners();

        setJMenuBar(createMenuBar());
        createStatusBar();

        // counterLock exists only from here on, so no counter method may run before
        // initComponents.
        counterLock = new Lock();

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(0, 0));
        // createToolBar builds the reduce and increase buttons and the count label that
        // setPagingCount needs; getInstrumentSelector builds the dictionary settings with toolID,
        // so setToolID must be called before setPagedBookListener.
        JPanel pnToolBar = createToolBar();
        InstrumentSelectorPanel2 instrumentSelector = getInstrumentSelector();

        // This panel backs the Order Depth view; onOrderDepthPage feeds it with pageDepth true.
        notAggregatedPagedBook = new EditorPanel(true, this);
        notAggregatedPagedBookView = DockingUtils.createView("Order Depth", null, notAggregatedPagedBook);
        configureBookTable(notAggregatedPagedBook);
        // Each book table joins the four settings listeners that are also registered on appTable.
        backgroundColorUserSettingsListener.register(notAggregatedPagedBook.getTable());
        foregroundColorUserSettingsListener.register(notAggregatedPagedBook.getTable());
        fontUserSettingsListener.addTable(notAggregatedPagedBook.getTable());
        formatUserSettingsListener.addTable(notAggregatedPagedBook.getTable());

        // This panel backs the Price Depth view and receives replies from onPriceDepthPage with
        // pageDepth false.
        aggregatedPagedBook = new EditorPanel(false, this);
        aggregatedPagedBookView = DockingUtils.createView("Price Depth", null, aggregatedPagedBook);
        configureBookTable(aggregatedPagedBook);
        backgroundColorUserSettingsListener.register(aggregatedPagedBook.getTable());
        foregroundColorUserSettingsListener.register(aggregatedPagedBook.getTable());
        fontUserSettingsListener.addTable(aggregatedPagedBook.getTable());
        formatUserSettingsListener.addTable(aggregatedPagedBook.getTable());

        // create instrument selector panel
        JPanel panelInstrumentSelector = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The selector sits in a scroll pane with both scroll bars turned off, followed by the
        // paging toolbar in one left-aligned row; its view cannot be closed.
        panelInstrumentSelector.add(new JScrollPane(instrumentSelector, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
        panelInstrumentSelector.add(pnToolBar);
        View instrumentSelectorView = DockingUtils.createView("InstrumentSelector", null, panelInstrumentSelector);
        DockingUtils.setCloseEnabled(instrumentSelectorView, false);

        // View titles double as view map keys; refreshPagedBooks looks up Price Depth by this same
        // string.
        vm = new StringViewMap();
        vm.addView("Order Depth", notAggregatedPagedBookView);
        vm.addView("Price Depth", aggregatedPagedBookView);
        vm.addView("InstrumentSelector", instrumentSelectorView);
        rootWindow = DockingUtils.createRootWindow(vm, true);
        contentPane.add(rootWindow, BorderLayout.CENTER);

        DockingUtils.configureRootWindow(rootWindow);

        // split the instrument selector from the tabbed books
        SplitWindow sw = DockingUtils.createSplitWindow(false, 0.1f, instrumentSelectorView,
                DockingUtils.createTabWindow(new DockingWindow[] { notAggregatedPagedBookView, aggregatedPagedBookView }));
        DockingUtils.setWindow(rootWindow, sw);
    }

    private JMenuBar createMenuBar() {
        JMenuBar mb = new JMenuBar();
        // Each listener attached below is also wrapped by ListenerBinding.actionRemover and kept
        // in listenerRegistrations next to its menu item.
        JMenu mnuConfig = new JMenu(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_MENU_CONFIGURATION"));
        mb.add(mnuConfig);
        menuInstrumentSelector = getJMenuItem("Dictionary",
                ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_DICTIONARY"));
        EnterKeyListener listener = new EnterKeyListener(this);
        menuInstrumentSelector.addActionListener(listener);
        listenerRegistrations.add(ListenerBinding.actionRemover(menuInstrumentSelector, listener));
        mnuConfig.add(menuInstrumentSelector);
        mnuConfig.addSeparator();
        // getFrameData saves this check box's state as book-listener, and setFrameDataSetting
        // clicks it when the saved state differs.
        menuItemListener = new JCheckBoxMenuItem(ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "PRCNFO_LISTENER"));
        MarketTables listener2 = new MarketTables(this);
        menuItemListener.addActionListener(listener2);
        listenerRegistrations.add(ListenerBinding.actionRemover(menuItemListener, listener2));
        mnuConfig.add(menuItemListener);
        mnuConfig.addSeparator();
        JMenuItem saveLayout = getJMenuItem("Save Layout", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "SET_AS_TEMPLATE"));
        ActionEntry saveLayoutListener = new ActionEntry(this);
        listenerRegistrations.add(ListenerBinding.actionRemover(saveLayout, saveLayoutListener));
        saveLayout.addActionListener(saveLayoutListener);
        JMenuItem removeLayout = getJMenuItem("Remove Layout", ResourceBundleRegistry.getString(getToolIdentifier().getToolId(), "REMOVE_TEMPLATE"));
        BookEntryComparator removeLayoutListener = new BookEntryComparator(this);
        listenerRegistrations.add(ListenerBinding.actionRemover(removeLayout, removeLayoutListener));
        removeLayout.addActionListener(removeLayoutListener);
        saveLayout.setEnabled(false);
        return mb;
    }

    final void removeSavedSettings() {
        // Drops the entry that saveSettings writes under PAGED_BOOK_SETTINGS.
        SettingsStore.remove(PAGED_BOOK_SETTINGS);
    }

    final void saveSettings() {
        // Stores the docking layout and frame size as one map under PAGED_BOOK_SETTINGS.
        Map settings = new HashMap();
        settings.put("rootWindow", DockingUtils.saveLayout(rootWindow));
        settings.put("size", getSize());
        SettingsStore.put(PAGED_BOOK_SETTINGS, settings);
    }

    final void refreshInstrumentSelector() {
        pnInstrumentSelector.showDictionary();
    }

    final void onBookListenerToggled(ActionEvent e) {
        // Subscribes this frame to BookListener broadcasts while the source button is selected and
        // unsubscribes when it is cleared.
        AbstractButton b = (AbstractButton)e.getSource();
        if(b.isSelected()) {
            EventBus.subscribe("BookListener", this);
        }
        else {
            EventBus.unsubscribe("BookListener", this);
        }
    }

    @Override
    public void brokerMessage(BrokerMessage message) {
        // Broker messages of any other type are ignored.
        if(message.getType().equals("BookListener")) {
            handleBookBroadcast(message);
        }
    }

    private void handleBookBroadcast(BrokerMessage message) {
        // Reads instrument ID, market, description and extra info from the broadcast and resolves
        // the instrument through the registry; a null instrument is treated as unavailable.
        String visibleCode = (String)message.get("InstrumentID");
        String market = (String)message.get("Market");
        String extraInfo = (String)message.get("Description");
        Map extraInfoMap = (Map)message.get("EXTRA_INFO");
        Instrument instr = InstrumentRegistry.getInstrument(market, visibleCode);
        // ignore market if not mapped to an instrument of the current market
        if (instr != null && !MarketInfoUtil.isMarketMatching(market, instr.getMarket())) {
            return;
        }

        boolean market_available = instr != null && service.isMarketAvailable(toolFrameListener.getToolID(),
                instr.getMarket());

        // Acts at once only while the wait state is active and no paging error dialog is showing;
        // otherwise an available instrument's message is parked for setWaitState to replay.
        if (isWaitStateActive() && (errorDialog == null || !errorDialog.isVisible())) {
            lastBroadcastMessage = null;
            if (market_available) {
                if (dialog != null) {
                    dialog.setVisible(false);
                    dialog.dispose();
                    dialog = null;
                }
                // Any previous warning is closed before the selector is asked to apply the
                // broadcast instrument.
                selectInstrument(instr, extraInfoMap);
            }
            else {
                // The warning reads the instrument prefix, the quoted market and description, then
                // the not-available phrase.
                String msg = new StringBuffer()
                        .append(PRCNFO_INSTR).append(" '")
                        .append(market).append(" - ")
                        .append(extraInfo).append("' ")
                        .append(PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE)
                        .toString();
                if (dialog != null) {
                    dialog.setVisible(false);
                    dialog.dispose();
                    dialog = null;
                }
                showWarning(msg, JOptionPane.WARNING_MESSAGE);
            }
        }
        else {
            // While busy, an available instrument's message is remembered; if a warning is open it
            // is closed and setWaitState(true) immediately reposts the remembered message through
            // the EventBus.
            if (market_available) {
                lastBroadcastMessage = message;
                if (dialog != null) {
                    dialog.setVisible(false);
                    dialog.dispose();
                    dialog = null;
                    setWaitState(true);
                }
            }
            // A dialog can still be open here only when the instrument is unavailable, so the
            // existing warning is rewritten and repacked instead of opening another.
            if (dialog != null) {
                String msg = new StringBuffer()
                        .append(PRCNFO_INSTR).append(" '")
                        .append(market).append(" - ")
                        .append(extraInfo).append("' ")
                        .append(PRCNFO_WARNING_DATA_INST_NOT_AVAILABLE)
                        .toString();
                dialog.getOptionPane().setMessage(msg);
                dialog.pack();
            }

        }
    }

    private void showWarning(String msg, int messageType) {
        // Replaces any dialog reference with a new message pane and queues its BookEntry listener
        // binding in listOfTabListeners; the pane is shown only if the frame is visible, while the
        // text is always written to the Book log.
        dialog = ToolFrame.getMessagePane(this, false, PRCNFO_WARNING, msg, messageType, -1);
        BookEntry listener1 = new BookEntry(this);
        dialog.getOptionPane().addPropertyChangeListener(listener1);
        listOfTabListeners.add(ListenerBinding.bind(dialog.getOptionPane(), listener1));
        if (isVisible()) {
            dialog.setVisible(true);
        }
        LogFrameUtils.log("Book", LogPanel.INFO, msg, false);
    }

    @Override
    public void setWaitState(boolean enableWaitState) {
        // After the base class changes state, turning it on replays the parked broadcast first,
        // and only if none is parked re-applies the instrument committed while busy.
        super.setWaitState(enableWaitState);
        if (enableWaitState && lastBroadcastMessage != null) {
            EventBus.post(lastBroadcastMessage);
        }
        else if (enableWaitState && lastInstrument != null) {
            InstrumentSelectorPanel2 is = getInstrumentSelector();
            is.applyFilter(new Instrument[] { lastInstrument }, null);
        }
    }

    private void configureBookTable(EditorPanel pagedBook) {
        // Gives a book table appTable's colours and settings separators so settings strings can be
        // copied between them, and sets the row separator that fillBookPage also uses to split
        // field keys.
        GTable table = pagedBook.getTable();
        configureTableColors(table);
        table.setSaveSettingsSeparators(GuiConstants.TABLE_SETTINGS_SEPARATOR, GuiConstants.COLUMN_SETTINGS_SEPARATOR,
                GuiConstants.VALUE_SETTINGS_SEPARATOR, GuiConstants.LIST_SETTINGS_SEPARATOR);
        pagedBook.setFieldSeparator(GuiConstants.FIELD_ROW_SEPARATOR);
    }

    private void configureTableColors(GTable table) {
        // Copies seven colours from tableColorProperties into the table and names which keys serve
        // as default foreground and selection colours; a colour missing from the map is set as
        // null.
        String colorKey = "Table.BackgroundEven";
        Color color = (Color)tableColorProperties.get(colorKey);
        table.setColorProperty(colorKey, color);
        colorKey = "Table.BackgroundOdd";
        color = (Color)tableColorProperties.get(colorKey);
        table.setColorProperty(colorKey, color);
        colorKey = "Table.ForegroundOdd";
        color = (Color)tableColorProperties.get(colorKey);
        table.setColorProperty(colorKey, color);
        table.setDefaultForeground("Table.ForegroundOdd");

        colorKey = "Table.SelectedCellBackground";
        color = (Color)tableColorProperties.get(colorKey);
        table.setColorProperty(colorKey, color);
        table.setColorSelectionBackground("Table.SelectedCellBackground");
        colorKey = "Table.SelectedCellForeground";
        color = (Color)tableColorProperties.get(colorKey);
        table.setColorProperty(colorKey, color);
        table.setColorSelectionForeground("Table.SelectedCellForeground");

        colorKey = "Table.AskCellForeground";
        color = (Color)tableColorProperties.get(colorKey);
        table.setColorProperty(colorKey, color);
        colorKey = "Table.BidCellForeground";
        color = (Color)tableColorProperties.get(colorKey);
        table.setColorProperty(colorKey, color);
    }

    private JPanel createToolBar() {
        // Buttons from left to right are remove paging, reduce, update and increase, followed by
        // the page count label; only reduce and increase are kept in fields because setPagingCount
        // enables them.
        panelToolBar = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        JPanel pnAction = new JPanel(new FlowLayout(FlowLayout.LEFT));
        HoverActionButton removePaging = new HoverActionButton((ImageIcon)ToolInstance.getToolProperty(getToolIdentifier(), gif_REMOVE_BOOK_PAGING));
        removePaging.setToolTipText(ToolInstance.getI18NString(getToolIdentifier(), PRCNFO_REMOVE_BOOK_PAGING));
        removePaging.addActionListener(new RemoveBookPagingListener(this));
        pnAction.add(removePaging);

        reduceBookPagingButton =
            new HoverActionButton((ImageIcon)ToolInstance.getToolProperty(getToolIdentifier(), gif_REDUCE_BOOK_PAGING));
        reduceBookPagingButton.setToolTipText(ToolInstance.getI18NString(getToolIdentifier(), PRCNFO_REDUCE_BOOK_PAGING));
        reduceBookPagingButton.addActionListener(new CellRendererWrapper(this));
        pnAction.add(reduceBookPagingButton);

        HoverActionButton retry =
            new HoverActionButton((ImageIcon)ToolInstance.getToolProperty(getToolIdentifier(), gif_UPDATE_BOOK_PAGING));
        retry.setToolTipText(ToolInstance.getI18NString(getToolIdentifier(), PRCNFO_UPDATE_BOOK_PAGING));
        retry.addActionListener(new PositionData(this));
        pnAction.add(retry);

        increaseBookPagingButton = new HoverActionButton((ImageIcon)ToolInstance.getToolProperty(getToolIdentifier(),
                gif_INCREASE_BOOK_PAGING));
        increaseBookPagingButton.setToolTipText(ToolInstance.getI18NString(getToolIdentifier(), PRCNFO_INCREASE_BOOK_PAGING));
        increaseBookPagingButton.addActionListener(new IncreaseBookPagingListener(this));
        pnAction.add(increaseBookPagingButton);

        // The label shows the current page count written by setPagingCount, sized at 50 by 16
        // pixels.
        textField = new JLabel();
        textField.setFont(new Font("Dialog", Font.PLAIN, 10));
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        textField.setPreferredSize(new Dimension(50, 16));
        textField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        pnAction.add(textField);
        pnAction.add(new JSeparator());

        panelToolBar.add(pnAction);
        return panelToolBar;
    }

    private void onItemStateChanged(ItemEvent e) {
        boolean changed = e.getStateChange() == ItemEvent.SELECTED;
    }

    final void refreshBooks() {
        // Re-requests the pages at the current counts; the tables are not cleared here, but
        // requestPaging empties each one before loading.
        resetCounter();
        updateBookPaging();
    }

    private void refreshBookView() {
        // Holding bookPagingLock stops fillBookPage from merging a late reply while the books are
        // cleared and re-requested for a new instrument.
        synchronized(bookPagingLock) {
            clearBookPaging();
            ToolFrame.setWaitState(this, true);
            setStatusBarText(null);
            refreshPagedBooks();
        }
    }

    private void clearBookPaging() {
        // start from clear books
        setPagingCount(0);
        // The label is blanked and both buttons disabled before each book drops its count and
        // rows.
        clearPagingOf(aggregatedPagedBook);
        clearPagingOf(notAggregatedPagedBook);
    }

    private void removeColumns(GTable table) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            String internalName = table.getColumnInternalName(i);
            table.getColumnController().remove(internalName);
        }
    }

    final void resetBookPaging() {
        // start from clear books
        clearBookPaging();
    }

    private void clearPagingOf(EditorPanel pagedBook) {
        // With the count at zero, a later requestPaging starts this book again from the minimum of
        // two pages.
        pagedBook.setPageCount(0);
        resetCounter();
        setStatusBarText("remove book paging");
        removeAllRows(pagedBook.getTable());
        setStatusBarText(null);
    }

    private void removeAllRows(GTable table) {
        // Rows are removed as one range from 0 to the last index; an empty table is skipped so no
        // range from 0 to -1 is passed.
        if(table.getRowCount() != 0) {
            ((KeyedTableModel)table.getModel()).removeRow(0, table.getRowCount() - 1);
        }
    }

    final void decreasePaging() {
        changePaging(-1);
    }

    final void increasePaging() {
        changePaging(1);
    }

    private void changePaging(int amount) {
        // delta is the new count above the lower limit: counts 3 and 2 with amount -1 give 3 - 1 -
        // 2 = 0, so both books go to 2 pages; at 2 pages another reduce gives -1 and nothing
        // changes.
        int delta = Math.max(aggregatedPagedBook.getPageCount(), notAggregatedPagedBook.getPageCount()) + amount - BOOK_PAGING_LOWER_LIMIT;
        if (delta >= 0) {
            setPagingCount(delta + BOOK_PAGING_LOWER_LIMIT);
            aggregatedPagedBook.setPageCount(delta + BOOK_PAGING_LOWER_LIMIT);
            notAggregatedPagedBook.setPageCount(delta + BOOK_PAGING_LOWER_LIMIT);

            // The counter restarts before updateBookPaging, because all pages are requested again,
            // not only the added one.
            resetCounter();
            updateBookPaging();
        }
    }

    private void updateBookPaging() {
        // An open paging error dialog is dismissed so errors from the new requests start a fresh
        // message.
        if (errorDialog != null) {
            dismissErrorDialog();
        }

        if (currentInstrument == null) {
            return;
        }

        // For IDEM only the order-depth book is requested; the price-depth book stays as it was
        // cleared.
        if (!"IDEM".equals(currentMarket)) {
            requestPaging(aggregatedPagedBook);
        }
        requestPaging(notAggregatedPagedBook);
    }

    private void requestPaging(EditorPanel pagedBook) {
        // A book at zero pages, as after clearPagingOf, restarts at the lower limit of two.
        if (pagedBook.getPageCount() == 0) {
            pagedBook.setPageCount(BOOK_PAGING_LOWER_LIMIT);
        }

        removeAllRows(pagedBook.getTable());
        loadBookPages(pagedBook);
    }

    private void loadBookPages(EditorPanel pagedBook) {
        // The count is the larger of the two books' counts, taken before this book is reset; when
        // updateBookPaging handles both books, the first one is already at zero when the second is
        // loaded.
        ToolFrame.setWaitState(this, false);
        int count = Math.max(aggregatedPagedBook.getPageCount(), notAggregatedPagedBook.getPageCount());
        // One reply is expected per page: a count of 4 adds 4 - 2 + 1 = 3, for i equal to 2, 3 and
        // 4.
        addToCounter(count);
        setStatusBarText("update book paging <" + count + '>');
        // The book's count is zeroed here and fillBookPage sets it back from each reply's page
        // number.
        pagedBook.setPageCount(0);
        for (int i = BOOK_PAGING_LOWER_LIMIT; i <= count; i++) {
            boolean pageDepth = pagedBook.isPageDepth();
            int pageNumber = 0;
            // MOT order depth pages are numbered one by one, all others in steps of two
            if (pageDepth) {
                if ("MOT".equals(currentMarket)) {
                    pageNumber = i;
                }
                else {
                    pageNumber = 2 * (i - 1);
                }
            }
            else {
                pageNumber = 2 * (i - 1);
            }

            // Each request gets its own identifier copy with the market and instrument ID that
            // fillBookPage reads back to drop replies for an instrument that is no longer current.
            ToolIdentifier identifier = getToolIdentifier().copy();
            // set information for requester
            identifier.setProperty(GK_MARKET, currentMarket);
            identifier.setProperty(INST_ID, currentInstrumentID);

            requestBookPage(identifier, pageNumber, pageDepth);
        }
    }

    private void requestBookPage(ToolIdentifier identifier,
            int pageNumber, boolean pageDepth) {
        // The request body starts from the instrument's field key; an instrument without one is
        // logged as severe and no request is sent for this page.
        String key = currentInstrument.getProperty("InstrumentFieldKey");
        if(key != null) {
            // translate the instrument key separators into request separators
            key = key.replace('\u001c', Constants.VALUE_SEPARATOR);
            key = key.replace('\u001e', Constants.FIELD_SEPARATOR);
            if (AppLogger.isLoggable("Price Info", Level.INFO)) {
                logMessage(Level.INFO, "get book paging for ["
                        + currentInstrument.toString()
                        + " instrumentCode <"
                        + key
                        + "> "
                        + (pageDepth ? "pageDepth" : "pageAggregated")
                        + " <"
                        + pageNumber
                        + ">]");
            }
            // Copying again keeps OBJ_ID off the identifier passed in.
            identifier = identifier.copy();
            identifier.setProperty("OBJ_ID",
                    currentInstrumentID);
            sendBookPageRequest(identifier, key, currentMarket, pageNumber, pageDepth);
        }
        else {
            logMessage(Level.SEVERE, "error no instrumentCode for " + currentInstrument.toString());
        }
    }

    public void sendBookPageRequest(ToolIdentifier sourceIdentifier, String instrumentCode, String market,
            int pageNumber, boolean pageDepth) {
        // The body is the instrument key followed by PageNumber, GMOperator set to the current
        // user name, GKMarket and an empty Member field, each written as name, value separator,
        // value, field separator.
        StringBuffer request = new StringBuffer();
        request.append(instrumentCode);
        request.append("PageNumber").append(Constants.VALUE_SEPARATOR).append(pageNumber).append(Constants.FIELD_SEPARATOR);
        request.append("GMOperator").append(Constants.VALUE_SEPARATOR).append(getToolFrameListener().getUserName()).append(Constants.FIELD_SEPARATOR);
        request.append("GKMarket").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
        request.append("Member").append("=;");

        // pageDepth picks the order-depth page inquiry, otherwise the aggregated price-depth page
        // inquiry; the message goes out through the listener given to setPagedBookListener, with
        // the data component as sender.
        InquireMessage infoData = new InquireMessage(sourceIdentifier,
                new String[] { (pageDepth ? "Inquire.MM.MarketDepthPage" :
                    "Inquire.MM.AggregatedMarketDepthPage"), request.toString() }, false);
        pagedBookToolFrameListener.send(pagedBookDataComponent, infoData);
    }

    @Override
    public void onPageCountChanged(EditorPanel pagedBook, int valuePagedBook) {
        // Whichever book changed, the label shows the larger of the two counts: counts 3 and 2
        // show 3.
        setPagingCount(Math.max(aggregatedPagedBook.getPageCount(), notAggregatedPagedBook.getPageCount()));
    }

    private void setPagingCount(int valuePagedBook) {
        // Zero blanks the label and disables both reduce and increase; any other value is shown
        // and enables them.
        boolean visible = valuePagedBook != 0;
        if (visible) {
            textField.setText(String.valueOf(valuePagedBook));
        }
        else {
            textField.setText(null);
        }
        reduceBookPagingButton.setEnabled(visible);
        increaseBookPagingButton.setEnabled(visible);
    }

    private void addToCounter(int count) {
        synchronized(counterLock) {
            // Adds count - 2 + 1 under the lock, so a count of 5 expects 4 more replies.
            counter += count - BOOK_PAGING_LOWER_LIMIT + 1;
        }
    }

    private void decrementCounter() {
        synchronized(counterLock) {
            --counter;
        }
    }

    private void resetCounter() {
        synchronized(counterLock) {
            counter = 0;
        }
    }

    private void onPagingDone() {
        // Runs once per finished page or failed request; when no replies are outstanding, both
        // books may report errors again, the wait state is set back on and the status text is
        // cleared.
        decrementCounter();
        // paging done
        if (counter == 0) {
            aggregatedPagedBook.setErrorReportingEnabled(true);
            notAggregatedPagedBook.setErrorReportingEnabled(true);
            ToolFrame.setWaitState(this, true);
            setStatusBarText(null);
        }
    }

    public void onOrderDepthResult(boolean done, String result) {
        // Only a failed request is handled: the reason is logged as severe and passed on as the
        // error text, which also counts as one finished reply.
        if(!done) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(" for <");
            buffer.append("Order Depth").append("> <");
            buffer.append(result).append('>');
            logMessage(Level.SEVERE, buffer.toString());
            handlePagingFailure(notAggregatedPagedBook, buffer.toString());
        }
    }

    public void onOrderDepthPage(String instrumentID, boolean ok, boolean newPacket,
            ToolIdentifier identifier, boolean error, String message) {
        // Order-depth replies go to the not-aggregated book with pageDepth true, while price-depth
        // replies go to the aggregated book with false.
        handlePagingResult(notAggregatedPagedBook, "Order Depth",
                instrumentID, ok, newPacket, identifier, error, message, true);
    }

    public void onPriceDepthResult(boolean done, String result) {
        if(!done) {
            StringBuilder buffer = new StringBuilder();
            buffer.append(" for <");
            buffer.append("Price Depth").append("> <");
            buffer.append(result).append('>');
            logMessage(Level.SEVERE, buffer.toString());
            logMessage(Level.SEVERE, buffer.toString());
            handlePagingFailure(aggregatedPagedBook, buffer.toString());
        }
    }

    public void onPriceDepthPage(String instrumentID, boolean ok, boolean newPacket,
            ToolIdentifier identifier, boolean error, String message) {
        handlePagingResult(aggregatedPagedBook, "Price Depth",
                instrumentID, ok, newPacket, identifier, error, message, false);
    }

    private void handlePagingFailure(EditorPanel pagedBook, String tag) {
        // Shows the error only if this book still reports errors, then turns reporting back on and
        // counts the reply as done.
        if (pagedBook.isErrorReportingEnabled()) {
            showPagingError(tag, false);
        }
        pagedBook.setErrorReportingEnabled(true);
        onPagingDone();
    }

    private void handlePagingResult(EditorPanel pagedBook, String tag,
            String instrumentID, boolean ok, boolean newPacket,
            ToolIdentifier identifier, boolean error, String message, boolean pageDepth) {
        if (AppLogger.isLoggable("Price Info", Level.INFO)) {
            logMessage(Level.INFO, "paging "
                    + tag
                    + " <"
                    + instrumentID
                    + '>');
        }

        // A good page turns error reporting off for this book until onPagingDone turns it on
        // again, so failures after data has arrived show no dialog; calls without newPacket add
        // data without counting a finished reply.
        if(ok) {
            pagedBook.setErrorReportingEnabled(false);
            fillBookPage(pagedBook, instrumentID, identifier, pageDepth);
            if (newPacket) {
                onPagingDone();
            }
        }
        else {
            // A failure is shown only if reporting is still on, then reporting is turned off, so
            // one book produces at most one error entry per round before being counted as done.
            if (pagedBook.isErrorReportingEnabled()) {
                showPagingError(message, error);
            }
            pagedBook.setErrorReportingEnabled(false);
            onPagingDone();
        }
    }

    private void showPagingError(String info, boolean warning) {
        // The text is REQ_FAILED plus either the given info or, for warnings, the NO_DATA text in
        // angle brackets; warnings use the WARNING title and message type, anything else ERROR.
        StringBuffer buffer = new StringBuffer();
        final String REQ_FAILED = ToolInstance.getI18NString(getToolIdentifier(), "REQ_FAILED");
        final String NO_DATA = ToolInstance.getI18NString(getToolIdentifier(), "NO_DATA");
        buffer.append(REQ_FAILED).append(' ');
        buffer.append(warning ? '<' + NO_DATA + '>' : info).append('\n');

        int messageType = JOptionPane.ERROR_MESSAGE;
        final String title = ToolInstance.getI18NString(getToolIdentifier(),
                warning ? "WARNING" : "ERROR");
        if(warning) {
            messageType= JOptionPane.WARNING_MESSAGE;
        }
        // If the error dialog already exists, the new line is appended to its message and the
        // dialog repacked, so several failures collect in one dialog.
        if(errorDialog != null) {
            Object msg = errorDialog.getOptionPane().getMessage();
            buffer = new StringBuffer().append(msg).append(buffer);
            errorDialog.getOptionPane().setMessage(buffer);
            errorDialog.pack();
        }
        else {
            // A new pane gets a CancelEvent property listener.
            errorDialog = ToolFrame.getMessagePane(this, false, title, buffer.toString(),
                    messageType, -1);
            errorDialog.setVisible(true);
            errorDialog.getOptionPane().addPropertyChangeListener(new CancelEvent(this));
        }
    }

    final void dismissErrorDialog() {
        // The reference is dropped even though the dialog is only hidden, so the next error opens
        // a new dialog.
        if(errorDialog != null) {
            errorDialog.setVisible(false);
        }
        errorDialog = null;
    }

    private void fillBookPage(EditorPanel pagedBook, String bookName, ToolIdentifier identifier, boolean pageDepth) {
        synchronized(bookPagingLock) {
            // Market and instrument ID come back in the identifier that loadBookPages filled.
            String market = identifier.getProperty(GK_MARKET);
            String instrumentID = identifier.getProperty(INST_ID);
            // pick only the message relative to the current instrument
            if (currentInstrumentID != null && currentInstrumentID.equals(instrumentID)) {
                // The argument handlePagingResult passes as instrumentID is parsed here as the
                // reply's properties, split on the field separator.
                Properties p = PropertyParser.parse(bookName, Constants.FIELD_SEPARATOR);

                GTable table = pagedBook.getTable();
                // Columns are built once per instrument, on the first page after refreshPagedBooks
                // marks them pending.
                if(pagedBook.isColumnsPending()) {
                    TableDescriptor descriptor = PriceInfoTool.bookPagingTableDescriptor;
                    InfoUtilities.shared.setOrder(descriptor.getColumnNames());
                    // The set is ordered by InfoUtilities.shared after it has been given the
                    // descriptor's column names.
                    Set mapOfFields = new TreeSet(InfoUtilities.shared);
                    // field keys are made of the field name and the row index
                    for (Iterator it = p.keySet().iterator(); it.hasNext(); ) {
                        String key = (String)it.next();
                        int index = key.indexOf(GuiConstants.FIELD_ROW_SEPARATOR);
                        if (index != -1) {
                            mapOfFields.add(key.substring(0, index));
                        }
                    }

                    // Names are taken from the greatest down by replacing the set with the head
                    // set below its last element; each name must be in the descriptor and is added
                    // with its width and format, the last flag being true only for market MMF.
                    while(!mapOfFields.isEmpty()) {
                        Object last = ((TreeSet)mapOfFields).last();
                        mapOfFields = (TreeSet)((TreeSet)mapOfFields).headSet(last);
                        int index = descriptor.getColumnNames().indexOf(last);
                        // get column info
                        ColumnInfo colInfo = descriptor.getColumns().get(index);
                        // get column width
                        int width = descriptor.getColumnWidths().get(index).intValue();
                        // get associated format
                        Format format = descriptor.getFormat(colInfo.getKey());
                        BookTableFormatter.addColumn(pagedBook.getTable(), colInfo.getKey(),
                                colInfo, width, format, market.equals("MMF"));
                    }

                    Map sizesRestored = new HashMap(mapOfWidths);

                    // appTable's settings are copied onto the new columns; any exception while
                    // applying them is ignored.
                    String gSettings = appTable.getGTableSettings();
                    try {
                        table.setGTableSettings(gSettings);
                    }
                    catch(Exception exc) {
                    }
                    // store color properties of the table
                    Map colors = table.getViewSettings().getColorProperties();
                    tableColorProperties.putAll(colors);

                    List internalNames = table.getColumnController().getColumns();
                    for (int i = 0; i < internalNames.size(); i++) {
                        String internalName = (String)internalNames.get(i);
                        // Every column is shown before stored widths are applied.
                        table.show(internalName, true);
                    }

                    Map intToTablecolumn = table.getColumnController().getColumnMap();
                    // restore the stored column widths
                    for (int i = 0; i < internalNames.size(); i++) {
                        String key = (String)internalNames.get(i);
                        // Width keys join depth for the order-depth book or order for the
                        // price-depth book with the column's internal name; a column with no
                        // stored width keeps its own.
                        String fixed = (pageDepth ? "depth" : "order") + key;
                        Integer prefWidth = (Integer)sizesRestored.get(fixed);
                        if(prefWidth != null) {
                            TableColumn tabCol = (TableColumn)intToTablecolumn.get(key);
                            tabCol.setPreferredWidth(prefWidth.intValue());
                            tabCol.setWidth(prefWidth.intValue());
                        }
                    }
                    // A SecurityKey column model listener receives the same prefix and the current
                    // mapOfWidths, and its binding joins listOfTabListeners to be run when the
                    // next instrument is set.
                    SecurityKey pcl = new SecurityKey(pageDepth ? "depth" : "order",
                            mapOfWidths);
                    table.getColumnModel().addColumnModelListener(pcl);
                    listOfTabListeners.add(ListenerBinding.bind(table.getColumnModel(), pcl));
                    pagedBook.setColumnsPending(false);
                }

                Map structuredData = new HashMap();
                String validRowsS = null;
                try {
                    // ValidRows bounds the rows taken from this page; a missing or non-numeric
                    // ValidRows or PageNumber raises NumberFormatException and the page is dropped
                    // with a log line.
                    int validRows = Integer.parseInt(p.getProperty("ValidRows"));
                    int info = Integer.parseInt(p.getProperty("PageNumber"));
                    // pageIndex inverts the numbering in loadBookPages: MOT order depth uses the
                    // page number itself, otherwise page 4 gives (4 >> 1) + 1 = 3.
                    int pageIndex = 0;
                    if ("MOT".equals(market)
                            && pageDepth) {
                        pageIndex = info;
                    }
                    else {
                        // info / 2 + 1;
                        pageIndex = (info >> 1) + 1;
                    }
                    // Rows are appended after those already present: with 10 rows in the table,
                    // field row 3 becomes row ID 13.
                    int startIndex = table.getRowController().getRowCount();
                    // cycle on Table fields to distribute data produces a map with each row
                    for (Iterator it = p.keySet().iterator(); it.hasNext(); ) {
                        String key = (String)it.next();
                        int index = key.indexOf(GuiConstants.FIELD_ROW_SEPARATOR);
                        if (index != -1) {
                            String columnName = key.substring(0, index);
                            // The row number is parsed outside the inner try, so a non-numeric
                            // suffix reaches the outer NumberFormatException handler and nothing
                            // from this page is written.
                            int rIndex = Integer.parseInt(key.substring(index + 1));
                            try {
                                // Row 0 and rows beyond ValidRows are not written to the table.
                                if (rIndex != 0 && rIndex <= validRows) {
                                    String rowID = String.valueOf(rIndex + startIndex);
                                    String cValue = p.getProperty(key);
                                    Map structuredRow = (Map)structuredData.get(rowID);
                                    if (structuredRow == null) {
                                        structuredRow = new HashMap();
                                        structuredData.put(rowID, structuredRow);
                                    }
                                    structuredRow.put(columnName, cValue);
                                }
                            }
                            catch(Exception acceptable) {
                                logMessage(Level.SEVERE, "field <ValidRows> or <PageNumber> not valid");
                                acceptable.printStackTrace();
                            }
                        }
                    }

                    // All collected rows are written in one call keyed by rowID, and then the
                    // book's page count is set to this page's index.
                    BookTableFormatter.applyRowValues("rowID", table, structuredData);
                    pagedBook.setPageCount(pageIndex);
                }
                catch (NumberFormatException ex) {
                    logMessage(Level.SEVERE, "field <ValidRows> not valid: <" + validRowsS + '>');
                }
                catch(NullPointerException jpe) {
                    logMessage(Level.SEVERE, jpe.getMessage());
                }
            }
        }
    }

    private void applyTableSettings(GTable table, String gTableSettings) {
        // Gives a table appTable's display-name maps and default font; the colour values passed
        // are appTable's whole colour map.
        Object[] temp = null;
        temp = new Object[] { namesForeground, appTable.getViewSettings().getColorProperties() };
        table.setSettingObjects("Foreground", temp);

        temp = new Object[] { namesBackground, appTable.getViewSettings().getColorProperties() };
        table.setSettingObjects("Background", temp);
        table.getViewSettings().setDefaultFont(appTable.getViewSettings().getDefaultFont());
    }

    @Override
    public void setFrameData(String key, String frameData) {
        // Chunks are collected in arrival order by key prefix, layout or data, the prefixes
        // getFrameData uses for its item names; any other key is ignored.
        if(key.startsWith(LAYOUT)) {
            if(rootWindowSavedData == null) {
                rootWindowSavedData = new ArrayList();
            }
            rootWindowSavedData.add(frameData);
        }
        else if(key.startsWith(DATA)) {
            if(settingSavedData == null) {
                settingSavedData = new ArrayList();
            }
            settingSavedData.add(frameData);
        }
    }

    @Override
    public void setFrameDataSetting() {
        // Runs after all chunks have arrived; the layout chunks restore the docking layout and are
        // then released.
        super.setFrameDataSetting();
        if(rootWindowSavedData != null && !rootWindowSavedData.isEmpty()) {
            DockingUtils.restoreLayout(rootWindow, rootWindowSavedData);
            rootWindowSavedData.clear();
            rootWindowSavedData = null;
        }
        if(settingSavedData != null && !settingSavedData.isEmpty()) {
            // The data chunks decode into the map getFrameData wrote; appTable's settings are
            // restored before initColorSettings so the setting objects pick up the restored
            // colours.
            Map settings = (Map)DataConverter.decode(settingSavedData);
            String s = (String)settings.get(AGGREGATED);
            aggregatedPagedBook.restoreTableSettings(s);
            s = (String)settings.get(NOT_AGGREGATED);
            notAggregatedPagedBook.restoreTableSettings(s);
            s = (String)settings.get(TABLE_SETTING);
            appTable.setGTableSettings(s);
            initColorSettings();
            Map sizesRestored = (Map)settings.get(MAP_OF_WIDTHS);
            if(sizesRestored != null) {
                mapOfWidths = sizesRestored;
            }

            // One saved page count is applied to both books.
            Integer i = (Integer)settings.get(PAGE_NUMBER);
            aggregatedPagedBook.setPageCount(i.intValue());
            notAggregatedPagedBook.setPageCount(i.intValue());
            Boolean open = (Boolean)settings.get(BOOK_LISTENER);
            // The check box is clicked only when its state differs from the saved one; doClick
            // fires its action listeners as a user click would.
            if((menuItemListener.isSelected() && !open.booleanValue())
                    || (!menuItemListener.isSelected() && open.booleanValue())) {
                menuItemListener.doClick();
            }
            String instrumentID = (String)settings.get(INSTRUMENT_ID);
            String market = (String)settings.get(MARKET);
            Map extraInfo = (Map)settings.get(EXTRA_INFO);
            // The instrument is reselected only when ID, market and extra info were all saved; a
            // frame saved without an instrument stores nulls and skips this.
            if(instrumentID != null && market != null && extraInfo != null) {
                selectInstrument(InstrumentRegistry.getInstrument(market, instrumentID), extraInfo);
            }
        }
    }

    @Override
    public String[] getFrameData() {
        List mes = new ArrayList();
        // Layout chunks come first, then settings chunks, each written as userName, wndID, item as
        // layout_i or data_i, and data, separated by the field separator.
        List data = DockingUtils.saveLayout(rootWindow);
        // dock layout information
        int v = data.size();
        for(int i = 0; i < v; i++) {
            StringBuffer sb = new StringBuffer();
            sb.append("userName=").append(getToolFrameListener().getUserName()).append(Constants.FIELD_SEPARATOR);
            sb.append("wndID=").append(getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
            sb.append("item=").append(LAYOUT).append('_').append(i).append(Constants.FIELD_SEPARATOR);
            sb.append("data=");
            sb.append((String)data.get(i));
            sb.append(Constants.FIELD_SEPARATOR);
            mes.add(sb.toString());
        }
        // setting window information
        Map settings = new HashMap();
        settings.put(AGGREGATED, aggregatedPagedBook.getTable().getGTableSettings());
        settings.put(NOT_AGGREGATED, notAggregatedPagedBook.getTable().getGTableSettings());
        settings.put(TABLE_SETTING, appTable.getGTableSettings());
        settings.put(MAP_OF_WIDTHS, mapOfWidths);
        // Only one page count is saved, the larger of the two books' counts.
        settings.put(PAGE_NUMBER, Integer.valueOf(Math.max(aggregatedPagedBook.getPageCount(), notAggregatedPagedBook.getPageCount())));
        settings.put(BOOK_LISTENER, Boolean.valueOf(menuItemListener.isSelected()));
        settings.put(INSTRUMENT_ID, currentInstrumentID);
        settings.put(MARKET, currentMarket);
        settings.put(EXTRA_INFO, currentExtraInfo);
        data = DataConverter.encode(settings);
        for(int i = 0; i < data.size(); i++) {
            StringBuffer sb = new StringBuffer();
            sb.append("userName=").append(getToolFrameListener().getUserName()).append(Constants.FIELD_SEPARATOR);
            sb.append("wndID=").append(getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
            sb.append("item=").append(DATA).append('_').append(i).append(Constants.FIELD_SEPARATOR);
            sb.append("data=");
            sb.append((String)data.get(i));
            sb.append(Constants.FIELD_SEPARATOR);
            mes.add(sb.toString());
        }
        String[] messages = new String[mes.size()];
        int j;
        // Each message ends with a chain marker: -1 when there is a single message, otherwise 1
        // for the first, 2 for middle ones and 0 for the last, so three messages get 1, 2 and 0.
        for(int i = 0; i < mes.size(); i++) {
            StringBuffer sb = new StringBuffer();
            sb.append((String)mes.get(i));
            if(i == 0) {
                if(mes.size() == 1) {
                    j = -1;
                }
                else {
                    j = 1;
                }

            }
            else if(i == mes.size() - 1) {
                j = 0;
            }
            else {
                j = 2;
            }
            sb.append("chain=").append(j).append(';');
            messages[i] = sb.toString();
        }
        return messages;
    }

    public String getWindowStateString() {
        // Writes location, size, both books' page counts and both table settings as name, value
        // separator, value, entry separator; restoreWindowState reads the same names.
        StringBuilder sb = new StringBuilder();
        sb.append("location").append(Constants.STATE_VALUE_SEPARATOR).append(getLocation().x)
                .append(Constants.COORDINATE_SEPARATOR).append(getLocation().y)
                .append(Constants.STATE_ENTRY_SEPARATOR);
        sb.append("dimension").append(Constants.STATE_VALUE_SEPARATOR).append(getSize().width)
                .append(Constants.COORDINATE_SEPARATOR).append(getSize().height)
                .append(Constants.STATE_ENTRY_SEPARATOR);
        sb.append(PAGE_NUMBER).append(Constants.STATE_VALUE_SEPARATOR)
                .append(aggregatedPagedBook.getPageCount())
                .append(Constants.STATE_ENTRY_SEPARATOR);
        sb.append("pageNumber2").append(Constants.STATE_VALUE_SEPARATOR)
                .append(notAggregatedPagedBook.getPageCount())
                .append(Constants.STATE_ENTRY_SEPARATOR);
        sb.append("tableSettings").append(Constants.STATE_VALUE_SEPARATOR)
                .append(aggregatedPagedBook.getTable().getGTableSettings())
                .append(Constants.STATE_ENTRY_SEPARATOR);
        sb.append("tableSettingsNotAgg").append(Constants.STATE_VALUE_SEPARATOR)
                .append(notAggregatedPagedBook.getTable().getGTableSettings())
                .append(Constants.STATE_ENTRY_SEPARATOR);
        return sb.toString();
    }

    public void restoreWindowState(String state) {
        // Properties are split on the state value and entry separators that getWindowStateString
        // writes.
        Properties p = PropertyParser.parse(state, Constants.STATE_VALUE_SEPARATOR, Constants.STATE_ENTRY_SEPARATOR);

        String location = p.getProperty("location");
        int separator;
        // A location without the coordinate separator or with bad numbers is ignored.
        if (location != null) {
            separator = location.indexOf(Constants.COORDINATE_SEPARATOR);
            try {
                if (separator != -1) {
                    setLocation(Integer.parseInt(location.substring(0, separator)),
                            Integer.parseInt(location.substring(separator + 1)));
                }
            }
            catch (NumberFormatException ignore) {}
        }
        String dimension = p.getProperty("dimension");
        if (dimension != null) {
            separator = dimension.indexOf(Constants.COORDINATE_SEPARATOR);
            try {
                if (separator != -1) {
                    setSize(Integer.parseInt(dimension.substring(0, separator)),
                            Integer.parseInt(dimension.substring(separator + 1)));
                }
            }
            catch (NumberFormatException e) {
                setSize(DEFAULT_SIZE);
            }
            if (!isResizable()) {
                setSize(DEFAULT_SIZE);
            }
        }

        // If either page count is missing or bad, both books go back to zero; after a good parse
        // the label shows the pageNumber2 count.
        try {
            int vRows = Integer.parseInt(p.getProperty(PAGE_NUMBER));
            aggregatedPagedBook.setPageCount(vRows);
            vRows = Integer.parseInt(p.getProperty("pageNumber2"));
            notAggregatedPagedBook.setPageCount(vRows);
            setPagingCount(vRows);
        }
        catch (NumberFormatException exc) {
            aggregatedPagedBook.setPageCount(0);
            notAggregatedPagedBook.setPageCount(0);
        }

        aggregatedPagedBook.restoreTableSettings(p.getProperty("tableSettings"));
        notAggregatedPagedBook.restoreTableSettings(p.getProperty("tableSettingsNotAgg"));
    }

    private void logMessage(Level priority, String message) {
        // Log lines go through the paging listener with a trailing newline.
        pagedBookToolFrameListener.log(priority, message + '\n');
    }

    @Override
    public void onItemChanged(ItemEvent e) {}

    private List getSelectedInstrumentIds() {
        // Collects the names of this tool's markets that support paged books and returns null, not
        // an empty list, when none do.
        List mkts = service.getMarkets(toolFrameListener.getToolID());
        List ids = new ArrayList();
        Iterator itr = mkts.iterator();
        while (itr.hasNext()) {
            Market mkt = (Market)itr.next();
            if(MarketInfoUtil.isPagedBookAvailable(mkt)) {
                ids.add(mkt.marketName);
            }
        }

        return ids.isEmpty() ? null : ids;
    }

    private List loadInstrumentList(String sortFields) {
        // Merges the paged-book markets into one market and keeps only instruments whose
        // InstrumentType is 1, sorted by the registry.
        List mkts = service.getMarkets(toolFrameListener.getToolID());
        List selectMarket = new ArrayList();
        Iterator itr = mkts.iterator();
        while (itr.hasNext()) {
            Market mkt = (Market)itr.next();
            if(MarketInfoUtil.isPagedBookAvailable(mkt)) {
                selectMarket.add(mkt);
            }
        }

        Market market = ToolInstance.service.mergeMarketInfos(selectMarket);
        List instrumentType = new ArrayList();
        instrumentType.add(String.valueOf(1));
        return InstrumentRegistry.sortInstruments(InstrumentRegistry.filter(market,
                InstrumentRegistry.createFilter("InstrumentType", instrumentType)));
    }

    /**
     * Built lazily and synchronized so that only one panel is made; with no instruments the panel
     * gets its flag set and the dictionary menu item is disabled, and the dictionary settings are
     * built here with the current toolID.
     */
    private synchronized InstrumentSelectorPanel2 getInstrumentSelector() {
        if (pnInstrumentSelector == null) {
            List instruments = loadInstrumentList("VisibleCode");
            boolean ledp = false;
            if (instruments == null || instruments.isEmpty()) {
                ledp = true;
            }
            menuInstrumentSelector.setEnabled(!ledp);
            pnInstrumentSelector = new InstrumentSelectorPanel2(this, instruments, ledp);
            pnInstrumentSelector.setInstrumentPreferredSize(new Dimension(200, 20));
            pnInstrumentSelector.setButtonPreferredSize(new Dimension(70, 18));

            createDictionarySettings(toolID, false, null, true, true, false);
        }
        return pnInstrumentSelector;
    }

    @Override
    public ToolDescriptor getDictionarySettings() {
        return obDictionarySettings;
    }

    private void createDictionarySettings(int toolID,
            boolean multiSelect, String instrumentTypes, boolean searchEvenInAdminMarket,
            boolean appendFitler, boolean showOnlyExchange) {
        // Passes the arguments on in the order ToolDescriptor expects, with the shared comparable
        // last.
        obDictionarySettings = new ToolDescriptor(service, instrumentTypes,
                toolID, appendFitler, null, null,
                showOnlyExchange, searchEvenInAdminMarket, multiSelect, null, comparable);
    }

    @Override
    public void itemPreselected(Instrument instrument, Map extraInfo) {
        // noop
    }

    @Override
    public void itemsCommitted(Instrument[] instruments, Map extraInfo) {
        // Only the first committed instrument is used; a null one is ignored.
        Instrument instrument = instruments[0];
        if (instrument == null) {
            return;
        }

        // While the wait state is active the selection is handled now; otherwise it is kept in
        // lastInstrument and replayed by setWaitState(true).
        if (isWaitStateActive()) {
            lastInstrument = null;
            // The wait state is switched off and any warning closed while the selection is
            // handled.
            setWaitState(false);
            if (dialog != null) {
                dialog.setVisible(false);
                dialog.dispose();
                dialog = null;
            }

            // A market without paged books gets a warning with an extra UnavailableDialogListener,
            // and the selection stops here.
            if (!MarketInfoUtil.isPagedBookAvailable(instrument.getMarket())) {
                String message = "Paged Order/Price Depth is not available for " +
                    instrument.getMarket().toString() + " market";
                showWarning(message, JOptionPane.WARNING_MESSAGE);
                UnavailableDialogListener listener1 = new UnavailableDialogListener(this);
                dialog.getOptionPane().addPropertyChangeListener(listener1);
                listOfTabListeners.add(ListenerBinding.bind(dialog.getOptionPane(), listener1));
                return;
            }

            String market = instrument.getProperty("Market");
            String visibleCode = instrument.getProperty("VisibleCode");

            boolean infoAvailable = extraInfo != null;
            String infoValue = null;
            if (infoAvailable) {
                StringBuffer buffer = new StringBuffer();
                // With extra info present, appendFields builds the text compared below; if it
                // returns false the selection is refused with a warning.
                boolean ambiguous = InstrumentFieldFormatter
                        .appendFields(instrument, extraInfo, buffer);
                infoValue = buffer.toString();
                if (!ambiguous) {
                    String msg = new StringBuffer()
                            .append(PRCNFO_INSTR).append(" '")
                            .append(market).append(" - ")
                            .append(visibleCode).append("' ")
                            .append("cannot subscribe. Ambiguous instrument selection")
                            .toString();
                    showWarning(msg, JOptionPane.WARNING_MESSAGE);
                    UnavailableDialogListener listener1 = new UnavailableDialogListener(this);
                    dialog.getOptionPane().addPropertyChangeListener(listener1);
                    listOfTabListeners.add(ListenerBinding.bind(dialog.getOptionPane(), listener1));
                    return;
                }
            }

            String newInstrID = instrument.getProperty("InstrumentID");
            String newISIN = instrument.getProperty("ISIN");
            String currentInstrId = currentInstrumentID;
            // The current ID becomes -1 when absent or non-numeric, so any new numeric ID counts
            // as a change; the new ID must be numeric or Long.valueOf throws.
            long currentInst = -1;
            if (currentInstrId != null) {
                try {
                    currentInst = Long.valueOf(currentInstrId).longValue();
                }
                catch (NumberFormatException exc) {
                    // ignore
                }
            }
            long newInst = Long.valueOf(newInstrID).longValue();

            String currentMarket = this.currentMarket;

            String extraInfoValue = getExtraInfoValue();

            if (AppLogger.isLoggable("Price Info", Level.INFO)) {
                logMessage(Level.INFO, "book instrument selected ["
                        + "currentInstrId=<" + newInstrID + "> "
                        + "newVisibleCode=<" + visibleCode + "> "
                        + "newISIN=<" + newISIN + "> "
                        + "newMarket=<" + market + ">]");
            }
            // The instrument is applied when ID or market differs, or when extra info is given and
            // its text differs from the stored one; reselecting ID 1234 on the same market without
            // extra info only turns the wait state back on.
            boolean canContinue = (currentInst != newInst || !market.equals(currentMarket))
                    || (infoAvailable && !infoValue.equals(extraInfoValue));
            if (canContinue) {
                setStatusBarText("new instrument selected");
                setCurrentInstrument(instrument, extraInfo);
            }
            else {
                setWaitState(true);
            }
        }
        else {
            lastInstrument = instrument;
        }
    }

    private void setCurrentInstrument(Instrument instr, Map extraInfo) {
        // Bindings from the previous instrument's dialogs and column listeners are run and cleared
        // before the new instrument is stored.
        Iterator it = listOfTabListeners.iterator();
        while(it.hasNext()) {
            Runnable r = (Runnable)it.next();
            r.run();
        }
        listOfTabListeners.clear();
        currentInstrument = instr;
        currentInstrumentID = currentInstrument.getProperty("InstrumentID");
        currentMarket = currentInstrument.getProperty("Market");
        currentExtraInfo = extraInfo;

        applyInstrumentSelection(instr, extraInfo);
    }

    public String getExtraInfoValue() {
        return extraInfoValue;
    }

    public Map getCurrentExtraInfo() {
        return currentExtraInfo;
    }

    private void updateTitle(Instrument instr) {
        // The title prefix comes from the instrument and the suffix is emptied; a null instrument
        // leaves the title as it is.
        if (instr != null) {
            setTitlePrefix(instr.getTitlePrefix(null));
            setTitleSuffix("");
        }
    }
}
