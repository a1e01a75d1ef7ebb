/*
 * Shows a member's orders and quotes in a split table and lets the user modify or remove them.
 * `initialize` builds the keyed model, its columns and the table. Property change events then add
 * and remove row filters, and they keep two sets, connection-down names and unsubscribing message
 * IDs, that the cell renderer reads on each repaint. Modify and remove read the selected rows by
 * key, validate the fields and hand requests to order-entry code. While removes are pending the
 * table stays disabled: `opToBeExecuted` counts them down and `onSettingChanged` re-enables the
 * table at zero. `destroy` runs the recorded listener-removal tasks and closes the order
 * controller.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboOrderKey;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.OboSideOrderKey;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry.GOrderEntryController;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.ColumnConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

/**
 * One instance serves as the table's selection, mouse and user-settings listener, as the order
 * controller's listener and request listener, and as a property change listener, so all callbacks
 * reach the same fields.
 */
public class MemberOrdersPanel extends DataComponent implements FilterChangeListener, OrderBookCallback, UserSettingsListener, ActionListener,
        MouseListener, PropertyChangeListener, ListSelectionListener, SettingsListener {
    /**
     * Set by `initialize` and cleared by `destroy`, so any method that reaches `component.table`
     * must run between those two calls.
     */
    public MarketTables component;
    //task eseguiti alla distruzione per rimuovere i listener
    private List lsRemovableObjects = new ArrayList();
    /**
     * Fires "updateFilter" on each selection change to listeners added through the two
     * `addPropertyChangeListener` methods.
     */
    PropertyChangeSupport pcs;
    /**
     * Holds the connection names whose last status event was anything other than CONNECTION_UP.
     * This same set object is handed to the cell renderer in `createTable`, so edits here show on
     * the next repaint.
     */
    private Set status = new HashSet();
    /**
     * Holds the message IDs between their "unsubscribeInit" and "unsubscribeEnd" events. This set
     * is shared with the cell renderer in the same way as `status`.
     */
    private Set unsubscribe = new HashSet();
    /**
     * Rows are keyed by the "KEY" column, and every value lookup here goes through a row key
     * rather than a view index.
     */
    private KeyedTableModel model;
    /** The rows of the orders and quotes the last remove sent; a settled remove takes them out of the table. */
    private java.util.Set removedKeys = new java.util.HashSet();
    //oggetto per la gestione grafica dei filtri
    private FilterController dataCollection;
    /**
     * Kept so that the previous instrument filter can be removed before a new one is added, which
     * keeps at most one active.
     */
    private InstrumentFilter instrFilter;
    private SimpleDateFormat dateFormat;
    /**
     * The modify and remove actions are enabled and disabled by `valueChanged`, and the modify
     * action is triggered by a double-click.
     */
    Action actionModify;
    Action actionRemove;
    JPopupMenu popupMenu;
    /**
     * Counts the outstanding remove operations: one per entry of the order grouping map plus one
     * per quote. It is decremented by `onOperationComplete`.
     */
    private int opToBeExecuted;
    /**
     * Incremented each time `showResultMessage` actually shows a dialog.
     */
    int manageOrderCounter;
    /**
     * Created on first use by `getOrderPanelController` and closed in `destroy`.
     */
    private OrderEntryController orderPanelController;
    private static final String OBOMEMBER_ORDERS = "OBOMemberOrders";
    private String aaaa;
    static {
        // Runs once when the class loads, before any instance exists.
        IdRegistry.register(OBOMEMBER_ORDERS, 10);
    }

    public MemberOrdersPanel(String name, BrokerMessageListener brokerListener, ToolIdentifier toolIdentifier) {
        // Only the property support and the time format are set up here. The model and the table
        // wait for `initialize`.
        super(name, brokerListener, toolIdentifier);
        this.pcs = new PropertyChangeSupport(this);
        this.dateFormat = new SimpleDateFormat("HH:mm:ss");
    }

    private void logMessage(String message) {
        // Each message goes both to standard output and to the broker listener's log at INFO.
        System.out.println(message);
        this.listener.log(Level.INFO, message);
    }

    //dare le informazioni sulla tabella(rowviewcount,rowmodelcount,rowsselections)
    public int[] getRowCounts() {
        SplitTable table = this.component.table;
        int rowViewCount = table.getRowCount();
        int rowModelCount = table.getModel().getRowCount();
        int nbrSelRowsViewCount = table.getSelectedRows().length;
        // The third value is clamped to the visible row count. For example, 7 selected rows with 5
        // visible rows gives {5, model count, 5}.
        return new int[] { rowViewCount, rowModelCount, Math.min(nbrSelRowsViewCount, rowViewCount) };
    }

    //metodo di inizializzazione
    public void initialize(int originatorId, Action modifyOrder, Action removeOrder, JPopupMenu popupMenu) {
        // Must run before any other method that uses `component` or `model`. The popup menu stored
        // here is shown by `mouseReleased`.
        this.actionModify = modifyOrder;
        this.actionRemove = removeOrder;
        this.popupMenu = popupMenu;
        // Registers the model's removal so that `destroy` undoes it.
        this.lsRemovableObjects.add(new ModelRemovalTask(this));
        this.model = new SimpleKeyedTableModel("KEY", originatorId);
        //nascondere le colonne tecniche
        this.model.addHiddenColumn("subRef");
        this.model.addHiddenColumn("idRef");
        this.model.addHiddenColumn("instr"); //$NON-NLS-1$
        this.model.addHiddenColumn("GTP");
        //inserimento colonne
        Iterator iterator = TableUtils.leftColumns.getColumnNames().iterator();
        while (iterator.hasNext()) {
            this.model.addColumn((String) iterator.next());
        }
        Iterator iterator1 = TableUtils.rightColumns.getColumnNames().iterator();
        while (iterator1.hasNext()) {
            this.model.addColumn((String) iterator1.next());
        }
        //creazione della SplitTable
        SplitTable table = this.createTable(this.model, this.unit);
        //dare un controller per le righe
        table.setRowController(new RowController(this, table.getMainTable()));
        //creare il tablePanel
        this.component = new MarketTables();
        this.component.setTable(table);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // Each registration also records a remover task, so `destroy` detaches the listener later.
        this.pcs.addPropertyChangeListener(listener);
        AddListenerRemover remover = new AddListenerRemover(this, listener);
        this.lsRemovableObjects.add(remover);
    }

    public void addPropertyChangeListener(String nameProperty, PropertyChangeListener listener) {
        // The named variant records its own remover, which keeps the property name needed to
        // detach the listener.
        this.pcs.addPropertyChangeListener(nameProperty, listener);
        NamedListenerRemover remover = new NamedListenerRemover(this, nameProperty, listener);
        this.lsRemovableObjects.add(remover);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events are dispatched on the property name. Unknown names are ignored, and "updateEnd"
        // has no effect.
        String eventName = evt.getPropertyName();
        if (eventName.equals("status")) { //$NON-NLS-1$
            // The new value must be a `StatusPair`; any other type throws a `ClassCastException`.
            StatusPair event = (StatusPair) evt.getNewValue();
            String ncName = event.getDescription();
            // For example, CONNECTION_UP for a name removes it from `status`, while any other
            // status adds it. Because `status` is a set, repeated events are harmless.
            if (event.getStatus().equals("CONNECTION_UP"))
                this.status.remove(ncName);
            else
                this.status.add(ncName);
            // The repaint lets the renderer, which holds the same set, redraw the rows of that
            // connection.
            this.component.table.repaintTable();
        }
        else if (eventName.equals("unsubscribeInit")) { //$NON-NLS-1$
            String messageID = (String) evt.getNewValue();
            // Only the init branch repaints the table; a removal on "unsubscribeEnd" shows at the
            // next repaint.
            this.unsubscribe.add(messageID);
            this.component.table.repaintTable();
        }
        else if (eventName.equals("unsubscribeEnd")) { //$NON-NLS-1$
            String messageID = (String) evt.getNewValue();
            this.unsubscribe.remove(messageID);
        }
        else if (eventName.equals("removeInit")) {
            // The selection is cleared before the filter hides rows, so the actions do not target
            // rows that disappear.
            this.component.table.clearSelection();
            TableFilter filter = (TableFilter) evt.getNewValue();
            // The filter instance carried by this event is later passed to `removeFilter` by
            // "removeEnd".
            this.component.table.getRowController().addFilter(filter);
        }
        else if (eventName.equals("removeEnd")) {
            TableFilter filter = (TableFilter) evt.getNewValue();
            this.component.table.getRowController().removeFilter(filter);
        }
        else if (eventName.equals("instrFilter")) {
            Object value = evt.getNewValue();
            if (this.instrFilter != null) {
                this.component.table.getRowController().removeFilter(this.instrFilter);
            }
            // A null value becomes the pattern "*", and the filter matches against the
            // "Description" column.
            this.instrFilter = new InstrumentFilter(value == null ? "*" : value.toString()); //$NON-NLS-1$
            this.instrFilter.setColumnName("Description"); //$NON-NLS-1$
            this.component.table.getRowController().addFilter(this.instrFilter);
            this.component.table.repaintTable();
        }
        else if (eventName.equals("updateEnd")) {
        }

    }

    //impostare le settings della tabella
    public void setSettings(Map settings) {
        // Settings hold a "table" string and, optionally, a "filter" list. The list is loaded only
        // if the filter controller already exists.
        String selSettings = (String) settings.get("table");
        this.component.table.setGTableSettings(selSettings);
        if (this.dataCollection != null) {
            List filter = (List) settings.get("filter");
            this.dataCollection.loadSettings(filter);
        }
    }

    //procurarsi alcuni settaggi della tabella
    public Map getSettings() {
        // Mirrors `setSettings`: "filter" is stored only once the filter dialog has been opened at
        // least once.
        Map settings = new HashMap();
        settings.put("table", this.component.table.getGTableSettings());
        if (this.dataCollection != null) {
            List filterData = new ArrayList();
            this.dataCollection.saveSettings(filterData);
            settings.put("filter", (Object) filterData);
        }
        return settings;
    }

    //ottenere modello
    public KeyedTableModel getModel() {
        return this.model;
    }

    //rimuovere i listener
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.pcs.removePropertyChangeListener(listener);
    }

    //rimuovere i listener
    public void removePropertyChangeListener(String nameProperty, PropertyChangeListener listener) {
        this.pcs.removePropertyChangeListener(nameProperty, listener);
    }

    public JComponent getComponent() {
        return this.component;
    }

    //creare una SplitTable
    private SplitTable createTable(KeyedTableModel model, ToolIdentifier unit) {
        // Both sides of the split use `GTable`, and the column split matches the one used in
        // `initialize`.
        SplitTable table = TableFactory.createTable(model, GTable.class, GTable.class, TableUtils.leftColumns, TableUtils.rightColumns,
                true, null, null, false, false, false, false, false, false, false, true, false, false, null);
        //aggiungere un controller per i settaggi di una SplitTable
        addSettingsController(table);
        //dare renderer di default
        TableUtils.configureTable(table);
        applyColors(table, unit);
        // This panel is notified when the user changes any of these four table settings.
        table.addUserSettingsListener("Background", this); //$NON-NLS-1$
        table.addUserSettingsListener("Foreground", this); //$NON-NLS-1$
        table.addUserSettingsListener("Font", this); //$NON-NLS-1$
        table.addUserSettingsListener("Format", this); //$NON-NLS-1$
        // The mouse and selection listeners added here drive the double-click modify, the popup
        // menu and the enabling of the actions.
        table.getSelectionModel().addListSelectionListener(this);
        table.addMouseListener(this);
        //rimozione dei listener della tabella alla distruzione
        ListenerCleanup tableCleanup = new ListenerCleanup(this, table, this, this);
        this.lsRemovableObjects.add(tableCleanup);

        //renderer per background foreground e font
        table.setDefaultCellRenderer(TableUtils.createCellRenderer(unit, this.status, this.unsubscribe));
        return table;
    }

    private void initFilterController() {
        ContainerSettings colors = TableUtils.filterSettings.getContainerSettings();
        TextSettings text = TableUtils.filterSettings.getTextSettings();
        // The controller gets this panel both as a constructor argument and as its owner.
        this.dataCollection = new FilterController(this, colors, text);
        this.dataCollection.setOwner(this);
        // The labels and the class names are parallel lists. Both filter fields use the `Trade`
        // class name, and the labels are localized for `unit`.
        List labels = new ArrayList();
        labels.add(TableUtils.getText("TRADER", this.unit)); //$NON-NLS-1$
        labels.add(TableUtils.getText("TRADE_ID", this.unit)); //$NON-NLS-1$
        List classNames = new ArrayList();
        classNames.add(Trade.class.getName());
        classNames.add(Trade.class.getName());
        this.dataCollection.configure(labels, classNames);
        // Each field starts with an empty value list under its filter name.
        MemberOrdersPanel.applyFilterValue(this.dataCollection, TableUtils.getText("TRADER", this.unit), "Trader", //$NON-NLS-1$
                Collections.emptyList());
        MemberOrdersPanel.applyFilterValue(this.dataCollection, TableUtils.getText("TRADE_ID", this.unit), "TradeID", //$NON-NLS-1$
                Collections.emptyList());
    }

    private static void applyFilterValue(DataCollection filterController, String label, String filterName, List values) {
        // The parameter layout is {values, filterName}, which is what `setParameters` receives for
        // the label.
        Object[] value = new Object[] { values, filterName };
        filterController.setParameters(label, value);
    }

    @Override
    public void valueChanged(ListSelectionEvent arg0) {
        int[] selection = this.component.table.getSelectedRows();
        //cancellabili se almeno una riga selezionata
        this.actionRemove.setEnabled(selection != null && selection.length > 0);
        //se editabile selezione singola
        this.actionModify.setEnabled(selection != null && selection.length == 1);
        // The old and new values always differ, so `PropertyChangeSupport` fires on every
        // selection change rather than dropping the event as a no-change.
        this.pcs.firePropertyChange("updateFilter", false, true); //$NON-NLS-1$
    }

    private static void addSettingsController(SplitTable splitTable) {
        // The three lists match by index. For example, "Font" pairs with the font label and
        // `FontOptionPanel`.
        splitTable.addSettingsController(getSettingsKeys(), getSettingsLabels(), getSettingsClassNames());
    }

    private static List getSettingsClassNames() {
        List names = new ArrayList();
        names.add(ColumnOptionPanel.class.getName());
        names.add(FontOptionPanel.class.getName());
        names.add(ForegroundSettings.class.getName());
        names.add(BackgroundSettings.class.getName());
        return names;
    }

    private static List getSettingsLabels() {
        List labels = new ArrayList();
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_COLUMNS_NAME"));
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FONT_NAME"));
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FOREGROUND_NAME"));
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_BACKGROUND_NAME"));
        return labels;
    }

    private static List getSettingsKeys() {
        List keys = new ArrayList();
        keys.add("Columns");
        keys.add("Font");
        keys.add("Foreground");
        keys.add("Background");
        return keys;
    }

    private static void applyColors(SplitTable ptTable, ToolIdentifier unit) {
        // Each setting array holds the default label-to-key map for `unit` at index 0 and the
        // table's current color properties at index 1.
        Object[] backgrounds = new Object[2];
        backgrounds[0] = getBackgroundColors(unit);
        backgrounds[1] = ptTable.getViewSettings().getColorProperties();
        ptTable.setSettingObjects("Background", backgrounds); //$NON-NLS-1$
        Object[] foregrounds = new Object[2];
        foregrounds[0] = getForegroundColors(unit);
        foregrounds[1] = ptTable.getViewSettings().getColorProperties();
        ptTable.setSettingObjects("Foreground", foregrounds); //$NON-NLS-1$
    }

    private static Map getForegroundColors(ToolIdentifier unit) {
        // Maps a localized label to a UI color key. If two labels translate to the same text, the
        // later `put` replaces the earlier one.
        Map temp = new HashMap();
        temp.put(ResourceBundleRegistry.getString(TableFactory.CONNECTION_DOWN_KEY), "Table.ConnectionDownCellForeground");
        temp.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE"), "Table.SelectedCellForeground"); //$NON-NLS-1$
        temp.put(TableUtils.getText("Table.TradesCancelled", unit), "Table.TradesCancelledForeground"); //$NON-NLS-1$
        temp.put(TableUtils.getText("Table.TradesNew", unit), "Table.TradesNewForeground"); //$NON-NLS-1$
        temp.put(TableUtils.getText("Table.SideBid", unit), "Table.BidButtonForeground"); //$NON-NLS-1$
        temp.put(TableUtils.getText("Table.SideAsk", unit), "Table.AskButtonForeground"); //$NON-NLS-1$

        return temp;
    }

    private static Map getBackgroundColors(ToolIdentifier unit) {
        // Uses the same labels as `getForegroundColors`, but with the background keys.
        Map temp = new HashMap();
        temp.put(ResourceBundleRegistry.getString(TableFactory.CONNECTION_DOWN_KEY), "Table.ConnectionDownCellBackground");
        temp.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK"), "Table.SelectedCellBackground"); //$NON-NLS-1$
        temp.put(TableUtils.getText("Table.TradesCancelled", unit), "Table.TradesCancelledBackground"); //$NON-NLS-1$
        temp.put(TableUtils.getText("Table.TradesNew", unit), "Table.TradesNewBackground"); //$NON-NLS-1$
        temp.put(TableUtils.getText("Table.SideBid", unit), "Table.BidButtonBackground"); //$NON-NLS-1$
        temp.put(TableUtils.getText("Table.SideAsk", unit), "Table.AskButtonBackground"); //$NON-NLS-1$
        return temp;
    }

    //implementazione ActionListener per le azioni dei filtri e degli ordini
    @Override
    public void actionPerformed(ActionEvent evt) {
        // "filters" builds the filter controller on first use and titles its dialog after the
        // owning `JFrame` or `JDialog`, or null if neither. The other two commands start a modify
        // or a remove.
        String command = evt.getActionCommand();
        //creare un dialog con il titolo
        if (command.equals("filters")) { //$NON-NLS-1$
            Window parent = SwingUtilities.getWindowAncestor(this.component);
            String title = parent instanceof JFrame ? ((JFrame) parent).getTitle() : (parent instanceof JDialog ? ((JDialog) parent).getTitle() : null);
            if (this.dataCollection == null) {
                this.initFilterController();
            }
            this.dataCollection.showDialog(title);
            return;
        }
        else if (command.equals("removeorders")) {
            this.removeOrders();
        }
        else if (command.equals("modifyorder")) {
            this.modifyOrders();
        }
    }

    private void modifyOrders() {
        System.out.println("modifyOrdersPerformed");
        // Only the lead selected row is used; -1 means nothing is selected and nothing happens.
        int[] selection = new int[] { this.component.table.getSelectedRow() };
        if (selection[0] != -1) {
            //ottenere la chiave della riga nel modello
            Object rowKey = this.component.table.getRowController().convertRowViewToRowKey(selection[0]);
            // Passing true makes the builder log failures and build the order message.
            // `holder.detail` is set only when every check passes.
            MessageHolder holder = this.buildOrderModification(rowKey, true);
            if (holder.detail != null) {
                GOrderEntryController.openModifyOrder((JFrame) SwingUtilities.getWindowAncestor(this.component), holder.detail, ((BrokerMessageListener) this.listener).getToolInstance(), this.listener, null);
            }
            // The result dialog appears only when the holder's message type is not -1.
            this.showResultMessage(TableUtils.getText("MODIFY", this.unit), holder);
        }
    }

    private void showResultMessage(String title, MessageHolder holder) {
        // Each dialog shown disables the table and is given a close listener that refers back to
        // this panel.
        if (holder.messageType != -1) {
            this.manageOrderCounter++;
            TableUtils.setTableEnabled(this.component, false);
            MessageDialog messageDialog = MessageDialog.getMessagePane((JFrame) SwingUtilities.getWindowAncestor(this.component), false, title, holder.message,
                    holder.messageType, -1);
            //posizionare sul component
            messageDialog.setLocationRelativeTo(this.component);
            //aggiungere listener per la chiusura del dialog
            messageDialog.getOptionPane().addPropertyChangeListener(new ResultDialogCloseListener(this));
            //visualizzare
            messageDialog.setVisible(true);
        }
    }

    /**
     * Checks run in this order: instrument, side, MktOrdID, trader, order type, then quote. The
     * first failure returns type 0 with localized text, and a quote returns type 2. With
     * `writeLog` false, a valid row returns a holder whose message is null.
     */
    private MessageHolder buildOrderModification(Object rowKey, boolean writeLog) {
        StringBuilder buffer = new StringBuilder();
        // This row summary is used in the log and in every error text.
        TableUtils.appendField(buffer, "Instrument", this.model.getValueAt(rowKey, "Description"));
        TableUtils.appendField(buffer, "Side", this.model.getValueAt(rowKey, "Side"));
        TableUtils.appendField(buffer, "Price", this.model.getValueAt(rowKey, "Price"));
        TableUtils.appendField(buffer, "Size", this.model.getValueAt(rowKey, "Qty"));
        TableUtils.appendField(buffer, "MktOrdID", this.model.getValueAt(rowKey, "MktOrdID"));
        String rowString = buffer.toString();
        this.logMessage("modify check <" + rowString + ">");
        try {
            Instrument instrument = (Instrument) this.model.getValueAt(rowKey, "instr");
            if (instrument == null) {
                if (writeLog) {
                    String msg = "MemberOrders:ModifyOrder. Missing instrument: row <" + rowString + ">";
                    this.listener.log(Level.SEVERE, msg);
                    System.err.println(msg);
                }
                return new MessageHolder(0, TableUtils.formatText("MISSING_INSTRUMENT", new String[] { rowString }, this.unit));
            }
            String market = instrument.getProperty("Market");
            String subMarket = instrument.getProperty("SubMarketEx");
            String instrumentID = instrument.getProperty("InstrumentID");

            String sideField = (String) this.model.getValueAt(rowKey, "Side");
            if (sideField == null || sideField.length() == 0) {
                if (writeLog) {
                    String msg = "MemberOrders:ModifyOrder. Missing field <Side>: row <" + rowString + ">";
                    this.listener.log(Level.SEVERE, msg);
                    System.err.println(msg);
                }
                return new MessageHolder(0, TableUtils.formatText("MISSING_SIDE", new String[] { rowString }, this.unit));
            }
            String side = null;
            // Side "S" becomes "Sell" and "B" becomes "Buy". Any other value, for example "X",
            // leads to UNKNOWN_SIDE.
            if (sideField.equals("S"))
                side = "Sell";
            else if (sideField.equals("B"))
                side = "Buy";
            if (side == null) {
                if (writeLog) {
                    String msg = "MemberOrders:ModifyOrder. Invalid value for field <Side> <" + sideField + ">: row <" + rowString + ">";
                    this.listener.log(Level.SEVERE, msg);
                    System.err.println(msg);
                }
                return new MessageHolder(0, TableUtils.formatText("UNKNOWN_SIDE", new String[] { sideField, rowString }, this.unit));
            }
            String orderID = (String) this.model.getValueAt(rowKey, "MktOrdID");
            if (orderID == null || orderID.length() == 0) {
                if (writeLog) {
                    String msg = "MemberOrders:ModifyOrder. Missing field <MktOrdID>: row <" + rowString + ">";
                    this.listener.log(Level.SEVERE, msg);
                    System.err.println(msg);
                }
                return new MessageHolder(0, TableUtils.formatText("MISSING_ORDER_ID", new String[] { rowString }, this.unit));
            }
            // The value of the trader column is sent as "TraderID".
            String tradeID = (String) this.model.getValueAt(rowKey, ColumnConstants.F_Trader);
            if (tradeID == null || tradeID.length() == 0) {
                if (writeLog) {
                    String msg = "MemberOrders:ModifyOrder. Missing field <" + ColumnConstants.F_Trader + ">: row <" + rowString + ">";
                    this.listener.log(Level.SEVERE, msg);
                    System.err.println(msg);
                }
                return new MessageHolder(0, TableUtils.formatText("MISSING_TRADER", new String[] { rowString }, this.unit));
            }
            String field = (String) this.model.getValueAt(rowKey, ColumnConstants.F_ORDER_TYPE);
            if (field == null || field.length() == 0) {
                if (writeLog) {
                    String msg = "MemberOrders:ModifyOrder. Missing field <" + ColumnConstants.F_ORDER_TYPE + ">: row <" + rowString + ">";
                    this.listener.log(Level.SEVERE, msg);
                    System.err.println(msg);
                }
                return new MessageHolder(0, TableUtils.formatText("MISSING_TYPE", new String[] { rowString }, this.unit));
            }
            //le quote non sono modificabili
            if (field.equals("Q")) {
                if (writeLog) {
                    String msg = "MemberOrders:ModifyOrder. Invalid value for field <" + ColumnConstants.F_ORDER_TYPE + "> <" + field + ">: row <" + rowString + ">";
                    this.listener.log(Level.SEVERE, msg);
                    System.err.println(msg);
                }
                // A quote returns type 2 rather than type 0 and carries no row details in its
                // text.
                return new MessageHolder(2, TableUtils.getText("MODIFY_QUOTE_NOT_ALLOWED", this.unit));
            }
            OrderMessage message = null;
            if (writeLog) {
                String price = (String) this.model.getValueAt(rowKey, "Price");
                String qty = (String) this.model.getValueAt(rowKey, "Qty");
                message = new OrderMessage();
                message.setProperty(OrderMessage.MARKET, market);
                message.setProperty("SubMarketID", subMarket);
                message.setProperty(OrderMessage.INSTRUMENT_ID, instrumentID);
                //selezione lato acquisto o vendita
                message.setProperty(OrderMessage.SIDE, side);
                message.setProperty("OrderID", orderID);
                message.setProperty("TraderID", tradeID);
                // A null price or quantity is sent as an empty string.
                message.setProperty("Price", price == null ? "" : price);
                message.setProperty("Size", qty == null ? "" : qty);
            }
            return new MessageHolder(message);
        }
        catch (Exception e) {
            e.printStackTrace();
            String msg = "MemberOrders:ModifyOrder. Exception <" + e.getMessage() + ">: row <" + rowString + ">";
            this.listener.log(Level.SEVERE, msg);
            return new MessageHolder(0, e.getMessage());
        }
    }

    @Override
    public void onInstrumentSelected(Instrument instrument, Map properties) {
    }

    @Override
    public void onInstrumentsSelected(Instrument[] instruments, Map properties) {
    }

    //implementazione di settings listener
    @Override
    public void onSettingChanged(boolean arg0, String arg1, boolean arg2) {
        // When `arg0` is true, every row recorded by the last remove is deleted from the model. In
        // every case one pending operation is counted as done.
        System.out.println("specification <" + arg1 + "> ret <" + arg0 + "> async <" + arg2 + ">");
        if (arg0)
            this.model.removeRows(this.removedKeys);
        this.onOperationComplete();
    }

    private OrderEntryController getOrderPanelController() {
        // Created once, on a copy of `unit`, with this panel registered both as its listener and
        // as its request listener.
        if (this.orderPanelController == null) {
            ToolIdentifier id = this.unit.copy();
            int toolID = ((BrokerMessageListener) this.listener).getToolInstance().getToolID();
            this.orderPanelController = new OrderEntryController("OBOOrderPanel", this.listener, id, null, 0, null, this.service.getUserName(), this.service.getMemberName(),
                    true, toolID);
            this.orderPanelController.notifyTradeResult(toolID, false, null, true, true, false);
            this.orderPanelController.addListener(this);
            this.orderPanelController.setRequestListener(this);
        }
        return this.orderPanelController;
    }

    private void removeOrders() {
        // Flow: disable the table, collect a key for each valid selected row, group the orders,
        // count the operations, send them, then either clear the selection or re-enable the table.
        this.logMessage("remove orders");
        TableUtils.setTableEnabled(this.component, false);
        // Uses the main table's view selection; `convertRowViewToRowKey` turns each index into a
        // model key, and null keys are skipped.
        int[] selection = this.component.table.getMainTable().getSelectedRows();
        if (selection != null && selection.length != 0) {
            OrderEntryController controller = this.getOrderPanelController();
            List orderKeys = new ArrayList();
            List quoteKeys = new ArrayList();
            // A fresh set is made for each run, so only the rows of this remove are deleted on
            // settlement.
            this.removedKeys = new java.util.HashSet();
            for (int i = 0; i < selection.length; ++i) {
                Object rowKey = this.component.table.getRowController().convertRowViewToRowKey(selection[i]);
                if (rowKey == null)
                    continue;
                MessageHolder holder = this.buildRemoveOrder(rowKey, orderKeys, quoteKeys);
                // A valid row adds exactly one key, so the combined size exceeds `removedKeys`
                // only then. For example, after two valid rows both sides are 2; if the third row
                // is invalid it stays 2 against 2 and that row is not recorded.
                if (orderKeys.size() + quoteKeys.size() > this.removedKeys.size())
                    this.removedKeys.add(rowKey);
                // Runs for every row, but a dialog appears only for a holder whose message type is
                // not -1.
                this.showResultMessage(TableUtils.getText("REMOVE", this.unit), holder);
            }
            Map instrumentGroups = OrderEntryController.groupOrders(orderKeys, this.unit);
            // For example, orders that group into 2 map entries plus 1 quote give 3 pending
            // operations.
            this.opToBeExecuted = instrumentGroups.size() + quoteKeys.size();
            this.logMessage("remove <" + orderKeys.size() + "> orders");
            this.logMessage("remove <" + quoteKeys.size() + "> quotes");
            // With nothing to count down, the table is re-enabled at once.
            if (this.opToBeExecuted == 0) {
                TableUtils.setTableEnabled(this.component, true);
            }
            // A false return re-enables the table immediately. On success, the table stays
            // disabled until `onOperationComplete` brings the count to zero.
            if (!controller.removeOrders(orderKeys, quoteKeys, this.component, instrumentGroups)) {
                TableUtils.setTableEnabled(this.component, true);
            } else {
                this.component.table.getMainTable().clearSelection();
            }
        }
    }

    /**
     * The checks are those of the modify builder, with no try block. A quote ("Q") goes to
     * `quoteKeys` and needs no GTP; an order needs GTP and goes to `orderKeys`. A valid row
     * returns a holder with a null message.
     */
    private MessageHolder buildRemoveOrder(Object rowKey, List orderKeys, List quoteKeys) {
        StringBuilder buffer = new StringBuilder();
        TableUtils.appendField(buffer, "Instrument", this.model.getValueAt(rowKey, "Description"));
        TableUtils.appendField(buffer, "Side", this.model.getValueAt(rowKey, "Side"));
        TableUtils.appendField(buffer, "Price", this.model.getValueAt(rowKey, "Price"));
        TableUtils.appendField(buffer, "Size", this.model.getValueAt(rowKey, "Qty"));
        TableUtils.appendField(buffer, "MktOrdID", this.model.getValueAt(rowKey, "MktOrdID"));
        String rowString = buffer.toString();
        this.logMessage("remove <" + rowString + ">");
        Instrument instrument = (Instrument) this.model.getValueAt(rowKey, "instr");
        if (instrument == null) {
            String msg = "MemberOrders:Remove. Missing instrument: row <" + rowString + ">";
            this.listener.log(Level.SEVERE, msg);
            System.err.println(msg);
            return new MessageHolder(0, TableUtils.formatText("MISSING_INSTRUMENT", new String[] { rowString }, this.unit));
        }
        String market = instrument.getProperty("Market");
        String subMarket = instrument.getProperty("SubMarketEx");
        String instrumentIDField = instrument.getProperty("InstrumentID");
        String instrumentGroup = instrument.getProperty("InstrumentGroup");
        String instrumentCode = instrument.getProperty("InstrumentCode");
        String sideField = (String) this.model.getValueAt(rowKey, "Side");
        if (sideField == null || sideField.length() == 0) {
            String msg = "MemberOrders:Remove. Missing field <Side>: row <" + rowString + ">";
            this.listener.log(Level.SEVERE, msg);
            System.err.println(msg);

            return new MessageHolder(0, TableUtils.formatText("MISSING_SIDE", new String[] { rowString }, this.unit));
        }
        //side inviato al server
        String side = null;
        // The side is sent to the server as "1" for "S" and "0" for "B", the same codes that
        // `newProposal` uses.
        if (sideField.equals("S"))
            side = "1";
        else if (sideField.equals("B"))
            side = "0";
        if (side == null) {
            String msg = "MemberOrders:Remove. Invalid value for field <Side> <" + sideField + ">: row <" + rowString + ">";
            this.listener.log(Level.SEVERE, msg);
            System.err.println(msg);
            return new MessageHolder(0, TableUtils.formatText("UNKNOWN_SIDE", new String[] { sideField, rowString }, this.unit));
        }
        String orderID = (String) this.model.getValueAt(rowKey, "MktOrdID");
        if (orderID == null || orderID.length() == 0) {
            String msg = "MemberOrders:Remove. Missing field <MktOrdID>: row <" + rowString + ">";
            this.listener.log(Level.SEVERE, msg);
            System.err.println(msg);
            return new MessageHolder(0, TableUtils.formatText("MISSING_ORDER_ID", new String[] { rowString }, this.unit));
        }
        String tradeID = (String) this.model.getValueAt(rowKey, ColumnConstants.F_Trader);
        if (tradeID == null || tradeID.length() == 0) {
            String msg = "MemberOrders:Remove. Missing field <" + ColumnConstants.F_Trader + ">: row <" + rowString + ">";
            this.listener.log(Level.SEVERE, msg);
            System.err.println(msg);
            return new MessageHolder(0, TableUtils.formatText("MISSING_TRADER", new String[] { rowString }, this.unit));
        }
        //determinare se e quote
        String quoteIDField = (String) this.model.getValueAt(rowKey, ColumnConstants.F_ORDER_TYPE);
        if (quoteIDField == null || quoteIDField.length() == 0) {
            String msg = "MemberOrders:Remove. Missing field <" + ColumnConstants.F_ORDER_TYPE + ">: row <" + rowString + ">";
            this.listener.log(Level.SEVERE, msg);
            System.err.println(msg);
            return new MessageHolder(0, TableUtils.formatText("MISSING_TYPE", new String[] { rowString }, this.unit));
        }
        if (quoteIDField.equals("Q")) {
            OboSideOrderKey qkey = new OboSideOrderKey(market, subMarket, instrumentCode, instrumentIDField, orderID, tradeID, side);
            quoteKeys.add(qkey);
            return new MessageHolder(null);
        }
        // The GTP value is read from the hidden "GTP" column added in `initialize`.
        String gtpField = (String) this.model.getValueAt(rowKey, "GTP");
        if (gtpField == null || gtpField.length() == 0) {
            String msg = "MemberOrders:Remove. Missing field <" + ColumnConstants.F_GTP + ">: row <" + rowString + ">";
            this.listener.log(Level.SEVERE, msg);
            System.err.println(msg);
            return new MessageHolder(0, TableUtils.formatText("MISSING_GTP", new String[] { rowString }, this.unit));
        }
        OboOrderKey key = new OboOrderKey(market, subMarket, instrumentCode, instrumentIDField, orderID, tradeID, gtpField, instrumentGroup);
        orderKeys.add(key);
        return new MessageHolder(null);
    }

    private void onOperationComplete() {
        // Only an exact zero re-enables the table, so each pending operation must be settled once.
        --this.opToBeExecuted;
        if (this.opToBeExecuted == 0) {
            TableUtils.setTableEnabled(this.component, true);
        }
    }

    @Override
    public void onApply(String arg0, Object arg1) {
        // Every dialog callback re-enables the table. Only `onApply` and `onOk` also pass the
        // result on.
        TableUtils.setTableEnabled(this.component, true);
        this.handleResult(arg0, arg1);

    }

    @Override
    public void onCancel(String arg0, Object arg1) {
        TableUtils.setTableEnabled(this.component, true);
    }

    @Override
    public void onOk(String context, Object value) {
        TableUtils.setTableEnabled(this.component, true);
        this.handleResult(context, value);
    }

    @Override
    public void onTry(String arg0, Object arg1) {
        TableUtils.setTableEnabled(this.component, true);
    }

    private void handleResult(String context, Object value) {
    }

    @Override
    public void onSubmitNotify(SubmitMessageNotify remitter) {
        System.out.println("sdfasdfasdfsdaf");
    }

    //listener per il mouse le implementazioni qui sotto
    @Override
    public void mouseClicked(MouseEvent e) {
        // Only a left double-click on a cell acts; clicks outside any row or column are ignored.
        // The cast holds because this listener is added to a `GTable` in `createTable`.
        if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {// Double click
            GTable table = (GTable) e.getSource();

            // Get the mouse click location
            Point p = e.getPoint();
            int row = table.rowAtPoint(p);// Get the row the mouse is over
            int column = table.columnAtPoint(p);// Get the column the mouse is over

            // Select the row and column if the cell is not already selected
            if (row != -1 && column != -1) {
                if (!table.isCellSelected(row, column)) {
                    table.setRowSelectionInterval(row, row);
                    table.setColumnSelectionInterval(column, column);
                }
                // The cell is selected first, so the modify action sees the clicked row as the
                // selected row.
                this.actionModify.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "modify"));
            }

        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // The popup opens for a right-button release (on Linux the popup trigger is the press) that
        // lands on a cell. The cell is selected first, so menu actions apply to it.
        if (SwingUtilities.isRightMouseButton(e)) {
            GTable table = (GTable) e.getSource();

            // Get the mouse click location
            Point p = e.getPoint();
            int row = table.rowAtPoint(p);// Get the row the mouse is over
            int column = table.columnAtPoint(p);// Get the column the mouse is over

            // Select the row and column if the cell is not already selected
            if (row != -1 && column != -1) {
                if (!table.isCellSelected(row, column)) {
                    table.setRowSelectionInterval(row, row);
                    table.setColumnSelectionInterval(column, column);
                }
                // The popup is placed at the event's coordinates, relative to the table.
                this.popupMenu.show(table, e.getX(), e.getY());
            }

        }

    }

    //listener per i filtri
    @Override
    public void onFilterReplaced(TableFilter[] tableFilter) {
    }

    @Override
    public void onFilterCancelled() {
    }

    @Override
    public void onFilterApplied(TableFilter[] tableFilter) {
    }

    public void destroy() {
        // Run the registered listener removal tasks
        for (Iterator itr = this.lsRemovableObjects.iterator(); itr.hasNext();) {
            Runnable r = (Runnable) itr.next();
            r.run();
        }
        this.lsRemovableObjects = null;

        component = null;

        // The order controller exists only if a remove ran, so it is closed only when it was
        // created.
        if (this.orderPanelController != null) {
            this.orderPanelController.close();
            this.orderPanelController = null;
        }
    }

    public void newProposal(Boolean side, String btnSelAction) {
        // A null `side` leaves "Side" out of the message; true gives "0" and false gives "1".
        BrokerMessage message = new BrokerMessage("NEW_PROPOSAL");

        message.put("ActionCommand", btnSelAction);

        if (side != null) {
            if (side.booleanValue()) {
                message.put("Side", "0"); //$NON-NLS-1$ //$NON-NLS-2$
            } else {
                message.put("Side", "1"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }

        // Instrument fields and "MouseTrading" are added only when a row is selected and its
        // hidden "instr" column holds an instrument. The message is posted in any case.
        int row = this.component.table.getSelectedRow();
        if (row != -1) {
            Object rowKey = this.component.table.getRowController().convertRowViewToRowKey(row);
            Instrument instr = (Instrument) this.model.getValueAt(rowKey, "instr");
            if (instr != null) {
                message.put("InstrumentID", instr.getProperty("InstrumentID")); //$NON-NLS-1$
                message.put("Market", instr.getProperty("Market")); //$NON-NLS-1$
                message.put("SubMarketEx", instr.getProperty("SubMarketEx")); //$NON-NLS-1$
                message.put("MouseTrading", "N"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        EventBus.post(message);
    }

}
