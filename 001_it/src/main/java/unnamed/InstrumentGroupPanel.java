/*
 * Shows the instrument groups of one market in a single-column table and lets the user add or
 * remove groups through a right-click popup. The table is filled from
 * CancellationMatcher.getGroups for the market, one row per group name keyed by the
 * "InstrumentGroup" column. Adding opens an InstrumentGroupDialog owned by the
 * NoGlobalCancellationDialog, and removing asks for confirmation and hands the selected rows to a
 * RowSubscribeListener. Every listener attached through the tracked helpers records a binding in
 * cleanups, and destroy runs these and releases the table, scroll pane and message dialog. Replies
 * from the cancellation matcher are wrapped in runnables handed to GuiConstants.runOnEdt.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.ToolIdentifier;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

public class InstrumentGroupPanel extends JPanel implements MouseListener, InstrumentGroupHandler {
    protected GTable table;
    protected KeyedTableModel tableModel;
    /**
     * Owning dialog; its owner supplies the tool identifier used for texts and for the group
     * dialog, so it must be set before initialize runs.
     */
    protected NoGlobalCancellationDialog NoGlobalCancellationInstrGroupsDialog;
    MessageDialog notifyDialog;

    /**
     * Bindings recorded by the tracked listener helpers; destroy runs each as a Runnable and then
     * sets the list to null.
     */
    protected List cleanups;

    private JScrollPane scrollPane;

    /**
     * Cell under the last mouse press on the table, rowAtPoint giving -1 when no row is hit;
     * showPopupMenu uses it to pick the row to act on.
     */
    private int rowSel, colSel;
    private JPopupMenu popup;
    private JMenuItem popup_AddInstrumentGroup;
    private JMenuItem popup_RemoveInstrumentGroup;

    private Market market;
    protected InstrumentGroupDialog dialog;

    public InstrumentGroupPanel(Market market, NoGlobalCancellationDialog inst) {
        this.market = market;
        this.NoGlobalCancellationInstrGroupsDialog = inst;
        cleanups = new ArrayList();
        initialize();
    }

    private void initialize() {

        setLayout(new BorderLayout());

        scrollPane = new JScrollPane();

        // The descriptor from createTableModel sets the single column and its colors, and the
        // table keys its rows by "InstrumentGroup".
        createTable(createTableModel());

        addTrackedMouseListener(table, this);

        table.setEnabledHeaderPopupMenu(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        tableModel = (KeyedTableModel) table.getModel();
        scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(200, 250));

        // The scroll pane also gets the listener, so a click below the last row can still open the
        // popup.
        addTrackedMouseListener(scrollPane, this);

        add(scrollPane, BorderLayout.CENTER);


        popup = new JPopupMenu();

        ToolIdentifier toolIdentifier = NoGlobalCancellationInstrGroupsDialog.owner.getToolIdentifier();

        popup_AddInstrumentGroup = new JMenuItem(ToolInstance.getI18NString(toolIdentifier, "ADD_INSTRUMENT_GROUP"));
        addTrackedActionListener(popup_AddInstrumentGroup, new AddCounterpartyListener(this));

        popup_RemoveInstrumentGroup = new JMenuItem(ToolInstance.getI18NString(toolIdentifier, "REMOVE_INSTRUMENT_GROUP"));
        addTrackedActionListener(popup_RemoveInstrumentGroup, new RemoveGroupsListener(this));

        popup.add(popup_AddInstrumentGroup);
        popup.add(popup_RemoveInstrumentGroup);

        // hier werden die Instrumentengruppen als Eintraege in der Tabelle dargestellt

        loadInstrumentGroups();

    }

    final void loadInstrumentGroups() {
        // Rows are cleared first, so calling this again rebuilds the table instead of adding to
        // it.
        tableModel.clearRows();
        Set groups = CancellationMatcher.getGroups(market.toString());

        // With no groups for the market the table stays empty.
        if (groups != null) {
            for (Iterator iter = groups.iterator(); iter.hasNext(); ) {
                String name = (String) iter.next();
                try {
                    Map hash = new HashMap();
                    hash.put("InstrumentGroup", name);


                    // Rows are keyed by group name, so a name already present is skipped; a
                    // TableException is printed and the loop goes on with the next name.
                    if (tableModel.getRowByKey(name) == -1)
                        tableModel.addRow(hash);
                } catch (TableException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void removeSelectedGroups() {

        int[] rows = table.getSelectedRows();
        // Nothing happens when no row is selected.
        if ((rows != null) && (rows.length != 0)) {
            String message = ToolInstance.getI18NString(NoGlobalCancellationInstrGroupsDialog.owner.getToolIdentifier(), "QUERY_REMOVE_INSTRUMENT_GROUPS");
            String title = NoGlobalCancellationInstrGroupsDialog.getTitle();
            notifyDialog = ToolFrame.getMessagePane(NoGlobalCancellationInstrGroupsDialog, false, title, message, 2, 0);
            notifyDialog.setVisible(true);

            // The listener gets the row indexes taken when this was called, so later selection
            // changes do not affect which rows it handles.
            notifyDialog.getOptionPane().addPropertyChangeListener(new RowSubscribeListener(this, rows));
        }
    }

    public void showGroupDialog(String title, int option) {
        // Only builds the dialog; showAddCounterpartyDialog places and shows it.
        dialog = new InstrumentGroupDialog(NoGlobalCancellationInstrGroupsDialog, title, market, option, NoGlobalCancellationInstrGroupsDialog.owner.getToolIdentifier().getToolId());
    }

    final void showAddCounterpartyDialog() {

        showGroupDialog("Add Counterparty", InstrumentGroupDialog.ADD);
        dialog.setLocationRelativeTo(NoGlobalCancellationInstrGroupsDialog);
        dialog.setVisible(true);
    }

    public void createTable(TableDescriptor desc) {
        this.table = TableFactory.createTable(desc, "InstrumentGroup", false, null, null, false);
    }

    protected void addTrackedActionListener(AbstractButton button, ActionListener listener) {
        button.addActionListener(listener);
        // The binding is kept so destroy can undo this registration.
        cleanups.add(ListenerBinding.bind(button, listener));
    }

    private void addTrackedMouseListener(Component component, MouseListener listener) {

        component.addMouseListener(listener);
        cleanups.add(ListenerBinding.bind(component, listener));
    }

    protected TableDescriptor createTableModel() {
        TableDescriptor desc = new TableDescriptor();

        // The column id matches the map key used in loadInstrumentGroups and the key column given
        // to TableFactory.
        ServiceTool.createColumn(desc,"InstrumentGroup","Group",1,-1);
        desc.setContainerSettings(new FontAndLocaleProvider());
        desc.setTextSettings(new MessageBundleStrings());
        desc.setCellRenderer(new BaseCellRenderer2());

        Map colorOverrides = new HashMap();
        colorOverrides.put("Table.ForegroundOdd", GuiConstants.FOREGROUND_ODD);
        colorOverrides.put("Table.BackgroundOdd", GuiConstants.BACKGROUND_ODD);
        colorOverrides.put("Table.ForegroundEven", GuiConstants.FOREGROUND_EVEN);
        colorOverrides.put("Table.BackgroundEven", GuiConstants.BACKGROUND_EVEN);
        colorOverrides.put("Table.SelectedCellForeground", GuiConstants.SELECTED_FOREGROUND);
        colorOverrides.put("Table.SelectedCellBackground", GuiConstants.SELECTED_BACKGROUND);
        desc.setColors(colorOverrides);

        return desc;
    }

    public void destroy() {

        // Each cleanup runs in its own try, so one failing binding does not stop the rest; the
        // list is then set to null so a second call skips this block.
        if (cleanups != null) {
            for (Iterator iter = cleanups.iterator(); iter.hasNext(); ) {
                try {
                    ((Runnable) iter.next()).run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cleanups.clear();
            cleanups = null;
        }

        if (NoGlobalCancellationInstrGroupsDialog != null) {
            NoGlobalCancellationInstrGroupsDialog = null;
        }

        // The model's internal structure is removed before the table itself is destroyed.
        if (table != null) {
            ((KeyedTableModel) table.getModel()).removeInternalStruct();
            table.destroy();
            table = null;
        }

        if (this.scrollPane != null) {
            this.scrollPane.removeAll();
            this.scrollPane = null;
        }

        if (notifyDialog != null) {
            notifyDialog.dispose();
            notifyDialog = null;
        }
    }

    public void mouseClicked(MouseEvent me) {
        // The popup trigger is checked on click, press and release because platforms differ on
        // which mouse event carries it.
        if (me.isPopupTrigger()) {
            showPopupMenu(me);
        }
    }

    public void mousePressed(MouseEvent me) {
        // Only presses on the table update the remembered cell; a press on the scroll pane keeps
        // the previous one.
        if (me.getSource() == table) {
            rowSel = table.rowAtPoint(me.getPoint());
            colSel = table.columnAtPoint(me.getPoint());
        }
        if (me.isPopupTrigger()) {
            showPopupMenu(me);
        }

    }

    public void mouseReleased(MouseEvent me) {
        if (me.isPopupTrigger()) {
            showPopupMenu(me);
        }
    }

    public void mouseEntered(MouseEvent me) {
    }

    public void mouseExited(MouseEvent me) {
    }

    private void showPopupMenu(MouseEvent me) {
        JComponent component = (JComponent) me.getSource();

        boolean tableRowSelected = (rowSel != -1);
        // If the remembered cell is not already selected, selection moves to that single row and
        // column, so a right-click on an unselected row acts on it.
        if (!(table.isCellSelected(rowSel, colSel))) {
            table.getSelectionModel().setSelectionInterval(rowSel, rowSel);
            table.getColumnModel().getSelectionModel().setSelectionInterval(colSel, colSel);
        }

        // Remove is offered only when the last press on the table hit a row, while Add is always
        // offered.
        popup_RemoveInstrumentGroup.setVisible(tableRowSelected);
        popup_AddInstrumentGroup.setVisible(true);



        popup.show(component, me.getX(), me.getY());


    }

    /**
     * Moves an error message to a warning when enabled is true, and an information message to a
     * warning when it is false; e.g. ERROR_MESSAGE with enabled true becomes WARNING_MESSAGE, and
     * any other type is left unchanged.
     */
    static void updateMessageType(JOptionPane pane, boolean enabled) {
        switch (pane.getMessageType()) {
            case JOptionPane.ERROR_MESSAGE:
                if (enabled) {
                    pane.setMessageType(JOptionPane.WARNING_MESSAGE);
                }
                break;

            case JOptionPane.INFORMATION_MESSAGE:
                if (!enabled) {
                    pane.setMessageType(JOptionPane.WARNING_MESSAGE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void handle(SubmitMessageNotify response) {
        // Each reply is wrapped in a runnable that carries this panel and the message.
        GuiConstants.runOnEdt(new ShowMessageRunnable(this, response));
    }

    @Override
    public void handle(InquireMessageNotify msg) {
        GuiConstants.runOnEdt(new NotifyCheckRunnable(this, msg));
    }

    @Override
    public void handle(InquireMessageData msg) {
        GuiConstants.runOnEdt(new InquireStateRunnable(this, msg));
    }

    public void subscribe(String groupName, int action) {
        CancellationMatcher matcher = CancellationMatcher.getInstance();
        // The panel is registered with the shared matcher before subscribing, and it is also
        // passed as the handler for this market, group and action.
        matcher.register(this);
        matcher.subscribe(market.toString(), groupName, action, this);
    }

}
