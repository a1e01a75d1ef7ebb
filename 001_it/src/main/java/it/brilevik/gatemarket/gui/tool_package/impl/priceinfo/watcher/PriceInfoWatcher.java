package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.InstrumentId;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.PriceInfoTable;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.PriceInfoUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.SearchTokenMatcher;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.WatcherTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.util.regex.Pattern;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;
import javax.swing.JMenuItem;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.JSplitPane;

import net.infonode.docking.RootWindow;
import net.infonode.docking.View;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.BrokerMessage;
import unnamed.CheckableItems;
import unnamed.CompositeDataComponent;
import unnamed.Constants;
import unnamed.EventBus;
import unnamed.InstrumentRegistry;
import unnamed.OrderMessage;
import unnamed.UnitDelivery2;
import unnamed.DataRefreshListener;
import unnamed.TickerTool;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.trsp.TrspEvent;
import unnamed.WatcherBookContainerDataComponent;
import unnamed.WatcherDataComponentOwner;

/**
 * The price info watcher: panes of instruments (one docking view each) whose rows show the
 * instruments' prices, the actions on the selected row (book, orders, quotes, reports) and the
 * quick orders sent from the price cells.
 */
public class PriceInfoWatcher extends ToolFrame implements ActionListener, WatcherDataComponentOwner, DataRefreshListener {

    /** Precision of a row whose instrument is not available. */
    static final int NOT_AVAILABLE_INST = -1;

    /** Selection modes: no row, one row, several rows. */
    private static final int NO_SELECTION = 0;
    private static final int SINGLE_SELECTION = 1;
    private static final int MULTIPLE_SELECTION = 2;

    /** The rows' key column: the instrument's id (code and market). */
    private static final String ROW_KEY = "ID";

    PriceInfoTool priceInfoToolFrameListener;
    WatcherWindowGroup windowGroup;
    boolean tradingWindowAvailable;
    boolean tradeReportingAvailable;

    /** Removers of the listeners the watcher's parts registered; run on close. */
    final List listOfActionListener = new ArrayList();

    /** Per row key, the markets chosen in the row's cross-market cell. */
    final Map mapOfCrossMarketInfo = Collections.synchronizedMap(new HashMap());
    /** Per row key, the task to run once the row's subscription is notified. */
    final Map mapOfRunnableOnNotify = Collections.synchronizedMap(new HashMap());

    /** After the column settings are accepted, subscribes the shown columns and drops the hidden. */
    final Runnable adjustSubscription = new ColumnVisibilityUpdater(this);

    final PriceInfoPopupMenu popup = new PriceInfoPopupMenu(this);
    JMenuItem menuItemChart;
    TickerTool tickerDataComponent;
    CompositeDataComponent watcherBookContainerDataComponent;
    VisibilityWindow tabOrderPanelView;

    Action actionBook;
    Action actionPrivBook;
    Action actionNewOrder;
    Action actionCrossOrder;
    Action actionNewTriggerOrder;
    Action actionNewBuyTriggerOrder;
    Action actionNewSellTriggerOrder;
    Action actionTMC;
    Action actionStgyWizard;
    Action actionSendQuote;
    Action actionReqForQuote;
    Action actionTradeReport;
    Action actionPDDC;
    Action actionPricePreview;
    Action actionRemoveInstrument;

    private final ViewIdMap viewMap = new DockingViewReader(this);
    private RootWindow rootWindow;
    private final JLabel status = new JLabel(" ");
    private final Map subscribedColumns = Collections.synchronizedMap(new HashMap());
    /** Per row, the price info subscriptions it holds. */
    private final Map subscriptionsOfRow = Collections.synchronizedMap(new HashMap());
    /** Per subscription of a row, the market it was made on. */
    private final Map marketOfUnit = Collections.synchronizedMap(new HashMap());
    private int toolID;
    private int nextViewId;
    private boolean tradingEnabled;
    private boolean orderPanelVisible;
    private boolean orderPanelEnabled = true;
    private boolean oneClickMode;
    private static int subCounter;

    public void setToolID(int toolID) {
        this.toolID = toolID;
    }

