/*
 * Builds a trading tool with two window kinds, an orders book and an orders management view,
 * opened from menu items or toolbar buttons, or restored from saved settings. initialize wires up
 * the menu actions, the toolbar, an in-memory instrument model, a code resolver, a market
 * best-price subscription and two shared data components that every frame of a kind reuses. Server
 * callbacks are routed through a map of data components keyed by ID: send() fills it, and each
 * callback looks up the "DTCMP" property of the incoming identifier. Broker messages update the
 * shared instrument model, and customers added to the customer model are subscribed. initialize
 * must run first, since the fields stay null until it does.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter.InstrumentCodeResolver;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame.OrdersBookToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame.OrdersManagementToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentListModel;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.MutableComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.BrokerMessage;
import unnamed.BulletinBoardOrdersFeed;
import unnamed.Constants;
import unnamed.CustomerRegistry;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.InstrumentFilter2;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.MarketService;
import unnamed.MemberGroupDataComponent;
import unnamed.OrdersManagementDataComponent;
import unnamed.SubscribeMessage2;
import unnamed.TableDescriptor;

/**
 * Plays three roles: a session channel with a startup hook, the ActionListener for the menu and
 * toolbar actions, and the ListDataListener on the shared customer combo model.
 */
public class BulletinBoardTool extends ToolInstance implements StartupListener, ActionListener, ListDataListener {

    private final static String ORDERS_MANAGEMENT = "ordersManagement";
    private final static String ORDERS_BOOK = "ordersBook";
    /**
     * The three descriptors are built once, when the class loads, and shared by every frame; none
     * of the builders reads another static field of this class.
     */
    public final static TableDescriptor FIXED_ORDERS_BOOK_TABLE_DESCRIPTOR = createFixedOrdersBookTableDescriptor();
    public final static TableDescriptor SCROLLABLE_ORDERS_BOOK_TABLE_DESCRIPTOR = createScrollableOrdersBookTableDescriptor();
    public final static TableDescriptor ORDERS_MANAGEMENT_TABLE_DESCRIPTOR = createOrdersManagementTableDescriptor();
    /**
     * Maps a data component ID to the DataComponent that sent under that ID. send() fills it,
     * findDataComponent reads it to route server callbacks, and removeDataComponent drops entries.
     * It is created in initialize.
     */
    private Map mapOfToolApiCallBackListener;
    private Action ordersManagementAction;
    private Action ordersBookAction;
    private List listOfToolBar;
    /**
     * Package-private so RefreshingCallback can reach this component and the management one below
     * when member group data arrives.
     */
    BulletinBoardOrdersFeed ordersBookCommonDataComponent;
    OrdersManagementDataComponent ordersManagementCommonComponent;
    private InstrumentCodeResolver nsiCheck;
    private InstrumentListModel comboBoxInstrumentsModel;
    private DefaultComboBoxModel customersComboBoxModel;

    static {
        // Runs once when the class loads and registers this tool's name with id 10.
        IdRegistry.register("BulletinBoardTool", 10);
    }

    public BulletinBoardTool() {
    }

