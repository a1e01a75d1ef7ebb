/*
 * Non-modal dialog that shows one proposal's order history in a split table, using cached column
 * layouts chosen by the proposal's side. Records and change notifications arrive through
 * offerRecord, onRowChanged, onProposalProgress and similar callbacks. Each wraps its work in a
 * task object and passes it to GuiConstants.runOnEdt, so the table is edited on the event dispatch
 * thread. Row colors come from each record's Status and ESt values. The window size is stored in
 * SettingsStore under two keys: resizing writes it, and setSize reads it back and overrides the
 * requested size.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import it.brilevik.gatemarket.gui.core.LockableLabel;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;
import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.BaseCellRenderer;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.ProgressBarCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.SettingsStore;

/**
 * History dialog for a single Proposal.
 */
public class ProposalHistoryDialog extends JDialog implements ProposalChangeListener, RegistryListener, ComponentListener {

    /**
     * Parent frame, used to centre the dialog when it opens.
     */
    Frame tradingWindow;
    private JPanel panel;
    KeyedTableModel historyModelTable;		// table model for History Table.
    SplitTable tableHistory;  // History table
    /**
     * Proposal whose history is shown; its client order ID becomes propRef.
     */
    Proposal proposal;
    /**
     * Written into every queued record under ProposalReference, the key column given to the table
     * factory.
     */
    public String propRef;
    /**
     * Default size, used only when SettingsStore holds no saved width and height.
     */
    public int wndWidth = 600;
    private int wndHeight = 200;
    /**
     * Created by createStatusBar. setStatusBarText does nothing while this is null.
     */
    private LockableLabel statusBar;

    /**
     * SettingsStore keys for the saved dialog width and height.
     */
    private static final String X_SIZE = "X_ORDER_HST_SIZE";
    private static final String Y_SIZE = "Y_ORDER_HST_SIZE";

    public ProposalHistoryDialog(Frame mainFrame, Proposal prop, String title, String tableLayout) {
        // The false argument makes the dialog non-modal, so the parent window stays usable.
        super(mainFrame, title, false);
        this.addComponentListener(this);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        tradingWindow = mainFrame;
        proposal = prop;
        propRef = prop.getClientOrderID();

        buildLayout(tableLayout);
        // If the proposal's side maps to no cached layout, construction stops here. The dialog is
        // then never sized, shown or given its window listener.
        if (tableHistory == null)
            return;
        // setSize is overridden, so saved dimensions replace wndWidth by wndHeight when both are
        // stored.
        setSize(new Dimension(wndWidth, wndHeight));
        setLocationRelativeTo(tradingWindow);
        setVisible(true);
        this.addWindowListener(new ProposalWindowListener(this));
    }


    /**
     * Both saved values must be present. If only one is stored, the passed dimension is used as
     * is. Example: saved 800 and 300 turn a requested 600x200 into 800x300.
     */
    public void setSize(Dimension d) {
        Integer width = (Integer) SettingsStore.get(ProposalHistoryDialog.X_SIZE);
        Integer height = (Integer) SettingsStore.get(ProposalHistoryDialog.Y_SIZE);
        if (width != null && height != null) {
            d = new Dimension(width.intValue(), height.intValue());
        }

        super.setSize(d);
    }

    /*
     * Create the Layout for the History Panel
     * Order Details and Order History Tables
     */
    private void buildLayout(String tableLayout) {

        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new EtchedBorder());

        // The table goes into the panel before the panel joins the content pane, and the status
        // bar is then placed at the south edge.
        buildHistoryTable(tableLayout);