    /**
     * Takes the tool as the frame's host and builds the window: the actions, the popup menu and
     * the first pane (a restored frame gets its panes back from its saved layout).
     */
    public void attach(PriceInfoTool host, boolean onLoading) {
        this.priceInfoToolFrameListener = host;
        tradeReportingAvailable = service.isToolAvailable(300);
        tradingWindowAvailable = service.isToolAvailable(50);
        createActions();
        windowGroup = new WatcherWindowGroup();
        rootWindow = DockingUtils.createRootWindow(viewMap, true);
        DockingUtils.configureRootWindow(rootWindow);
        rootWindow.addListener(new DockingWindowTracker(this));
        getContentPane().setLayout(new BorderLayout());
        addWindowListener(new WatcherWindowListener(this, this));
        // the ticker (the trades of the markets picked in its menu; its filter button keeps those of the selected row's
        // instrument) and the book container follow the instrument of the row selected (the BookListener property)
        tickerDataComponent = new TickerTool("WatcherTicker", host.getSessionChannel(), host.getToolUnit().copy());
        tickerDataComponent.setupTool(toolID);
        JSplitPane panesAndTicker = new JSplitPane(JSplitPane.VERTICAL_SPLIT, rootWindow, tickerDataComponent.getToolComponent());
        panesAndTicker.setResizeWeight(0.75);
        getContentPane().add(panesAndTicker, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        // the filter over the panes: the instruments whose code, ISIN, description or symbol the typed tokens match
        // (';' or ':' between tokens, '*' any text) come into the pane shown, and its rows the filter leaves go
        JTextField filter = new JTextField();
        filter.addActionListener(e -> applyFilter(windowGroup.getCurrentContainer(), filter.getText()));
        JPanel filterPanel = new JPanel(new BorderLayout());
        filterPanel.add(new JLabel(text("FILTER") + " "), BorderLayout.WEST);
        filterPanel.add(filter, BorderLayout.CENTER);
        getContentPane().add(filterPanel, BorderLayout.NORTH);
        WatcherBookContainerDataComponent bookContainer = new WatcherBookContainerDataComponent("WatcherBook", host.getSessionChannel(),
            host.getToolUnit().copy());
        bookContainer.init(toolID, this);
        watcherBookContainerDataComponent = bookContainer;
        getContentPane().add(bookContainer.getComponent(), BorderLayout.EAST);
        addPropertyChangeListener("BookListener", new BookListenerChangeHandler(this));
        listOfActionListener.add(new DestroyDataComponentsTask(this));
        if (!onLoading) {
            SplitTableContainer first = addWatcherView(false, false, nextViewId, PriceInfoUtils.getDefaultTitle(nextViewId), 0, true);
            DockingUtils.setWindow(rootWindow, first.getView());
        }
    }

    private String text(String key) {
        return ToolInstance.getI18NString(getToolIdentifier(), key);
    }

    private Action action(String key, String command) {
        return ActionFactory.createAction(text(key), null, command, this, listOfActionListener);
    }

    private void createActions() {
        actionBook = action("PRCNFO_SHOW_BOOK", "book");
        actionPrivBook = action("PRCNFO_PRIV_BOOK", "privBook");
        actionNewOrder = action("TXT_NEW_ORDER", "New order");
        actionCrossOrder = action("MENUITEM_CROSS", "crossOrder");
        actionNewTriggerOrder = action("TXT_NEW_TRIGGER_ORDER", "New TO");
        actionNewBuyTriggerOrder = action("TXT_NEW_BUY_TRIGGER_ORDER", "New buy TO");
        actionNewSellTriggerOrder = action("TXT_NEW_SELL_TRIGGER_ORDER", "New sell TO");
        actionTMC = action("TXT_NEW_TMC_ORDER", "Flexco");
        actionStgyWizard = action("TXT_STRATEGY_WIZARD", "Strategy Wizard");
        actionSendQuote = action("MENUITEM_SEND_QUOTE", "sendQuote");
        actionReqForQuote = action("MENUITEM_REQUEST_QUOTE", "reqForQuote");
        actionTradeReport = action("MENUITEM_TRADE_REPORT", "tradeReport");
        actionPDDC = action("MENUITEM_PDDC", "pddc");
        actionPricePreview = action("MENUITEM_PRICE_PREVIEW", "pricePreview");
        actionRemoveInstrument = action("MENUITEM_REMOVE_INSTRUMENT", "removeInstrument");
        menuItemChart = new JMenuItem(text("MENUITEM_CHART"));
        menuItemChart.setActionCommand("chart");
        menuItemChart.addActionListener(this);
        Action[] items = {actionBook, actionPrivBook, null, actionNewOrder, actionCrossOrder, actionNewTriggerOrder,
            actionNewBuyTriggerOrder, actionNewSellTriggerOrder, actionTMC, actionStgyWizard, null, actionSendQuote,
            actionReqForQuote, actionTradeReport, actionPDDC, actionPricePreview, null, actionRemoveInstrument};
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                popup.addSeparator();
            } else {
                items[i].setEnabled(false);
                popup.add(items[i]);
            }
        }
        popup.add(menuItemChart);
    }

    /**
     * Opens a pane: its table, its view and its container, registered in the window group.
     * A filter pane holds the instruments its filter selects, at most maxInstruments of them.
     */
    SplitTableContainer addWatcherView(boolean filterPane, boolean oneClick, int id, String title, int maxInstruments, boolean show) {
        WatcherTableModel model = new WatcherTableModel(ROW_KEY);
        model.setFilterPane(filterPane);
        PriceInfoTable locked = new PriceInfoTable(model, new FontAndLocaleProvider(), new MessageBundleStrings());
        PriceInfoTable scrollable = new PriceInfoTable(model, new FontAndLocaleProvider(), new MessageBundleStrings());
        // the tool's price info columns: the fixed ones locked, the price columns scrolling
        if (PriceInfoTool.priceInfoFixedTableDescriptor != null && PriceInfoTool.priceInfoScrollableTableDescriptor != null) {
            TableFactory.applyTableSettings(PriceInfoTool.priceInfoFixedTableDescriptor, model, locked, null, true, null, false, true, null);
            TableFactory.applyTableSettings(PriceInfoTool.priceInfoScrollableTableDescriptor, model, scrollable, null, true, null, false, true, null);
        }
        SplitTable table = new SplitTable(model, locked, scrollable, new ArrayList());
        SplitTableContainer container = new SplitTableContainer(this);
        container.setSplitTable(table);
        container.setDisplayRows(maxInstruments);
        EditableTitleView view = new EditableTitleView(title, null, table.getComponent());
        view.addPropertyChangeListener("title", new ViewChangeListener(this, view));
        windowGroup.getPropertyChangeSupport().addPropertyChangeListener("enableDestroyButton", view);
        listOfActionListener.add(new ViewDestroyListener(this, view));
        container.setView(view);
        container.setTitle(title);
        viewMap.addView(id, view);
        nextViewId = Math.max(nextViewId, id + 1);
        SelectionHandler selection = new SelectionHandler(this, container);
        scrollable.getSelectionModel().addListSelectionListener(selection);
        TableMouseAdapter mouse = new TableMouseAdapter(this);
        locked.addMouseListener(mouse);
        scrollable.addMouseListener(mouse);
        scrollable.addKeyListener(new DeleteKeyListener(this));
        windowGroup.add(container);
        container.setOneClickOrder(oneClick);
        if (show) {
            DockingUtils.execute(new ViewInitializer(this, view));
        }
        return container;
    }

    SplitTable getSplitTable() {
        SplitTableContainer c = windowGroup != null ? windowGroup.getCurrentContainer() : null;
        return c != null ? c.getSplitTable() : null;
    }

    /** The row of the current pane's single selected row, or null. */
    private PriceInfoRow selectedRow() {
        SplitTableContainer c = windowGroup.getCurrentContainer();
        if (c == null || c.getSplitTable().getSelectedRowCount() != 1) {
            return null;
        }
        SplitTable t = c.getSplitTable();
        Object key = t.getRowController().convertRowViewToRowKey(t.getSelectedRow());
        return (PriceInfoRow) c.getModelCache().get(key);
    }

    /**
     * Carries out the popup's and toolbar's actions on the selected row's instrument: the windows
     * of the tool, and the orders and quotes handed to the trading window.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if ("removeInstrument".equals(cmd)) {
            removeSelectedRows();
            return;
        }
        PriceInfoRow row = selectedRow();
        Instrument instrument = row != null ? row.getInstrument() : null;
        if (instrument == null) {
            return;
        }
        if ("book".equals(cmd) || "privBook".equals(cmd)) {
            ToolFrame book = priceInfoToolFrameListener.createBookFrame(row.getInstrumentId(),
                instrument.getProperty("Description"), row.getMarketCode(), instrument.getProperty("SubMarketEx"), null, null);
            book.setVisible(true);
        } else if ("chart".equals(cmd)) {
            priceInfoToolFrameListener.createChartViewer(instrument).setVisible(true);
        } else if ("reqForQuote".equals(cmd) || "sendQuote".equals(cmd)) {
            sendReqForQuote(cmd);
        } else {
            postOrderAction(instrument, row.getExtraInfo(), cmd);
        }
    }

    /** Hands an order action (new order, trigger order, cross order, ...) on the instrument to the trading window. */
    private void postOrderAction(Instrument instrument, Map extra, String action) {
        BrokerMessage msg = new BrokerMessage("ORDER_DATA");
        msg.put("INSTRUMENT_ID", instrument);
        msg.put("EXTRA_INFO", extra);
        msg.put("ACTION", action);
        EventBus.post(msg);
    }

    public Action getTmcAction() {
        return actionTMC;
    }

    public Action getStrategyWizardAction() {
        return actionStgyWizard;
    }

    public void showInstrumentSummary(Instrument instrument) {
        if (instrument != null) {
            priceInfoToolFrameListener.createInstrSummaryFrame(instrument).setVisible(true);
        }
    }

    public void showIntraday(Instrument instrument) {
        if (instrument != null) {
            priceInfoToolFrameListener.createTickerHistoryFrame(instrument).setVisible(true);
        }
    }

    public void showTradingConditions(Instrument instrument) {
        if (instrument != null) {
            priceInfoToolFrameListener.createTradingConditionsFrame(instrument).setVisible(true);
        }
    }

    public void sendQuoteRequest(Instrument instrument) {
        if (instrument != null) {
            priceInfoToolFrameListener.createRequestQuoteFrame(instrument).setVisible(true);
        }
    }

    public void openNewOrder(Instrument instrument) {
        postOrderAction(instrument, null, "New order");
    }

    public void openNewTriggerOrder(Instrument instrument) {
        postOrderAction(instrument, null, "New TO");
    }

    public void openCrossOrder(Instrument instrument) {
        postOrderAction(instrument, null, "crossOrder");
    }

    /** Asks for a quote on the selected row's instrument (the quote request window). */
    void sendReqForQuote(String command) {
        PriceInfoRow row = selectedRow();
        if (row != null && row.getInstrument() != null) {
            priceInfoToolFrameListener.createRequestQuoteFrame(row.getInstrument()).setVisible(true);
        }
    }

    private void removeSelectedRows() {
        SplitTableContainer c = windowGroup.getCurrentContainer();
        SplitTable t = c.getSplitTable();
        int[] rows = t.getSelectedRows();
        List keys = new ArrayList();
        for (int i = 0; i < rows.length; i++) {
            keys.add(t.getRowController().convertRowViewToRowKey(rows[i]));
        }
        for (Iterator i = keys.iterator(); i.hasNext();) {
            removeRow(c, i.next());
        }
    }

    private void removeRow(SplitTableContainer c, Object key) {
        PriceInfoRow row = (PriceInfoRow) c.getModelCache().remove(key);
        List units = row != null ? (List) subscriptionsOfRow.remove(row) : null;
        for (Iterator m = units != null ? units.iterator() : Collections.EMPTY_LIST.iterator(); m.hasNext();) {
            UnitDelivery2 unit = (UnitDelivery2) m.next();
            marketOfUnit.remove(unit);
            priceInfoToolFrameListener.unsubscribe(unit);
        }
        if (row != null) {
            row.setGlobalMessage(null);
        }
        ((WatcherTableModel) c.getSplitTable().getModel()).removeRow(key);
    }

    /** Shows the selection's count: none, one row or several. */
    int resolveSelectionMode(int minIndex, int maxIndex, ListSelectionModel model) {
        if (minIndex == -1 || model.isSelectionEmpty()) {
            return NO_SELECTION;
        }
        return minIndex == maxIndex ? SINGLE_SELECTION : MULTIPLE_SELECTION;
    }

    /** Rows can be removed by hand while any is selected, in a pane that no filter fills. */
    static void updateSelectionState(PriceInfoWatcher watcher, int selectionMode, boolean hasExtension, int rowCount) {
        watcher.actionRemoveInstrument.setEnabled(selectionMode != NO_SELECTION && !hasExtension && rowCount > 0);
    }

    static void showInstrumentStatus(PriceInfoWatcher watcher, PriceInfoRow row) {
        if (row != null) {
            int state = row.getStatus("STATUS");
            String name = state >= 0 && state < InfoUtilities.STATE_NAMES.length ? InfoUtilities.STATE_NAMES[state] : "";
            watcher.status.setText(row.getDisplayName() + "  " + name);
            watcher.firePropertyChange("BookListener", null, row.getInstrument());
        }
    }

    void setVisibleRowStatus(int rowCount) {
        status.setText(rowCount + " " + text("PRCNFO_INSTR"));
    }

    /** Quick orders are sent only while the selected row can be traded. */
    void setTradingEnabled(boolean enabled) {
        tradingEnabled = enabled;
    }

    /**
     * Sends the order of a price cell: in one-click mode a new order at the cell's price at once
     * (a bid cell sells to it, an ask cell buys), else the order entry filled with it. A money
     * market fund goes through the price preview. Answers whether anything was sent.
     */
    boolean sendQuickOrder(String rowKey, String column, String market, boolean openEntry, boolean mmf, Map rows, boolean oneClick, Map extra) {
        PriceInfoRow row = (PriceInfoRow) rows.get(rowKey);
        SplitTableContainer c = windowGroup.getCurrentContainer();
        if (!tradingEnabled || !tradingWindowAvailable || row == null || row.getInstrument() == null || row.getPrecision() == NOT_AVAILABLE_INST || column == null) {
            return false;
        }
        if (oneClick && (c == null || !c.isOneClickOrder())) {
            return false;
        }
        if (mmf) {
            actionPricePreview.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "pricePreview"));
            return true;
        }
        Object price = c.getSplitTable().getModel().getValueAt(rowKey, column);
        String side = column.toLowerCase().indexOf("bid") != -1 ? "1" : "0";
        if (oneClick) {
            BrokerMessage msg = new BrokerMessage("NEW_PROPOSAL");
            msg.put("InstrumentID", row.getInstrumentId());
            msg.put("Side", side);
            msg.put("Price", price != null ? price.toString() : "");
            msg.put("Market", market);
            msg.put("MouseTrading", "Y");
            if (extra != null) {
                msg.put("extra", extra);
            }
            EventBus.post(msg);
        } else {
            BrokerMessage msg = new BrokerMessage("ORDER_DATA");
            msg.put("INSTRUMENT_ID", row.getInstrument());
            msg.put("EXTRA_INFO", extra != null ? extra : row.getExtraInfo());
            OrderMessage order = new OrderMessage();
            order.setProperty("Price", price != null ? price.toString() : "");
            order.setProperty("Side", side);
            msg.put("MSG", order);
            EventBus.post(msg);
        }
        return true;
    }

    /** An order cell opened (filled into the order entry when shown on select) or committed. */
    void placeOrderForRow(Object rowKey, Object item, boolean opened, boolean showOnSelect) {
        SplitTableContainer c = windowGroup.getCurrentContainer();
        PriceInfoRow row = c != null ? (PriceInfoRow) c.getModelCache().get(rowKey) : null;
        if (row == null) {
            return;
        }
        if (opened) {
            if (showOnSelect && updateOrderPanel(row.getInstrument(), row.getExtraInfo())) {
                clearOrderPanel();
            }
        } else if (tradingEnabled && item != null) {
            BrokerMessage msg = new BrokerMessage("ORDER_DATA");
            msg.put("INSTRUMENT_ID", row.getInstrument());
            msg.put("EXTRA_INFO", row.getExtraInfo());
            OrderMessage order = new OrderMessage();
            order.setProperty("Price", item.toString());
            msg.put("MSG", order);
            EventBus.post(msg);
        }
    }

    /** Fills the order entry with the instrument; answers true when it must be cleared instead. */
    boolean updateOrderPanel(Instrument instrument, Map extra) {
        if (instrument == null || !orderPanelEnabled || !tradingWindowAvailable) {
            return true;
        }
        BrokerMessage msg = new BrokerMessage("ORDER_DATA");
        msg.put("INSTRUMENT_ID", instrument);
        msg.put("EXTRA_INFO", extra);
        EventBus.post(msg);
        return false;
    }

    void clearOrderPanel() {
        BrokerMessage msg = new BrokerMessage("ORDER_DATA");
        msg.put("INSTRUMENT_ID", null);
        EventBus.post(msg);
    }

    boolean isOrderPanelShown(Instrument instrument, Map extra) {
        return orderPanelVisible && orderPanelEnabled;
    }

    /** The orders view shows while a pane is in one-click mode. */
    void updateOrderPanelVisibility(boolean visible) {
        orderPanelVisible = visible;
    }

    /** The orders view's window was closed (false) or restored (true). */
    void changeOrderPanelController(boolean enabled) {
        orderPanelEnabled = enabled;
    }

    void updateOneClickMode() {
        boolean any = false;
        for (Iterator i = windowGroup.getContainers(); i.hasNext();) {
            any |= ((SplitTableContainer) i.next()).isOneClickOrder();
        }
        oneClickMode = any;
        updateOrderPanelVisibility(any);
    }

    void openTabOrderEntry() {
        if (tabOrderPanelView != null) {
            tabOrderPanelView.restore();
        }
    }

    /** Subscribes the price info of the rows of every pane for the columns now shown. */
    void addColumns(List columns) {
        for (Iterator c = columns.iterator(); c.hasNext();) {
            subscribedColumns.put(c.next(), Boolean.TRUE);
        }
        for (Iterator i = windowGroup.getContainers(); i.hasNext();) {
            SplitTableContainer c = (SplitTableContainer) i.next();
            for (Iterator r = new ArrayList(c.getModelCache().values()).iterator(); r.hasNext();) {
                PriceInfoRow row = (PriceInfoRow) r.next();
                if (!row.isSubscribed()) {
                    subscribe(row, row.getMarketCode());
                }
            }
        }
    }

    void removeColumns(List columns) {
        for (Iterator c = columns.iterator(); c.hasNext();) {
            subscribedColumns.remove(c.next());
        }
    }

    /** Adds to the pane each loaded instrument that its filter matches, up to the pane's limit. */
    void loadInstruments(SplitTableContainer container, SearchTokenMatcher matcher) {
        container.setExtension(matcher);
        ListModel ids = InfoUtilities.instrumentIdListModel;
        int limit = container.getDisplayRows();
        for (int i = 0; ids != null && i < ids.getSize(); i++) {
            if (limit > 0 && container.getModelCache().size() >= limit) {
                break;
            }
            InstrumentId id = (InstrumentId) ids.getElementAt(i);
            if (matcher.matches(id) && !container.getModelCache().containsKey(id.getId()) && !shows(container, id)) {
                addRow(container, id);
            }
        }
    }

    /** Whether a row of the pane shows the instrument the label names (an instrument has a label for each of its codes). */
    private static boolean shows(SplitTableContainer container, InstrumentId id) {
        Instrument instrument = resolve(id.getMarket(), id.getInstrument().getCode());
        for (Iterator r = container.getModelCache().values().iterator(); instrument != null && r.hasNext();) {
            PriceInfoRow row = (PriceInfoRow) r.next();
            if (instrument.getProperty("InstrumentID").equals(row.getInstrumentId()) && id.getMarket().equals(row.getMarketKey())) {
                return true;
            }
        }
        return false;
    }

    /** A pane's filter typed: its rows the filter leaves go, then the instruments it matches come in. */
    void applyFilter(SplitTableContainer container, String text) {
        if (container == null) {
            return;
        }
        SearchTokenMatcher matcher = new SearchTokenMatcher(";:", new MatchStrategy() {
            public String getString(Object item) {
                return ((InstrumentId) item).getInstrument().getCode();
            }

            public boolean matches(Pattern pattern, Object item) {
                return pattern.matcher(getString(item)).matches();
            }

            public String getKey() {
                return null;
            }
        });
        matcher.tokenize(text);
        new UpdateRowsTask(this, container, matcher).run();
        new LoadInstrumentsTask(this, container, matcher).run();
    }

    /** Drops the rows of a filter pane that its changed filter no longer matches. */
    void removeNonMatchingRows(SplitTableContainer container, SearchTokenMatcher matcher) {
        for (Iterator i = new ArrayList(container.getModelCache().keySet()).iterator(); i.hasNext();) {
            Object key = i.next();
            InstrumentId id = (InstrumentId) InfoUtilities.instrumentIds.get(key);
            if (id == null || !matcher.matches(id)) {
                removeRow(container, key);
            }
        }
    }

    /** The market's instrument that a watcher id names: its code is the instrument's visible code, ISIN, symbol or description. */
    private static Instrument resolve(String market, String code) {
        String[] fields = {"VisibleCode", "ISIN", "Symbol", "Description"};
        for (int i = 0; i < fields.length; i++) {
            List found = InstrumentRegistry.filter(InstrumentRegistry.getMarket(market), InstrumentRegistry.createFilter(fields[i], Collections.singletonList(code)));
            if (found != null && !found.isEmpty()) {
                return (Instrument) found.get(0);
            }
        }
        return null;
    }

    private void addRow(SplitTableContainer container, InstrumentId id) {
        Instrument instrument = resolve(id.getMarket(), id.getInstrument().getCode());
        PriceInfoRow row = new PriceInfoRow(this, instrument != null ? instrument.getProperty("InstrumentID") : id.getInstrument().getCode(), id.getInstrument().getCode(),
            instrument != null ? instrument.getMarket() : null, id.getMarket(), System.currentTimeMillis(), null, container.getTitle());
        row.setInstrument(instrument);
        row.setPrecision(instrument != null ? 1 : NOT_AVAILABLE_INST);
        container.getModelCache().put(id.getId(), row);
        Map values = new HashMap();
        values.put(ROW_KEY, id.getId());
        values.put("Description", instrument != null ? instrument.getProperty("Description") : id.getInstrument().getCode());
        values.put("Market", id.getMarket());
        ((WatcherTableModel) container.getSplitTable().getModel()).addRow(values);
        if (instrument != null) {
            subscribe(row, id.getMarket());
        }
    }

    /** Subscribes the row's price info on a market (its own, or one chosen for cross-market). */
    private void subscribe(PriceInfoRow row, String market) {
        String classData = "InstrumentID" + Constants.VALUE_SEPARATOR + row.getInstrumentId() + Constants.PAIR_SEPARATOR
            + "GKDisseminator" + Constants.VALUE_SEPARATOR + market + Constants.PAIR_SEPARATOR
            + "GMOperator" + Constants.VALUE_SEPARATOR + priceInfoToolFrameListener.getUserName();
        ToolIdentifier id = getToolIdentifier().copy();
        id.setProperty("OBJ_ID", "pi_" + id.getProperty("WND_ID") + '/' + market + '_' + row.getInstrumentId() + '_' + subCounter++);
        Delivery delivery = new Delivery();
        delivery.setServiceID("20");
        delivery.setMarketID(market);
        UnitDelivery2 unit = new UnitDelivery2(id, delivery);
        if (market.equals(row.getMarketKey())) {
            row.setGlobalMessage(unit);
        } else {
            row.addListEntry(market, row.getInstrumentId(), null);
            row.setMessageInfo(market, unit);
        }
        List units = (List) subscriptionsOfRow.get(row);
        if (units == null) {
            units = new ArrayList();
            subscriptionsOfRow.put(row, units);
        }
        units.add(unit);
        marketOfUnit.put(unit, market);
        row.setSubscribed(true);
        log(Level.INFO, "subscribe <Subscribe.DS.PriceInfo> <" + classData + "> " + unit);
        priceInfoToolFrameListener.subscribe(unit, "Subscribe.DS.PriceInfo", classData, Constants.DEFAULT_QUALIFIER, true, true);
    }

    /** Refreshes a row whose instrument changed on the given date: it is loaded again. */
    void updateRowsOnDate(Date date, SplitTableContainer container, String instrumentKey, boolean a, boolean b) {
        InstrumentId id = (InstrumentId) InfoUtilities.instrumentIds.get(instrumentKey);
        if (container.getModelCache().containsKey(instrumentKey)) {
            removeRow(container, instrumentKey);
            if (id != null) {
                addRow(container, id);
            }
        }
    }

    /** The row's cross-market cell changed: the markets now chosen are kept for the row. */
    void onCheckBoxChanged(Object rowKey, CheckableItems items) {
        mapOfCrossMarketInfo.put(rowKey, new ArrayList(items.getSelectedObjects()));
    }

    /** Subscribes the row's instrument on each market chosen for it, then runs its follow-up. */
    void subscribeCrossMarket(String rowKey, SplitTableContainer container) {
        PriceInfoRow row = (PriceInfoRow) container.getModelCache().get(rowKey);
        List markets = (List) mapOfCrossMarketInfo.get(rowKey);
        if (row != null && markets != null) {
            List chosen = new ArrayList();
            for (Iterator i = markets.iterator(); i.hasNext();) {
                chosen.add(i.next().toString());
            }
            List held = new ArrayList();
            List units = (List) subscriptionsOfRow.get(row);
            for (Iterator u = units != null ? new ArrayList(units).iterator() : Collections.EMPTY_LIST.iterator(); u.hasNext();) {
                UnitDelivery2 unit = (UnitDelivery2) u.next();
                String market = (String) marketOfUnit.get(unit);
                if (market == null || market.equals(row.getMarketKey()) || chosen.contains(market)) {
                    held.add(market);
                } else {
                    units.remove(unit);
                    marketOfUnit.remove(unit);
                    priceInfoToolFrameListener.unsubscribe(unit);
                }
            }
            for (Iterator i = chosen.iterator(); i.hasNext();) {
                String market = (String) i.next();
                if (!held.contains(market)) {
                    subscribe(row, market);
                    held.add(market);
                }
            }
        }
        Runnable next = (Runnable) mapOfRunnableOnNotify.remove(rowKey);
        if (next != null) {
            DockingUtils.execute(next);
        }
    }

    /** The row's cross-market subscriptions are in place: its cell can be edited again. */
    void enableSubscriptions(String rowKey, SplitTableContainer container) {
        new RowEditTask(rowKey, container).run();
    }

    void openInstrumentInWindow(Instrument instrument, boolean a, Object b, SplitTableContainer container, boolean c, boolean d, boolean e, Object f) {
        if (instrument == null) {
            return;
        }
        InstrumentId id = (InstrumentId) InfoUtilities.instrumentIds.get(InstrumentId.buildId(instrument.getProperty("VisibleCode"), instrument.getMarket().getId()));
        if (id != null && !container.getModelCache().containsKey(id.getId())) {
            addRow(container, id);
        }
    }

    /** The watcher holds no data components of its own: the tool hands it its rows' subscriptions below. */
    public boolean accept(ReceiveMessage message) {
        return false;
    }

    public void onSubscribeNotify(ToolIdentifier unit, boolean success, String specification, String className) {
        if (!success) {
            log(Level.SEVERE, "FAILED <" + className + "> <" + specification + "> " + unit);
        }
    }

    /** A price info of a row's subscription: its values go into the row of each pane that holds it. */
    public void onDataReceived(ToolIdentifier unit, boolean success, String data, String specification, String className) {
        if (!success || data == null || windowGroup == null) {
            return;
        }
        Object objId = unit.getProperty("OBJ_ID");
        Map values = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
        for (Iterator i = windowGroup.getContainers(); i.hasNext();) {
            SplitTableContainer c = (SplitTableContainer) i.next();
            WatcherTableModel model = (WatcherTableModel) c.getSplitTable().getModel();
            for (Iterator r = new ArrayList(c.getModelCache().entrySet()).iterator(); r.hasNext();) {
                Map.Entry entry = (Map.Entry) r.next();
                List units = (List) subscriptionsOfRow.get(entry.getValue());
                for (Iterator u = units != null ? units.iterator() : Collections.EMPTY_LIST.iterator(); u.hasNext();) {
                    UnitDelivery2 held = (UnitDelivery2) u.next();
                    if (objId != null && objId.equals(held.toolIdentifier.getProperty("OBJ_ID"))) {
                        Map shown = new HashMap();
                        for (Iterator k = values.keySet().iterator(); k.hasNext();) {
                            Object key = k.next();
                            if (model.hasColumn((String) key)) {
                                shown.put(key, values.get(key));
                            }
                        }
                        Object rowKey = entry.getKey();
                        DockingUtils.execute(() -> {
                            try {
                                model.update(rowKey, shown);
                            } catch (Exception e) {
                                log(Level.SEVERE, "row <" + rowKey + "> not updated: " + e);
                            }
                        });
                    }
                }
            }
        }
    }

    public void onUnsubscribeNotify(ToolIdentifier unit, boolean success, String specification) {
    }

    public void onSubscriptionStatus(ToolIdentifier unit, String status) {
    }

    public void onTrspEvent(TrspEvent event) {
    }

    public void onRefresh() {
    }

    void log(Level level, String msg) {
        if (AppLogger.isLoggable("Price Info", level)) {
            AppLogger.log("Price Info", level, msg);
        }
    }

    void writeLog(Level level, String msg) {
        log(level, msg);
    }

    public void dispose() {
        for (Iterator i = listOfActionListener.iterator(); i.hasNext();) {
            ((Runnable) i.next()).run();
        }
        listOfActionListener.clear();
        super.dispose();
    }
}
