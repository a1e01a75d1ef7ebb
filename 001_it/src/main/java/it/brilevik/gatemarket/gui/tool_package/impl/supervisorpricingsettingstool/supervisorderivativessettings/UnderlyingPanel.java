/*
 * A Swing panel for choosing a market, an underlying and a period, which keeps a keyed table of
 * settings rows for them and sends store and remove requests through the UnderlyingListener passed
 * to its constructor. Choosing a market clears the table and asks that listener for every
 * underlying and period of the market. Server replies come back through the InquireData callbacks,
 * which build row values and run work on the event dispatch thread. Editing a cell enables Save.
 * Changing the selected row first offers to save the previous row's edits, then tells the
 * registered UnderlyingPanelListener objects what is selected. Each listener attached through the
 * bind helpers is recorded as an unbind Runnable so that dispose can detach them.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.SupervisorPricingSettingsTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ComponentBase;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.DefaultCellEditor;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import unnamed.CellChangeListener;
import unnamed.Constants;
import unnamed.TableDescriptor;
import unnamed.EditableColumnTable;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

/**
 * Gets table edit callbacks as a CellChangeListener and server replies as InquireData; getID names
 * this instance in the requests it sends.
 */
public class UnderlyingPanel extends javax.swing.JPanel implements CellChangeListener, InquireData {

    /**
     * Supplies the market list, busy state, request submission, identifiers, user and member
     * names, and logging; dispose sets it to null.
     */
    UnderlyingListener listener;
    /**
     * UnderlyingPanelListener objects; notifySelection tells them of each selection, and saveRow
     * asks them for pending actions to resubmit.
     */
    private List listeners;
    /**
     * Prefix for log lines and for the value that getID returns.
     */
    private static String className = "TradesDerivativesSettingsUnderlyingPanel";
    /**
     * Key of the row last reported through notifySelection, or null when no row is selected;
     * confirmSave compares against it to detect that the user is leaving a row with unsaved edits.
     */
    public String lastSelectedRowKey;
    /**
     * Gate read by setSaveEnabled; it is false during initComponents and while notifySelection
     * runs, so calls made in those windows leave the Save button unchanged.
     */
    boolean fireChanges = false;
    /**
     * Unbind Runnables from ListenerBinding.bind; dispose runs each one and then sets this to
     * null.
     */
    private java.util.List subscriptions;

    /**
     * The fields are set before initComponents because it calls listener.getMarkets() and adds to
     * subscriptions; fireChanges becomes true only after the whole form is built.
     */
    public UnderlyingPanel(UnderlyingListener listener) {
        subscriptions = new ArrayList();
        this.listener = listener;
        listeners = new ArrayList();
        fireChanges = false;
        initComponents();
        fireChanges = true;
    }

    private void initComponents() {
        //This method is called from within the constructor initialize the form.

        jPanel1 = new javax.swing.JPanel();
        lbMarket = new javax.swing.JLabel();
        cmbMarket = new ComponentBase();
        // The natural height is kept but the width is fixed at 150, and the result is used as the
        // preferred size of all three combos.
        Dimension preferredSize = cmbMarket.getPreferredSize();
        Dimension preferredSize2 = new Dimension(150, preferredSize.height);
        cmbMarket.addSelectionListener(
                new MarketChangeListener(this));
        lbUnderlying = new javax.swing.JLabel();
        cmbUnderlying = new ComponentBase();
        cmbUnderlying.setEditable(true);
        cmbUnderlying.setPreferredSize(preferredSize2);
        cmbUnderlying.addSelectionListener(
                new UnderlyingChangeListener(this));
        lbPeriod = new javax.swing.JLabel();
        cmbPeriod = new ComponentBase();
        cmbPeriod.setEditable(true);
        cmbPeriod.setPreferredSize(preferredSize2);
        cmbPeriod.addSelectionListener(
                new PeriodChangeListener(this));
        btAdd = new javax.swing.JButton();
        AddButtonListener addButtonListener = new AddButtonListener(this);
        // bindButton both attaches the action listener and records its unbind for dispose.
        bindButton(btAdd, addButtonListener);
        btRemove = new javax.swing.JButton();
        // Remove stays disabled until onRowSelectionChanged sees a real row selected.
        btRemove.setEnabled(false);
        RemoveButtonListener removeButtonListener = new RemoveButtonListener(this);
        bindButton(btRemove, removeButtonListener);
        btSave = new javax.swing.JButton();
        // Save starts disabled; it is enabled by a cell edit or by adding a new row.
        btSave.setEnabled(false);
        SaveButtonListener saveButtonListener = new SaveButtonListener(this);
        bindButton(btSave, saveButtonListener);
        scrollPane = new javax.swing.JScrollPane();

        // Rows are keyed by the "UND_KEY" column, whose value comes from
        // SettingsConstants.buildUnderlyingKey. As a result, one market, underlying and period
        // combination maps to one row, and code elsewhere reads cells by key instead of by row
        // index.
        gTableUnderlying = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, DataSourceTableModel.class, buildTableDescriptor(),
                "UND_KEY", false, null, null, false);