    @Override
    public void initialize() {
        setSaveFrameAvaiable(true);
        startupMessage("Setting menu items...");
        final String toolName = getToolUnit().getToolId();
        String logFile = (String) ResourceLoader.getProperty(toolName, "LOG_FILE");
        String logLevel = (String) ResourceLoader.getProperty(toolName, "LOG_LEVEL");
        // Level.parse throws if LOG_LEVEL is missing or is not a valid level name, so a bad
        // property stops initialization at this point.
        _initLogger(logFile, "BB", Level.parse(logLevel));
        // Created here, so any send() or callback that arrives before initialize has run would
        // fail on a null map.
        mapOfToolApiCallBackListener = new HashMap();

        //Menu Ordini: gestione ordini
        JMenuItem jmiOrdiniGestioneOrdini = getMenuItem(new String[]{"TRADING", "TRADING_BB_ORDERS_MANAGEMENT"});
        String sName = jmiOrdiniGestioneOrdini.getText();
        String sFrameTitle = sName;
        // The action command ORDERS_MANAGEMENT is what actionPerformed matches to open a
        // management frame, and the action name (the menu text) later becomes the frame title.
        ordersManagementAction = new ListenerAction(sFrameTitle, null, ORDERS_MANAGEMENT, sName, this);
        // setAction resets the mnemonic from the action's MnemonicKey, clearing it if the key is
        // absent, so the menu item's own mnemonic is copied into the action first.
        ordersManagementAction.putValue("MnemonicKey", Integer.valueOf(jmiOrdiniGestioneOrdini.getMnemonic()));
        jmiOrdiniGestioneOrdini.setAction(ordersManagementAction);
        ImageIcon ordersManagementIcon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_BB_ORDERS_MANAGEMENT");
        GuiConstants.setMenuItemIcon(jmiOrdiniGestioneOrdini, ordersManagementIcon);
        // Cleared after setAction so the menu item shows no tooltip.
        jmiOrdiniGestioneOrdini.setToolTipText(null);

        //MenuOrdini: orders book
        JMenuItem jmiOrdiniOrdersBook = getMenuItem(new String[]{"TRADING", "TRADING_BB_ORDERS_BOOK"});
        String _sName = jmiOrdiniOrdersBook.getText();
        String _sFrameTitle = _sName;
        // Same wiring as the management item above, with ORDERS_BOOK as the command that
        // actionPerformed matches.
        ordersBookAction = new ListenerAction(_sFrameTitle, null, ORDERS_BOOK, _sName, this);
        ordersBookAction.putValue("MnemonicKey", Integer.valueOf(jmiOrdiniOrdersBook.getMnemonic()));
        jmiOrdiniOrdersBook.setAction(ordersBookAction);
        ImageIcon ordersBookIcon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_BB_ORDERS_BOOK");
        GuiConstants.setMenuItemIcon(jmiOrdiniOrdersBook, ordersBookIcon);
        jmiOrdiniOrdersBook.setToolTipText(null);
        // Must come after both actions exist, because the toolbar buttons wrap ordersBookAction
        // and ordersManagementAction.
        listOfToolBar = createToolBar();

        //in-memory instruments model
        List instruments = findInstruments(this.getToolID(), service, "VisibleCode", Utils.INSTRUMENT_FILTER_KEY);
        comboBoxInstrumentsModel = new InstrumentListModel(instruments);

        //comboBoxInstrumentNsiCheck
        String comboBoxInstrumentNsiCheck = "nsiCheck";
        // Each component below gets its own copy of the tool unit. The resolver is fed the same
        // model instance that the orders book frames later show.
        nsiCheck = new InstrumentCodeResolver(comboBoxInstrumentNsiCheck, this, getToolUnit().copy());
        nsiCheck.loadInstruments(comboBoxInstrumentsModel);

        //subscribeMessage
        SubscribeMessage2 subscribeMessage = new SubscribeMessage2("bb_subscriber", this, getToolUnit().copy());
        // The subscription object is not kept in a field; it reaches the orders book component
        // only through bindTableModels below.
        subscribeMessage.subscribe("Subscribe.DS.MarketBestPrice", service.getUserName(), "20");

        //order management common component
        ordersManagementCommonComponent = new OrdersManagementDataComponent(ORDERS_MANAGEMENT, this, getToolUnit().copy());

        //orders book common component
        ordersBookCommonDataComponent = new BulletinBoardOrdersFeed(ORDERS_BOOK, this, getToolUnit().copy());
        ordersBookCommonDataComponent.bindTableModels(ordersManagementCommonComponent.getTableModel(), subscribeMessage, ordersManagementCommonComponent);

        //membersGroupDataComponent
        String sDC = "membergrpdtacomp";
        // Wraps this tool as the delegate. When the member group component unlocks, the callback
        // hands it to both shared components, so both must exist before init() on the next lines.
        RefreshingCallback rCallback = new RefreshingCallback(this, this);
        MemberGroupDataComponent oCompDtaGrp = new MemberGroupDataComponent(sDC, rCallback, getToolUnit().copy());
        oCompDtaGrp.init();

        ArrayList customers_list = CustomerRegistry.getCustomers();
        // The listener is attached after the model is filled, so the initial customers do not
        // reach intervalAdded; only customers added later get subscribed there.
        customersComboBoxModel = new DefaultComboBoxModel(customers_list.toArray());
        customersComboBoxModel.addListDataListener(this);

    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        // DefaultComboBoxModel reports a selection change as contentsChanged with both indices -1.
        // Any other content change is ignored here.
        if (e.getIndex0() != -1 || e.getIndex1() != -1) {
            return;
        }
        boolean dup = false;
        MutableComboBoxModel cbhModel = (MutableComboBoxModel) e.getSource();
        Object item = cbhModel.getSelectedItem();
        // Stops at the first equal element. If the selected item, say a code typed into an
        // editable combo, is not in the list, it is appended, which in turn fires intervalAdded
        // and subscribes it.
        for (int idx = 0; idx < cbhModel.getSize() && !dup; idx++) {
            if (item.equals(cbhModel.getElementAt(idx))) {
                dup = true;
            }
        }
        if (!dup) {
            cbhModel.addElement(item);
        }
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
        ComboBoxModel mb = (ComboBoxModel) e.getSource();
        int startIdx = e.getIndex0();
        int endIdx = e.getIndex1();
        // The index range is inclusive. Each added element is cast to String and subscribed
        // through CustomerRegistry, with the orders book component as the receiver of its data.
        for (int idx = startIdx; idx <= endIdx; ++idx) {
            String instrument_code = (String) mb.getElementAt(idx);
            CustomerRegistry.subscribeCustomer(instrument_code, this, this.getToolUnit(), this.ordersBookCommonDataComponent, service.getServerConnection(), service.getUserName());
        }
    }

