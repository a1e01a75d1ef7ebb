/*
 * Shows one market's members in a keyed table and lets the user ask for a member's activation or
 * suspension. The constructor builds the toolbar and a popup menu whose two items both call
 * requestStatusChange. createTable attaches a StopButtonPopupListener unless the tool capability
 * is 1, and that listener reads and toggles the package-visible popupMenu and menu items. Rows are
 * pushed in by addMemberRow, statuses by updateStatus and clearStatuses, all located through the
 * "AbiCode" key. A confirmed request goes to StopButtonTool.submitChangeFirmStatus, and the table
 * itself is not changed until a later updateStatus call.
 */
package it.brilevik.gatemarket.clearing.tools.stopbutton;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.StorageNameFormat;
import unnamed.ResourceBundleRegistry;
import unnamed.MemberTypeFormat;
import unnamed.StatusCellRenderer2;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ToolPanelMarker;
import unnamed.ToolStatusFormat;

public class StopButtonPanel extends GTableToolPanel<GTable> implements ToolPanelMarker {
    private String componentName;
    /**
     * Package-visible so StopButtonPopupListener can set which items are enabled and show the menu
     * at the click point.
     */
    JPopupMenu popupMenu;
    JMenuItem enableMenuItem;
    JMenuItem disableMenuItem;
    
