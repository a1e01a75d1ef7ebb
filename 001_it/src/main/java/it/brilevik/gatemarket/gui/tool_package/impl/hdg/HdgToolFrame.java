/*
 * Swing frame for the hedging tool. It lays out a split tree table of hedging items, where
 * top-level items can carry child rows, plus a menu bar, a popup and a toolbar whose actions are
 * sent to the tool adapter. Each user request goes out with a CompletionCounter, and the adapter's
 * replies (createHdg, startHdg, resumeHdg, stopHdg, removeHdg) count it down and report any
 * failure. ETF events and instrument-status subscription callbacks update the HdgModel, and after
 * state changes the enabled actions are recomputed through StateActionMap. Open basket frames are
 * tracked with their menu items, and table settings plus expanded nodes are saved and restored as
 * frame data; setTool must run before initFrame because building the table reads the tool.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts.AlertEntry;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.service.etf.ETFEventListener;
import it.brilevik.gatemarket.gui.service.etf.ETFTool;
import it.brilevik.gatemarket.gui.service.etf.ETFToolFrame;
import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket.BasketFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui.DeltaRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui.HdgTable;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui.StateActionMap;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui.StateHdgRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui.StateOvrPrcHdgRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui.StgyFieldsHdgRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import unnamed.AlsRenderer;
import unnamed.AlsValue;
import unnamed.BasketInstrument;
import unnamed.EditableToolHost;
import unnamed.EtfCompositionAction;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.InstrumentFormatter;
import unnamed.RefreshMenuItem;
import unnamed.RowColors;
import unnamed.TableDescriptor;
import unnamed.ToolAdapterBase;
import it.brilevik.trsp.TrspEvent;
import unnamed.TreeNodeRenderer;
import unnamed.ValidatingMenu;

/**
 * Acts as the host window for editable tool rows and as the ETF event listener, so events arrive
 * here and are turned into model updates, alerts and enabling checks.
 */
public class HdgToolFrame extends ETFToolFrame implements EditableToolHost, ETFEventListener {
    /**
     * Header texts; each equals the caption that initComponents gives the matching column, for
     * example NetDeltaAlarm has an empty caption and RTPosition has the caption Position.
     */
    public static final String COL_NETDELTAALARM_EXT = "";
    public static final String COL_POSITION_EXT = "Position";
    public static final String COL_POSITION_SYNTH_EXT = "Synthetic Position";
    public static final String COL_POSITION_NET_EXT = "Net Position";
    public static final String COL_PRICE_EXT = "Price";
    public static final String COL_DELTA_EXT = "Delta";
    /**
     * Key under which getFrameData stores the table state; setFrameData accepts any saved state
     * whose name starts with this text.
     */
    private static final String SAVE_TABLE = "SAVE_TABLE";
    // Components
    HdgTool tool;
    /**
     * Toolbar buttons acting on all rows; only chkToolBarButtonEnablings changes their enabled
     * state.
     */
    private JButton buttStartAllHdg;
    private JButton buttStopAllHdg;
    /**
     * Built by iniPopup; it holds the same actions as the menu bar, but without keyboard
     * accelerators.
     */
    JPopupMenu popup;
    /**
     * Kept as a field because reqBasket and basketClosed add and remove one item per open basket,
     * plus a separator, at its end.
     */
    private JMenu menuHdging;
    /**
     * Menu-bar items acting on the selected rows; chkMenuEnablings sets them from the selection.
     */
    JMenuItem menuStartHdg;
    JMenuItem menuStopHdg;
    JMenuItem menuRemHdg;
    JMenuItem menuAckAls;
    JMenuItem menuHdg;
    /**
     * Menu-bar items acting on all rows; chkMenuEnablings sets them from every row in the table.
     */
    JMenuItem menuStartAllHdg;
    JMenuItem menuStopAllHdg;
    JMenuItem menuRemAllHdg;
    JMenuItem menuAckAllAls;
    JMenuItem menuExpandAllHdg;
    JMenuItem menuCollapseAllHdg;
    /**
     * Popup counterparts of the menu-bar items; chkPopupEnablings keeps their enabled state in
     * step with the same rules.
     */
    JMenuItem menuPopUpStartHdg;
    JMenuItem menuPopUpStopHdg;
    JMenuItem menuPopUpRemHdg;
    JMenuItem menuPopUpAckAls;
    JMenuItem menuPopUpHdg;
    JMenuItem menuPopUpStartAllHdg;
    JMenuItem menuPopUpStopAllHdg;
    JMenuItem menuPopUpRemAllHdg;
    JMenuItem menuPopUpAckAllAls;
    JMenuItem menuPopUpExpandAllHdg;
    JMenuItem menuPopUpCollapseAllHdg;
    /**
     * One listener instance per action, shared by the menu bar, the popup and, for start-all and
     * stop-all, the toolbar buttons; all are created in iniMenuActionListeners before any of those
     * components is built.
     */
    private ActionListener actionListenerStartHdg;
    private ActionListener actionListenerStopHdg;
    private ActionListener actionListenerRemHdg;
    /**
     * The single-row and the all-rows acknowledge items, in both menus, are all wired to this one
     * listener.
     */
    private ActionListener actionListenerAckAls;
    private ActionListener actionListenerHdg;
    private ActionListener actionListenerStartAllHdg;
    private ActionListener actionListenerStopAllHdg;
    private ActionListener actionListenerRemAllHdg;
    /**
     * One listener serves both the expand-all and the collapse-all items, in the menu bar and in
     * the popup.
     */
    private ActionListener actionListenerExpCollAllHdg;
    /**
     * Model keyed by the ObjId column, with ObjIdTree as the tree column; both columns hold the
     * same BasketInstrument for a row.
     */
    HdgModel hdgModel;
    SplitTable hdgTable;
    /**
     * Ids of items whose ETF composition request is running, put by createHdg0 with a null value;
     * the constructor wraps it in a synchronized map so that access from more than one thread is
     * serialized.
     */
    Map waitingETFComp;

    /**
     * Static, so one counter is shared by every HdgToolFrame; reqBasket takes the current value
     * and then increments it, and basketClosed resets it to 1 once this frame has no open basket
     * left.
     */
    private static int BASKET_NUMBER = 1;
    /**
     * Maps each open BasketFrame to the menu item that brings it back; its keys are also the
     * baskets that chkBaskets notifies when a hedging item goes away.
     */
    private HashMap hdgBskFrameToMenuItem = new HashMap();

    /**
     * Only the map is built here; the components need the tool, so they are built later by
     * initFrame.
     */
    public HdgToolFrame() {
        this.waitingETFComp = Collections.synchronizedMap(new HashMap());
    }

    /**
     * Must be called before initFrame, because initComponents reads the tool's functionality level
     * and its adapter's hedger types.
     */
    public void setTool(HdgTool tool) {
        super.setTool(tool);
        this.tool = tool;
    }
    
    /**
     * Status bar first, then components; initComponents needs toolIdentifier and tool to be set
     * already.
     */
    public void initFrame() {
        setIcon((ImageIcon) ToolInstance.getToolProperty(toolIdentifier, "gif_hdg"));
        setTitle(ToolInstance.getI18NString(toolIdentifier, "TITLE_HDG"));
        setType("hdg");
        createStatusBar();
        initComponents();
    }
    
    /**
     * Returns null until initComponents has created the model.
     */
    @Override
    public HdgModel getModel() {
        return hdgModel;
    }
    
    @Override
    protected ETFTool getTool() {
        return tool;
    }

    /**
     * Each imported instrument becomes a create request to the adapter; the adapter's answer comes
     * back through createHdg, which counts the response down.
     */
    @Override
    protected void wrkInstrImported(Instrument instr, CompletionCounter response) {
        reqCreateHdg(instr, response);
    }

