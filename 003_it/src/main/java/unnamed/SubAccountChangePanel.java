/*
 * Shows the sub-account client-code link changes in a sortable table tab. Rows come from the table
 * model of the data component registered under the subscribe name, and loadData appends each
 * incoming map. When the tool capability is not 1, a right-click popup offers a multiple delete:
 * PopupMouseListener3 shows it, DeleteMenuItemListener opens the dialog, and addResult passes each
 * delete result back to that dialog. Filter maps are ignored and no filter panel is created.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

public class SubAccountChangePanel extends GTableToolPanel<GTable>
{

    public SubAccountChangePanel(ToolHost toolhost, Date date)
    {
        super(toolhost, date);
        setLayout(new BorderLayout());
        // The table goes in the center, and the toolbar, topped up with a 38-pixel vertical strut,
        // goes north.
        add(getTableContainer(), "Center");
        JPanel jpanel = createToolBar();
        jpanel.add(Box.createVerticalStrut(38), "North");
        add(jpanel, "North");
        setOpaque(false);
        // the delete popup exists only outside mode 1
        if(getToolFrame().getContext().getToolCapability() != 1)
        {
            // The item's text also serves as the delete dialog's title.
            multipleDeleteMenuItem = new JMenuItem(ResourceBundleRegistry.getString(getToolId(), "SUBACC_PANEL_DELETE_MENUITEM"));
            multipleDeleteMenuItem.addActionListener(new DeleteMenuItemListener(this));
            multipleSelectionPopupMenu = new JPopupMenu();
            multipleSelectionPopupMenu.add(multipleDeleteMenuItem);
        }
    }

    @Override
    public void applyFilters(Map map)
    {
    }

    @Override
    public void loadData(Map map, int i)
    {
        // A null map is skipped, and a row rejected with TableException is printed and dropped.
        KeyedTableModel keyedtablemodel = (KeyedTableModel)myGTable.getModel();
        if(map != null)
            try
            {
                keyedtablemodel.addRow(map);
            }
            catch(TableException tableexception)
            {
                tableexception.printStackTrace();
            }
    }

    @Override
    public String getComponentName()
    {
        return ResourceBundleRegistry.getString(getToolId(), "CLIENT_CODE_LINK_CHANGES_TAB_TITLE");
    }

    @Override
    protected FilterPanel createFilterPanel()
    {
        // Null means the panel has no filter panel.
        return null;
    }

    @Override
    protected void destroy()
    {
    }

    @Override
    public boolean isStaticData()
    {
        return isToday();
    }

    @Override
    protected KeyedTableModel createTableModel()
    {
        // The model belongs to the data component looked up by the subscribe name, so changing
        // getSubscribeName changes which data this table shows.
        return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
    }

    @Override
    protected String getSubscribeName()
    {
        return "SubscribeSubAccountClientCodeLinkChange";
    }

    @Override
    protected GTable createTable(KeyedTableModel tablemodel)
    {
        FontAndLocaleProvider fontandlocaleprovider = new FontAndLocaleProvider();
        MessageBundleStrings messagebundlestrings = new MessageBundleStrings();
        // Same five-call pattern per column as the delete dialog, but the member header uses
        // "ABI_CODE", the column order differs, and change time and change request columns take
        // the place of Result and Color.
        TableDescriptor tablecolumnmodel2 = new TableDescriptor();
        tablecolumnmodel2.setContainerSettings(fontandlocaleprovider);
        tablecolumnmodel2.setTextSettings(messagebundlestrings);
        tablecolumnmodel2.setCellRenderer(new BaseCellColorizer(null));
        ColumnInfo columninfo = new ColumnInfo();
        columninfo.setKey("MarketId");
        columninfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
        tablecolumnmodel2.addColumn(columninfo);
        tablecolumnmodel2.addColumnName(columninfo.getKey());
        tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
        tablecolumnmodel2.setComparator("MarketId", new ColumnEditor());
        // StorageNameFormat here and AccountTypeFormat below match the delete dialog, so both
        // tables show these values the same way.
        tablecolumnmodel2.setFormat(columninfo.getKey(), new StorageNameFormat());
        ColumnInfo columninfo1 = new ColumnInfo();
        columninfo1.setKey("AbiCode");
        columninfo1.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
        tablecolumnmodel2.addColumn(columninfo1);
        tablecolumnmodel2.addColumnName(columninfo1.getKey());
        tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
        tablecolumnmodel2.setComparator("AbiCode", CellEditorFactory.getInstance());
        tablecolumnmodel2.setFormat(columninfo1.getKey(), (Format) null);
        ColumnInfo columninfo2 = new ColumnInfo();
        columninfo2.setKey("AccountType");
        columninfo2.setEntry(ResourceBundleRegistry.getString(getToolId(), "ACCOUNT_TYPE"));
        tablecolumnmodel2.addColumn(columninfo2);
        tablecolumnmodel2.addColumnName(columninfo2.getKey());
        tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
        tablecolumnmodel2.setComparator("AccountType", new ColumnEditor());
        tablecolumnmodel2.setFormat(columninfo2.getKey(), new AccountTypeFormat());
        ColumnInfo columninfo3 = new ColumnInfo();
        columninfo3.setKey("ClientCode");
        columninfo3.setEntry(ResourceBundleRegistry.getString(getToolId(), "CLIENT_CODE"));
        tablecolumnmodel2.addColumn(columninfo3);
        tablecolumnmodel2.addColumnName(columninfo3.getKey());
        tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
        tablecolumnmodel2.setComparator("ClientCode", new ColumnEditor());
        tablecolumnmodel2.setFormat(columninfo3.getKey(), (Format) null);
        ColumnInfo columninfo4 = new ColumnInfo();
        columninfo4.setKey("SubAccount");
        columninfo4.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_ACCOUNT"));
        tablecolumnmodel2.addColumn(columninfo4);
        tablecolumnmodel2.addColumnName(columninfo4.getKey());
        tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
        tablecolumnmodel2.setComparator("SubAccount", new ColumnEditor());
        tablecolumnmodel2.setFormat(columninfo4.getKey(), (Format) null);
        ColumnInfo columninfo5 = new ColumnInfo();
        columninfo5.setKey("SubAccountChangeTime");
        columninfo5.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUBACC_TABLE_MODIFY_TIME"));
        tablecolumnmodel2.addColumn(columninfo5);
        tablecolumnmodel2.addColumnName(columninfo5.getKey());
        tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
        tablecolumnmodel2.setComparator("SubAccountChangeTime", new ColumnEditor());
        // TimeFormat2 formats the change time, and SubAccChangeFormat below formats the change
        // type.
        tablecolumnmodel2.setFormat(columninfo5.getKey(), new TimeFormat2());
        ColumnInfo columninfo6 = new ColumnInfo();
        columninfo6.setKey("SubAccountChangeRequest");
        columninfo6.setEntry(ResourceBundleRegistry.getString(getToolId(), "MODIFY_TYPE"));
        tablecolumnmodel2.addColumn(columninfo6);
        tablecolumnmodel2.addColumnName(columninfo6.getKey());
        tablecolumnmodel2.addAlignment(SwingConstants.RIGHT);
        tablecolumnmodel2.setComparator("SubAccountChangeRequest", new ColumnEditor());
        tablecolumnmodel2.setFormat(columninfo6.getKey(), new SubAccChangeFormat());
        // Maps color keys to GuiConstants colors: odd and even row colors, selected cells, and
        // cells for connection down, connection warning and inactive status.
        Object colors = new HashMap();
        ((Map) (colors)).put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        ((Map) (colors)).put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        ((Map) (colors)).put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
        ((Map) (colors)).put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        ((Map) (colors)).put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        ((Map) (colors)).put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        ((Map) (colors)).put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
        ((Map) (colors)).put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
        ((Map) (colors)).put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
        ((Map) (colors)).put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
        ((Map) (colors)).put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
        ((Map) (colors)).put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
        tablecolumnmodel2.setColors(((Map) (colors)));
        // Built with the default table class, unlike the EditableColumnTable used in the delete
        // dialog.
        GTable tableview = TableFactory.createTable(tablecolumnmodel2, tablemodel, true, null, null, true);
        tableview.setSortOnClickEnabled(true);
        // The listener is attached to every table, and the menu it shows is built in the
        // constructor.
        tableview.addMouseListener(new PopupMouseListener3(this));
        // The descriptor is cleared only after createTable has used it.
        tablecolumnmodel2.clear();
        return tableview;
    }

    public void addResult(boolean status, String resultMsg, int position)
    {
        // Without a popup menu (capability 1), no delete can have been started from this panel, so
        // results are ignored.
        if(multipleSelectionPopupMenu == null)
        {
            return;
        } else
        {
            // Forwards to the dialog's updateRows, which hands the same values to its panel's
            // addResult.
            mulDeleteCustomerSubAccParamDialog.updateRows(status, resultMsg, position);
            return;
        }
    }

    /**
     * Package-visible so PopupMouseListener3 and DeleteMenuItemListener can show the menu and
     * enable its item.
     */
    JPopupMenu multipleSelectionPopupMenu;
    JMenuItem multipleDeleteMenuItem;
    /**
     * Created by DeleteMenuItemListener on the first delete and reused afterwards.
     */
    MultipleDeleteDialog mulDeleteCustomerSubAccParamDialog;
}
