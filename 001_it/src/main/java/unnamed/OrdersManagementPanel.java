/*
 * Swing panel that shows the orders-management table. initWithModel takes the table model and
 * statuses from an OrdersManagementDataComponent, builds a configured GTable inside a
 * StatusTablePanel and repaints it whenever the model fires "update". Row selection is turned into
 * boolean enablement events (reservableForTrade, reservableForChange, unreservable,
 * orderremovable, selected). Table mouse events go out as properties named after the event. Both
 * kinds of event travel through one PropertyChangeSupport. Submit notifications for modify and
 * remove orders release a registry id, then either show an error dialog or re-enable the component
 * once opToBeExecuted reaches zero. initWithModel must run before any method that reads component.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.BulletinBoardTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColumnOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.FontOptionPanel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

/**
 * Pannello con la tabella di gestione degli ordini. La tabella e' basata su un {@link KeyedTableModel}.
 */
public class OrdersManagementPanel extends DataComponent
        implements UserSettingsListener, ActionListener, MouseListener, PropertyChangeListener, ListSelectionListener
{

    /**
     * Model taken from the data component. valueChanged and showHistory read it back by casting
     * the table's getModel, so the table must keep this KeyedTableModel.
     */
    private KeyedTableModel ordersManagementTableModel;

    /**
     * Holds the GTable and stays null until initWithModel. Settings, selection, history and result
     * handling all dereference it.
     */
    public StatusTablePanel component;

    /**
     * Number of modify/remove results still awaited. Within this class it is only read and
     * decremented, and only the success that brings it to exactly 0 re-enables the component.
     */
    int opToBeExecuted;

    /**
     * One registration object per listener attached by this panel (model, table, property
     * listeners). Entries are only added; the remove methods leave them in place.
     */
    private List listenerRefs;

    /**
     * Created in the constructor with this panel as source, so it exists before any listener can
     * be added or any event fired.
     */
    PropertyChangeSupport pcs;

    /**
     * Order statuses from the data component. They must be set before createOrdersTable runs,
     * because the cell renderer is built from them; they are also handed to the history panel.
     */
    private Set status;

    public OrdersManagementPanel(String alias, SessionChannel interLinked, ToolIdentifier bb)
    {
        super(alias, interLinked, bb);
        this.listenerRefs = new ArrayList();
        this.pcs = new PropertyChangeSupport(this);
    }

    /**
     * Order matters: status is read before the table is built because the renderer needs it. The
     * table is also built and placed in component before the "update" listener is added, so a
     * repaint never finds component null.
     */
    public void initWithModel(OrdersManagementDataComponent model)
    {
        ordersManagementTableModel = model.getTableModel();
        status = model.getStatuses();
        GTable orderTable = createOrdersTable(ordersManagementTableModel, unit);
        component = new StatusTablePanel();
        component.setTable(orderTable);
        model.addPropertyChangeListener("update", this);
        UpdateRegistration reg = new UpdateRegistration(this, model, this);
        listenerRefs.add(reg);
    }

    /**
     * Aggiunge un listener per ricevere notifiche nelle variazioni di abilitazione/disabilitazione
     * funzionalita' per gli ordini selezionati. Le proprieta' nell'evento indicano l'abilitazione:
     * 
     * <ul>
     * <li>"reservableForTrade": se nessuno degli ordini selezionati e' riservato
     * <li>"reservableForChange": se nessuno degli ordini selezionati e' riservato
     * <li>"unreservable": se e' possibile rimuovere la riserva per tutti gli ordini selezionati
     * <li>"orderremovable": se tutti gli ordini selezionati possono essere cancellati.
     * <li>"selected": se almeno un ordine e' selezionato
     * </ul>
     * <p>
     * Gli eventi vengono scatenati quando c'e' un cambio di selezione. Vengono inoltre inoltrati gli
     * eventi del mouse sulla tabella.
     * 
     * @param listener il ricevitore delle notifiche.
     * @see java.beans.PropertyChangeEvent
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // Besides subscribing to pcs, it records a ListenerRegistration so the pairing is kept in
        // listenerRefs.
        this.pcs.addPropertyChangeListener(listener);
        ListenerRegistration reg = new ListenerRegistration(this, listener);
        listenerRefs.add(reg);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        // Named variant: the listener receives only events whose property name equals
        // propertyName, for example "selected".
        this.pcs.addPropertyChangeListener(propertyName, listener);
        NamedListenerRegistration reg = new NamedListenerRegistration(this, propertyName, listener);
        listenerRefs.add(reg);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only "update" triggers a repaint; every other property name is ignored. An event with a
        // null property name would throw here.
        if (evt.getPropertyName().equals("update"))
            component.table.repaintTable();
    }

    public void applySettings(Map config)
    {
        // Reads the same "table" key that getSettings writes, so a map from getSettings
        // round-trips. A map without that key passes null to the table.
        String tableSettings = (String) config.get("table");
        component.table.setGTableSettings(tableSettings);
    }

    public Map getSettings()
    {
        Map settings = new HashMap();
        settings.put("table", component.table.getGTableSettings());
        return settings;
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        // Unsubscribes from pcs only; the registration recorded when the listener was added stays
        // in listenerRefs.
        this.pcs.removePropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        this.pcs.removePropertyChangeListener(propertyName, listener);
    }

    public JComponent getComponent()
    {
        return component;
    }

    /**
     * Crea la tabella degli ordini.
     * 
     * @param tableModel il modello di dati della tabella
     * @param bb l'identificativo del tool
     * @return la tabella
     */
    private GTable createOrdersTable(KeyedTableModel tableModel, ToolIdentifier bb)
    {
        // The table is built from the static orders-management descriptor and the given model,
        // then configured, given settings panels and colours, and wired to this panel as listener.
        GTable orderTable = TableFactory.createTable(GTable.class,
                BulletinBoardTool.ORDERS_MANAGEMENT_TABLE_DESCRIPTOR, tableModel, true,
                null, null, false);
        TableFactory.configureTable(orderTable, true, false, false, true);
        // Installs three index-aligned lists. Keys, labels and panel classes must stay in the same
        // order, for example position 2 is "Foreground" with the foreground label and
        // ColorSettingsItem.
        OrdersManagementPanel.configureSettingsController(orderTable);
        Utils.applyTableColors(orderTable);
        // The colour-settings maps are set after Utils.applyTableColors. Each one pairs
        // label-to-property names with the table's current colour properties.
        applyColorSettings(orderTable,bb);
        // The panel listens to four settings keys. "Format" is among them although it is not one
        // of the keys given to the settings controller.
        orderTable.addUserSettingsListener("Background", this);
        orderTable.addUserSettingsListener("Foreground", this);
        orderTable.addUserSettingsListener("Font", this);
        orderTable.addUserSettingsListener("Format", this);
        // In single-selection mode getSelectedRows holds at most one index, so the loop in
        // valueChanged normally runs once.
        orderTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        orderTable.getSelectionModel().addListSelectionListener(this);
        orderTable.addMouseListener(this);
        TableRegistration reg = new TableRegistration(this, orderTable, this, this);
        listenerRefs.add(reg);
        // The renderer depends on status, which initWithModel sets before calling this method.
        orderTable.setDefaultCellRenderer(Utils.createTotalColumn(bb, status));
        orderTable.setEnabledHeaderPopupMenu(false);
        return orderTable;
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        int[] selectedRows = component.table.getSelectedRows();
        // The view's model is cast back to KeyedTableModel so that cells can be read by row key
        // and column name.
        KeyedTableModel modelOfTable = (KeyedTableModel) component.table.getModel();

        // Only "selected" is fired when nothing is selected; the four enablement events below are
        // skipped.
        boolean atLeastOneSelected = (selectedRows != null && selectedRows.length > 0);
        if (atLeastOneSelected)
        {
            boolean onceReservationCall = false;
            boolean onceReservationToc = false;
            boolean allAreReserved = true;

            for (int i = 0; i < selectedRows.length; i++)
            {
                // The view index is converted to a row key so the lookup does not depend on how
                // the view orders rows.
                Object rk = component.table.getRowController()
                        .convertRowViewToRowKey(selectedRows[i]);
                String resType = (String) modelOfTable.getValueAt(rk, "Reserve");
                String cOp = (String) modelOfTable.getValueAt(rk, "RsvdOperator");
                String status = (String) modelOfTable.getValueAt(rk, "Status");
                // The row counts as usable by this user when no reserving operator is set, or the
                // operator equals the session user name, and Status is exactly "A".
                boolean userOk = ((cOp == null || cOp.equals(service.getUserName())) && status != null && status
                        .equals("A"));
                // Reserve "T" marks a trade reservation and "C" a change reservation; any other
                // value, or null, counts as unreserved.
                boolean oneResCall = (resType != null && resType.equals("T"));
                boolean oneResToc = (resType != null && resType.equals("C"));
                onceReservationCall = (onceReservationCall || oneResCall);
                onceReservationToc = (onceReservationToc || oneResToc);
                // Stays true only if every selected row is reserved (T or C) and usable. Example:
                // Reserve "T", operator equal to the user, Status "A" gives true; the same row
                // with Status "X" gives false.
                allAreReserved = (allAreReserved && (oneResCall || oneResToc) && userOk);
            }

            // True when no selected row has Reserve "T" or "C". Reservation is then offered for
            // both trade and change.
            boolean nothingToUnreserve = (!onceReservationCall) && (!onceReservationToc);

            boolean callRes = nothingToUnreserve;
            boolean tocRes = nothingToUnreserve;
            boolean removable = allAreReserved;
            boolean unreservable = allAreReserved;
            // fira gli eventi
            boolean wasReserved = !nothingToUnreserve;
            // The old value is always the negation of the new one. PropertyChangeSupport therefore
            // never drops these events as unchanged, and listeners get one on every selection
            // change. Example: a single "T" row fires reservableForTrade false, unreservable true
            // and orderremovable true when allAreReserved holds.
            pcs.firePropertyChange("reservableForTrade", wasReserved, callRes);
            pcs.firePropertyChange("reservableForChange", wasReserved, tocRes);
            pcs.firePropertyChange("unreservable", !unreservable, unreservable);
            pcs.firePropertyChange("orderremovable", !removable, removable);
        }
        pcs.firePropertyChange("selected", !atLeastOneSelected, atLeastOneSelected);
    }

    private static void configureSettingsController(GTable orderTable)
    {
        // Keys, labels and panel class names are matched by position, so all three lists must have
        // four entries in the same order.
        orderTable.addSettingsController(getSettingKeys(), getSettingLabels(),
                getSettingClassNames());
    }

    private static List getSettingClassNames()
    {
        List classNames = new ArrayList();
        // ColorSettingsItem appears twice, once for Foreground and once for Background, matching
        // positions 2 and 3 of the keys.
        classNames.add(ColumnOptionPanel.class.getName());
        classNames.add(FontOptionPanel.class.getName());
        classNames.add(ColorSettingsItem.class.getName());
        classNames.add(ColorSettingsItem.class.getName());
        return classNames;
    }

    private static List getSettingLabels()
    {
        List labels = new ArrayList();
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_COLUMNS_NAME"));
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FONT_NAME"));
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_FOREGROUND_NAME"));
        labels.add(ResourceBundleRegistry.getString("GTABLE_SETTINGS_BACKGROUND_NAME"));
        return labels;
    }

    private static List getSettingKeys()
    {
        List keys = new ArrayList();
        keys.add("Columns");
        keys.add("Font");
        keys.add("Foreground");
        keys.add("Background");
        return keys;
    }

    private static void applyColorSettings(GTable orderTable, ToolIdentifier bb)
    {
        // Each settings object pairs a map from display label to colour property name with the
        // table's current colour properties.
        Object[] backSettings = { buildBackgroundMap(bb),
                orderTable.getViewSettings().getColorProperties() };
        orderTable.setSettingObjects("Background", backSettings);
        Object[] foreSettings = { buildForegroundMap(bb),
                orderTable.getViewSettings().getColorProperties() };
        orderTable.setSettingObjects("Foreground", foreSettings);
    }

    private static Map buildForegroundMap(ToolIdentifier bb)
    {
        // Keys are translated display labels. Two labels that translate to the same text would
        // leave only the last colour property in the map.
        Map foreMap = new HashMap();
        foreMap.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT"), "Table.ForegroundOdd");
        foreMap.put(ResourceBundleRegistry.getString(TableFactory.CONNECTION_DOWN_KEY), "Table.ConnectionDownCellForeground");
        foreMap.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_FORE"),
                "Table.SelectedCellForeground");
        foreMap.put(Utils.translate("Table.ReserveForChange", bb), "Table.ReserveForChangeForeground");
        foreMap.put(Utils.translate("Table.ReserveForTrade", bb), "Table.ReserveForTradeForeground");
        foreMap.put(Utils.translate("Table.OrderCancelled", bb), "Table.OrderCancelledForeground");
        foreMap.put(Utils.translate("Table.RequestRejected", bb), "Table.RequestRejectedForeground");
        foreMap.put(Utils.translate("Table.PendingCancellation", bb),
                "Table.PendingCancellationForeground");
        foreMap.put(Utils.translate("Table.PendingModification", bb), "Table.PendingModificationForeground");
        foreMap.put(Utils.translate("Table.PendingCreation", bb), "Table.PendingCreationForeground");
        foreMap.put(Utils.translate("Table.OrderReleased", bb), "Table.OrderReleasedForeground");
        return foreMap;
    }

    private static Map buildBackgroundMap(ToolIdentifier bb)
    {
        Map backMap = new HashMap();
        // Unlike the foreground map, the background map has separate default entries for odd and
        // even rows.
        backMap.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_ODD_ROWS"),
                "Table.BackgroundOdd");
        backMap.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT_EVEN_ROWS"),
                "Table.BackgroundEven");
        backMap.put(ResourceBundleRegistry.getString(TableFactory.CONNECTION_DOWN_KEY),
                "Table.ConnectionDownCellBackground");
        backMap.put(ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_SELECTED_CELL_BAK"),
                "Table.SelectedCellBackground");
        backMap.put(Utils.translate("Table.ReserveForChange", bb), "Table.ReserveForChangeBackground");
        backMap.put(Utils.translate("Table.ReserveForTrade", bb), "Table.ReserveForTradeBackground");
        backMap.put(Utils.translate("Table.OrderCancelled", bb), "Table.OrderCancelledBackground");
        backMap.put(Utils.translate("Table.RequestRejected", bb), "Table.RequestRejectedBackground");
        backMap.put(Utils.translate("Table.PendingCancellation", bb),
                "Table.PendingCancellationBackground");
        backMap.put(Utils.translate("Table.PendingModification", bb), "Table.PendingModificationBackground");
        backMap.put(Utils.translate("Table.PendingCreation", bb), "Table.PendingCreationBackground");
        backMap.put(Utils.translate("Table.OrderReleased", bb), "Table.OrderReleasedBackground");
        return backMap;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        String actionCommand = e.getActionCommand();
        // "showhistory" is the only command handled; any other command is ignored. A null action
        // command would throw.
        if (actionCommand.equals("showhistory"))
        {
            showHistory();
            return;
        }
    }

    private void showHistory()
    {
        // With no selected row (-1), or a row whose key cannot be resolved, no history window is
        // opened.
        int selRow = component.table.getSelectedRow();
        if (selRow == -1)
            return;
        Object rk = component.table.getRowController().convertRowViewToRowKey(selRow);
        if (rk == null)
            return;
        KeyedTableModel model = (KeyedTableModel) component.table.getModel();
        Map historyRow = model.getRow(rk);
        // The history panel gets a copy of unit, then the table's colour properties and font, so
        // it is drawn like the orders table.
        ProposalHistoryPanel historyPanel = new ProposalHistoryPanel("dddd", listener,
                unit.copy());
        historyPanel.loadHistory(historyRow, status);
        // registra i colori
        Map colorProperties = component.table.getViewSettings().getColorProperties();
        for (Iterator iter = colorProperties.entrySet().iterator(); iter.hasNext();)
        {
            Entry element = (Entry) iter.next();
            historyPanel.setColorProperty2((String) element.getKey(),
                    (Color) element.getValue());
        }
        // registra il font
        historyPanel.setFont(component.table.getFont());
        // If the panel is not inside a window, the cast yields null, which JDialog accepts as no
        // owner.
        JFrame parentWindow = (JFrame) SwingUtilities.getWindowAncestor(component);
        String[] params = new String[] { (String) historyRow.get("Description") };
        // The title is the "PROPOSAL_HISTORY" text formatted with the row's "Description" value as
        // its single argument.
        String title = Utils.translateWithArgs("PROPOSAL_HISTORY", params, unit);
        // The dialog is non-modal and disposed on close, so several history windows can be open
        // side by side.
        JDialog historyWindow = new JDialog(parentWindow, title, false);
        historyWindow.setContentPane(historyPanel.getPanel());
        historyWindow.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        historyWindow.addWindowListener(new DialogCloseHandler(this));
        historyWindow.pack();
        historyWindow.setLocationRelativeTo(component);
        historyWindow.setVisible(true);
    }

    @Override
    public void onApply(String orderRef, Object attCodeToVal)
    {
        Utils.setComponentEnabledOnEdt(component, true);
        onOperationDone(orderRef, attCodeToVal);
    }

    @Override
    public void onCancel(String orderRef, Object attCodeToVal)
    {
        Utils.setComponentEnabledOnEdt(component, true);
    }

    @Override
    public void onOk(String orderRef, Object attCodeToVal)
    {
        Utils.setComponentEnabledOnEdt(component, true);
        onOperationDone(orderRef, attCodeToVal);
    }

    @Override
    public void onTry(String orderRef, Object attCodeToVal)
    {
        Utils.setComponentEnabledOnEdt(component, true);
    }

    private void onOperationDone(String orderRef, Object attCodeToVal)
    {
    }

    @Override
    public void onSubmitNotify(SubmitMessageNotify resp)
    {
        // Only the ModifyOrder and RemoveOrder submit classes are handled; notifications with any
        // other class name are ignored.
        if (resp.getClassName().equals("Submit.TS.ModifyOrder")
                || resp.getClassName().equals("Submit.TS.RemoveOrder"))
        {
            handleModifyOrRemoveResult(resp);
        }
    }

    private void handleModifyOrRemoveResult(SubmitMessageNotify resp)
    {
        // The unit property holds the id to release back to IdRegistry. If it is missing or not an
        // integer, Integer.valueOf throws NumberFormatException, the release is skipped and
        // handling continues.
        String longObef = resp.getUnit().getProperty("BulletinBoardTool");
        try
        {
            IdRegistry.release("BulletinBoardTool", Integer.valueOf(longObef));
        }
        catch (NumberFormatException e1)
        {
            // TODO log
        }
        // On failure the translated specification is shown in an error dialog and opToBeExecuted
        // is left unchanged.
        if (!resp.isResult())
        {
            MessageDialog jop = MessageDialog.getMessagePane(
                    (JFrame) SwingUtilities.getWindowAncestor(component), false,
                    Utils.translate("ERROR", unit), Utils.translate(
                            resp.getSpecification(), unit), JOptionPane.ERROR_MESSAGE,
                    JOptionPane.DEFAULT_OPTION);
            jop.setLocationRelativeTo(component);
            jop.getOptionPane().addPropertyChangeListener(new ModifyMessagePaneListener(this));
            Utils.setToolEnabledOnEdt(jop, true);
        }
        else
        {
            // riattiva il componente quando tutte le operazioni attese sono concluse
            opToBeExecuted--;
            // Example: with opToBeExecuted at 2, the first success leaves 1 and the component
            // stays disabled; the second brings it to 0 and re-enables it.
            if (opToBeExecuted == 0)
            {
                Utils.setComponentEnabledOnEdt(component, true);
            }
        }
    }

    /**
     * Same release-and-report flow as handleModifyOrRemoveResult, but a success re-enables the
     * component at once without consulting opToBeExecuted, and the error pane gets a
     * MessagePaneListener.
     */
    private void handleOrderResult(SubmitMessageNotify resp)
    {
        String longObef = resp.getUnit().getProperty("BulletinBoardTool");
        try
        {
            IdRegistry.release("BulletinBoardTool",
                    Integer.valueOf(longObef));
        }
        catch (NumberFormatException e1)
        {
            // TODO log
        }
        if (!resp.isResult())
        {
            MessageDialog jop = MessageDialog.getMessagePane(
                    (JFrame) SwingUtilities.getWindowAncestor(component), false,
                    Utils.translate("ERROR", unit), Utils.translate(
                            resp.getSpecification(), unit), JOptionPane.ERROR_MESSAGE,
                    JOptionPane.DEFAULT_OPTION);
            jop.setLocationRelativeTo(component);
            jop.getOptionPane().addPropertyChangeListener(new MessagePaneListener(this));
            Utils.setToolEnabledOnEdt(jop, true);
        }
        else
        {
            Utils.setComponentEnabledOnEdt(component, true);
        }
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // The old value is null and the new value is the MouseEvent, so PropertyChangeSupport
        // always delivers it; listeners filter by the event name.
        pcs.firePropertyChange("mouseClicked", null, e);
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        pcs.firePropertyChange("mouseEntered", null, e);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        pcs.firePropertyChange("mouseExited", null, e);
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        pcs.firePropertyChange("mousePressed", null, e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        // On a right-button release outside the current selection, the clicked cell is
        // selected first, so the menu acts on it.
        if (SwingUtilities.isRightMouseButton(e))
        {
            if (e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
            {
                GTable table = (GTable) e.getSource();
                int rowAtPoint = table.rowAtPoint(e.getPoint());
                int columnAtPoint = table.columnAtPoint(e.getPoint());
                // rowAtPoint and columnAtPoint return -1 outside the table's cells, and a cell
                // that is already selected keeps the current selection.
                if (rowAtPoint != -1 && columnAtPoint != -1
                        && !table.isCellSelected(rowAtPoint, columnAtPoint))
                {
                    // Changing the row selection triggers valueChanged, so the enablement events
                    // for the new row are fired before mouseReleased is forwarded below.
                    table.setRowSelectionInterval(rowAtPoint, rowAtPoint);
                    table.setColumnSelectionInterval(columnAtPoint, columnAtPoint);
                }
            }
        }
        // Forwarded for every button, after any right-click reselection above.
        pcs.firePropertyChange("mouseReleased", null, e);
    }

}