    /**
     * Rows taking part in an ETF composition are worked out by the model, not by the table view.
     */
    @Override
    public List buildAllETFInCompositionRowInstrs() {
        return hdgModel.getETFInCompositionRowInstrs();
    }

    /**
     * Only the toolbar buttons are refreshed here; menu and popup items are refreshed by
     * chkMenuEnablings and chkPopupEnablings.
     */
    public void chkAsyncEnablings() {
        chkToolBarButtonEnablings();
    }

    // INIT FRAME
    private JToolBar iniToolBar() {
        // A non-floating left-aligned bar with the start-all and stop-all buttons; the same labels
        // serve as tooltips.
        final JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        final FlowLayout layout = new FlowLayout(FlowLayout.LEFT);
        toolBar.setLayout(layout);
        toolBar.setFloatable(false);
        this.buttStartAllHdg = new JButton(ToolInstance.getI18NString(toolIdentifier, "STARTALLHDG"));
        this.buttStartAllHdg.setToolTipText(ToolInstance.getI18NString(toolIdentifier, "STARTALLHDG"));
        // The listener fields must already be filled; Swing silently ignores a null listener,
        // which would leave the button without any action.
        this.buttStartAllHdg.addActionListener(actionListenerStartAllHdg);
        toolBar.add(this.buttStartAllHdg);
        this.buttStopAllHdg = new JButton(ToolInstance.getI18NString(toolIdentifier, "STOPALLHDG"));
        this.buttStopAllHdg.setToolTipText(ToolInstance.getI18NString(toolIdentifier, "STOPALLHDG"));
        this.buttStopAllHdg.addActionListener(actionListenerStopAllHdg);
        toolBar.add(this.buttStopAllHdg);
        return toolBar;
    }

    /**
     * Builds the whole window: model columns, column descriptors, the split table, widths,
     * renderers, then listeners, menu bar, popup and toolbar, in that order, because each later
     * step uses what the earlier steps made.
     */
    private void initComponents() {
        final Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(getInstrumentPanel(), BorderLayout.WEST);
    
        contentPane.add(panel, BorderLayout.NORTH);
        // Row key column ObjId and tree column ObjIdTree; addHdgRow and addHdgSubRow fill both
        // with the same object.
        this.hdgModel = new HdgModel("ObjId", "ObjIdTree");

        // The model column order fixes which keys a row map can carry; ObjId,
        // UnderlyingPriceOverride, UnderlyingSideOverride and OvernightAlert get a model column
        // but no column descriptor below.
        this.hdgModel.addColumn("ObjIdTree");
        
        this.hdgModel.addColumn("ObjId");
        this.hdgModel.addColumn("ALS");
        this.hdgModel.addColumn("ST_");
        this.hdgModel.addColumn("ETFPriceOverride");
        this.hdgModel.addColumn("UnderlyingPriceOverride");
        this.hdgModel.addColumn("UnderlyingSideOverride");
        this.hdgModel.addColumn("NetDeltaAlarm");
        // The USER column exists only at member functionality level or higher; the same test
        // guards its descriptor and the USER entry in addHdgRow and addHdgSubRow, and the four
        // must agree.
        if (tool.getToolFunctionalityLevel() >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
            this.hdgModel.addColumn("USER");
        }
        this.hdgModel.addColumn("Market");
        this.hdgModel.addColumn("TradingPhase");
        this.hdgModel.addColumn("Currency");
        this.hdgModel.addColumn("RTPosition");
        this.hdgModel.addColumn("SyntheticPosition");
        this.hdgModel.addColumn("NetPosition");
        this.hdgModel.addColumn("Price");
        this.hdgModel.addColumn("Delta");
        this.hdgModel.addColumn("OvernightAlert");

        // The left descriptor holds the status-icon and text columns, all typed as strings; the
        // hedger descriptor holds the position, price and delta columns.
        final TableDescriptor tableColumnDescriptorLeftTable;
        final TableDescriptor tableColumnDescriptorRightTable; 
        // One string type definition, looked up by class name in the type registry, serves every
        // left column.
        final TypeDefinition typeString = TypeRegistry.getInstance().getType(TypeString.class.getName()); 
        tableColumnDescriptorLeftTable = service.createDefaultTable();
        // Status-icon columns get an empty header, since they are narrowed to 18 pixels later and
        // show only icons.
        ServiceTool.createColumn(tableColumnDescriptorLeftTable, 
                "ALS",
                "",
                typeString);
        ServiceTool.createColumn(tableColumnDescriptorLeftTable,
                "ST_",
                "",
                typeString);
        ServiceTool.createColumn(tableColumnDescriptorLeftTable, 
                "ETFPriceOverride",
                "",
                typeString);

        ServiceTool.createColumn(tableColumnDescriptorLeftTable,
                "NetDeltaAlarm",
                "",
                typeString);
        if (tool.getToolFunctionalityLevel() >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
            ServiceTool.createColumn(tableColumnDescriptorLeftTable,
                    "USER",
                    "User",
                    typeString);
        }
        ServiceTool.createColumn(tableColumnDescriptorLeftTable,
                "Market",
                "Market",
                typeString);
        ServiceTool.createColumn(tableColumnDescriptorLeftTable,
                "TradingPhase",
                "Trading Phase",
                typeString);
        ServiceTool.createColumn(tableColumnDescriptorLeftTable,
                "Currency",
                "Currency",
                typeString);
        tableColumnDescriptorRightTable = null;
        // The numeric columns take their type definitions from the adapter, looked up by alias,
        // rather than the plain string type.
        final TableDescriptor tableColumnDescriptorHedger = service.createDefaultTable();
        final Map/*<String alias, TypeDefinition def>*/ hedgerFieldTypes = this.tool.getToolAdapter().getHedgerTypes();

        // Aliases here must match the keys of the adapter's hedger type map; an alias missing from
        // the map gives a null type definition.
        ServiceTool.createColumn(tableColumnDescriptorHedger,
                "RTPosition", "Position",
                (TypeDefinition) hedgerFieldTypes.get("RTPosition"));
        ServiceTool.createColumn(tableColumnDescriptorHedger,
                "SyntheticPosition", "Synthetic Position",
                (TypeDefinition) hedgerFieldTypes.get("SyntheticPosition"));
        ServiceTool.createColumn(tableColumnDescriptorHedger,
                "NetPosition", "Net Position",
                (TypeDefinition) hedgerFieldTypes.get("NetPosition"));
        ServiceTool.createColumn(tableColumnDescriptorHedger,
                "Price", "Price",
                (TypeDefinition) hedgerFieldTypes.get("Price"));
        ServiceTool.createColumn(tableColumnDescriptorHedger,
                "Delta", "Delta",
                (TypeDefinition) hedgerFieldTypes.get("Delta"));
        hedgerFieldTypes.clear();
        // HEDGING TABLE (INIT)
        this.hdgTable = TableFactory.createTable(this.hdgModel,
                HdgTable.class, HdgTable.class,
                tableColumnDescriptorLeftTable,
                tableColumnDescriptorHedger,
                true,
                null,
                null,
                true,
                true,
                true,
                true,
                false,
                true,
                false,
                false,
                "ObjIdTree",
                4,
                null,
                false);
        // The colour settings are applied after the table exists, because both methods pass
        // this.hdgTable on.
        addHdgExtForeSettings();
        addHdgExtBckSettings();
        // The tree column is shown under the header Instrument, which the descriptors above do not
        // give it.
        this.hdgTable.setTreeColumn("ObjIdTree", "Instrument");
        // Icon columns get 18 pixels; setting both width and preferred width keeps the layout from
        // resizing them back.
        TableColumn tblColumn = this.hdgTable.getColumn("ALS");
        tblColumn.setWidth(18);
        tblColumn.setPreferredWidth(18);
        tblColumn = this.hdgTable.getColumn("ST_");
        tblColumn.setWidth(18);
        tblColumn.setPreferredWidth(18);
        tblColumn = this.hdgTable.getColumn("ETFPriceOverride");
        tblColumn.setWidth(18);
        tblColumn.setPreferredWidth(18);

        tblColumn = this.hdgTable.getColumn("NetDeltaAlarm");
        tblColumn.setWidth(18);
        tblColumn.setPreferredWidth(18);
        // Widths in pixels: 162 for the instrument tree, 50 to 85 for the text columns, 100 for
        // positions and 75 for price and delta.
        tblColumn = this.hdgTable.getColumn("ObjIdTree");
        tblColumn.setWidth(162);
        tblColumn.setPreferredWidth(162);
        tblColumn = this.hdgTable.getColumn("Market");
        tblColumn.setWidth(50);
        tblColumn.setPreferredWidth(50);
        tblColumn = this.hdgTable.getColumn("TradingPhase");
        tblColumn.setWidth(85);
        tblColumn.setPreferredWidth(85);
        tblColumn = this.hdgTable.getColumn("Currency");
        tblColumn.setWidth(60);
        tblColumn.setPreferredWidth(60);
        tblColumn = this.hdgTable.getColumn("RTPosition");
        tblColumn.setWidth(100);
        tblColumn.setPreferredWidth(100);
        tblColumn = this.hdgTable.getColumn("SyntheticPosition");
        tblColumn.setWidth(100);
        tblColumn.setPreferredWidth(100);
        tblColumn = this.hdgTable.getColumn("NetPosition");
        tblColumn.setWidth(100);
        tblColumn.setPreferredWidth(100);
        tblColumn = this.hdgTable.getColumn("Price");
        tblColumn.setWidth(75);
        tblColumn.setPreferredWidth(75);
        tblColumn = this.hdgTable.getColumn("Delta");
        tblColumn.setWidth(75);
        tblColumn.setPreferredWidth(75);
        // The root is hidden while root handles stay visible, so each top-level item shows its own
        // expand handle.
        this.hdgTable.showTreeRoot(false);
        this.hdgTable.setShowsRootHandles(true);
        // MOUSE LISTENER
        this.hdgTable.addMouseListener(new HdgTableMouseListener(this));
        // CONTEXT
        final HdgTableContext tableContext = new HdgTableContext(this);
        final StgyFieldsHdgRenderer stgyFieldsRenderer = new StgyFieldsHdgRenderer(tableContext, this.hdgTable);
        this.hdgTable.setDefaultCellRenderer(stgyFieldsRenderer);
        final RowColors rowColors;
        final AlsRenderer alsRenderer;
        final StateHdgRenderer stateRenderer;
        final DeltaRenderer deltaRenderer;
        // onDestroy later looks up the ALS renderer by column name and casts it to AlsRenderer, so
        // a different renderer on this column would fail there.
        alsRenderer = new AlsRenderer("HdgAls", tableContext, this.hdgTable, "ALS");
        this.hdgTable.setColumnCellRenderer("ALS", alsRenderer);
        stateRenderer = new StateHdgRenderer(tableContext, getToolIdentifier());
        this.hdgTable.setColumnCellRenderer("ST_", stateRenderer);
        this.hdgTable.setColumnCellRenderer("ETFPriceOverride", new StateOvrPrcHdgRenderer(tableContext, getToolIdentifier()));

        // Likewise onDestroy casts the NetDeltaAlarm renderer to DeltaRenderer, so these two must
        // stay paired.
        deltaRenderer = new DeltaRenderer("HdgDelta", tableContext, this.hdgTable, getToolIdentifier());
        this.hdgTable.setColumnCellRenderer("NetDeltaAlarm", deltaRenderer);
        // A single RowColors instance colours the tree column and the Market, TradingPhase and
        // Currency columns alike.
        rowColors = new RowColors(tableContext);
        this.hdgTable.setTreeColumnRenderer("ObjIdTree", new TreeNodeRenderer(rowColors));
        this.hdgTable.setColumnCellRenderer("Market", rowColors);
        this.hdgTable.setColumnCellRenderer("TradingPhase", rowColors);
        this.hdgTable.setColumnCellRenderer("Currency", rowColors);
        contentPane.add(this.hdgTable, BorderLayout.CENTER);
        // INIT LISTENER
        iniMenuActionListeners();
        // MENUBAR
        final JMenuBar menuBar = iniMenuBar();
        // The popup is built after the menu bar, and the toolbar is placed last, into the panel's
        // east side next to the instrument panel.
        setJMenuBar(menuBar);
        // POPUP
        iniPopup();
        // TOOL BAR
        panel.add(iniToolBar(), BorderLayout.EAST);
    }
    
