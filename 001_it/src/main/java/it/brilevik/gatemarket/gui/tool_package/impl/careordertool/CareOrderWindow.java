/*
 * Shows care orders as parent rows with their proposals as child rows in a split tree table, and
 * lets the user create, modify, close, stop, remove, hand over and inspect them from a menu bar
 * and a popup menu. The constructor builds both menus and disables the row actions; showWindow
 * then builds the table over the supplied model, restores the stored layout and size, and creates
 * the filter manager, so it must run before any method that touches treeTable, model or fdcOrders.
 * Each selection or row change goes through updateMenuState, which clears and refills six key
 * lists; the bulk actions later read those lists, so they act on the keys gathered at the last
 * refresh. getFrameData writes the window, table and filter settings as sequence-tagged strings.
 * setFrameData reads them back into buffers, and setFrameDataSetting applies those buffers.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.careordertool;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.CareOrderRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import unnamed.AvgPriceSimulatorDialog;
import unnamed.BackgroundSettings;
import unnamed.BrokerMessage;
import unnamed.CareOrder;
import unnamed.CareOrderCellRenderer;
import unnamed.CareOrderUsers;
import unnamed.ColumnFilter2;
import unnamed.TreeTableModel;
import unnamed.Constants;
import unnamed.CustomerFieldNames;
import unnamed.FilterManager;
import unnamed.ListFilterPanel;
import unnamed.FilterState;
import unnamed.ForegroundSettings;
import unnamed.InstructionTransferable;
import unnamed.MarketMenuItem;
import unnamed.EventBus;
import unnamed.OrderHistoryFrame;
import unnamed.OrderMessage;
import unnamed.Proposal;
import unnamed.ProposalHistoryDialog;
import unnamed.SplitTreeTable;
import unnamed.StringCallback;
import unnamed.TickerTransferHandler;
import it.brilevik.trsp.TrspEvent;
import unnamed.TreeNodeRenderer;
import unnamed.TreeNodeSorter;
import unnamed.TreeTableRowModel;
import unnamed.TreeTable;
import unnamed.WarningDialog;

/**
 * Frame that owns the care order table, its menus and its filter manager, and serves as the string
 * callback and customer code listener; every menu action object is built with this window as its
 * argument.
 */