    /**
     * Removing an element from the customer model triggers no unsubscription.
     */
    @Override
    public void intervalRemoved(ListDataEvent e) {

    }

    @Override
    public void brokerMessage(BrokerMessage _bm) {
        // Only "updateInstrument" messages are handled. Operation type 0 appends the instrument, 1
        // replaces the entry with the same InstrumentID, and any other value is ignored.
        if (_bm.getType().equals("updateInstrument")) {
            Instrument instr = (Instrument) _bm.get("instr");
            int instrOpType = ((Integer) _bm.get("instrOpType")).intValue();

            Instrument ins;
            int no;
            boolean found;
            String instrID;

            if (instrOpType == 0) {
                comboBoxInstrumentsModel.addElement(instr);
            } else if (instrOpType == 1) {
                instrID = instr.getProperty("InstrumentID");
                no = -1;
                found = false;
                // `no` starts at -1 and is incremented before each read, so on exit it indexes the
                // match. The bound no + 1 < size keeps reads in range, and null entries are
                // skipped.
                while ((found == false) && no + 1 < comboBoxInstrumentsModel.getSize()) {
                    no++;
                    ins = (Instrument) comboBoxInstrumentsModel.getElementAt(no);
                    found = (ins != null) && instrID.equals(ins.getProperty("InstrumentID"));
                }

                if (found == true) {
                    // The replacement goes to the end, not to the old position. For example, [A,
                    // B, C] updated with B' becomes [A, C, B']. An update for an ID that is not
                    // present adds nothing.
                    comboBoxInstrumentsModel.removeElementAt(no);
                    comboBoxInstrumentsModel.addElement(instr);
                }
            }
        }
    }

    /**
     * Returns a list holding one horizontal toolbar, with the orders book button first and the
     * management button second. Icons come from the tool properties, separately from the menu
     * icons.
     */
    private List createToolBar() {
        ArrayList toolBars = new ArrayList();
        String name = ToolInstance.getI18NString(getToolUnit(), "BULLETIN_BOARD");
        JToolBar bbToolBar = new JToolBar(JToolBar.HORIZONTAL);
        bbToolBar.setName(name);

        HoverActionButton actionButton = new HoverActionButton(ordersBookAction);
        Icon icon = (Icon) ToolInstance.getToolProperty(getToolUnit(), "gif_BB_ORDERS_BOOK");
        actionButton.setIcon(icon);
        bbToolBar.add(actionButton);
        actionButton = new HoverActionButton(ordersManagementAction);
        icon = (Icon) ToolInstance.getToolProperty(getToolUnit(), "gif_BB_ORDERS_MANAGEMENT");
        actionButton.setIcon(icon);
        bbToolBar.add(actionButton);
        toolBars.add(bbToolBar);
        return toolBars;
    }

    @Override
    public List getToolBar() {
        return listOfToolBar;
    }

