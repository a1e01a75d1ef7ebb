/*
 * Builds and drives a panel for configuring notifications. Two combo boxes pick a notification
 * and, for RISK notifications, a margin limit. A keyed table holds one row per notification or per
 * notification/limit pair, with recipient lists and an Enable flag. Rows are keyed by HiddenKey
 * and carry hidden "saved" and "valid" flags, which the listener classes in this package read and
 * write through the package-visible fields; refreshSaveButton turns those flags into the Save
 * button's state. Adding a row takes its entries off the combos, and deleting one puts them back,
 * after a controller call when the row was saved.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.users.CheckBoxCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.text.Format;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.EditableColumnTable;
import unnamed.ResourceBundleRegistry;
import unnamed.TableCellEditorBase;
import unnamed.TableDescriptor;

/**
 * The panel is disabled at the end of construction, so it needs setEnabled(true) before the user
 * can work in it.
 */
public class NotifyConfigPanel extends JPanel {
    
    /**
     * Supplies the current user for column titles, the dirty flag that gates Add, and the server
     * calls for saving rows and for deleting saved ones.
     */
    final NotificationsManager controller;
    
    // Declare Components
    EditableColumnTable gTable;
    /**
     * Rows are Maps keyed by their HiddenKey value, with "saved" and "valid" kept as hidden
     * columns.
     */
    KeyedTableModel gTableModel;
    JButton saveBtn;
    private JScrollPane jTableScrollPane;
    
    /**
     * Holds margin-limit names (Strings) from setLimitNames, minus those already paired with a
     * RISK row.
     */
    JComboBox limitsNamesCmb;
    private DefaultComboBoxModel limitsNamesCmbModel;
    
    private JMenuItem deleteNotificationMenu;
    JPopupMenu tableMenu;
    
    private DefaultComboBoxModel classNamesCmbModel;
    /**
     * Holds the Notification objects from setSubscriptionNames that can still be added.
     */
    JComboBox classNamesCmb;
    
    JButton addRowBtn;
    
    /**
     * A single editor instance serves every recipient column of every row; TableChangeListener
     * assigns it per row.
     */
    EmailCellEditor emailListCellEditor;
    
    /**
     * Other classes in the package use the same literal keys, so a rename has to be made in all of
     * them.
     */
    private final static String SAVED = "saved";
    private final static String VALID = "valid";
    
    
    public NotifyConfigPanel(NotificationsManager pManager) {
        super();
        this.controller = pManager;
        setBorder(BorderFactory.createTitledBorder("Notify Config"));
        initComponents();
    }
    
    private void initComponents()
    {
        // initTable comes first because the scroll pane wraps gTable. The final setEnabled(false)
        // needs gTable, the scroll pane and saveBtn, so it runs last.
        initTable();
        setLayout(new BorderLayout());
        add( createSelectionPanel(), BorderLayout.NORTH );

        jTableScrollPane = new JScrollPane(gTable);
        add( jTableScrollPane, BorderLayout.CENTER );
                
        saveBtn = new JButton("Save");
        saveBtn.addActionListener( new SaveAllListener(this) );
        
        JPanel debts = new JPanel(new FlowLayout(FlowLayout.CENTER));
        debts.add(saveBtn);
        add( debts, BorderLayout.SOUTH );
        
        initTablePopupMenu();
        
        setEnabled(false);
    }
    
    private JPanel createSelectionPanel()
    {
        JPanel selPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel className = new JLabel("Notification:");
        JLabel limitName = new JLabel("Margin Limit Name:");
        
        this.classNamesCmbModel = new DefaultComboBoxModel();
        this.limitsNamesCmbModel = new DefaultComboBoxModel();
        
        this.classNamesCmb = new JComboBox(classNamesCmbModel);
        this.limitsNamesCmb = new JComboBox(limitsNamesCmbModel);
        // The limit combo starts disabled; the item listener below enables it only for a RISK
        // selection while limits remain.
        limitsNamesCmb.setEnabled(false);
        
        classNamesCmb.addItemListener( e -> {
            // Only SELECTED events matter; the matching DESELECTED event for the previous item is
            // ignored.
            if(e.getStateChange() == ItemEvent.SELECTED) {
                Notification subs = (Notification)e.getItem();
                this.limitsNamesCmb.setEnabled(limitsNamesCmb.getItemCount() > 0 && subs.getType() == SubscriptionType.RISK);
            }
        });
        
        className.setLabelFor(classNamesCmb);
        limitName.setLabelFor(limitsNamesCmb);
             
        addRowBtn = new JButton("Add");
        addRowBtn.addActionListener( new AddRowListener(this) );
        
        selPnl.add(className);
        selPnl.add(classNamesCmb);
        
        selPnl.add(limitName);
        selPnl.add(limitsNamesCmb);
        
        selPnl.add(addRowBtn);

        return selPnl;
    }