    /**
     * Each listener is given this frame, through which it reaches the selected rows and the req*
     * methods.
     */
    private void iniMenuActionListeners() {
        this.actionListenerStartHdg = new StartHdgListener(this);
        this.actionListenerStopHdg = new StopHdgListener(this);
        this.actionListenerRemHdg = new RemoveHdgListener(this);
        this.actionListenerAckAls = new AckAlsListener(this);
        this.actionListenerHdg = new HedgeListener(this);
        this.actionListenerStartAllHdg = new StartAllHdgListener(this);
        this.actionListenerStopAllHdg = new StopAllHdgListener(this);
        this.actionListenerRemAllHdg = new RemoveAllHdgListener(this);
        this.actionListenerExpCollAllHdg = new ExpandCollapseAllListener(this);
    }
    
    /**
     * Appends the direct children of an item to the caller's list, because the false flag asks the
     * model for direct children only; a null array means no children, and the list is then left
     * unchanged.
     */
    final void fillStockKObjs(final BasketInstrument hdgKObj, final List list) {
        BasketInstrument[] childrenKObjs = this.hdgModel.getChildrenKObjs(hdgKObj, false);
        if (childrenKObjs == null) {
            return;
        }
        for (int i = 0; i < childrenKObjs.length; i++) {
            list.add(childrenKObjs[i]);
        }
        childrenKObjs = null;
    }