    @Override
    public void _onInquireData(ToolIdentifier toolIdentifier, Delivery serverKey, boolean serverConnection, String userName, String strIdentifier, String strMessageCode,
            boolean isReset, long lBeginIdx, long lEndIdx, ReceiveMessage dataListener) {
        // A message tied to a registered data component goes to that component only; the frame
        // restore and frame data handling below is reached only when no component matches.
        if (deliverToCallback(toolIdentifier, dataListener)) {
            return;
        }

        if (strIdentifier.equals(GuiConstants.FRAME_RESTORE_ID)) {
            if (serverConnection) {
                final String attrsStr = strMessageCode;
                // The message code is a property string split on Constants.FIELD_SEPARATOR.
                // windowType picks the frame kind and wndID its saved serial.
                final Properties attrs = PropertyParser.parse(attrsStr, Constants.FIELD_SEPARATOR);
                String frameType = attrs.getProperty("windowType");

                long wndID;
                // A missing or non-numeric wndID falls back to a freshly generated serial, so the
                // frame still opens under some serial instead of failing.
                if (attrs.getProperty("wndID") != null) {
                    try {
                        wndID = Long.parseLong(attrs.getProperty("wndID"));
                    } catch (NumberFormatException e5) {
                        wndID = ToolFrame.generateSerialNumber();
                    }
                }
                else {
                    //new serial number for the frame
                    wndID = ToolFrame.generateSerialNumber();
                }
                FrameOpener runnable = new FrameOpener(this, frameType, wndID, strMessageCode);
                // run() is called directly, so the restored frame is built on the thread that
                // delivered this callback, unlike frame data updates, which go through
                // invokeLater.
                runnable.run();
            }
        } else if (strIdentifier.equals(GuiConstants.FRAME_DATA_ID)) {
            if (serverConnection) {
                Runnable r = new FrameDataUpdater(this, strMessageCode, isReset);
                // Frame data is applied on the Swing event thread. Both branches do nothing when
                // serverConnection is false.
                SwingUtilities.invokeLater(r);
            }
        }
    }

    @Override
    public void _onInquireNotify(ToolIdentifier toolIdentifier, Delivery serverKey, boolean serverConnection, String strIdentifier, String strMessageCode, long lBeginIdx,
            long lEndIdx, ReceiveMessage dataListener) {
        // Messages with no matching data component are dropped. The submit, subscribe and unit
        // status callbacks below behave the same way.
        if (deliverToCallback(toolIdentifier, dataListener)) {
            return;
        }

    }

    @Override
    public void _onSubmitNotify(ToolIdentifier toolIdentifier, Delivery serverKey, boolean serverConnection, String strIdentifier, String strMessageCode, long lBeginIdx, long lEndIdx,
            ReceiveMessage dataListener) {
        if (deliverToCallback(toolIdentifier, dataListener)) {
            return;
        }

    }

    @Override
    public void _onSubscribeNotify(ToolIdentifier toolIdentifier, Delivery serverKey, boolean serverConnection, String strIdentifier, String strMessageCode, long lBeginIdx, long lEndIdx,
            ReceiveMessage dataListener) {
        if (deliverToCallback(toolIdentifier, dataListener)) {
            return;
        }

    }

    @Override
    public void _onSubscribeData(ToolIdentifier toolIdentifier, Delivery serverKey, boolean serverConnection, String strIdentifier, String strMessageCode, String instrument,
            long lBeginIdx, long lEndIdx, ReceiveMessage dataListener) {
        if (deliverToCallback(toolIdentifier, dataListener)) {
            return;
        }

    }

    @Override
    public void _onSubscribeStatus(ToolIdentifier toolIdentifier, Delivery serverKey, boolean serverConnection, String strIdentifier, String strMessageCode, String instrument, long lBeginIdx,
            long lEndIdx, ReceiveMessage dataListener) {
        if (deliverToCallback(toolIdentifier, dataListener)) {
            return;
        }

    }

    @Override
    public void _onUnitStatusData(ToolIdentifier toolIdentifier, Delivery serverKey, String strIdentifier, long lParam, ReceiveMessage dataListener) {
        if (deliverToCallback(toolIdentifier, dataListener)) {
            return;
        }

    }

    @Override
    public void send(DataComponent dataComp, SendMessage message) {
        // The first component to send under an ID is registered, and a later one with the same ID
        // does not replace it. Registration happens before sending, so a reply carrying that ID in
        // "DTCMP" can be routed back.
        if (mapOfToolApiCallBackListener.containsKey(dataComp.getDataComponentID()) == false) {
            mapOfToolApiCallBackListener.put(dataComp.getDataComponentID(), dataComp);
        }
        sendMessageToServer(message);
    }

    @Override
    public void log(final Level level, final String msg) {
        // All logging goes to the "BB" logger configured in initialize.
        AppLogger.log("BB", level, msg);
    }

    @Override
    public boolean isLog(final Level level) {
        return AppLogger.isLoggable("BB", level);
    }