public class CareOrderWindow
        extends OptionListenerToolFrame
        implements StringCallback,
        CustomerCodeListener {
    /**
     * Built once in the constructor from the tool's member and user names; previewOrders and
     * printOrders pass its pattern to TablePrinter as the page header.
     */
    public MessageFormat headerOrdersFormat;

    /**
     * Property key under which buildWindowSettings writes the selected markets; setFrameData
     * matches incoming keys against it exactly, unlike the prefix matches used for TABLE and
     * FILTER_SETTINGS.
     */
    public static String WINDOW_PROPERTY = "WINDOW_PROPERTY";
    /**
     * Owning tool; it supplies texts, icons, the user name and logging, and it performs the real
     * work behind most actions, such as opening entry, modify and cancel dialogs and sending stop
     * and handover requests.
     */
    CareOrderTool careOrderTool;

    /**
     * Created in buildTable, so it is null from construction until showWindow runs; dispose sets
     * it back to null. Most methods cast its row controller to TreeTableRowModel, which holds
     * because buildTable installs a TreeNodeSorter.
     */
    SplitTreeTable treeTable;

    /**
     * Keyed row model; every lookup here is getValueAt(rowKey, columnName), where the row key is a
     * care order id or a proposal id, and both kinds share the same column names such as Status,
     * FSt, Market and Side.
     */
    TreeTableModel model;
    

    private JMenuItem menuItem_TradeSelectedCareOrder;

    private JMenuItem menuItem_ModifySelectedMarketOrder;

    private JMenuItem menuItem_RemoveSelectedMarketOrder;

    private JMenuItem menuItem_StopTradingSelectedCareOrder;

    private JMenuItem menuItem_StopTradingAllCareOrders;

    private JMenuItem menuItem_NewBuyCareOrder;

    private JMenuItem menuItem_NewSellCareOrder;

    private JMenuItem menuItem_ModifySelectedCareOrder;

    private JMenuItem menuItem_CloseSelectedCareOrder;

    private JMenuItem menuItem_RemoveSelectedClosedCareOrder;

    private JMenuItem menuItem_RemoveAllClosedCareOrders;

    private JMenuItem menuItem_Filter;



    /**
     * Context menu filled by createPopupMenu; most of its items are enabled and disabled in pairs
     * with the matching menu bar items by the set...Enabled helpers.
     */
    JPopupMenu popUPMenu;


    private JMenuItem popUPMenu_CloseSelectedCareOrder;

    private JMenuItem popUPMenu_ModifySelectedCareOrder;

    /**
     * Holds one submenu per user from the CareOrderUsers snapshot taken in createPopupMenu, and
     * each submenu lists that user's customer codes.
     */
    JMenu popUPMenu_OutboundCareOrder;

    private JMenuItem popUPMenu_RemoveSelectedMarketOrder;

    private JMenuItem popUPMenu_ModifySelectedMarketOrder;

    private JMenuItem popUPMenu_TradeSelectedCareOrder;

    private JMenuItem popUPMenu_StopTradingSelectedCareOrder;

    private JMenuItem popUPMenu_RemoveSelectedClosedCareOrder;

    private JMenuItem popUPMenu_ShowBook;

    private JMenuItem popUPMenu_ActivateOrders;

    private JMenuItem popUPMenu_DeactivateOrders;

    private JMenuItem popUPMenu_AvgPriceSimulator;

    /**
     * The numeric id passed to the constructor, held as a string and returned by getWindowKey.
     */
    String m_Window_Key;

    /**
     * String keys of the selected active care orders, collected by updateMenuState;
     * closeSelectedCareOrders closes each one.
     */
    private ArrayList selectedClosableCareOrderNodes = new ArrayList();

    /**
     * String keys of the selected active care orders whose tree node has at least one child;
     * stopTradingSelectedCareOrders stops the proposals under each.
     */
    private ArrayList selectedStoppableCareOrderNodes = new ArrayList();

    /**
     * String keys of the selected closed care orders; removeSelectedClosedCareOrders removes each
     * after the user confirms.
     */
    private ArrayList selectedRemovableCareOrderNodes = new ArrayList();

    /**
     * String keys of the selected proposals judged active by CareOrderTool.isActiveCareOrder on
     * their own Status and FSt; removeSelectedProposals stops each of them.
     */
    private ArrayList selectedStoppableCareOrderProposalNodes =
            new ArrayList();

    /**
     * Proposal keys whose Status is "A" and whose FSt is neither null nor "C";
     * activateSelectedProposals sends Active "N" for each key in this list.
     */
    private ArrayList selectedProposalsActive = new ArrayList();

    /**
     * Proposal keys whose Status is "I" and whose FSt is neither null nor "C";
     * deactivateSelectedProposals sends Active "Y" for each key in this list.
     */
    private ArrayList selectedProposalsInactive = new ArrayList();

    private JMenuItem menuItem_Print;

    private JMenuItem menuItem_Preview;

    private JMenuItem mnuOrders_ShowHistory;

    private JMenuItem ordersPopup_History;

    /**
     * Filter manager built by createOrdersCollection during buildTable; until then it is null, and
     * getFilterSettingsList returns an empty list in that case.
     */
    private FilterManager fdcOrders;

    /**
     * Label shown in the table border title; onFilterChanged switches it between the unfiltered
     * and filtered view constants.
     */
    private String orderViewfilter = CustomerFieldNames.UNFILTERED_VIEW;

    /**
     * Color of the border title text, switched together with orderViewfilter and applied by
     * updateTitle.
     */
    private Color filterOrderColor = UIManager.getColor("TitledBorder.titleColor");

    /**
     * Table layout chunks that setFrameData collects for keys starting with TABLE, in arrival
     * order; setFrameDataSetting joins and applies them, then clears the list and sets it to null.
     */
    List ordersDataSaved;

    /**
     * Key prefix for table layout chunks; addTableSettings appends the chunk index, giving keys
     * such as TB_CO0 and TB_CO1, and setFrameData recognises them with startsWith.
     */
    public static String TABLE = "TB_CO";

    /**
     * Key prefix for filter chunks; addFilterSettings appends the chunk index directly after the
     * trailing underscore, giving keys such as FLT_CO_SETTINGS_0.
     */
    public static String FILTER_SETTINGS = "FLT_CO_SETTINGS_";

    private JMenuItem popUpMenu_InboundHandover;

    private JMenuItem popUpMenu_ForcedHandover;

    /**
     * SettingsStore key for the map that saveWindowSettings writes, that showWindow and buildTable
     * read, and that removeCareOrderSettings deletes.
     */
    private static final String TRADING_GLOBAL_SETTINGS = "CAREORDER";

    /**
     * Entry of the stored map that holds the tree table's GTable settings string; buildTable
     * restores it only when restoreLevels is true.
     */
    private static final String ORDERS_LAYOUT = "TB_LAYOUT";

    /**
     * Entry of the stored map that holds "Y" or "N"; showWindow treats any value other than "Y",
     * including a missing value, as not compact.
     */
    private static final String COMPACT = "COMPACT";

    private JMenuItem mnuConfiguration_SaveLayout;

    private JMenuItem mnuConfiguration_RemoveLayout;

    /**
     * Entry of the stored map that holds the window Dimension; showWindow falls back to 800 by 300
     * when it is absent.
     */
    private static final String SIZE = "Size";

    /**
     * Markets submenu holding one MarketMenuItem per tool market; restoreWindowProperty syncs each
     * item's checked state with selectedMarkets.
     */
    JMenu mnuConfiguration_Markets;


    /**
     * Synchronized list of the markets currently shown, always rebuilt from the tool's market
     * list; it drives the market column filter and the title prefix, and getSelectedMarkets hands
     * out copies of it.
     */
    private List selectedMarkets =
            Collections.synchronizedList(new ArrayList());

    /**
     * Key inside the window property value under which the described selected markets are stored.
     */
    public static String MARKET = "MARKET";


    /**
     * Strategy submenu; createPopupMenu adds it disabled.
     */
    JMenu popUPMenuStgy;

    /**
     * Filter chunks that setFrameData buffers for keys starting with FILTER_SETTINGS, loaded into
     * fdcOrders by setFrameDataSetting and then cleared and set to null.
     */
    public List listOfFilterOrdersSettings = null;

    /**
     * Tool id taken from careOrderTool in the constructor and passed to
     * ListFilterPanel.setupInstrumentColumn.
     */
    private int toolID;

    private String toolName;

    
    private JMenuItem menuItem_LoadFromFile;
    
    private JMenuItem menuItem_CloseAllCareOrdes;
    
    /**
     * Drag handler built in buildTable with this window as its argument and installed on the tree
     * table; dispose uninstalls and destroys it.
     */
    private TickerTransferHandler transferHandler;

    /**
     * One entry per addMenuAction call; dispose runs each entry as a Runnable and then clears the
     * list and sets it to null.
     */
    private List bindings = new ArrayList();

    /**
     * remove the serialized settings
     */
    static void removeCareOrderSettings() {
        // Deletes the whole stored map, so the next showWindow uses the default 800 by 300 size
        // and buildTable packs all columns because no layout is found.
        SettingsStore.remove(TRADING_GLOBAL_SETTINGS);
    }

    /**
     * add settings to hashmap and save it
     */
    final void saveWindowSettings() {

        // A new map is stored on every call and replaces the old one, so all three entries are
        // always written together. treeTable must already exist, which means showWindow has run.
        Map settings = new HashMap();
        settings.put(ORDERS_LAYOUT, treeTable.getGTableSettings());

        // Stored as "Y" or "N" because showWindow restores it by comparing with "Y".
        settings.put(COMPACT, isCompact() ? "Y" : "N");
        settings.put(SIZE, getSize());
        SettingsStore.put(TRADING_GLOBAL_SETTINGS, settings);
    }


    /**
     * just build the window and show it
     */
    public void showWindow(boolean restoreLevels, TreeTableModel orderTableModel) {

        // buildTable must run before refreshAllRows because it assigns model and creates
        // treeTable, and refreshAllRows uses both.
        setTitle(careOrderTool.TXT_CARE_ORDER_TRADING_MANAGER);

        this.buildTable(restoreLevels, orderTableModel);
        // Colors every row from its current status; refreshAllRows passes no old row, so each row
        // is recolored unless its new Status is an empty string.
        this.refreshAllRows();
        setIcon(CareOrderTool.ICON_CARE_ORDER_WINDOW);

        // The compact flag and the size come from the same stored map; if there is no map, compact
        // mode is left as it is and only the default size applies.
        Map settings = (Map) SettingsStore.get(TRADING_GLOBAL_SETTINGS);
        if (settings != null) {
            String compact = (String) settings.get(COMPACT);
            compact(compact!=null && compact.equals("Y"));
            Dimension size = (Dimension) settings.get(SIZE);
            if (size != null) {

                setSize(size);
            } else { // default size
                // A stored map may exist without a size entry, so the default size is applied here
                // as well.
                setSize(800, 300);
            }
        } else { // default size
            setSize(800, 300);
        }


        // Centering runs after the size is set, so the position is computed from the final window
        // size.
        setInCenterOfScreen();
    }


    /**
     * Intentionally empty; the window is registered with CustomerCodeRegistry in
     * createOrdersCollection and unregistered in dispose.
     */
    @Override
    public void onCustomerCodesChanged(List customerCodes) {
    }

    /**
     * closes all care orders after confirmation
     */
    final void confirmCloseAllCareOrders() {

        // Works on every care order in the repository, not only the selected rows; with none it
        // returns before showing any dialog.
        ArrayList ordersList = CareOrderRepository.getCareOrders();
        int size = ordersList.size();
        if (size == 0)
            return;

        String msg =
                "All care orders will be closed. Do you want continue?";
        // Modal yes/no warning; a null value means the dialog closed without a choice, and in that
        // case the method returns without refreshing the menus.
        MessageDialog errorPane =
                getMessagePane(this, true, "Care Order Window", msg, JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
        errorPane.setVisible(true);

        Object value = errorPane.getValue();
        if (value == null)
            return;

        if (value instanceof Integer) {
            // JOptionPane.YES_OPTION and OK_OPTION are both 0, so comparing with OK_OPTION detects
            // the Yes button; No (1) closes nothing, but the menus are still refreshed below.
            boolean result = (((Integer) value).intValue() == JOptionPane.OK_OPTION);
            if (result) {
                // The loop bound is the size read before the dialog was shown. Each order goes
                // through cancelCareOrder, which silently skips orders that are not active, so
                // closed ones in the list are left alone.
                for (int i = 0; i < size; i++) {
                    CareOrder careOrder = (CareOrder) ordersList.get(i);
                    if (careOrder != null) {
                        cancelCareOrder(careOrder);
                    }
                }
            }
        }

        // Reached after both Yes and No, so the menu state and the key lists match the table
        // again.
        this.updateMenuState();
    }

    final void loadFromFile() {
        // Delegates to the tool and passes this window as the owner of the load operation.
        careOrderTool.loadOrdersFromFile(this);
    }
    /**
     * opens the care order entry for the given side
     */
    final void openNewCareOrder(String side) {
        // The dialog opens even when nothing is selected; in that case the message carries only
        // the side, because fillOrderMessage returns early without adding Market or InstrumentID.
        OrderMessage msg = new OrderMessage();
        msg.setProperty(OrderMessage.SIDE, side);
        this.fillOrderMessage(msg);
        careOrderTool.openCareOrderEntry(msg);
    }

    /**
     * All menu wiring goes through here so that each listener has a recorded binding that dispose
     * can run to detach it.
     */
    private void addMenuAction(AbstractButton menuItem, ActionListener action) {
        menuItem.addActionListener(action);
        this.bindings.add(ListenerBinding.bind(menuItem, action));
    }

    /**
     * Intentionally empty.
     */
    @Override
    public void newCareOrder(boolean zone) {
    }

    /**
     * new proposal implicit the selected instrument...
     */
    @Override
    public void newProposal(Boolean zone, String ActionCommand) {

        // zone may be null, which leaves the Side key out of the message; see
        // buildNewProposalMessage.
        this.buildNewProposalMessage(zone, ActionCommand);

    }

    @Override
    protected void newCrossOrder() {
        // fillBrokerMessage posts the CROSS_ORDER message itself, in its finally block, so it is
        // sent even when no row is selected.
        if (careOrderTool.isLogEnabled(Level.INFO)) {
            careOrderTool.logInfo("BUILDING BROKER NEW PROPOSAL MESSAGE");
        }
        BrokerMessage brkMsg = new BrokerMessage("CROSS_ORDER");
        this.fillBrokerMessage(brkMsg);
    }

    private void buildNewProposalMessage(Boolean zone, String ActionCommand) {
        if (careOrderTool.isLogEnabled(Level.INFO)) {
            careOrderTool.logInfo("BUILDING BROKER NEW PROPOSAL MESSAGE");
        }
        this.getSelectedRowKey();

        BrokerMessage brkMsg = new BrokerMessage("NEW_PROPOSAL");
        brkMsg.put("ActionCommand", ActionCommand);
        // Side mapping: true gives "0", false gives "1", and null adds no Side key at all.
        if (zone != null) {
            brkMsg.put("Side", zone.booleanValue() ? "0" : "1");
        }
        this.fillBrokerMessage(brkMsg);
    }

    /**
     * set selected instrument on order message
     */
    private void fillOrderMessage(OrderMessage orderMsg) {
        // Resolves the selected row to its care order (a proposal row is replaced by its parent
        // node), reads that order's instrument from FILTER_INSTR_COLUMN, and copies Market and
        // InstrumentID into the message. Every failed step returns and leaves the message without
        // instrument data; any exception is printed and swallowed, so the caller always gets the
        // message back.
        try {
            String selectedRowKey = this.getSelectedRowKey();
            if (selectedRowKey == null) {
                if (careOrderTool.isLogEnabled(Level.INFO)) {
                    careOrderTool.logInfo("NO NODE SELECTED. SENDING NEW PROPOSAL MESSAGE WITHOUT SELECT INSTRUMENT");
                }
                return;
            }
            // The row key is resolved back to its tree node through the row controller; a key that
            // has no node ends the lookup.
            DefaultMutableTreeNode selectedCareOrderNode =
                    ((TreeTableRowModel) this.treeTable.getRowController()).getNode(selectedRowKey);
            if (selectedCareOrderNode == null)
                return;



            // Proposal nodes sit under their care order node, so taking the parent makes a
            // selected proposal yield its care order's instrument.
            DefaultMutableTreeNode careOrderNode = null;
            if (this.isProposalNode(selectedCareOrderNode)) {
                careOrderNode =
                        (DefaultMutableTreeNode) selectedCareOrderNode.getParent();
            } else {
                careOrderNode = selectedCareOrderNode;
            }

            // The user object of a care order node is its cid string, and that string is also the
            // model row key used in the lookup below.
            String cid = (String) careOrderNode.getUserObject();

            Instrument instrument =
                    (Instrument) model.getValueAt(cid, "FILTER_INSTR_COLUMN");

            if (instrument == null) {
                this.careOrderTool.logError(" fillAndSendBrkMsg instrument=null " +
                        cid);
                return;
            }

            if (instrument == null)
                return;

            orderMsg.setProperty("Market", instrument.getProperty("Market"));
            orderMsg.setProperty("InstrumentID",
                    instrument.getProperty("InstrumentID"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            // Runs on every path, including the early returns and caught exceptions, so the log
            // always shows what the message ended up holding.
            if (careOrderTool.isLogEnabled(Level.INFO))
                careOrderTool.logInfo("NEW PROPOSAL MESSAGE FILLED " +
                        orderMsg);

        }


    }
    /**
     * message will be filled with market and instrumentID and then sent
     * @param brkMsg BrokerMessage
     */
    private void fillBrokerMessage(BrokerMessage brkMsg) {
        // Same selection-to-care-order resolution as fillOrderMessage, but it also copies
        // SubMarketEx and posts the message when done.
        try {
            String selectedRowKey = this.getSelectedRowKey();
            if (selectedRowKey == null) {
                if (careOrderTool.isLogEnabled(Level.INFO)) {
                    careOrderTool.logInfo("NO NODE SELECTED. SENDING NEW PROPOSAL MESSAGE WITHOUT SELECT INSTRUMENT");
                }
                return;
            }
            DefaultMutableTreeNode selectedCareOrderNode =
                    ((TreeTableRowModel) this.treeTable.getRowController()).getNode(selectedRowKey);
            if (selectedCareOrderNode == null)
                return;



            DefaultMutableTreeNode careOrderNode = null;
            if (this.isProposalNode(selectedCareOrderNode)) {
                careOrderNode =
                        (DefaultMutableTreeNode) selectedCareOrderNode.getParent();
            } else {
                careOrderNode = selectedCareOrderNode;
            }

            String cid = (String) careOrderNode.getUserObject();

            Instrument instrument =
                    (Instrument) model.getValueAt(cid, "FILTER_INSTR_COLUMN");

            if (instrument == null) {
                this.careOrderTool.logError(" fillAndSendBrkMsg instrument=null " +
                        cid);
                return;
            }

            if (instrument == null)
                return;

            brkMsg.put("Market", instrument.getProperty("Market"));
            brkMsg.put("InstrumentID", instrument.getProperty("InstrumentID"));
            brkMsg.put("SubMarketEx", instrument.getProperty("SubMarketEx"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            if (careOrderTool.isLogEnabled(Level.INFO))
                careOrderTool.logInfo("SENDING NEW PROPOSAL MESSAGE " +
                        brkMsg);
            // Posting from finally means the message is sent on every path: with no selection, or
            // after an exception, it carries only the keys set by the caller.
            EventBus.post(brkMsg);

        }


    }
    /**
     * A key counts as a care order only when the tool can find it; isProposalNode, the menu logic
     * and the history, inbound and forced handover handling treat every other key as a proposal.
     */
    final boolean isCareOrder(String id) {

        return this.careOrderTool.findCareOrder(id) != null;
    }



    /**
     * Builds menus and popup, then sets every row action to disabled; the table itself is built
     * later by showWindow.
     */
    public CareOrderWindow(CareOrderTool careOrderTool, int id) {

        // Called twice with identical arguments except the second numeric one (1, then 0).
        OrderEntryController.initializeOrderEntry(careOrderTool, careOrderTool, this,
                "OrderEntry",
                1,
                1,
                "Buy");

        OrderEntryController.initializeOrderEntry(careOrderTool, careOrderTool, this,
                "OrderEntry",
                1,
                0,
                "Buy");

        // Built only here, so the print header keeps the member and user names in effect at
        // construction time.
        this.headerOrdersFormat =
                new MessageFormat("Care Orders " + careOrderTool.getMemberName() + " - " +
                careOrderTool.getUserName());

        m_Window_Key = String.valueOf(id);
        this.careOrderTool = careOrderTool;
        this.toolID = careOrderTool.getToolID();
        // Kept from the tool unit's id at construction time.
        toolName = careOrderTool.getToolUnit().getToolId();
        createStatusBar();

        // The menu bar and popup must both exist before the enable calls below, because each
        // enable helper touches items from both and would fail on a null item.
        setupMenuBar();

        createPopupMenu();
        // Row actions start disabled; updateMenuState enables them once rows are selected.
        setCareOrderActionsEnabled(false);
        this.setRemoveClosedEnabled(false);
        this.setMarketOrderActionsEnabled(false);
        setShowBookEnabled(false);

        this.addWindowListener(new CareOrderWindowListener(this));

        // Starts with every tool market selected and sets the title prefix; because the list is
        // checked against itself, each market that equals itself is kept.
        this.setSelectedMarkets(this.careOrderTool.getToolOrders(), true);

    }

    //--------------------------------------------------------------------------------
    private static void registerF10Shortcut(JMenuBar menuBar) {
        // F10 triggers ParentSetupView only while the menu bar has focus (WHEN_FOCUSED).
        menuBar.registerKeyboardAction(new ParentSetupView(),
                KeyStroke.
                getKeyStroke(KeyEvent.VK_F10, 0),
                JComponent.WHEN_FOCUSED);
    }

    //--------------------------------------------------------------------------------
    protected void setupMenuBar() {

        // Menus appear in the order Configuration, Care Order, Trading.
        JMenuBar jMenuBar = new JMenuBar();
        JMenu menu = createConfigurationMenu();
        jMenuBar.add(menu);

        jMenuBar.add(this.createCareOrderMenu());
        jMenuBar.add(this.createTradingMenu());
        // The view menu is not added to the bar, but this call is still needed: it creates and
        // wires the two remove-closed items that setRemoveClosedEnabled updates from the
        // constructor onward.
        this.createViewMenu();


        setJMenuBar(jMenuBar);

        registerF10Shortcut(jMenuBar);
    }

    /**
     * Creates the two remove-closed menu items and their listeners; the returned menu has no items
     * added to it.
     */
    private JMenu createViewMenu() {
        JMenu viewMenu = new JMenu(careOrderTool.TXT_MENU_VIEW);

// -------------------------------------------------------------------
        menuItem_RemoveSelectedClosedCareOrder =
                getJMenuItem("Remove CO",
                             this.careOrderTool.TXT_REMOVE_SELECTED_CLOSED_ORDER);
        this.addMenuAction(menuItem_RemoveSelectedClosedCareOrder, new RemoveClosedCareOrderAction(this));

        menuItem_RemoveAllClosedCareOrders =
                getJMenuItem("Remove COs", careOrderTool.TXT_REMOVE_ALL_CLOSED_ORDERS);
        this.addMenuAction(menuItem_RemoveAllClosedCareOrders, new RemoveAllClosedCareOrdersAction(this));

// ------------------------------------------------------------------

        return viewMenu;
    }

    /**
     *
     * @return JMenu
     */
    protected JMenu createConfigurationMenu() {
        // Holds the markets submenu, a separator, and the save and remove layout items, in that
        // order.
        JMenu mnuConfiguration = new JMenu(careOrderTool.TXT_CONFIGURATION);
// ------------------------------------------------------------------
        mnuConfiguration_SaveLayout = getJMenuItem("Save Layout", careOrderTool.TXT_SAVE_LAYOUT);
        GuiConstants.applyIcon(mnuConfiguration_SaveLayout, CareOrderTool.ICON_SAVE_LAYOUT);
        this.addMenuAction(mnuConfiguration_SaveLayout, new TradingWindowTask(this));
// ------------------------------------------------------------------
// mnuConfiguration_RemoveLayout
        mnuConfiguration_RemoveLayout = getJMenuItem("Remove Layout", careOrderTool.TXT_REMOVE_LAYOUT);
        GuiConstants.applyIcon(mnuConfiguration_RemoveLayout, CareOrderTool.ICON_REMOVE_LAYOUT);
        this.addMenuAction(mnuConfiguration_RemoveLayout, new ToolConstants(this));
// ------------------------------------------------------------------

// ------------------------------------------------------------------
        mnuConfiguration_Markets = new JMenu(careOrderTool.TXT_MARKETS);
        GuiConstants.applyIcon(mnuConfiguration_Markets, CareOrderTool.ICON_MARKETS);

        // One check item per tool market, each starting checked so that it matches the all-markets
        // selection the constructor sets up right after the menus are built.
        List markets = this.careOrderTool.getToolOrders();

        if (markets != null && !markets.isEmpty()) {
            Market market;
            MarketMenuItem marketMenuItem;
            int size = markets.size();
            for (int i = 0; i < size; i++) {
                market = (Market) markets.get(i);
                marketMenuItem = new MarketMenuItem(market);
                marketMenuItem.setSelected(true);
                marketMenuItem.addItemListener(new SubscriptionStatusMonitor(this));
                mnuConfiguration_Markets.add(marketMenuItem);
            }
        }


        // The motion listener is attached to the submenu itself, not to its items.
        mnuConfiguration_Markets.addMouseMotionListener(new MarketMenuMotionListener(this));

// ------------------------------------------------------------------
        mnuConfiguration.add(mnuConfiguration_Markets);
        mnuConfiguration.addSeparator();
        mnuConfiguration.add(mnuConfiguration_SaveLayout);
        mnuConfiguration.add(mnuConfiguration_RemoveLayout);
        return mnuConfiguration;

    }

    private void setSelectedMarkets(List markets, boolean fillTitle) {
        // Rebuilds selectedMarkets from scratch, keeping only arguments that equal some tool
        // market, in argument order. With markets [A, X] and tool markets [A, B] the result is
        // [A]; an argument listed twice is kept twice.
        int size = markets.size();
        this.selectedMarkets.clear();
        List orders = this.careOrderTool.getToolOrders();
        int sizeOrders = orders.size();
        Market market, orderMarket;
        for (int i = 0; i < size; i++) {
            market = (Market) markets.get(i);
            for (int j = 0; j < sizeOrders; j++) {
                orderMarket = (Market) orders.get(j);
                if (orderMarket.equals(market)) {
                    this.selectedMarkets.add(market);
                    break;
                }
            }
        }
        // The title prefix is the list's toString, for example "[A, B]"; restoreWindowProperty
        // passes false here and leaves the title unchanged.
        if (fillTitle)
            setTitlePrefix(this.getSelectedMarkets().toString());

    }

    /**
     * return a clone of selectedMarkets
     * @return List
     */
    public List getSelectedMarkets() {
        // Returns a copy so that callers can iterate while menu events change the shared
        // synchronized list.
        return new ArrayList(this.selectedMarkets);
    }

    final void onMarketRemoved(Market market) {
        // Removes the market, rebuilds the instrument filter column for the remaining markets,
        // reapplies the market filter and retitles; on any exception the status bar reports it and
        // the wait state is reset to true.
        try {

            this.setWaitState(false);
            selectedMarkets.remove(market);
            this.applyFilterSettings(this.fdcOrders);
            refreshMarketFilter();
            setTitlePrefix(this.getSelectedMarkets().toString());
            this.setWaitState(true);
        } catch (Exception e) {
            this.setStatusBarText("Internal error ");
            this.setWaitState(true);
        }
    }

    private void refreshMarketFilter() {
        // Filters on the MarketInfo column using the current selectedMarkets.
        applyMarketFilter(this.fdcOrders, "MarketInfo", this.treeTable);

    }

    private void applyMarketFilter(FilterManager dc, String market,
                                   SplitTreeTable treeTable) {
        // When every tool market is selected, only the manager's own filters are applied;
        // otherwise a market column filter goes first. With 3 tool markets and 2 selected the
        // array is the market filter followed by the manager's filters; with 3 of 3 selected it is
        // the manager's array unchanged, which may be null.
        List markets = this.getCareOrderTool().getToolOrders();

        // An empty or null selection counts as 0, which is always below the tool market count
        // (unless the tool has none), so a market filter is built.
        int sizeSelected = (this.selectedMarkets == null ||
                            this.selectedMarkets.isEmpty()) ? 0 :
                           this.selectedMarkets.size();
        int size = markets.size();
        TableFilter[] filters = dc.getResults();

        TableFilter[] tmpfilters;
        if (sizeSelected < size) {
            List filterList = new ArrayList();
            ColumnFilter2 columnFilter = new ColumnFilter2();
            columnFilter.setColumnName(market);
            // With nothing selected, the filter list holds a single empty string instead of any
            // market id.
            if (this.selectedMarkets == null || this.selectedMarkets.isEmpty())
                filterList.add("");
            else {
                Market tmpMarket;
                for (int i = 0; i < this.selectedMarkets.size(); i++) {
                    tmpMarket = (Market) selectedMarkets.get(i);
                    filterList.add(tmpMarket.getId());

                }
            }

            columnFilter.setList(filterList);
            // One extra slot for the market filter, or a single slot when the manager returned no
            // filters.
            tmpfilters = new TableFilter[(filters == null) ? 1 : filters.length + 1];
            tmpfilters[0] = columnFilter;

            if (filters != null)
                System.arraycopy(filters, 0, tmpfilters, 1, filters.length);
        } else
            tmpfilters = filters;

        treeTable.applyFilter(tmpfilters);
    }

    /**
     * Adds the market without a duplicate check, refreshes the filters and title, and clears the
     * status bar text when done; on an exception it prints the trace and shows the error text.
     */
    final void onMarketAdded(Market market) {
        try {

            this.setWaitState(false);
            selectedMarkets.add(market);
            applyFilterSettings(this.fdcOrders);
            this.setStatusBarText("Updating window for market " + market);
            refreshMarketFilter();
            setTitlePrefix(this.getSelectedMarkets().toString());
            this.setWaitState(true);
            this.setStatusBarText("");
        } catch (Exception e) {
            e.printStackTrace();
            this.setStatusBarText("Internal error ");
            this.setWaitState(true);
        }
    }

    /**
     * Preview and print share the same header pattern and the same second argument, 2.
     */
    final void previewOrders() {
        TablePrinter tp =
                new TablePrinter(this.headerOrdersFormat.toPattern(),
                                 2);
        tp.previewSplitTable(this.treeTable);
    }

    final void printOrders() {
        TablePrinter tp =
                new TablePrinter(this.headerOrdersFormat.toPattern(),
                                 2);
        tp.printSplitTable(this.treeTable);
    }



    /**
     * @return the care order menu
     */
    private JMenu createCareOrderMenu() {

        // Each item gets an icon and a listener built with this window; the order of the add calls
        // below, not the order of creation, sets the menu layout.
        JMenu careOrderMenu = new JMenu(careOrderTool.TXT_MENU_CARE_ORDER);

// ------------------------------------------------------------------

        menuItem_Preview =
                getJMenuItem("Preview Orders", careOrderTool.TXT_PREVIEW);

        GuiConstants.applyIcon(menuItem_Preview, CareOrderTool.ICON_PREVIEW);
        this.addMenuAction(menuItem_Preview, new PreviewOrdersAction(this));
// ------------------------------------------------------------------
        menuItem_Print =
                getJMenuItem("Print Orders", careOrderTool.TXT_PRINT);

        GuiConstants.applyIcon(menuItem_Print, CareOrderTool.ICON_PRINT);
        this.addMenuAction(menuItem_Print, new CellRendererWrapper(this));
// ------------------------------------------------------------------

        menuItem_Filter =
                getJMenuItem("Filter Orders", careOrderTool.TXT_FILTER);
        GuiConstants.applyIcon(menuItem_Filter, CareOrderTool.ICON_FILTER);
        this.addMenuAction(menuItem_Filter, new ColumnGroup(this));
// ------------------------------------------------------------------

        menuItem_NewBuyCareOrder =
                getJMenuItem("Buy CO", careOrderTool.TXT_NEW_BUY_CARE_ORDER);

        GuiConstants.applyIcon(menuItem_NewBuyCareOrder, CareOrderTool.ICON_NEW_BUY_CARE_ORDER);
        this.addMenuAction(menuItem_NewBuyCareOrder, new BookEntry(this));
// ------------------------------------------------------------------

        menuItem_NewSellCareOrder =
                getJMenuItem("Sell CO", careOrderTool.TXT_NEW_SELL_CARE_ORDER);

        GuiConstants.applyIcon(menuItem_NewSellCareOrder, CareOrderTool.ICON_NEW_SELL_CARE_ORDER);
        this.addMenuAction(menuItem_NewSellCareOrder, new SellCareOrderAction(this));
// ------------------------------------------------------------------


        menuItem_ModifySelectedCareOrder =
                getJMenuItem("Modify CO",
                             careOrderTool.TXT_MODIFY_SELECTED_CAREORDER);
        GuiConstants.applyIcon(menuItem_ModifySelectedCareOrder,
                CareOrderTool.ICON_MODIFY_SELECTED_CAREORDER);


        this.addMenuAction(menuItem_ModifySelectedCareOrder,new ActionEntry(this));
// ------------------------------------------------------------------

        menuItem_CloseSelectedCareOrder =
                getJMenuItem("Close COs",
                             careOrderTool.TXT_CLOSE_SELECTED_CAREORDER);
        GuiConstants.applyIcon(menuItem_CloseSelectedCareOrder, CareOrderTool.ICON_CLOSE_SELECTED_CAREORDER);
        this.addMenuAction(menuItem_CloseSelectedCareOrder,new BookEntryComparator(this));

// ------------------------------------------------------------------
        menuItem_LoadFromFile = new JMenuItem(careOrderTool.TXT_LOAD_FROM_FILE);
        GuiConstants.applyIcon(menuItem_LoadFromFile, CareOrderTool.ICON_LOAD_FROM_FILE);
        this.addMenuAction(menuItem_LoadFromFile, new CancelButtonListener(this));
// ------------------------------------------------------------------
        
        menuItem_CloseAllCareOrdes = new JMenuItem(careOrderTool.TXT_CLOSE_ALL_CAREORDERS);
        GuiConstants.applyIcon(menuItem_CloseAllCareOrdes, CareOrderTool.ICON_CLOSE_ALL_CAREORDERS);
        this.addMenuAction(menuItem_CloseAllCareOrdes, new MarketTables(this));
// ------------------------------------------------------------------


// ------------------------------------------------------------------

        careOrderMenu.add(this.menuItem_NewBuyCareOrder);
        careOrderMenu.add(this.menuItem_NewSellCareOrder);
        careOrderMenu.add(this.menuItem_LoadFromFile);
        careOrderMenu.addSeparator();
        careOrderMenu.add(this.menuItem_ModifySelectedCareOrder);
        careOrderMenu.addSeparator();
        careOrderMenu.add(this.menuItem_CloseSelectedCareOrder);
        careOrderMenu.add(this.menuItem_CloseAllCareOrdes);
        careOrderMenu.addSeparator();
        careOrderMenu.add(menuItem_Filter);
        careOrderMenu.addSeparator();
        careOrderMenu.add(this.menuItem_Preview);
        careOrderMenu.add(this.menuItem_Print);


        return careOrderMenu;
    }

    /**
     * @return the trading menu
     */
    protected JMenu createTradingMenu() {

        // Groups trade, modify and remove of market orders, the stop trading items and history;
        // each item gets an icon and a listener built with this window.
        JMenu mnuTrading = new JMenu(careOrderTool.TXT_MENU_TRADING);

// ------------------------------------------------------------------

        menuItem_TradeSelectedCareOrder =
                getJMenuItem("Trade CO",
                             careOrderTool.TXT_TRADE_SELECTED_CAREORDER);

        GuiConstants.applyIcon(menuItem_TradeSelectedCareOrder, CareOrderTool.ICON_TRADE_SELECTED_CAREORDER);
        this.addMenuAction(menuItem_TradeSelectedCareOrder, new TradeSelectedAction(this));
// ------------------------------------------------------------------

        menuItem_ModifySelectedMarketOrder =
                getJMenuItem("Modify COOrders",
                             careOrderTool.TXT_MODIFY_SELECTED_MARKETORDER);
        GuiConstants.applyIcon(menuItem_ModifySelectedMarketOrder,
                CareOrderTool.ICON_MODIFY_SELECTED_MARKETORDER);
        this.addMenuAction(menuItem_ModifySelectedMarketOrder, new ModifyMarketOrderAction(this));

// ------------------------------------------------------------------

        menuItem_RemoveSelectedMarketOrder =
                getJMenuItem("Remove COOrder",
                             careOrderTool.TXT_REMOVE_SELECTED_MARKETORDER);
        GuiConstants.applyIcon(menuItem_RemoveSelectedMarketOrder,
                CareOrderTool.ICON_REMOVE_SELECTED_MARKETORDER);

        this.addMenuAction(menuItem_RemoveSelectedMarketOrder,new DictionaryListener(this));
// ------------------------------------------------------------------

        menuItem_StopTradingSelectedCareOrder =
                getJMenuItem("Stop TradingCOs",
                             careOrderTool.TXT_STOP_TRADING_SELECTED_CAREORDER);
        GuiConstants.applyIcon(menuItem_StopTradingSelectedCareOrder,
                CareOrderTool.ICON_STOP_TRADING_SELECTED_CAREORDER);
        this.addMenuAction(menuItem_StopTradingSelectedCareOrder, new FrameCloseAdapter(this));

// ------------------------------------------------------------------

        menuItem_StopTradingAllCareOrders =
                getJMenuItem("Trading AllCOs",
                             careOrderTool.TXT_STOP_TRADING_ALL_CAREORDERS);
        GuiConstants.applyIcon(menuItem_StopTradingAllCareOrders,
                CareOrderTool.ICON_STOP_TRADING_ALL_CAREORDERS);
        this.addMenuAction(menuItem_StopTradingAllCareOrders,new AlgorithmComboHandler(this));

// ------------------------------------------------------------------
        mnuOrders_ShowHistory = getJMenuItem("Order History", "Show History");
        GuiConstants.applyIcon(mnuOrders_ShowHistory, careOrderTool.ICON_SHOW_HISTORY);
        this.addMenuAction(mnuOrders_ShowHistory, new FrameRefreshListener(this));

// ------------------------------------------------------------------

        mnuTrading.add(menuItem_TradeSelectedCareOrder);
        mnuTrading.addSeparator();

        mnuTrading.add(menuItem_ModifySelectedMarketOrder);
        mnuTrading.addSeparator();

        mnuTrading.add(menuItem_RemoveSelectedMarketOrder);
        mnuTrading.addSeparator();

        mnuTrading.add(menuItem_StopTradingSelectedCareOrder);
        mnuTrading.add(menuItem_StopTradingAllCareOrders);
        mnuTrading.addSeparator();
        mnuTrading.add(mnuOrders_ShowHistory);


        return mnuTrading;
    }

    private void closeCareOrder(String orderKey) {
        // findCareOrder may return null; cancelCareOrder returns quietly in that case.
        CareOrder careOrder = careOrderTool.findCareOrder(orderKey);
        this.cancelCareOrder(careOrder);
    }
    /**
     *
     * @param careOrder CareOrder
     */
    private void cancelCareOrder(CareOrder careOrder) {

        // Only active care orders are cancelled. Market and Side come from the model row, but the
        // instrument comes from the care order object, and each missing value is logged before
        // returning.
        if (careOrder == null)
            return;

        if (!CareOrderTool.isActiveCareOrder(careOrder.getStatus(), careOrder.getFinalStatus()))
            return;

        String key = careOrder.getKey();

        String marketName =
                (String) model.getValueAt(key, "Market");
        if (marketName == null) {
            this.careOrderTool.logError("MarketName=null");
            return;
        }

        Instrument instrument = careOrder.getInstrument();
        String side = (String) model.getValueAt(key, "Side");
        if (side == null) {
            this.careOrderTool.logError("Side=null");
            return;
        }


        OrderMessage msg = new OrderMessage();
        // Normalises the side: "B" or "Buy" gives "Buy", "S" or "Sell" gives "Sell", and any other
        // value is logged and the cancel is dropped.
        if (side.equals("Buy") || side.equals("B")) {
            side = "Buy";
        } else if (side.equals("Sell") || side.equals("S")) {
            side = "Sell";

        } else {
            this.careOrderTool.logError("ERROR MISSING SIDE VALUE");
            return;
        }

        msg.setProperty(OrderMessage.SIDE, side);

        msg.setProperty(OrderMessage.SIDE, side);
        msg.setProperty(OrderMessage.MARKET, marketName);

        msg.setProperty(OrderMessage.INSTRUMENT_ID,
                        instrument.getProperty("InstrumentID"));


        msg.setProperty("CID", key);

        // The tool opens the cancel flow with Side, Market, InstrumentID and CID set.
        this.careOrderTool.openCancelCareOrder(msg);
    }

    private StringBuffer buildWindowSettings() {


        // Produces USER, SERIAL, PROPERTY=WINDOW_PROPERTY and VALUE fields. VALUE holds MARKET, an
        // inner value separator and each described market followed by a list separator (the last
        // one included), closed by an inner field separator. getFrameData appends the sequence
        // field later.
        String userName = this.getToolFrameListener().getUserName();
        long toolFrameSerialNumber = this.getToolFrameSerialNumber();

        StringBuilder windowProperty = new StringBuilder();
        List markets = this.getSelectedMarkets();

        StringBuffer bufferSelectedMarkets = new StringBuffer();
        for (int i = 0; i < markets.size(); i++) {
            bufferSelectedMarkets.append(Market.describe((Market) markets.
                    get(i))).append(Constants.LIST_SEPARATOR);
        }
        windowProperty.append(MARKET).append(Constants.INNER_VALUE_SEPARATOR).
                append(bufferSelectedMarkets).append(Constants.INNER_FIELD_SEPARATOR);


        StringBuffer strbfSettings = new StringBuffer();
        strbfSettings.append(GuiConstants.USER_KEY).append(Constants.VALUE_SEPARATOR).
                append(userName).append(Constants.FIELD_SEPARATOR);
        strbfSettings.append(GuiConstants.SERIAL_KEY).append(Constants.VALUE_SEPARATOR).
                append(toolFrameSerialNumber).append(Constants.FIELD_SEPARATOR);
        strbfSettings.append(GuiConstants.PROPERTY_KEY).append(Constants.VALUE_SEPARATOR).
                append(CareOrderWindow.WINDOW_PROPERTY).
                append(Constants.FIELD_SEPARATOR);
        strbfSettings.append(GuiConstants.VALUE_KEY).append(Constants.VALUE_SEPARATOR).
                append(windowProperty.toString()).append(Constants.FIELD_SEPARATOR);

        return strbfSettings;
    }

    private void restoreWindowProperty(String property) {


        // Reverses the format written by buildWindowSettings: reads the MARKET entry, splits it on
        // the list separator, and turns each element into two parts that are used to look up the
        // market through service.
        property = PropertyParser.parse(property, Constants.INNER_VALUE_SEPARATOR,
                               Constants.INNER_FIELD_SEPARATOR).getProperty(MARKET);
        if (property == null)
            return;

        List listOfMarkets =
                PropertyParser.split(property, Constants.LIST_SEPARATOR);

        List marketList;
        Market market;
        if (listOfMarkets != null) {
            marketList = new ArrayList(listOfMarkets.size());
            String[] marketStr;
            for (String element: (List<String>)listOfMarkets) {

                marketStr =
                        GuiConstants.splitMarketKey(element);
                market =
                        service.getMarketInfo(marketStr[0],
                                           marketStr[1]);
                // Markets that can no longer be resolved are dropped; setSelectedMarkets also
                // drops any that are not tool markets.
                if (market != null)
                    marketList.add(market);

            }
            // The title is left unchanged here because this runs while frame data is being
            // restored.
            this.setSelectedMarkets(marketList, false);
        }

        // Syncs the check items with the restored selection; the submenu holds only MarketMenuItem
        // components, which makes the cast below hold.
        if (this.mnuConfiguration_Markets == null)
            return;
        JPopupMenu popupMenuMarkets = this.mnuConfiguration_Markets.getPopupMenu();
        if (popupMenuMarkets == null)
            return;

        Component[] components = popupMenuMarkets.getComponents();
        if (components == null)
            return;

        MarketMenuItem marketMenuItem;
        for (int i = 0; i < components.length; i++) {
            marketMenuItem = (MarketMenuItem) components[i];
            market = marketMenuItem.getMarket();
            // getSelectedMarkets returns a new copy on every pass of this loop.
            marketList = this.getSelectedMarkets();
            if (marketList.contains(market))
                marketMenuItem.setSelected(true);
            else
                marketMenuItem.setSelected(false);

        }

    }

    /**
     * returns the frame data to be written into file for saving settings
     * @return String[]
     */
    @Override
    public String[] getFrameData() {

        // Entries come in a fixed order: window settings first, then the table chunks, then the
        // filter chunks. Each entry gets a sequence field: the first gets 1, or -1 when it is the
        // only entry, the last gets 0, and every middle entry gets 2. With four entries the values
        // are 1, 2, 2, 0; with two they are 1, 0.
        List list = new ArrayList();

        list.add(this.buildWindowSettings());


        this.addTableSettings(list);
        this.addFilterSettings(list);

        String[] resultSettings = new String[list.size()];
        StringBuffer strbff;
        for (int i = 0; i < list.size(); i++) {
            // The list holds only StringBuffers (the window settings and both chunk kinds), and
            // the sequence field is appended to them in place.
            strbff = (StringBuffer) list.get(i);
            if (i == 0) {
                if (list.size() == 1) { // only one entry
                    strbff.append(GuiConstants.SEQUENCE_KEY).append(Constants.VALUE_SEPARATOR).
                            append("-1").append(Constants.FIELD_SEPARATOR);
                } else
                    strbff.append(GuiConstants.SEQUENCE_KEY).append(Constants.VALUE_SEPARATOR).
                            append('1').append(Constants.FIELD_SEPARATOR);
            } else if (i == list.size() - 1)
                strbff.append(GuiConstants.SEQUENCE_KEY).append(Constants.VALUE_SEPARATOR).
                        append('0').append(Constants.FIELD_SEPARATOR);
            else
                strbff.append(GuiConstants.SEQUENCE_KEY).append(Constants.VALUE_SEPARATOR).
                        append('2').append(Constants.FIELD_SEPARATOR);

            resultSettings[i] = strbff.toString();
        }


        return resultSettings;

    }
    /**
     *
     * @param list List
     */
    private void addFilterSettings(List list) {


        // Splits the filter manager's saved settings into chunks and writes one entry per chunk,
        // keyed FILTER_SETTINGS plus the index.
        List listOfFilterSettings =
                DockingWindowsUtils.splitSettings(this.getFilterSettingsList());

        String userName = this.getToolFrameListener().getUserName();
        long toolFrameSerialNumber = this.getToolFrameSerialNumber();

        StringBuffer strbfBasic = new StringBuffer();
        strbfBasic.append(GuiConstants.USER_KEY).append(Constants.VALUE_SEPARATOR).
                append(userName).append(Constants.FIELD_SEPARATOR);
        strbfBasic.append(GuiConstants.SERIAL_KEY).append(Constants.VALUE_SEPARATOR).
                append(toolFrameSerialNumber).append(Constants.FIELD_SEPARATOR);
        strbfBasic.append(GuiConstants.PROPERTY_KEY).append(Constants.VALUE_SEPARATOR).
                append(FILTER_SETTINGS);
        StringBuffer strbfSettings;
        String pattern;
        for (int i = 0; i < listOfFilterSettings.size(); i++) {
            pattern =
                    (String) listOfFilterSettings.get(i);
            strbfSettings = new StringBuffer();

            // strbfBasic is copied into each new buffer, so the shared prefix is never changed
            // between chunks.
            strbfSettings.append(strbfBasic).append(i).append(Constants.FIELD_SEPARATOR);
            strbfSettings.append(GuiConstants.VALUE_KEY).append(Constants.VALUE_SEPARATOR).
                    append(pattern).append(Constants.FIELD_SEPARATOR);

            list.add(strbfSettings);
        }

    }

    /**
     * add table settings to list
     * @param list List
     */
    private void addTableSettings(List list) {
        // Splits the table settings into chunks and writes one entry per chunk, keyed TABLE plus
        // the index, such as TB_CO0; setFrameData collects them back in arrival order.
        String userName = this.getToolFrameListener().getUserName();
        long toolFrameSerialNumber = this.getToolFrameSerialNumber();


        List listOfTableSettings =
        		DockingWindowsUtils.splitSettings(treeTable.getGTableSettings());

        int size = listOfTableSettings.size();
        StringBuffer strbfSettingsBasic;

        for (int i = 0; i < size; i++) {
            strbfSettingsBasic = new StringBuffer();
            strbfSettingsBasic.append(GuiConstants.USER_KEY).append(Constants.VALUE_SEPARATOR).
                    append(userName).append(Constants.FIELD_SEPARATOR);
            strbfSettingsBasic.append(GuiConstants.SERIAL_KEY).append(Constants.VALUE_SEPARATOR).
                    append(toolFrameSerialNumber).append(Constants.FIELD_SEPARATOR);
            strbfSettingsBasic.append(GuiConstants.PROPERTY_KEY).append(Constants.VALUE_SEPARATOR).
                    append(CareOrderWindow.TABLE).append(i).
                    append(Constants.FIELD_SEPARATOR);
            

            strbfSettingsBasic.append(GuiConstants.VALUE_KEY).append(Constants.VALUE_SEPARATOR).
                    append((String) listOfTableSettings.get(i)).
                    append(Constants.FIELD_SEPARATOR);
            

            list.add(strbfSettingsBasic);
        }





    }
    //		-------------------------------------------------------------------------

    /**
     * return the filter settings of the orders collection
     * @return List
     */
    private List getFilterSettingsList() {


        // Returns an empty list before the filter manager exists, so getFrameData still works on a
        // window whose table was never built.
        ArrayList saver;
        saver = new ArrayList();
        if (this.fdcOrders == null)
            return saver;
        this.fdcOrders.saveSettings(saver);

        return saver;

    }
    
    @Override
    public void setFrameDataSetting(){
    	// Applies what setFrameData buffered. Both buffers are set to null afterwards, so a second
    	// call only reruns refreshFilters.
    	super.setFrameDataSetting();
    	
    	if (ordersDataSaved != null && !ordersDataSaved.isEmpty()) {
            Object listOfSettings;
            listOfSettings =
                    DockingWindowsUtils.joinSettings(this.
                                                   ordersDataSaved);
            // An empty joined layout leaves the table layout untouched, but the color settings are
            // still reapplied.
            if (listOfSettings == null ||
                listOfSettings.toString().length() == 0) {
                
            } else {
                treeTable.setGTableSettings(listOfSettings.toString());
            }
            
            this.applyColorSettings();
            this.ordersDataSaved.clear();
            this.ordersDataSaved = null;
        }
    	
    	if (this.listOfFilterOrdersSettings != null &&
                !this.listOfFilterOrdersSettings.isEmpty()) {
                List listOfSettings;
                
                // The cast to ArrayList may fail or the join may return null; in either case the
                // raw chunk list is loaded instead.
                try {
                    listOfSettings =
                            (ArrayList) DockingWindowsUtils.joinSettings(listOfFilterOrdersSettings);
                } catch (Exception ex) {
                    listOfSettings = this.listOfFilterOrdersSettings;
                }
                
                if (listOfSettings == null){
                    listOfSettings = this.listOfFilterOrdersSettings;
                }
                
                if (listOfSettings != null){
                    // fdcOrders must exist by now; it is created in buildTable.
                    this.fdcOrders.loadSettings(listOfSettings);
                }
                
                this.listOfFilterOrdersSettings.clear();
                
                this.listOfFilterOrdersSettings = null;
                
        }
        // Runs every time, so the market filter is reapplied even when nothing was restored.
        refreshFilters();
    	
    }

    @Override
    public void setFrameData(String key, String value) {
       // Exact match for the window property, prefix matches for table and filter chunks; any
       // other key is ignored. Chunks are appended in arrival order, which is the order they are
       // joined in later.
       if (key.equals(CareOrderWindow.WINDOW_PROPERTY)) {

           this.restoreWindowProperty(value);


       }else
        if (key.startsWith(CareOrderWindow.TABLE)) {

            if (this.ordersDataSaved == null)
                this.ordersDataSaved = new ArrayList();
            this.ordersDataSaved.add(value);


        }else if (key.startsWith(CareOrderWindow.FILTER_SETTINGS)) {

            if (this.listOfFilterOrdersSettings == null)
                this.listOfFilterOrdersSettings = new ArrayList();
            this.listOfFilterOrdersSettings.add(value);
            

        }



    }


    private void buildTable(boolean restoreLevels,
            TreeTableModel orderTableModel) {

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        
        // FSt is passed to the table factory in the list of keys to hide from settings.
        List keysToBeHiddenFromSettings = new ArrayList<>();
        keysToBeHiddenFromSettings.add("FSt");

        treeTable =
                TableFactory.createTreePairByModel(orderTableModel, TreeTable.class,
                                             TreeTable.class,
                                             CareOrderTool.fxOrdersTD,
                                             CareOrderTool.orderTableDescriptor,
                                             true, null, null, false,
                                             true, true, false, false,
                                             false, false, false, "ID", 1,
                                             keysToBeHiddenFromSettings, false);
        // Dragging is enabled on both halves of the split table; the handler is built with this
        // window, whose createTransferable and getSourceActions are defined below.
        this.transferHandler = new TickerTransferHandler(this);
        treeTable.getLockedTable().setDragEnabled(true);
        treeTable.getMainTable().setDragEnabled(true);
        treeTable.setTransferHandler(this.transferHandler);

        // Every later model lookup uses this supplied model, not the table's own model object.
        model = orderTableModel;
        CareOrderCellRenderer render =
                new CareOrderCellRenderer();
        render.attachTo(treeTable.getLockedTable());
        // TreeNodeSorter is the row controller that the rest of the class casts to
        // TreeTableRowModel.
        treeTable.setRowController(new TreeNodeSorter(treeTable.getMainTable()));
        treeTable.setDefaultCellRenderer(render);
        treeTable.setColumnRenderer("ID",
                                   new TreeNodeRenderer());
        // The default foreground and background tabs are removed; registerColorSettings registers
        // controllers for the same two names.
        treeTable.removeSettingsTab("Foreground",
                                    "Foreground", ForegroundSettings.class.getName());
        treeTable.removeSettingsTab("Background",
                                    "Background", BackgroundSettings.class.getName());

        // With the root hidden, the root's children (care orders) are the top-level rows and
        // proposals appear under them.
        treeTable.setRootVisible(false);
        treeTable.setShowsRootHandles(true);
        ((TreeTable) treeTable.getLockedTable()).getTree().
        putClientProperty("JTree.lineStyle",
                          "None");
        treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        treeTable.setSelectionMode(ListSelectionModel.
                                   MULTIPLE_INTERVAL_SELECTION);
        treeTable.addFilterChangeListener(new BookTableUtils(this));
        treeTable.addMouseListener(new DockedView(this));      
        treeTable.addKeyListener(new TreeKeyListener(this));
        treeTable.getMainTable().addGTableListener(new CalendarListener(this));
        treeTable.addGTableModelListener(new FrameDeleteListener(this));

        // Color controllers and default colors must be registered before a saved layout is
        // restored, so that applyColorSettings can split the colors that layout brings back.
        this.registerColorSettings(); // register special color settings

        boolean packComumn = true;
        // A restored layout keeps its column widths; otherwise all columns are packed below.
        if (restoreLevels) { // open with previous settings
            Map guiSettings =
                    (Map) SettingsStore.get(CareOrderWindow.TRADING_GLOBAL_SETTINGS);
            if (guiSettings != null) {
                String layout =
                        (String) guiSettings.get(CareOrderWindow.
                        ORDERS_LAYOUT);
                if (layout != null) {
                    packComumn = false;
                    treeTable.setGTableSettings(layout);
                }
            }
            
            this.applyColorSettings();

        }

        updateTitle();
        if (packComumn) { // no saved layout was restored
            treeTable.packAllColumns();
        }
        centerPanel.
        add(treeTable);

        // The filter manager is created only after the table exists, because applyFilterSettings
        // and the listeners it installs need the table and its model.
        this.createOrdersCollection();

        this.getContentPane().add(centerPanel, BorderLayout.CENTER);
    }

    /**
     * method to set correctly color settings on table
     */
    private void applyColorSettings() {
    	
    	// Splits view 1's color properties into column and row maps for background and foreground,
    	// then passes each pair as [columns, rows] to the matching settings controller.
    	HashMap bgCols = new HashMap();
    	HashMap fgCols = new HashMap();
    	HashMap bgRows = new HashMap();
    	HashMap fgRows = new HashMap();
    	
    	
    	 GuiConstants.splitColorProperties(bgCols, fgCols, bgRows, fgRows,
                 treeTable.getViewSettingsForTable(1).
                 getColorProperties());

         Object[] os = new Object[2];
         os[0] = bgCols;
         os[1] = bgRows;
         treeTable.setSettingObjects("Background",
                                            os);
         os = new Object[2];
         os[0] = fgCols;
         os[1] = fgRows;
         treeTable.setSettingObjects("Foreground",
                                            os);
    	
    }
    private void registerColorSettings() {


        // Registers the two color controllers, loads default background and foreground colors into
        // both view 0 and view 1, and sets the table defaults from the theme: black on white, or
        // white on black in dark theme.
        List settings =
                new ArrayList();
        settings.add("Background");
        settings.add("Foreground");

        List classes =
                new ArrayList();
        classes.add(BackgroundSettings.class.
                    getName());
        classes.add(ForegroundSettings.class.
                    getName());

        treeTable.addSettingsController(settings,
                                                   classes);


        Map settingsHM_0 =
                treeTable.getViewSettingsForTable(0).
                getColorProperties();
        settingsHM_0.putAll(CustomerFieldNames.getDefaultBackgroundColors());
        settingsHM_0.putAll(CustomerFieldNames.getDefaultForegroundColors());

        settingsHM_0 =
                treeTable.getViewSettingsForTable(1).
                getColorProperties();
        settingsHM_0.putAll(CustomerFieldNames.getDefaultBackgroundColors());
        settingsHM_0.putAll(CustomerFieldNames.getDefaultForegroundColors());
        
        treeTable.setDefaultBackground((GuiConstants.isDarkTheme() ? Color.
                 BLACK : Color.WHITE));
         treeTable.setDefaultForeground((GuiConstants.isDarkTheme() ? Color.
                 WHITE : Color.BLACK));



    }
    private void createPopupMenu() {

        // Builds every popup item, wires each through addMenuAction, adds the items with
        // separators, and applies icons at the end.
        popUPMenu = new JPopupMenu();

// ----------------------------------------------------------------------
        popUPMenu_CloseSelectedCareOrder =
                new JMenuItem(careOrderTool.TXT_CLOSE_SELECTED_CAREORDER);
// ----------------------------------------------------------------------
        popUPMenu_ModifySelectedCareOrder =
                new JMenuItem(careOrderTool.TXT_MODIFY_SELECTED_CAREORDER);
// ----------------------------------------------------------------------
        popUPMenu_OutboundCareOrder =
                new JMenu(careOrderTool.TXT_OUT_BOUND_HANDOVER);
        JMenuItem menuItem;
        JMenu userMenu;
        ButtonGroup group = new ButtonGroup();

        // The user and customer lists come from a snapshot taken once here, so users or codes
        // added later do not appear; submenus follow the map's key iteration order.
        Map usersMap = CareOrderUsers.snapshot();
        String userName;

        Set keys = usersMap.keySet();
        List customers;
        int size;
        String customerCode;
// -----------------------------------------------------------------------------------------
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            userName = (String) iter.next();

            userMenu = new JMenu(userName);
            popUPMenu_OutboundCareOrder.add(userMenu);
            customers = (List) usersMap.get(userName);
            size = customers.size();
            for (int i = 0; i < size; i++) {
                customerCode = (String) customers.get(i);
                menuItem = new JMenuItem(customerCode);
                // Each item's component name is set equal to its label, the customer code.
                menuItem.setName(customerCode);
                this.addMenuAction(menuItem, new QuoteSelectionListener(this));

                group.add(menuItem);
                userMenu.add(menuItem);
            }
        }

// ----------------------------------------------------------------------
        this.addMenuAction(popUPMenu_CloseSelectedCareOrder,new ConfirmDialogListener(this));
        this.addMenuAction(popUPMenu_ModifySelectedCareOrder, new FrameDeleteActionListener(this));

// ---------------------------------------------------------------------
        popUPMenu_TradeSelectedCareOrder =
                new JMenuItem(careOrderTool.TXT_TRADE_SELECTED_CAREORDER);

// ----------------------------------------------------------------------
        popUPMenu_ModifySelectedMarketOrder =
                new JMenuItem(careOrderTool.TXT_MODIFY_SELECTED_MARKETORDER);
// ----------------------------------------------------------------------
        popUPMenu_RemoveSelectedMarketOrder =
                new JMenuItem(careOrderTool.TXT_REMOVE_SELECTED_MARKETORDER);
// ----------------------------------------------------------------------
        this.popUPMenu_ActivateOrders = new JMenuItem("Activate");
// ----------------------------------------------------------------------
        this.popUPMenu_DeactivateOrders = new JMenuItem("Deactivate");
// ----------------------------------------------------------------------
        this.popUPMenu_AvgPriceSimulator = new JMenuItem("Avg Price Simulator");
// ----------------------------------------------------------------------

        this.addMenuAction(popUPMenu_TradeSelectedCareOrder, new DayCountingComboHandler(this));
        this.addMenuAction(popUPMenu_ModifySelectedMarketOrder, new ClearButtonHandler(this));
        this.addMenuAction(popUPMenu_RemoveSelectedMarketOrder, new AlgorithmListener(this));
        this.addMenuAction(popUPMenu_ActivateOrders, new RowDataModel(this));
        this.addMenuAction(popUPMenu_DeactivateOrders, new HeaderMouseHandler(this));
        this.addMenuAction(popUPMenu_AvgPriceSimulator, new DataSourceSelectionListener(this));
        // Starts disabled; updateMenuForCareOrder and updateMenuForProposal enable it when exactly
        // one row is selected.
        popUPMenu_AvgPriceSimulator.setEnabled(false);

// ----------------------------------------------------------------------


// ----------------------------------------------------------------------
        popUPMenu_StopTradingSelectedCareOrder =
                new JMenuItem(careOrderTool.
                              TXT_STOP_TRADING_SELECTED_CAREORDER);
// ----------------------------------------------------------------------
        popUPMenu_RemoveSelectedClosedCareOrder =
                new JMenuItem(careOrderTool.TXT_REMOVE_SELECTED_CLOSED_ORDER);
// ----------------------------------------------------------------------
        this.popUPMenu_ShowBook = new JMenuItem(careOrderTool.TXT_SHOW_BOOK);
        this.popUPMenu_RemoveSelectedClosedCareOrder.setEnabled(false);


       this.addMenuAction(popUPMenu_StopTradingSelectedCareOrder,new StopTradingPopupAction(this));
       this.addMenuAction(popUPMenu_RemoveSelectedClosedCareOrder, new EditorPanel(this));
       this.addMenuAction(popUPMenu_ShowBook, new DataSourceInfo(this));
       ordersPopup_History = new JMenuItem("Show History");
       this.addMenuAction(ordersPopup_History, new AbstractSetupPanel(this));


// ----------------------------------------------------------------------


// ----------------------------------------------------------------------------------------------------
        popUPMenu.add(popUPMenu_ModifySelectedCareOrder);
        popUPMenu.addSeparator();
        popUPMenu.add(popUPMenu_CloseSelectedCareOrder);
        popUPMenu.addSeparator();
        popUPMenu.add(popUPMenu_TradeSelectedCareOrder);
        popUPMenu.addSeparator();
        popUPMenu.add(popUPMenu_ModifySelectedMarketOrder);
        popUPMenu.addSeparator();
        popUPMenu.add(popUPMenu_RemoveSelectedMarketOrder);
        popUPMenu.addSeparator();
        popUPMenu.add(popUPMenu_StopTradingSelectedCareOrder);
        popUPMenu.addSeparator();
        popUPMenu.add(this.popUPMenu_ActivateOrders);
        popUPMenu.add(this.popUPMenu_DeactivateOrders);
        popUPMenu.addSeparator();
        this.popUPMenu.add(this.ordersPopup_History);
        popUPMenu.addSeparator();
        popUPMenu.add(popUPMenu_ShowBook);

        popUPMenu.addSeparator();

        popUPMenu.add(popUPMenu_OutboundCareOrder);
        popUpMenu_InboundHandover = new JMenuItem(careOrderTool.TXT_IN_BOUND_HANDOVER);
        this.addMenuAction(popUpMenu_InboundHandover, new ColumnRenderer(this));
        popUPMenu.add(popUpMenu_InboundHandover);
        popUpMenu_ForcedHandover = new JMenuItem(careOrderTool.TXT_FORCED_HANDOVER);
        this.addMenuAction(popUpMenu_ForcedHandover, new GroupTableModel(this));
        popUPMenu.add(popUpMenu_ForcedHandover);
        popUPMenu.addSeparator();
        this.popUPMenuStgy = new JMenu(careOrderTool.TXT_STRATEGY);
        popUPMenuStgy.setEnabled(false);
        popUPMenu.add(popUPMenuStgy);

        popUPMenu.addSeparator();
        popUPMenu.add(this.popUPMenu_AvgPriceSimulator);

        GuiConstants.applyIcon(popUPMenu_ModifySelectedCareOrder,
                CareOrderTool.ICON_MODIFY_SELECTED_CAREORDER);
        GuiConstants.applyIcon(popUPMenu_CloseSelectedCareOrder, CareOrderTool.ICON_CLOSE_SELECTED_CAREORDER);
        GuiConstants.applyIcon(popUPMenu_TradeSelectedCareOrder, CareOrderTool.ICON_TRADE_SELECTED_CAREORDER);
        GuiConstants.applyIcon(popUPMenu_ModifySelectedMarketOrder,
                CareOrderTool.ICON_MODIFY_SELECTED_MARKETORDER);
        GuiConstants.applyIcon(popUPMenu_RemoveSelectedMarketOrder,
                CareOrderTool.ICON_REMOVE_SELECTED_MARKETORDER);
        GuiConstants.applyIcon(popUPMenu_StopTradingSelectedCareOrder,
                CareOrderTool.ICON_STOP_TRADING_SELECTED_CAREORDER);
        GuiConstants.applyIcon(popUPMenu_ActivateOrders, CareOrderTool.ICON_ACTIVATE_ORDERS);
        GuiConstants.applyIcon(popUPMenu_DeactivateOrders, CareOrderTool.ICON_DEACTIVATE_ORDERS);
        GuiConstants.applyIcon(ordersPopup_History, CareOrderTool.ICON_SHOW_HISTORY);

        GuiConstants.applyIcon(popUPMenu_ShowBook, CareOrderTool.ICON_BOOK);

        GuiConstants.applyIcon(popUPMenu_OutboundCareOrder, CareOrderTool.ICON_OUTBOUND_HAND_OVER);
        GuiConstants.applyIcon(popUpMenu_ForcedHandover, CareOrderTool.ICON_FORCED_HAND_OVER);
        GuiConstants.applyIcon(popUpMenu_InboundHandover, CareOrderTool.ICON_INBOUND_HAND_OVER);
        GuiConstants.applyIcon(popUPMenuStgy, CareOrderTool.ICON_STGY);
        GuiConstants.applyIcon(popUPMenu_AvgPriceSimulator, CareOrderTool.ICON_SIMULATOR);


    }

    final void openSimulatorDialog() {

        // Resolves a selected proposal to its care order, looks the order up in the repository and
        // opens the simulator for it; each missing step returns without any message.
        DefaultMutableTreeNode selectedCareOrderNode = this.
                getSelectedNode();
        if (selectedCareOrderNode == null)
            return;

        DefaultMutableTreeNode careOrderNode = null;
        if (this.isProposalNode(selectedCareOrderNode)) {
            careOrderNode =
                    (DefaultMutableTreeNode) selectedCareOrderNode.getParent();
        } else {
            careOrderNode = selectedCareOrderNode;
        }
        if (careOrderNode == null)
            return;

        String cid = (String) careOrderNode.getUserObject();
        if (cid == null)
            return;

        CareOrder co = CareOrderRepository.findCareOrder(cid);
        if (co == null)
            return;
        new AvgPriceSimulatorDialog(this, co);

    }

    final void activateSelectedProposals() {

        // The list is copied before iterating so that updateMenuState, which clears the field
        // list, cannot empty it while the loop runs; the loop bound is the size read first.
        int size = this.selectedProposalsActive.size();
        if (size == 0)
            return;

        ArrayList proposalsList = new ArrayList(this.selectedProposalsActive);
        for (int i = 0; i < size; i++) {
            this.activateProposal((String) proposalsList.get(i));
        }

        proposalsList.clear();
    }

    private void activateProposal(String proposalKey) {
        sendActiveStatus(proposalKey, "N");
    }

    final void openSelectedHistory() {

        // Works only for exactly one selected row; a care order opens order history and any other
        // key opens proposal history.
        int[] selectedRows = this.treeTable.getSelectedRows();
        if (selectedRows == null || selectedRows.length == 0)
            return;
        if (selectedRows.length > 1)
            return;
        int index =
                this.treeTable.getRowController().toModelRow(selectedRows[0]);
        if (index == -1)
            return;
        String key = (String) this.model.getRowKey(index);

        if (this.isCareOrder(key)) {
            this.openCareOrderHistory(key);
        } else {
            this.openProposalHistory(key);
        }



    }

    /**
     * ID is  a cid
     * @param cid String
     */
    private void openCareOrderHistory(String cid) {


        // Opens history for the care order; passes a copy of the tool unit and the table's current
        // settings, and titles the dialog with the instrument description, or an empty string when
        // there is no instrument.
        CareOrder co = CareOrderRepository.findCareOrder(cid);

        OrderHistoryFrame orderHistoryFrame =
                new OrderHistoryFrame("COHistory", this.careOrderTool,
                                      this.careOrderTool.getToolUnit().
                                      copy(), this, cid,
                                      co.getMarket(),
                                      this.treeTable.getGTableSettings(),
                                      co.getServer());
        
        orderHistoryFrame.setOwner(this);
        JDialog historyWindow = orderHistoryFrame.getDialog();
        Instrument aInstrument = co.getInstrument();
        String description =
                (aInstrument == null ? "" : aInstrument.getProperty("Description"));
        historyWindow.setTitle("Care Order history: " + description);
    }

    /**
     * ID is a pid
     * @param pid String
     */
    private void openProposalHistory(String pid) {


        // Feeds each stored history record in order, then the proposal's current order data as the
        // last record.
        Proposal proposal = AbstractProposalRepository.findProposal(pid);

        if (proposal == null) {
            this.careOrderTool.logError("Proposal is null for key " + pid);
            return;
        }


        this.setStatusBarText("Loading proposal history.....");

        Instrument aInstrument = proposal.getInstrument();
        String description =
                (aInstrument == null ? "" : aInstrument.getProperty("Description"));

        String title = "Order history: " + description;

        ProposalHistoryDialog history = new ProposalHistoryDialog(this, proposal,
                                         title,
                                         this.treeTable.getGTableSettings());
        List records = proposal.getHistory();
        for (int i = 0; i < records.size(); i++) {
            history.offerRecord((Map) records.get(i));
        }
        history.offerRecord(proposal.getOrderData());
        this.setStatusBarText("");
    }

    final void deactivateSelectedProposals() {
        // Copies the list before sending for the same reason as activateSelectedProposals, then
        // sends Active "Y" for each key.
        int size = this.selectedProposalsInactive.size();
        if (size == 0)
            return;

        ArrayList proposalsList =
                new ArrayList(this.selectedProposalsInactive);
        for (int i = 0; i < size; i++) {
            this.deactivateProposal((String) proposalsList.get(i));
        }
        proposalsList.clear();

    }

    private void deactivateProposal(String proposalKey) {
        sendActiveStatus(proposalKey, "Y");

    }

    private void sendActiveStatus(String proposalKey, String active) {


        // Sends nothing when the key has no node in the tree; the CID is taken from the parent
        // node, so the key must belong to a proposal under a care order.
        if (proposalKey == null)
            return;

        OrderMessage msg = new OrderMessage();
        msg.setProperty("Active", active);

        msg.setProperty(OrderMessage.PROPOSAL_ID, proposalKey);
        DefaultMutableTreeNode proposalNode =
                ((TreeTableRowModel) this.treeTable.getRowController()).getNode(proposalKey);
        if (proposalNode == null)
            return;

        DefaultMutableTreeNode careOrderNode =
                (DefaultMutableTreeNode) proposalNode.getParent();
        msg.setProperty("CID", (String) careOrderNode.getUserObject());
        this.careOrderTool.changeProposalActivation(msg, this.treeTable);
    }

    public CareOrderTool getCareOrderTool() {
        return this.careOrderTool;
    }

    public List getMarkets() {
        // Returns the tool's market list as is, not a copy.
        return this.careOrderTool.getToolOrders();
    }

    private String buildInstrumentRequest(String actionCommand) {


        // Requires that the selected row is a care order with a market, an instrument and a Server
        // value, and returns null after logging if any is missing. Description, Price, Size, Side
        // and RemSize are added only when present. A runtime exception while reading those stops
        // adding them but keeps the text built so far; MessageStatus, CID and ResponseTimeOut
        // always end the message.
        String selectedNodekey = this.getSelectedRowKey();
        if (selectedNodekey == null) {
            this.careOrderTool.logError("SelectedNode==null");
            return null;
        }
        CareOrder careOrder = this.careOrderTool.findCareOrder(selectedNodekey);

        if (careOrder == null) {
            this.careOrderTool.logError("careorder == NULL " +
                    selectedNodekey);
            return null;

        }

        String marketName = careOrder.getMarket();
        if (marketName == null) {
            this.careOrderTool.logError("MarketName == NULL");
            return null;
        }
        Instrument instrument = careOrder.getInstrument();
        if (instrument == null) {

            if (this.careOrderTool.isLogEnabled(Level.INFO))
                this.careOrderTool.logInfo("Instrument == null " +
                        selectedNodekey);

            return null;
        }

        String server =
                (String) model.getValueAt(selectedNodekey, "Server");
        if (server == null) {
            this.careOrderTool.logError("Server == NULL. Instrument: " +
                    instrument);
            return null;
        }
        String message = null;
        message =
                "GMOperator" + Constants.VALUE_SEPARATOR +
                this.careOrderTool.getUserName() + Constants.FIELD_SEPARATOR +
                "RequestedGMOperator" + Constants.VALUE_SEPARATOR + actionCommand +
                Constants.FIELD_SEPARATOR + "Market" + Constants.VALUE_SEPARATOR + marketName +
                Constants.FIELD_SEPARATOR + "Instrument" + Constants.VALUE_SEPARATOR +
                instrument + Constants.FIELD_SEPARATOR + "ServerName" + Constants.VALUE_SEPARATOR + server +
                Constants.FIELD_SEPARATOR;
        try {
            String instrumentDS =
                    (String) model.getValueAt(selectedNodekey, "Description");

            if (instrumentDS == null) {
                this.careOrderTool.logWarning("InstrumentDS == NULL");
            } else {
                message =
                        message + "Description" + Constants.VALUE_SEPARATOR +
                        instrumentDS + Constants.FIELD_SEPARATOR;
            }

            String price =
                    (String) model.getValueAt(selectedNodekey, "Price");

            if (price == null) {
                this.careOrderTool.logWarning("Price == NULL");
            } else {
                message =
                        message + "Price" + Constants.VALUE_SEPARATOR + price +
                        Constants.FIELD_SEPARATOR;
            }

            String size =
                    (String) model.getValueAt(selectedNodekey, "Size");

            if (size == null) {
                this.careOrderTool.logWarning("Size == NULL");
            } else {
                message =
                        message + "Size" + Constants.VALUE_SEPARATOR + size +
                        Constants.FIELD_SEPARATOR;

            }

            String side =
                    (String) model.getValueAt(selectedNodekey, "Side");

            if (side == null) {
                this.careOrderTool.logWarning("Side == NULL");
            } else {
                message =
                        message + "Side" + Constants.VALUE_SEPARATOR +
                        side + Constants.FIELD_SEPARATOR;

            }


            String remainingSize =
                    (String) model.getValueAt(selectedNodekey, "RemSize");

            if (remainingSize == null) {
                this.careOrderTool.logWarning("RemainingSize == NULL");
            } else {
                message =
                        message + "RemainingSize" + Constants.VALUE_SEPARATOR +
                        remainingSize + Constants.FIELD_SEPARATOR;

            }

        } catch (RuntimeException e) {
        }

// ----------------------------------------
        message = message + "MessageStatus" + Constants.VALUE_SEPARATOR + "1" + ";" +
                "CID" + Constants.VALUE_SEPARATOR + selectedNodekey + Constants.FIELD_SEPARATOR +
                "ResponseTimeOut" + Constants.VALUE_SEPARATOR + "30" +
                Constants.FIELD_SEPARATOR;

        return message;
    }



    private DefaultMutableTreeNode getSelectedNode() {
        String id = this.getSelectedRowKey();
        if (id == null)
            return null;

        return ((TreeTableRowModel) this.treeTable.getRowController()).getNode(id);
    }

    private String getSelectedRowKey() {
        // Maps the selected view row to a model row and returns that row's key; -1 at either step
        // gives null.
        int selectedViewRow = this.treeTable.getSelectedRow();
        if (selectedViewRow == -1)
            return null;

        int selectedModelRow =
                ((TreeTableRowModel) this.treeTable.getRowController()).toModelRow(selectedViewRow);
        if (selectedModelRow == -1)
            return null;
        return (String) this.model.getRowKey(selectedModelRow);
    }

    /**
     * method to modify a selected care order
     */

    final void modifySelectedCareOrder() {

        // Requires an active care order row with Status, FSt, Market, instrument and Side; each
        // missing value is logged and ends the call.
        String selectedCareOrderKey = getSelectedRowKey();
        if (selectedCareOrderKey == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrder. SelectedCareOrderNode=null");
            return;
        }


        String status =
                (String) model.getValueAt(selectedCareOrderKey,
                                          "Status");
        if (status == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrder. Status=null " +
                    selectedCareOrderKey);
            return;
        }
        String fst =
                (String) model.getValueAt(selectedCareOrderKey,
                                          "FSt");
        if (fst == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrder. FSt==NULL " +
                    selectedCareOrderKey);
            return;
        }



        if (!CareOrderTool.isActiveCareOrder(status, fst)) {
            this.careOrderTool.
                    logWarning("CareOrderWindow::onActionModifySelectedCareOrder. CareOrder is not modifiable " +
                               selectedCareOrderKey + " Status: " + status +
                               " FSt: " + fst);
            return;
        }


        String marketName =
                (String) model.getValueAt(selectedCareOrderKey, "Market");
        if (marketName == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrder. MarketName=null. CID: " +
                    selectedCareOrderKey);
            return;
        }
        Instrument instrument =
                (Instrument) model.getValueAt(selectedCareOrderKey,
                "FILTER_INSTR_COLUMN");

        if (instrument == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrder. ERROR GETTING INSTRUMENT FOR  CID " +
                    selectedCareOrderKey);
            return;
        }

        String side = (String)
                      model.getValueAt(selectedCareOrderKey,
                "Side");
        if (side == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrder. Side=null " +
                    selectedCareOrderKey);
            return;
        }
        OrderMessage msg = new OrderMessage();
        // Same side normalisation as cancelCareOrder: B/Buy, S/Sell, anything else aborts.
        if (side.equals("Buy") || side.equals("B")) {
            side = "Buy";
        } else if (side.equals("Sell") || side.equals("S")) {
            side = "Sell";
        } else {
            this.careOrderTool.logError("ERROR MISSING SIDE VALUE");
            return;
        }
        msg.setProperty(OrderMessage.SIDE, side);

        msg.setProperty(OrderMessage.SIDE, side);
        msg.setProperty(OrderMessage.MARKET, marketName);

        msg.setProperty(OrderMessage.INSTRUMENT_ID,
                        instrument.getProperty("InstrumentID"));


        msg.setProperty("CID",
                        selectedCareOrderKey);
        // copyModelFields overwrites only properties already present on the message with the row's
        // non-null values, and also sets PREFILLED to "N".
        this.copyModelFields(selectedCareOrderKey, msg);
        this.careOrderTool.openModifyOrder(this, msg);
    }

    final void modifySelectedProposal() {

        // Treats the selected node as a proposal and reads Status, FSt, Market, instrument and
        // Side from its parent care order's row, so the active check applies to the care order,
        // not the proposal.
        DefaultMutableTreeNode selectedCareOrderProposalNode =
                this.getSelectedNode();
        if (selectedCareOrderProposalNode == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrderProposal. SelectedCareOrderProposalNode=null");
            return;
        }

        String pid =
                (String) selectedCareOrderProposalNode.getUserObject();
        DefaultMutableTreeNode selectedCareOrderNode =
                (DefaultMutableTreeNode) selectedCareOrderProposalNode.
                getParent();
        if (selectedCareOrderNode == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrderProposal. CareOrderNode=null " +
                    pid);
            return;
        }

        String status =
                (String) model.getValueAt((String)
                                          selectedCareOrderNode.
                                          getUserObject(),
                                          "Status");
        if (status == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrderProposal. Status=null " +
                    selectedCareOrderNode.getUserObject());
            return;
        }
        String fst =
                (String) model.getValueAt((String)
                                          selectedCareOrderNode.
                                          getUserObject(),
                                          "FSt");
        if (fst == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrderProposal. FSt==NULL " +
                    selectedCareOrderNode.getUserObject());
            return;
        }


        if (!CareOrderTool.isActiveCareOrder(status, fst)) {
            this.careOrderTool.
                    logWarning("CareOrderWindow::onActionModifySelectedCareOrderProposal. CareOrder Proposal not modifiabile " +
                               pid);
            return;
        }


        String marketName =
                (String) model.getValueAt((String)
                                          selectedCareOrderNode.
                                          getUserObject(), "Market");
        if (marketName == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrderProposal. MarketName==null " +
                    selectedCareOrderNode.getUserObject() + ' ' + pid);
            return;
        }


        // Modification is refused for these five market names with a warning dialog, and nothing
        // is opened.
        if (marketName.equals("EBM") ||
            marketName.equals("SENAF") ||
            marketName.equals("HDAT_RET") ||
            marketName.equals("HDAT_SEC") ||
            marketName.equals("TLX")) {

            new WarningDialog(this,
                                              "The order modification is not allowed for the market " +
                                              marketName, "Warning", JOptionPane.WARNING_MESSAGE);
            this.careOrderTool.
                    logWarning("Attempting to modify market: " + marketName);

            return;
        }

        Instrument instrument =
                (Instrument) model.getValueAt((String)
                                              selectedCareOrderNode.
                                              getUserObject(), "FILTER_INSTR_COLUMN");

        // The log text for a missing instrument says the principal root is selected.
        if (instrument == null) {

            this.careOrderTool.
                    logWarning("CareOrderWindow::onActionModifySelectedCareOrderProposal. PRINCIPAL ROOT IS SELECTED");
            return;
        }

        String side = (String)
                      model.getValueAt((String)
                                       selectedCareOrderNode.
                                       getUserObject(), "Side");
        if (side == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionModifySelectedCareOrderProposal. Side==null " +
                    selectedCareOrderNode.getUserObject() + ' ' + pid);
            return;
        }
        OrderMessage msg = new OrderMessage();
        if (side.equals("Buy") || side.equals("B")) {
            side = "Buy";
        } else if (side.equals("Sell") || side.equals("S")) {
            side = "Sell";
        } else {
            this.careOrderTool.logError("ERROR MISSING SIDE VALUE");
            return;
        }
        msg.setProperty(OrderMessage.SIDE, side);

        msg.setProperty(OrderMessage.SIDE, side);

        msg.setProperty(OrderMessage.MARKET, marketName);

        msg.setProperty(OrderMessage.INSTRUMENT_ID,
                        instrument.getProperty("InstrumentID"));


        msg.setProperty("CID",
                        (String) selectedCareOrderNode.getUserObject());


        msg.setProperty(OrderMessage.PROPOSAL_ID, pid);

        // Fields are copied from the proposal's own row, after CID and PROPOSAL_ID were set from
        // the tree.
        this.copyModelFields(pid, msg);
        this.careOrderTool.openModifyProposal(this, msg);
    }

    final void newProposalForCareOrder() {
        // Unlike modifySelectedCareOrder, this does no active check itself; onProposalRowClick
        // checks isActiveCareOrder before calling it.
        String selectedCareOrderKey = this.getSelectedRowKey();
        if (selectedCareOrderKey == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionNewCareOrderProposal. SelectedCareOrderNode=null");
            return;
        }

        String status =
                (String) model.getValueAt(selectedCareOrderKey,
                                          "Status");
        if (status == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionNewCareOrderProposal. Status=null " +
                    selectedCareOrderKey);
            return;
        }

        String fst =
                (String) model.getValueAt(selectedCareOrderKey, "FSt");
        if (fst == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionNewCareOrderProposal. FSt==NULL " +
                    selectedCareOrderKey);
            return;
        }


        String marketName =
                (String) model.getValueAt(selectedCareOrderKey, "Market");
        if (marketName == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionNewCareOrderProposal. MarketName=null " +
                    selectedCareOrderKey + ' ' + selectedCareOrderKey);
            return;
        }


        Instrument instrument =
                (Instrument) model.getValueAt(selectedCareOrderKey,
                "FILTER_INSTR_COLUMN");
        if (instrument == null) {
            this.careOrderTool.
                    logWarning("CareOrderWindow::onActionNewCareOrderProposal PRINCIPAL ROOT IS SELECTED");
            return;
        }

        String side = (String)
                      model.getValueAt(selectedCareOrderKey,
                "Side");
        if (side == null) {
            this.careOrderTool.
                    logError("CareOrderWindow::onActionNewCareOrderProposal Side=null " +
                    selectedCareOrderKey);
            return;
        }

        OrderMessage msg = new OrderMessage();
        if (side.equals("Buy") || side.equals("B")) {
            side = "Buy";
        } else if (side.equals("Sell") || side.equals("S")) {
            side = "Sell";
        } else {
            this.careOrderTool.logError("ERROR MISSING SIDE VALUE");
            return;
        }

        msg.setProperty(OrderMessage.SIDE, side);
        msg.setProperty(OrderMessage.SIDE, side);
        msg.setProperty(OrderMessage.MARKET, marketName);

        msg.setProperty(OrderMessage.INSTRUMENT_ID,
                        instrument.getProperty("InstrumentID"));


        msg.setProperty("CID",
                        selectedCareOrderKey);


        this.copyModelFields(selectedCareOrderKey, msg);
        // Removed after copying, so the care order's Size does not reach the new proposal entry.
        msg.removeProperty("Size");

        this.careOrderTool.openNewProposal(msg, this);
    }

    private void copyModelFields(String proposalKey, OrderMessage msg) {

        // Set first so that PREFILLED is among the names iterated below; if the row has a column
        // of that name, its value replaces the "N".
        msg.setProperty(OrderMessage.PREFILLED, "N");
        List implicitFields = msg.getPropertyNames();
        int size = implicitFields.size();

        String field = null;
        Object value = null;
        for (int i = 0; i < size; i++) {

            field = (String) implicitFields.get(i);
            try {
                // Each field is read separately, and an exception for one field is swallowed so
                // the remaining fields are still copied.
                value = this.model.getValueAt(proposalKey, field);
                if (value != null)
                    msg.setProperty(field, value.toString());
            } catch (Exception e) {
            }

        }

    }

    final void closeSelectedCareOrders() {

        // Closes the keys collected at the last updateMenuState. They are copied first because
        // closing may trigger row updates that clear the field list.
        int size = this.selectedClosableCareOrderNodes.size();
        if (size == 0) {
            return;
        }

        ArrayList nodes = new ArrayList(this.selectedClosableCareOrderNodes);
        String key;
        for (int i = 0; i < size; i++) {
            key = (String) nodes.get(i);
            if (key != null) {
                closeCareOrder(key);
            }
        }
        this.updateMenuState();
    }

    final void removeAllClosedCareOrders() {

        // Works on the whole repository; only closed orders are removed, because
        // removeClosedCareOrder skips the rest. The menus are not refreshed here.
        ArrayList ordersList =
                CareOrderRepository.getCareOrders();
        int size = ordersList.size();
        if (size == 0)
            return;



        String msg =
                "All care orders will be removed from the system. Do you want continue?";
        MessageDialog errorPane =
                getMessagePane(this, true, "Care Order Window", msg,
                        JOptionPane.WARNING_MESSAGE,
                        JOptionPane.YES_NO_OPTION);
        errorPane.setVisible(true);

        Object value = errorPane.getValue();
        if (value == null)
            return;

        if (value instanceof Integer) {
            boolean result =
                    (((Integer) value).intValue() == JOptionPane.OK_OPTION);
            if (result) {
                for (int i = 0; i < size; i++) {
                    CareOrder careOrder =
                            (CareOrder) ordersList.get(i);
                    if (careOrder != null) {
                        removeClosedCareOrder(careOrder);
                    }
                }
            }
        }
    }

    /**
     * method to remove a closed care order
     * @param careOrder CareOrder
     */
    private void removeClosedCareOrder(CareOrder careOrder) {
        // must check if careorder is closed

        String key = careOrder.getKey();
        // getKey is called just above without a null check, so callers must pass a non-null order.
        // Only closed orders are removed; Market and Side come from the row, with the same side
        // normalisation as cancel.
        if (CareOrderTool.isClosedCareOrder(careOrder.getStatus(),
                                            careOrder.getFinalStatus())) {

            String marketName =
                    (String) model.getValueAt(key, "Market");
            if (marketName == null) {
                this.careOrderTool.logError("MarketName=null");
                return;
            }

            Instrument instrument = careOrder.getInstrument();
            String side = (String) model.getValueAt(key, "Side");
            if (side == null) {
                this.careOrderTool.logError("Side=null");
                return;
            }

            OrderMessage msg = new OrderMessage();
            if (side.equals("Buy") || side.equals("B")) {
                side = "Buy";
            } else if (side.equals("Sell") || side.equals("S")) {
                side = "Sell";
            } else {
                this.careOrderTool.logError("ERROR MISSING SIDE VALUE");
                return;
            }

            msg.setProperty(OrderMessage.SIDE, side);
            msg.setProperty(OrderMessage.SIDE, side);
            msg.setProperty(OrderMessage.MARKET, marketName);

            msg.setProperty(OrderMessage.INSTRUMENT_ID,
                            instrument.getProperty("InstrumentID"));


            msg.setProperty("CID", key);

            this.careOrderTool.removeCareOrder(msg);
        }

    }

    final void removeSelectedClosedCareOrders() {

        // Copied before the dialog, so the keys removed are those collected at the last refresh
        // even if rows update while the dialog is open.
        ArrayList list = new ArrayList(this.selectedRemovableCareOrderNodes);
        int size = list.size();
        if (size == 0) {
            return;
        }


        String msg =
                "The selected care orders will be removed from the system. Do you want continue?";
        MessageDialog errorPane =
                getMessagePane(this, true, "Care Order Window", msg,
                        JOptionPane.WARNING_MESSAGE,
                        JOptionPane.YES_NO_OPTION);
        errorPane.setVisible(true);

        Object value = errorPane.getValue();
        if (value == null) {
            return;
        }

        if (value instanceof Integer) {
            boolean result =
                    (((Integer) value).intValue() == JOptionPane.OK_OPTION);
            if (result) {

                String key;
                for (int i = 0; i < size; i++) {
                    key = (String) list.get(i);
                    if (key != null)
                        removeClosedCareOrderKey(key);

                }
                // Menus are refreshed only when the user confirmed.
                this.updateMenuState();

            }
        }
    }

    /**
     *
     * @param key String
     */
    private void removeClosedCareOrderKey(String key) {

        String cid = key;
        if (cid == null) {
            this.careOrderTool.logError("CID==null");
            return;
        }
        // Re-reads Status and FSt from the model, so a row that is no longer closed when the user
        // confirms is skipped.
        String marketName =
                (String) model.getValueAt(key, "Market");
        if (marketName == null) {
            this.careOrderTool.logError("Market==null");
            return;
        }

        String status =
                (String) model.getValueAt(key, "Status");
        String fst =
                (String) model.getValueAt(key, "FSt");

        if (!CareOrderTool.isClosedCareOrder(status, fst))
            return;

        CareOrder careOrder = this.careOrderTool.findCareOrder(cid);
        this.removeClosedCareOrder(careOrder);

    }

    final void removeSelectedProposals() {
        // For each selected active proposal, finds its parent care order and that order's market,
        // then asks the tool to stop the proposal; entries with a missing key, node, parent, cid
        // or market are logged and skipped.
        int size = this.selectedStoppableCareOrderProposalNodes.size();
        if (size == 0)
            return;

        String key;

        DefaultMutableTreeNode selectedProposalNode;


        ArrayList nodes =
                new ArrayList(this.selectedStoppableCareOrderProposalNodes);
        TreeTableRowModel treeRowController =
                (TreeTableRowModel) this.treeTable.getRowController();
        for (int i = 0; i < size; i++) {
            key = (String) nodes.get(i);

            // An empty string is rejected here just like null.
            if (key == null || key.length() == 0) {
                this.careOrderTool.
                        logError("CareOrderWindow::onActionRemoveSelectedCareOrderProposal. pid=null");
                continue;
            }
            selectedProposalNode =
                    treeRowController.getNode(key);

            if (selectedProposalNode == null) {
                this.careOrderTool.
                        logError("CareOrderWindow::onActionRemoveSelectedCareOrderProposal. node=null");
                continue;
            }
            DefaultMutableTreeNode selectedCareOrderNode =
                    (DefaultMutableTreeNode) selectedProposalNode.getParent();
            if (selectedCareOrderNode == null) {
                this.careOrderTool.
                        logError("CareOrderWindow::onActionRemoveSelectedCareOrderProposal. careordernode=null");
                continue;
            }
            String cid = (String) selectedCareOrderNode.getUserObject();
            if (cid == null || cid.length() == 0) {
                this.careOrderTool.
                        logError("CareOrderWindow::onActionRemoveSelectedCareOrderProposal. cid=null");
                continue;
            }

            String marketName =
                    (String) model.getValueAt(cid, "Market");
            if (marketName == null || marketName.length() == 0) {
                this.careOrderTool.
                        logError("CareOrderWindow::onActionRemoveSelectedCareOrderProposal. market=null");
                continue;
            }


            this.careOrderTool.stopTradingProposal(marketName, key, cid);
        }

        this.updateMenuState();
    }

    final void stopTradingSelectedCareOrders() {

        // Copied first so row updates during stopping cannot clear the keys; each care order's
        // active proposals are stopped by stopTradingProposals.
        int size = this.selectedStoppableCareOrderNodes.size();
        if (size == 0)
            return;

        ArrayList nodes = new ArrayList(this.selectedStoppableCareOrderNodes);
        String key;
        for (int i = 0; i < size; i++) {
            key = (String) nodes.get(i);
            if (key != null) {
                stopTradingProposals(key);
            }
        }
        this.updateMenuState();

    }

    final void showBook() {

        // Resolves a proposal to its care order and requests the book for that order's instrument;
        // Market, InstrumentID and Description are required, and VisibleCode is passed as read.
        DefaultMutableTreeNode selectedNode =
                this.getSelectedNode();
        if (selectedNode == null)
            return;

        if (this.isProposalNode(selectedNode)) {
            selectedNode = (DefaultMutableTreeNode) selectedNode.getParent();
        }
        String cid = (String) selectedNode.getUserObject();
        Instrument instrument =
                (Instrument) model.getValueAt(cid, "FILTER_INSTR_COLUMN");
        if (instrument == null) {
            this.careOrderTool.logError(" onActionShowBook instrument=null " +
                    cid);
            return;
        }
        String marketName = instrument.getProperty("Market");

        if (marketName == null) {
            this.careOrderTool.logError("MarketName=null");
            return;
        }
        String instrumentID = instrument.getProperty("InstrumentID");
        if (instrumentID == null) {
            this.careOrderTool.logError("ERROR GETTING INSTRUMENTID FOR INSTRUMENT " +
                    instrument);
            return;
        }

        String marketOpt =
                instrument.getProperty("Description");

        if (marketOpt == null) {
            this.careOrderTool.logError("ERROR GETTING DESCRIPTION FOR INSTRUMENT " +
                    instrument);
            return;
        }

        EventBus.requestBook(instrumentID, marketOpt,
                                                 instrument.
                                                 getProperty("VisibleCode"), marketName,
                                                 "", null);

    }

    private boolean isProposalNode(DefaultMutableTreeNode node) {


        // A node with a null user object counts as not a proposal; any other key the tool cannot
        // find as a care order counts as a proposal.
        String key = (String) node.getUserObject();

        if (key == null)
            return false;

        if (isCareOrder(key)) {
            return false;
        }
        return true;
    }


    final void stopTradingAllCareOrders() {

        // Visits each top-level node and stops the proposals of each active care order; rows with
        // a missing cid, Status or FSt are skipped, the last two with a warning.
        DefaultMutableTreeNode root =
                (DefaultMutableTreeNode) ((TreeTableRowModel) this.treeTable.getRowController()).
                getRoot();
        int size = root.getChildCount();
        DefaultMutableTreeNode child;
        String cid;
        for (int i = 0; i < size; i++) {
            child = (DefaultMutableTreeNode) root.getChildAt(i);
            if (child == null)
                continue;
            cid = (String) child.getUserObject();
            if (cid == null)
                continue;

            String status =
                    (String) model.getValueAt(cid, "Status");
            if (status == null) {
                this.careOrderTool.logWarning("ProposalStatus=NULL");
                continue;
            }

            String fst =
                    (String) model.getValueAt(cid, "FSt");
            if (fst == null) {
                this.careOrderTool.logWarning("fst=NULL");
                continue;
            }
            if (CareOrderTool.isActiveCareOrder(status, fst))
                stopTradingProposals(cid);
        }
    }

    final void refreshOrdersFrame() {
        // Opens the filter manager's dialog with its own title.
        this.fdcOrders.showDialog(this.fdcOrders.getTitle());
    }

    private FilterManager createOrdersCollection() {

        // Creates one list filter panel keyed Instrument, sets up the instrument column for the
        // selected markets, installs the filter state for both table descriptors, and registers
        // the window for customer code changes.
        FontAndLocaleProvider hr = new FontAndLocaleProvider();
        MessageBundleStrings cr = new MessageBundleStrings();

        fdcOrders =
                new FilterManager(this, hr, cr);


        List listOfKeys = new ArrayList();
        listOfKeys.add("Instrument");
        List listOfClasses = new ArrayList();
        listOfClasses.add(ListFilterPanel.class.getName());

        fdcOrders.createPanels(listOfKeys, listOfClasses);


        this.applyFilterSettings(this.fdcOrders);

        this.configureOrdersCollection(fdcOrders);
        
        fdcOrders.addListener(new CancelEvent(this));
        CustomerCodeRegistry.addListener(this);
        return fdcOrders;
    }

    private void configureOrdersCollection(FilterManager dc) {

        // The same filter state object is installed for both the FX order descriptor and the plain
        // order descriptor.
        FilterState ofs = new OrderFilterState(this);

        ofs.install(dc, CareOrderTool.fxOrdersTD);
        ofs.install(dc,
                               CareOrderTool.orderTableDescriptor);


    }

    final void refreshFilters() {
        // Only the market filter is reapplied; the manager's own filters are included by
        // applyMarketFilter.
        refreshMarketFilter();

    }

    final void updateTitle() {

        DefaultMutableTreeNode root =
                (DefaultMutableTreeNode) ((TreeTableRowModel) this.treeTable.getRowController()).
                getRoot();

        // TOTAL counts every care order in the repository; VISIBLE counts the root's children. For
        // example, 12 orders with 5 top-level rows gives "Care Orders <view> - TOTAL: 12 -
        // VISIBLE: 5".
        int itemsNumber = CareOrderRepository.getCareOrderCount();
        int itemsFiltered = root.getChildCount();
        String title =
                new StringBuffer().append("Care Orders ").append(orderViewfilter).
                append(" - TOTAL: ").append(itemsNumber).
                append(" - VISIBLE: ").append(itemsFiltered).toString();


        treeTable.setBorder(BorderFactory.createTitledBorder(null, title,
                                                       TitledBorder.DEFAULT_JUSTIFICATION,
                                                       TitledBorder.DEFAULT_POSITION,
                                                       new Font("Dialog",
                                                       Font.ITALIC, 11),
                                                       filterOrderColor));
    }

    final void onFilterChanged(TableFilter[] newFilters) {
        // Null or empty filters select the unfiltered label and the default titled-border color;
        // any filter selects the filtered label and the color UIManager returns for "Red".
        if (newFilters == null || newFilters.length == 0) {
            orderViewfilter = CustomerFieldNames.UNFILTERED_VIEW;
            filterOrderColor = UIManager.getColor("TitledBorder.titleColor");
        } else {
            orderViewfilter = CustomerFieldNames.FILTERED_VIEW;
            filterOrderColor = UIManager.getColor("Red");
        }
        updateTitle();
    }

    private void applyFilterSettings(FilterManager dcOrders) {

        // Rebuilds the instrument filter choices from the current selected markets, which is why
        // market add and remove call it before refiltering.
        ListFilterPanel.setupInstrumentColumn(dcOrders, getSelectedMarkets(),
                                             new ArrayList(),
                                             service, "FILTER_INSTR_COLUMN", "Instrument", this.toolID);

    }

    final void onProposalRowClick() {

        // Acts only on a single selected, non-root row whose Status and FSt are present and
        // active. An active proposal is modified; an active care order, with or without children,
        // gets a new proposal.
        if (this.hasMultipleSelection())
            return;

        DefaultMutableTreeNode selectedNode = this.getSelectedNode();
        if (selectedNode == null)
            return;

        String bookSelectedKey = getSelectedRowKey();
        if (bookSelectedKey == null)
            return;

        String statusField = "Status";
        String FStField = "FSt";

        TreeTableRowModel treeRowController =
                (TreeTableRowModel) this.treeTable.getRowController();
        if (selectedNode.equals(treeRowController.getRoot()))
            return;




        if (treeRowController.
            isLeaf(selectedNode)) {
            String status =
                    (String) model.getValueAt(bookSelectedKey, statusField);
            if (status == null) {
                this.careOrderTool.logError("Status=NULL");
                return;
            }

            String fst =
                    (String) model.getValueAt(bookSelectedKey, FStField);
            if (fst == null) {
                this.careOrderTool.logError("fst=NULL");
                return;
            }

            // A leaf is either a proposal or a care order without proposals, so isCareOrder
            // decides which action applies.
            if (!this.isCareOrder(bookSelectedKey)) {

                if (CareOrderTool.isActiveCareOrder(status, fst))
                    modifySelectedProposal();
            } else {
                if (CareOrderTool.isActiveCareOrder(status, fst))
                    newProposalForCareOrder();
            }
        } else {

            String status =
                    (String) model.getValueAt(bookSelectedKey, statusField);
            if (status == null) {
                this.careOrderTool.logError("Status=NULL");
                return;
            }

            String fst =
                    (String) model.getValueAt(bookSelectedKey, FStField);
            if (fst == null) {
                this.careOrderTool.logError("fst=NULL");
                return;
            }

            if (CareOrderTool.isActiveCareOrder(status, fst))
                newProposalForCareOrder();
        }
    }

    /**
     * method to determine if the tabel has a multiple selection
     * @return boolean
     */
    private boolean hasMultipleSelection() {
        int[] rowViewIndexes = this.treeTable.getSelectedRows();

        // True only for two or more selected rows.
        return (rowViewIndexes != null && rowViewIndexes.length > 1);
    }


    private void onModifyRowAction() {
        // Same branching as onProposalRowClick, except that an active care order opens its modify
        // dialog instead of a new proposal.
        DefaultMutableTreeNode selectedNode = this.getSelectedNode();
        if (selectedNode == null)
            return;

        String bookSelectedKey = getSelectedRowKey();
        if (bookSelectedKey == null)
            return;

        String statusField = "Status";
        String FStField = "FSt";

        TreeTableRowModel treeRowController =
                (TreeTableRowModel) this.treeTable.getRowController();
        if (selectedNode.equals(treeRowController.getRoot()))
            return;



        if (treeRowController.
            isLeaf(selectedNode)) {
            String status =
                    (String) model.getValueAt(bookSelectedKey, statusField);
            if (status == null) {
                this.careOrderTool.logError("Status=NULL");
                return;
            }

            String fst =
                    (String) model.getValueAt(bookSelectedKey, FStField);
            if (fst == null) {
                this.careOrderTool.logError("fst=NULL");
                return;
            }
            if (!this.isCareOrder(bookSelectedKey)) {
                if (CareOrderTool.isActiveCareOrder(status, fst))
                    modifySelectedProposal();
            } else {
                if (CareOrderTool.isActiveCareOrder(status, fst))
                    modifySelectedCareOrder();
            }

        } else {
            String status =
                    (String) model.getValueAt(bookSelectedKey, statusField);
            if (status == null) {
                this.careOrderTool.logError("Status=NULL");
                return;
            }
            String fst =
                    (String) model.getValueAt(bookSelectedKey, FStField);
            if (fst == null) {
                this.careOrderTool.logError("fst=NULL");
                return;
            }
            if (CareOrderTool.isActiveCareOrder(status, fst))
                modifySelectedCareOrder();

        }
    }



    private void setRemoveClosedEnabled(boolean set) {
        // Each helper below sets a menu bar item and its popup counterpart together, or only the
        // popup item where no menu bar item exists.
        menuItem_RemoveSelectedClosedCareOrder.setEnabled(set);
        popUPMenu_RemoveSelectedClosedCareOrder.setEnabled(set);
    }

    private void setCloseEnabled(boolean set) {

        this.menuItem_CloseSelectedCareOrder.setEnabled(set);
        this.popUPMenu_CloseSelectedCareOrder.setEnabled(set);

    }

    private void setModifyCareOrderEnabled(boolean set) {
        menuItem_ModifySelectedCareOrder.setEnabled(set);
        popUPMenu_ModifySelectedCareOrder.setEnabled(set);
    }

    private void setTradeEnabled(boolean set) {
        menuItem_TradeSelectedCareOrder.setEnabled(set);
        popUPMenu_TradeSelectedCareOrder.setEnabled(set);
    }

    private void setStopTradingEnabled(boolean set) {
        menuItem_StopTradingSelectedCareOrder.setEnabled(set);
        popUPMenu_StopTradingSelectedCareOrder.setEnabled(set);
    }

    private void setHandoverEnabled(boolean set) {
        // Handover items exist only in the popup menu.
        this.setForcedEnabled(set);
        this.setInboundEnabled(set);
        this.setOutboundEnabled(set);
    }

    private void setOutboundEnabled(boolean set) {
        this.popUPMenu_OutboundCareOrder.setEnabled(set);

    }

    private void setInboundEnabled(boolean set) {
        this.popUpMenu_InboundHandover.setEnabled(set);
    }

    private void setForcedEnabled(boolean set) {
        this.popUpMenu_ForcedHandover.setEnabled(set);
    }


    private void setCareOrderActionsEnabled(boolean set) {
        // Includes the three handover items, so callers that need other handover states must set
        // them after this call.
        this.setCloseEnabled(set);
        this.setModifyCareOrderEnabled(set);
        this.setHandoverEnabled(set);
        this.setTradeEnabled(set);
        this.setStopTradingEnabled(set);
    }

    private void setRemoveMarketOrderEnabled(boolean set) {
        this.menuItem_RemoveSelectedMarketOrder.setEnabled(set);
        this.popUPMenu_RemoveSelectedMarketOrder.setEnabled(set);
    }

    private void setModifyMarketOrderEnabled(boolean set) {
        this.menuItem_ModifySelectedMarketOrder.setEnabled(set);
        this.popUPMenu_ModifySelectedMarketOrder.setEnabled(set);
    }

    private void setMarketOrderActionsEnabled(boolean set) {
        // Includes the activate and deactivate popup items.
        this.setRemoveMarketOrderEnabled(set);
        this.setModifyMarketOrderEnabled(set);
        this.setActivateEnabled(set);
        this.setDeactivateEnabled(set);
    }

    private void setActivateEnabled(boolean set) {
        this.popUPMenu_ActivateOrders.setEnabled(set);
    }

    private void setDeactivateEnabled(boolean set) {
        this.popUPMenu_DeactivateOrders.setEnabled(set);
    }

    private void setShowBookEnabled(boolean set) {
        this.popUPMenu_ShowBook.setEnabled(set);
    }


    /**
     * stops trading all proposals belonging
     * to the given care order
     * @param cid String
     */
    private void stopTradingProposals(String cid) {

        // Stops each child proposal whose own Status and FSt are active, using the parent care
        // order's market; children with missing data are logged and skipped.
        if (cid == null || cid.length() == 0)
            return;


        DefaultMutableTreeNode careOrderNode =
                ((TreeTableRowModel) this.treeTable.getRowController()).getNode(cid);
        if (careOrderNode == null)
            return;

        DefaultMutableTreeNode proposalNode;
        String pid = null;
        for (int i = 0; i < careOrderNode.getChildCount(); i++) {
            proposalNode =
                    (DefaultMutableTreeNode) careOrderNode.getChildAt(i);
            if (proposalNode == null) {
                this.careOrderTool.
                        logError("CareOrderWindow::StopTradingSelectedCareOrder. child=null");
                continue;
            }

            pid = (String) proposalNode.getUserObject();
            if (pid == null || pid.length() == 0) {
                this.careOrderTool.
                        logError("CareOrderWindow::StopTradingSelectedCareOrder. PID=null");
                continue;
            }

            String status =
                    (String) model.getValueAt(pid, "Status");
            if (status == null) {
                this.careOrderTool.
                        logError("CareOrderWindow::StopTradingSelectedCareOrder. ProposalStatus=null");
                continue;
            }


            String fst =
                    (String) model.getValueAt(pid, "FSt");
            if (fst == null) {
                this.careOrderTool.
                        logError("CareOrderWindow::StopTradingSelectedCareOrder. Fst=null");
                continue;
            }
            if (!CareOrderTool.isActiveCareOrder(status, fst))
                continue;


            String marketName =
                    (String) model.getValueAt(cid, "Market");
            if (marketName == null || marketName.length() == 0) {
                this.careOrderTool.
                        logError("CareOrderWindow::StopTradingSelectedCareOrder. Market=null");
                continue;
            }

            this.careOrderTool.stopTradingProposal(marketName, pid, cid);
        }

    }



    /**
     *
     * @return boolean
     */
    private boolean hasNoSelection() {

        int[] rowViewIndeces = this.treeTable.getSelectedRows();
        // True when the selected rows array is null or empty.
        return (rowViewIndeces == null || rowViewIndeces.length == 0);
    }

    /**
     * enables the menu items and collects the selected keys
     * according to the current table selection
     */

    final void updateMenuState() {

        // The six key lists are cleared first so they hold only rows from the current selection;
        // every bulk action reads them.
        this.selectedStoppableCareOrderProposalNodes.clear();
        this.selectedRemovableCareOrderNodes.clear();
        this.selectedStoppableCareOrderNodes.clear();
        this.selectedClosableCareOrderNodes.clear();
        this.selectedProposalsActive.clear();
        this.selectedProposalsInactive.clear();

        // With no selection, every row action is disabled.
        if (hasNoSelection()) {
            popUPMenu_AvgPriceSimulator.setEnabled(false);
            setCareOrderActionsEnabled(false);
            this.setRemoveClosedEnabled(false);
            setMarketOrderActionsEnabled(false);
            setShowBookEnabled(false);
            setActivateEnabled(false);
            setDeactivateEnabled(false);
            setHistoryEnabled(false);
            return;
        }



        int[] rowViewIndeces = this.treeTable.getSelectedRows();

        int rowViewCount = rowViewIndeces.length;
        TreeTableRowModel treeRowController = null;

        // A single row is handled by updateMenuForKey; if it cannot be mapped to a key, everything
        // is disabled.
        if (rowViewCount == 1) {
            treeRowController =
                    (TreeTableRowModel) this.treeTable.getRowController();
            int rowModelIndex =
                    treeRowController.toModelRow(rowViewIndeces[0]);
            if (rowModelIndex == -1) {

                popUPMenu_AvgPriceSimulator.setEnabled(false);
                setCareOrderActionsEnabled(false);
                this.setRemoveClosedEnabled(false);
                setMarketOrderActionsEnabled(false);
                setShowBookEnabled(false);
                setActivateEnabled(false);
                setDeactivateEnabled(false);
                setHistoryEnabled(false);
                return;

            }

            Object oKey = this.model.getRowKey(rowModelIndex);
            if (oKey == null) {
                popUPMenu_AvgPriceSimulator.setEnabled(false);
                setCareOrderActionsEnabled(false);
                this.setRemoveClosedEnabled(false);
                setMarketOrderActionsEnabled(false);
                setShowBookEnabled(false);
                setActivateEnabled(false);
                setDeactivateEnabled(false);
                setHistoryEnabled(false);
                return;
            }
            updateMenuForKey(oKey.toString());
            return;

        } else if (rowViewCount > 1) {

            // For several rows, single-row actions are disabled and the bulk actions are enabled
            // for now; the checks after the loop disable any bulk action that no selected row
            // qualifies for.
            popUPMenu_AvgPriceSimulator.setEnabled(false);
            setHistoryEnabled(false);
            this.setTradeEnabled(false);
            this.setModifyCareOrderEnabled(false);
            this.setModifyMarketOrderEnabled(false);
            this.setShowBookEnabled(false);
            this.setCloseEnabled(true);
            this.setRemoveMarketOrderEnabled(true);
            this.setRemoveClosedEnabled(true);
            this.setStopTradingEnabled(true);
        }

        String status;
        // enable proposals & handover
        int rowModelIndex = -1;
        Object gmOperator;

        String key = null;

        // Counts every proposal row, active or not; the counter name does not limit it to active
        // ones.
        int activeProposalsCount = 0;
        int outboundProposalsCount = 0;
        int inboundProopsalsCount = 0;
        treeRowController = (TreeTableRowModel) this.treeTable.getRowController();
        String userName = this.careOrderTool.getUserName();
        for (int select = 0; select < rowViewCount; select++) {

            rowModelIndex =
                    treeRowController.toModelRow(rowViewIndeces[select]);
            // Rows skipped here still count in rowViewCount, so the all-proposals test below then
            // fails.
            if (rowModelIndex == -1)
                continue;

            key = (String) this.model.getRowKey(rowModelIndex);
            if (key == null)
                continue;


            status =
                    (String) model.getValueAt(key, "Status");
            if (status == null) {
                continue;
            }

            // A key with no tree node ends the whole update: the lists keep only rows classified
            // so far, and the bulk enables set above stay on.
            if (treeRowController.
                getNode(key) == null)
                return;

            if (!this.isCareOrder(key)) { // proposal
                activeProposalsCount++;
                this.classifyProposalRow(key, status);
            } else {
                this.classifyCareOrderRow(key, status);
                gmOperator =
                        model.getValueAt(key,
                        "GMOperator");
                // A care order whose GMOperator is the current user counts toward outbound
                // handover; any other operator counts toward inbound and forced handover.
                if (gmOperator != null) {
                    if (gmOperator.toString().equals(userName)) {
                        outboundProposalsCount++; // Outbound Handover
                    } else {
                        inboundProopsalsCount++; // InBound | Forced Handover
                    }
                }
            }
        }

        // If every selected row is a proposal, all handover items are disabled; for example, 3
        // proposal rows out of 3 selected rows.
        if (activeProposalsCount == rowViewCount) {
            setHandoverEnabled(false);

        } else {
            if (outboundProposalsCount > 0) {
                setOutboundEnabled(true);
            } else {
                setOutboundEnabled(false);
            }
            if (inboundProopsalsCount > 0) {
                setForcedEnabled(true);
                setInboundEnabled(true);
            } else {
                setForcedEnabled(false);
                setInboundEnabled(false);
            }


        }
        // These checks narrow the bulk actions to those for which at least one selected row
        // qualified.
        if (selectedClosableCareOrderNodes.isEmpty()) {
            setCloseEnabled(false);
        }
        if (selectedRemovableCareOrderNodes.isEmpty()) {
            setRemoveClosedEnabled(false);
        }
        if (selectedStoppableCareOrderNodes.isEmpty()) {
            setStopTradingEnabled(false);
        }
        if (selectedStoppableCareOrderProposalNodes.isEmpty()) {
            setRemoveMarketOrderEnabled(false);
        }
        // Deactivate follows the active proposal list and activate the inactive one, overriding
        // the values set by setMarketOrderActionsEnabled.
        if (this.selectedProposalsActive.isEmpty()) {
            setDeactivateEnabled(false);
        } else {
            setDeactivateEnabled(true);
        }

        if (this.selectedProposalsInactive.isEmpty()) {
            setActivateEnabled(false);

        } else {
            setActivateEnabled(true);
        }


    }

    private void setHistoryEnabled(boolean set) {
        // History has a popup item and a menu bar item, set together.
        this.ordersPopup_History.setEnabled(set);
        this.mnuOrders_ShowHistory.setEnabled(set);

    }

    /**
     *
     * @param careOrderKey String
     * @param status String
     */
    private void classifyCareOrderRow(String careOrderKey,
                                      String status) {


        // Closed orders become removable. Active orders become closable, and also stoppable when
        // they have child proposals. An order that is neither closed nor active is not added to
        // any list.
        String fst = (String) model.getValueAt(careOrderKey, "FSt");
        if (CareOrderTool.isClosedCareOrder(status, fst)) {
            this.selectedRemovableCareOrderNodes.add(careOrderKey);
        } else if (CareOrderTool.isActiveCareOrder(status, fst)) {

            DefaultMutableTreeNode co =
                    ((TreeTableRowModel) this.treeTable.getRowController()).getNode(careOrderKey);
            if (co == null)
                return;

            this.selectedClosableCareOrderNodes.add(careOrderKey);
            if (co.getChildCount() != 0) {
                this.selectedStoppableCareOrderNodes.add(careOrderKey);
            }

        }


    }

    private void classifyProposalRow(String pid,
                                     String status) {



        // Active proposals become stoppable. Proposals with a null FSt or FSt "C" are then left
        // out of the active and inactive lists, and otherwise Status "A" or "I" decides which list
        // they join.
        String fst = (String) model.getValueAt(pid, "FSt");
        if (CareOrderTool.isActiveCareOrder(status, fst)) {
            this.selectedStoppableCareOrderProposalNodes.add(pid);
        }

        if (fst == null)
            return;
        if (fst.equals("C"))
            return;

        if (status.equals("A")) {
            this.selectedProposalsActive.add(pid);
        } else if (status.equals("I")) {
            this.selectedProposalsInactive.add(pid);
        }

    }

    /**
     * updates the menu items for the single selected row
     * @param key the row key
     */
    private void updateMenuForKey(String key) {


        // A key with no tree node, or a row with no Status, leaves the menus as they are; a
        // missing Status is logged.
        if (key == null)
            return;

        String statusField = "Status";

        if (((TreeTableRowModel) this.treeTable.getRowController()).getNode(key) ==
            null)
            return;

        String status =
                (String) model.getValueAt(key, statusField);
        if (status == null) {
            this.careOrderTool.
                    logError("UNABLE TO UPDATE MENU ITEMS. FIELD STATUS IS NULL");
            return;
        }
        if (!this.isCareOrder(key)) { // proposal


            updateMenuForProposal(status, key);


        } else { // careorder
            updateMenuForCareOrder(status, key);
        }

    }


    private void updateMenuForCareOrder(String status, String key) {
        // History, book and simulator are enabled and market order actions disabled. A closed
        // order enables only remove closed. An active order enables the care order actions, with
        // stop trading only when it has proposals. Any other state leaves those items as they
        // were.
        popUPMenu_AvgPriceSimulator.setEnabled(true);
        setHistoryEnabled(true);
        setShowBookEnabled(true);
        setMarketOrderActionsEnabled(false);

        String fst = (String) this.model.getValueAt(key, "FSt");
        if (CareOrderTool.isClosedCareOrder(status, fst)) {
            this.selectedRemovableCareOrderNodes.add(key);
            setRemoveClosedEnabled(true);
            setCareOrderActionsEnabled(false);
        } else if (CareOrderTool.isActiveCareOrder(status, fst)) {

            DefaultMutableTreeNode co =
                    ((TreeTableRowModel) this.treeTable.getRowController()).getNode(key);
            if (co == null)
                return;
            setRemoveClosedEnabled(false);
            setCareOrderActionsEnabled(true);
            setStopTradingEnabled(false);
            this.selectedClosableCareOrderNodes.add(key);
            if (co.getChildCount() != 0) {
                this.selectedStoppableCareOrderNodes.add(key);
                setStopTradingEnabled(true);
            }

        }

        // With an operator set and a Status other than "HO", handover depends on ownership: the
        // current user gets outbound only, and anyone else gets forced and inbound. Otherwise all
        // three are disabled, overriding setCareOrderActionsEnabled(true) above.
        Object gmOperator =
                this.model.getValueAt(key,
                                               "GMOperator");
        if (gmOperator != null && !status.equals("HO")) {

            if (gmOperator.toString().equals(
                    this.careOrderTool.getUserName())) {
                setOutboundEnabled(true);
                setForcedEnabled(false);
                setInboundEnabled(false);
            } else {
                setOutboundEnabled(false);
                setForcedEnabled(true);
                setInboundEnabled(true);
            }

        } else {
            setHandoverEnabled(false);
        }

    }

    private void updateMenuForProposal(String status, String key) {
        // Care order actions are disabled; market order actions are enabled only for an active
        // proposal, which also becomes stoppable. Activate or deactivate then follows Status "A"
        // or "I" unless FSt is null or "C".
        popUPMenu_AvgPriceSimulator.setEnabled(true);
        setHistoryEnabled(true);
        this.setRemoveClosedEnabled(false);
        setCareOrderActionsEnabled(false);
        this.setShowBookEnabled(true);
        String fst = (String) model.
                           getValueAt(key, "FSt");
        if (CareOrderTool.isClosedCareOrder(status, fst)) {
            setMarketOrderActionsEnabled(false);

        } else if (CareOrderTool.isActiveCareOrder(status, fst)) {
            setMarketOrderActionsEnabled(true);
            this.selectedStoppableCareOrderProposalNodes.add(key);
        }

        if (fst == null)
            return;

        if (fst.equals("C"))
            return;

        if (status.equals("A")) {
            setDeactivateEnabled(true);
            setActivateEnabled(false);
            this.selectedProposalsActive.add(key);
        } else if (status.equals("I")) {
            this.setActivateEnabled(true);
            this.setDeactivateEnabled(false);
            this.selectedProposalsInactive.add(key);

        }


    }

    public String getWindowKey() {
        return this.m_Window_Key;
    }

    @Override
    public void onSelect(String msg) {
        // The callback text is shown in the status bar.
        this.setStatusBarText(msg);
    }

    public void onTransportEvent(TrspEvent transportEvent) {

        // LNK_DOWN locks the status bar with the event description; any other event id unlocks it
        // and shows its description.
        if ("LNK_DOWN".equals(transportEvent.getEventId())) {
            setStatusBarLocked(true, transportEvent.getDescription());
        } else {
            setStatusBarLocked(false, transportEvent.getDescription());
            
        }
    }

    /**
     * sends a load strategy message for each selected care order
     *
     * @param strategyName String
     */
    final void loadStrategy(String strategyName) {

        // Posts one LOAD_STGY message per selected row whose key the repository resolves to a care
        // order; each message carries the strategy class name, that order's data and this window.
        int rowModelIndex = -1;
        int[] rowViewIndexes = this.treeTable.getSelectedRows();
        if (rowViewIndexes == null)
            return;
        int rowViewCount = rowViewIndexes.length;
        if (rowViewCount == 0)
            return;
        Object rowKey;
        for (int select = 0; select < rowViewCount; select++) {

            rowModelIndex =
                    this.treeTable.getRowController().toModelRow(rowViewIndexes[select]);
            if (rowModelIndex != -1) {
                rowKey = this.model.getRowKey(rowModelIndex);
                if (rowKey != null) {
                    CareOrder co = CareOrderRepository.findCareOrder(rowKey.toString());
                    if (co != null) {
                        BrokerMessage brkMsg = new BrokerMessage("LOAD_STGY");
                        brkMsg.put("CLASSNAME", strategyName);
                        brkMsg.put("CO", co.getOrderData());
                        brkMsg.put("FRAME", this);


                        EventBus.post(brkMsg);
                    }
                }
            }
        }
    }

    /**
     * builds the handover request message for the given row
     * @param proposalKey String
     * @param itsOutbound boolean
     * @param propSourceUser StringBuffer receiving the current operator when not outbound
     * @param careOrderId StringBuffer receiving the care order id
     * @return String
     */
    final String getProposalInboundData(String proposalKey,
                                        boolean itsOutbound,
                                        StringBuffer propSourceUser,
                                        StringBuffer careOrderId) {

        // Returns null when the row has no GMOperator, or when ownership does not fit the
        // direction: outbound needs the current user to be the operator, and inbound needs someone
        // else. It also returns null when the CID column is missing, or when the care order's
        // market, instrument or server is missing. The care order found by CID must exist.
        String message = null;
        String currentUser = (String) model.getValueAt(proposalKey, "GMOperator");
        if (currentUser == null) {
            this.careOrderTool.
                    logError("TradingConsoleWindow::getProposalInboundData. User == NULL");
            return message;

        }
        if ((itsOutbound && !currentUser.equals(this.careOrderTool.getUserName())) ||
            (!itsOutbound &&
             currentUser.equals(this.careOrderTool.getUserName()))) {
            return message;
        }


        String cid = (String) model.getValueAt(proposalKey, "CID");
        if (cid == null) {
            this.careOrderTool.
                    logError("TradingConsoleWindow::getProposalInboundData. CID == NULL");
            return message;
        }

        CareOrder co =
                CareOrderRepository.findCareOrder(cid);

        String marketName = co.getMarket();
        if (marketName == null) {
            this.careOrderTool.
                    logError("TradingConsoleWindow::getProposalInboundData. MarketName == NULL");
            return message;
        }
        Instrument instrument = co.getInstrument();
        if (instrument == null) {
            this.careOrderTool.
                    logError("TradingConsoleWindow::getProposalInboundData. Instrument == NULL");
            return message;
        }
        String server = co.getServer();
        if (server == null || server.length() == 0) {
            this.careOrderTool.
                    logError("TradingConsoleWindow::getProposalInboundData. Server==null");
            return message;
        }

        // For inbound, the current operator is appended so it becomes RequestedGMOperator; for
        // outbound, that field takes whatever the caller's buffer already holds. If the user is U
        // and the row's operator is V, an inbound request asks for V.
        if (!itsOutbound)
            propSourceUser.append(currentUser);

        message =
                "GMOperator" + Constants.VALUE_SEPARATOR +
                this.careOrderTool.getUserName() + Constants.FIELD_SEPARATOR +
                "RequestedGMOperator" + Constants.VALUE_SEPARATOR + propSourceUser + Constants.FIELD_SEPARATOR +
                "Market" + Constants.VALUE_SEPARATOR + marketName + Constants.FIELD_SEPARATOR +
                "Instrument" + Constants.VALUE_SEPARATOR + instrument + Constants.FIELD_SEPARATOR +
                "CID" + Constants.VALUE_SEPARATOR + cid + Constants.FIELD_SEPARATOR +
                "ServerName" + Constants.VALUE_SEPARATOR + server + Constants.FIELD_SEPARATOR +
                "MessageStatus" + Constants.VALUE_SEPARATOR + "1" + ";" +
                "ResponseTimeOut" + Constants.VALUE_SEPARATOR + "30" + Constants.FIELD_SEPARATOR;

        // careOrderId is filled only on success, so an empty buffer tells the caller that no
        // message was built.
        careOrderId.append(cid);
        return message;
    }


    final void sendSelectedInbound() {

        // Only care order rows are sent. Each row gets fresh buffers, so the source user and id of
        // one row never reach the next.
        int rowModelIndex = -1;
        int[] rowViewIndexes = this.treeTable.getSelectedRows();
        if (rowViewIndexes == null)
            return;
        int rowViewCount = rowViewIndexes.length;
        if (rowViewCount == 0)
            return;
        Object rowKey;
        String proposalKey;
        for (int select = 0; select < rowViewCount; select++) {

            rowModelIndex =
                    this.treeTable.getRowController().toModelRow(rowViewIndexes[select]);
            if (rowModelIndex != -1) {
                rowKey = this.model.getRowKey(rowModelIndex);
                if (rowKey != null) {
                    proposalKey = rowKey.toString();
                    if (!this.isCareOrder(proposalKey))
                        continue;
                    StringBuffer propSourceUser, careOrderId;
                    careOrderId = new StringBuffer();
                    propSourceUser = new StringBuffer();
                    String propInbound =
                            getProposalInboundData(proposalKey, false,
                            propSourceUser, careOrderId);
                    if (propInbound != null &&
                        (careOrderId.length() != 0) &&
                        (propSourceUser.length() != 0)) {
                        this.careOrderTool.sendInboundHandover(propInbound,
                                careOrderId.toString(),
                                propSourceUser.toString());
                    }
                }
            }
        }

    }

    final void submitForcedHandover() {
        // For each selected care order row, reads the CID column and uses the order's operator as
        // the destination. Rows the current user already operates are skipped. A row with a market
        // and a server is reported through notifyForcedHandover and then sent; any missing value
        // is logged instead.
        int rowModelIndex = -1;
        int[] rowViewIndexes = this.treeTable.getSelectedRows();
        if (rowViewIndexes == null)
            return;
        int rowViewCount = rowViewIndexes.length;
        if (rowViewCount == 0)
            return;
        Object rowKey;
        String cid;
        for (int select = 0; select < rowViewCount; select++) {

            rowModelIndex =
                    this.treeTable.getRowController().toModelRow(rowViewIndexes[select]);
            if (rowModelIndex != -1) {
                rowKey = this.model.getRowKey(rowModelIndex);
                if (rowKey != null) {
                    cid = rowKey.toString();
                    if (!this.isCareOrder(cid))
                        continue;
                    String pid =
                            (String) this.model.getValueAt(cid, "CID");
                    if (pid == null) {
                        this.careOrderTool.
                                logError("TradingWindow::submitProposalForcedHandover. PID == NULL");
                    } else {


                        CareOrder co =
                                CareOrderRepository.findCareOrder(pid);

                        String destinationUser = co.getOperator();
                        if (destinationUser == null) {
                            this.careOrderTool.
                                    logError("TradingWindow::submitProposalForcedHandover. DestinationUser == NULL");

                        } else if (destinationUser.equals(this.careOrderTool.
                                getUserName()))
                            continue;
                        else {
                            String marketName = co.getMarket();
                            if (marketName == null) {
                                this.careOrderTool.
                                        logError("TradingWindow::submitProposalForcedHandover. MarketName == NULL");
                            } else {

                                String server = co.getServer();
                                if (server == null || server.length() == 0) {
                                    this.careOrderTool.
                                            logError("TradingWindow::submitProposalForcedHandover. Server==null");
                                } else {
                                    this.careOrderTool.notifyForcedHandover(this.careOrderTool.
                                            getUserName(),
                                                                             destinationUser,
                                                                             pid);
                                    careOrderTool.sendForcedHandover(marketName,
                                            pid, server,
                                            destinationUser);
                                }

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * sends a book listener message for the instrument of the selected care order
     */
    final void sendBookListenerMessage() {
        Instrument instrument = null;
        String selectedID = null;
        // Resolves a proposal to its care order and sends a book listener message for that order's
        // instrument, with no extra info.
        DefaultMutableTreeNode selectedNode =
                this.getSelectedNode();
        if (selectedNode == null)
            return;



        if (this.isProposalNode(selectedNode)) {
            selectedNode = (DefaultMutableTreeNode) selectedNode.getParent();
        }
        selectedID = (String) selectedNode.getUserObject();
        instrument = (Instrument) model.getValueAt(selectedID, "FILTER_INSTR_COLUMN");
        if (instrument == null) {
            this.careOrderTool.logError(" sendBookListenerMessage instrument=null " + selectedID);
        } else {
            sendBookListener(instrument, null);
        }
    }

    /**
     * method to prepare and send a book listener message
     * @param instrument Instrument
     * @param map Map
     */
    private void sendBookListener(Instrument instrument, Map map) {
        // The message carries InstrumentID, Market and the given map, which may be null, under
        // EXTRA_INFO.
        BrokerMessage brkMsg = new BrokerMessage("BookListener");
        brkMsg.put("InstrumentID", instrument.getProperty("InstrumentID"));
        brkMsg.put("Market", instrument.getProperty("Market"));
        brkMsg.put("EXTRA_INFO", map);
        EventBus.post(brkMsg);
    }

    private void updateRowStatus(Object nid, Map oldRow, Map newRow) {

        // A missing FSt or Status gives the status color for ("N", "N"), and the row is colored
        // without any change test.
        String _fst = (String) newRow.get("FSt");
        if (_fst == null || _fst.length() == 0) { //we are unable to determine row status
            String key = CustomerFieldNames.getStatusColor("N", "N");
            this.treeTable.setRowStatusKey(nid, key);
            this.treeTable.setRowStatusColor(nid, GuiConstants.resolveStatusColor(key));
            return;
        }


        String _status = (String) newRow.get("Status");

        if (_status == null) {
            String key = CustomerFieldNames.getStatusColor("N", "N");
            this.treeTable.setRowStatusKey(nid, key);
            this.treeTable.setRowStatusColor(nid, GuiConstants.resolveStatusColor(key));
            return;
        }

        // A null, empty or "N/A" ESt counts as empty, on both the new and the old row.
        String _esst = (String) newRow.get("ESt");
        if (_esst == null || _esst.length() == 0 || _esst.equals("N/A"))
            _esst = "";

        // With no old row, the old status becomes "", so the row is recolored unless the new
        // Status is also empty. If Status and FSt match and the old ESt is null while the new one
        // is "N/A", both become "" and the row is not recolored.
        String status = (oldRow == null)?"":(String) oldRow.get("Status");


        String esst = (oldRow == null)?"":(String) oldRow.get("ESt");
        if (esst == null || esst.length() == 0 || esst.equals("N/A"))
            esst = "";
        String fst = (oldRow == null)?"":(String) oldRow.get("FSt");

        // oldRow.get("Status") or get("FSt") may return null when oldRow is present, and such a
        // null never matches the new value.
        if (_status.equals(status) && esst.equals(_esst) && _fst.equals(fst))
            return;


        // The color key comes from Status and ESt only; FSt takes part only in the change test
        // above.
        String key = CustomerFieldNames.getStatusColor(_status, _esst);

        this.treeTable.setRowStatusKey(nid, key);
        this.treeTable.setRowStatusColor(nid, GuiConstants.resolveStatusColor(key));

    }

    public void onRowUpdated(Object nid, Map oldRow, Map newRow) {
       
        // Each row update recolors that row and rebuilds the menu state, which also refills the
        // selection key lists.
        this.updateRowStatus(nid, oldRow, newRow);



        this.updateMenuState();

    }

    final void refreshAllRows() {
        // Colors rows in model order, using each row's ProposalReference as the node id and
        // passing no old row.
        Map row;
        for (int i = 0; i < model.getRowCount(); i++) {
            row = model.getRow(i);
            this.updateRowStatus(row.get("ProposalReference"),
                                            null,
                               row);
        }
    }

//------------------------------------------------------------------------------------
    @Override
    public void dispose() {
        // The superclass dispose runs first. Each step below checks for null, so a second call
        // skips the table, the handler and the bindings; after disposal, methods that use
        // treeTable fail.
        super.dispose();
        if (this.treeTable != null) {
            this.treeTable.setTransferHandler(null);
            this.treeTable.destroy();
            this.treeTable = null;
        }
        if (this.transferHandler != null) {
            this.transferHandler.destroy();
            this.transferHandler = null;
        }
        CustomerCodeRegistry.removeListener(this);
        if (this.bindings != null) {
            Runnable binding;
            for (Iterator iter = this.bindings.iterator(); iter.hasNext(); ) {
                binding = (Runnable) iter.next();
                // Each binding detaches the listener that addMenuAction attached.
                binding.run();
            }
            this.bindings.clear();
            this.bindings = null;

        }

    }
//------------------------------------------------------------------------------------

    @Override
    protected void compact(boolean compact) {
        super.compact(compact);
        // Repaints so that the compact change shows at once.
        this.repaint();
    }

    @Override
    public Transferable createTransferable(JComponent c,
                                           boolean selectionOnly) {


        // Only GTable sources produce data. The distinct, non-null instruments of the selected
        // rows are collected through their row keys, using Instrument equality to drop duplicates.
        List instrs = null;
        if (c instanceof GTable) {
            GTable gTable = (GTable) c;
            RowController3 rw = gTable.getRowController();
            KeyedTableModel ktm = (KeyedTableModel) gTable.getModel();
            int[] selectedRows = gTable.getSelectedRows();

            if (selectedRows != null) {
                Instrument instr;
                instrs = new ArrayList();
                for (int i = 0; i < selectedRows.length; i++) {
                    instr =
                            (Instrument) ktm.
                            getValueAt((String) rw.
                                                          convertRowViewToRowKey(selectedRows[i]),
                                                          "FILTER_INSTR_COLUMN");
                    if (instr != null) {
                        if (!instrs.contains(instr))
                            instrs.add(instr);
                    }
                }
            }
        }

        // Returning null means nothing is dragged; because the list is empty unless c is a GTable,
        // the cast below holds.
        if (instrs == null || instrs.isEmpty())
            return null;
        Map params = new HashMap();
        params.put("Instrs", instrs);
        return new InstructionTransferable(params,
                                           ((GTable) c).geClipBoardData().
                                           toString(), c);
    }

    @Override
    public int getSourceActions(JComponent c) {
        // The table allows both copy and move as drag actions.
        return TransferHandler.COPY_OR_MOVE;
    }
}