        // Cell selection is enabled so that onCellChange and addSelectedUnderlying can place the
        // selection on a single cell.
        gTableUnderlying.setCellSelectionEnabled(true);
        gTableUnderlying.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // Sorting by header click means view row indices can differ from model order, which is why
        // selected rows are turned into keys before use.
        gTableUnderlying.setSortOnClickEnabled(true);
        gTableUnderlying.setEnabledHeaderPopupMenu(false);

        gTableUnderlying.setDefaultCellRenderer(new UnderlyingCellRenderer());


        // Each of the four numeric columns gets its own editor built from the formatter of type 2,
        // the same type given to these columns in buildTableDescriptor. Only the "10344" and
        // "10343" editors call setNegativeValue(true).
        TPFormattedTextField adj_ask_ttext_field = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
        adj_ask_ttext_field.setNegativeValue(true);
        gTableUnderlying.setColumnEditor(null, "10344", true, new DefaultCellEditor(adj_ask_ttext_field));

        TPFormattedTextField adj_bid_ttext_field = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
        adj_bid_ttext_field.setNegativeValue(true);
        gTableUnderlying.setColumnEditor(null, "10343", true, new DefaultCellEditor(adj_bid_ttext_field));

        TPFormattedTextField ask_ttext_field = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
        gTableUnderlying.setColumnEditor(null, "10346", true, new DefaultCellEditor(ask_ttext_field));

        TPFormattedTextField bid_ttext_field = new TPFormattedTextField((NumberFormatter2) TypeRegistry.getInstance().getType(2).getFormatter());
        gTableUnderlying.setColumnEditor(null, "10345", true, new DefaultCellEditor(bid_ttext_field));

        // Routes table edits to onCellEvent, onCellChange and onCellIndexChange.
        gTableUnderlying.addEditorListener(this);


        // Selection model changes are bound through UnderlyingSelectionListener, and its unbind is
        // recorded for dispose.
        bindSelectionListener(gTableUnderlying.getSelectionModel(), new UnderlyingSelectionListener(this));

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        lbMarket.setText("Market:");
        jPanel1.add(lbMarket, new java.awt.GridBagConstraints());

        // The leading null entry lets the market combo show no market; onMarketSelected clears the
        // table and stops when it gets null.
        ArrayList cmbItems = new ArrayList();
        cmbItems.add(
                null);
        // The market list is read from the listener once, while the panel is being built.
        java.util.List availableMarkets = listener.getMarkets();

        for (int i = 0; i < availableMarkets.size(); i++) {
            cmbItems.add(new MarketItem((Market) availableMarkets.get(i)));
        }