    @Override
    public void lock(final DataComponent comp) {
    }

    @Override
    public void unlock(final DataComponent comp) {
    }

    @Override
    public void onStartup() {
        // Marks startup as finished as soon as the startup hook is called.
        startupExecuted();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // -1 marks a new frame rather than a restored one, so the frame opens shown at default
        // size.
        String command = e.getActionCommand();
        if (command.equals(ORDERS_BOOK)) {
            openOrdersBookFrame(-1L);
        } else if (command.equals(ORDERS_MANAGEMENT)) {
            openOrdersManagementFrame(-1L);
        }
    }

    /**
     * With a real serial (restore), the frame takes that serial and stays hidden here, and
     * FrameOpener then applies the saved settings. With -1 it keeps its own serial and is shown at
     * once. Every management frame shares the single management data component.
     */
    final OrdersManagementToolFrame openOrdersManagementFrame(long serialNumber) {
        String title = (String) ordersManagementAction.getValue("Name");
        ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_BB_ORDERS_MANAGEMENT");
        OrdersManagementToolFrame frame = new OrdersManagementToolFrame();
        frame.setType(ORDERS_MANAGEMENT);
        // The serial is set before init(frame), so the frame carries its restored serial from the
        // start of its setup.
        if (serialNumber != -1L) {
            frame.setToolFrameSerialNumber(serialNumber);
        }
        init(frame);
        frame.setIcon(icon);
        frame.setTitle(title);
        frame.initManagement(ordersManagementCommonComponent, serialNumber);
        //a new frame (no restored serial number) is shown right away
        if (serialNumber == -1L) {
            showOrdersManagementFrame(frame);
        }
        return frame;
    }

    /**
     * Same flow as openOrdersManagementFrame. Every orders book frame shares one data component,
     * resolver, instrument model and customer model, so a customer added in one frame appears in
     * all of them.
     */
    final OrdersBookToolFrame openOrdersBookFrame(long serialNumber) {
        String title = (String) ordersBookAction.getValue("Name");
        ImageIcon icon = (ImageIcon) ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_BB_ORDERS_BOOK");
        OrdersBookToolFrame frame = new OrdersBookToolFrame();
        frame.setType(ORDERS_BOOK);
        if (serialNumber != -1L) {
            frame.setToolFrameSerialNumber(serialNumber);
        }
        init(frame);
        frame.setIcon(icon);
        frame.setTitle(title);
        frame.initOrdersBook(ordersBookCommonDataComponent, nsiCheck, comboBoxInstrumentsModel, serialNumber, customersComboBoxModel);
        if (serialNumber == -1L) {
            showOrdersBookFrame(frame, icon, title);
        }
        return frame;
    }

    private void showOrdersBookFrame(OrdersBookToolFrame frame, ImageIcon icon, String title) {
        // Shows the frame at 900x600; setLocationRelativeTo(null) centres it on the screen.
        frame.setSize(900, 600);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    private void showOrdersManagementFrame(OrdersManagementToolFrame frame) {
        frame.setSize(900, 600);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * Returns true only when a component is registered for the identifier and its listener has
     * been run with it; callers use this to skip their own handling.
     */
    private boolean deliverToCallback(ToolIdentifier toolIdentifier, ReceiveMessage dataListener) {
        DataComponent comp = findDataComponent(toolIdentifier);
        if (comp != null) {
            dataListener.perform(comp);
        }
        return comp != null;
    }

    private DataComponent findDataComponent(ToolIdentifier toolIdentifier) {
        // The component ID travels in the "DTCMP" property. An unknown or absent ID yields null,
        // so the caller falls back to its own handling.
        String compID = toolIdentifier.getProperty("DTCMP");
        return (DataComponent) mapOfToolApiCallBackListener.get(compID);
    }

    public void removeDataComponent(DataComponent dataComp) {
        // After removal, callbacks for this component are no longer routed to it; _onInquireData
        // falls through to its frame handling and the others drop them.
        mapOfToolApiCallBackListener.remove(dataComp.getDataComponentID());
    }

    /**
     * Builds a single 80-pixel "Desc" column, plus the font, text, renderer and colour settings
     * that all three descriptors share.
     */
    private static TableDescriptor createFixedOrdersBookTableDescriptor() {
        TableDescriptor td = new TableDescriptor();

        ServiceTool.createColumn(td, "Desc", "Description", 1, -1).setWidth(80);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellRenderer());
        final Map map = new HashMap();
        map.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        map.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        map.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        map.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        map.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
        map.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
        map.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
        map.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
        map.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
        map.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
        map.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
        map.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
        td.setColors(map);
        return td;
    }

    private static TableDescriptor createScrollableOrdersBookTableDescriptor() {
        TableDescriptor td = new TableDescriptor();

        // 100 columns: bids from #50 down to #1, then asks from #1 up to #50, so Bid#1 and Ask#1
        // sit side by side as columns 50 and 51.
        for (int i = 50; i >= 1; --i) {
            ServiceTool.createColumn(td, "Bid#" + i, "bid #" + i, 1, -1).setWidth(80);
        }
        for (int i = 1; i <= 50; ++i) {
            ServiceTool.createColumn(td, "Ask#" + i, "ask #" + i, 1, -1).setWidth(80);
        }

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellRenderer());
        final Map map = new HashMap();
        map.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        map.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        map.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        map.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        map.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
        map.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
        map.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
        map.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
        map.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
        map.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
        map.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
        map.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
        td.setColors(map);
        
        return td;
    }

