/*
 * Shows one basket instrument's component rows in a split table with three editable override
 * columns (number of ticks, size override, price override), plus read-only fields for the basket's
 * bid and ask prices before and after rounding. Edits are queued by sendReq. syncSendStart then
 * sends them one at a time through the tool adapter, and onRequestDone sends the next one,
 * collects errors and, after the last reply, starts a snapshot through beginSync and collectKeys.
 * onPrcResponse writes the snapshot values into the rows and price fields, reloads the composition
 * if the row keys no longer match, and only then drops the pending-request marks of requests that
 * succeeded. The shared disableOps flag is raised while a batch, snapshot or reload is under way
 * and is read when the refresh menu items are enabled.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.service.etf.ETFToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.prc.PrcTool;
import it.brilevik.gatemarket.gui.tool_package.impl.prc.PrcToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class PrcEtfFrame extends JFrame implements Bindings, EditableToolHost, SnapFrame {
    /**
     * Split table built over model in initComponents; its locked and scrollable halves are both
     * PrcTableEditorSet instances.
     */
    SplitTable table;
    /**
     * Row store keyed by the KEY column; it is created as a PrcTableModel, which also keeps the
     * pending requested values per cell.
     */
    KeyedTableModel model;

    JPopupMenu popup;
    private Instrument instr;
    /**
     * The constructor argument cast to BasketInstrument; its instrument drives composition loading
     * and its hedge state drives menu enabling.
     */
    public BasketInstrument etf;
    private RefreshMenuItem refreshPopUpAll;
    private RefreshMenuItem refreshAll;
    public PrcToolFrame toolFrame;
    public PrcTool tool;

    private JTextField bidPriceAfterRounding;
    private JTextField askPriceAfterRounding;
    private JTextField bidPriceBeforeRounding;
    private JTextField askPriceBeforeRounding;
    /**
     * Divisor field; it is created disabled and nothing in this class writes text into it.
     */
    JTextField div;
    /**
     * FIFO of Object[]{etf, column, value} triples: sendReq appends them and sendNext takes them
     * from the front.
     */
    private List syncSendBuffer;
    /**
     * Object[]{etf, message} pairs for failed requests in the current batch, reported together in
     * one dialog after the last reply.
     */
    private List syncSendErrs;
    /**
     * Set when a batch starts so that syncSendStart ignores further starts until resetSyncSendBuf
     * clears it.
     */
    private boolean onGoing;
    private PointCellHandler pointCellHandler;

    /**
     * True while a send batch, snapshot or reset is in progress; onPrcResponse and a final failed
     * reply set it back to false.
     */
    public Boolean disableOps = false;
    /**
     * Scratch map reused for every single-column model.update call; it is cleared before each
     * entry, so it holds at most one pair at a time.
     */
    private Map tmpMap = new HashMap();
    /**
     * Requests acknowledged as successful whose pending marks stay on the model until the next
     * snapshot response has refreshed the cells; commitPendingRequests then removes them.
     */
    private PendingRequestList tmpToCommitRemReqs;
    public static final String COL_KEY = "KEY";
    public static final String COL_UNIT = "Unit";
    private static final String COL_UNIT_EXT = "Shares";
    private static final String PRICER_PAR_UND_STOCK_EXT = "Instrument";
    private static final String COL_MK_EXT = "Market";
    private static final String COL_TRAD_PHASE_EXT = "Trading Phase";
    private static final String COL_CURR_EXT = "Currency";
    public static final String COL_LIMITING_ASK = "UnderlyingAskCumSizeLimited";
    public static final String COL_LIMITING_BID = "UnderlyingBidCumSizeLimited";
    private static final String PRICER_VAR_UND_N_TICKS_EXT = "Number of Ticks";
    private static final String PRICER_VAR_SIZE_OVERRIDE_EXT = "Size Override";
    private static final String PRICER_VAR_PRICE_OVERRIDE_EXT = "Price Override";
    private static final String PRICER_VAR_UND_BID_AVG_PRICE_EXT = "Bid Price";
    private static final String PRICER_VAR_UND_BID_CUM_SIZE_EXT = "Bid Size";
    private static final String PRICER_VAR_UND_ASK_AVG_PRICE_EXT = "Ask Price";
    private static final String PRICER_VAR_UND_ASK_CUM_SIZE_EXT = "Ask Size";
    /**
     * Parameter name under which the request type code is sent; reqTypeFor returns the same
     * literal codes that REQ_NTICKS, REQ_SIZE and REQ_PRICE hold.
     */
    private static final String REQ_TYPE = "ReqType";
    private static final String REQ_NTICKS = "0";
    private static final String REQ_SIZE = "1";
    private static final String REQ_PRICE = "2";
    /**
     * Row keys captured by collectKeys just before a snapshot request; onPrcResponse chooses its
     * matching path by whether this list is empty.
     */
    private List keys = new ArrayList();

    /**
     * Throws ClassCastException if etf1 is not a BasketInstrument. The send lists must exist
     * before resetSyncSendBuf runs, and the menu bar (which creates refreshAll) is built before
     * initComponents, which creates the popup item and starts loading rows.
     */
    public PrcEtfFrame(PrcToolFrame toolFrame, PrcTool tool, Object etf1, String title) {
        super(title);
        this.toolFrame = toolFrame;
        this.tool = tool;
        this.etf = (BasketInstrument) etf1;
        this.instr = this.etf.getInstrument();
        // The tool property is cast to ImageIcon, so the snapshot icon must be registered under
        // that key for the tool unit.
        this.setIconImage(((ImageIcon) ToolInstance.getToolProperty(tool.getToolUnit(), "gif_snapshot")).getImage());
        this.syncSendBuffer = new LinkedList();
        this.syncSendErrs = new LinkedList();
        this.resetSyncSendBuf();
        // Created before initComponents, because loading rows and responses may reach
        // commitPendingRequests.
        this.tmpToCommitRemReqs = new PendingRequestList();
        this.setJMenuBar(this.iniMenuBar());
        this.initComponents();
    }

    /**
     * Builds the model, the table with its editors and renderers, and the south panel with the
     * price and divisor fields, then builds the popup and starts the first composition load.
     */
    private void initComponents() {
        this.addWindowListener(new PrcFrameWindowListener(this));
        this.getContentPane().setLayout(new BorderLayout());
        // KEY is the key column and the first one added, so each row is looked up by its
        // InstrumentFormatter key.
        this.model = new PrcTableModel("KEY");
        this.model.addColumn("KEY");
        this.model.addColumn("UnderlyingStock");
        this.model.addColumn("Market");
        this.model.addColumn("Unit");
        this.model.addColumn("UnderlyingTradingPhase");
        this.model.addColumn("UnderlyingStatus");
        this.model.addColumn("Currency");
        this.model.addColumn("UnderlyingNumOfTicks");
        this.model.addColumn("RoundedUnderlyingSizeOverride");
        this.model.addColumn("RoundedUnderlyingPriceOverride");
        this.model.addColumn("UnderlyingBidAvgPrice");
        this.model.addColumn("RoundedUnderlyingBidCumSize");
        this.model.addColumn("UnderlyingAskAvgPrice");
        this.model.addColumn("RoundedUnderlyingAskCumSize");
        this.model.addColumn("UnderlyingPriceOverride");
        this.model.addColumn("UnderlyingSideOverride");
        this.model.addColumn("UnderlyingBidLiquidityStatus");
        this.model.addColumn("UnderlyingAskLiquidityStatus");
        this.model.addColumn("UnderlyingAskCumSizeLimited");
        this.model.addColumn("UnderlyingBidCumSizeLimited");
        // String-typed column descriptors taken from the type registry; two of them get an empty
        // header label.
        TableDescriptor textDescriptor = this.toolFrame.service.createDefaultTable();
        TypeDefinition typeString = TypeRegistry.getInstance().getType(TypeString.class.getName());
        ServiceTool.createColumn(textDescriptor, "UnderlyingPriceOverride", "", typeString);
        ServiceTool.createColumn(textDescriptor, "UnderlyingBidLiquidityStatus", "", typeString);
        ServiceTool.createColumn(textDescriptor, "UnderlyingStock", "Instrument", typeString);
        ServiceTool.createColumn(textDescriptor, "UnderlyingTradingPhase", "Trading Phase", typeString);
        ServiceTool.createColumn(textDescriptor, "Market", "Market", typeString);
        ServiceTool.createColumn(textDescriptor, "Currency", "Currency", typeString);
        ServiceTool.createColumn(textDescriptor, "Unit", "Shares", typeString);
        // Numeric column descriptors take their type definitions from the adapter's column type
        // map, looked up by column name.
        TableDescriptor numericDescriptor = this.toolFrame.service.createDefaultTable();
        Map map = this.tool.getToolAdapter().getColumnTypes();
        ServiceTool.createColumn(numericDescriptor, "UnderlyingNumOfTicks", "Number of Ticks", (TypeDefinition) map.get("UnderlyingNumOfTicks"));
        ServiceTool.createColumn(numericDescriptor, "RoundedUnderlyingSizeOverride", "Size Override", (TypeDefinition) map.get("RoundedUnderlyingSizeOverride"));
        ServiceTool.createColumn(numericDescriptor, "RoundedUnderlyingPriceOverride", "Price Override", (TypeDefinition) map.get("RoundedUnderlyingPriceOverride"));
        ServiceTool.createColumn(numericDescriptor, "RoundedUnderlyingBidCumSize", "Bid Size", (TypeDefinition) map.get("RoundedUnderlyingBidCumSize"));
        ServiceTool.createColumn(numericDescriptor, "UnderlyingBidAvgPrice", "Bid Price", (TypeDefinition) map.get("UnderlyingBidAvgPrice"));
        ServiceTool.createColumn(numericDescriptor, "UnderlyingAskAvgPrice", "Ask Price", (TypeDefinition) map.get("UnderlyingAskAvgPrice"));
        ServiceTool.createColumn(numericDescriptor, "RoundedUnderlyingAskCumSize", "Ask Size", (TypeDefinition) map.get("RoundedUnderlyingAskCumSize"));
        map.clear();
        RowStatusSource columns = null;
        // PrcTableEditorSet is given as the class for both the locked and the scrollable table,
        // which is what makes the casts after the editors are installed succeed.
        this.table = TableFactory.createTable(
                this.model,
                PrcTableEditorSet.class,
                PrcTableEditorSet.class,
                textDescriptor,
                numericDescriptor,
                true,
                null,
                columns,
                true,
                true,
                true,
                true,
                true,
                false,
                false,
                false,
                null);
        // A single PrcCellEditor instance serves all three editable override columns.
        PrcCellEditor pce = new PrcCellEditor(this.table, this);
        this.table.getTableColumnByName("UnderlyingNumOfTicks").setCellEditor(pce);
        this.table.getTableColumnByName("RoundedUnderlyingSizeOverride").setCellEditor(pce);
        this.table.getTableColumnByName("RoundedUnderlyingPriceOverride").setCellEditor(pce);
        Object tbm = null;
        ((PrcTableEditorSet) this.table.getLockedTable()).setToolFrame(this);
        ((PrcTableEditorSet) this.table.getLockedTable()).iniEditors(this);
        ((PrcTableEditorSet) this.table.getScrollableTable()).setToolFrame(this);
        ((PrcTableEditorSet) this.table.getScrollableTable()).iniEditors(this);
        // Color settings are applied after the table exists because both methods pass this.table
        // on.
        this.addPrcExtForeSettings();
        this.addPrcExtBckSettings();
        // Names the same three override columns that got the PrcCellEditor, for PointCellHandler;
        // only the keys are filled, every value is null.
        Map ovcols = new HashMap();
        ovcols.put("UnderlyingNumOfTicks", null);
        ovcols.put("RoundedUnderlyingSizeOverride", null);
        ovcols.put("RoundedUnderlyingPriceOverride", null);
        this.pointCellHandler = new PointCellHandler(this.table, this, this, ovcols);
        this.table.addMouseListener(new TableMouseListener(this));
        PrcRenderHelper prch = new PrcRenderHelper(this);
        // Installed as the default renderer, so it paints every cell that has no column-specific
        // renderer.
        UnderlyingCellRenderer renderer = new UnderlyingCellRenderer(prch, this.tool.getToolUnit(), this.pointCellHandler, this.table, this);
        this.table.setDefaultCellRenderer(renderer);
        Map map1 = null;
        this.getContentPane().add(this.table, "Center");
        // Right panel grid: labels sit in column 0, bid fields in column 1 and ask fields in
        // column 2; row 0 holds the prices before rounding and row 1 the prices after rounding.
        // Each field is disabled, white and fixed at 100x20.
        JPanel southPanel = new JPanel(new BorderLayout());
        this.getContentPane().add(southPanel, "South");
        Dimension dim = new Dimension(100, 20);
        JPanel rightPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 30);
        rightPanel.add(new JLabel("Price Before Rounding"), gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 20);
        this.askPriceBeforeRounding = new JTextField();
        this.askPriceBeforeRounding.setMinimumSize(dim);
        this.askPriceBeforeRounding.setMaximumSize(dim);
        this.askPriceBeforeRounding.setPreferredSize(dim);
        this.askPriceBeforeRounding.setEnabled(false);
        this.askPriceBeforeRounding.setBackground(Color.WHITE);
        rightPanel.add(this.askPriceBeforeRounding, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 20);
        this.bidPriceBeforeRounding = new JTextField();
        this.bidPriceBeforeRounding.setMinimumSize(dim);
        this.bidPriceBeforeRounding.setMaximumSize(dim);
        this.bidPriceBeforeRounding.setPreferredSize(dim);
        this.bidPriceBeforeRounding.setEnabled(false);
        this.bidPriceBeforeRounding.setBackground(Color.WHITE);
        rightPanel.add(this.bidPriceBeforeRounding, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        rightPanel.add(new JLabel("Price After Rounding"), gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 20);
        this.askPriceAfterRounding = new JTextField();
        this.askPriceAfterRounding.setMinimumSize(dim);
        this.askPriceAfterRounding.setMaximumSize(dim);
        this.askPriceAfterRounding.setPreferredSize(dim);
        this.askPriceAfterRounding.setEnabled(false);
        this.askPriceAfterRounding.setBackground(Color.WHITE);
        rightPanel.add(this.askPriceAfterRounding, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 20);
        this.bidPriceAfterRounding = new JTextField();
        this.bidPriceAfterRounding.setMinimumSize(dim);
        this.bidPriceAfterRounding.setMaximumSize(dim);
        this.bidPriceAfterRounding.setPreferredSize(dim);
        this.bidPriceAfterRounding.setEnabled(false);
        this.bidPriceAfterRounding.setBackground(Color.WHITE);
        rightPanel.add(this.bidPriceAfterRounding, gbc);
        southPanel.add(rightPanel, "East");
        // Left panel holds only the divisor label and its field, built the same way as the price
        // fields.
        JPanel leftPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 20, 0, 30);
        leftPanel.add(new JLabel("Divisor"), gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 0, 0, 20);
        this.div = new JTextField();
        this.div.setMinimumSize(dim);
        this.div.setMaximumSize(dim);
        this.div.setPreferredSize(dim);
        this.div.setEnabled(false);
        this.div.setBackground(Color.WHITE);
        leftPanel.add(this.div, gbc);
        southPanel.add(leftPanel, "West");
        // The popup must exist before any key event reaches isShortcutEvent, which reads
        // refreshPopUpAll's accelerator.
        this.iniPopup();
        // Starts the asynchronous composition load; the table stays empty until the callback adds
        // rows.
        this.reloadTable();
    }

    /**
     * Builds the single menu with a refresh item bound to F5 with no modifiers, the same
     * accelerator as the popup item.
     */
    private JMenuBar iniMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        ValidatingMenu activationMenu = new ValidatingMenu(ToolInstance.getI18NString(this.tool.getToolUnit(), "MENU"), this);
        this.refreshAll = new RefreshMenuItem(ToolInstance.getI18NString(this.tool.getToolUnit(), "REFRESH_ALL"), this);
        this.refreshAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        this.refreshAll.addActionListener(new RefreshAllAction(this));
        activationMenu.add(this.refreshAll);
        menuBar.add(activationMenu);
        return menuBar;
    }

    /**
     * Removes all rows as the range 0..count-1; the guard skips an empty model, where that range
     * would end at -1. It then starts an EtfCompositionAction whose RowLoadCallback fills the rows
     * asynchronously.
     */
    private void reloadTable() {
        if (this.model.getRowCount() != 0) {
            this.model.removeRow(0, this.model.getRowCount()-1);
        }

        EtfCompositionAction eca = new EtfCompositionAction(this.tool.getToolAdapter(), this.instr);
        eca.setCallback(new RowLoadCallback(this, eca));
        eca.start();
    }

    /**
     * Copies every current row key into keys (each must be an InstrumentFormatter) and then asks
     * the adapter for a snapshot. onPrcResponse is the method in this class that consumes the
     * list.
     */
    private void collectKeys() {
        this.keys.clear();
        KeyedTableModel model = this.table.getModel();

        for (int i = 0; i < model.getRowCount(); ++i) {
            this.keys.add((InstrumentFormatter) model.getRowKey(i));
        }

        this.tool.getToolAdapter().requestSnapshot(this);
    }

    /**
     * msgs maps each column name to a map from row key string to value, plus four top-level string
     * entries for the basket's rounded and unrounded bid and ask prices. On failure the error is
     * shown, keys is cleared, operations are re-enabled and pending marks are committed, so failed
     * snapshots do not leave requested values pinned.
     */
    public void onPrcResponse(Map msgs, boolean isOk, String errMsg) {
        if (!isOk) {
            JOptionPane.showMessageDialog(this, "Error: " + errMsg);
            this.keys.clear();
            this.disableOps = false;
            this.commitPendingRequests();
        } else {
            // After a collectKeys, the response is first checked to cover exactly the table's
            // rows. Each updateRowsFromMap call gets a fresh copy because it removes matched keys
            // and blanks the rest. Example: with keys [A, B] and a column map {A: 5}, A gets 5 and
            // B's cell becomes null.
            if (!this.keys.isEmpty()) {
                if (!this.hasUnmatchedKeys(msgs, new ArrayList(this.keys))) {
                    this.bidPriceAfterRounding.setText((String) msgs.get("RoundedETFBidPrice"));
                    this.askPriceAfterRounding.setText((String) msgs.get("RoundedETFAskPrice"));
                    this.bidPriceBeforeRounding.setText((String) msgs.get("ETFBidPrice"));
                    this.askPriceBeforeRounding.setText((String) msgs.get("ETFAskPrice"));
                    this.updateRowsFromMap(msgs, "UnderlyingTradingPhase", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "UnderlyingNumOfTicks", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "RoundedUnderlyingPriceOverride", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "RoundedUnderlyingSizeOverride", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "UnderlyingStatus", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "UnderlyingPriceOverride", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "UnderlyingSideOverride", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "UnderlyingBidLiquidityStatus", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "UnderlyingAskLiquidityStatus", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "UnderlyingBidAvgPrice", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "UnderlyingAskAvgPrice", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "RoundedUnderlyingBidCumSize", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "RoundedUnderlyingAskCumSize", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "UnderlyingAskCumSizeLimited", new ArrayList(this.keys));
                    this.updateRowsFromMap(msgs, "UnderlyingBidCumSizeLimited", new ArrayList(this.keys));
                    this.table.repaintTable();
                    this.disableOps = false;
                    this.commitPendingRequests();
                } else {
                    // A mismatch means the composition changed, so the rows are reloaded.
                    // disableOps and the pending marks are left as they are on this path.
                    this.reloadTable();
                }

                this.keys.clear();
            } else {
                this.bidPriceAfterRounding.setText((String) msgs.get("RoundedETFBidPrice"));
                this.askPriceAfterRounding.setText((String) msgs.get("RoundedETFAskPrice"));
                this.bidPriceBeforeRounding.setText((String) msgs.get("ETFBidPrice"));
                this.askPriceBeforeRounding.setText((String) msgs.get("ETFAskPrice"));
                this.updateRowValues(msgs, "UnderlyingTradingPhase");
                this.updateRowValues(msgs, "UnderlyingNumOfTicks");
                this.updateRowValues(msgs, "RoundedUnderlyingPriceOverride");
                this.updateRowValues(msgs, "RoundedUnderlyingSizeOverride");
                this.updateRowValues(msgs, "UnderlyingStatus");
                this.updateRowValues(msgs, "UnderlyingPriceOverride");
                this.updateRowValues(msgs, "UnderlyingSideOverride");
                this.updateRowValues(msgs, "UnderlyingBidLiquidityStatus");
                this.updateRowValues(msgs, "UnderlyingAskLiquidityStatus");
                this.updateRowValues(msgs, "UnderlyingBidAvgPrice");
                this.updateRowValues(msgs, "UnderlyingAskAvgPrice");
                this.updateRowValues(msgs, "RoundedUnderlyingBidCumSize");
                this.updateRowValues(msgs, "RoundedUnderlyingAskCumSize");
                this.updateRowValues(msgs, "UnderlyingAskCumSizeLimited");
                this.updateRowValues(msgs, "UnderlyingBidCumSizeLimited");
                this.table.repaintTable();
                this.disableOps = false;
                this.commitPendingRequests();
            }

        }
    }

    /**
     * The RoundedUnderlyingBidCumSize map is the reference key set: each of its keys is removed
     * from the copy, and a key that is not in the table returns true at once; any keys left over
     * also return true. Example: table [A, B, C] with response {A, B} leaves C, so the result is
     * true. If the map is absent, the result is true whenever the list was non-empty. Matching
     * relies on InstrumentFormatter equality for a key built from the string alone.
     */
    private boolean hasUnmatchedKeys(Map msgs, ArrayList keys) {
        Map bidSizes = (Map) msgs.get("RoundedUnderlyingBidCumSize");
        if (bidSizes != null) {
            Iterator it = bidSizes.entrySet().iterator();

            while (it.hasNext()) {
                Entry entry = (Entry) it.next();
                Object key = entry.getKey();
                if (!keys.remove(new InstrumentFormatter((String) key, null, null, null))) {
                    return true;
                }
            }
        }

        return !keys.isEmpty();
    }

    /**
     * Treats the column's value as a row key string with one trailing character, drops that
     * character and sets the cell to TRUE if such a row exists; for example "AB1" looks up row
     * "AB".
     */
    private void markRowChecked(Map pair, String column) {
        String stockKey = (String) pair.get(column);
        if (stockKey != null && stockKey.length() != 0) {
            InstrumentFormatter keyInstr = new InstrumentFormatter(stockKey.substring(0, stockKey.length() - 1), null, null, null);
            if (this.model.getRowByKey(keyInstr) != -1) {
                try {
                    this.model.setValueAt(Boolean.TRUE, keyInstr, column);
                } catch (TableException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Writes each (key, value) of the column map into the row with that key, skipping keys with no
     * row; a TableException is printed and only that entry is skipped.
     */
    private void updateRowValues(Map pairs, String column) {
        Map bidSizes = (Map) pairs.get(column);
        if (bidSizes != null) {
            Iterator it = bidSizes.entrySet().iterator();

            while (it.hasNext()) {
                Object pair = it.next();
                this.tmpMap.clear();
                Object val = ((Entry) pair).getValue();
                Object key = ((Entry) pair).getKey();
                this.tmpMap.put(column, val);

                try {
                    InstrumentFormatter e = new InstrumentFormatter((String) key, null, null, null);
                    if (this.model.getRowByKey(e) != -1) {
                        this.model.update(e, this.tmpMap);
                    }
                } catch (TableException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Same trailing-character lookup as markRowChecked, then sets this column to null for every
     * key still in the list; the caller's list loses the marked key.
     */
    private void markRowAndClear(Map pair, String column, ArrayList keys) {
        String stockKey = (String) pair.get(column);
        if (stockKey != null && stockKey.length() != 0) {
            InstrumentFormatter keyInstr = new InstrumentFormatter(stockKey.substring(0, stockKey.length() - 1), null, null, null);
            if (this.model.getRowByKey(keyInstr) != -1) {
                try {
                    this.model.setValueAt(Boolean.TRUE, keyInstr, column);
                    keys.remove(keyInstr);
                } catch (TableException ex) {
                    ex.printStackTrace();
                }
            }
        }

        Iterator it = keys.iterator();

        while (it.hasNext()) {
            InstrumentFormatter keyInstr = (InstrumentFormatter) it.next();

            try {
                this.model.setValueAt(null, keyInstr, column);
            } catch (TableException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Like updateRowValues, but also removes each updated key from the list and then sets this
     * column to null for every key left. The caller's list is changed, so callers pass a copy.
     */
    private void updateRowsFromMap(Map pairs, String column, ArrayList keys) {
        Map bidSizes = (Map) pairs.get(column);
        if (bidSizes != null) {
            Iterator it = bidSizes.entrySet().iterator();

            while (it.hasNext()) {
                Object pair = it.next();
                this.tmpMap.clear();
                Object val = ((Entry) pair).getValue();
                Object key = ((Entry) pair).getKey();
                this.tmpMap.put(column, val);

                try {
                    InstrumentFormatter e = new InstrumentFormatter((String) key, null, null, null);
                    if (this.model.getRowByKey(e) != -1) {
                        this.model.update(e, this.tmpMap);
                        keys.remove(e);
                    }
                } catch (TableException ex) {
                    ex.printStackTrace();
                }
            }
        }

        Iterator keyIt = keys.iterator();

        while (keyIt.hasNext()) {
            InstrumentFormatter keyInstr = (InstrumentFormatter) keyIt.next();

            try {
                this.model.setValueAt(null, keyInstr, column);
            } catch (TableException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Maps the edited column to a request name and sends the value under that name, with its type
     * code under ReqType. A column with no request name clears the queue and errors, resets
     * onGoing and re-enables operations.
     */
    public void sendPrcRequest(Object etf, String column, String value) {
        String reqName = this.requestNameFor(column);
        if (reqName == null) {
            this.resetSyncSendBuf();
            ToolFrame.setWaitState(this, true);

            this.disableOps = false;
        } else {
            Map params = new HashMap();
            params.put(reqName, value);
            params.put("ReqType", this.reqTypeFor(reqName));
            this.tool.getToolAdapter().sendRequest((BasketInstrument) etf, this, reqName, params);
            Object em = null;
        }

    }

    /**
     * Codes sent as ReqType: ticks is "0", size override is "1" and price override is "2"; any
     * other name gives null.
     */
    private String reqTypeFor(String reqName) {
        String reqType = null;
        if ("UnderlyingReqNumOfTicks".equals(reqName)) {
            reqType = "0";
        } else if ("UnderlyingReqPriceOverride".equals(reqName)) {
            reqType = "2";
        } else if ("UnderlyingReqSizeOverride".equals(reqName)) {
            reqType = "1";
        }

        return reqType;
    }

    /**
     * Only the three override columns have request names; any other column returns null, which
     * sendPrcRequest treats as the end of the batch.
     */
    private String requestNameFor(String column) {
        if (column.equals("UnderlyingNumOfTicks")) {
            return "UnderlyingReqNumOfTicks";
        } else if (column.equals("RoundedUnderlyingPriceOverride")) {
            return "UnderlyingReqPriceOverride";
        } else {
            return column.equals("RoundedUnderlyingSizeOverride") ? "UnderlyingReqSizeOverride" : null;
        }
    }

    /**
     * Inverse of requestNameFor. For example, UnderlyingReqPriceOverride maps back to
     * RoundedUnderlyingPriceOverride, the table column whose pending mark is removed later.
     */
    private String fieldNameFor(String requestName) {
        if (requestName.equals("UnderlyingReqNumOfTicks")) {
            return "UnderlyingNumOfTicks";
        } else if (requestName.equals("UnderlyingReqPriceOverride")) {
            return "RoundedUnderlyingPriceOverride";
        } else {
            return requestName.equals("UnderlyingReqSizeOverride") ? "RoundedUnderlyingSizeOverride" : null;
        }
    }

    /**
     * Each stored entry is read as Object[]{rowKey, column}, and that cell's pending request is
     * removed from the model. The list is cleared afterwards, so each success is committed exactly
     * once.
     */
    private void commitPendingRequests() {
        List reqs = this.tmpToCommitRemReqs.getRequests();

        for (int i = 0; i < reqs.size(); ++i) {
            Object[] pair = (Object[]) reqs.get(i);
            ((PrcTableModel) this.model).removeRequest(pair[0], (String) pair[1]);
        }

        this.tmpToCommitRemReqs.clear();
        Object table = null;
    }

    /**
     * Called once per sent request. A success queues removal of the cell's pending mark under its
     * table column name, and a failure records an error. While the queue is not empty the next
     * request is sent, so only one request is in flight at a time. After the last reply the errors
     * are shown together and the batch is reset. Only this last reply's ok decides whether a
     * snapshot follows. Example: three edits where the second fails give a dialog with one line
     * and a snapshot, and after it the marks of the first and third edits are removed.
     */
    public void onRequestDone(boolean ok, String errMsg, BasketInstrument etf, String fieldReq) {
        if (ok) {
            this.tmpToCommitRemReqs.addRequest(etf, this.fieldNameFor(fieldReq), null);
        } else {
            this.syncSendErrs.add(new Object[]{etf, "Error: " + errMsg});
        }

        if (!this.syncSendBuffer.isEmpty()) {
            this.sendNext();
        } else {
            ToolFrame.setWaitState(this, true);
            if (!this.syncSendErrs.isEmpty()) {
                StringBuffer errsMsg = new StringBuffer();

                Object[] reqz;
                // The loop's update clause appends the rest of each line after the body's "-'"
                // prefix, so each line reads -'<etf>': Error: <message>.
                for (Iterator it = this.syncSendErrs.iterator(); it.hasNext(); errsMsg.append(reqz[0]).append("': ").append(reqz[1]).append('\n')) {
                    reqz = (Object[]) it.next();
                    errsMsg.append("-'");
                }

                ETFToolFrame.showMsgDialog(errsMsg.toString(), this);
                Object action = null;
                errsMsg = null;
            }

            this.resetSyncSendBuf();
            if (ok) {
                this.beginSync();
            } else {
                this.disableOps = false;
            }
        }

    }

    /**
     * Drops all queued removals and every pending request held by the model, then reloads the
     * composition with operations disabled.
     */
    final void resetAndReload() {
        this.disableOps = true;
        this.tmpToCommitRemReqs.clear();
        ((PrcTableModel) this.model).clearRequests();
        this.reloadTable();
    }

    /**
     * Operations stay disabled from here until onPrcResponse handles the snapshot.
     */
    private void beginSync() {
        this.disableOps = true;
        this.collectKeys();
    }

    /**
     * Resets the size to 900x280 each time the frame is shown.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            this.setSize(900, 280);
        }

        super.setVisible(b);
    }

    private void iniPopup() {
        this.popup = new JPopupMenu();
        this.refreshPopUpAll = new RefreshMenuItem(ToolInstance.getI18NString(this.tool.getToolUnit(), "REFRESH_ALL"), this);
        this.refreshPopUpAll.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
        this.refreshPopUpAll.addActionListener(new RefreshPopupAction(this));
        this.popup.add(this.refreshPopUpAll);
    }

    /**
     * Compares the key code and the modifiers with the popup refresh item's accelerator (F5 with
     * no modifiers); a null accelerator never matches.
     */
    public boolean isShortcutEvent(KeyEvent e) {
        KeyStroke eventKeyStroke = KeyStroke.getKeyStrokeForEvent(e);
        KeyStroke acceleratorKeyStroke = this.refreshPopUpAll.getAccelerator();
        if (acceleratorKeyStroke == null) {
            return false;
        } else {
            return eventKeyStroke.getKeyCode() == acceleratorKeyStroke.getKeyCode() && eventKeyStroke.getModifiers() == acceleratorKeyStroke.getModifiers();
        }
    }

    /**
     * The refresh shortcut and the keys F1 and F3 to F12 do not start editing; F2 is not excluded,
     * so it and ordinary keys return true.
     */
    @Override
    public boolean isEditEvent(KeyEvent e) {
        if (this.isShortcutEvent(e)) {
            return false;
        } else {
            return e.getKeyCode() != KeyEvent.VK_F1 && e.getKeyCode() != KeyEvent.VK_F3 && e.getKeyCode() != KeyEvent.VK_F4 && e.getKeyCode() != KeyEvent.VK_F5 && e.getKeyCode() != KeyEvent.VK_F6 && e.getKeyCode() != KeyEvent.VK_F7 && e.getKeyCode() != KeyEvent.VK_F8 && e.getKeyCode() != KeyEvent.VK_F9 && e.getKeyCode() != KeyEvent.VK_F10 && e.getKeyCode() != KeyEvent.VK_F11 && e.getKeyCode() != KeyEvent.VK_F12;
        }
    }

    /**
     * Read-write only when the tool capability is 0; this value feeds menu enabling in
     * chkEnablings.
     */
    @Override
    public boolean isReadWriteMode() {
        return this.tool.getToolCapability() == 0;
    }

    /**
     * Null and empty strings count as equal to each other. Examples: ("", null) is true, ("5", "")
     * is false and ("5", "5") is true.
     */
    @Override
    public boolean equalValues(String newVal, String oldVal) {
        if (newVal != null && newVal.length() != 0) {
            return oldVal != null && oldVal.length() != 0 ? newVal.equals(oldVal) : false;
        } else {
            return oldVal == null || oldVal.length() == 0;
        }
    }

    @Override
    public boolean isRequestSuitable(Object pathBasket, String fieldName) {
        return true;
    }

    /**
     * Pending requested values live in the PrcTableModel, keyed by row key and column.
     */
    @Override
    public void addRequest(Object key, String column, Object req) {
        ((PrcTableModel) this.model).addRequest(key, column, req);
    }

    @Override
    public void removeRequest(Object key, String column) {
        ((PrcTableModel) this.model).removeRequest(key, column);
    }

    @Override
    public Object getRequestingValueFor(Object key, String column) {
        return ((PrcTableModel) this.model).getRequestingValueFor(key, column);
    }

    /**
     * Only queues the edit; nothing is sent until syncSendStart is called.
     */
    @Override
    public void sendReq(Object etf, String column, Object value) {
        Map params = new HashMap();
        params.put(column, value);
        this.syncSendBuffer.add(new Object[]{etf, column, value});
    }

    /**
     * Ignored while a batch is running or when nothing is queued. It clears the earlier successes
     * so that only this batch's requests are committed after its snapshot.
     */
    @Override
    public void syncSendStart() {
        if (!this.onGoing) {
            if (!this.syncSendBuffer.isEmpty()) {
                this.onGoing = true;
                ToolFrame.setWaitState(this, false);

                this.disableOps = true;
                this.tmpToCommitRemReqs.clear();
                this.sendNext();
            }
        }
    }

    /**
     * Requires a non-empty queue, since remove(0) on an empty LinkedList throws. The queued value
     * is cast to String.
     */
    private void sendNext() {
        Object[] firstAsArray = (Object[]) this.syncSendBuffer.remove(0);
        this.sendPrcRequest(firstAsArray[0], (String) firstAsArray[1], (String) firstAsArray[2]);
        firstAsArray = null;
    }

    /**
     * Also clears onGoing, which allows the next syncSendStart to begin a new batch.
     */
    @Override
    public void resetSyncSendBuf() {
        this.syncSendBuffer.clear();
        this.syncSendErrs.clear();
        this.onGoing = false;
    }

    @Override
    public void showEditMsgDialog(String msg) {
        this.toolFrame.showMsgDialog(msg, this);
    }

    /**
     * A non-empty value always passes. An empty value fails only for the ticks and size override
     * columns, with an optional dialog naming the column's internal name in quotes; every other
     * column accepts it.
     */
    @Override
    public boolean chkMandatoryOk(String column, Object newVal, boolean showMsgDialog) {
        if (newVal != null && ((String) newVal).length() != 0) {
            return true;
        } else {
            String reqName = this.requestNameFor(column);
            if (!"UnderlyingReqNumOfTicks".equals(reqName) && !"UnderlyingReqSizeOverride".equals(reqName)) {
                return !"UnderlyingReqPriceOverride".equals(reqName) ? true : true;
            } else {
                if (showMsgDialog) {
                    String _colName = this.table.getInternalColumnName(column);
                    String msg = ToolInstance.getI18NString(this.tool.getToolUnit(), "MANDATORY", new String[]{'\'' + _colName + '\''});
                    ETFToolFrame.showMsgDialog(msg, this);
                }

                return false;
            }
        }
    }

    /**
     * Foreground colors for input and notify fields, applied through ETFToolFrame to this table.
     */
    public void addPrcExtForeSettings() {
        HashMap extFore = new HashMap();
        extFore.put("Table_InputFieldsFore", Color.WHITE);
        extFore.put("Table_InputFieldsSelectionFore", Color.WHITE);
        extFore.put("Table_NotifyFieldsFore", Color.BLACK);
        extFore.put("Table_NotifyFieldsSelectionFore", Color.BLACK);
        ETFToolFrame.addExtForeSettings(this.table, true, true, false, extFore);
        extFore.clear();
        extFore = null;
    }

    /**
     * Alternating and selected-row background colors for input fields and for notify fields.
     */
    public void addPrcExtBckSettings() {
        HashMap extBck = new HashMap();
        extBck.put("Table_InputFieldsOddRowsBck", new Color(111, 112, 111));
        extBck.put("Table_InputFieldsEvenRowsBck", new Color(87, 86, 86));
        extBck.put("Table_InputFieldsSelectionRowsBck", new Color(47, 46, 46));
        extBck.put("Table_NotifyFieldsOddRowsBck", new Color(252, 226, 181));
        extBck.put("Table_NotifyFieldsEvenRowsBck", new Color(247, 208, 150));
        extBck.put("Table_NotifyFieldsSelectionRowsBck", new Color(226, 182, 114));
        ETFToolFrame.addExtBckSettings(this.table, true, true, false, extBck);
        extBck.clear();
        extBck = null;
    }

    @Override
    public void chkMenuEnablings() {
        this.chkEnablings();
    }

    /**
     * The refresh items end up following the SNAP_VIEW entry computed by MenuEnablings from the
     * basket's hedge state and the read-write mode.
     */
    final void chkEnablings() {
        boolean readWrite = this.isReadWriteMode();
        if (!readWrite || this.disableOps) {
            this.setRefreshEnabled(false);
        }

        HashMap enablings = new HashMap();
        MenuEnablings.compute(this.etf.getHedgeState(), false, readWrite, enablings);
        this.setRefreshEnabled((Boolean) enablings.get("SNAP_VIEW"));
    }

    private void setRefreshEnabled(boolean b) {
        this.refreshPopUpAll.setEnabled(b);
        this.refreshAll.setEnabled(b);
    }

    @Override
    public void chkPopupEnablings() {
        this.chkEnablings();
    }

    /**
     * Only prints the removed basket to standard output; the frame and its rows are left as they
     * are.
     */
    public void onInstrumentRemoved(BasketInstrument etf) {
        System.out.println(" . . . etfPrcRemoved " + etf);
    }

    /**
     * Cancels, rather than stops, any active edit in either half of the split table, so a value
     * typed but not committed is discarded.
     */
    @Override
    public void closeEditors() {
        if (this.table.getLockedTable().isEditing()) {
            this.table.getLockedTable().getCellEditor().cancelCellEditing();
        }

        if (this.table.getScrollableTable().isEditing()) {
            this.table.getScrollableTable().getCellEditor().cancelCellEditing();
        }

    }
}
