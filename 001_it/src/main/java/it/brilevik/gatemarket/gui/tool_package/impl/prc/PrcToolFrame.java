/*
 * Shows one pricing row per basket instrument in a split tree table backed by PrcModel, with
 * status, market and currency columns plus three editable size columns and the rounded bid/ask
 * columns. Menus, a popup and a toolbar drive the pricing actions; RowStateCalculator turns row
 * maps into their enabled states. Server callbacks for add, remove, start, resume, stop, state
 * changes and the instrument-status subscription either update model cells or raise errors through
 * onErr, which defers to the Swing event thread. Cell edits travel from PointCellHandler through
 * the request methods into PrcModel, go out through sendReq, and are cleared in onSizeApplied.
 * setTool must run before initFrame, because building the table reads the tool's functionality
 * level and adapter. getFrameData saves table settings and expanded nodes; setFrameData collects
 * them and setFrameDataSetting reapplies them.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.service.etf.ETFTool;
import it.brilevik.gatemarket.gui.service.etf.ETFToolFrame;
import it.brilevik.gatemarket.gui.service.etf.ETFEventListener;
import it.brilevik.gatemarket.gui.service.etf.CompletionCounter;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts.AlertEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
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

import unnamed.Bindings;
import unnamed.RowStateCalculator;
import unnamed.SnapFrame;
import unnamed.PrcCellEditor;
import unnamed.EditableToolHost;
import unnamed.PointCellHandler;
import unnamed.BasketInstrument;
import unnamed.AlsRenderer;
import unnamed.AlsValue;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.PrcCellRenderer;
import unnamed.TableDescriptor;
import unnamed.StateCellStyle;
import unnamed.ToolAdapterBase;
import unnamed.TreeTable;
import unnamed.TreeNodeRenderer;
import unnamed.RefreshMenuItem;
import unnamed.PrcTreeTable;
import unnamed.RowColors;
import unnamed.InstrumentFormatter;
import it.brilevik.trsp.TrspEvent;
import unnamed.PriceOverrideRenderer;
import unnamed.ValidatingMenu;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.HdgTableContext;

public class PrcToolFrame extends ETFToolFrame implements Bindings, EditableToolHost,ETFEventListener {


    //Column extended names.
 public static final String COL_MAX_Q_SZ_EXT = "Max Quote Size";
 /**
  * These header texts are passed as display names when initComponents builds the second
  * descriptor. The same descriptor holds the three editable size columns and the four rounded
  * bid/ask size and price columns.
  */
 public static final String COL_DESIRED_BID_SZ_EXT = "Desired Bid Size";
 public static final String COL_BID_PRC_EXT = "Bid Price";
 public static final String COL_BID_SZ_EXT = "Bid Size";
 public static final String COL_ASK_SZ_EXT = "Ask Size";
 public static final String COL_ASK_PRC_EXT = "Ask Price";
 public static final String COL_DESIRED_ASK_SZ_EXT = "Desired Ask Size";

 /**
  * getFrameData stores the saved item list under this key. setFrameData matches incoming keys with
  * startsWith, so every key that begins with it is collected.
  */
 private static final String SAVE_TABLE = "SAVE_TABLE";
 /**
  * Filled in arrival order by setFrameData and read by setFrameDataSetting: element 0 is the table
  * settings string, and any later elements are ids of expanded tree nodes.
  */
 private List saveTableList = new ArrayList();  
  
    
    /**
     * Set by setTool. initComponents, the enabling checks and every adapter call dereference it,
     * so it must be set before initFrame.
     */
    PrcTool tool;

    // Pulsanti toolbar (NORTH)
    private JButton buttStartAllPrc;
    /**
     * Unlike the menu items, these two buttons are enabled from all rows in the table, never from
     * the selection (see chkToolBarButtonEnablings).
     */
    private JButton buttStopAllPrc;

    // Popup menu e menu principali
    JPopupMenu popup;
    /**
     * Besides the Snap item, the View menu holds one item per open snap frame. removeSnapFrame
     * takes these items out again, so the menu must stay reachable through this field.
     */
    JMenu menuView;

    // Menu items
    JMenuItem menuStartPrc;
    /**
     * The first four single-row items and menuSnap follow the selection. The "All" items follow
     * the whole table. chkMenuEnablings sets both groups.
     */
    JMenuItem menuStopPrc;
    JMenuItem menuRemPrc;
    JMenuItem menuAckAls;
    JMenuItem menuSnap;
    JMenuItem menuStartAllPrc;
    JMenuItem menuStopAllPrc;
    JMenuItem menuRemAllPrc;
    JMenuItem menuAckAllAls;

    // Popup menu items
    JMenuItem menuPopUpStartPrc;
    /**
     * Mirrors the main menu item for item and shares the same listener instances. Enablings come
     * from chkPopupEnablings and use the same RowStateCalculator keys.
     */
    JMenuItem menuPopUpStopPrc;
    JMenuItem menuPopUpRemPrc;
    JMenuItem menuPopUpAckAls;
    JMenuItem menuPopUpSnap;
    JMenuItem menuPopUpStartAllPrc;
    JMenuItem menuPopUpStopAllPrc;
    JMenuItem menuPopUpRemAllPrc;
    JMenuItem menuPopUpAckAllAls;

    // ActionListener-button
    private ActionListener actionListenerStartPrc;
    /**
     * One listener instance per action is shared by the menu, the popup and the toolbar. They are
     * created in iniMenuActionListeners, which must run before any component that reads these
     * fields is built.
     */
    private ActionListener actionListenerStopPrc;
    private ActionListener actionListenerRemPrc;
    private ActionListener actionListenerSnap;
    private ActionListener actionListenerAckAls;
    private ActionListener actionListenerStartAllPrc;
    private ActionListener actionListenerStopAllPrc;
    /**
     * No separate ack-all listener exists: the single and "All" acknowledge items in the menu and
     * the popup all register actionListenerAckAls.
     */
    private ActionListener actionListenerRemAllPrc;

    // Altre strutture dati
    PrcModel prcModel;
    /**
     * A split table whose locked half is cast to TreeTable and PrcTreeTable for the tree and its
     * editors. The scrollable half is also cast to PrcTreeTable. closeEditors cancels edits in
     * both halves.
     */
    SplitTable prcTable;    
    /**
     * Built in initComponents from the table, this frame and the editable-column map. It must
     * exist before the PrcCellRenderer is created, since the renderer receives it.
     */
    private PointCellHandler pointCellHandler;
    
    /**
     * Maps a lookup key to an open SnapFrame. removeSnapFrame uses its argument as the key and
     * synchronizes on this map; closeSnapFrame looks up directly with the BasketInstrument.
     */
    Map snapFrames = new HashMap();
    /**
     * Maps each SnapFrame to the View-menu item that stands for it, so removeSnapFrame can take
     * the matching item out of menuView.
     */
    Map snapToMenuItem = new HashMap();
    
    /**
     * Keeps the tool both in the superclass and in a PrcTool-typed field, so getTool and this
     * class's own calls use it without casting.
     */
    public void setTool(PrcTool gmaTool){
        super.setTool(gmaTool);   
        this.tool = gmaTool;
    }
    
    /**
     * The icon and title come from the tool's property and i18n lookups by toolIdentifier. The
     * status bar is created before initComponents lays out the content pane.
     */
    public void initFrame() {
        // Settaggi di base del frame        
        setIcon((ImageIcon)ToolInstance.getToolProperty(toolIdentifier,"gif_prc"));
        setTitle(ToolInstance.getI18NString(toolIdentifier,"TITLE_PRC"));
        setType("prc");
      
        // Barra di stato
        createStatusBar();

        // Inizializza componenti UI
        initComponents(); 
    }

    /**
     * Narrows the return type to PrcModel. It is null until initComponents has run.
     */
    @Override
    public PrcModel getModel() {
        return prcModel;
    }                                

    @Override
    protected ETFTool getTool() {
        return tool;
    }

  
    /**
     * Each imported instrument goes straight to the adapter. The callback is counted down later in
     * onAddInstrumentResult, not here.
     */
    @Override
    protected void wrkInstrImported(Instrument instr, CompletionCounter etfCallback) {
        addInstrument(instr, etfCallback);        
    }

 

    /**
     * The list comes entirely from the model's rows.
     */
    @Override
    public List buildAllETFInCompositionRowInstrs() {
        return prcModel.getETFInCompositionRowInstrs();
    }

    /**
     * Only the toolbar is refreshed here. Menu and popup enablings are recomputed only when
     * chkMenuEnablings or chkPopupEnablings is called.
     */
    public void chkAsyncEnablings() {
        chkToolBarButtonEnablings();
    }
    
    /**
     * Reads actionListenerStartAllPrc and actionListenerStopAllPrc when it runs. initComponents
     * therefore calls it last, after iniMenuActionListeners has filled them.
     */
    private JToolBar iniToolBar() {
        JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        // A left FlowLayout keeps the two buttons packed at the left of the toolbar instead of the
        // toolbar's default box layout.
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Impedisce alla toolbar di diventare floating.
        toolBar.setFloatable(false);

        // The same i18n key gives both the button text and its tooltip. The stop button below
        // follows the same pattern.
        buttStartAllPrc = new JButton(ToolInstance.getI18NString(toolIdentifier, "STARTALLPRC"));
        buttStartAllPrc.setToolTipText(ToolInstance.getI18NString(toolIdentifier, "STARTALLPRC"));
        buttStartAllPrc.addActionListener(actionListenerStartAllPrc);
        toolBar.add(buttStartAllPrc);

        buttStopAllPrc = new JButton(ToolInstance.getI18NString(toolIdentifier, "STOPALLPRC"));
        buttStopAllPrc.setToolTipText(ToolInstance.getI18NString(toolIdentifier, "STOPALLPRC"));
        buttStopAllPrc.addActionListener(actionListenerStopAllPrc);
        toolBar.add(buttStopAllPrc);

        return toolBar;
    }
    
    /**
     * Builds the model columns and two column descriptors, then creates the table and sets widths,
     * editors, handlers and renderers. After that it sets up flashing, the menus, the popup and
     * the toolbar, in that order.
     */
    private void initComponents(){
        getContentPane().setLayout(new BorderLayout());

        // The instrument panel sits to the west; the toolbar is added to the east at the very end
        // of initComponents.
        JPanel panNorth = new JPanel(new BorderLayout());
        panNorth.add(this.getInstrumentPanel(), BorderLayout.WEST);
        
        getContentPane().add(panNorth, BorderLayout.NORTH);

        // Each row stores the same BasketInstrument under both "ObjId" and "ObjIdTree" (see
        // addInstrumentRow), and the model is keyed by that object.
        prcModel = new PrcModel("ObjId","ObjIdTree" );

        // The model's column list must match the descriptors and the keys put by addInstrumentRow.
        // "USER" is guarded by the same functionality-level test in all three places, so a change
        // to one must be made to all.
        prcModel.addColumn("ObjIdTree");
        prcModel.addColumn("ObjId");
        prcModel.addColumn("ALS");
        prcModel.addColumn("ST_");
        
        prcModel.addColumn("ETFPriceOverride");
        if(tool.getToolFunctionalityLevel()>=ToolInstance.FUNCTIONALITY_LEVEL_MEMBER){
            prcModel.addColumn("USER");
        }
         prcModel.addColumn("Market");
         prcModel.addColumn("TradingPhase");
         prcModel.addColumn("Currency");
         prcModel.addColumn("ETFMaxQuoteSize");
         prcModel.addColumn("ETFReqBidSize");
         prcModel.addColumn("RoundedETFBidSize");
         prcModel.addColumn("RoundedETFBidPrice");
         prcModel.addColumn("RoundedETFAskPrice");
         prcModel.addColumn("RoundedETFAskSize");
         prcModel.addColumn("ETFReqAskSize");
        // Holds the string-typed status, user, market, phase and currency columns. ALS, ST_ and
        // ETFPriceOverride get an empty header text. It is the first of the two descriptors given
        // to createTable.
        TableDescriptor hiddenFieldsDescriptor = this.service.createDefaultTable();
        TypeDefinition stringType = TypeRegistry.getInstance().getType(TypeString.class.getName());
        ServiceTool.createColumn(hiddenFieldsDescriptor, "ALS", "", stringType);
        ServiceTool.createColumn(hiddenFieldsDescriptor, "ST_", "", stringType);
        ServiceTool.createColumn(hiddenFieldsDescriptor, "ETFPriceOverride", "", stringType);
        
        if(tool.getToolFunctionalityLevel()>=ToolInstance.FUNCTIONALITY_LEVEL_MEMBER){
            ServiceTool.createColumn(hiddenFieldsDescriptor, "USER", "User", stringType);
        }
        ServiceTool.createColumn(hiddenFieldsDescriptor, "Market", "Market", stringType);
        ServiceTool.createColumn(hiddenFieldsDescriptor, "TradingPhase", "Trading Phase", stringType);
        ServiceTool.createColumn(hiddenFieldsDescriptor, "Currency", "Currency", stringType);
        stringType = null;

        // Holds the seven size and price columns. Their types come from the adapter's
        // getColumnTypes map, and a key missing from that map yields a null type.
        TableDescriptor descriptor = this.service.createDefaultTable();
        Map columnTypes = tool.getToolAdapter().getColumnTypes();
        ServiceTool.createColumn(descriptor, "ETFMaxQuoteSize", COL_MAX_Q_SZ_EXT, (TypeDefinition) columnTypes.get("ETFMaxQuoteSize"));
        ServiceTool.createColumn(descriptor, "ETFReqBidSize", COL_DESIRED_BID_SZ_EXT, (TypeDefinition) columnTypes.get("ETFReqBidSize"));
        ServiceTool.createColumn(descriptor, "RoundedETFBidSize", COL_BID_SZ_EXT, (TypeDefinition) columnTypes.get("RoundedETFBidSize"));
        ServiceTool.createColumn(descriptor, "RoundedETFBidPrice", COL_BID_PRC_EXT, (TypeDefinition) columnTypes.get("RoundedETFBidPrice"));
        ServiceTool.createColumn(descriptor, "RoundedETFAskPrice", COL_ASK_PRC_EXT, (TypeDefinition) columnTypes.get("RoundedETFAskPrice"));
        ServiceTool.createColumn(descriptor, "RoundedETFAskSize", COL_ASK_SZ_EXT, (TypeDefinition) columnTypes.get("RoundedETFAskSize"));
        ServiceTool.createColumn(descriptor, "ETFReqAskSize", COL_DESIRED_ASK_SZ_EXT, (TypeDefinition) columnTypes.get("ETFReqAskSize"));
       
        columnTypes.clear();      
        columnTypes = null;

        // Both table classes are PrcTreeTable, which is why the locked and scrollable halves can
        // be cast to it further down. "ObjIdTree" is named here as the tree column.
        prcTable = TableFactory.
                createTable(
                        prcModel, 
                        PrcTreeTable.class, PrcTreeTable.class, 
                        hiddenFieldsDescriptor,descriptor, 
                        true, 
                        null, 
                        null, 
                        true, true, 
                        true, true, 
                        false, true, 
                        false, false, 
                        "ObjIdTree",3, 
                        null,
                        false);
       // Both colour methods pass prcTable on, so they can only run after createTable has assigned
       // it.
       addPrcExtForeSettings();
       addPrcExtBckSettings();
        
        
        // Gives the tree column the header "Instrument" in place of its model id.
        prcTable.setTreeColumn("ObjIdTree", "Instrument");
        
        // Width and preferred width are set together on every column below. The icon columns ALS,
        // ST_ and ETFPriceOverride are 18 pixels wide.
        TableColumn tableColumn_ALS = prcTable.getColumn("ALS");
        tableColumn_ALS.setWidth(18);
        tableColumn_ALS.setPreferredWidth(18);

        TableColumn tableColumn_ST_ = prcTable.getColumn("ST_");
        tableColumn_ST_.setWidth(18);
        tableColumn_ST_.setPreferredWidth(18);
        
        TableColumn tableColumn_ACTION_OVERRIDE = prcTable.getColumn("ETFPriceOverride");
        tableColumn_ACTION_OVERRIDE.setWidth(18);
        tableColumn_ACTION_OVERRIDE.setPreferredWidth(18);

        // Widths in pixels: tree 162, Market 50, TradingPhase 85, Currency 60, the three editable
        // sizes 90, and the four rounded bid/ask columns 75.
        TableColumn tableColumn_NodeTitle = prcTable.getColumn("ObjIdTree");
        tableColumn_NodeTitle.setWidth(162);
        tableColumn_NodeTitle.setPreferredWidth(162);

        TableColumn tableColumn_Market = prcTable.getColumn("Market");
        tableColumn_Market.setWidth(50);
        tableColumn_Market.setPreferredWidth(50);
        
        TableColumn tableColumn_TradingPhase = prcTable.getColumn("TradingPhase");
        tableColumn_TradingPhase.setWidth(85);
        tableColumn_TradingPhase.setPreferredWidth(85);

        TableColumn tableColumn_Currency = prcTable.getColumn("Currency");
        tableColumn_Currency.setWidth(60);
        tableColumn_Currency.setPreferredWidth(60);

        TableColumn tableColumn_MaxQuoteSize = prcTable.getColumn("ETFMaxQuoteSize");
        tableColumn_MaxQuoteSize.setWidth(90);
        tableColumn_MaxQuoteSize.setPreferredWidth(90);

        TableColumn tableColumn_DesiredBidSize = prcTable.getColumn("ETFReqBidSize");
        tableColumn_DesiredBidSize.setWidth(90);
        tableColumn_DesiredBidSize.setPreferredWidth(90);

        TableColumn tableColumn_BidSize = prcTable.getColumn("RoundedETFBidSize");
        tableColumn_BidSize.setWidth(75);
        tableColumn_BidSize.setPreferredWidth(75);

        TableColumn tableColumn_BidPrice = prcTable.getColumn("RoundedETFBidPrice");
        tableColumn_BidPrice.setWidth(75);
        tableColumn_BidPrice.setPreferredWidth(75);

        TableColumn tableColumn_AskPrice = prcTable.getColumn("RoundedETFAskPrice");
        tableColumn_AskPrice.setWidth(75);
        tableColumn_AskPrice.setPreferredWidth(75);

        TableColumn tableColumn_AskSize = prcTable.getColumn("RoundedETFAskSize");
        tableColumn_AskSize.setWidth(75);
        tableColumn_AskSize.setPreferredWidth(75);

        TableColumn tableColumn_DesiredAskSize = prcTable.getColumn("ETFReqAskSize");
        tableColumn_DesiredAskSize.setWidth(90);
        tableColumn_DesiredAskSize.setPreferredWidth(90);
       
        tableColumn_MaxQuoteSize = null;
        
        // One PrcCellEditor instance serves the three editable columns. They are the same three
        // columns listed for PointCellHandler below and checked in filterValidInstruments.
        PrcCellEditor cellEditor = new PrcCellEditor(prcTable, this);
        prcTable.getColumn("ETFMaxQuoteSize").setCellEditor(cellEditor);
        prcTable.getColumn("ETFReqBidSize").setCellEditor(cellEditor);
        prcTable.getColumn("ETFReqAskSize").setCellEditor(cellEditor);
        cellEditor = null;
      
        // Inizializzazione degli editor per i nodi
        ((PrcTreeTable)prcTable.getLockedTable()).iniEditors(this);
        
        // Inizializzazione degli editor per gli item
        ((PrcTreeTable)prcTable.getScrollableTable()).iniEditors(this);
        
        // Required initialization for pointCellHandler.
        Map mapColId2MinVal = new HashMap();
        
        // Each of the three editable column ids is registered with a null value.
        mapColId2MinVal.put("ETFMaxQuoteSize", null);
        mapColId2MinVal.put("ETFReqBidSize", null);
        mapColId2MinVal.put("ETFReqAskSize", null);
        
        // This frame is passed twice, both for the table's editing callbacks and as the host whose
        // request methods (addRequest, sendReq and the rest) are defined below.
        pointCellHandler = new PointCellHandler(prcTable, this, this, mapColId2MinVal);
        mapColId2MinVal = null;
       
        // The root node is hidden and root handles are shown, so each top-level instrument node
        // can be expanded from the first level.
        prcTable.showTreeRoot(false);
        prcTable.setShowsRootHandles(true);

        // The AlgorithmListener goes on the tree inside the locked half. The RowDataModel listener
        // on the next line goes on the split table as a whole.
        TreeTable treeTable = (TreeTable)(prcTable.getLockedTable());
        treeTable.getTree().addMouseListener(new AlgorithmListener(this));

        prcTable.addMouseListener(new RowDataModel(this));
        
        // Setta le impostazioni iniziali e i cell renderer per i colori.        
        HdgTableContext colorHandler = new HdgTableContext(this);        
        // The default renderer covers the size and price columns; the columns below get their own
        // renderers. "ALS" must keep an AlsRenderer, because onDestroy casts to that type.
        PrcCellRenderer cellRenderer = new PrcCellRenderer(this.pointCellHandler, colorHandler, prcTable, this);
        // The default renderer covers every column that gets no renderer of its own below: the
        // three editable sizes and the four rounded columns.
        prcTable.setDefaultCellRenderer(cellRenderer);
        prcTable.setColumnCellRenderer("ALS", new AlsRenderer("Prc", colorHandler, prcTable, "ALS"));
        prcTable.setColumnCellRenderer("ST_", new StateCellStyle(colorHandler,getToolIdentifier()));
        prcTable.setColumnCellRenderer("ETFPriceOverride", new PriceOverrideRenderer(colorHandler,getToolIdentifier()));
        // One RowColors instance is shared by the tree node renderer and the Market, TradingPhase
        // and Currency columns.
        RowColors rowColors = new RowColors(colorHandler);
        prcTable.setTreeColumnRenderer("ObjIdTree", new TreeNodeRenderer(rowColors));
        prcTable.setColumnCellRenderer("Market", rowColors);
        prcTable.setColumnCellRenderer("TradingPhase", rowColors);
        prcTable.setColumnCellRenderer("Currency", rowColors);

        cellRenderer = null;
        colorHandler = null;
        rowColors = null;
       
        // Inizializza il flashing
        iniFlashing("RoundedETFBidPrice", true,prcTable);
        // Flashing is set up for the two rounded price columns only. Bid is passed true and ask
        // false.
        iniFlashing("RoundedETFAskPrice", false,prcTable);
        
        // The table fills the centre; the north panel built earlier holds the instrument panel
        // and, later, the toolbar.
        getContentPane().add(prcTable, BorderLayout.CENTER);
        
        // Listeners must exist before the menu bar, the popup and the toolbar are built, because
        // each of those reads the listener fields when it adds items.
        iniMenuActionListeners();
        setJMenuBar(iniMenuBar());

        iniPopup();
        
        // Added last, since iniToolBar registers listeners created a few lines above.
        panNorth.add(iniToolBar(), BorderLayout.EAST);
    }
    
    // Macchinario per l'apertura automatica della SnapFrame.
    final void openSnapIfRequested(Object row) {
        // Computes enablings for this single row; the snap listener fires only if SNAP_VIEW is
        // TRUE. The map from calcEnablings is expected to contain that key.
        Map rowMap = prcTable.getModel().getRow(row);

        Map mapEnablings = RowStateCalculator.calcEnablings(new Map[]{rowMap},tool.getToolCapability(), prcModel);

        Boolean openSnap = (Boolean)mapEnablings.get("SNAP_VIEW");
        if(openSnap.booleanValue() == true){
            // The listener is called directly with a null event, so it must not depend on the
            // event object.
            actionListenerSnap.actionPerformed(null);
        }
        
        openSnap = null;
        mapEnablings = null;
        rowMap = null;
    }
       
    /**
     * Every listener receives this frame, so the actions run against this frame's table, model and
     * tool.
     */
    private void iniMenuActionListeners(){
        // ActionListener per i menu button
         actionListenerStartPrc = new StartPrcListener(this);

        actionListenerStopPrc = new StopPrcListener(this);

        actionListenerRemPrc = new RemovePrcListener(this);

        actionListenerSnap = new SnapListener(this);

        actionListenerAckAls = new AckAlsListener(this);

        actionListenerStartAllPrc = new StartAllListener(this);
        //STOP
        actionListenerStopAllPrc = new ComputeAllListener(this);
        

        actionListenerRemAllPrc = new RemoveAllListener(this);
       
    }
      
    /**
     * Clears only the ICONIFIED bit and keeps any maximized bits. For example, a state of
     * MAXIMIZED_BOTH | ICONIFIED (6 | 1 = 7) becomes 6, so a maximized frame comes back maximized.
     */
    final void restoreSnapFrame(SnapFrame sf){
        sf.setExtendedState(sf.getExtendedState() & (~Frame.ICONIFIED));
        sf.toFront();
    }
    
    /**
     * Removes the frame and then its View-menu item, all under the lock on snapFrames, so the two
     * maps and the menu change together.
     */
    public void removeSnapFrame(Object instrToString) {
        synchronized (this.snapFrames) {
            SnapFrame snpFrm = (SnapFrame) this.snapFrames.remove(instrToString);
            JMenuItem jMenuItem = (JMenuItem) this.snapToMenuItem.remove(snpFrm);
            menuView.remove(jMenuItem);

            // Once no snap frame is left, a JPopupMenu.Separator at the end of the View menu is
            // removed, so the Snap item is the last entry again.
            if (this.snapFrames.isEmpty()) {
                //rimuove il separatore
                Component[] arrCompo = this.menuView.getMenuComponents();
                if (arrCompo.length > 0) {
                    if (arrCompo[arrCompo.length - 1] instanceof JPopupMenu.Separator) {
                        this.menuView.remove(arrCompo[arrCompo.length - 1]);
                    }
                }
            }
        }
    }

    /**
     * Returns the same RefreshMenuItem type, bound to this frame, that this class uses for all of
     * its own items.
     */
    @Override
    public JMenuItem createJMenuItem(String itemText) {
        return new RefreshMenuItem(itemText, this);
    }

    /**
     * Accelerators: Alt+S start, Alt+D stop and Delete remove for the selection; Ctrl+S, Ctrl+D
     * and Ctrl+Delete do the same for all rows. Acknowledge and Snap get none. isShortcutEvent
     * depends on these bindings.
     */
    private JMenuBar iniMenuBar() {
        
        JMenuBar menuBar = new JMenuBar();

        JMenu menuPRC = new ValidatingMenu(ToolInstance.getI18NString(toolIdentifier, "PRC"),this);
        menuBar.add(menuPRC);


        menuStartPrc = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier, "STARTPRC"),this);
        menuStartPrc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK));
        menuStartPrc.addActionListener(actionListenerStartPrc);
        menuPRC.add(menuStartPrc);

        menuStopPrc = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier, "STOPPRC"),this);
        menuStopPrc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.ALT_MASK));
        menuStopPrc.addActionListener(actionListenerStopPrc);
        menuPRC.add(menuStopPrc);

        menuRemPrc = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier, "REMOVEPRC"),this);
        menuRemPrc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        menuRemPrc.addActionListener(actionListenerRemPrc);
        menuPRC.add(menuRemPrc);

        menuAckAls = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier, "ACKALS"),this);
        menuAckAls.addActionListener(actionListenerAckAls);
        menuPRC.add(menuAckAls);

        menuPRC.addSeparator();

        menuStartAllPrc = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier, "STARTALLPRC"),this);
        menuStartAllPrc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        menuStartAllPrc.addActionListener(actionListenerStartAllPrc);
        menuPRC.add(menuStartAllPrc);

        menuStopAllPrc = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier, "STOPALLPRC"),this);
        menuStopAllPrc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
        menuStopAllPrc.addActionListener(actionListenerStopAllPrc);
        menuPRC.add(menuStopAllPrc);

        menuRemAllPrc = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REMOVEALLPRC"),this);
        menuRemAllPrc.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, ActionEvent.CTRL_MASK));
        menuRemAllPrc.addActionListener(actionListenerRemAllPrc);
        menuPRC.add(menuRemAllPrc);

        // The "acknowledge all" item registers the same listener as the single acknowledge item.
        menuAckAllAls = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "ACKALL"),this);
        menuAckAllAls.addActionListener(actionListenerAckAls);
        menuPRC.add(menuAckAllAls);
        //**************************************
        menuView = new ValidatingMenu(ToolInstance.getI18NString(toolIdentifier, "VIEW"),this);
        menuBar.add(menuView);
        
        menuSnap = new RefreshMenuItem(ToolInstance.getI18NString(toolIdentifier,"SNAP"),this);
        menuSnap.addActionListener(actionListenerSnap);
        menuView.add(menuSnap);

        return menuBar;
    }

    /**
     * Repeats the main menu actions without accelerators. Separators split the single-row actions,
     * Snap, and the whole-table actions.
     */
    private void iniPopup(){
        popup = new JPopupMenu();        

        menuPopUpStartPrc = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "STARTPRC"),this);
        menuPopUpStartPrc.addActionListener(actionListenerStartPrc);
        popup.add(menuPopUpStartPrc);

        menuPopUpStopPrc = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "STOPPRC"),this);
        menuPopUpStopPrc.addActionListener(actionListenerStopPrc);
        popup.add(menuPopUpStopPrc);

        menuPopUpRemPrc = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REMOVEPRC"),this);
        menuPopUpRemPrc.addActionListener(actionListenerRemPrc);
        popup.add(menuPopUpRemPrc);        

        menuPopUpAckAls = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "ACKALS"),this);
        menuPopUpAckAls.addActionListener(actionListenerAckAls);
        popup.add(menuPopUpAckAls);        

        popup.addSeparator();
        menuPopUpSnap = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "SNAP"),this);
        menuPopUpSnap.addActionListener(actionListenerSnap);
        popup.add(menuPopUpSnap);        

        popup.addSeparator();
        menuPopUpStartAllPrc = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "STARTALLPRC"),this);
        menuPopUpStartAllPrc.addActionListener(actionListenerStartAllPrc);
        popup.add(menuPopUpStartAllPrc);

        menuPopUpStopAllPrc = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "STOPALLPRC"),this);
        menuPopUpStopAllPrc.addActionListener(actionListenerStopAllPrc);
        popup.add(menuPopUpStopAllPrc);

        menuPopUpRemAllPrc = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "REMOVEALLPRC"),this);
        menuPopUpRemAllPrc.addActionListener(actionListenerRemAllPrc);
        popup.add(menuPopUpRemAllPrc);

        menuPopUpAckAllAls = new RefreshMenuItem(ToolInstance.getI18NString(getToolIdentifier(), "ACKALL"),this);
        menuPopUpAckAllAls.addActionListener(actionListenerAckAls);
        popup.add(menuPopUpAckAllAls);        
    }
    
    @Override
    public void onDestroy(){
        // Superclass cleanup runs first. Afterwards the ALS renderer releases its images.
        super.onDestroy();
        
        // The renderer is looked up by column id "ALS" with a null first argument.
        AlsRenderer cellRenderer = (AlsRenderer)prcTable.getViewSettings().getCellRenderer(null, "ALS");
        cellRenderer.clearMultiObserverImageIcons();
	cellRenderer = null;
    }

    /**
     * The result arrives asynchronously in onAddInstrumentResult. The table row itself is created
     * only by onETFAdded.
     */
    private void addInstrument(Instrument instr, CompletionCounter etfCallback) {
        this.tool.getToolAdapter().addInstrument(instr, etfCallback);
    }

    /**
     * The counter is counted down before the outcome is checked, so a batch waiting on it advances
     * even when an item fails. A failure is shown in a dialog here, whereas the other result
     * handlers use onErr.
     */
    public void onAddInstrumentResult(BasketInstrument etfInstr, boolean bResultIsOK, String reason, CompletionCounter etfCallback) {

        etfCallback.countDown();
        if (bResultIsOK == false) {
            String msg = "Error while creating pricing item for '"
                    + ToolAdapterBase.getInstrToString(etfInstr.getInstrument()) + "';\n reason=" + reason;
            showMsgDialog(msg, JOptionPane.ERROR_MESSAGE, this);
        }

    }
    
    /**
     * The row is added before subscribing, so it already exists when status callbacks look it up
     * by model row id. The toolbar is refreshed last.
     */
    private void subscribeInstrument(BasketInstrument etfInstr) {
        // Crea una nuova riga nella tabella                                        
        addInstrumentRow(etfInstr);              
                        
        this.tool.subscrInstr(etfInstr.getInstrument(), etfInstr.getId());
        
        chkAsyncEnablings();  
    }
    
    /**
     * ST_, ETFPriceOverride and TradingPhase start empty; Market and Currency are copied from the
     * instrument's properties. The size columns are not set here. A TableException is only
     * printed, leaving no row.
     */
    private void addInstrumentRow(BasketInstrument etfInstr){
        Map rowMap = new HashMap();
        rowMap.put("ObjIdTree", etfInstr);
        rowMap.put("ObjId", etfInstr);
        // Each row gets its own AlsValue tied to the instrument id; removeInstrumentRow clears it.
        rowMap.put("ALS", new AlsValue(etfInstr.getId(), prcModel));  // Forza il reset della colonna ALS!!!
        rowMap.put("ST_", null);  // Imposta la colonna STATO a vuoto!!!
        rowMap.put("ETFPriceOverride", null);  // Imposta la colonna ACTIONOVERRIDE a vuoto!!!
        if(tool.getToolFunctionalityLevel()>=ToolInstance.FUNCTIONALITY_LEVEL_MEMBER){
            rowMap.put("USER", etfInstr.getUser());
        }

        rowMap.put("Market", etfInstr.getInstrument().getProperty("Market"));
        rowMap.put("TradingPhase", null);
        rowMap.put("Currency", etfInstr.getInstrument().getProperty("Currency"));
        
        try {
            prcModel.addRow(rowMap);
        } catch (TableException ex) {
            ex.printStackTrace();
        }
    
    }
   
    /**
     * Takes either path and passes the callback on. "Started", "Suspended" or "Executed" leads to
     * stopInstrument with true; any other status, for example "Stopped" or null, leads to
     * removeInstrument.
     */
    final void applyInstrumentStatus(final BasketInstrument etfInstr, final String instrumentStatus, CompletionCounter etfCallback) {
        if( "Started".equals(instrumentStatus) ||
            "Suspended".equals(instrumentStatus) || "Executed".equals(instrumentStatus)) {
            this.tool.getToolAdapter().stopInstrument(etfInstr, true, etfCallback);
        }else {
             this.tool.getToolAdapter().removeInstrument(etfInstr,  etfCallback);
        }
    }
    
    /**
     * The row stays in place: only onETFRemoved removes it. A failure is reported through onErr
     * with the current time.
     */
    public void onRemoveResult(BasketInstrument gmaInstr, boolean bResultIsOK, String reason, CompletionCounter etfCallback) {
        etfCallback.countDown();
        if(bResultIsOK == false){
            // Va in errore per l'unità.
            onErr(gmaInstr.getId(), AlertEntry.TIME_FORMAT.format(new Date()), "Error while removing pricing item for '" + 
                            ToolAdapterBase.getInstrToString(gmaInstr.getInstrument()) + "'; reason=" + reason);
        }
    }
    
    /**
     * Ends the instrument's subscription first, then drops its row and notifies any snap frame,
     * and finally refreshes the toolbar.
     */
    private void unsubscribeInstrument(BasketInstrument etfInstr) {
        
        this.tool.unsubscrMsg(etfInstr.getSubscriptionId());            

        // Rimuove la riga con tutte le informazioni associate allo strumento.      
        removeInstrumentRow(etfInstr);
        
        // Chiude l'eventuale snap frame
        closeSnapFrame(etfInstr);

        chkAsyncEnablings();        
    }
    
    /**
     * Expects the row to exist; removeRow's result is dereferenced without a check. The row's
     * AlsValue and the instrument itself are cleared, so nothing may use etfInstr after this
     * returns.
     */
    private void removeInstrumentRow(BasketInstrument etfInstr){
        // Rimuove la riga con tutte le informazioni associate allo strumento.
        Map oldRow = prcModel.removeRow(etfInstr);

        // Forza il reset della struttura dati AlsValue.
        AlsValue als = (AlsValue)oldRow.get("ALS");
        // A row whose ALS cell holds no AlsValue skips the reset.
        if(als != null)
            als.clear();

        oldRow = null;
        als = null;
        etfInstr.clear();
    }

    /**************************************************************************
     * Invocato quando si aggiunge un nuovo strumento all'etf corrente.
     * 
     * @param etfInstr
     *            L'etfInstr aggiunto.
     **************************************************************************/
    @Override
    public void onETFAdded(BasketInstrument etfInstr) {
        // Every instrument added to the current ETF gets its row and its subscription.
        subscribeInstrument(etfInstr);                
    }
    
    @Override
    public void onETFRemoved(String etfInstrId) {
        // An id missing from the model returns at once, so a second removal notice for the same id
        // has no effect.
        BasketInstrument etfInstr = prcModel.getKeyObject(etfInstrId);
        
        if(etfInstr==null){
            return;
        }
        
        // Rimuove lo strumento.
        unsubscribeInstrument(etfInstr);  
        etfInstr = null;
    }
  
    /**
     * "Started" needs no server call and only counts down. "Suspended" is resumed. Any other
     * status, for example "Stopped" or null, is started. Each path counts the callback down
     * exactly once, directly or through the adapter's result.
     */
    final void routeInstrumentStatus(final BasketInstrument etfInstr, final String instrumentStatus, CompletionCounter etfCallback) {
     
        if("Started".equals(instrumentStatus)){
            etfCallback.countDown();
        }else if("Suspended".equals(instrumentStatus)){
            this.tool.getToolAdapter().resumeInstrument(etfInstr, etfCallback);           
        }else {           
            this.tool.getToolAdapter().startInstrument(etfInstr, etfCallback);
        }
    }
    
    /**
     * Counts down first so the batch advances, then reports any failure for this row's unit
     * through onErr.
     */
    public void onStartResult(BasketInstrument etfInstr, boolean bResultIsOK, String reason, CompletionCounter etfCallback) {
        etfCallback.countDown();
        if (bResultIsOK == false) {
            // Va in errore per l'unità.
            onErr(etfInstr.getId(), AlertEntry.TIME_FORMAT.format(new Date()),
                    "Error while starting pricing for '" + ToolAdapterBase.getInstrToString(etfInstr.getInstrument()) + "'; reason=" + reason);
        }

    }

    /**
     * Same pattern as onStartResult, for the resume call issued by routeInstrumentStatus.
     */
    public void onResumeResult(BasketInstrument etfInstr, boolean bResultIsOK, String reason, CompletionCounter etfCallback) {
        etfCallback.countDown();
        if (bResultIsOK == false) {
            // Va in errore per l'unità.
            onErr(etfInstr.getId(), AlertEntry.TIME_FORMAT.format(new Date()), "Error while resuming pricing for '" + 
                            ToolAdapterBase.getInstrToString(etfInstr.getInstrument()) + "'; reason=" + reason);
        }
    }
   
    /**
     * An already stopped row only counts down. Any other status goes to stopInstrument with false,
     * unlike applyInstrumentStatus, which passes true.
     */
    final void handleStopAction(final BasketInstrument etfInstr, final String instrumentStatus, CompletionCounter etfCallback) {
        if("Stopped".equals(instrumentStatus)){
            etfCallback.countDown();
            return;
        }else {
            this.tool.getToolAdapter().stopInstrument(etfInstr, false, etfCallback);
        }
    }    

    /**
     * Counts down first, then reports a failed stop through onErr with the current time.
     */
    public void onStopResult(BasketInstrument etfInstr, boolean bResult, String reason, CompletionCounter etfCallback) {
        etfCallback.countDown();
        if(bResult == false){
            // Va in errore per l'unità.
            onErr(etfInstr.getId(), AlertEntry.TIME_FORMAT.format(new Date()),
                    "Error while stopping pricing for '" + ToolAdapterBase.getInstrToString(etfInstr.getInstrument()) + "'; reason=" + reason);
        }
    }
    
    /**
     * The sizes map sent to the adapter holds column ids mapped to new values. The adapter answers
     * through onSizeApplied.
     */
    private void applyRowSizes(BasketInstrument etfInstr, Map sizesMap){ 
        this.tool.getToolAdapter().applySizes(etfInstr, sizesMap);
    }
    
    /**
     * On success the single-argument removeRequest clears this instrument's pending requests in
     * the model. On failure the requests stay and an error is raised. No completion counter is
     * involved.
     */
    public void onSizeApplied(BasketInstrument etfInstr, boolean bResultIsOK, String reason) {
        if (bResultIsOK == true) {
            prcModel.removeRequest(etfInstr);

        } else {
            onErr(etfInstr.getId(), AlertEntry.TIME_FORMAT.format(new Date()), "Error applying new size to '" + ToolAdapterBase.getInstrToString(etfInstr.getInstrument()) + "'; reason=" + reason);
        }
    }

    /**
     * Stores the state on the row first. "Invalid" and "Error" also raise an error, and both look
     * the row up without a null check, so the id must be in the model. The toolbar is refreshed
     * for every state.
     */
    @Override
    public void onETFStateChanged(String etfInstrId, String etfInstrState) {
        
        prcModel.setStatus(etfInstrId, etfInstrState);
        if("Invalid".equals(etfInstrState)){
            // La colonna 'OBJID' contiene sempre l'istanza dell'ETF (BasketInstrument).
            
            String modelName = prcModel.getKeyObject(etfInstrId).getTemplateInfo().getTemplate().getName();            
            onErr(etfInstrId, AlertEntry.TIME_FORMAT.format(new Date()), "Unexpected change of the template '" + 
                    modelName + "'; please close and re-open the tool");  
            modelName = null;
        }else if("Error".equals(etfInstrState)){
            // La colonna 'OBJID' contiene sempre l'istanza dell'ETF (BasketInstrument).
            Instrument etfInstr = prcModel.getKeyObject(etfInstrId).getInstrument();            
            // Aggiunge il messaggio.
            onErr(etfInstrId, AlertEntry.TIME_FORMAT.format(new Date()), "The instrument '" + 
                    InstrumentFormatter.getInstrToString(etfInstr) + "' is unknown to the Strategy Engine: please contact " +
                            "the system administrator");
            etfInstr = null;
        }
         chkAsyncEnablings();
    }

  
    
    /**
     * Input and notify values both go straight into the model cell. A TableException is only
     * printed.
     */
    @Override
    public void onInputValueChanged(String etfInstrId, String colId, String colValue) {
        try {
            prcModel.setValueAt(colValue, etfInstrId, colId);
        } catch (TableException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public void onValueChanged(String etfInstrIdA, String colId, String colValue) {
        try {
            prcModel.setValueAt(colValue, etfInstrIdA, colId);
        } catch (TableException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Only tells the frame that its instrument is gone. The entries in snapFrames and
     * snapToMenuItem are removed by removeSnapFrame.
     */
    private void closeSnapFrame(BasketInstrument etfInstr){
        SnapFrame snapFrame = (SnapFrame)snapFrames.get(etfInstr);
        if(snapFrame != null){
            snapFrame.onInstrumentRemoved(etfInstr);
            snapFrame = null;
        }
    }
    
    /**
     * All three alert paths hand work to SwingUtilities.invokeLater, so they can be called from
     * any thread. The runnables then run on the event thread in posting order.
     */
    @Override
    public void onAlert(String etfInstrId, String timeStr, String msg) {
        SwingUtilities.invokeLater(new AlsAlertRunnable(this, etfInstrId, timeStr, msg));
    }
    
    @Override
    public void onErr(String etfInstrId, String timeStr, String msg) {
        SwingUtilities.invokeLater(new ErrsAlertRunnable(this, etfInstrId, timeStr, msg));
    }
         
    @Override
    public void onErrs(String etfInstrId, List errors) {
        SwingUtilities.invokeLater(new ErrsListRunnable(this, etfInstrId, errors));
    }

    /**
     * A row with no AlsValue is skipped. Otherwise only the acknowledged flag is set; the alert
     * stays in the cell.
     */
    final void ack(BasketInstrument gmaInstr) {
        
        AlsValue als = (AlsValue)prcModel.getValueAt(gmaInstr, "ALS");
        if(als == null)
            return;
        
        // Settaggio del flag di 'già riconosciuto' per l'alert.
        als.acknowledge();
        als = null;
        gmaInstr = null;
    }

    @Override
    public void onAlertSubscrStatusChanged(String etfInstrId, String newStatus) {
        // Each subscription-status change updates the model and then the toolbar, since the new
        // status can change which all-row actions are allowed.
        prcModel.changeAlertSubscrStatus(etfInstrId, newStatus);
        chkAsyncEnablings();
    }

    @Override
    public void onErrSubscrStatusChanged(String etfInstrId, String newStatus) {
        prcModel.changeErrSubscrStatus(etfInstrId, newStatus);
        chkAsyncEnablings();
    }
    
    /** No call tells of a lost subscription to the frame's rows: their statuses tell it. */
    @Override
    public void onSubscribeLost(String etfKey) {
    }

    /** A notice of the server: the pricing frame takes no action on it. */
    @Override
    public void onNotice(String notice) {
    }

    /**
     * Refresh start and end are ignored by this frame.
     */
    @Override
    public void refreshStarting(String etfInstrId) {
    }

    @Override
    public void refreshEnded(String etfInstrId) {
    }

    @Override
    public void onInstanceSubscrStatusChanged(String etfInstrId, String newStatus) {
        prcModel.changeInstanceSubscrStatus(etfInstrId, newStatus);
        chkAsyncEnablings();
    }

    @Override
    public void onVarsSubscrStatusChanged(String etfInstrId, String newStatus) {
        prcModel.changeVarsSubscrStatus(etfInstrId, newStatus);
        chkAsyncEnablings();
    }

    /******************************************************
     * Subscribe data e notify.
     ******************************************************/
    
    private void onSubscrInstrStatusNotify(ToolIdentifier toolIdentifier, Delivery serverKey, boolean bIsSuccess,  String vec, String status, long transactionId, long messageId) {
        
        // The tool identifier carries the row id under "MODEL_ROW_ID" and the object id under
        // "OBJ_ID". On success, the subscription id is recorded and the status is set to
        // "CONNECTION_UP".
        String modelRowId = toolIdentifier.getProperty("MODEL_ROW_ID");

        if(bIsSuccess == true) {
            String objId = toolIdentifier.getProperty("OBJ_ID");
            prcModel.setInstrSubscrId(objId, modelRowId);
            prcModel.changeInstrSubscrStatus(objId, modelRowId, "CONNECTION_UP");
            objId = null;
        } else {
            // A failure for a row that has already been removed is dropped without any message.
            BasketInstrument gmaInstr = prcModel.getKeyObject(modelRowId);
            if(gmaInstr == null) {
                return;
            }
            // Va in errore per l'unità.
            onErr(modelRowId, AlertEntry.TIME_FORMAT.format(new Date()),
                    "Error on 'Instrument' subscription notify for '" + ToolAdapterBase.getInstrToString(gmaInstr.getInstrument()) + "'; reason=" + vec);
            gmaInstr = null;
        }
        modelRowId = null;
    }


    private void onSubscrInstrStatusData(ToolIdentifier toolIdentifier, Delivery serverKey, boolean bIsSuccess, String message, String status, String data, long transactionId, long messageId) {
        // The data string is split on ';'. An empty result returns before anything else, so a
        // failed delivery with empty data raises no error.
        Properties props = PropertyParser.parse(data, ';');
        if(props.isEmpty()){
            props = null;
            return;
        }
            
        String modelRowId = toolIdentifier.getProperty("MODEL_ROW_ID");

        if(bIsSuccess == true) {
            String objId = toolIdentifier.getProperty("OBJ_ID");
            String instrStatus = props.getProperty("Status");
            // A missing or empty Status leaves the stored status as it was, so a message carrying
            // only TradingPhase does not blank it.
            if(instrStatus != null && instrStatus.length() != 0){
                prcModel.changeInstrStatus(objId, modelRowId, instrStatus);
            }
            instrStatus = null;
            String tradingPhase = props.getProperty("TradingPhase");
            if(tradingPhase != null && tradingPhase.length() != 0){
                try {
                    // A TableException from the checked setter is ignored without a trace, so a
                    // bad phase value leaves the cell unchanged.
                    prcModel.setValueAtChecked(tradingPhase, modelRowId, "TradingPhase");
                } catch (TableException ex) {                  
                }
            }
            tradingPhase = null;
            props = null;            
            objId = null;
        } else {
            BasketInstrument gmaInstr = prcModel.getKeyObject(modelRowId);
            if(gmaInstr == null) {
                return;
            }
            // Va in errore per l'unità.
            onErr(modelRowId, AlertEntry.TIME_FORMAT.format(new Date()),
                    "Error on 'Instrument' subscription data for '" + ToolAdapterBase.getInstrToString(gmaInstr.getInstrument()) + "'; reason=" + message);
            gmaInstr = null;
        }
        props = null;
        modelRowId = null;
    }
    
    @Override
    public void _onSubscribeNotify0(ToolIdentifier toolIdentifier, Delivery serverKey, boolean bIsSuccess, String vec, String status, long transactionId, long messageId) {
        // Notify callbacks are handled only for the "Subscribe.DS.InstrumentStatus" function;
        // every other status string is ignored.
        if(status.equals("Subscribe.DS.InstrumentStatus")){
            onSubscrInstrStatusNotify(toolIdentifier, serverKey, bIsSuccess, vec, status, transactionId, messageId);
        }           
    }
    
    @Override
    public void _onSubscribeStatus0(ToolIdentifier toolIdentifier, Delivery serverKey, boolean bIsSuccess, String message, String status, String data, long transactionId, long messageId) {
    }

    @Override
    public void _onSubscribeData0(ToolIdentifier toolIdentifier, Delivery serverKey, boolean bIsSuccess, String message, String status, String data, long transactionId, long messageId) {        
        // Data callbacks use the "Notify.DS.InstrumentStatus" name instead of the subscribe name
        // above.
        if(status.equals("Notify.DS.InstrumentStatus")){
            onSubscrInstrStatusData(toolIdentifier, serverKey, bIsSuccess, message, status, data, transactionId, messageId);
        }
    }

    @Override
    public void _onUnsubscribeNotify0(ToolIdentifier toolIdentifier, Delivery serverKey, boolean bIsSuccess, String error, long transactionId, long messageId) {
    }
    
    @Override
    public void _onUnitStatusData0(ToolIdentifier toolIdentifier, Delivery serverKey, String status, long silenceTime) {
        // The function name comes from the identifier's "ST" property. Only the instrument-status
        // subscription updates the row's subscription status.
        String funcName = toolIdentifier.getProperty("ST");
        if("Subscribe.DS.InstrumentStatus".equals(funcName)){
            prcModel.changeInstrSubscrStatus(toolIdentifier.getProperty("OBJ_ID"), toolIdentifier.getProperty("MODEL_ROW_ID"), status);
        }
        funcName = null;
    }
    
    @Override
    public void _onTrspEvent(TrspEvent trspEvt) {
        // Only "LNK_DOWN" locks the status bar; every other transport event unlocks it, and the
        // event's description is shown either way.
        boolean bLocked = "LNK_DOWN".equals(trspEvt.getEventId());
        setStatusBarLocked(bLocked, trspEvt.getDescription());
    }

    @Override
    public void fatalErrorAndClose(String textMsg) {
    }

    /**
     * Compares key code and modifiers with the start, stop, remove and snap accelerators in that
     * order, and returns false at the first item without one. For example, Alt+D matches stop and
     * returns true, while Ctrl+S (start all) is never checked and returns false.
     */
    public boolean isShortcutEvent(KeyEvent e){
        KeyStroke ks = KeyStroke.getKeyStrokeForEvent(e);

        KeyStroke accelerator = menuStartPrc.getAccelerator();
        if(accelerator == null)
            return false;
        if(ks.getKeyCode() == accelerator.getKeyCode() && ks.getModifiers() == accelerator.getModifiers()){
            accelerator = null;
            ks = null;
            return true;
        }
        accelerator = null;

        accelerator = menuStopPrc.getAccelerator();
        if(accelerator == null)
            return false;
        if(ks.getKeyCode() == accelerator.getKeyCode() && ks.getModifiers() == accelerator.getModifiers()){
            accelerator = null;
            ks = null;
            return true;
        }
        accelerator = null;

        accelerator = menuRemPrc.getAccelerator();
        if(accelerator == null)
            return false;
        if(ks.getKeyCode() == accelerator.getKeyCode() && ks.getModifiers() == accelerator.getModifiers()){
            accelerator = null;
            ks = null;
            return true;
        }
        accelerator = null;

        // As iniMenuBar builds it, menuSnap has no accelerator, so this check ends at the null
        // test.
        accelerator = menuSnap.getAccelerator();
        if(accelerator == null)
            return false;
        if(ks.getKeyCode() == accelerator.getKeyCode() && ks.getModifiers() == accelerator.getModifiers()){
            accelerator = null;
            ks = null;
            return true;
        }

        accelerator = null;
        ks = null;
        return false;
    }

    @Override
    public boolean isEditEvent(KeyEvent e){

        // Shortcut keys never start an edit. Any other key except F1 and F3 to F12 does, so F2,
        // letters and digits return true and F5 returns false.
        if(isShortcutEvent(e))
            return false;
        
        if(e.getKeyCode() != KeyEvent.VK_F1 && e.getKeyCode() != KeyEvent.VK_F3
                && e.getKeyCode() != KeyEvent.VK_F4
                && e.getKeyCode() != KeyEvent.VK_F5
                && e.getKeyCode() != KeyEvent.VK_F6
                && e.getKeyCode() != KeyEvent.VK_F7
                && e.getKeyCode() != KeyEvent.VK_F8
                && e.getKeyCode() != KeyEvent.VK_F9
                && e.getKeyCode() != KeyEvent.VK_F10
                && e.getKeyCode() != KeyEvent.VK_F11
                && e.getKeyCode() != KeyEvent.VK_F12)
                return true;
        return false;
    }

    @Override
    public boolean isReadWriteMode(){
        // Editing is allowed only when the tool capability is exactly 0.
        return this.tool.getToolCapability() == 0;
    }

    @Override
    public boolean equalValues(String valueA, String valueB) {

        // Null and empty strings count as equal. For example, (null, "") gives true, ("", "5")
        // gives false, and ("5", "5") uses equals and gives true.
        if(valueA == null || valueA.length() == 0){
            if(valueB != null && valueB.length() != 0){
                return false;
            }else {
                return true;
            }
        }else {
            if(valueB == null || valueB.length() == 0){
                return false;
            }else {
                return valueA.equals(valueB);
            }
        }
    }

    @Override
    public boolean isRequestSuitable(Object rowKey, String colId) {
        // Every row and column is accepted for a request.
        return true;
    }

    @Override
    public void addRequest(Object rowKey, String colId, Object newValue) {
        // Pending edit values are held in the model, keyed by row and column, until onSizeApplied
        // clears them.
        this.prcModel.addRequest(rowKey, colId, newValue);
    }

    @Override
    public void removeRequest(Object rowKey, String colId) {
        this.prcModel.removeRequest(rowKey, colId);
    }

    @Override
    public Object getRequestingValueFor(Object rowKey, String colID) {
        return this.prcModel.getRequestingValueFor(rowKey, colID);
    }

    @Override
    public void sendReq(Object key, String colID, Object value) {
        // Wraps one column edit into a one-entry sizes map. The key must be a BasketInstrument,
        // and the answer comes back through onSizeApplied.
        Map increment = new HashMap();
        increment.put(colID, value);
        
        applyRowSizes((BasketInstrument)key, increment);
        
        increment = null;
    }

    @Override
    public void syncSendStart() {
    }

    @Override
    public void resetSyncSendBuf() {
    }

    @Override
    public void showEditMsgDialog(String msg) {
        showMsgDialog(msg);
    }

    @Override
    public boolean chkMandatoryOk(String modelForeColName, Object modelValue, boolean bShowErrDialog){
        // Only a null or empty value is checked; a non-empty value must be a String for the cast.
        // The mandatory map must hold a Boolean for the column. Example: a mandatory ETFReqBidSize
        // with value "" shows the dialog if asked and returns false.
        if(modelValue == null || ((String)modelValue).length() == 0){
            Map mandatoryMap = this.tool.getToolAdapter().getMandatoryColumns();
            if(((Boolean)mandatoryMap.get(modelForeColName)).equals(Boolean.TRUE) == true){
                if(bShowErrDialog == true){
                    showMsgDialog(ToolInstance.getI18NString(tool.getToolUnit(), "MANDATORY", new String[]{'\'' + prcTable.getExternalColumnName(modelForeColName) + '\''}));
                }
                // Clears the map returned by getMandatoryColumns before each return.
                mandatoryMap.clear();
                mandatoryMap = null;
                return false;
            }
            mandatoryMap.clear();
            mandatoryMap = null;
        }
        return true;
    }

    /**
     * Keeps the instruments whose mandatory editable sizes are filled. All failures are shown in
     * one dialog. Example: two instruments, where the second has an empty mandatory ETFReqAskSize,
     * give a result of length 1 and a message with the second's name and one "-" line.
     */
    public BasketInstrument[] filterValidInstruments(BasketInstrument[] gmaInstrs){
        Map tableMandatoryMap = this.tool.getToolAdapter().getMandatoryColumns();

        List validInstrsList = new ArrayList(gmaInstrs.length);
        StringBuffer wrongInstrMsg = new StringBuffer();
        StringBuffer errBuf = new StringBuffer();

        for(int i = 0; i < gmaInstrs.length; i++){
            BasketInstrument gmaInstr = gmaInstrs[i];
            boolean bIsValid = true;

            // Every instrument's block starts with its name, but the block is copied into the
            // message only when a check failed, and it is emptied at the end of each pass.
            errBuf.append(ToolAdapterBase.getInstrToString(gmaInstr.getInstrument())).append('\n');
            // The mandatory map must contain a Boolean for each of the three editable columns,
            // since each test unboxes it without a null check.
            if(((Boolean)tableMandatoryMap.get("ETFMaxQuoteSize")).equals(Boolean.TRUE) == true){
                String colValue = (String)prcModel.getValueAt(gmaInstr, "ETFMaxQuoteSize");
                if(colValue == null || colValue.length() == 0){
                    errBuf.append('-').append(ToolInstance.getI18NString(tool.getToolUnit(), "MANDATORY", new String[]{'\'' + prcTable.getExternalColumnName("ETFMaxQuoteSize") + '\''})).append('\n');
                    bIsValid = false;
                }
                colValue = null;
            }
            if(((Boolean)tableMandatoryMap.get("ETFReqBidSize")).equals(Boolean.TRUE) == true){
                String colValue = (String)prcModel.getValueAt(gmaInstr, "ETFReqBidSize");
                if(colValue == null || colValue.length() == 0){
                    errBuf.append('-').append(ToolInstance.getI18NString(tool.getToolUnit(), "MANDATORY", new String[]{'\'' + prcTable.getExternalColumnName("ETFReqBidSize") + '\''})).append('\n');
                    bIsValid = false;
                }
                colValue = null;
            }
            if(((Boolean)tableMandatoryMap.get("ETFReqAskSize")).equals(Boolean.TRUE) == true){
                String colValue = (String)prcModel.getValueAt(gmaInstr, "ETFReqAskSize");
                if(colValue == null || colValue.length() == 0){
                    errBuf.append('-').append(ToolInstance.getI18NString(tool.getToolUnit(), "MANDATORY", new String[]{'\'' + prcTable.getExternalColumnName("ETFReqAskSize") + '\''})).append('\n');
                    bIsValid = false;
                }
                colValue = null;
            }

            if(bIsValid == true)
                validInstrsList.add(gmaInstr);
            else 
                wrongInstrMsg.append(errBuf.toString());

            errBuf.delete(0, errBuf.length());
            gmaInstr = null;
        }
        errBuf = null;

        tableMandatoryMap = null;

        if(wrongInstrMsg.length() != 0){
            showMsgDialog(wrongInstrMsg.toString());
        }
        wrongInstrMsg.delete(0, wrongInstrMsg.length());
        wrongInstrMsg = null;

        BasketInstrument[] validInstrs = new BasketInstrument[validInstrsList.size()];
        validInstrsList.toArray(validInstrs);

        return validInstrs;
    }
    
    public void chkToolBarButtonEnablings(){
        // An empty table disables both buttons, and RowStateCalculator is not called.
        Map[] rowMaps = buildAllRowMaps(prcTable);
        if(rowMaps.length > 0){
            Map mapEnablings = RowStateCalculator.calcEnablings(rowMaps,tool.getToolCapability(), prcModel);

            buttStartAllPrc.setEnabled(((Boolean)mapEnablings.get("PRC_START_ALL")).booleanValue());
            buttStopAllPrc.setEnabled(((Boolean)mapEnablings.get("PRC_STOP_ALL")).booleanValue());                      
            mapEnablings.clear();
            mapEnablings = null;
        } else {
            buttStartAllPrc.setEnabled(false);
            buttStopAllPrc.setEnabled(false);
        }
        rowMaps = null;
    }

    
    @Override
    public void chkMenuEnablings() {
        Map mapEnablings;

        // Enablings relative al selected.
        Map[] rowMaps = buildSelectedRowMaps(prcTable);
        // Selection-scoped items read PRC_START, PRC_STOP, PRC_REM, ACK_ALS and SNAP_VIEW. With no
        // selection, all five are disabled.
        if (rowMaps.length > 0) {
            mapEnablings = RowStateCalculator.calcEnablings(rowMaps,tool.getToolCapability(), prcModel);

            menuStartPrc.setEnabled(((Boolean) mapEnablings.get("PRC_START")).booleanValue());
            menuStopPrc.setEnabled(((Boolean) mapEnablings.get("PRC_STOP")).booleanValue());
            menuRemPrc.setEnabled(((Boolean) mapEnablings.get("PRC_REM")).booleanValue());
            menuAckAls.setEnabled(((Boolean) mapEnablings.get("ACK_ALS")).booleanValue());
            menuSnap.setEnabled(((Boolean) mapEnablings.get("SNAP_VIEW")).booleanValue());

            mapEnablings.clear();
            mapEnablings = null;
        } else {
            menuStartPrc.setEnabled(false);
            menuStopPrc.setEnabled(false);
            menuRemPrc.setEnabled(false);
            menuAckAls.setEnabled(false);
            menuSnap.setEnabled(false);
        }

        // Enablings relative a tutta la tabella.
        rowMaps = buildAllRowMaps(prcTable);
        // Whole-table items read the keys ending in _ALL, computed over every row, and are all
        // disabled when the table is empty.
        if (rowMaps.length > 0) {
            mapEnablings = RowStateCalculator.calcEnablings(rowMaps,tool.getToolCapability(), prcModel);

            menuStartAllPrc.setEnabled(((Boolean) mapEnablings.get("PRC_START_ALL")).booleanValue());
            menuStopAllPrc.setEnabled(((Boolean) mapEnablings.get("PRC_STOP_ALL")).booleanValue());
            menuRemAllPrc.setEnabled(((Boolean) mapEnablings.get("PRC_REM_ALL")).booleanValue());
            menuAckAllAls.setEnabled(((Boolean) mapEnablings.get("ACK_ALS_ALL")).booleanValue());

            mapEnablings.clear();
            mapEnablings = null;
        } else {
            menuStartAllPrc.setEnabled(false);
            menuStopAllPrc.setEnabled(false);
            menuRemAllPrc.setEnabled(false);
            menuAckAllAls.setEnabled(false);
        }

        rowMaps = null;
    }

   
    @Override
    public void chkPopupEnablings() {
        Map mapEnablings;

        // Enablings relative al selected.
        Map[] rowMaps = buildSelectedRowMaps(prcTable);
        // Uses the same keys and the same selection/table split as chkMenuEnablings, applied to
        // the popup items.
        if (rowMaps.length > 0) {
            mapEnablings = RowStateCalculator.calcEnablings(rowMaps,tool.getToolCapability(), prcModel);

            menuPopUpStartPrc.setEnabled(((Boolean) mapEnablings.get("PRC_START")).booleanValue());
            menuPopUpStopPrc.setEnabled(((Boolean) mapEnablings.get("PRC_STOP")).booleanValue());
            menuPopUpRemPrc.setEnabled(((Boolean) mapEnablings.get("PRC_REM")).booleanValue());
            menuPopUpAckAls.setEnabled(((Boolean) mapEnablings.get("ACK_ALS")).booleanValue());
            menuPopUpSnap.setEnabled(((Boolean) mapEnablings.get("SNAP_VIEW")).booleanValue());

            mapEnablings.clear();
            mapEnablings = null;
        } else {
            menuPopUpStartPrc.setEnabled(false);
            menuPopUpStopPrc.setEnabled(false);
            menuPopUpRemPrc.setEnabled(false);
            menuPopUpAckAls.setEnabled(false);
            menuPopUpSnap.setEnabled(false);
        }

        // Enablings relative a tutta la tabella.
        rowMaps = buildAllRowMaps(prcTable);
        if (rowMaps.length > 0) {
            mapEnablings = RowStateCalculator.calcEnablings(rowMaps,tool.getToolCapability(), prcModel);

            menuPopUpStartAllPrc.setEnabled(((Boolean) mapEnablings.get("PRC_START_ALL")).booleanValue());
            menuPopUpStopAllPrc.setEnabled(((Boolean) mapEnablings.get("PRC_STOP_ALL")).booleanValue());
            menuPopUpRemAllPrc.setEnabled(((Boolean) mapEnablings.get("PRC_REM_ALL")).booleanValue());
            menuPopUpAckAllAls.setEnabled(((Boolean) mapEnablings.get("ACK_ALS_ALL")).booleanValue());

            mapEnablings.clear();
            mapEnablings = null;
        } else {
            menuPopUpStartAllPrc.setEnabled(false);
            menuPopUpStopAllPrc.setEnabled(false);
            menuPopUpRemAllPrc.setEnabled(false);
            menuPopUpAckAllAls.setEnabled(false);
        }

        rowMaps = null;
    }
    
    
   @Override
    public String[] getFrameData(){
        // The saved list holds the table settings first, then the id of each expanded node.
        // setFrameDataSetting relies on that order.
        Map dataMap = new HashMap();
        List items = new ArrayList();

        items.add(prcTable.getGTableSettings());
        
        List expandNodes = prcTable.getExpandedNodes();
        for(int i = 0; i < expandNodes.size(); i++)
            items.add(((BasketInstrument)expandNodes.get(i)).getId());

        expandNodes.clear();
        expandNodes = null;

        dataMap.put(SAVE_TABLE, items);
        
        return getFrameDataStrings(dataMap); 
    }
    
    @Override
    public void setFrameData(String key, String val){    
       // Values are added in the order they arrive, which must match the order getFrameData wrote
       // them in.
       if(key.startsWith(SAVE_TABLE))  {
                   saveTableList.add(val);                 
       }
    }

    @Override
    public void setFrameDataSetting() {
    // The superclass settings are applied first. Nothing further happens when no value was saved.
    super.setFrameDataSetting();
    if (saveTableList.size() < 1) return;
        String table = (String) saveTableList.get(0);
       
        prcTable.setGTableSettings(table);
       
        // With only the settings entry saved, no node is expanded.
        if (saveTableList.size() < 2) return;
        //Expand node items by saved value
         for (int i = 1; i < saveTableList.size(); i++) {
            String item = (String) saveTableList.get(i);
            // Each saved id is wrapped in an InstrumentFormatter with the other three arguments
            // null and passed to expandNode.
            prcTable.expandNode(new InstrumentFormatter(item, null,null,null));
        }
    }
        /**
     * Imposta il settaggio per i colori di foreground delle tabelle etf che
     * hanno righe di input/notify.
     *
     */
    public void addPrcExtForeSettings() {
        // Input fields use white text and notify fields black, both in normal and selected rows.
        Map etfSettingMap = new HashMap();
        etfSettingMap.put("Table_InputFieldsFore", Color.WHITE);
        etfSettingMap.put("Table_InputFieldsSelectionFore", Color.WHITE);
        etfSettingMap.put("Table_NotifyFieldsFore", Color.BLACK);
        etfSettingMap.put("Table_NotifyFieldsSelectionFore", Color.BLACK);
        ETFToolFrame.addExtForeSettings(prcTable,
                true, true, true, etfSettingMap);
        etfSettingMap.clear();
        etfSettingMap = null;
    }

    /**
     * Imposta il settaggio per i colori di background delle tabelle etf che
     * hanno righe di input/notify oltre quelle di instr/const.
     *
     */
    public void addPrcExtBckSettings() { 
        Map extendedSettings = new HashMap();        
        // Input rows alternate two dark greys with a darker selection colour; notify rows below
        // alternate two light orange tones with a deeper orange for selection.
        extendedSettings.put("Table_InputFieldsOddRowsBck", new Color(111, 112, 111));
        extendedSettings.put("Table_InputFieldsEvenRowsBck", new Color(87, 86, 86));
        extendedSettings.put("Table_InputFieldsSelectionRowsBck", new Color(47, 46, 46));

        extendedSettings.put("Table_NotifyFieldsOddRowsBck", new Color(252, 226, 181));
        extendedSettings.put("Table_NotifyFieldsEvenRowsBck", new Color(247, 208, 150));
        extendedSettings.put("Table_NotifyFieldsSelectionRowsBck", new Color(226, 182, 114));
        
        ETFToolFrame.addExtBckSettings(prcTable,
                true, true, true, extendedSettings);
        extendedSettings.clear();
        extendedSettings = null;
    }
    
    
    
    
    @Override
    public void closeEditors(){
        // Each half of the split table is checked on its own. Editing is cancelled, not stopped,
        // so any text not yet committed is discarded.
        if(prcTable.getLockedTable().isEditing() == true){                                   
            prcTable.getLockedTable().getCellEditor().cancelCellEditing();
        }
        if(prcTable.getScrollableTable().isEditing() == true){
            prcTable.getScrollableTable().getCellEditor().cancelCellEditing();
        }
    }
    

}