    /**
     * 23 columns, each 80 pixels wide. The three date columns pass 24 as the third argument, Price
     * and Size pass 2 with a fourth argument of 19 and 26, and the rest pass 1 and -1.
     */
    private static TableDescriptor createOrdersManagementTableDescriptor() {
        TableDescriptor td = new TableDescriptor();

        ServiceTool.createColumn(td, "PID", "PID", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "Market", "Market", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "Description", "Description", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "Instrument", "Instrument", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "Ratio", "Ratio", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "Date/time", "Date", 24, -1).setWidth(80);

        ServiceTool.createColumn(td, "Market Date/time", "MktDate", 24, -1).setWidth(80);

        ServiceTool.createColumn(td, "Creation Date/time", "CreationDate", 24, -1).setWidth(80);

        ServiceTool.createColumn(td, "Price", "Price", 2, 19).setWidth(80);

        ServiceTool.createColumn(td, "Size", "Qty", 2, 26).setWidth(80);

        ServiceTool.createColumn(td, "Side", "Side", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "CustomerCode", "Customer", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "Member", "OwnerMember", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "Owner", "Owner", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "ChgdMember", "ChgdMember", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "ChgdOperator", "ChgdOperator", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "RsvdMember", "RsvdMember", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "RsvdOperator", "RsvdOperator", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "Note", "Note", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "Reserve", "Reserve", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "Status", "Status", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "Trading event", "TradeEv", 1, -1).setWidth(80);

        ServiceTool.createColumn(td, "ExpireDate", "ExpireDate", 1, -1).setWidth(80);

        td.setContainerSettings(new FontAndLocaleProvider());
        td.setTextSettings(new MessageBundleStrings());
        td.setCellRenderer(new BaseCellRenderer());
        final Map map = new HashMap();
        map.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        map.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        map.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        map.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        map.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND);
        map.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND);
        map.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND);
        map.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND);
        map.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND);
        map.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND);
        map.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND);
        map.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND);
        td.setColors(map);
        
        return td;
    }

    /**
     * Gathers every market except those of type 3, merges them into one, and returns the
     * instruments that InstrumentTypeFilter accepts for type "1" and the given key. A null market
     * list merges an empty list.
     */
    private static List findInstruments(int toolSessionID, MarketService oMktService, String sRequestedFilter, Comparable ciInstr) {
        Object unused = null;
        List ar = oMktService.getMarkets(toolSessionID);
        List desiredTypes = new ArrayList();
        if (ar != null) {
            Iterator it = ar.iterator();
            while (it.hasNext()) {
                Market mkt = (Market) it.next();
                // Only type 3 is excluded; every other market type, including unknown ones, is
                // kept.
                if (mkt.type != 3) {
                    desiredTypes.add(mkt);
                }
            }
        }
        Market markets = oMktService.mergeMarketInfos(desiredTypes);
        List instrTypes = new ArrayList();
        instrTypes.add(String.valueOf(1));
        String inCondition = null;
        String filter_requested = sRequestedFilter;
        List desiredInstr = InstrumentRegistry.toInstrumentList(InstrumentRegistry.filterInstruments(markets, filter_requested, (InstrumentFilter2) new InstrumentTypeFilter(instrTypes, ciInstr)));
        List instrCollByOwners = null;
        return desiredInstr;
    }
}
