/*
 * Shows the stocks of one or more ETF groups as rows of hedge orders, lets the user edit side,
 * size and price, and sends those edits and the orders on to the tool. The constructor copies the
 * groups and builds the table, menus and percentage field. populateTable then adds one row per
 * stock and refreshes each ETF, and the values that arrive through onValueChanged fill the rows.
 * Cell edits and percentage submits are queued by sendReq and started by syncSendStart; sendNext
 * passes one entry at a time to submitPars, and each reply in submittedParam sends the next entry
 * or reports the collected errors. Orders go through a controller built by reflection:
 * executeOrder queues row keys, and each submitOrderResult sends the next one. The flags
 * acceptVars, acceptRespVars, disableOps and percPressed, and the current-row-key fields, are
 * shared state that these flows set and clear in a fixed order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.service.etf.ETFEventListener;
import it.brilevik.gatemarket.gui.service.etf.ETFToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.HdgTool;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.HdgToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui.req.ComboEditor;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.BooleanFormatter;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import unnamed.Bindings;
import unnamed.BackgroundSettings;
import unnamed.ResourceBundleRegistry;
import unnamed.ForegroundSettings;
import unnamed.PrcCellEditor;
import unnamed.DataComponent;
import unnamed.EditableToolHost;
import unnamed.PointCellHandler;
import unnamed.BasketInstrument;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.RefreshMenuItem;
import unnamed.InstrumentFormatter;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.ValidatingMenu;
import unnamed.SessionChannel;

public class BasketFrame extends JFrame implements Bindings, EditableToolHost, ETFEventListener, SessionChannel {
    /**
     * Name of the key column; the model is built with this name as its key, and populateTable
     * fills it with the key composed by the tool adapter.
     */
    public static final String COL_KEY = "KEY";
    public static final String COL_INSTRUMENT = "INSTRUMENT";
    public static final String COL_MARKET = "MARKET";
    /**
     * The internal name matches the "HdgPortfolio" variable that onValueChanged accepts and the
     * cell that sendSubmitOrder passes to the controller as the order's portfolio.
     */
    public static final String COL_BOOK = "HdgPortfolio";
    public static final String COL_CURRENCY = "CURRENCY";
    public static final String COL_INSTR_STATUS = "INSTR_STATUS";
    public static final String COL_PROGRESS = "PROGRESS";
    /**
     * The _EXT names are the visible headers that initComponents hands to ServiceTool.createColumn
     * next to the internal names.
     */
    public static final String COL_INSTRUMENT_EXT = "Instrument";
    public static final String COL_MARKET_EXT = "Market";
    public static final String COL_CURRENCY_EXT = "Currency";
    public static final String COL_BOOK_EXT = "Portfolio";
    public static final String COL_PRICE_EXT = "Price";
    public static final String COL_REFPRICE_EXT = "Ref. Value";
    public static final String COL_SIZE_EXT = "Size";
    public static final String COL_SIDE_EXT = "Side";
    public static final String COL_PROGRESS_EXT = "Progress";
    /**
     * Per-row Boolean, FALSE when the row is added or refreshed. A size reply that comes outside a
     * percentage submit sets it to TRUE, and sendPercSubmit skips rows where it is TRUE.
     */
    public static final String COL_OVERRIDDEN = "Overridden";
    /**
     * Holds one of the PROGRESS_ values. Rows start as NOTSENT; submitOrderResult and data() move
     * them on, and several checks allow edits or sends only while it is still NOTSENT.
     */
    public static final String COL_ORDER_SUBMIT_STATUS = "ORDER_SUBMIT_STATUS";

    public static final String COL_HDG_ACCOUNT = "HdgAccount";
    public static final String COL_HDG_SETTL_ACCOUNT = "HdgSettlAccount";
    public static final String COL_HDG_ORDER_EDITABLE = "HdgOrderEditable";
    /**
     * Reference size that a refresh copies from HdgSize; sendPercSubmit computes new sizes as a
     * percentage of it.
     */
    public static final String COL_REFVALUE = "RefValue";

    /**
     * Values of the submit-status column; chkEnablings and onValueChanged compare against
     * PROGRESS_NOTSENT to decide whether a row can still change.
     */
    public static final String PROGRESS_NOTSENT = "NOTSENT";
    public static final String PROGRESS_FAILED = "FAILED";
    public static final String PROGRESS_COMPLETED = "COMPLETED";
    public static final String PROGRESS_ONGOING = "ONGOING";

    /**
     * The only strings the side editor offers; the converter methods map Sell to "1" and Buy to
     * "0", and sendSubmitOrder passes true when the side equals ASK.
     */
    public static final String ASK = "Sell";
    public static final String BID = "Buy";

    /**
     * Labels used as category keys in the foreground settings and, with " Rows" added, in the
     * background settings.
     */
    public static final String ORDER_FAILED = "Order Execution Failed";
    public static final String ORDER_FILLED = "Order Filled";
    public static final String ORDER_PARTIAL = "Order Partially Filled";

    /**
     * Scratch map that onValueChanged fills with column-to-value pairs for one incoming value,
     * applies to the target row and to matching rows, then clears.
     */
    private HashMap tmpUpdMap = new HashMap();

    /**
     * toolFrame supplies the service that creates table descriptors and is told through
     * basketClosed when this frame closes; tool gives access to the adapter, the subscriptions and
     * the listener registry.
     */
    public HdgToolFrame toolFrame;
    public HdgTool tool;

    /**
     * The table that stays on top of this frame.
     */
    SplitTable table;

    /**
     * The model of the stock table in this frame.
     */
    GTableModelKeyObj model;

    /**
     * The action menu of this frame and its items.
     */
    private ValidatingMenu actionMenu;
    private JMenuItem menu_Send;
    private JMenuItem menu_Update;
    private JMenuItem menu_Remove;
    private JMenuItem menu_SendAll;
    private JMenuItem menu_UpdateAll;

    /**
     * The popup menu of this frame.
     */
    JPopupMenu popup;

    private JMenuItem menuItem_Send;
    private JMenuItem menuItem_Update;
    private JMenuItem menuItem_Remove;
    private JMenuItem menuItem_SendAll;
    private JMenuItem menuItem_UpdateAll;

    /**
     * The percentage field.
     */
    JTextField perc;

    /**
     * The percentage button.
     */
    JButton percButton;

    /**
     * Counter used to build refresh IDs.
     */
    private static int REFRESHID = 0;

    /**
     * One list per ETF group, each holding copies of its BasketInstrument items: index 0 is the
     * ETF, the rest are its stocks. Only the stocks get table rows.
     */
    private List etfList;

    /**
     * Disable operations
     */
    public Boolean disableOps = false;
    /**
     * Set while a percentage submit is running, so that size replies don't mark rows as
     * overridden; submittedParam clears it through submitPercFinished once the send buffer is
     * empty.
     */
    private boolean percPressed = false;
    /**
     * True only between refreshStarting and refreshEnded for the ID stored in acceptRefresh. In
     * this mode the "HdgResp..." variables are written to keyToRefresh_CurrRowKey.
     */
    private boolean acceptRespVars = false;
    /**
     * True while populateTable runs its initial refreshes, and from refreshStarting to
     * refreshEnded while refreshStockSet is running; it lets plain variable names update rows.
     */
    private boolean acceptVars = false;
    /**
     * ID made by the last refreshStock call; refreshStarting and refreshEnded compare incoming IDs
     * with it to switch response mode on and off.
     */
    private String acceptRefresh;
    /**
     * Built once by createGOrderPanel through reflection; sendMethod and onSubmitMethod are looked
     * up on its class at the same time and are null while it is null.
     */
    private Object orderPanelController;
    private Method sendMethod;
    private Method onSubmitMethod;

    /**
     * Argument arrays reused on every reflective call. The send array holds instrument, price,
     * size, portfolio, account, settlement account, and whether the side is Sell.
     */
    private Object[] sendMethodParam = new Object[7];
    private Object[] onSubmitMethodParam = new Object[1];
    /**
     * View row indices of the refreshStockSet call in progress, null otherwise. While it is set,
     * refreshStarting turns on acceptVars, and onValueChanged copies each update to rows here that
     * hold the same instrument.
     */
    private int[] ongoingRefresh;
    /**
     * FIFO queue of row keys waiting to be ordered; executeOrder appends, sendNextSubmit takes the
     * head.
     */
    private List orderKeyToSubmit = new LinkedList();
    /**
     * Row of the order last handed to the controller. send() maps the proposal reference to it,
     * and submitOrderResult writes the result into it.
     */
    private Object orderKeyToSubmit_CurrRowKey;
    /**
     * Non-null only during a refreshStock call; onValueChanged redirects response variables to
     * this row and uses it to filter plain values by id.
     */
    private Object keyToRefresh_CurrRowKey;
    /**
     * Maps Proposal_Reference values from outgoing submit messages to the row keys they were sent
     * for.
     */
    private HashMap propIDToKey = new HashMap();
    private static final String empty_string = "";
    /**
     * ETF id to the set of its stocks' ids, built in the constructor; onVarsSubscrStatusChanged
     * fans an ETF status change out to those stocks.
     */
    private HashMap etfToStock = new HashMap();
    /**
     * True from syncSendStart until resetSyncSendBuf, so a second start while entries are still
     * being sent does nothing.
     */
    private boolean onGoing;
    /**
     * Pending edits as Object[] {rowKey, instrument, column, value, request type}, sent in
     * insertion order; syncSendErrs holds Object[] {instrument, message} for each failed reply.
     */
    private List syncSendBuffer;
    private List syncSendErrs;
    private PointCellHandler pointCellHandler;
    private Object hdgRepListener;
    static final char DECIMAL_SEPARATOR;
    private BasketFieldsRenderer basketRenderer;
    static {
        // The separator comes from the number format of Constants.LOCALE, so it follows that
        // locale and not the JVM default.
        DECIMAL_SEPARATOR = ((DecimalFormat) DecimalFormat.getInstance(Constants.LOCALE)).getDecimalFormatSymbols().getDecimalSeparator();
    }

    /**
     * Prefix plus a static counter that increases on each call and is shared by every frame: the
     * first call returns "BSK0", the next "BSK1".
     */
    public static String getRefreshId() {
        return "BSK" + REFRESHID++;
    }

    /**
     * Creates a new stock group frame.
     *
     * @param toolFrame The owning tool frame.
     * @param tool The owning tool.
     * @param etfGroups A list of lists of BasketInstrument items: the first item of each list is the ETF, the others
     * are its stocks.
     * @param title The title of this frame.
     */
    public BasketFrame(HdgToolFrame toolFrame, HdgTool tool, List etfGroups, String title) {
        super(title);
        this.toolFrame = toolFrame;
        this.tool = tool;
        // Prints the frame's identity hash, which the refresh and value logs also print, so log
        // lines can be matched to one basket.
        System.out.println("bsk=" + hashCode());

        // The tool property is cast straight to ImageIcon, so the "gif_basket" entry has to hold
        // one.
        setIconImage(((ImageIcon) ToolInstance.getToolProperty(tool.getToolUnit(), "gif_basket")).getImage());
        this.etfList = new LinkedList();
        // The frame builds new lists of copy() results, so clearing them in close() leaves the
        // caller's lists alone.
        for (Iterator iter = etfGroups.iterator(); iter.hasNext();) {
            List instrList = (List) iter.next();
            List copies = new ArrayList(instrList.size());
            etfList.add(copies);
            for (Iterator iterator = instrList.iterator(); iterator.hasNext();) {
                BasketInstrument element = (BasketInstrument) iterator.next();
                copies.add(element.copy());
            }
            Set stockSet = new HashSet();
            // The first item's id becomes the key. The following items' ids form its set: a group
            // of one item gets an empty set, and two groups with the same ETF id leave only the
            // later set.
            etfToStock.put(((BasketInstrument) copies.get(0)).getId(), stockSet);
            for (int i = 1; i < copies.size(); i++) {
                stockSet.add(((BasketInstrument) copies.get(i)).getId());
            }
        }

        // The buffers must exist before resetSyncSendBuf clears them, and initComponents comes
        // last because populateTable and chkEnablings read the fields set above.
        this.syncSendBuffer = new LinkedList();
        this.syncSendErrs = new LinkedList();
        resetSyncSendBuf();
        initComponents();
    }

    /**
     * Initializes this frame's components.
     */
    private void initComponents() {
        addWindowListener(new BasketWindowListener(this));
        getContentPane().setLayout(new BorderLayout());
        // The model has twenty columns, but only eleven appear in the two descriptors below.
        // Columns such as HdgOrderExecutable, the warnings, the accounts and the status hold row
        // state without being shown.
        model = new GTableModelKeyObj(COL_KEY);
        model.addColumn(COL_KEY);
        model.addColumn(COL_INSTRUMENT);
        model.addColumn(COL_MARKET);
        model.addColumn(COL_CURRENCY);
        model.addColumn(COL_BOOK);
        model.addColumn("HdgSide");
        model.addColumn("HdgSize");
        model.addColumn("HdgPrice");
        model.addColumn("HdgOrderExecutable");
        model.addColumn("HdgPriceWarning");
        model.addColumn("HdgSizeWarning");
        model.addColumn("UnderlyingPriceOverride");
        model.addColumn("UnderlyingSideOverride");
        model.addColumn(COL_PROGRESS);
        model.addColumn(COL_ORDER_SUBMIT_STATUS);
        model.addColumn(COL_OVERRIDDEN);
        model.addColumn(COL_HDG_ACCOUNT);
        model.addColumn(COL_HDG_SETTL_ACCOUNT);
        model.addColumn(COL_HDG_ORDER_EDITABLE);
        model.addColumn(COL_REFVALUE);
        // First descriptor: string-typed columns for the warnings, the instrument, market,
        // currency and portfolio.
        @SuppressWarnings("hiding") TableDescriptor table_struct1 = toolFrame.service.createDefaultTable();
        TypeDefinition defS = TypeRegistry.getInstance().getType(TypeString.class.getName());
        ServiceTool.createColumn(table_struct1, "HdgPriceWarning", "", defS);
        ServiceTool.createColumn(table_struct1, "UnderlyingPriceOverride", "", defS);
        ServiceTool.createColumn(table_struct1, COL_INSTRUMENT, COL_INSTRUMENT_EXT, defS);
        ServiceTool.createColumn(table_struct1, COL_MARKET, COL_MARKET_EXT, defS);
        ServiceTool.createColumn(table_struct1, COL_CURRENCY, COL_CURRENCY_EXT, defS);
        ServiceTool.createColumn(table_struct1, COL_BOOK, COL_BOOK_EXT, defS);
        @SuppressWarnings("hiding") TableDescriptor table_struct2 = toolFrame.service.createDefaultTable();
        // The hedge columns take their types from the tool adapter. RefValue reuses the HdgSize
        // type because it holds a size.
        Map defsMap = tool.getToolAdapter().getHedgerTypes();
        ServiceTool.createColumn(table_struct2, "HdgSide", COL_SIDE_EXT, (TypeDefinition) defsMap.get("HdgSide"));
        ServiceTool.createColumn(table_struct2, "HdgSize", COL_SIZE_EXT, (TypeDefinition) defsMap.get("HdgSize"));
        ServiceTool.createColumn(table_struct2, "HdgPrice", COL_PRICE_EXT, (TypeDefinition) defsMap.get("HdgPrice"));
        ServiceTool.createColumn(table_struct2, COL_REFVALUE, COL_REFPRICE_EXT, (TypeDefinition) defsMap.get("HdgSize"));
        ServiceTool.createColumn(table_struct2, COL_PROGRESS, COL_PROGRESS_EXT, defS);
        defsMap.clear();
        defsMap = null;

        // Both table halves are built as BasketTable over the same model; the two descriptors say
        // which columns each half shows.
        table = TableFactory.createTable(model, BasketTable.class, BasketTable.class, table_struct1, table_struct2, true, null, null, true, true, true, true, true, true, false, false, null);
        // The side editor offers only Sell and Buy, which are exactly the model strings the
        // converter methods know.
        DefaultComboBoxModel sideModel = new DefaultComboBoxModel(new Object[] {ASK, BID});
        ComboEditor sideEditor = new ComboEditor(table, sideModel, this);
        table.getTableColumnByName("HdgSide").setCellEditor(sideEditor);
        // One PrcCellEditor instance serves both the size and the price columns.
        PrcCellEditor prcCellEditor = new PrcCellEditor(table, this);
        table.getTableColumnByName("HdgSize").setCellEditor(prcCellEditor);
        table.getTableColumnByName("HdgPrice").setCellEditor(prcCellEditor);
        sideEditor = null;
        prcCellEditor = null;

        ((BasketTable) table.getLockedTable()).setBasketFrame(this);
        ((BasketTable) table.getLockedTable()).iniEditors(this);
        ((BasketTable) table.getScrollableTable()).setBasketFrame(this);
        ((BasketTable) table.getScrollableTable()).iniEditors(this);

        addPrcExtForeSettings(); // must be called after the table is created
        addPrcExtBckSettings();
        // The map's keys name the three editable hedge columns for PointCellHandler; its values
        // are all null.
        Map columnMap = new HashMap();
        columnMap.put("HdgSide", null);
        columnMap.put("HdgSize", null);
        columnMap.put("HdgPrice", null);
        pointCellHandler = new PointCellHandler(table, this, this, columnMap);
        table.setColumnAlignment(COL_PROGRESS, 4);
        table.addMouseListener(new BasketPopupMouseListener(this));
        // The renderer gets the status provider, the point-cell handler and the table, and becomes
        // the default renderer for every column.
        BasketInstrumentStatusProvider statusProvider = new BasketInstrumentStatusProvider(this);
        basketRenderer = new BasketFieldsRenderer(statusProvider, tool.getToolUnit(), pointCellHandler, table, this);
        table.setDefaultCellRenderer(basketRenderer);
        table_struct1 = null;
        table_struct2 = null;

        getContentPane().add(table, BorderLayout.CENTER);
        // The north panel holds one GridBag row: label, a fixed-size field, and the "%" button.
        JPanel northPanel = new JPanel(new BorderLayout());
        getContentPane().add(northPanel, BorderLayout.NORTH);
        Dimension size = new Dimension(100, 20);
        JPanel percPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridx = 0;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.WEST;
        cons.fill = GridBagConstraints.BOTH;
        cons.insets = new Insets(0, 20, 0, 30);
        percPanel.add(new JLabel("Percentage"), cons);
        cons = new GridBagConstraints();
        cons.gridx = 1;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.WEST;
        cons.fill = GridBagConstraints.BOTH;
        cons.insets = new Insets(0, 0, 0, 20);
        perc = new JFormattedTextField();
        perc.setMinimumSize(size);
        perc.setMaximumSize(size);
        perc.setPreferredSize(size);
        perc.setHorizontalAlignment(SwingConstants.RIGHT);
        percPanel.add(perc, cons);
        cons = new GridBagConstraints();
        cons.gridx = 2;
        cons.gridy = 0;
        cons.anchor = GridBagConstraints.WEST;
        percButton = new JButton("%");
        percPanel.add(percButton, cons);
        // The button starts disabled and the field starts empty. PercFieldDocument replaces the
        // field's document, and populateTable later writes "100" into that new document.
        perc.setText("");
        percButton.setEnabled(false);
        perc.setDocument(new PercFieldDocument(this));
        perc.addKeyListener(new PercFieldKeyListener(this));
        percButton.addActionListener(new PercSubmitListener(this));
        northPanel.add(percPanel, BorderLayout.WEST);
        // The menu bar and popup must exist before chkEnablings runs at the end, because it
        // enables or disables every item in both.
        setJMenuBar(iniMenuBar());
        iniPopup();
        // populateTable registers this frame for ETF events and fills the rows; column widths can
        // only be set after the table has its columns.
        populateTable();
        setInitialTableColumnWidth();

        Class clazz;
        try {
            // The repository listener is loaded by class name and built with this frame. If any
            // reflection step fails, the stack trace is printed and hdgRepListener stays null.
            clazz = Class.forName("it.brilevik.gatemarket.gui.tool_package.impl.hdg.HdgRepositoryListener");
            Constructor constructor = clazz.getConstructor(new Class[] {BasketFrame.class});
            hdgRepListener = constructor.newInstance(new Object[] {this});
            clazz = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        // Runs once the table, model and menus exist, so the initial enablings match the rows just
        // added.
        chkEnablings();
    }

    /**
     * Sends all percentages requests for all rows.
     */
    final void sendPercSubmit() {
        // Every qualifying row's size is computed first, and nothing is queued until the
        // disableOps check passes, so a blocked submit leaves all rows untouched.
        List list = new ArrayList(model.getRowCount());
        String ref, pac;
        Object rk;
        for (int i = 0; i < model.getRowCount(); i++) {
            rk = model.getRowKey(i);
            // A row qualifies when it has a non-empty reference value, isRequestSuitable accepts
            // it and it is not overridden; every row gets Overridden FALSE when it is added, so
            // unboxing it finds a value.
            ref = (String) model.getValueAt(rk, COL_REFVALUE);
            Boolean ovrDden = (Boolean) model.getValueAt(rk, COL_OVERRIDDEN);
            if (ref != null && ref.length() != 0 && isRequestSuitable(rk, "HdgSize") && !ovrDden) {
                pac = perc.getText(); // number in string format
                // The size is the reference times the percentage over 100: reference "333" and
                // percentage "10" give 33.3, queued as "33.3".
                double sizeValue = Double.parseDouble(ref) * Double.parseDouble(pac) / 100;
                // The value is queued as a plain decimal string, so a whole result still
                // carries a fraction, e.g. "1000.0".
                list.add(new Object[] {rk, BigDecimal.valueOf(sizeValue).toPlainString()});
                // Marks the percentage submit so the size replies it triggers keep COL_OVERRIDDEN
                // as it is.
                percPressed = true;
            }
        }
        // The check and the set of disableOps happen under one lock, so only one batch can start.
        // If no row qualified, the method returns without disabling operations.
        synchronized (disableOps) {
            if (disableOps) {
                list.clear();
                list = null;
                return;
            }
            if (list.isEmpty()) {
                return;
            }
            disableOps = true;
        }
        Object[] instr;
        for (int i = 0; i < list.size(); i++) {
            instr = (Object[]) list.get(i);
            rk = instr[0];
            // Each size is first recorded as a pending request in the model and then queued.
            // syncSendStart sends the first one, and submittedParam sends the rest one reply at a
            // time.
            model.addRequest(rk, "HdgSize", instr[1]);
            sendReq(rk, "HdgSize", instr[1]);
        }
        rk = null;
        instr = null;
        list = null;
        syncSendStart();
    }

    /**
     * Sets the column width in the table.
     */
    private void setInitialTableColumnWidth() {
        // Preferred widths in pixels for the visible columns that would otherwise be too narrow or
        // too wide.
        table.getTableColumnByName(COL_INSTRUMENT).setPreferredWidth(120);
        table.getTableColumnByName("HdgSide").setPreferredWidth(50);
        table.getTableColumnByName("HdgSize").setPreferredWidth(90);
        table.getTableColumnByName("HdgPrice").setPreferredWidth(90);
        table.getTableColumnByName(COL_BOOK).setPreferredWidth(60);
        table.getTableColumnByName(COL_PROGRESS).setPreferredWidth(60);
    }

    /**
     * Rows are added while the tool's ETF-listener lock is held, and this frame is registered
     * inside the same lock, so the listener list and the rows change together.
     */
    private void populateTable() {
        Map instrMap;
        synchronized (tool.getETFEventListenersLock()) {
            tool.addETFEventListener(this);
            Set stocksProcessedSet = new HashSet();
            Instrument instr;
            for (Iterator iter = etfList.iterator(); iter.hasNext();) {
                List list = (List) iter.next();
                instrMap = new HashMap();
                instr = ((BasketInstrument) list.get(0)).getInstrument();
                // The loop starts at index 1 because index 0 of each group is the ETF, which gets
                // no row.
                for (int i = 1; i < list.size(); i++) {
                    instr = ((BasketInstrument) list.get(i)).getInstrument();
                    BasketInstrument basketInstr = (BasketInstrument) list.get(i);
                    // The domain id is built from the instrument's Market and InstrumentCode, and
                    // the adapter combines it with the model key into the row key.
                    String instruDesc = tool.getToolAdapter().composeInstrDomainId(new String[] {instr.getProperty("Market"), instr.getProperty("InstrumentCode")});
                    instrMap.put(COL_KEY, tool.getToolAdapter().getKeyForToolModel(basketInstr.getModelKey(), instruDesc));
                    instrMap.put(COL_INSTRUMENT, basketInstr);
                    instrMap.put(COL_OVERRIDDEN, Boolean.FALSE);
                    instrMap.put(COL_MARKET, instr.getProperty("Market"));
                    instrMap.put(COL_CURRENCY, instr.getProperty("Currency"));
                    // New rows start as not editable and NOTSENT; the refresh that follows brings
                    // the real HdgOrderEditable value.
                    instrMap.put(COL_HDG_ORDER_EDITABLE, Boolean.FALSE);
                    instrMap.put(COL_ORDER_SUBMIT_STATUS, PROGRESS_NOTSENT);
                    // The set holds each stock once even if it appears in more than one group, so
                    // its status is fetched and stored only once.
                    stocksProcessedSet.add(basketInstr);
                    try {
                        model.addRow(instrMap);
                    } catch (TableException e) {
                        e.printStackTrace();
                    }
                }
            }
            for (Iterator iter = stocksProcessedSet.iterator(); iter.hasNext();) {
                BasketInstrument basketInstrument = (BasketInstrument) iter.next();
                // The tool returns status, status text and status detail at indexes 0, 1 and 2.
                String[] statuses = tool.getInstrStatusObjs(basketInstrument.getId());
                basketInstrument.setInstrStatus(statuses[0]);
                basketInstrument.setInstrStatusText(statuses[1]);
                basketInstrument.setInstrStatusDetail(statuses[2]);
            }
        }
        // acceptVars is true only while the refresh calls below run, so values delivered during
        // those calls may fill rows under their plain variable names.
        acceptVars = true;
        System.out.println("----- Refresh started bsk=" + hashCode());
        for (Iterator iter = etfList.iterator(); iter.hasNext();) {
            List instrList = (List) iter.next();
            // only the ETF instrument is refreshed
            tool.getToolAdapter().refreshValues(((BasketInstrument) instrList.get(0)).getModelKey(), false, this);
        }
        System.out.println("----- Refresh ended bsk=" + hashCode());
        acceptVars = false;
        // A default of 100 makes a percentage submit send the reference sizes unchanged: reference
        // "500" gives "500.0".
        perc.setText("100");
    }

    private void submitInstrStatus(Instrument instrument, String modelKey) {
        tool.subscrInstr(instrument, modelKey);
    }

    /**
     * Releases the resources of this frame and notifies the tool frame.
     */
    final void close() {
        // Closes the repository listener by reflection, then unregisters from ETF events and tells
        // the tool frame before the local collections are emptied.
        try {
            Class.forName("it.brilevik.gatemarket.gui.tool_package.impl.hdg.HdgRepositoryListener").getMethod("close", new Class[] {}).invoke(hdgRepListener, new Object[] {});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        tool.removeETFEventListener(this);
        toolFrame.basketClosed(this);

        // Empties every map, queue, buffer and group list, and the renderer's icons, so a closed
        // frame keeps none of its row data.
        tmpUpdMap.clear();
        propIDToKey.clear();
        for (Iterator iterator = etfToStock.values().iterator(); iterator.hasNext();) {
            Set stocksOfEtf = (Set) iterator.next();
            stocksOfEtf.clear();
            stocksOfEtf = null;
        }
        etfToStock.clear();
        orderKeyToSubmit.clear();
        syncSendBuffer.clear();
        syncSendErrs.clear();
        for (Iterator iter = etfList.iterator(); iter.hasNext();) {
            List etfGrpList = (List) iter.next();
            etfGrpList.clear();
            etfGrpList = null;
        }
        etfList.clear();
        basketRenderer.clearMultiObserverImageIcons();
    }

    @Override
    public void setVisible(boolean visible) {
        // Every time the frame is made visible it is resized to 720 by 280, whatever size it had
        // before.
        if (visible) {
            this.setSize(720, 280);
        }
        super.setVisible(visible);
    }

    /**
     * Creates the popup menu.
     */
    private void iniPopup() {
        // The popup offers the same five actions, labels and accelerators as the Action menu, but
        // with its own listener classes.
        this.popup = new JPopupMenu();
        menuItem_Send = new JMenuItem(ToolInstance.getI18NString(tool.getToolUnit(), "MENUITEM_SEND"));
        menuItem_SendAll = new JMenuItem(ToolInstance.getI18NString(tool.getToolUnit(), "MENUITEM_SENDALL"));
        menuItem_Update = new JMenuItem(ToolInstance.getI18NString(tool.getToolUnit(), "MENUITEM_UPDATE"));
        menuItem_UpdateAll = new JMenuItem(ToolInstance.getI18NString(tool.getToolUnit(), "MENUITEM_UPDATEALL"));
        menuItem_Remove = new JMenuItem(ToolInstance.getI18NString(tool.getToolUnit(), "MENUITEM_REMOVE"));

        // Send is Alt+E, Update is Alt+F5, Send All is Ctrl+E, Update All is F5 and Remove is
        // Delete; isShortcutEvent checks the same strokes on the menu bar items.
        menuItem_Send.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, java.awt.Event.ALT_MASK));
        menuItem_Remove.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        menuItem_Update.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, java.awt.Event.ALT_MASK));
        menuItem_SendAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, java.awt.Event.CTRL_MASK));
        menuItem_UpdateAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        menuItem_Send.addActionListener(new ExecuteOrderListener(this));
        menuItem_Update.addActionListener(new RefreshSelectedListener(this));
        menuItem_Remove.addActionListener(new RemoveStocksListener(this));
        menuItem_SendAll.addActionListener(new ExecuteAllOrderListener(this));
        menuItem_UpdateAll.addActionListener(new RefreshAllListener(this));
        popup.add(menuItem_Send);
        popup.add(menuItem_Update);
        popup.addSeparator();
        popup.add(menuItem_SendAll);
        popup.add(menuItem_UpdateAll);
        popup.addSeparator();
        popup.add(menuItem_Remove);
    }

    /**
     * Queues an order for each of the given view rows and submits the first one.
     *
     * @param ongoingRefresh view row indices
     */
    final void executeOrder(int[] ongoingRefresh) {
        // The controller must exist before the first submit, because sendSubmitOrder invokes
        // sendMethod on it.
        createGOrderPanel();
        Object rk;
        for (int i = 0; i < ongoingRefresh.length; i++) {
            // View indices are turned into row keys now, so later sorting or removing rows cannot
            // move the queued orders to other rows.
            rk = table.getRowController().convertRowViewToRowKey(ongoingRefresh[i]);
            orderKeyToSubmit.add(rk);
        }
        // Only the head is sent here; submitOrderResult sends each following key, so orders go out
        // one at a time in selection order.
        sendNextSubmit();
    }

    private void createGOrderPanel() {
        // The controller is built on the first call only. If reflection fails, the controller and
        // both methods stay null and the next call tries again.
        if (orderPanelController == null) {
            Class clazz;
            try {
                // The controller is given this frame as its SessionChannel, so the submit messages
                // it produces come back through send().
                clazz = Class.forName("it.brilevik.gatemarket.gui.tool_package.impl.hdg.GOrderPanelHdgController");
                Constructor constructor = clazz.getConstructor(new Class[] {SessionChannel.class, ToolFrame.class});
                orderPanelController = constructor.newInstance(new Object[] {this, toolFrame});
                clazz = null;
                // The send signature is an Instrument, five Strings and a boolean, matching the
                // order of sendMethodParam.
                sendMethod = orderPanelController.getClass().getMethod("send", new Class[] {Instrument.class, String.class, String.class, String.class, String.class, String.class, boolean.class});
                onSubmitMethod = orderPanelController.getClass().getMethod("submitNotify", new Class[] {SubmitMessageNotify.class});
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Executes an order for all executable rows.
     */
    final void executeAllOrder() {
        // Collects the view indices of executable rows; if none qualifies, the method returns
        // before any controller is built.
        ArrayList rows = new ArrayList();
        Object rk;
        for (int i = 0; i < table.getRowCount(); i++) {
            rk = table.getRowController().convertRowViewToRowKey(i);
            if (isExecutable(rk)) {
                rows.add(i);
            }
        }
        rk = null;
        if (rows.isEmpty()) {
            return;
        }

        int j = rows.size();
        int[] ongoingRefresh = new int[j];
        for (int i = 0; i < j; i++) {
            ongoingRefresh[i] = ((Integer) rows.get(i)).intValue();
        }
        executeOrder(ongoingRefresh);
    }

    /**
     * Refreshes the content of the given rows.
     *
     * @param ongoingRefresh view row indices of the rows to refresh
     */
    final void refreshStockSet(int[] ongoingRefresh) {
        // Storing the indices lets refreshStarting switch on plain-value mode and lets
        // onValueChanged copy each update to other listed rows with the same instrument.
        this.ongoingRefresh = ongoingRefresh;
        Object rk;
        for (int i = 0; i < this.ongoingRefresh.length; i++) {
            rk = table.getRowController().convertRowViewToRowKey(this.ongoingRefresh[i]);
            // Pending requests of the row are dropped before its refresh, so the refreshed values
            // replace anything still waiting.
            model.removeRequest(rk);
            refreshStock(rk);
        }
        // Reset right after the calls, so only values delivered during them are copied across
        // rows.
        this.ongoingRefresh = null;
    }

    /**
     * Submits the next queued order, if any.
     */
    private void sendNextSubmit() {
        // With an empty queue nothing happens, which ends a chain of order submits.
        if (!orderKeyToSubmit.isEmpty()) {
            sendSubmitOrder(orderKeyToSubmit.remove(0));
        }
    }

    /**
     * Sends the order of the given row through the order panel controller.
     */
    private void sendSubmitOrder(Object submitOrderKey) {
        // The row key is stored before the call, because send() and submitOrderResult use it to
        // know which row the message and the result belong to.
        orderKeyToSubmit_CurrRowKey = submitOrderKey;
        InstrumentFormatter instrFor = (InstrumentFormatter) model.getValueAt(orderKeyToSubmit_CurrRowKey, "INSTRUMENT");
        Object orderSide = model.getValueAt(orderKeyToSubmit_CurrRowKey, "HdgSide");
        sendMethodParam[0] = instrFor.getInstrument();
        sendMethodParam[1] = model.getValueAt(orderKeyToSubmit_CurrRowKey, "HdgPrice");
        sendMethodParam[2] = model.getValueAt(orderKeyToSubmit_CurrRowKey, "HdgSize");
        sendMethodParam[3] = model.getValueAt(orderKeyToSubmit_CurrRowKey, "HdgPortfolio");
        sendMethodParam[4] = model.getValueAt(orderKeyToSubmit_CurrRowKey, "HdgAccount");
        sendMethodParam[5] = model.getValueAt(orderKeyToSubmit_CurrRowKey, "HdgSettlAccount");
        // Only ASK gives true; a side of Buy, empty or null gives false.
        sendMethodParam[6] = ASK.equals(orderSide);
        try {
            sendMethod.invoke(orderPanelController, sendMethodParam);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        instrFor = null;
    }

    /**
     * Sends the given table cell value to the remote.
     *
     * @param rowKey The key of the row to be sent remotely.
     * @param instrument The instrument of the row.
     * @param columnName The name of the field to be sent remotely.
     * @param newValue The value of the field to be sent remotely.
     * @param reqKeyVal The request type.
     */
    public void submitPars(Object rowKey, BasketInstrument instrument, String columnName, Object newValue, String reqKeyVal) {
        // Pending requests on the other two hedge columns are removed, so after this only the
        // column being sent still has a pending value.
        if (!columnName.equals("HdgSide")) {
            model.removeRequest(rowKey, "HdgSide");
        }
        if (!columnName.equals("HdgSize")) {
            model.removeRequest(rowKey, "HdgSize");
        }
        if (!columnName.equals("HdgPrice")) {
            model.removeRequest(rowKey, "HdgPrice");
        }
        // The map always carries all three current values, with the edited one replaced: editing
        // the size to "300" on a Buy / 100 / 12.5 row sends HdgSide "0", HdgSize "300", HdgPrice
        // "12.5".
        Map parsMap = new HashMap();
        parsMap.put("HdgSide", convertSideModelStringToSubmitValue((String) model.getValueAt(rowKey, "HdgSide")));
        parsMap.put("HdgSize", model.getValueAt(rowKey, "HdgSize"));
        parsMap.put("HdgPrice", model.getValueAt(rowKey, "HdgPrice"));
        if ("HdgSide".equals(columnName)) {
            parsMap.put("HdgSide", convertSideModelStringToSubmitValue((String) newValue));
        }
        if ("HdgSize".equals(columnName)) {
            parsMap.put("HdgSize", newValue);
        }
        if ("HdgPrice".equals(columnName)) {
            parsMap.put("HdgPrice", newValue);
        }
        // The adapter gets this frame as the callback; its reply arrives in submittedParam with
        // the same row, instrument and request type.
        tool.getToolAdapter().sendParam(rowKey, instrument, this, columnName, parsMap, reqKeyVal);
        parsMap.clear();
        parsMap = null;
    }

    /**
     * Maps each hedge column to the request type sent with it: size "1", price "2", side "3"; any
     * other name gives null.
     */
    private String varToParReqType(String varName) {
        if (varName.equals("HdgSize")) {
            return "1";
        } else if (varName.equals("HdgPrice")) {
            return "2";
        } else if (varName.equals("HdgSide")) {
            return "3";
        } else {
            return null;
        }
    }

    /**
     * Handles the server response to a parameter submission: removes the pending request and refreshes the row on
     * success, collects the error otherwise, then sends the next buffered request or reports the collected errors.
     *
     * @param submitOK The server response.
     * @param errMsg The error message.
     * @param rowKey The row that was changed.
     * @param instrument The instrument of the row.
     * @param reqKeyVal The changed column.
     */
    public void submittedParam(boolean submitOK, String errMsg, Object rowKey, BasketInstrument instrument, String reqKeyVal) {
        // On success the row's pending request is removed and the row refreshed; on failure the
        // instrument and message are kept for one combined report.
        if (submitOK) {
            model.removeRequest(rowKey, reqKeyVal);
        } else {
            syncSendErrs.add(new Object[] {instrument, "Error: " + errMsg});
        }

        if (submitOK) {
            refreshStock(rowKey);
        }
        // While entries remain, the next is sent, so replies drive the queue one entry at a time.
        if (!syncSendBuffer.isEmpty()) {
            sendNext();
        } else {
            // Sets back to true the wait state that syncSendStart set to false.
            ToolFrame.setWaitState(this, true);
            if (!syncSendErrs.isEmpty()) {
                // Each failure becomes one line, such as -'X': Error: rejected, and all lines are
                // shown in one dialog.
                StringBuffer sb = new StringBuffer();
                for (Iterator iterator = syncSendErrs.iterator(); iterator.hasNext();) {
                    Object[] errsEntry = (Object[]) iterator.next();
                    sb.append("-'").append(errsEntry[0]).append("': ").append(errsEntry[1]).append('\n');
                }
                ETFToolFrame.showMsgDialog(sb.toString(), this);
                sb = null;
            }
            // Empties the buffers and clears onGoing and disableOps, then clears percPressed, so a
            // new batch can start.
            resetSyncSendBuf();
            submitPercFinished();
        }
    }

    /**
     * Converts order side from model format to submit (numeric) format.
     *
     * @param side The side to be converted.
     * @return If <i>side</i> is 'Sell', 1 is returned, if it is 'Buy', 0 is returned, else <i>side</i> itself is returned.
     */
    private String convertSideModelStringToSubmitValue(String side) {
        // Any other value, including null, is returned as it is; Sell gives "1" and
        // convertSideRespValueToModelString turns "1" back into Sell.
        if (ASK.equals(side)) {
            return "1";
        } else if (BID.equals(side)) {
            return "0";
        } else {
            return side;
        }
    }

    /**
     * Converts order side from response (numeric) format to model format.
     *
     * @param side The side to be converted.
     * @return If <i>side</i> is 1, 'Sell' is returned, if it is 0, 'Buy' is returned, else <i>side</i> itself is returned.
     */
    private String convertSideRespValueToModelString(String side) {
        if ("0".equals(side)) {
            return BID;
        } else if ("1".equals(side)) {
            return ASK;
        } else {
            return side;
        }
    }

    /**
     * Resets the percentage-submit flag.
     */
    private void submitPercFinished() {
        percPressed = false;
    }

    /**
     * Refreshes all rows.
     */
    final void refreshAllStocks() {
        // View indices 0 to rowCount-1, so every visible row is refreshed.
        int[] rows = new int[table.getRowCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        refreshStockSet(rows);
        // Afterwards the wait state is set to true and operations are enabled again, whatever the
        // refreshes did to disableOps.
        ToolFrame.setWaitState(this, true);
        disableOps = false;
    }

    /**
     * Refreshes the given row by calling ToolAdapter::refreshValuesBounded with a new refresh ID.
     *
     * @param rowKey The row key to be refreshed.
     */
    private void refreshStock(Object rowKey) {
        // The row key is set only for the length of this call, so onValueChanged can send response
        // values to this row only while the adapter is in this call.
        keyToRefresh_CurrRowKey = rowKey;
        // A new ID per call means refreshStarting and refreshEnded for earlier refreshes no longer
        // match acceptRefresh.
        acceptRefresh = getRefreshId();
        Object data = model.getValueAt(rowKey, "INSTRUMENT");
        // The INSTRUMENT cell is read as an InstrumentFormatter to get the model key that the
        // adapter refreshes.
        tool.getToolAdapter().refreshValuesBounded(((InstrumentFormatter) data).getModelKey(), false, acceptRefresh, this);
        keyToRefresh_CurrRowKey = null;
    }

    /**
     * Creates the menu bar.
     * @return the menu bar.
     */
    private JMenuBar iniMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        // The Action menu items carry the same labels and accelerators as the popup.
        // isShortcutEvent reads the accelerators from these items.
        actionMenu = new ValidatingMenu(ToolInstance.getI18NString(tool.getToolUnit(), "MENU_ACTION"), this);
        menu_Send = new RefreshMenuItem(ToolInstance.getI18NString(tool.getToolUnit(), "MENUITEM_SEND"), this);
        menu_Send.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, java.awt.Event.ALT_MASK));
        menu_Send.addActionListener(new ExecuteSelectedOrderListener(this));
        menu_Update = new RefreshMenuItem(ToolInstance.getI18NString(tool.getToolUnit(), "MENUITEM_UPDATE"), this);
        menu_Update.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, java.awt.Event.ALT_MASK));
        menu_Update.addActionListener(new RefreshStockSetListener(this));
        menu_Remove = new RefreshMenuItem(ToolInstance.getI18NString(tool.getToolUnit(), "MENUITEM_REMOVE"), this);
        menu_Remove.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        menu_Remove.addActionListener(new RemoveSelectedStocksListener(this));
        menu_SendAll = new RefreshMenuItem(ToolInstance.getI18NString(tool.getToolUnit(), "MENUITEM_SENDALL"), this);
        menu_SendAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, java.awt.Event.CTRL_MASK));
        menu_SendAll.addActionListener(new ExecuteAllOrdersListener(this));
        menu_UpdateAll = new RefreshMenuItem(ToolInstance.getI18NString(tool.getToolUnit(), "MENUITEM_UPDATEALL"), this);
        menu_UpdateAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        menu_UpdateAll.addActionListener(new RefreshAllStocksListener(this));
        actionMenu.add(menu_Send);
        actionMenu.add(menu_Update);
        actionMenu.addSeparator();
        actionMenu.add(menu_SendAll);
        actionMenu.add(menu_UpdateAll);
        actionMenu.addSeparator();
        actionMenu.add(menu_Remove);
        menuBar.add(actionMenu);
        return menuBar;
    }

    @Override
    public void onETFAdded(BasketInstrument addedEtf) {
    }

    @Override
    public void onETFRemoved(String etfKey) {
    }

    @Override
    public void onETFStateChanged(String etfKey, String status) {
    }

    @Override
    public void onInputValueChanged(String aETFId, String aValueId, String aValue) {
    }

    /**
     * Asks for confirmation, then removes the given view rows; if all rows are removed, the frame is closed.
     */
    public void removeStocks(int[] rows) {
        // Closing the dialog counts as No, and nothing is removed.
        int chk = JOptionPane.showConfirmDialog(this, ToolInstance.getI18NString(tool.getToolUnit(), "REMAREUSURE"), null, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (chk == JOptionPane.CLOSED_OPTION || chk == JOptionPane.NO_OPTION) {
            return;
        }
        // Removing every row closes the frame and disposes it instead of leaving an empty table.
        if (rows.length == (table.getRowCount())) {
            close();
            dispose();
        } else {
            // All keys are collected before any row is removed, because each removal shifts the
            // view indices of the rows after it.
            Object rk;
            ArrayList rks = new ArrayList();
            for (int i = 0; i < rows.length; i++) {
                rk = table.getRowController().convertRowViewToRowKey(rows[i]);
                rks.add(rk);
            }
            for (Iterator iterator = rks.iterator(); iterator.hasNext();) {
                rk = iterator.next();
                model.removeRow(rk);
            }
        }
    }

    @Override
    public void onValueChanged(String anId, String aName, String aValue) {
        // Prints the incoming value together with the mode flags and the current refresh row,
        // tagged with the frame hash.
        System.out.println("onValueChanged(anId=" + anId + ", aName=" + aName + ", aValue=" + aValue + ')' + " acceptVars=" + acceptVars + ", acceptRespVars=" + acceptRespVars + ", keyToRefresh_CurrRowKey=" + keyToRefresh_CurrRowKey + " bsk=" + hashCode());
        // A value for an id with no row is dropped, unless a refreshStock call for an existing row
        // is running; response values are then written to that row.
        if (model.getRowByKey(anId) == -1 && (keyToRefresh_CurrRowKey == null || model.getRowByKey(keyToRefresh_CurrRowKey) == -1)) {
            return;
        }

        // Values are handled only in plain-value or response mode. The one exception is
        // HdgOrderExecutable, which is accepted at any time.
        if (acceptVars || acceptRespVars || "HdgOrderExecutable".equals(aName)) {
            // In plain-value mode during a refreshStock call, values for rows other than the one
            // being refreshed are dropped.
            if (acceptVars && keyToRefresh_CurrRowKey != null && !anId.equals(keyToRefresh_CurrRowKey)) {
                return;
            }
            boolean changeFlag = false;
            boolean colorRequested = false;
            // Outside response mode, an executable change is applied only to an existing row that
            // is still NOTSENT, and it asks for a repaint so the row's colour follows.
            if ("HdgOrderExecutable".equals(aName) && !acceptRespVars) {
                if (model.getRowByKey(anId) == -1) {
                    return;
                }
                if (!PROGRESS_NOTSENT.equals(model.getValueAt(anId, COL_ORDER_SUBMIT_STATUS))) {
                    return;
                }
                System.out.println(" @@@@@@@@@@@@@@@@@@@@@ anId=" + anId + ", value=" + aValue);
                changeFlag = true;
                colorRequested = true;
                tmpUpdMap.put(aName, aValue);
            } else {
                if (acceptRespVars) {
                    // Response values are always written to the row being refreshed, whatever id
                    // they come with.
                    anId = (String) keyToRefresh_CurrRowKey;
                    if ("HdgRespPriceWarning".equals(aName)) {
                        changeFlag = true;
                        tmpUpdMap.put("HdgPriceWarning", aValue);
                    } else if ("HdgRespSizeWarning".equals(aName)) {
                        changeFlag = true;
                        tmpUpdMap.put("HdgSizeWarning", aValue);
                    } else if ("HdgRespSide".equals(aName)) {
                        changeFlag = true;
                        String sideVal = convertSideRespValueToModelString(aValue);
                        tmpUpdMap.put("HdgSide", sideVal);
                    } else if ("HdgRespSize".equals(aName)) {
                        changeFlag = true;
                        // A size reply outside a percentage submit marks the row as overridden, so
                        // later percentage submits skip it: an edited size of 300 stays at 300.
                        if (!percPressed) {
                            tmpUpdMap.put(COL_OVERRIDDEN, Boolean.TRUE);
                        }
                        tmpUpdMap.put("HdgSize", aValue);
                    } else if ("HdgRespPrice".equals(aName)) {
                        // Once an order has been sent for the row, price replies are ignored so
                        // the sent price stays.
                        if (!PROGRESS_NOTSENT.equals(model.getValueAt(anId, COL_ORDER_SUBMIT_STATUS))) {
                            return;
                        }
                        changeFlag = true;
                        tmpUpdMap.put("HdgPrice", aValue);
                    } else if ("HdgRespOrderExecutable".equals(aName)) {
                        changeFlag = true;
                        tmpUpdMap.put("HdgOrderExecutable", aValue);
                    }
                } else {
                    // Without response mode, plain names are handled only while acceptVars is
                    // true; a HdgOrderExecutable value in response mode falls through with no
                    // column matched.
                    if (!acceptVars) {
                        return;
                    }
                    if ("HdgSide".equals(aName)) {
                        changeFlag = true;
                        String sideVal = convertSideRespValueToModelString(aValue);
                        tmpUpdMap.put(aName, sideVal);
                    } else if ("HdgOrderEditable".equals(aName)) {
                        changeFlag = true;
                        // The editable flag is stored as a Boolean, which isExecutable unboxes.
                        Boolean boolVal = BooleanFormatter.toBoolean(aValue);
                        tmpUpdMap.put(aName, boolVal);
                    } else if ("HdgSize".equals(aName)) {
                        changeFlag = true;
                        tmpUpdMap.put(COL_OVERRIDDEN, Boolean.FALSE);
                        tmpUpdMap.put(COL_REFVALUE, aValue);
                        tmpUpdMap.put(aName, aValue);
                    } else if ("HdgPriceWarning".equals(aName) || "HdgSizeWarning".equals(aName)
                            || "UnderlyingPriceOverride".equals(aName) || "UnderlyingSideOverride".equals(aName)
                            || "HdgPortfolio".equals(aName)
                            || COL_HDG_ACCOUNT.equals(aName) || COL_HDG_SETTL_ACCOUNT.equals(aName)
                            || "HdgPrice".equals(aName)) {
                        changeFlag = true;
                        tmpUpdMap.put(aName, aValue);
                    }
                }
            }
            // The whole map goes to the target row in one update; only executable changes repaint
            // it.
            if (changeFlag) {
                try {
                    model.update(anId, tmpUpdMap);
                    if (colorRequested) {
                        table.repaintRow(anId);
                    }
                } catch (TableException e) {
                    e.printStackTrace();
                }

                // the rows of the ongoing refresh that show the same instrument get the same update
                Object copyRowKey;
                // The target row's view index is used to skip it when copying the update to other
                // rows of the running refreshStockSet.
                int mainRowIndex = table.getRowController().convertRowKeyToRowView(anId);
                Object instrument = model.getValueAt(anId, COL_INSTRUMENT);
                if (ongoingRefresh != null) {
                    for (int i = 0; i < ongoingRefresh.length; i++) {
                        if (ongoingRefresh[i] != mainRowIndex) {
                            copyRowKey = table.getRowController().convertRowViewToRowKey(ongoingRefresh[i]);
                            // Only rows whose INSTRUMENT cell equals the target row's instrument
                            // get the same update.
                            if (model.getValueAt(copyRowKey, COL_INSTRUMENT).equals(instrument)) {
                                try {
                                    model.update(copyRowKey, tmpUpdMap);
                                    if (colorRequested) {
                                        table.repaintRow(copyRowKey);
                                    }
                                } catch (TableException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Cleared only when something was put in, which covers every path that fills the
                // map.
                tmpUpdMap.clear();
            }
        }
    }

    /**
     * Alerts, errors and the other subscription states below have empty bodies here, so they
     * change no rows.
     */
    @Override
    public void onAlert(String anId, String aName, String aValue) {
    }

    @Override
    public void onErr(String anId, String aName, String aValue) {
    }

    @Override
    public void onErrs(String anId, List aNameValuePairs) {
    }

    @Override
    public void onInstanceSubscrStatusChanged(String anId, String aStatus) {
    }

    @Override
    public void onVarsSubscrStatusChanged(String anId, String aStatus) {
        // An ETF id with no entry does nothing; otherwise each of its stocks gets the new
        // variable-subscription status.
        Set etfStockSet = (Set) etfToStock.get(anId);
        if (etfStockSet != null) {
            String etfStockId;
            for (Iterator iterator = etfStockSet.iterator(); iterator.hasNext();) {
                etfStockId = (String) iterator.next();
                model.changeVarsSubscrStatus(etfStockId, aStatus);
            }
        }
    }

    @Override
    public void onAlertSubscrStatusChanged(String anId, String aStatus) {
    }

    @Override
    public void onErrSubscrStatusChanged(String anId, String aStatus) {
    }

    @Override
    public void _onSubscribeNotify0(ToolIdentifier idf, Delivery unitKey, boolean success, String detail, String evtId, long senderSeqNum, long timeStampSn) {
    }

    @Override
    public void _onSubscribeData0(ToolIdentifier idf, Delivery unitKey, boolean success, String objId, String dataId, String data, long senderSeqNum, long timeStampSn) {
        // Only instrument-status data is handled; every other data id is ignored.
        if (dataId.equals("Notify.DS.InstrumentStatus")) {
            onSubscrInstrStatusData(idf, unitKey, success, objId, dataId, data, senderSeqNum, timeStampSn);
        }
    }

    @Override
    public void _onUnitStatusData0(ToolIdentifier idf, Delivery unitKey, String status, long massgSeqNum) {
        // For instrument-status subscriptions, the object id and model row id from the identifier
        // pick the row whose subscription status changes.
        if ("Subscribe.DS.InstrumentStatus".equals(idf.getProperty("ST"))) {
            model.changeInstrSubscrStatus(idf.getProperty("OBJ_ID"), idf.getProperty("MODEL_ROW_ID"), status);
        }
        status = null;
    }

    @Override
    public void _onSubscribeStatus0(ToolIdentifier idf, Delivery unitKey, boolean success, String errMsg, String dataId, String topic, long senderSeqNum, long timeStampSn) {
    }

    @Override
    public void _onUnsubscribeNotify0(ToolIdentifier idf, Delivery unitKey, boolean success, String errMsg, long senderSeqNum, long timeStampSn) {
    }

    @Override
    public void _onTrspEvent(TrspEvent trspEvent) {
    }

    /** No call tells of a lost subscription to the frame's rows: their statuses tell it. */
    @Override
    public void onSubscribeLost(final String etfKey) {
    }

    @Override
    public void onNotice(String notification) {
    }

    @Override
    public void refreshStarting(String anId) {
        // While refreshStockSet runs, any refresh start turns on plain-value mode; otherwise only
        // the ID stored by refreshStock turns on response mode.
        if (ongoingRefresh != null) {
            acceptVars = true;
        } else if (anId.equals(acceptRefresh)) {
            System.out.println("+++++++++++++++++++++++++++++++++++++++     Started REFRESH");
            acceptRespVars = true;
        }
    }

    @Override
    public void refreshEnded(String anId) {
        // Only the matching ID ends response mode and enables operations again; acceptVars is
        // cleared at every refresh end.
        if (anId.equals(acceptRefresh)) {
            System.out.println("+++++++++++++++++++++++++++++++++++++++     Stopped REFRESH");
            acceptRespVars = false;
            disableOps = false;
        }
        acceptVars = false;
    }

    /**
     * Handles the instrument status data: on success the row's instrument status is updated, otherwise an error
     * dialog is shown.
     *
     * @param idf The subscription identifier.
     * @param unitKey The server key.
     * @param success Whether the data is valid.
     * @param errCause The error cause.
     * @param dataId The data ID for which data have been received.
     * @param aData The subscription data received.
     * @param senderSeqNum The sender sequence number.
     * @param timeStampSn The timestamp sequence number.
     */
    private void onSubscrInstrStatusData(ToolIdentifier idf, Delivery unitKey, boolean success, String errCause, String dataId, String aData, long senderSeqNum, long timeStampSn) {
        // The data is parsed as ';'-separated pairs; empty data changes nothing.
        Properties data = PropertyParser.parse(aData, ';');
        if (data.isEmpty()) {
            data = null;
            return;
        }
        // MODEL_ROW_ID picks the row, and OBJ_ID is the model key passed along with it.
        String modelRowId = idf.getProperty("MODEL_ROW_ID");
        String status;
        if (success) {
            String modelKey = idf.getProperty("OBJ_ID");
            status = data.getProperty("Status");
            // A missing or empty Status leaves the row's status as it was.
            if ((status != null) && (status.length() != 0)) {
                model.changeInstrStatus(modelKey, modelRowId, status);
            }
            status = null;
            modelKey = null;
        } else {
            // On failure the dialog needs the row's key object for the description; if the row no
            // longer exists, nothing is shown.
            BasketInstrument localKeyObject = (BasketInstrument) model.getKeyObject(modelRowId);
            if (localKeyObject == null) {
                return;
            }
            JOptionPane.showMessageDialog(this, "Error on 'Instrument' subscription data for '" + localKeyObject.getInstrument().getProperty("Description") + "'; reason=" + errCause);
            localKeyObject = null;
        }
        data = null;
        aData = null;
    }

    @Override
    public void send(DataComponent source, SendMessage req) {
        // The submit message's class data is parsed with the value and pair separators from
        // Constants to read its Proposal_Reference.
        Properties data = PropertyParser.parse(((SubmitMessage) req).getClassData(), Constants.VALUE_SEPARATOR, Constants.PAIR_SEPARATOR);
        String pid = data.getProperty("Proposal_Reference");
        // The proposal reference is paired with the row last handed to the controller, so
        // getPropIDToKeyValue can later give the row for that proposal.
        propIDToKey.put(pid, orderKeyToSubmit_CurrRowKey);
        tool.sendBasketMessageToServer(this, req);
    }

    @Override
    public void log(Level arg0, String arg1) {
    }

    @Override
    public boolean isLog(Level arg0) {
        // Always false, and log has an empty body, so the controller's log calls write nothing.
        return false;
    }

    @Override
    public void lock(DataComponent arg0) {
    }

    @Override
    public void unlock(DataComponent arg0) {
    }

    /**
     * Stores the submit result of the current order, notifies the order panel controller and submits the next order.
     *
     * @param result The server response (accepted / rejected).
     */
    public void submitOrderResult(SubmitMessageNotify result) {
        try {
            // An accepted submit moves the row to ONGOING, a rejected one to FAILED; the result's
            // specification goes into the Progress cell.
            model.setValueAt((result.isResult() ? PROGRESS_ONGOING : PROGRESS_FAILED), orderKeyToSubmit_CurrRowKey, COL_ORDER_SUBMIT_STATUS);
            model.setValueAt(result.getSpecification(), orderKeyToSubmit_CurrRowKey, COL_PROGRESS);
        } catch (TableException e) {
            e.printStackTrace();
        }
        // The result is passed on to the controller's submitNotify through the reused argument
        // array.
        onSubmitMethodParam[0] = result;
        try {
            onSubmitMethod.invoke(orderPanelController, onSubmitMethodParam);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // The next queued order is sent after every result, accepted or rejected.
        sendNextSubmit();
    }

    public Object getPropIDToKeyValue(Object key) {
        // Returns null for a reference that send() never recorded.
        return propIDToKey.get(key);
    }

    /**
     * Flag 0 gives ONGOING, 1 gives FAILED and 2 gives COMPLETED; any other flag writes null into
     * the status column. A null progress leaves the Progress cell as it was.
     */
    public void data(int flag, Object progress, Object rowKey) {
        String status = null;
        if (flag == 0) {
            status = PROGRESS_ONGOING;
        } else if (flag == 1) {
            status = PROGRESS_FAILED;
        } else if (flag == 2) {
            status = PROGRESS_COMPLETED;
        }
        try {
            model.setValueAt(status, rowKey, COL_ORDER_SUBMIT_STATUS);
            if (progress != null) {
                model.setValueAt(progress, rowKey, COL_PROGRESS);
            }
        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing.
     */
    public void _onUnitStatusData(ToolIdentifier idf, Delivery unitKey, String respInfo, long senderSeqNumInt) {
    }

    public boolean isShortcutEvent(KeyEvent e) {
        // The key stroke is compared by key code and modifiers with each menu bar accelerator in
        // turn: Send, Update, Send All, Update All, Remove.
        KeyStroke eventStroke = KeyStroke.getKeyStrokeForEvent(e);
        KeyStroke acceleratorStroke = menu_Send.getAccelerator();
        if (acceleratorStroke == null) {
            return false;
        }
        // Alt+E matches the Send accelerator, so it returns true here and never starts a cell
        // edit.
        if (eventStroke.getKeyCode() == acceleratorStroke.getKeyCode() && eventStroke.getModifiers() == acceleratorStroke.getModifiers()) {
            return true;
        }
        acceleratorStroke = menu_Update.getAccelerator();
        if (acceleratorStroke == null) {
            return false;
        }
        if (eventStroke.getKeyCode() == acceleratorStroke.getKeyCode() && eventStroke.getModifiers() == acceleratorStroke.getModifiers()) {
            return true;
        }
        acceleratorStroke = menu_SendAll.getAccelerator();
        if (acceleratorStroke == null) {
            return false;
        }
        if (eventStroke.getKeyCode() == acceleratorStroke.getKeyCode() && eventStroke.getModifiers() == acceleratorStroke.getModifiers()) {
            return true;
        }
        acceleratorStroke = menu_UpdateAll.getAccelerator();
        if (acceleratorStroke == null) {
            return false;
        }
        if (eventStroke.getKeyCode() == acceleratorStroke.getKeyCode() && eventStroke.getModifiers() == acceleratorStroke.getModifiers()) {
            return true;
        }
        acceleratorStroke = menu_Remove.getAccelerator();
        if (acceleratorStroke == null) {
            return false;
        }
        if (eventStroke.getKeyCode() == acceleratorStroke.getKeyCode() && eventStroke.getModifiers() == acceleratorStroke.getModifiers()) {
            return true;
        }
        eventStroke = null;
        acceleratorStroke = null;
        return false;
    }

    @Override
    public boolean isEditEvent(KeyEvent aEv) {
        // Menu shortcuts never start an edit, so Alt+E or F5 on a cell runs the action instead of
        // typing into the cell.
        if (isShortcutEvent(aEv)) {
            return false;
        }
        // F1 and F3 to F12 are excluded; F2 is not in the list, so like every other key it counts
        // as an edit key.
        if ((aEv.getKeyCode() == KeyEvent.VK_F1) || (aEv.getKeyCode() == KeyEvent.VK_F3) || (aEv.getKeyCode() == KeyEvent.VK_F4) || (aEv.getKeyCode() == KeyEvent.VK_F5) || (aEv.getKeyCode() == KeyEvent.VK_F6) || (aEv.getKeyCode() == KeyEvent.VK_F7) || (aEv.getKeyCode() == KeyEvent.VK_F8) || (aEv.getKeyCode() == KeyEvent.VK_F9) || (aEv.getKeyCode() == KeyEvent.VK_F10) || (aEv.getKeyCode() == KeyEvent.VK_F11) || (aEv.getKeyCode() == KeyEvent.VK_F12)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isReadWriteMode() {
        // Only a tool capability of 0 allows edits and actions; any other value makes chkEnablings
        // disable everything.
        return tool.getToolCapability() == 0;
    }

    @Override
    public boolean equalValues(String value1, String value2) {
        // null and empty count as equal: (null, "") gives true, while ("5", "5.0") gives false
        // because non-empty values are compared as plain strings.
        if (value1 == null || value1.length() == 0) {
            if (value2 == null || value2.length() == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            if (value2 == null || value2.length() == 0) {
                return false;
            } else {
                return value1.equals(value2);
            }
        }
    }

    @Override
    public boolean isRequestSuitable(Object rowKey, String col) {
        // The column argument is not used; the scrollable half decides for the row's view index
        // with column index -1.
        return table.getScrollableTable().isCellEditable(table.getRowController().convertRowKeyToRowView(rowKey), -1);
    }

    @Override
    public void addRequest(Object rowKey, String key, Object value) {
        // The three request methods forward to the model, which keeps the pending values per row
        // and column that isExecutable and submitPars consult.
        model.addRequest(rowKey, key, value);
    }

    @Override
    public void removeRequest(Object rowKey, String key) {
        model.removeRequest(rowKey, key);
    }

    @Override
    public Object getRequestingValueFor(Object rowKey, String key) {
        return model.getRequestingValueFor(rowKey, key);
    }

    @Override
    public void showEditMsgDialog(String msg) {
        HdgToolFrame.showMsgDialog(msg, this);
    }

    @Override
    public void sendReq(Object rowKey, String field, Object param) {
        Map parsMap = new HashMap();
        parsMap.put(field, param);
        // The instrument is read when the entry is queued; nothing is sent until syncSendStart.
        syncSendBuffer.add(new Object[] {rowKey, model.getValueAt(rowKey, COL_INSTRUMENT), field, param, varToParReqType(field)});
    }

    @Override
    public void syncSendStart() {
        // A start while a batch is running, or with nothing queued, does nothing, so the entries
        // of one batch all go through one chain of replies.
        if (onGoing) {
            return;
        }
        if (syncSendBuffer.isEmpty()) {
            return;
        }
        // Operations stay disabled and the wait state set to false until submittedParam finds the
        // buffer empty and resets it.
        onGoing = true;
        disableOps = true;
        ToolFrame.setWaitState(this, false);
        sendNext();
    }

    private void sendNext() {
        // Takes the oldest entry; both callers check that the buffer is not empty first.
        Object[] editedRecord = (Object[]) syncSendBuffer.remove(0);
        submitPars(editedRecord[0], (BasketInstrument) editedRecord[1], (String) editedRecord[2], editedRecord[3], (String) editedRecord[4]);
        editedRecord = null;
    }

    @Override
    public void resetSyncSendBuf() {
        // Also clears onGoing and disableOps, so it ends a batch and allows the next one.
        syncSendBuffer.clear();
        syncSendErrs.clear();
        onGoing = false;
        disableOps = false;
    }

    @Override
    public boolean chkMandatoryOk(String col, Object param, boolean showDialog) {
        // Only a non-empty String passes; param is cast to String, so other types aren't accepted
        // here.
        if ((param != null) && (((String) param).length() != 0)) {
            return true;
        }
        if (showDialog) {
            // The message names the column by its internal name, in single quotes.
            ETFToolFrame.showMsgDialog(ToolInstance.getI18NString(tool.getToolUnit(), "MANDATORY", new String[] {'\'' + table.getInternalColumnName(col) + '\''}), this);
        }
        return false;
    }

    @Override
    public void chkMenuEnablings() {
        chkEnablings();
    }

    @Override
    public void chkPopupEnablings() {
        chkEnablings();
    }

    final void chkEnablings() {
        // In read-only mode or while operations are disabled, all ten items are turned off.
        if (!isReadWriteMode() || disableOps) {
            menuItem_Send.setEnabled(false);
            menu_Send.setEnabled(false);
            menuItem_Update.setEnabled(false);
            menu_Update.setEnabled(false);
            menu_Remove.setEnabled(false);
            menuItem_Remove.setEnabled(false);
            menuItem_SendAll.setEnabled(false);
            menu_SendAll.setEnabled(false);
            menuItem_UpdateAll.setEnabled(false);
            menu_UpdateAll.setEnabled(false);
            return;
        }
        // The selection items need a selection: with none, Send, Update and Remove are all turned
        // off.
        int[] sel = table.getSelectedRows();
        boolean notSent = true;
        boolean canSend = true;
        Object rk;
        if (sel.length == 0) {
            notSent = false;
            canSend = false;
        }
        boolean connected = true;
        // Selection items are updated only when every selected row's instrument reports
        // CONNECTION_UP.
        for (int j = 0; j < sel.length; j++) {
            rk = table.getRowController().convertRowViewToRowKey(sel[j]);
            connected &= "CONNECTION_UP".equals(((BasketInstrument) model.getValueAt(rk, "INSTRUMENT")).getConnectionStatus());
            if (!connected) {
                break;
            }
        }
        // Send needs every selected row NOTSENT and executable; Update and Remove need every
        // selected row NOTSENT.
        if (connected) {
            for (int j = 0; j < sel.length; j++) {
                rk = table.getRowController().convertRowViewToRowKey(sel[j]);
                notSent = model.getValueAt(rk, COL_ORDER_SUBMIT_STATUS).equals(PROGRESS_NOTSENT);
                if (!notSent) {
                    break;
                }
            }
            for (int j = 0; j < sel.length; j++) {
                rk = table.getRowController().convertRowViewToRowKey(sel[j]);
                canSend = isExecutable(rk);
                if (!canSend) {
                    break;
                }
            }
            menuItem_Send.setEnabled(canSend && notSent);
            menu_Send.setEnabled(canSend && notSent);
            menu_Remove.setEnabled(notSent);
            menuItem_Update.setEnabled(notSent);
            menuItem_Remove.setEnabled(notSent);
            menu_Update.setEnabled(notSent);
        }
        sel = null;

        // The All items look at every row: Send All needs all rows NOTSENT and at least one
        // executable. With three rows and one ONGOING, Send All and Update All are both turned
        // off.
        boolean allNotSent = true;
        boolean anyExecutable = false;
        connected = true;
        for (int j = 0; j < table.getRowCount(); j++) {
            rk = table.getRowController().convertRowViewToRowKey(j);
            connected &= "CONNECTION_UP".equals(((BasketInstrument) model.getValueAt(rk, "INSTRUMENT")).getConnectionStatus());
            if (!connected) {
                break;
            }
        }
        if (connected) {
            // The NOTSENT loop stops at the first row that has left NOTSENT; with no rows
            // allNotSent stays true, so Update All is on and Send All is off.
            for (int j = 0; j < table.getRowCount(); j++) {
                rk = table.getRowController().convertRowViewToRowKey(j);
                allNotSent = model.getValueAt(rk, COL_ORDER_SUBMIT_STATUS).equals(PROGRESS_NOTSENT);
                if (!allNotSent) {
                    break;
                }
            }
            for (int j = 0; j < table.getRowCount(); j++) {
                rk = table.getRowController().convertRowViewToRowKey(j);
                anyExecutable = isExecutable(rk);
                if (anyExecutable) {
                    break;
                }
            }
            rk = null;
            menuItem_SendAll.setEnabled(anyExecutable && allNotSent);
            menu_SendAll.setEnabled(anyExecutable && allNotSent);
            menuItem_UpdateAll.setEnabled(allNotSent);
            menu_UpdateAll.setEnabled(allNotSent);
        }
    }

    public boolean isExecutable(Object rk) {
        // A row is executable when HdgOrderExecutable is "0", it has no pending request, the
        // editable flag is TRUE, and side, size and price are all present.
        Boolean editable = (Boolean) model.getValueAt(rk, COL_HDG_ORDER_EDITABLE);
        Object side = model.getValueAt(rk, "HdgSide");
        Object size = model.getValueAt(rk, "HdgSize");
        Object price = model.getValueAt(rk, "HdgPrice");
        // Empty strings count as missing: editable TRUE with side "Buy", size "100" and price ""
        // is not executable.
        if ("".equals(side)) {
            side = null;
        }
        if ("".equals(size)) {
            size = null;
        }
        if ("".equals(price)) {
            price = null;
        }
        return ("0".equals(model.getValueAt(rk, "HdgOrderExecutable")) && !model.containsRequest(rk) && ((editable == null) || (editable == false) ? false : (side != null && size != null && price != null)));
    }

    public void addPrcExtForeSettings() {
        // Registers a Foreground settings controller, then adds the basket's colour categories to
        // the factory defaults and gives each a default colour in the first view's properties.
        List classNamesList = new ArrayList();
        List groupNamesList = new ArrayList();
        List settNamesList = new ArrayList();
        settNamesList.add("Foreground");
        groupNamesList.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FOREGROUND_NAME"));
        classNamesList.add(ForegroundSettings.class.getName());
        table.addSettingsController(settNamesList, groupNamesList, classNamesList);

        // Element 0 of the settings maps category labels to colour property keys; the view
        // properties map those keys to colours.
        Object[] colorSettings = TableFactory.createForegroundSettings(true, false, table);
        Map colorSettingCat = (Map) colorSettings[0];
        colorSettingCat.put("Input Fields Rows", "Table_InputFieldsFore");
        colorSettingCat.put("Input Fields Selection Rows", "Table_InputFieldsSelectionFore");
        colorSettingCat.put("Not executable", "Table_UnexecutableFore");
        colorSettingCat.put(ORDER_FAILED, "Table_ProgressFailedFore");
        colorSettingCat.put(ORDER_FILLED, "Table_ProgressSuccessFore");
        colorSettingCat.put(ORDER_PARTIAL, "Table_ProgressPartiallyFore");
        colorSettingCat.put("Reference value", "Table_ReferenceValueFore");
        Map viewForegroundMap = table.getViewSettingsForTable(0).getColorProperties();
        viewForegroundMap.put("Table_InputFieldsFore", Color.WHITE);
        viewForegroundMap.put("Table_InputFieldsSelectionFore", Color.WHITE);
        viewForegroundMap.put("Table_ProgressFailedFore", Color.BLACK);
        viewForegroundMap.put("Table_ProgressSuccessFore", Color.BLACK);
        viewForegroundMap.put("Table_ProgressPartiallyFore", Color.BLACK);
        viewForegroundMap.put("Table_UnexecutableFore", Color.LIGHT_GRAY);
        viewForegroundMap.put("Table_ReferenceValueFore", Color.WHITE);
        table.setSettingObjects("Foreground", colorSettings);
        classNamesList = null;
        groupNamesList = null;
        settNamesList = null;
        colorSettings = null;
        colorSettingCat = null;
        viewForegroundMap = null;
    }

    public void addPrcExtBckSettings() {
        // The input-field background is first passed to ETFToolFrame.addExtBckSettings, then set
        // again in the first view's properties below.
        Map viewBackgroundMap = new HashMap();
        viewBackgroundMap.put("Table_InputFieldsEvenRowsBck", new Color(87, 86, 86));
        ETFToolFrame.addExtBckSettings(table, true, true, true, viewBackgroundMap);
        viewBackgroundMap.clear();
        viewBackgroundMap = null;

        List classNamesList = new ArrayList();
        List groupNamesList = new ArrayList();
        List settNamesList = new ArrayList();
        settNamesList.add("Background");
        groupNamesList.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_BACKGROUND_NAME"));
        classNamesList.add(BackgroundSettings.class.getName());
        table.addSettingsController(settNamesList, groupNamesList, classNamesList);

        // The factory's background categories are copied into a new map without the even and odd
        // row entries, and the basket's own categories are added to it.
        Object[] colorSettings = TableFactory.createBackgroundSettings(true, false, table);
        Map colorSettingsMap = (Map) colorSettings[0];
        Map tmpMap = new HashMap();
        // even/odd row backgrounds are not offered
        for (Iterator iterator = colorSettingsMap.keySet().iterator(); iterator.hasNext();) {
            Object objKey = iterator.next();
            Object objVal = colorSettingsMap.get(objKey);
            if (!"Table.BackgroundEven".equals(objVal) && !"Table.BackgroundOdd".equals(objVal)) {
                tmpMap.put(objKey, objVal);
            }
        }
        colorSettingsMap.clear();
        colorSettingsMap = null;
        // The filtered map replaces element 0, so the settings passed to the table offer only the
        // categories kept here.
        colorSettings[0] = tmpMap;
        tmpMap.put("Default", "Table.background");
        tmpMap.put("Input Fields Rows", "Table_InputFieldsEvenRowsBck");
        tmpMap.put(ORDER_FAILED + " Rows", "Table_ProgressFailedBck");
        tmpMap.put(ORDER_FILLED + " Rows", "Table_ProgressSuccessBck");
        tmpMap.put(ORDER_PARTIAL + " Rows", "Table_ProgressPartiallyBck");
        tmpMap.put("Reference value", "Table_ReferenceValueBck");
        // Default background colours as RGB values: white table, dark grey input fields, red for
        // failed, green for filled, yellow for partial.
        viewBackgroundMap = table.getViewSettingsForTable(0).getColorProperties();
        viewBackgroundMap.put("Table_InputFieldsEvenRowsBck", new Color(87, 86, 86));
        viewBackgroundMap.put("Table.SelectedCellBackground", new Color(0, 102, 102));
        viewBackgroundMap.put("Table_ProgressFailedBck", new Color(255, 72, 72));
        viewBackgroundMap.put("Table_ProgressSuccessBck", new Color(162, 255, 131));
        viewBackgroundMap.put("Table_ProgressPartiallyBck", new Color(255, 255, 150));
        viewBackgroundMap.put("Table_ReferenceValueBck", new Color(147, 121, 109));
        viewBackgroundMap.put("Table.background", new Color(255, 255, 255));
        table.setSettingObjects("Background", colorSettings);
        classNamesList = null;
        groupNamesList = null;
        settNamesList = null;
        colorSettings = null;
        tmpMap = null;
        viewBackgroundMap = null;
    }

    public void etfHdgRemoved(BasketInstrument hdgRemoved) {
        // Only prints the removed instrument; no row or group changes.
        System.out.println(" . . . etfHdgRemoved " + hdgRemoved);
    }

    @Override
    public void closeEditors() {
        // Edits in either table half are cancelled, not committed, so any text typed into an open
        // cell is dropped.
        if (table.getLockedTable().isEditing()) {
            table.getLockedTable().getCellEditor().cancelCellEditing();
        }
        if (table.getScrollableTable().isEditing()) {
            table.getScrollableTable().getCellEditor().cancelCellEditing();
        }
    }
}