        cmbMarket.setModel(new javax.swing.DefaultComboBoxModel(cmbItems.toArray()));
        cmbMarket.setEditable(true);
        cmbMarket.setPreferredSize(preferredSize2);
        {
            // bindComboListener returns the unbind instead of storing it, so the caller adds it to
            // subscriptions here.
            MarketComboListener marketComboListener = new MarketComboListener(this);
            subscriptions.add(bindComboListener(cmbMarket,
                    marketComboListener));
        }
        {
            UnderlyingComboListener underlyingComboListener = new UnderlyingComboListener(this);
            subscriptions.add(bindComboListener(cmbUnderlying,
                    underlyingComboListener));
        }
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 10);
        jPanel1.add(cmbMarket, gridBagConstraints1);

        lbUnderlying.setText("Underlying:");
        jPanel1.add(lbUnderlying, new java.awt.GridBagConstraints());

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.insets = new java.awt.Insets(0, 0, 0, 10);
        jPanel1.add(cmbUnderlying, gridBagConstraints3);

        lbPeriod.setText("Period:");
        jPanel1.add(lbPeriod, new java.awt.GridBagConstraints());

        jPanel1.add(cmbPeriod, new java.awt.GridBagConstraints());

        btAdd.setText("Add");

        btAdd.setIcon(SupervisorPricingSettingsTool.ICON_ADD);
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        // The 30-pixel left inset separates the button group from the combos.
        gridBagConstraints7.insets = new java.awt.Insets(0, 30, 0, 0);
        jPanel1.add(btAdd, gridBagConstraints7);

        btRemove.setText("Remove");

        btRemove.setIcon(SupervisorPricingSettingsTool.ICON_REMOVE);
        jPanel1.add(btRemove, new java.awt.GridBagConstraints());

        btSave.setText("Save");

        btSave.setIcon(SupervisorPricingSettingsTool.SAVE);
        // All three buttons share a fixed 100 by 28 preferred size.
        Dimension dimension = new Dimension(100, 28);
        btAdd.setPreferredSize(dimension);
        btRemove.setPreferredSize(dimension);
        btSave.setPreferredSize(dimension);
        jPanel1.add(btSave, new java.awt.GridBagConstraints());

        add(jPanel1, java.awt.BorderLayout.NORTH);

        scrollPane.setPreferredSize(new java.awt.Dimension(100, 100));
        scrollPane.setViewportView(gTableUnderlying);
        add(scrollPane, java.awt.BorderLayout.CENTER);


    }

    /**
     * A cleared selection first offers to save the last row and then resets the panel. Selecting a
     * different row offers to save the previous one, then records the new key and tells the panel
     * listeners. Selecting the same key again returns early, so moving between cells of one row
     * does not notify anyone again. For example, with rows A and B, editing A and then clicking B
     * makes confirmSave(B) ask about A before B is reported.
     */
    final void onRowSelectionChanged() {
        int row = gTableUnderlying.getSelectedRow();

        if (row == -1) {
            confirmSave(null);
            clearSelection();

            return;
        }

        // The view index is turned into a key because sorting can reorder view rows.
        String rowKey = (String) gTableUnderlying.getRowController().convertRowViewToRowKey(row);

        confirmSave(rowKey);

        if (lastSelectedRowKey == null || !lastSelectedRowKey.equals(rowKey)) {
            // The busy flag is raised only when the row really changes. It is lowered after the
            // try block, so an exception from notifySelection still clears it.
            listener.setBusy(true);
        } else {
            return;
        }

        try {
            btRemove.setEnabled(true);

            lastSelectedRowKey = rowKey;

            KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
            Market ul = (Market) model.getValueAt(rowKey, "Market");
            String period = (String) model.getValueAt(rowKey, "Period");
            String underlying = (String) model.getValueAt(rowKey, "Underlying");
            notifySelection(ul, underlying, period);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        listener.setBusy(false);
    }

    /**
     * Prompts only when a previous row exists, differs from rowKey, and Save is still enabled,
     * meaning it has unsaved edits. Yes saves that previous row, not the newly selected one. No,
     * or closing the dialog without a choice, only disables Save, and the edited values stay in
     * the table.
     */
    private void confirmSave(String rowKey) {
        if (lastSelectedRowKey != null && (!lastSelectedRowKey.equals(rowKey) && btSave.isEnabled())) {
            String rowToCheck = lastSelectedRowKey;
            KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
            Market ul = (Market) model.getValueAt(rowToCheck, "Market");
            String underlying = (String) model.getValueAt(rowToCheck, "Underlying");
            String period = (String) model.getValueAt(rowToCheck, "Period");


            // The window ancestor is cast to JFrame, and its title is used as the dialog title.
            JFrame owner = (JFrame) SwingUtilities.getWindowAncestor(UnderlyingPanel.this);
            StringBuilder messageBuffer = new StringBuilder();
            messageBuffer.append("Do you want to save changes for <").append(ul).append(" ").append(underlying);
            // The period is appended right after the underlying with no separator, and an empty or
            // null period is left out of the text.
            if (period != null && period.length() != 0) {
                messageBuffer.append(period).append(">");
            } else {
                messageBuffer.append(">");
            }
            String message = messageBuffer.toString();
            MessageDialog messagePane = ToolFrame.getMessagePane(owner, true, owner.getTitle(), message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
            messagePane.setLocationRelativeTo(owner);
            messagePane.setVisible(true);
            Object value = messagePane.getValue();

            if (value == null) {
                setSaveEnabled(false);
                return;
            }

            // The dialog's value is unboxed as an Integer holding a JOptionPane option.
            int result = (Integer) value;

            if (result == JOptionPane.YES_OPTION) {
                saveRow(rowToCheck);
            } else {
                setSaveEnabled(false);
            }
        }

    }

    /**
     * Resets both buttons, forgets the last key, and tells the listeners that nothing is selected.
     */
    final void clearSelection() {
        btSave.setEnabled(false);
        btRemove.setEnabled(false);
        lastSelectedRowKey = null;
        notifySelection(null, null, null);
    }

    /**
     * Like the other bind helpers, this attaches the listener and records the matching unbind for
     * dispose.
     */
    private void bindComponent(Component component, java.awt.event.MouseListener listener) {
        component.addMouseListener(listener);
        subscriptions.add(ListenerBinding.bind(component, listener));

    }

    private void bindKeyListener(Component component, java.awt.event.KeyListener listener) {
        component.addKeyListener(listener);
        subscriptions.add(ListenerBinding.bind(component, listener));

    }

    /**
     * Saves the selected row without any prompt; it does nothing when no row is selected.
     */
    final void saveSelectedRow() {
        int row = gTableUnderlying.getSelectedRow();

        if (row == -1) {
            return;
        }

        String rowKey = (String) gTableUnderlying.getRowController().convertRowViewToRowKey(row);

        saveRow(rowKey);
    }

    /**
     * Acts only on a selected row that has a Market and a non-empty underlying, and only after the
     * user confirms. The table row is not removed here. The request and the rowChanged call are
     * left to update the data, and busy is cleared even if an exception is caught.
     */
    final void removeSelectedRow() {
        try {
            int row = gTableUnderlying.getSelectedRow();

            if (row == -1) {
                return;
            }

            String rowKey = (String) gTableUnderlying.getRowController().convertRowViewToRowKey(row);

            if (rowKey == null) {
                return;
            }

            listener.setBusy(true);

            KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
            Market ul = (Market) model.getValueAt(rowKey, "Market");
            String period = (String) model.getValueAt(rowKey, "Period");
            String underlying = (String) model.getValueAt(rowKey, "Underlying");

            if (ul != null && ul instanceof Market && underlying != null && underlying.length() != 0) {
                JFrame owner = (JFrame) SwingUtilities.getWindowAncestor(this);
                StringBuilder messageBuffer = new StringBuilder();
                messageBuffer.append("Do you want to remove the selected item <").append(ul).append(" ").append(underlying);
                if (period != null && period.length() != 0) {
                    messageBuffer.append(period).append(">");
                } else {
                    messageBuffer.append(">");
                }
                String message = messageBuffer.toString();
                MessageDialog messagePane = ToolFrame.getMessagePane(owner, true, owner.getTitle(), message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
                messagePane.setLocationRelativeTo(owner);
                messagePane.setVisible(true);
                Object value = messagePane.getValue();

                if (value != null && (Integer) value == JOptionPane.YES_OPTION) {
                    // command "1" removes the entry on the server
                    SubmitMessage request = buildSubmitRequest(ul, underlying, period, null, null, null, null, "1");
                    listener.submitRequest(request, this);

                    listener.rowChanged(ul, underlying, period);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        listener.setBusy(false);
    }

    /**
     * The market counts only when the combo holds a MarketItem, so text typed into the editable
     * market combo adds nothing. Underlying and period are read from the editable combos as
     * Strings. If the key is new, a row is added with only its identity columns, selected, and
     * Save is enabled so it can be stored. If the key exists, that row is just selected, so adding
     * the same combination twice never creates a duplicate.
     */
    final void addSelectedUnderlying() {
        listener.setBusy(true);

        try {
            Object selectedItem = cmbMarket.getSelectedItem();
            Market ul;

            if (selectedItem instanceof MarketItem) {
                ul = ((MarketItem) selectedItem).UL;
            } else {
                ul = null;
            }

            String period = (String) cmbPeriod.getSelectedItem();
            String underlying = (String) cmbUnderlying.getSelectedItem();

            if (ul != null && ul instanceof Market && underlying != null && underlying.length() != 0) {
                String key = SettingsConstants.buildUnderlyingKey(ul, underlying, period);
                KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
                int row = model.getRowByKey(key);

                if (row == -1) {
                    // Only the key and the three identity columns are filled; the numeric columns
                    // start empty and are sent as empty strings if saved unchanged.
                    Map<String, Object> values = new HashMap();
                    values.put("UND_KEY", key);
                    values.put("Market", ul);
                    values.put("Underlying", underlying);
                    values.put("Period", period);
                    try {
                        model.addRow(values);

                        row = model.getRowByKey(key);

                        gTableUnderlying.getSelectionModel().setSelectionInterval(row, row);

                        // Moves the cell selection to column index 1, the second column created in
                        // buildTableDescriptor.
                        gTableUnderlying.setColumnSelectionInterval(1, 1);
                        setSaveEnabled(true);
                    } catch (TableException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    gTableUnderlying.getSelectionModel().setSelectionInterval(row, row);

                    gTableUnderlying.setColumnSelectionInterval(1, 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        listener.setBusy(false);
    }

    /**
     * After the model is replaced, the editor text and the selection are cleared so that a value
     * typed earlier does not remain next to the new items.
     */
    private void setUnderlyingModel(javax.swing.DefaultComboBoxModel compoundBoxModel) {
        cmbUnderlying.setModel(compoundBoxModel);

        JTextField tf = (JTextField) cmbUnderlying.getEditor().getEditorComponent();
        tf.setText(null);
        cmbUnderlying.setSelectedItem(null);
    }

    final void setPeriodModel(javax.swing.DefaultComboBoxModel compoundBoxModel) {
        cmbPeriod.setModel(compoundBoxModel);

        JTextField tf = (JTextField) cmbPeriod.getEditor().getEditorComponent();
        tf.setText(null);
        cmbPeriod.setSelectedItem(null);
    }


    /**
     * Listeners are told nothing is selected and the table is emptied before the request, so rows
     * from the previous market never mix with the new one. The "*" arguments ask for every
     * underlying and period of the market, with this panel as the reply target.
     */
    final void onMarketSelected(Market ul) {
        notifySelection(null, null, null);
        clearRows();

        if (ul == null) {
            return;
        }

        listener.refreshUnderlying(ul, "*", "*", this);
    }

    /**
     * Removes rows 0 through rows - 1 in one call; an empty table is skipped.
     */
    public void clearRows() {
        KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
        int rows = model.getRowCount();

        if (rows > 0) {
            model.removeRow(0, rows - 1);
        }
    }

    /**
     * Save is disabled at once, so a second prompt in confirmSave cannot fire for this row while
     * the request is in flight. All four numeric cells are read as Strings and sent as they are.
     */
    private void saveRow(String rowKey) {
        listener.setBusy(true);
        setSaveEnabled(false);

        KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
        Market ul = (Market) model.getValueAt(rowKey, "Market");
        String period = (String) model.getValueAt(rowKey, "Period");
        String underlying = (String) model.getValueAt(rowKey, "Underlying");
        String adjBid = (String) model.getValueAt(rowKey, "10343");
        String adjAsk = (String) model.getValueAt(rowKey, "10344");
        String bidOvr = (String) model.getValueAt(rowKey, "10345");
        String askOvr = (String) model.getValueAt(rowKey, "10346");

        // A row without a Market or with an empty underlying is not submitted.
        if (ul == null || !(ul instanceof Market) || underlying == null || underlying.length() == 0) {
            return;
        }

        try {
            // command "0" stores the entry on the server
            SubmitMessage request = buildSubmitRequest(ul, underlying, period, adjBid, adjAsk, bidOvr, askOvr, "0");
            listener.submitRequest(request, this);
            {
                java.util.List listeners = this.listeners;
                // After the store request, each panel listener may return pending actions for the
                // same market, underlying and period. Each action carries a SubmitMessage at
                // args[0] and its InquireData reply target at args[1], and each is resubmitted in
                // list order.
                for (int i = 0; i < listeners.size(); i++) {
                    UnderlyingPanelListener underlyingListener = (UnderlyingPanelListener) listeners.get(i);

                    List pendingActions = underlyingListener.getPendingActions(ul, underlying, period);

                    if (pendingActions == null) {
                        continue;
                    }
                    for (int j = 0; j < pendingActions.size(); j++) {
                        PendingAction action = (PendingAction) pendingActions.get(j);
                        Object[] args = action.getArgs();
                        SubmitMessage rq = (SubmitMessage) args[0];
                        InquireData inquireData = (InquireData) args[1];
                        listener.submitRequest(rq, inquireData);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // rowChanged and the busy reset run even if submission threw, because the catch above only
        // prints the exception.
        listener.rowChanged(ul, underlying, period);
        listener.setBusy(false);
    }

    /**
     * Builds one "Submit.CS.SetUnderlyingParams" request. The four numeric values are joined as
     * id, PARAM_NAME_SEP, value and PARAM_SEP, with null written as an empty string, so the Params
     * field always holds four entries. The ToolIdentifier carries this panel's ID, the row's
     * UND_KEY so onSubmitNotify can find the row again, and the command.
     */
    private SubmitMessage buildSubmitRequest(Market ul, String underlying, String period, String adjBid, String adjAsk, String bidOvr, String askOvr, String function) {
        StringBuilder params = new StringBuilder();
        params.append("10343").append(Constants.PARAM_NAME_SEP).append(adjBid != null ? adjBid : "").append(Constants.PARAM_SEP);
        params.append("10344").append(Constants.PARAM_NAME_SEP).append(adjAsk != null ? adjAsk : "").append(Constants.PARAM_SEP);
        params.append("10345").append(Constants.PARAM_NAME_SEP).append(bidOvr != null ? bidOvr : "").append(Constants.PARAM_SEP);
        params.append("10346").append(Constants.PARAM_NAME_SEP).append(askOvr != null ? askOvr : "").append(Constants.PARAM_SEP);

        ToolIdentifier wi2 = listener.createIdentifier();
        wi2.setProperty("ID", getID());
        // OBJ_ID is the market text, a backslash and the underlying, plus a backslash and the
        // period when the period is non-null; an empty period therefore still adds a trailing
        // backslash.
        StringBuilder objid = new StringBuilder().append(ul.toString()).append("\\").append(underlying);
        if (period != null) {
            objid.append("\\").append(period);
        }
        wi2.setProperty("OBJ_ID", objid.toString());
        wi2.setProperty("Command", function);
        wi2.setProperty("UND_KEY", SettingsConstants.buildUnderlyingKey(ul, underlying, period));

        StringBuilder submitData = new StringBuilder();
        // Fields are written as name, NAME_VALUE_SEP, value and FIELD_END, the same separators
        // onInquireData uses to parse replies.
        submitData.append("RequestedMember").append(Constants.NAME_VALUE_SEP).append(listener.getMemberName()).append(Constants.FIELD_END);
        submitData.append("RequestedGMOperator").append(Constants.NAME_VALUE_SEP).append(listener.getUserName()).append(Constants.FIELD_END);
        submitData.append("MarketName").append(Constants.NAME_VALUE_SEP).append(ul.marketName).append(Constants.FIELD_END);
        submitData.append("SubMarket").append(Constants.NAME_VALUE_SEP).append(ul.subMarketName).append(Constants.FIELD_END);
        submitData.append("Underlying").append(Constants.NAME_VALUE_SEP).append(underlying).append(Constants.FIELD_END);
        submitData.append("Period").append(Constants.NAME_VALUE_SEP).append(period != null ? period : "").append(Constants.FIELD_END);
        submitData.append("Command").append(Constants.NAME_VALUE_SEP).append(function).append(Constants.FIELD_END);
        submitData.append("Params").append(Constants.NAME_VALUE_SEP).append(params.toString()).append(Constants.FIELD_END);

        String[] input = new String[2];
        input[0] = "Submit.CS.SetUnderlyingParams";
        input[1] = submitData.toString();

        SubmitMessage request = new SubmitMessage(wi2, input);
        request.setDelivery(new Delivery());
        return request;
    }

    private void notifySelection(Market ul, String underlying, String period) {
        // fireChanges is false while the listeners react, so any setSaveEnabled calls they cause
        // are ignored. Save is disabled directly because a new selection starts with no unsaved
        // edits.
        fireChanges = false;

        btSave.setEnabled(false);

        java.util.List listeners = this.listeners;
        for (int i = 0; i < listeners.size(); i++) {
            UnderlyingPanelListener panelListener = (UnderlyingPanelListener) listeners.get(i);
            panelListener.select(ul, underlying, period);
        }

        fireChanges = true;
    }

    private void bindSelectionListener(javax.swing.ListSelectionModel comp, javax.swing.event.ListSelectionListener bindedlistener) {
        comp.addListSelectionListener(bindedlistener);
        subscriptions.add(ListenerBinding.bind(comp, bindedlistener));
    }

    private void bindButton(javax.swing.AbstractButton comp, java.awt.event.ActionListener bindedListener) {
        comp.addActionListener(bindedListener);
        subscriptions.add(ListenerBinding.bind(comp, bindedListener));

    }

    /**
     * The caller owns the returned unbind and must store it for dispose to detach this listener.
     */
    private Runnable bindComboListener(ComponentBase comp, MarketMakerSelectionListener bindedListener) {
        comp.addSelectionListener(bindedListener);
        return ListenerBinding.bind(comp, bindedListener);

    }

    /**
     * Detaches every recorded listener and drops the references. The panel's listener field is
     * null afterwards, so this must be the last call made on the panel; the list of selection
     * listeners stays, empty, for a selection that ends after the window is gone (a save prompt
     * closed with it).
     */
    public void dispose() {
        if (listeners != null) {
            listeners.clear();
        }

        // Removes every child component from this panel before the listener references are
        // dropped.
        removeAll();
        listener = null;

        if (subscriptions != null) {
            // each binding detaches its listener when run
            java.util.List<Runnable> bindings = subscriptions;
            for (int i = 0; i < bindings.size(); i++) {
                Runnable unbind = bindings.get(i);
                unbind.run();
            }
            bindings.clear();
            subscriptions = null;
        }
    }


    /**
     * Columns are created in order: the three identity columns, then the four numeric ids that
     * buildSubmitRequest and saveRow read by name. The colour map passes GuiConstants values for
     * odd and even rows and for the selected cell.
     */
    private static TableDescriptor buildTableDescriptor() {
        TableDescriptor descriptor = new TableDescriptor();

        ServiceTool.createColumn(descriptor, "Market", 1,
                -1);

        ServiceTool.createColumn(descriptor, "Underlying",
                1, -1);

        ServiceTool.createColumn(descriptor, "Period", 1,
                -1);

        ServiceTool.createColumn(descriptor, "10343", "AdjBid",
                2, -1);

        ServiceTool.createColumn(descriptor, "10344", "AdjAsk",
                2, -1);

        ServiceTool.createColumn(descriptor, "10345",
                "OverrideBid", 2,
                -1);

        ServiceTool.createColumn(descriptor, "10346",
                "OverrideAsk", 2,
                -1);

        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellRenderer2());

        Map properties = new HashMap();

        properties.
                put("Table.ForegroundOdd", GuiConstants.TABLE_FG_ODD);
        properties.
                put("Table.BackgroundOdd", GuiConstants.TABLE_BG_ODD);
        properties.
                put("Table.ForegroundEven", GuiConstants.TABLE_FG_EVEN);
        properties.
                put("Table.BackgroundEven", GuiConstants.TABLE_BG_EVEN);
        properties.
                put("Table.SelectedCellForeground", GuiConstants.TABLE_SEL_FG);
        properties.
                put("Table.SelectedCellBackground", GuiConstants.TABLE_SEL_BG);

        descriptor.setColors(properties);
        return descriptor;
    }

    /**
     * There is no duplicate check; a listener added twice is called twice on every selection and
     * save.
     */
    public void addListener(UnderlyingPanelListener panelListener) {
        listeners.add(panelListener);
    }

    /**
     * While fireChanges is false, calls to enable and to disable are both ignored.
     */
    public void setSaveEnabled(boolean enabled) {
        if (fireChanges) {
            btSave.setEnabled(enabled);
        }
    }


    private javax.swing.JButton btAdd;
    private javax.swing.JButton btSave;
    private javax.swing.JButton btRemove;
    ComponentBase cmbMarket;
    private ComponentBase cmbPeriod;
    ComponentBase cmbUnderlying;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane scrollPane;
    EditableColumnTable gTableUnderlying;
    private javax.swing.JLabel lbMarket;
    private javax.swing.JLabel lbPeriod;
    private javax.swing.JLabel lbUnderlying;

    @Override
    public String getID() {
        // The hash code makes the ID differ between panel instances; buildSubmitRequest sends it
        // as the "ID" property.
        return (className + "\\" + hashCode());
    }

    /**
     * The row submitted is refreshed from the server whether or not the submission succeeded. An
     * error is shown afterwards.
     */
    @Override
    public void onSubmitNotify(SubmitMessageNotify message) {

        if (listener.isLog(Level.CONFIG)) {
            StringBuilder sb = new StringBuilder().append(className)
                    .append(":onSubmitNotify received <").append(message).append('>');

            listener.log(Level.CONFIG, sb.toString());
        }

        {
            // UND_KEY was set by buildSubmitRequest. If the model has no Market or no non-empty
            // underlying for that key, nothing is refreshed. Otherwise only that underlying and
            // period are requested again, not the wildcard set.
            Object rowKey = message.getUnit().getProperty("UND_KEY");

            if (rowKey != null) {
                KeyedTableModel model = (KeyedTableModel) gTableUnderlying.getModel();
                Object value = model.getValueAt(rowKey, "Market");

                String name = (String) model.getValueAt(rowKey, "Period");
                String mnem = (String) model.getValueAt(rowKey, "Underlying");

                if (value != null && value instanceof Market && mnem != null && mnem.length() != 0) {
                    Market ul = (Market) value;
                    listener.refreshUnderlying(ul, mnem, name, this);
                }

            }

        }

        // The error dialog is shown after the refresh request, using the class name and
        // specification from the reply.
        if (!message.isResult()) {
            String error = message.getSpecification();
            String txt = SettingsConstants.formatMessage(message.getClassName(), error);
            SettingsConstants.showError((JFrame) SwingUtilities.getWindowAncestor(UnderlyingPanel.this), txt);
        }

    }

    @Override
    public void onInquireData(InquireMessageData message) {
        if (listener.isLog(Level.CONFIG)) {
            StringBuilder sb = new StringBuilder().append(className)
                    .append(":onInquireData received <").append(message).append('>');

            listener.log(Level.CONFIG, sb.toString());
        }

        // An empty data line means the reply carried no entry. The row key is then rebuilt from
        // the identifier's Market, Underlying and Period properties, and the Market value is split
        // into market and submarket parts before lookup. The key is handed to
        // ConfirmDialogListener on the event dispatch thread.
        String dataLine = message.getData();

        if (dataLine == null || dataLine.length() == 0) {

            try {
                ToolIdentifier identifier = message.getUnit();
                String[] marketParts = GuiConstants.splitMarketName(identifier.getProperty("Market"));

                String ulase = identifier.getProperty("Underlying");
                String period = identifier.getProperty("Period");

                String key = SettingsConstants.buildUnderlyingKey(InstrumentRegistry.getMarket(marketParts[0], marketParts[1]), ulase, period);

                Runnable r = new
                        ConfirmDialogListener(this, key);
                // Runs at once when already on the event dispatch thread; otherwise it is queued
                // with invokeLater so that Swing state is touched only on that thread.
                if (SwingUtilities.isEventDispatchThread()) {
                    r.run();
                } else {
                    SwingUtilities.invokeLater(r);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }

        // Outer fields use NAME_VALUE_SEP and FIELD_END, matching what buildSubmitRequest writes.
        Properties dataMap = PropertyParser.parse(dataLine, Constants.NAME_VALUE_SEP, Constants.FIELD_END);

        String market = (String) dataMap.get("MarketName");

        if (market == null || market.length() == 0) {

            StringBuilder sb = new StringBuilder().append(className)
                    .append(":onInquireData MISSING FIELD ")
                    .append(" <").append("MarketName").append('>');

            listener.log(Level.SEVERE, sb.toString());
            return;
        }

        // SubMarket may be empty but not absent, unlike MarketName and Underlying, which must be
        // non-empty.
        String subMarket = (String) dataMap.get("SubMarket");

        if (subMarket == null) {

            StringBuilder sb = new StringBuilder().append(className)
                    .append(":onInquireData MISSING FIELD ")
                    .append(" <").append("SubMarket").append('>');

            listener.log(Level.SEVERE, sb.toString());
            return;
        }

        String underlying = (String) dataMap.get("Underlying");

        if (underlying == null || underlying.length() == 0) {

            StringBuilder sb = new StringBuilder().append(className)
                    .append(":onInquireData MISSING FIELD ")
                    .append(" <").append("Underlying").append('>');

            listener.log(Level.SEVERE, sb.toString());
            return;
        }

        // Params is a nested list using PARAM_NAME_SEP and PARAM_SEP; its names are the numeric
        // column ids.
        String params = (String) dataMap.get("Params");

        if (params == null || params.length() == 0) {

            StringBuilder sb = new StringBuilder().append(className)
                    .append(":onInquireData MISSING FIELD ")
                    .append(" <").append("Params").append('>');

            listener.log(Level.SEVERE, sb.toString());
            return;
        }

        Properties dataMap2 = PropertyParser.parse(params, Constants.PARAM_NAME_SEP,
                Constants.PARAM_SEP);

        if (dataMap2 == null) {

            StringBuilder sb = new StringBuilder().append(className)
                    .append(":onInquireData Properties params==null");
            listener.log(Level.SEVERE, sb.toString());
            return;
        }

        // Period is optional, and a null period is passed into the key unchanged.
        String period = (String) dataMap.get("Period");

        // A market unknown to InstrumentRegistry yields null; the reply is then dropped without a
        // log line.
        Market ul = InstrumentRegistry.getMarket(market, subMarket);

        try {
            if (ul != null) {

                Map values = new HashMap();
                String key = SettingsConstants.buildUnderlyingKey(ul, underlying, period);
                values.put("UND_KEY", key);
                values.put("Market", ul);
                values.put("Underlying", underlying);
                values.put("Period", period);

                // Params entries are added after the identity values, so each numeric id fills the
                // table column of the same name.
                values.putAll(dataMap2);

                boolean isLastOne = message.isLastOne() || !message.isResult();

                // The built key and values are handed to FrameDeleteActionListener, on the event
                // dispatch thread as above.
                Runnable r = new FrameDeleteActionListener(this, key, values);

                if (SwingUtilities.isEventDispatchThread()) {
                    r.run();
                } else {
                    SwingUtilities.invokeLater(r);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInquireNotify(InquireMessageNotify message) {
        if (listener.isLog(Level.CONFIG)) {
            StringBuilder sb = new StringBuilder().append(className)
                    .append(":onInquireNotify received <").append(message).append('>');

            listener.log(Level.CONFIG, sb.toString());
        }

        // Only failures are acted on: the error text is shown, and a successful notify does
        // nothing beyond logging.
        if (!message.isResult()) {
            String error = message.getSpecification();
            String txt = SettingsConstants.formatMessage(message.getClassName(), error);
            SettingsConstants.showError((JFrame) SwingUtilities.getWindowAncestor(this), txt);
        }

    }

    /**
     * A raw cell event disables Save through the fireChanges gate.
     */
    @Override
    public void onCellEvent(EditableColumnTable table, EventObject e, int modelRow, int modelColumn) {
        setSaveEnabled(false);
    }

    @Override
    public void onCellChange(EditableColumnTable table, ChangeEvent e, int modelRow, int modelColumn) {
        // Keeps the edited cell selected and marks the row as having unsaved edits, which
        // confirmSave checks when the selection moves away.
        gTableUnderlying.getSelectionModel().setSelectionInterval(modelRow, modelRow);
        gTableUnderlying.setColumnSelectionInterval(modelColumn, modelColumn);
        setSaveEnabled(true);
    }

    @Override
    public void onCellIndexChange(EditableColumnTable table, int modelRow, int modelColumn) {
        // Same as onCellChange: the cell moved to becomes the selection, and Save is enabled.
        gTableUnderlying.getSelectionModel().setSelectionInterval(modelRow, modelRow);
        gTableUnderlying.setColumnSelectionInterval(modelColumn, modelColumn);
        setSaveEnabled(true);
    }
}