    public StopButtonPanel(StopButtonToolFrame parent)
    {
        super(parent,ClearingConstants.today);
        setLayout(new BorderLayout());
        add(getTableContainer(), BorderLayout.CENTER);
        
        JPanel myToolBar = createToolBar();
        // Adds a fixed 38-pixel vertical strut to the toolbar's north area.
        myToolBar.add(Box.createVerticalStrut(38), BorderLayout.NORTH);
        add(myToolBar, BorderLayout.NORTH);
        setOpaque(false);
        
        enableMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "ENABLE"));
        // "A" and "D" are the same codes the popup listener compares against a row's Status when
        // it decides which item to enable.
        enableMenuItem.addActionListener(e -> requestStatusChange("A"));
        disableMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "DISABLE"));
        disableMenuItem.addActionListener(e -> requestStatusChange("D"));
        
        popupMenu = new JPopupMenu();
        popupMenu.add(enableMenuItem);
        popupMenu.add(disableMenuItem);
    }
    
    /**
     * Inserts a row only when no row already has this member's id as its key, so a repeated member
     * is ignored and an existing row is never updated. Status is not set here, so a new row's
     * status stays empty until updateStatus fills it in. A TableException is printed and the
     * member is skipped.
     */
    public void addMemberRow(MarketEntry member)
    {
        KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
        int row = model.getRowByKey(member.getId());
        if(row == -1)
        {
            Map cells = new HashMap();
            // The id goes under "AbiCode", the model's key column, so the getRowByKey check above
            // finds this row on the next call; "CedCode" has no column added in createTable.
            cells.put("AbiCode",member.getId());
            cells.put("CedCode",member.getShortName());
            cells.put("Description",member.getDescription());
            cells.put("Mnemonic",member.getMnemonic());
            cells.put("MarketId",member.getMarketId());
            cells.put("Type",member.getType());
            try {
                model.addRow(cells);
            } catch (TableException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void reset()
    {
        // Returns both scroll bars to 0 so the view shows the top-left of the table again; each
        // bar is null-checked before use.
        JScrollBar vScroll = getTableContainer().getHorizontalScrollBar();
        if(vScroll != null)
            vScroll.setValue(0);
        vScroll = getTableContainer().getVerticalScrollBar();
        if(vScroll != null)
            vScroll.setValue(0);
    }
    
    /**
     * Does nothing, because rows and statuses reach this panel through addMemberRow, updateStatus
     * and clearStatuses.
     */
    @Override
    public void applyFilters(Map filters)
    {
    }
    
    @Override
    public void loadData(java.util.Map parameters, int codecId)
    {
    }

    @Override
    public String getComponentName()
    {
        return componentName;
    }
    
    /**
     * Also names the table component, so the table and getComponentName report the same name;
     * updateStatus uses that name in its log message.
     */
    public void setComponentName(String componentName)
    {
        this.componentName = componentName;
        ((Component) myGTable).setName(componentName);
    }
    
    @Override
    protected FilterPanel createFilterPanel()
    {
        // No filter panel is supplied for this tool.
        return null;
    }
    
    @Override
    protected void destroy() 
    {
    }

    @Override
    protected KeyedTableModel createTableModel() 
    {
        // "AbiCode" is the key that addMemberRow, updateStatus, clearStatuses and
        // requestStatusChange rely on to find or update a member's row.
        KeyedTableModel model = new KeyedTableModel("AbiCode");
        return model;
    }
    
    @Override
    protected GTable createTable(KeyedTableModel model) 
    {
        // Builds six right-aligned columns in this order: AbiCode, Description, Mnemonic,
        // MarketId, Type, Status. The column keys must match the cell-map keys used in
        // addMemberRow and updateStatus. AbiCode takes its comparator from CellEditorFactory,
        // while the other columns each get a new ColumnEditor. Only MarketId, Type and Status get
        // a Format.
        StatusCellRenderer2 panelListenerStatus = new StatusCellRenderer2("Status");
        TableDescriptor columnModel = new TableDescriptor();
        columnModel.setContainerSettings(new FontAndLocaleProvider());
        columnModel.setTextSettings(new MessageBundleStrings());
        columnModel.setCellRenderer(panelListenerStatus);
        
        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.setKey("AbiCode");
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("AbiCode", CellEditorFactory.getInstance());
        columnModel.setFormat(columnInfo.getKey(), (Format) null);
        
        columnInfo = new ColumnInfo();
        columnInfo.setKey("Description");
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "DESCRIPTION"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("Description", new ColumnEditor());
        columnModel.setFormat(columnInfo.getKey(), (Format) null);
        
        columnInfo = new ColumnInfo();
        columnInfo.setKey("Mnemonic");
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MEMBER_MNEMONIC_COLUMN_HEADER"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("Mnemonic", new ColumnEditor());
        columnModel.setFormat(columnInfo.getKey(), (Format) null);

        columnInfo = new ColumnInfo();
        columnInfo.setKey("MarketId");
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("MarketId", new ColumnEditor());
        columnModel.setFormat(columnInfo.getKey(), new StorageNameFormat());

        columnInfo = new ColumnInfo();
        columnInfo.setKey("Type");
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "TYPE"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("Type", new ColumnEditor());
        columnModel.setFormat(columnInfo.getKey(), new MemberTypeFormat());
        
        columnInfo = new ColumnInfo();
        columnInfo.setKey("Status");
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "STATUS"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator("Status", new ColumnEditor());
        columnModel.setFormat(columnInfo.getKey(), new ToolStatusFormat(getToolId()));
        
        // Odd and even rows get different foreground and background colours, and selected cells
        // get their own pair.
        Map defs = new HashMap();
        defs.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        defs.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        defs.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
        defs.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        defs.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        defs.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        columnModel.setColors(defs);
        
        GTable table = TableFactory.createTable(columnModel, model, true, null, null, true);
              
        table.setHeaderCopyToExcelOnRowPaste(true);
        columnModel.clear();
        // With capability 1 no popup listener is attached, so the enable/disable menu never opens
        // from this table and requestStatusChange cannot be reached through it.
        if(getToolFrame().getContext().getToolCapability() == 1)
            return table;
        table.addMouseListener(new StopButtonPopupListener(this));
        return table;
    }
    
    @Override
    protected Map getTableSettings() 
    {
        // Returns the static customColors map of StatusCellRenderer2, which every panel shares.
        return StatusCellRenderer2.customColors;
    }
    
    @Override
    protected String getSubscribeName() {
        return "SubscribeFirmStatus";
    }
    
    /**
     * Sets Status to "" on every row, addressing each row by its key. A TableException is
     * swallowed so one failing row does not stop the rest. Afterwards the popup listener disables
     * both menu items for every row.
     */
    public void clearStatuses()
    {
        HashMap map = new HashMap(1);
        map.put("Status","");
        KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
        for(int i=0;i<model.getRowCount();i++)
        {
            String gridRowKey = (String)model.getRowKey(i);
            try {
                model.update(gridRowKey, map);
            } catch (TableException e) {}
        }
    }

    public void updateStatus(String firmId, String status) 
    {
        // Hides an open menu first, because its items were enabled for the status the row had when
        // the menu was shown.
        if(popupMenu!=null)
            popupMenu.setVisible(false);
        KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
        int row = model.getRowByKey(firmId);
        // An update for a member the table doesn't hold is logged as severe; no row is added.
        if(row == -1)
        {
            AppLogger.log("Stop Button Tool", Level.SEVERE, "Received status update for non existing member: " + firmId + " with status " + status + " on market " + getComponentName());
        } else
        {
            HashMap map = new HashMap();
            map.put("Status",status);
            try {
                model.update(firmId, map);
                myGTable.repaintTable();
            } catch (TableException e) 
            {
                AppLogger.log("Stop Button Tool", Level.SEVERE, "Error updating table data for member: " + firmId + " with status " + status + " error: " + e.getMessage());
            }
        }
    }
    
    // "A" reactivates the selected member, any other status suspends it
    private void requestStatusChange(String newStatus)
    {
        // With no selection nothing happens. The selected view index is mapped to a model index
        // before the row is read, so the member read is the one on screen.
        int idx = myGTable.getSelectedRow();
        if(idx == -1)
            return;
        int modelIdx = myGTable.getRowController().toModelRow(idx);
        KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
        Map rowMap = model.getRow(modelIdx);
        String marketid = (String) rowMap.get("MarketId");
        String member = (String) rowMap.get("Description");
        Market market = ClearingDataStore.getInstance().getProductById(marketid);
        // Falls back to the raw market id when the data store has no product for it.
        String marketName = market != null ? market.toString() : marketid; 
        String message;
        String messageActivate = "<html>%s will be reactivated on the trading system on %s market. <br /> Are you sure to proceed ?</html>";
        String messageSuspend = "<html>%s will be suspended on the trading system on %s market. <br /> Any active order will be cancelled. <br /> Are you sure to proceed ?</html>";
        // For example, newStatus "D" picks the suspend text, and the member's Description and the
        // market name fill its two %s slots in that order.
        message = newStatus.equals("A") ? messageActivate : messageSuspend;
        String noText = UIManager.getString("OptionPane.noButtonText");
        String yesText = UIManager.getString("OptionPane.yesButtonText");
        // The options are {yes, no}, so choosing yes returns index 0, which equals OK_OPTION.
        // Choosing no returns 1, and closing the dialog returns -1, so neither sends a request. No
        // is the preselected button.
        int code = JOptionPane.showOptionDialog( getToolFrame().getFrame(), String.format(message, member, marketName), "Stop Button", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[] { yesText, noText }, noText);
        if ( code == JOptionPane.OK_OPTION )
        {
            // The AbiCode key identifies the member in the request; the row's Status changes only
            // when a later updateStatus arrives.
            String abicode = (String) rowMap.get("AbiCode");
            ((StopButtonTool) getToolFrame().getContext()).submitChangeFirmStatus(abicode, marketid, newStatus);
        }
    }
}