    private void initTablePopupMenu()
    {
        tableMenu = new JPopupMenu();
        deleteNotificationMenu = new JMenuItem("Delete");
        tableMenu.add(deleteNotificationMenu);
        
        deleteNotificationMenu.addActionListener( e -> {
            if( JOptionPane.showConfirmDialog(gTable,
                    "Are you sure to delete the selected notification ?",
                    "Notification delete",JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {

                // The view row is mapped to the model row through the row controller before the
                // row map is read; TablePopupListener shows this menu only when exactly one row is
                // selected.
                Map savedTableRow = gTableModel.getRow(gTable.getRowController().toModelRow(gTable.getSelectedRow()));
                // The row map is read, not removed, here; removal happens in populateComboBoxes,
                // possibly only after the controller's callback.
                restoreComboEntries(savedTableRow);
            }
        });
    }
    
    private void populateComboBoxes(Object pKey)
    {
        // Removes the row keyed pKey from the model, then offers its notification again and, for
        // RISK rows, its limit name.
        Map removedRow = gTableModel.removeRow(pKey);
        Notification subscription = ((Notification)removedRow.get("SubscriptionName"));
        if (subscription.getType() == SubscriptionType.RISK)
        {
            String limitName = (String)removedRow.get("MarginLimitName");
            // getIndexOf returns -1 when the entry is absent, so an entry already in a combo is
            // not added a second time.
            if (limitsNamesCmbModel.getIndexOf(limitName) == -1)
                    limitsNamesCmbModel.addElement(limitName);
        }
        
        if(classNamesCmbModel.getIndexOf(subscription) == -1)
            classNamesCmbModel.addElement(subscription);

    }
    private void restoreComboEntries(Map pTableRow)
    {
        // A row flagged saved first goes to controller.submitInquiry and is removed only when the
        // callback runs; an unsaved row is removed at once.
        boolean saved = (boolean)pTableRow.get(SAVED);
        // The key is captured before the lambda so the callback finds the row by key even if
        // indexes shift meanwhile.
        Object key = pTableRow.get("HiddenKey");
        if( saved )
            controller.submitInquiry(pTableRow, () -> {
                populateComboBoxes(key);
            });
        else
            populateComboBoxes(key);
    }
    
    /**
     * Sets only the notification combo and Add; the limit combo and Save are left as they are.
     */
    public void setControlsEnabled(boolean pEnabled) {
        classNamesCmb.setEnabled(pEnabled);
        addRowBtn.setEnabled(pEnabled);
    }

    /**
     * Replaces every limit entry; items must be Strings, since AddRowListener and
     * populateComboBoxes treat them as such.
     */
    public void setLimitNames(List pLimits) {
        limitsNamesCmbModel.removeAllElements();
            Iterator it = pLimits.iterator();
            while(it.hasNext()) {
                String limitName = (String)it.next();
                limitsNamesCmbModel.addElement(limitName);
            }
    }

    /**
     * Takes a row as loaded from the controller and installs it as saved. It removes the row's
     * limit from the limit combo. It removes the notification when the notification is STANDARD,
     * or when it is RISK and no limits remain. It turns Enable into a boolean ("Y" gives true, any
     * other value gives false), sets saved and valid, and inserts or updates the row.
     */
    public void markRowSaved(Map pRow)
    {
        String limitName = (String)pRow.get("MarginLimitName");
        Notification subscription = (Notification)pRow.get("SubscriptionName");
        
        limitsNamesCmbModel.removeElement(limitName);
        if (subscription.getType() == SubscriptionType.STANDARD ||
           (subscription.getType() == SubscriptionType.RISK && limitsNamesCmbModel.getSize() == 0))
            classNamesCmbModel.removeElement(pRow.get("SubscriptionName"));
        
        pRow.put("Enable", "Y".equals(pRow.get("Enable")));
        pRow.put(SAVED, true);
        pRow.put(VALID, true);
            
        updateTableRow(pRow, limitName);

    }
    
    /**
     * Replaces the notification entries and enables the controls only when the list is non-empty;
     * for example, an empty list leaves both the combo and Add disabled.
     */
    public void setSubscriptionNames(List pSubscriptionNames) {
        classNamesCmbModel.removeAllElements();
        Iterator it = pSubscriptionNames.iterator();
        while( it.hasNext() ) {
            Notification item = (Notification)it.next();
            classNamesCmbModel.addElement(item);
        }
        setControlsEnabled(pSubscriptionNames.size() > 0);
    }

    /**
     * The key is the notification name for STANDARD rows and name_limit for RISK rows; for example
     * "X" with limit "L1" gives "X_L1". STANDARD rows also copy EmailList into To, which sets To
     * to null when the map has no EmailList. A new key adds a row and a known key updates it, so
     * repeating the call with the same key never makes a second row.
     */
    final void updateTableRow(Map rowMap, String pLimitName)
    {
        Notification subscrName = (Notification)rowMap.get("SubscriptionName");
        String key = subscrName.getName();
                
        if (subscrName.getType() == SubscriptionType.RISK)
            key += "_" + pLimitName;
        else
            rowMap.put("To", rowMap.get("EmailList"));

        rowMap.put("HiddenKey", key);
        
        try
        {
            if (gTableModel.getRowByKey(key) == -1) gTableModel.addRow(rowMap);
            else gTableModel.update(key, rowMap);
        }
        catch(TableException te)
        {
            System.err.println("NotifyConfigView::updateTableModel -> Duplicate Key : " + key);
        }
    }
    
    private void initTable()
    {

        // HiddenKey is the key column that every lookup in this package uses; saved and valid are
        // registered as hidden columns.
        gTableModel = new KeyedTableModel("HiddenKey");
        gTableModel.addHiddenColumn(SAVED);
        gTableModel.addHiddenColumn(VALID);
        
        TableCellEditorBase cellEditor = new TableCellEditorBase();
        // One CellValidityListener serves both the Enable editor and the email editor, so both
        // kinds of edit update the flags.
        CellEditorListener cellEditorListener = new CellValidityListener(this);
        cellEditor.addCellEditorListener(cellEditorListener);
         
        gTable = (EditableColumnTable)TableFactory.createTable(EditableColumnTable.class, createTableConfig(), gTableModel, false, null, null, true);

        gTable.setHeaderCopyToExcelOnRowPaste(false);
        
        gTable.getTableHeader().setReorderingAllowed(false);
        
        emailListCellEditor = new EmailCellEditor(new EmailSelectionDialog( (JFrame)SwingUtilities.getWindowAncestor(gTable) ) );
        emailListCellEditor.addCellEditorListener(cellEditorListener);
        
        // One renderer, built with a comma separator, is shared by the four recipient columns.
        MultiLineCellRenderer emailCellRenderer = new MultiLineCellRenderer(",");
        gTable.setColumnRenderer("To", emailCellRenderer);
        gTable.setColumnRenderer("Limit1ToEmailList", emailCellRenderer);
        gTable.setColumnRenderer("Limit2ToEmailList", emailCellRenderer);
        gTable.setColumnRenderer("Limit3ToEmailList", emailCellRenderer);
        
        gTable.setColumnRenderer("Enable", new CheckBoxCellRenderer());
        // Enable gets the checkbox editor with a null row key, while the recipient columns get
        // per-row editors from TableChangeListener.
        gTable.setColumnEditor(null, "Enable", true, cellEditor);

        Dimension tableD = gTable.getPreferredScrollableViewportSize();
        // Keeps the preferred width plus 30 pixels and fixes the visible height at 150.
        gTable.setPreferredScrollableViewportSize(new Dimension(tableD.width+30, 150));
        gTable.setFillsViewportHeight(true);
        
        gTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
        gTable.setRowController( new SubscriptionTableModel(gTable) );
        
        gTable.addMouseListener( new TablePopupListener(this) );
        
        // TableChangeListener assigns per-row email editors and recomputes Save on each insert,
        // update and delete.
        gTable.getModel().addTableModelListener( new TableChangeListener(this) );
    }

    /**
     * Enables Save only if some row is valid and not yet saved. For example, rows with (valid,
     * saved) of (true,true), (false,false) and (true,false) enable it through the third. With no
     * rows, Save stays disabled.
     */
    final void refreshSaveButton()
    {
        int rowCount = gTableModel.getRowCount();
        saveBtn.setEnabled(false);
        for (int i = 0; i < rowCount; i++)
        {
            Map row = gTableModel.getRow(i);
            boolean isSaved = (boolean)row.get(SAVED);
            if ((boolean)row.get(VALID) && !isSaved)
            {
                saveBtn.setEnabled(true);
                break;
            }
        }
    
    }
   
        /**
         * Declares seven columns in this order: SubscriptionName, To, Enable, MarginLimitName and
         * the three limit email lists. Each key must match the row-map keys used elsewhere, and
         * titles come from the resource bundle for the controller's current user.
         */
        protected TableDescriptor createTableConfig()
        {
            TableDescriptor table2ColumnModel = new TableDescriptor();
            table2ColumnModel.setContainerSettings( new FontAndLocaleProvider() );
            table2ColumnModel.setTextSettings( new MessageBundleStrings() );

            table2ColumnModel.setCellRenderer(  new SubscriptionCellRenderer() );

            ColumnInfo columnInfo;

            columnInfo = new ColumnInfo();

            columnInfo.setKey("SubscriptionName");
            columnInfo.setEntry( ResourceBundleRegistry.getString( controller.getCurrentUser(), "CLASSNAME" ) );
            table2ColumnModel.addColumn(columnInfo);
            table2ColumnModel.addColumnName(columnInfo.getKey());
            table2ColumnModel.addAlignment(JLabel.LEFT);
            table2ColumnModel.setComparator("SubscriptionName", new ColumnEditor());
            table2ColumnModel.setFormat(columnInfo.getKey(), (Format)null);
            
            columnInfo = new ColumnInfo();

            columnInfo.setKey("To");
            columnInfo.setEntry( ResourceBundleRegistry.getString( controller.getCurrentUser(), "TO" ) );
            table2ColumnModel.addColumn(columnInfo);
            table2ColumnModel.addColumnName(columnInfo.getKey());
            table2ColumnModel.addAlignment(JLabel.CENTER);
            table2ColumnModel.setComparator("To", new ColumnEditor());
            table2ColumnModel.setFormat(columnInfo.getKey(), (Format)null);
            
            columnInfo = new ColumnInfo();

            columnInfo.setKey("Enable");
            columnInfo.setEntry( ResourceBundleRegistry.getString( controller.getCurrentUser(), "ENABLE" ) );
            table2ColumnModel.addColumn(columnInfo);
            table2ColumnModel.addColumnName(columnInfo.getKey());
            table2ColumnModel.addAlignment(JLabel.CENTER);
            table2ColumnModel.setComparator("Enable", new ColumnEditor());
            table2ColumnModel.setFormat(columnInfo.getKey(), (Format)null);
            
            columnInfo = new ColumnInfo();

            columnInfo.setKey("MarginLimitName");
            columnInfo.setEntry( ResourceBundleRegistry.getString( controller.getCurrentUser(), "MARGIN_LIMIT_NAME" ) );
            table2ColumnModel.addColumn(columnInfo);
            table2ColumnModel.addColumnName(columnInfo.getKey());
            table2ColumnModel.addAlignment(JLabel.LEFT);
            table2ColumnModel.setComparator("MarginLimitName", new ColumnEditor());
            table2ColumnModel.setFormat(columnInfo.getKey(), (Format)null);
            
            columnInfo = new ColumnInfo();

            columnInfo.setKey("Limit1ToEmailList");
            columnInfo.setEntry( ResourceBundleRegistry.getString( controller.getCurrentUser(), "LIMIT1" ) );
            table2ColumnModel.addColumn(columnInfo);
            table2ColumnModel.addColumnName(columnInfo.getKey());
            table2ColumnModel.addAlignment(JLabel.LEFT);
            table2ColumnModel.setComparator("Limit1ToEmailList", new ColumnEditor());
            table2ColumnModel.setFormat(columnInfo.getKey(), (Format)null);

            columnInfo = new ColumnInfo();

            columnInfo.setKey("Limit2ToEmailList");
            columnInfo.setEntry( ResourceBundleRegistry.getString( controller.getCurrentUser(), "LIMIT2" ) );
            table2ColumnModel.addColumn(columnInfo);
            table2ColumnModel.addColumnName(columnInfo.getKey());
            table2ColumnModel.addAlignment(JLabel.LEFT);
            table2ColumnModel.setComparator("Limit2ToEmailList", new ColumnEditor());
            table2ColumnModel.setFormat(columnInfo.getKey(), (Format)null);

            columnInfo = new ColumnInfo();

            columnInfo.setKey("Limit3ToEmailList");
            columnInfo.setEntry( ResourceBundleRegistry.getString( controller.getCurrentUser(), "LIMIT3" ) );
            table2ColumnModel.addColumn(columnInfo);
            table2ColumnModel.addColumnName(columnInfo.getKey());
            table2ColumnModel.addAlignment(JLabel.LEFT);
            table2ColumnModel.setComparator("Limit3ToEmailList", new ColumnEditor());
            table2ColumnModel.setFormat(columnInfo.getKey(), (Format)null);
            
            applyTableColors(table2ColumnModel);

            return table2ColumnModel;
        }  

        /**
         * Maps the descriptor's colour keys to GuiConstants colours: odd and even row stripes,
         * selection, and cells for connection-down, connection-warning and inactive states.
         */
        private void applyTableColors(TableDescriptor table2ColumnModel)
        {
            Map p_Colors = new HashMap();

            p_Colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
            p_Colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);

            p_Colors.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
            p_Colors.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);

            p_Colors.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
            p_Colors.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);