        getContentPane().add(panel);
        createStatusBar();
    }

    private void buildHistoryTable(String tableLayout) {
        String side = proposal.getSide();

        List historyDescr = null;
        List orderEntryDescr = null;

        // Cross proposals use their own history layout and later reveal their Sell-prefixed
        // columns.
        boolean crossProposal = side.equals("C") || side.equals("Cross");
        try {
            orderEntryDescr = TableLayoutCache.getCachedColumns(
                    TableLayoutCache.FX_ORDER_TB_ID);

            // Buy, sell and wholesale codes and the empty side all share the ORDERS_ID layout. Any
            // other side leaves historyDescr null.
            if (side.equals("B") || side.equals("Buy")
                    || side.equals("0") || side.equals("S") || side.equals("Sell") || side.equals("1") || side.equals("")
                    || side.equals("Wholesale") || side.equals("4")) {
                historyDescr = TableLayoutCache.getCachedColumns(
                        TableLayoutCache.ORDERS_ID);
            } else if (crossProposal) {
                historyDescr = TableLayoutCache.getCachedColumns(
                        TableLayoutCache.CROSS_HISTORY_TABLE_ID);
            }
        } catch (DescriptorException ex) {
            // The exception is only printed. historyDescr stays null and the table build below is
            // abandoned.
            ex.printStackTrace();
        }

        // Without a history layout tableHistory stays null, which the constructor checks for.
        if (historyDescr == null) return;

        TableDescriptor historyTableDescr = TableFactory.createDescriptor(historyDescr);

        TableDescriptor orderEntryTableDescr = TableFactory.createDescriptor(orderEntryDescr);

        // FSt and the GuiConstants fixed column are passed as fixed columns. FSt is hidden in the
        // locked half further down.
        List fixedColumns = new ArrayList();
        fixedColumns.add("FSt");
        fixedColumns.add(GuiConstants.FIXED_COLUMN);
        // The table is keyed by ProposalReference, the field that queueRecord fills with propRef.
        tableHistory = TableFactory.createTable(SortableSplitTable.class,
                KeyedTableModel.class,
                GTable.class,
                GTable.class,
                orderEntryTableDescr,
                historyTableDescr,
                "ProposalReference",
                true,
                null,
                null,
                false,
                true,
                true,
                false,
                false,
                false,
                false,
                false,
                fixedColumns);
        // Default renderer for all cells
        BaseCellRenderer cellRenderer = new BaseCellRenderer();
        tableHistory.setDefaultCellRenderer(cellRenderer);
        // Clicking a header does not re-sort the history.
        tableHistory.setSortOnClickEnabled(false);

        tableHistory.setBorder(SplitTable.createTitledBorder(null, "Order History", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));

        historyModelTable = tableHistory.getModel();

        tableHistory.setRowController(new RowController2(tableHistory.getScrollableTable()));

        // The passed layout string is applied before the Sell columns are adjusted, so the
        // visible-column list read below already reflects it.
        tableHistory.setGTableSettings(tableLayout);

        if (crossProposal) {
            List lockedColumns = tableHistory.getLockedTable().getColumns();
            List visibleColumns = tableHistory.getVisibleColumns();

            String sellColumnScheme = "Sell";
            int sellSchemeLength = sellColumnScheme.length();

            for (Iterator i = lockedColumns.iterator(); i.hasNext();) {
                String column = (String) i.next();

                // A Sell-prefixed column is shown when its base name is visible. Example:
                // SellPrice is shown when Price is visible.
                if (column != null && column.startsWith(sellColumnScheme)) {
                    String baseColumnName = column.substring(sellSchemeLength);

                    if (visibleColumns.contains(baseColumnName)) {
                        tableHistory.show(column, true);
                    }
                }
            }

            // The same pass is repeated for the scrollable half, because the split table keeps its
            // columns in two separate lists.
            List scrollableColumns = tableHistory.getScrollableTable().getColumns();

            for (Iterator i = scrollableColumns.iterator(); i.hasNext();) {
                String column = (String) i.next();

                if (column != null && column.startsWith(sellColumnScheme)) {
                    String baseColumnName = column.substring(sellSchemeLength);

                    if (visibleColumns.contains(baseColumnName)) {
                        tableHistory.show(column, true);
                    }
                }
            }
        }

        // FSt is hidden only in the locked half, after the cross-proposal pass.
        tableHistory.getLockedTable().show("FSt", false);

        // Set ProgressBar Cell Renderer for Status
        ProgressBarCellRenderer pBarCellRenderer = ProgressBarCellRenderer.getInstance();
        tableHistory.setColumnCellRenderer(CustomerFieldNames.STATUS_COLUMN, pBarCellRenderer);

        panel.add(tableHistory, BorderLayout.CENTER);
    }

    /**
     * Records with no Status, or with Status DS, are rejected and return false. Other records get
     * propRef added and are passed to an AddRowTask on the event dispatch thread, and the method
     * returns true once the task has been handed over.
     */
    private boolean queueRecord(Map prRec) {
        String fst;
        String status = (String) prRec.get("Status");
        if (status == null) {
            return false;
        } else if (status.equals("DS")) {
            return false;
        }
        String hstatus = (String) prRec.get("FSt");
        if (hstatus == null) {
            fst = "";
        } else {
            fst = hstatus;
        }
        // This writes into the caller's own map, not a copy.
        prRec.put("ProposalReference", this.propRef);
        Runnable task = new AddRowTask(this, prRec);
        GuiConstants.runOnEdt(task);
        return true;
    }

    final void replaceHistoryRow(String fStatus, Map prRec, boolean padAdded) {
        // The row stored under fStatus is read before the new record is added, so refreshRowStatus
        // receives the previous values.
        Map oldPrRec = historyModelTable.getRow(fStatus);
        historyModelTable.addRow(prRec);
        refreshRowStatus(fStatus, oldPrRec, prRec);

        // Each call registers this dialog for the proposal's update events.
        proposal.addUpdateListener(this);
    }

    /**
     * Colors the row under keyHeader from the new record's Status and ESt.
     */
    public void refreshRowStatus(Object keyHeader, Map oldPrRec, Map prRec) {
        String status = (String) prRec.get("Status");
        // A missing Status uses the color for status N with ESt N.
        if (status == null) {
            String color = CustomerFieldNames.getStatusColor("N", "N");
            tableHistory.setRowBackgroundColor(keyHeader, GuiConstants.resolveStatusColor(color));
            tableHistory.setRowForegroundColor(keyHeader, GuiConstants.getForegroundColor(color));
            return;
        }
        String eSt = (String) prRec.get("ESt");
        // A null, empty or N/A execution state becomes an empty ESt before the color lookup.
        if (eSt == null || eSt.length() == 0 || eSt.equals("N/A")) {
            eSt = "";
        }

        String oPStatus = oldPrRec == null ? "" : (String) oldPrRec.get("Status");
        String oPESt = oldPrRec == null ? "" : (String) oldPrRec.get("ESt");

        if (oPESt == null || oPESt.length() == 0 || oPESt.equals("N/A")) {
            oPESt = "";
        }

        // Background and foreground both come from the same color value returned by the lookup.
        String color = CustomerFieldNames.getStatusColor(status, eSt);
        tableHistory.setRowBackgroundColor(keyHeader, GuiConstants.resolveStatusColor(color));
        tableHistory.setRowForegroundColor(keyHeader, GuiConstants.getForegroundColor(color));

    }

    private void queueRowRefresh(Map oldPrRec, Map newPrRec, Map modifiedFields) {
        // The old record is copied before queuing, so later puts into the caller's map do not
        // reach the task. The new record is passed as is.
        Map oldPrRecClone = new HashMap(oldPrRec);
        Runnable task = new RefreshRowTask(this, newPrRec, oldPrRecClone, modifiedFields);
        GuiConstants.runOnEdt(task);
    }


    /**
     * Update the proposal History Table
     */
    public boolean offerRecord(Map prRec) {
        return queueRecord(prRec);
    }


    public void scheduleRowUpdate(Map map) {
        Runnable task = new RecordUpdateTask(this, map);
        GuiConstants.runOnEdt(task);
    }

    public void onRowChanged(Map oldPrRec, Map newPrRec, Map modifiedFields) {

        queueRowRefresh(oldPrRec, newPrRec, modifiedFields);
    }

    public void scheduleRefresh() {
        GuiConstants.runOnEdt(new RefreshAllTask(this));
    }

    /**
     * Repaints only when the changed registry holds ShortcutItem entries; other registry changes
     * are ignored.
     */
    public void onChanged(ItemRegistry e) {
        if (e.contains(ShortcutItem.class)) {
            repaint();
        }
    }

    /**
     * Handles the proposal change on the event dispatch thread.
     *
     * @param proposal the proposal which was changed
     */
    @Override
    public void onProposalProgress(Proposal proposal, Integer newChangeNum, Integer minorChangeNum) {
        // The task uses the proposal passed in here, not the dialog's own field.
        Runnable task = new RowChangeTask(this, newChangeNum, minorChangeNum, proposal);
        GuiConstants.runOnEdt(task);
    }

    public void showErrorStatus(String msg) {
        // Error text is shown in red, in the plain style of the status bar's current font.
        setStatusBarText(msg, Color.RED, Font.PLAIN);
    }

    /**
     * Create status bar.
     */
    public void createStatusBar() {

        // The guard means repeated calls add only one label.
        if (statusBar == null) {
            statusBar = new LockableLabel();
            getContentPane().add(statusBar, BorderLayout.SOUTH);
        }
    }

    public final void setStatusBarText(String text, Color color, int fontStyle) {

        if (null != statusBar) {
            // Only the style changes; size and family come from the label's current font.
            Font font = statusBar.getFont().deriveFont(fontStyle);

            statusBar.setTextStyle(text, color, font);
        }

    }

    /**
     * Ignored event
     */
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Ignored event
     */
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Save changed size to the persistent storage
     */
    public void componentResized(ComponentEvent e) {
        Integer prevWidth = (Integer) SettingsStore.get(ProposalHistoryDialog.X_SIZE);
        Integer prevHeight = (Integer) SettingsStore.get(ProposalHistoryDialog.Y_SIZE);

        Component c = e.getComponent();
        Dimension d = c.getSize();
        Integer currentWidth = new Integer(d.width);
        Integer currentHeight = new Integer(d.height);
        // Each dimension is written only when it differs from the stored value or none is stored.
        // Example: with 600 by 200 stored, a new size of 600 by 250 writes only the height.
        if (prevWidth == null || !prevWidth.equals(currentWidth))
            SettingsStore.put(ProposalHistoryDialog.X_SIZE, currentWidth);
        if (prevHeight == null || !prevHeight.equals(currentHeight))
            SettingsStore.put(ProposalHistoryDialog.Y_SIZE, currentHeight);
    }

    /**
     * Ignored event
     */
    public void componentShown(ComponentEvent e) {
    }

}