    /**
     * Menu items built through the host interface are RefreshMenuItem instances bound to this
     * frame, the same type used for every item here.
     */
    @Override
    public JMenuItem createJMenuItem(final String label) {
        return new RefreshMenuItem(label, this);
    }
    // MENUBAR
    private JMenuBar iniMenuBar() {
        // The RISK menu holds the row actions, and the HEDGING menu holds the hedge action
        // followed by one entry per open basket.
        final JMenuBar menuBar = new JMenuBar();
        // RISK
        ValidatingMenu menu = new ValidatingMenu(ToolInstance.getI18NString(toolIdentifier, "RISK"), this);
        menuBar.add(menu);
        this.menuStartHdg = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier, "STARTHDG"), this);
        (this.menuStartHdg).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK));
        (this.menuStartHdg).addActionListener(this.actionListenerStartHdg);
        menu.add(this.menuStartHdg);
        this.menuStopHdg = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier, "STOPHDG"), this);
        (this.menuStopHdg).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_MASK));
        (this.menuStopHdg).addActionListener(this.actionListenerStopHdg);
        menu.add(this.menuStopHdg);
        this.menuRemHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REMOVEHDG"), this);
        (this.menuRemHdg).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        (this.menuRemHdg).addActionListener(this.actionListenerRemHdg);
        menu.add(this.menuRemHdg);
        this.menuAckAls = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "ACKALS"), this);
        (this.menuAckAls).addActionListener(this.actionListenerAckAls);
        menu.add(this.menuAckAls);
        menu.addSeparator();
        this.menuStartAllHdg = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier, "STARTALLHDG"), this);
        (this.menuStartAllHdg).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        (this.menuStartAllHdg).addActionListener(this.actionListenerStartAllHdg);
        menu.add(this.menuStartAllHdg);
        this.menuStopAllHdg = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier, "STOPALLHDG"), this);
        (this.menuStopAllHdg).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK));
        (this.menuStopAllHdg).addActionListener(this.actionListenerStopAllHdg);
        menu.add(this.menuStopAllHdg);
        this.menuRemAllHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REMOVEALLHDG"), this);
        (this.menuRemAllHdg).setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
        (this.menuRemAllHdg).addActionListener(this.actionListenerRemAllHdg);
        menu.add(this.menuRemAllHdg);
        this.menuAckAllAls = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "ACKALL"), this);
        (this.menuAckAllAls).addActionListener(this.actionListenerAckAls);
        menu.add(this.menuAckAllAls);
        menu.addSeparator();
        this.menuExpandAllHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "EXPALLHDG"), this);
        (this.menuExpandAllHdg).addActionListener(this.actionListenerExpCollAllHdg);
        menu.add(this.menuExpandAllHdg);
        this.menuCollapseAllHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "COLLALLHDG"), this);
        (this.menuCollapseAllHdg).addActionListener(this.actionListenerExpCollAllHdg);
        menu.add(this.menuCollapseAllHdg);
        // HEDGING
        this.menuHdging = new ValidatingMenu(ToolInstance.getI18NString(toolIdentifier, "HEDGING"), this);
        menuBar.add(this.menuHdging);
        this.menuHdg = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier, "HEDGE"), this);
        (this.menuHdg).addActionListener(this.actionListenerHdg);
        this.menuHdging.add(this.menuHdg);
        return menuBar;
    }
    // POPUP
    private void iniPopup() {
        this.popup = new JPopupMenu();
        // RISK
        this.menuPopUpStartHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "STARTHDG"), this);
        (this.menuPopUpStartHdg).addActionListener(this.actionListenerStartHdg);
        this.popup.add(this.menuPopUpStartHdg);
        this.menuPopUpStopHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "STOPHDG"), this);
        (this.menuPopUpStopHdg).addActionListener(this.actionListenerStopHdg);
        this.popup.add(this.menuPopUpStopHdg);
        this.menuPopUpRemHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REMOVEHDG"), this);
        (this.menuPopUpRemHdg).addActionListener(this.actionListenerRemHdg);
        this.popup.add(this.menuPopUpRemHdg);
        this.menuPopUpAckAls = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "ACKALS"), this);
        (this.menuPopUpAckAls).addActionListener(this.actionListenerAckAls);
        this.popup.add(this.menuPopUpAckAls);
        this.popup.addSeparator();
        // HEDGING
        this.menuPopUpHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "HEDGE"), this);
        (this.menuPopUpHdg).addActionListener(this.actionListenerHdg);
        this.popup.add(this.menuPopUpHdg);
        this.popup.addSeparator();
        // RISK (ALL)
        this.menuPopUpStartAllHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "STARTALLHDG"), this);
        (this.menuPopUpStartAllHdg).addActionListener(this.actionListenerStartAllHdg);
        this.popup.add(this.menuPopUpStartAllHdg);
        this.menuPopUpStopAllHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "STOPALLHDG"), this);
        (this.menuPopUpStopAllHdg).addActionListener(this.actionListenerStopAllHdg);
        this.popup.add(this.menuPopUpStopAllHdg);
        this.menuPopUpRemAllHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REMOVEALLHDG"), this);
        (this.menuPopUpRemAllHdg).addActionListener(this.actionListenerRemAllHdg);
        this.popup.add(this.menuPopUpRemAllHdg);
        this.menuPopUpAckAllAls = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "ACKALL"), this);
        (this.menuPopUpAckAllAls).addActionListener(this.actionListenerAckAls);
        this.popup.add(this.menuPopUpAckAllAls);
        this.popup.addSeparator();
        this.menuPopUpExpandAllHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "EXPALLHDG"), this);
        (this.menuPopUpExpandAllHdg).addActionListener(this.actionListenerExpCollAllHdg);
        this.popup.add(this.menuPopUpExpandAllHdg);
        this.menuPopUpCollapseAllHdg = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "COLLALLHDG"), this);
        (this.menuPopUpCollapseAllHdg).addActionListener(this.actionListenerExpCollAllHdg);
        this.popup.add(this.menuPopUpCollapseAllHdg);
    }

    /**
     * The superclass teardown runs first, then both icon renderers are told to drop their
     * image-icon observers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Avvisa "AlsRenderer" per "deregistrazione icons"
        ((AlsRenderer) this.hdgTable.getViewSettings().getCellRenderer(null, "ALS")).clearMultiObserverImageIcons();
        // Avvisa "DeltaRenderer" per "deregistrazione icons"
        ((DeltaRenderer) this.hdgTable.getViewSettings().getCellRenderer(null, "NetDeltaAlarm")).clearMultiObserverImageIcons();
    }
    
    /**
     * The reply arrives later through createHdg, which counts the response down.
     */
    private void reqCreateHdg(final Instrument instr, final CompletionCounter response) {
        this.tool.getToolAdapter().createHdg(instr, response);
    }

    /**
     * Adapter reply to a create request; the counter is counted down before anything else, so a
     * failed request still completes it. A failure shows a modal error dialog, while the other
     * replies report through onErr; no row is added here.
     */
    public void createHdg(BasketInstrument hdgKObj,
                          final boolean success,
                          final String errReason, 
                          final CompletionCounter response) {
        response.countDown();
        if (!success) {
            showMsgDialog("Error while creating hedging item for '"
                            + ToolAdapterBase.getInstrToString(hdgKObj.getInstrument()) + "';\n reason=" + errReason,
                            JOptionPane.ERROR_MESSAGE, this);
        }
    }

    /**
     * Starts the ETF composition request for a new item: its id goes into waitingETFComp, and the
     * callback receives this frame, the item, the action and the id of the calling thread, held in
     * abc.
     */
    private void createHdg0(final BasketInstrument hdgKObj) {
        System.out.println("*** createHdg0 " + hdgKObj.getId());

        long abc = Thread.currentThread().getId();
        this.waitingETFComp.put(hdgKObj.getId(), null);
        final EtfCompositionAction action = new EtfCompositionAction(tool.getToolAdapter(), hdgKObj.getInstrument());
        action.setCallback(new CreateHdgCallback(this, hdgKObj, action, abc));
        action.start();
    }

    /**
     * Builds a top-level row: the item itself under ObjIdTree and ObjId, a fresh AlsValue for
     * alerts under ALS, and Market and Currency copied from the instrument's properties. State and
     * trading phase start as null.
     */
    final void addHdgRow(final BasketInstrument hdgKObj) {
        final Map rowMap = new HashMap();
        rowMap.put("ObjIdTree", hdgKObj);
        rowMap.put("ObjId", hdgKObj);
        rowMap.put("ALS", new AlsValue(hdgKObj.getId(), this.hdgModel));
        rowMap.put("ST_", null);
        rowMap.put("ETFPriceOverride", null);

        if (tool.getToolFunctionalityLevel() >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
            rowMap.put("USER", hdgKObj.getUser());
        }
        rowMap.put("Market", hdgKObj.getInstrument().getProperty("Market"));
        rowMap.put("TradingPhase", null);
        rowMap.put("Currency", hdgKObj.getInstrument().getProperty("Currency"));
        // A TableException, for example on a duplicate key, is printed and swallowed, so the row
        // is simply not added and the caller is not told.
        try {
            this.hdgModel.addRow(rowMap);
        } catch (final TableException gtmdke) {
            System.out.println("*** addHdgRow GTMDuplicateKeyException " + hdgKObj.getId());
            gtmdke.printStackTrace();
        }
    }

    /**
     * Builds a child row under the parent item; child rows carry no AlsValue, so ack and
     * removeHdgRow find no alert state on them.
     */
    final void addHdgSubRow(final BasketInstrument hdgKObj, final BasketInstrument parentHdgKObj) {
        final Map rowMap = new HashMap();
        rowMap.put("ObjIdTree", hdgKObj);
        rowMap.put("ObjId", hdgKObj);
        rowMap.put("ALS", null);
        rowMap.put("ST_", null);
        rowMap.put("ETFPriceOverride", null);
        rowMap.put("NetDeltaAlarm", null);
        if (tool.getToolFunctionalityLevel() >= ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
            rowMap.put("USER", hdgKObj.getUser());
        }
        rowMap.put("Market", hdgKObj.getInstrument().getProperty("Market"));
        rowMap.put("TradingPhase", null);
        rowMap.put("Currency", hdgKObj.getInstrument().getProperty("Currency"));
        // loadFromParent files the row under parentHdgKObj in the tree; a TableException is
        // printed and dropped, as in addHdgRow.
        try {
            this.hdgModel.loadFromParent(rowMap, parentHdgKObj);
        } catch (final TableException gtmdke) {
            System.out.println("*** addHdgSubRow GTMDuplicateKeyException " + hdgKObj.getId());
            gtmdke.printStackTrace();
        }
    }

    /**
     * An item that is Started, Suspended or Executed gets a stop request with the flag set to true
     * instead of a removal; for example a Suspended item is stopped, while a Stopped or null state
     * goes straight to removeHdg.
     */
    final void reqRemoveHdg(final BasketInstrument hdgKObj, final String etfState, final CompletionCounter response) {
        if ("Started".equals(etfState) || "Suspended".equals(etfState) || "Executed".equals(etfState)) {
            this.tool.getToolAdapter().stopHdg(hdgKObj, true, response);
            return;
        }

        this.tool.getToolAdapter().removeHdg(hdgKObj, response);
    }

    /**
     * Adapter reply to a remove request; the counter is counted down first, and a failure becomes
     * a timestamped error for that row. The row itself leaves the table through onETFRemoved.
     */
    public void removeHdg(final BasketInstrument hdgKObj, 
                          final boolean success, 
                          final String errReason, 
                          final CompletionCounter response) {
        response.countDown();
        if (!success) {
            onErr(hdgKObj.getId(),
                    AlertEntry.TIME_FORMAT.format(new Date()),
                    "Error while removing hedging item for '"
                            + ToolAdapterBase.getInstrToString(hdgKObj.getInstrument()) + "'; reason=" + errReason);
        }
    }

    /**
     * Unsubscribes every child row's subscription, then the item's own, then drops the row, tells
     * every basket and rechecks the toolbar.
     */
    private void removeHdg0(final BasketInstrument hdgKObj) {
        BasketInstrument[] childrenKObjs = this.hdgModel.getChildrenKObjs(hdgKObj, false);
        if (childrenKObjs == null) {
            return;
        }
        for (int i = 0; i < childrenKObjs.length; i++) {
            tool.unsubscrMsg(childrenKObjs[i].getSubscriptionId());
        }
        childrenKObjs = null;
        tool.unsubscrMsg(hdgKObj.getSubscriptionId());
        removeHdgRow(hdgKObj);
        // per tutti i Baskets, gestisce l'evento "hedging item is REMOVED".
        chkBaskets(hdgKObj);
        chkAsyncEnablings();
    }

    /**
     * removeRow returns the removed row's map; the AlsValue in it is cleared before the item
     * itself, so no alert state outlives the row.
     */
    private void removeHdgRow(final BasketInstrument hdgKObj) {
        final AlsValue alsValue = (AlsValue) (this.hdgModel.removeRow(hdgKObj)).get("ALS");
        if (alsValue != null) {
            alsValue.clear();
        }
        hdgKObj.clear();
    }

    /**
     * A newly reported ETF first goes through the composition request in createHdg0.
     */
    @Override
    public void onETFAdded(final BasketInstrument hdgKObj) {
        createHdg0(hdgKObj);
    }

    @Override
    public void onETFRemoved(final String objId) {
        // An id that is not in the model is ignored, so a repeated removal event does nothing.
        final InstrumentFormatter hdgKObj = this.hdgModel.getKeyObject(objId);
        if (hdgKObj == null) {
            return;
        }
        removeHdg0(hdgKObj);
    }

    /**
     * Started needs no request, so the counter is counted down at once; Suspended is resumed; any
     * other state, including null, gets a plain start.
     */
    final void reqStartHdg(final BasketInstrument hdgKObj, final String etfState, final CompletionCounter response) {
        if ("Started".equals(etfState)) {
            response.countDown();
        } else if ("Suspended".equals(etfState)) {
            this.tool.getToolAdapter().resumeHdg(hdgKObj, response);
        } else {
            this.tool.getToolAdapter().startHdg(hdgKObj, response);
        }
    }

    /**
     * The counter is counted down on success and on failure alike; only a failure adds a
     * timestamped error naming the instrument.
     */
    public void startHdg(final BasketInstrument hdgKObj, 
                         final boolean success, 
                         final String errReason, 
                         final CompletionCounter response) {
        response.countDown();
        if (!success) {
            onErr(hdgKObj.getId(),
                    AlertEntry.TIME_FORMAT.format(new Date()),
                    "Error while starting hedging for '"
                            + ToolAdapterBase.getInstrToString(hdgKObj.getInstrument()) + "'; reason=" + errReason);
        }
    }

    /**
     * Reply to the resume request that reqStartHdg sends for Suspended items; it is handled like
     * startHdg.
     */
    public void resumeHdg(final BasketInstrument hdgKObj, 
                          final boolean success, 
                          final String errReason, 
                          final CompletionCounter response) {
        response.countDown();
        if (!success) {
            onErr(hdgKObj.getId(),
                    AlertEntry.TIME_FORMAT.format(new Date()),
                    "Error while resuming hedging for '"
                            + ToolAdapterBase.getInstrToString(hdgKObj.getInstrument()) + "'; reason=" + errReason);
        }
    }

    /**
     * Stopped items are only counted down; any other state gets a stop request with the flag
     * false, while reqRemoveHdg passes true.
     */
    final void reqStopHdg(final BasketInstrument hdgKObj, final String etfState, final CompletionCounter response) {
        if ("Stopped".equals(etfState)) {
            response.countDown();
            return;
        }
        this.tool.getToolAdapter().stopHdg(hdgKObj, false, response);
    }

    /**
     * Answers the stop requests from both reqStopHdg and reqRemoveHdg; the counter is counted down
     * first.
     */
    public void stopHdg(final BasketInstrument hdgKObj, 
                        final boolean success, 
                        final String errReason, 
                        final CompletionCounter response) {
        response.countDown();
        if (!success) {
            onErr(hdgKObj.getId(),
                    AlertEntry.TIME_FORMAT.format(new Date()),
                    "Error while stopping hedging for '"
                            + ToolAdapterBase.getInstrToString(hdgKObj.getInstrument()) + "'; reason=" + errReason);
        }
    }

    /**
     * The model takes the new state before the checks, so Invalid and Error both stay visible in
     * the row; Invalid reports the template name and Error the instrument. Both look the row up by
     * id and expect it to exist.
     */
    @Override
    public void onETFStateChanged(final String objId, final String state) {
        this.hdgModel.changeStateHdg(objId, state);
        if ("Invalid".equals(state)) {
            final String etfName = this.hdgModel.getKeyObject(objId).getTemplate().getDefinition().getName();
            onErr(objId,
                    AlertEntry.TIME_FORMAT.format(new Date()),
                    "Unexpected change of the template '" + etfName + "'; please close and re-open the tool");
        } else if ("Error".equals(state)) {
            final Instrument instr = this.hdgModel.getKeyObject(objId).getInstrument();
            onErr(objId,
                    AlertEntry.TIME_FORMAT.format(new Date()),
                    "The instrument '" + InstrumentFormatter.getInstrToString(instr)
                            + "' is unknown to the Strategy Engine: please contact the system administrator");
        }
        // A state change can change which actions are allowed, so the toolbar is rechecked.
        chkAsyncEnablings();
    }

    /**
     * Values typed by the user are written straight into the model; a TableException is printed
     * and not passed on.
     */
    @Override
    public void onInputValueChanged(final String objId, final String fieldName, final String value) {
        try {
            this.hdgModel.setValueAt(value, objId, fieldName);
        } catch (final TableException tke) {
            tke.printStackTrace();
        }
    }

    /**
     * Every field is written to the model, but alerts are raised only for NetDeltaAlarm and
     * OvernightAlert.
     */
    @Override
    public void onValueChanged(final String objId, final String fieldName, final String value) {
        // The old alarm level must be read before setValueAt overwrites it, because an alert is
        // raised only when the level rises.
        String deltaAlarmOldValue = null;
        if ("NetDeltaAlarm".equals(fieldName)) {
            deltaAlarmOldValue = (String) this.hdgModel.getValueAt(objId, fieldName);
        }
        try {
            this.hdgModel.setValueAt(value, objId, fieldName);
        } catch (final TableException tke) {
            tke.printStackTrace();
        }
        if ("NetDeltaAlarm".equals(fieldName)) {
            // An empty or null level never raises an alert.
            if (value == null || value.length() == 0) {
                return;
            }
            // With no old level the new one must be above 0; otherwise it must be above the old
            // one. For example, old 1 and new 2 alerts, old 2 and new 1 does not, and old empty
            // and new 1 alerts. A non-numeric value throws NumberFormatException after the model
            // was updated.
            if (deltaAlarmOldValue == null || deltaAlarmOldValue.length() == 0) {
                if (Integer.parseInt(value) <= Integer.parseInt("0")) {
                    return;
                }
            } else if (Integer.parseInt(value) <= Integer.parseInt(deltaAlarmOldValue)) {
                return;
            }
            deltaAlarmOldValue = null;
            // Only levels 1, 2 and 3 have a message; a higher level passes the rise check but
            // raises no alert.
            if ("1".equals(value)) {
                onAlert(objId,
                        AlertEntry.TIME_FORMAT.format(new Date()),
                        "The delta 'warning threshold' has been breached; keep ready to flat the delta for the ETF");
            } else if ("2".equals(value)) {
                onAlert(objId,
                        AlertEntry.TIME_FORMAT.format(new Date()),
                        "The intra-day 'alert threshold' has been breached; it's advisable to flat the delta for the ETF");
            } else if ("3".equals(value)) {
                onAlert(objId,
                        AlertEntry.TIME_FORMAT.format(new Date()),
                        "The 'auto-hedge threshold' has been breached; the system is automatically flatting the delta for the ETF");
            }
        } else if ("OvernightAlert".equals(fieldName)) {
            if (value == null || value.length() == 0) {
                return;
            }
            // time and text are separated by the control character 4
            final int sepIndex = value.indexOf(4);
            if (sepIndex != -1) {
                onAlert(objId,
                        value.substring(0, sepIndex),
                        value.substring(sepIndex + 1));
            }
        }
    }

    /**
     * Every open basket frame is told that the item was removed, whether or not it used that item.
     */
    private void chkBaskets(final BasketInstrument hdgKObj) {
        for (Iterator i = this.hdgBskFrameToMenuItem.keySet().iterator(); i.hasNext();) {
            ((BasketFrame) i.next()).etfHdgRemoved(hdgKObj);
        }
    }


    /**
     * Alerts are posted with invokeLater, so the display work runs on the Swing event thread
     * whatever thread the event came from.
     */
    @Override
    public void onAlert(final String objId, final String time, final String alert) {
        SwingUtilities.invokeLater(new InfoAlertRunnable(this, objId, time, alert));
    }

    /**
     * Errors are queued for the Swing event thread in the same way as alerts.
     */
    @Override
    public void onErr(final String objId, final String time, final String error) {
        SwingUtilities.invokeLater(new ErrorAlertRunnable(this, objId, time, error));
    }

    /**
     * A batch of errors for one row goes to the event thread as one runnable.
     */
    @Override
    public void onErrs(final String objId, final List errors) {
        SwingUtilities.invokeLater(new ErrorsAlertRunnable(this, objId, errors));
    }

    /**
     * Only rows holding an AlsValue, that is top-level rows, can be acknowledged; child rows
     * return at once.
     */
    final void ack(final BasketInstrument hdgKObj) {
        AlsValue alsValue = (AlsValue) this.hdgModel.getValueAt(hdgKObj, "ALS");
        if (alsValue == null) {
            return;
        }
        alsValue.acknowledge();
        alsValue = null;
    }

    /**
     * Alert subscription status is stored per row, and the toolbar is rechecked since enablings
     * depend on it.
     */
    @Override
    public void onAlertSubscrStatusChanged(final String objId, final String status) {
        this.hdgModel.changeAlertSubscrStatus(objId, status);
        chkAsyncEnablings();
    }

    /**
     * Error subscription status is stored per row, and the toolbar is rechecked since enablings
     * depend on it.
     */
    @Override
    public void onErrSubscrStatusChanged(final String objId, final String status) {
        this.hdgModel.changeErrSubscrStatus(objId, status);
        chkAsyncEnablings();
    }

    /**
     * Delegates to the model, which looks up the row's instrument-status objects by id.
     */
    public String[] getInstrStatusObjs(final String objId) {
        return this.hdgModel.getInstrStatusObjs(objId);
    }

    @Override
    public void refreshStarting(final String objId) {
    }

    @Override
    public void refreshEnded(final String objId) {
    }

    @Override
    public void onInstanceSubscrStatusChanged(final String etfId, final String status) {
        // Instance subscription status changes are recorded in the model by ETF id, and the
        // toolbar is rechecked.
        this.hdgModel.changeInstanceSubscrStatus(etfId, status);
        chkAsyncEnablings();
    }

    @Override
    public void onVarsSubscrStatusChanged(final String etfId, final String status) {
        // Variable subscription status changes are recorded in the model by ETF id, and the
        // toolbar is rechecked.
        this.hdgModel.changeVarsSubscrStatus(etfId, status);
        chkAsyncEnablings();
    }

    /**
     * The tool identifier carries the model row id and the instrument's own id as properties; a
     * success stores the subscription against both and marks it CONNECTION_UP.
     */
    private void onSubscrInstrStatusNotify(final ToolIdentifier toolId,
                                           final Delivery serverKey,
                                           final boolean success,
                                           final String errReason,
                                           final String clazz,
                                           final long timeStamp,
                                           final long seqNumber) {
        final String rowObjId = toolId.getProperty("MODEL_ROW_ID");
        if (success) {
            final String objId = toolId.getProperty("OBJ_ID");
            this.hdgModel.setInstrSubscrId(objId, rowObjId);
            this.hdgModel.changeInstrSubscrStatus(objId, rowObjId, "CONNECTION_UP");
        } else {
            // A failure is reported only while the row still exists, so late replies for removed
            // rows are dropped.
            final BasketInstrument hdgKObj = this.hdgModel.getKeyObject(rowObjId);
            if (hdgKObj == null) {
                return;
            }
            onErr(rowObjId,
                    AlertEntry.TIME_FORMAT.format(new Date()),
                    "Error on 'Instrument' subscription notify for '"
                            + ToolAdapterBase.getInstrToString(hdgKObj.getInstrument()) + "'; reason=" + errReason);
        }
    }

    /**
     * Parses the status payload with ';' as separator; an empty result is ignored, even when the
     * callback reports failure.
     */
    private void onSubscrInstrStatusData(final ToolIdentifier toolId,
                                         final Delivery serverKey,
                                         final boolean success,
                                         final String errReason,
                                         final String clazz,
                                         final String dataStr,
                                         final long timeStamp,
                                         final long seqNumber) {
        final Properties properties = PropertyParser.parse(dataStr, ';');
        if (properties.isEmpty()) {
            return;
        }
        final String rowObjId = toolId.getProperty("MODEL_ROW_ID");
        if (success) {
            final String objId = toolId.getProperty("OBJ_ID");
            // A non-empty Status updates the instrument status of that row; an absent or empty one
            // leaves it unchanged.
            String tmp = properties.getProperty("Status");
            if (tmp != null && tmp.length() != 0) {
                this.hdgModel.changeInstrStatus(objId, rowObjId, tmp);
            }
            tmp = null;

            // A non-empty TradingPhase goes into the row's TradingPhase cell; a TableException is
            // swallowed, so a missing row just skips the update.
            tmp = properties.getProperty("TradingPhase");
            if (tmp != null && tmp.length() != 0) {
                try {
                    this.hdgModel.setValueAtChecked(tmp, rowObjId, "TradingPhase");
                } catch (final TableException tke1) {
                }
            }
            tmp = null;
        } else {
            // As in the notify handler, a failure is reported only while the row still exists.
            final BasketInstrument hdgKObj = this.hdgModel.getKeyObject(rowObjId);
            if (hdgKObj == null) {
                return;
            }
            onErr(rowObjId,
                    AlertEntry.TIME_FORMAT.format(new Date()),
                    "Error on 'Instrument' subscription data for '"
                            + ToolAdapterBase.getInstrToString(hdgKObj.getInstrument()) + "'; reason=" + errReason);
        }
    }

    /**
     * This frame does not act on subscribe status callbacks.
     */
    @Override
    public void _onSubscribeStatus0(final ToolIdentifier toolId,
                                    final Delivery serverKey,
                                    final boolean success,
                                    final String errReason,
                                    final String clazz,
                                    final String dataStr,
                                    final long timeStamp,
                                    final long seqNumber) {
    }

    /**
     * Only notifications of the Subscribe.DS.InstrumentStatus class are handled; every other class
     * is ignored.
     */
    @Override
    public void _onSubscribeNotify0(final ToolIdentifier toolId, 
                                    final Delivery serverKey, 
                                    final boolean success, 
                                    final String errReason, 
                                    final String clazz, 
                                    final long timeStamp, 
                                    final long seqNumber) {
        if (clazz.equals("Subscribe.DS.InstrumentStatus")) {
            onSubscrInstrStatusNotify(toolId, serverKey, success, errReason, clazz, timeStamp, seqNumber);
        }
    }

    /**
     * Data arrives under the class Notify.DS.InstrumentStatus, not the Subscribe one used for
     * notifications.
     */
    @Override
    public void _onSubscribeData0(final ToolIdentifier toolId, 
                                  final Delivery serverKey, 
                                  final boolean success, 
                                  final String errReason, 
                                  final String clazz, 
                                  final String dataStr, 
                                  final long timeStamp, 
                                  final long seqNumber) {
        if (clazz.equals("Notify.DS.InstrumentStatus")) {
            onSubscrInstrStatusData(toolId, serverKey, success, errReason, clazz, dataStr, timeStamp, seqNumber);
        }
    }

    @Override
    public void _onUnsubscribeNotify0(final ToolIdentifier toolId, 
                                      final Delivery serverKey, 
                                      final boolean success, 
                                      final String errReason, 
                                      final long timeStamp, 
                                      final long seqNumber) {
    }

    /**
     * Only units whose ST property names the instrument-status subscription update the model;
     * their status is stored per row and instrument.
     */
    @Override
    public void _onUnitStatusData0(final ToolIdentifier toolId,
                                   final Delivery serverKey,
                                   final String status,
                                   final long timeStamp) {
        if ("Subscribe.DS.InstrumentStatus".equals(toolId.getProperty("ST"))) {
            this.hdgModel.changeInstrSubscrStatus(toolId.getProperty("OBJ_ID"),
                    toolId.getProperty("MODEL_ROW_ID"),
                    status);
        }
    }

    /**
     * A LNK_DOWN event locks the status bar with the event's description, and any other transport
     * event unlocks it.
     */
    @Override
    public void _onTrspEvent(final TrspEvent transportEvent) {
        setStatusBarLocked("LNK_DOWN".equals(transportEvent.getEventId()), transportEvent.getDescription());
    }

    /** No call tells of a lost subscription to the frame's rows: their statuses tell it. */
    @Override
    public void onSubscribeLost(final String etfKey) {
    }

    /** A notice of the server: the hedging frame, as its baskets, takes no action on it. */
    @Override
    public void onNotice(final String notice) {
    }

    /**
     * Nothing is done for this frame on a fatal error.
     */
    @Override
    public void fatalErrorAndClose(final String msg) {
    }

    /**
     * Start-all and stop-all depend on every row in the table; with no rows both are disabled
     * without asking StateActionMap.
     */
    public void chkToolBarButtonEnablings() {
        final Map[] globalCtx = buildAllRowMaps(this.hdgTable);
        if (globalCtx.length > 0) {
            // The returned map must hold a Boolean for each key read below; it is cleared after
            // use.
            final Map stateEnablings = StateActionMap.getHdgActionEnablings(globalCtx, tool.getToolCapability(), this.hdgModel);
            this.buttStartAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_START_ALL")).booleanValue());
            this.buttStopAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_STOP_ALL")).booleanValue());
            stateEnablings.clear();
        } else {
            this.buttStartAllHdg.setEnabled(false);
            this.buttStopAllHdg.setEnabled(false);
        }
    }

    /**
     * Per-row items follow the selected rows and the all-rows items follow every row; the two
     * checks run separately.
     */
    @Override
    public void chkMenuEnablings() {
        final Map[] selectedRowCtx = buildSelectedRowMaps(this.hdgTable);
        if (selectedRowCtx.length > 0) {
            final Map stateEnablings = StateActionMap.getHdgActionEnablings(selectedRowCtx, tool.getToolCapability(), this.hdgModel);
            this.menuStartHdg.setEnabled(((Boolean) stateEnablings.get("HDG_START")).booleanValue());
            this.menuStopHdg.setEnabled(((Boolean) stateEnablings.get("HDG_STOP")).booleanValue());
            this.menuRemHdg.setEnabled(((Boolean) stateEnablings.get("HDG_REM")).booleanValue());
            this.menuAckAls.setEnabled(((Boolean) stateEnablings.get("ACK_ALS")).booleanValue());
            this.menuHdg.setEnabled(((Boolean) stateEnablings.get("HEDGE")).booleanValue());
            stateEnablings.clear();
        } else {
            this.menuStartHdg.setEnabled(false);
            this.menuStopHdg.setEnabled(false);
            this.menuRemHdg.setEnabled(false);
            this.menuAckAls.setEnabled(false);
            this.menuHdg.setEnabled(false);
        }
        // "*** ALL ***"
        final Map[] globalCtx = buildAllRowMaps(this.hdgTable);
        if (globalCtx.length > 0) {
            final Map stateEnablings = StateActionMap.getHdgActionEnablings(globalCtx, tool.getToolCapability(), this.hdgModel);
            this.menuStartAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_START_ALL")).booleanValue());
            this.menuStopAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_STOP_ALL")).booleanValue());
            this.menuRemAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_REM_ALL")).booleanValue());
            this.menuAckAllAls.setEnabled(((Boolean) stateEnablings.get("ACK_ALS_ALL")).booleanValue());
            // Expand-all and collapse-all share one enabling key, so they are always both enabled
            // or both disabled.
            this.menuExpandAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_EXP_COLL_ALL")).booleanValue());
            this.menuCollapseAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_EXP_COLL_ALL")).booleanValue());
            stateEnablings.clear();
        } else {
            this.menuStartAllHdg.setEnabled(false);
            this.menuStopAllHdg.setEnabled(false);
            this.menuRemAllHdg.setEnabled(false);
            this.menuAckAllAls.setEnabled(false);
            this.menuExpandAllHdg.setEnabled(false);
            this.menuCollapseAllHdg.setEnabled(false);
        }
    }

    /**
     * Same rules as chkMenuEnablings, applied to the popup items so both menus agree.
     */
    @Override
    public void chkPopupEnablings() {
        final Map[] selectedRowCtx = buildSelectedRowMaps(this.hdgTable);
        if (selectedRowCtx.length > 0) {
            final Map stateEnablings = StateActionMap.getHdgActionEnablings(selectedRowCtx, tool.getToolCapability(), this.hdgModel);
            this.menuPopUpStartHdg.setEnabled(((Boolean) stateEnablings.get("HDG_START")).booleanValue());
            this.menuPopUpStopHdg.setEnabled(((Boolean) stateEnablings.get("HDG_STOP")).booleanValue());
            this.menuPopUpRemHdg.setEnabled(((Boolean) stateEnablings.get("HDG_REM")).booleanValue());
            this.menuPopUpAckAls.setEnabled(((Boolean) stateEnablings.get("ACK_ALS")).booleanValue());
            this.menuPopUpHdg.setEnabled(((Boolean) stateEnablings.get("HEDGE")).booleanValue());
            stateEnablings.clear();
        } else {
            this.menuPopUpStartHdg.setEnabled(false);
            this.menuPopUpStopHdg.setEnabled(false);
            this.menuPopUpRemHdg.setEnabled(false);
            this.menuPopUpAckAls.setEnabled(false);
            this.menuPopUpHdg.setEnabled(false);
        }
        // "*** ALL ***"
        final Map[] globalCtx = buildAllRowMaps(this.hdgTable);
        if (globalCtx.length > 0) {
            final Map stateEnablings = StateActionMap.getHdgActionEnablings(globalCtx, tool.getToolCapability(), this.hdgModel);
            this.menuPopUpStartAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_START_ALL")).booleanValue());
            this.menuPopUpStopAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_STOP_ALL")).booleanValue());
            this.menuPopUpRemAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_REM_ALL")).booleanValue());
            this.menuPopUpAckAllAls.setEnabled(((Boolean) stateEnablings.get("ACK_ALS_ALL")).booleanValue());
            this.menuPopUpExpandAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_EXP_COLL_ALL")).booleanValue());
            this.menuPopUpCollapseAllHdg.setEnabled(((Boolean) stateEnablings.get("HDG_EXP_COLL_ALL")).booleanValue());
            stateEnablings.clear();
        } else {
            this.menuPopUpStartAllHdg.setEnabled(false);
            this.menuPopUpStopAllHdg.setEnabled(false);
            this.menuPopUpRemAllHdg.setEnabled(false);
            this.menuPopUpAckAllAls.setEnabled(false);
            this.menuPopUpExpandAllHdg.setEnabled(false);
            this.menuPopUpCollapseAllHdg.setEnabled(false);
        }
    }

    /**
     * The title takes the shared counter, for example Basket : 3 when the counter stands at 3; the
     * separator is added only before the first basket entry.
     */
    final void reqBasket(final List instrs) {
        final int number = BASKET_NUMBER++;
        final String title = "Basket : " + number;
        final BasketFrame basketFrame = new BasketFrame(this, this.tool, instrs, title);
        basketFrame.setVisible(true);
        if (this.hdgBskFrameToMenuItem.isEmpty()) {
            this.menuHdging.addSeparator();
        }
        final JMenuItem menuItem = new JMenuItem(title);
        this.menuHdging.add(menuItem);
        // The frame-to-item entry is what basketClosed uses to find the menu item to remove.
        this.hdgBskFrameToMenuItem.put(basketFrame, menuItem);
        menuItem.addActionListener(new BasketMenuListener(this, basketFrame));
    }

    /**
     * Removes the basket's menu item; once no basket is left, a trailing separator is removed and
     * numbering restarts, so closing baskets 1, 2 and 3 makes the next one Basket : 1.
     */
    public void basketClosed(BasketFrame basketFrame) {
        final JMenuItem menuItem = (JMenuItem) this.hdgBskFrameToMenuItem.remove(basketFrame);
        this.menuHdging.remove(menuItem);
        if (this.hdgBskFrameToMenuItem.isEmpty()) {
            final Component[] items = menuHdging.getMenuComponents();
            if (items.length > 0 && items[items.length - 1] instanceof JPopupMenu.Separator) {
                this.menuHdging.remove(items[items.length - 1]);
            }
        }
        if (this.hdgBskFrameToMenuItem.isEmpty()) {
            BASKET_NUMBER = 1;
        }
    }

    /**
     * Saves a single list under SAVE_TABLE: the table settings string first, then the id of each
     * expanded node.
     */
    @Override
    public String[] getFrameData() {
        final Map mapByModel_Save = new HashMap();
        final List itemList = new ArrayList();

        itemList.add(hdgTable.getGTableSettings());
        final List expandedNodes = hdgTable.getExpandedNodes();
        for (int i = 0; i < expandedNodes.size(); i++) {
            itemList.add(((BasketInstrument) expandedNodes.get(i)).getId());
        }
        expandedNodes.clear();

        mapByModel_Save.put(SAVE_TABLE, itemList);


        return getFrameDataStrings(mapByModel_Save);
    }
    
    /**
     * Filled by setFrameData in the order the saved strings arrive; setFrameDataSetting reads
     * index 0 as table settings and each later entry as an expanded node id.
     */
    private List saveTableList = new ArrayList();

    /**
     * Any saved state whose name starts with SAVE_TABLE is queued for setFrameDataSetting; other
     * states are ignored here.
     */
    @Override
    public void setFrameData(final String state, final String data) {
        if (state.startsWith(SAVE_TABLE)) {
            this.saveTableList.add(data);
        }
    }

    /**
     * Runs the superclass restore first; with no saved data nothing changes, and with only
     * settings no node is expanded.
     */
    @Override
    public void setFrameDataSetting() {
        super.setFrameDataSetting();

        if (saveTableList.size() < 1) {
            return;
        }
        this.hdgTable.setGTableSettings((String) saveTableList.get(0));

        if (saveTableList.size() < 2) {
            return;
        }
        for (int i = 1; i < saveTableList.size(); i++) {
            // Each saved id is turned into a key object that carries only the id, with the other
            // three arguments null, and that node is expanded.
            this.hdgTable.expandNode(new InstrumentFormatter((String) saveTableList.get(i), null, null, null));
        }
    }

    /**
     * Notify fields get white text, both in normal rows and in selected rows.
     */
    public void addHdgExtForeSettings() {
        final Map foreSettings = new HashMap();

        foreSettings.put("Table_NotifyFieldsFore", Color.WHITE);
        foreSettings.put("Table_NotifyFieldsSelectionFore", Color.WHITE);

        ETFToolFrame.addExtForeSettings(this.hdgTable,
                false,
                true,
                true,
                foreSettings);
        foreSettings.clear();
    }

    /**
     * Notify fields get green backgrounds, darker on even rows than on odd rows and darkest on
     * selected rows.
     */
    public void addHdgExtBckSettings() {
        final Map backSettings = new HashMap();
        backSettings.put("Table_NotifyFieldsOddRowsBck", new Color(0, 153, 51));
        backSettings.put("Table_NotifyFieldsEvenRowsBck", new Color(0, 102, 51));
        backSettings.put("Table_NotifyFieldsSelectionRowsBck", new Color(0, 71, 36));

        ETFToolFrame.addExtBckSettings(this.hdgTable,
                false,
                true,
                true,
                backSettings);
        backSettings.clear();
    }
    
    /**
     * Both halves of the split table are checked, and any open edit is cancelled, so an unfinished
     * value is dropped rather than committed.
     */
    @Override
    public void closeEditors() {
        if (this.hdgTable.getLeftTable().isEditing()) {
            (this.hdgTable.getLeftTable().getCellEditor()).cancelCellEditing();
        }
        if (this.hdgTable.getRightTable().isEditing()) {
            (this.hdgTable.getRightTable().getCellEditor()).cancelCellEditing();
        }
    }
        
}