            p_Colors.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
            p_Colors.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
            p_Colors.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
            p_Colors.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);

            p_Colors.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
            p_Colors.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);

            table2ColumnModel.setColors(p_Colors);
        }


        /**
         * Empties both combos and every row and turns Add off; refilling goes through
         * setSubscriptionNames and setLimitNames.
         */
        public void clear()
        {
            ((javax.swing.DefaultComboBoxModel)this.limitsNamesCmb.getModel()).removeAllElements();
            ((javax.swing.DefaultComboBoxModel)this.classNamesCmb.getModel()).removeAllElements();
            gTableModel.clearRows();
            this.addRowBtn.setEnabled(false);
        }

        public void refreshControls()
        {
            this.gTable.repaintTable();
            Notification notifyClass =(Notification)this.classNamesCmb.getSelectedItem();
            if (notifyClass != null) {
                // Unlike the item listener, this ignores whether any limits remain; with nothing
                // selected, the limit combo is left unchanged.
                this.limitsNamesCmb.setEnabled(notifyClass.getType() == SubscriptionType.RISK);
            }
            // Add needs both unsaved work reported by the controller and at least one notification
            // left to offer.
            this.addRowBtn.setEnabled( controller.isDirty() && this.classNamesCmbModel.getSize() > 0 );
        }

        public void setEmailEditorFlags(boolean[] flags)
        {
            this.emailListCellEditor.setEmailFlags(flags);
        }

        /**
         * Enabling turns each combo on only if it has items and makes Add follow the notification
         * combo. Save is not switched on here, since refreshSaveButton decides it. Disabling turns
         * every control off, Save included.
         */
        @Override
        public void setEnabled(boolean enable)
        {
            gTable.setEnabled(enable);
            jTableScrollPane.getViewport().setEnabled(enable);
            jTableScrollPane.setEnabled(enable);

            if (enable)
            {
                this.limitsNamesCmb.setEnabled( this.limitsNamesCmb.getItemCount() > 0);
                this.classNamesCmb.setEnabled( this.classNamesCmb.getItemCount() > 0);
                this.addRowBtn.setEnabled(this.classNamesCmb.isEnabled());
            }
            else
            {
                this.limitsNamesCmb.setEnabled(false);
                this.classNamesCmb.setEnabled(false);
                this.addRowBtn.setEnabled(false);

                this.saveBtn.setEnabled(false);
            }
        }
    
}
