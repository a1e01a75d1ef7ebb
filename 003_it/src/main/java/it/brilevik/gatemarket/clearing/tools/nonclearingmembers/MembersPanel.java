/*
 * Shows the members of one market in a filterable table under a tool bar, on a transparent panel.
 * The constructor lays out the table container and tool bar, while the overridden hooks supply a
 * model keyed by member id and a table whose seven columns use MemberColumns constants and literal
 * keys. Rows arrive through addMember, which skips ids already present, and reset scrolls the view
 * back to its top-left corner.
 */
package it.brilevik.gatemarket.clearing.tools.nonclearingmembers;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.MarketEntry;
import unnamed.StorageNameFormat;
import unnamed.MemberTypeFormat;
import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ToolPanelMarker;

/**
 * Panel showing the members of one market in a table, below a tool bar.
 */
public class MembersPanel extends GTableToolPanel<GTable> implements ToolPanelMarker {

    /**
     * Set after construction through setComponentName, which MembersTabbedPane calls with the
     * trimmed market description, and returned by getComponentName.
     */
    private String componentName;

    /**
     * Constructor: create all the GUI components of the panel
     *
     * @param owner the frame that owns this panel
     */
    public MembersPanel(NonClearingMembersToolFrame owner) {
        super(owner, ClearingConstants.today);

        // Build main panel
        setLayout(new BorderLayout());
        // The table container takes the centre, so it gets the space the tool bar leaves.
        add(getTableContainer(), BorderLayout.CENTER);

        // Build tool bar
        JPanel toolBar = createToolBar();
        // A fixed 38-pixel vertical strut goes into the tool bar's north slot before the tool bar
        // itself is placed at the panel's north edge.
        toolBar.add(Box.createVerticalStrut(38), BorderLayout.NORTH);
        add(toolBar, BorderLayout.NORTH);

        // Set transparent background
        setOpaque(false);
    }

    /**
     * Set the name of this panel's table.
     */
    public void setComponentName(String componentName) {
        // Only the table receives the name through setName; this panel's own component name is not
        // changed.
        this.componentName = componentName;
        ((Component) myGTable).setName(componentName);
    }

