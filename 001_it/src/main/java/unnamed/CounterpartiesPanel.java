/*
 * Shows a market's counterparties in a keyed table with FirmID, MktMemberID and
 * MktMemberDescription columns. A popup menu on the table or its scroll pane offers add, modify
 * and remove, and each action opens a ComboBoxPanel or a confirmation dialog. updateRow inserts or
 * replaces rows by FirmID. showMessage reports an outcome, then clears the table and hands a firm
 * code back to the owning tool. Every listener this panel adds is recorded in disposers, and
 * destroy runs and drops them together with the table.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public class CounterpartiesPanel extends JPanel implements MouseListener {

    Market market;

    private JScrollPane scrollPane;

    protected GTable table;

    protected KeyedTableModel tableModel;

    private JPopupMenu popup;

    private JMenuItem popup_AddFirm;

    private JMenuItem popup_ModifyFirm;

    private JMenuItem popup_RemoveFirm;

    protected CounterpartiesDialog counterpartiesDialog;

    // Runnables that unregister the listeners added by this panel
    protected List disposers;

    /**
     * The ComboBoxPanel most recently built by createDialog; each add or modify replaces it.
     */
    protected ComboBoxPanel dialog;

    /**
     * Row and column under the last mouse press on the table, read when the popup opens; -1 when
     * the press hit no cell.
     */
    private int rowSel;

    private int colSel;

    public CounterpartiesPanel(Market mk, CounterpartiesDialog counterpartiesDialog) {
        this.market = mk;
        this.counterpartiesDialog = counterpartiesDialog;
        this.disposers = new ArrayList();
        initialize();
    }

    private void initialize() {
        this.setLayout(new BorderLayout());
        scrollPane = new JScrollPane();
        // The table must exist before anything below touches it; createTable supplies its column
        // and color descriptor.
        initTable(createTable());
        registerMouseListener(this.table, this);
        table.setEnabledHeaderPopupMenu(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The cast assumes TableFactory builds a KeyedTableModel, which row lookups by key rely
        // on.
        tableModel = (KeyedTableModel) table.getModel();
        scrollPane = new JScrollPane(table);
        scrollPane.setBorder(BorderFactory.createTitledBorder(getBorderTitle()));
        // The scroll pane also listens, so a right-click in the empty area below the rows still
        // opens the popup.
        registerMouseListener(scrollPane, this);
        add(scrollPane, BorderLayout.CENTER);
        popup = new JPopupMenu();
        // Menu labels come from the owning tool's localized strings.
        ToolIdentifier id = counterpartiesDialog.owner.getToolIdentifier();
        popup_AddFirm = new JMenuItem(ToolInstance.getI18NString(id, "ADD_FIRM"));
        addMenuAction(popup_AddFirm, new OwnerActionListener(this));
        popup_ModifyFirm = new JMenuItem(ToolInstance.getI18NString(id, "MODIFY_FIRM"));
        addMenuAction(popup_ModifyFirm, new ModifyCounterpartyActionListener(this));
        popup_RemoveFirm = new JMenuItem(ToolInstance.getI18NString(id, "REMOVE_FIRM"));
        addMenuAction(popup_RemoveFirm, new RemoveCounterpartiesActionListener(this));
        popup.add(popup_AddFirm);
        popup.add(popup_ModifyFirm);
        popup.add(popup_RemoveFirm);
    }

    public String getBorderTitle() {
        return "";
    }

    /**
     * Does nothing when no row is selected. Otherwise it shows a yes/no warning and passes the
     * selected view row indices, not yet converted to model rows, to a
     * CounterpartyPropertyListener that watches the option pane.
     */
    public void removeCounterparties() {
        int[] row = table.getSelectedRows();
        if(null != row && 0!= row.length) {
            String mex = "The selected counterparties will be removed from the system. Do you want continue?";
            String title = counterpartiesDialog.getTitle();
            MessageDialog dialog = ToolFrame.getMessagePane(counterpartiesDialog, false, title, mex,JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
            dialog.setVisible(true);
            // The listener is attached after setVisible(true) has returned.
            dialog.getOptionPane().addPropertyChangeListener(new CounterpartyPropertyListener(this, row));
        }
    }

    /**
     * Only the first selected row is edited, even when several are selected. For example, key A1
     * with firm code F7 gives the title "Modify Counterparty: [A1, F7]".
     */
    public void modifyCounterparty() {
        int[] sels = table.getSelectedRows();
        if(null != sels && 0 != sels.length) {
            int displayedRow = sels[0];
            // The view row must be mapped to a model row before the key lookup, because sorting or
            // filtering can reorder the view.
            int modelRow = table.getRowController().toModelRow(displayedRow);
            if (modelRow == -1) return;
            String idCounterpartyAssociation = (String) tableModel.getRowKey(modelRow);
            String FirmCode = (String) tableModel.getValueAt(idCounterpartyAssociation, "MktMemberID");
            String description = (String) tableModel.getValueAt(idCounterpartyAssociation, "MktMemberDescription");
            String title = "Modify Counterparty" +
                    ": [" + idCounterpartyAssociation + ", " + FirmCode + "]";
            createDialog(title, ComboBoxPanel.MODIFY);
            dialog.setData(idCounterpartyAssociation, FirmCode, description, null, null);
            dialog.setLocationRelativeTo(counterpartiesDialog);
            dialog.setVisible(true);
        }
    }

    /**
     * Replaces the dialog field each time, so only the newest dialog is kept.
     */
    public void createDialog(String title, int dialogModus){
        this.dialog = new ComboBoxPanel(counterpartiesDialog,title,market,dialogModus, counterpartiesDialog.owner.getToolIdentifier().getToolId(),
                this.isModifiable());
    }

    /**
     * Returns true here; overriding it changes the flag handed to every new ComboBoxPanel.
     */
    public boolean isModifiable(){
        return true;
    }

    /**
     * Opens the dialog in ADD mode with no preset data, unlike modifyCounterparty.
     */
    final void addCounterparty() {
        String title = "Add Counterparty";

        createDialog(title, ComboBoxPanel.ADD);
        dialog.setLocationRelativeTo(counterpartiesDialog);
        dialog.setVisible(true);
    }

    public void initTable(TableDescriptor descriptor) {
        String initValue = "FirmID";
        table = TableFactory.createTable(descriptor, initValue, false, null, null, false);
    }

    protected void addMenuAction(AbstractButton button, ActionListener actionListener) {
        button.addActionListener(actionListener);
        // The binding ListenerBinding returns must be a Runnable, because destroy casts each entry
        // to Runnable and runs it to undo the registration.
        disposers.add(ListenerBinding.bind(button, actionListener));
    }

    private void registerMouseListener(Component component, MouseListener mouseListener) {
        component.addMouseListener(mouseListener);
        disposers.add(ListenerBinding.bind(component, mouseListener));
    }

    /**
     * Each column uses the same string as both arguments. The color map keys set separate colors
     * for odd rows, even rows and the selected cell.
     */
    protected TableDescriptor createTable() {
        TableDescriptor descriptor = new TableDescriptor();
        ServiceTool.createColumn(descriptor, "FirmID", "FirmID", 1, -1);

        ServiceTool.createColumn(descriptor, "MktMemberID", "MktMemberID", 1, -1);

        ServiceTool.createColumn(descriptor, "MktMemberDescription", "MktMemberDescription", 1, -1);

        FontAndLocaleProvider headerRenderer = new FontAndLocaleProvider();
        descriptor.setContainerSettings(headerRenderer);
        MessageBundleStrings baseCellRenderer = new MessageBundleStrings();
        descriptor.setTextSettings(baseCellRenderer);
        BaseCellRenderer2 baseCellRenderer2 = new BaseCellRenderer2();
        descriptor.setCellRenderer(baseCellRenderer2);
        Map colorsMap = new HashMap();
        colorsMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colorsMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colorsMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colorsMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colorsMap.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        colorsMap.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        descriptor.setColors(colorsMap);
        return descriptor;
    }

    /**
     * Upsert keyed on FirmID: an unknown key adds a new row, and a known key updates that row in
     * place.
     */
    public void updateRow(Properties properties) {
        Object key = properties.get("FirmID");
        try {
            if(tableModel.getRowByKey(key) == -1)
                tableModel.addRow(properties);
            else
                tableModel.update(key, properties);
        } catch (TableException ex) {
            // On a TableException the trace is printed and the table keeps its earlier content.
            ex.printStackTrace();
        }
    }

    /**
     * Each disposer runs in turn. A failing one is printed and the loop goes on, so the rest still
     * unregister. Nulling disposers afterwards makes a second call skip this block.
     */
    public void destroy() {
        if(null != disposers) {
            Iterator it = disposers.iterator();
            while(it.hasNext()) {
                Runnable runnable = (Runnable)it.next();
                try {
                    runnable.run();
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
            disposers.clear();
            disposers = null;
        }
        this.counterpartiesDialog = null;
        if(null != table) {
            KeyedTableModel tableModel = (KeyedTableModel) table.getModel();
            // The model's internal structures are released before the table itself is destroyed.
            tableModel.removeInternalStruct();
            table.destroy();
            table = null;
        }
        if(null != scrollPane) {
            scrollPane.removeAll();
            scrollPane = null;
        }
    }

    /**
     * Popup triggers are checked on click, press and release, because platforms raise the trigger
     * at different points of a click.
     */
    public void mouseClicked(MouseEvent e) {
        if(e.isPopupTrigger()) {
            showPopupMenu(e);
            return;
        }
    }

    public void mousePressed(MouseEvent e) {
        Object source = e.getSource();
        // Only presses on the table update the remembered cell; presses on the scroll pane leave
        // it as it was.
        if(source == table) {
            rowSel = table.rowAtPoint(e.getPoint());
            colSel = table.columnAtPoint(e.getPoint());
        }
        if(e.isPopupTrigger()) {
            showPopupMenu(e);
            return;
        }
    }

    public void mouseReleased(MouseEvent e) {
        if(e.isPopupTrigger())
            showPopupMenu(e);
    }

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    /**
     * Right-clicking a cell that is not selected makes it the only selection, while right-clicking
     * inside a selection keeps the whole selection. Modify is enabled only for exactly one row,
     * Remove is hidden when no row is selected, and Add is always shown.
     */
    private void showPopupMenu(MouseEvent e) {
        JComponent source = (JComponent)e.getSource();
        boolean isTable = source == table;
        if(isTable)
            if(rowSel != -1 && colSel != -1)
                if(!table.isCellSelected(rowSel, colSel)) {
                    table.getSelectionModel().setSelectionInterval(rowSel, rowSel);
                    table.getColumnModel().getSelectionModel().setSelectionInterval(colSel, colSel);
                }
        int [] rows = null;
        rows = table.getSelectedRows();
        popup_ModifyFirm.setEnabled(rows != null && rows.length == 1);
        popup_RemoveFirm.setVisible(rows != null && rows.length != 0);
        popup_AddFirm.setVisible(true);
        popup.show(source, e.getX(), e.getY());
    }

    /**
     * Ends the dialog's wait state, shows the message with an information icon on success or an
     * error icon on failure, and then reloads.
     */
    public void showMessage(boolean result, String firmCode, String message){
        if(dialog != null) dialog.setWaitState(false);
        String title = counterpartiesDialog.getTitle();
        String messageType = message;
        MessageDialog mex = ToolFrame.getMessagePane(counterpartiesDialog, false,
                title, messageType, result ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE,
                -1);
        mex.setVisible(true);
        reloadTable(firmCode);
    }

    public void reloadTable(String firmCode){
        // The guard reads the table's visible row count, while the removal spans every model row
        // from 0 to the last.
        if(this.table.getRowCount()>0)
            this.tableModel.removeRow(0,this.tableModel.getRowCount()-1);
        // After the rows are cleared, the firm code goes to the owning tool with a second argument
        // of 0.
        this.counterpartiesDialog.owner.setToolCode(firmCode,0);
    }
}