    /**
     * Add a member row to the table.
     */
    public void addMember(MarketEntry member) {
        // The cast relies on the model being the KeyedTableModel from createTableModel, keyed by
        // the Id column.
        KeyedTableModel model = (KeyedTableModel) myGTable.getModel();

        // Add a new member if not already present
        String memberId = member.getId();
        // -1 means no row has this id yet; an existing row is left untouched, so a second member
        // with the same id neither duplicates nor updates it.
        int rowIndex = model.getRowByKey(memberId);
        Map row = null;
        // Row keys must match the column identifiers set in createTable.
        if (rowIndex == -1) {
            row = new HashMap();

            // The Id entry also supplies the key that getRowByKey looks up.
            row.put(MemberColumns.ID_COLUMN, member.getId());
            row.put("CedCode", member.getShortName());
            row.put("Description", member.getDescription());
            row.put("Mnemonic", member.getMnemonic());
            row.put(MemberColumns.PARTICIPANT_CODE_COLUMN, member.getParentCode());
            row.put(MemberColumns.MARKET_ID_COLUMN, member.getMarketId());
            row.put(MemberColumns.TYPE_COLUMN, member.getType());
        }

        // A TableException from addRow is printed and swallowed, so the member is just absent from
        // the table and the caller carries on.
        try {
            if (row != null) {
                model.addRow(row);
            }
        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scroll the table horizontal and vertical scrollbars back to the start
     */
    public void reset() {
        // Each scroll bar is checked for null before being moved to position 0.
        JScrollBar hscr = getTableContainer().getHorizontalScrollBar();
        if (hscr != null) {
            hscr.setValue(0);
        }

        JScrollBar vscr = getTableContainer().getVerticalScrollBar();
        if (vscr != null) {
            vscr.setValue(0);
        }
    }

    /**
     * Filters and loaded data are ignored; this panel fills its table only through addMember.
     */
    @Override
    public void applyFilters(Map filters) {
        // noop
    }

    @Override
    public void loadData(Map m, int option) {
        // noop
    }

    @Override
    public String getComponentName() {
        return componentName;
    }


    /**
     * This panel has no filter panel
     */
    @Override
    protected FilterPanel createFilterPanel() {
        return null;
    }

    /**
     * Nothing to release
     */
    @Override
    protected void destroy() {
    }

    /**
     * Create the table model
     */
    @Override
    protected KeyedTableModel createTableModel() {
        // Rows are keyed by the Id column value, which is what addMember checks for duplicates.
        return new KeyedTableModel(MemberColumns.ID_COLUMN);
    }

    /**
     * Create TableView for this type of table
     */
    @Override
    protected GTable createTable(KeyedTableModel model) {

        // Each column takes the same calls in turn: key, header text looked up in the bundle of
        // this tool's id, column name, right alignment, comparator and format.
        TableDescriptor columnModel = new TableDescriptor();

        ColumnInfo columnInfo = null;

        columnInfo = new ColumnInfo();
        columnInfo.setKey(MemberColumns.ID_COLUMN);
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(),
                                                                  "ABI_CODE"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        // addAlignment carries no key, so it lines up with the columns only through the order of
        // calls; a new column needs its own alignment call in the same position.
        columnModel.addAlignment(SwingConstants.RIGHT);
        // Only the Id column uses the CellEditorFactory instance as comparator; the other six each
        // get a new ColumnEditor.
        columnModel.setComparator(
          MemberColumns.ID_COLUMN, CellEditorFactory.getInstance());
        columnModel.setFormat(columnInfo.getKey(), null);

        columnInfo = new ColumnInfo();
        columnInfo.setKey("CedCode");
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(),
             "MEMBER_CED_CODE_HEADER"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator(
                "CedCode", new ColumnEditor());
        columnModel.setFormat(columnInfo.getKey(), null);

        columnInfo = new ColumnInfo();
        columnInfo.setKey("Description");
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(),
          "DESCRIPTION"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator(
                "Description", new ColumnEditor());
        columnModel.setFormat(columnInfo.getKey(), null);

        columnInfo = new ColumnInfo();
        columnInfo.setKey("Mnemonic");
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(),
         "MEMBER_MNEMONIC_COLUMN_HEADER"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator(
                "Mnemonic", new ColumnEditor());
        columnModel.setFormat(columnInfo.getKey(), null);

        columnInfo = new ColumnInfo();
        columnInfo.setKey(MemberColumns.PARTICIPANT_CODE_COLUMN);
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(),
         "MEMBER_PARTECIPANTCODE_COLUMN_HEADER"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator(MemberColumns.PARTICIPANT_CODE_COLUMN, new ColumnEditor());
        columnModel.setFormat(columnInfo.getKey(), null);

        columnInfo = new ColumnInfo();
        columnInfo.setKey(MemberColumns.MARKET_ID_COLUMN);
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(),
         "MARKET"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator(MemberColumns.MARKET_ID_COLUMN, new ColumnEditor());
        // Only the market id and type columns get a format, StorageNameFormat and
        // MemberTypeFormat; the other five pass null.
        columnModel.setFormat(columnInfo.getKey(), new StorageNameFormat());

        columnInfo = new ColumnInfo();
        columnInfo.setKey(MemberColumns.TYPE_COLUMN);
        columnInfo.setEntry(ResourceBundleRegistry.getString(getToolId(), "TYPE"));
        columnModel.addColumn(columnInfo);
        columnModel.addColumnName(columnInfo.getKey());
        columnModel.addAlignment(SwingConstants.RIGHT);
        columnModel.setComparator(MemberColumns.TYPE_COLUMN, new ColumnEditor());
        columnModel.setFormat(columnInfo.getKey(), new MemberTypeFormat());

        // Font, locale and message text providers are attached to the descriptor before the table
        // is built from it.
        columnModel.setContainerSettings(new FontAndLocaleProvider());
        columnModel.setTextSettings(new MessageBundleStrings());

        // Set cell renderer
        BaseCellRenderer dcr = new BaseCellRenderer();

        // A single BaseCellRenderer instance serves the whole descriptor.
        columnModel.setCellRenderer(dcr);

        // Set colors
        HashMap colors = new HashMap();

        // Keys are strings such as "Table.BackgroundOdd", paired with GuiConstants colours for odd
        // and even rows, selected cells, and connection-down, connection-warning and
        // inactive-status cells.
        colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        colors.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        colors.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        colors.put("Table.SelectedCellForeground",
                   GuiConstants.TABLE_SELECTED_FOREGROUND);
        colors.put("Table.SelectedCellBackground",
                   GuiConstants.TABLE_SELECTED_BACKGROUND);
        colors.put("Table.ConnectionDownCellBackground",
                   GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        colors.put("Table.ConnectionDownCellForeground",
                   GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        colors.put("Table.ConnectionWarningCellBackground",
                   GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        colors.put("Table.ConnectionWarningCellForeground",
                   GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        colors.put("Table.InactiveStatusCellBackground",
                   GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        colors.put("Table.InactiveStatusCellForeground",
                   GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
        // The map is handed over only after all twelve entries are in.
        columnModel.setColors(colors);

        // Actually build table
        GTable table = TableFactory.createTable(
            columnModel, model, true, null, null, true);

        // Turn on filtering
        table.setFilterEnabled(true);

        // The descriptor is cleared only after TableFactory has built the table and filtering is
        // on; nothing here reads it afterwards.
        columnModel.clear();
        return table;
    }

    @Override
    protected String getSubscribeName() {
        return "";
    }
}
