/*
 * Shows the members of one market as a keyed table inside a tool panel. The base class gets its
 * model and table from createTableModel and createTable, and the result is stored in myGTable.
 * addMember turns a MarketEntry into a map keyed by column id and hands it to loadData, which
 * appends it as a row. The member id is the row key, so a member appears at most once per panel.
 */
package it.brilevik.gatemarket.clearing.tools.members;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.Format;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.GTableToolPanel;
import unnamed.ResourceBundleRegistry;
import unnamed.MarketEntry;
import unnamed.FilterPanel;
import unnamed.ToolPanelMarker;
import unnamed.StorageNameFormat;
import unnamed.MemberTypeFormat;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;

public class MembersTablePanel extends GTableToolPanel<GTable> implements ToolPanelMarker {
    /**
     * Holds the tab title given by MembersTabbedPane. The same value is set as the Swing name of
     * the table and returned by getComponentName.
     */
    private String componentName;

    public MembersTablePanel(MembersToolFrame toolFrame) {
        super(toolFrame, ClearingConstants.today);
        // Add the table container as central panel of this table panel
        setLayout(new BorderLayout());

        // BorderLayout is set before anything is added, so the table container fills the centre
        // and the tool bar sits above it.
        add(getTableContainer(), BorderLayout.CENTER);

        JPanel toolBar = createToolBar();
        // Fixed-height spacer at the top of the tool bar
        toolBar.add(Box.createVerticalStrut(38), BorderLayout.NORTH);

        add(toolBar, BorderLayout.NORTH);

        // Setting the panel non-opaque lets whatever is behind it show through around the table.
        setOpaque(false);
    }

    public void setComponentName(String name) {
        this.componentName = name;
        ((Component) myGTable).setName(name);
    }

    public void addMember(MarketEntry marketEntry) {
        KeyedTableModel gmodel = (KeyedTableModel) myGTable.getModel();
        // Only ids that have no row yet are added. A repeated member id is ignored, so that row
        // keeps the values it was first given.
        if (gmodel.getRowByKey(marketEntry.getId()) == -1) {
            Map map = new HashMap();
            map.put(MemberColumns.ID_COLUMN, marketEntry.getId());
            // These keys must match the column ids set in createTable, or the values do not show up
            // in any column.
            map.put("CedCode", marketEntry.getShortName());
            map.put("Description", marketEntry.getDescription());
            map.put("Mnemonic", marketEntry.getMnemonic());
            map.put(MemberColumns.PARTICIPANT_CODE_COLUMN, marketEntry.getParentCode());
            map.put(MemberColumns.MARKET_ID_COLUMN, marketEntry.getMarketId());
            map.put(MemberColumns.TYPE_COLUMN, marketEntry.getType());

            // getID is passed as the register key, but loadData below does not use it.
            loadData(map, getID());
        }
    }

    /**
     * Get the view back to the first level.
     */
    public void reset() {
        // Both scroll bars are null-checked before use. Setting each to 0 puts the view at the
        // left edge and top of the table.
        JScrollBar scroll = getTableContainer().getHorizontalScrollBar();
        if (scroll != null) {
            scroll.setValue(0);
        }

        scroll = getTableContainer().getVerticalScrollBar();
        if (scroll != null) {
            scroll.setValue(0);
        }
    }

    @Override
    protected KeyedTableModel createTableModel() {
        // Id is the key column, and addMember finds existing rows by this key.
        return new KeyedTableModel(MemberColumns.ID_COLUMN);
    }

    @Override
    protected GTable createTable(KeyedTableModel gmodel) {
        // Each block below follows one pattern. A ColumnInfo gets the key and a header read from
        // the tool's resource bundle, and then the descriptor receives the column name, right
        // alignment, a comparator and a format. The blocks run from Id to Type.
        TableDescriptor gcolumnModel = new TableDescriptor();
        String id = null;
        String title = null;

        // Id column
        ColumnInfo column = new ColumnInfo();
        id = MemberColumns.ID_COLUMN;
        title = ResourceBundleRegistry.getString(getToolId(), "ABI_CODE");
        column.setKey(id);
        column.setEntry(title);
        gcolumnModel.addColumn(column);

        gcolumnModel.addColumnName(column.getKey());
        // addAlignment takes no key, so its calls have to stay in step with addColumnName. A new
        // column needs both calls, made in the same place.
        gcolumnModel.addAlignment(SwingConstants.RIGHT);
        // Only the Id column uses the CellEditorFactory instance as its comparator. Every other
        // column gets its own new ColumnEditor.
        gcolumnModel.setComparator(MemberColumns.ID_COLUMN, CellEditorFactory.getInstance());
        gcolumnModel.setFormat(column.getKey(), (Format) null);

        // Ced Code column
        column = new ColumnInfo();
        // CedCode, Description and Mnemonic are literal keys with no MemberColumns constant.
        // addMember has to use exactly the same strings.
        id = "CedCode";
        title = ResourceBundleRegistry.getString(getToolId(), "MEMBER_CED_CODE_HEADER");
        column.setKey(id);
        column.setEntry(title);
        gcolumnModel.addColumn(column);

        gcolumnModel.addColumnName(column.getKey());
        gcolumnModel.addAlignment(SwingConstants.RIGHT);
        gcolumnModel.setComparator("CedCode", new ColumnEditor());
        gcolumnModel.setFormat(column.getKey(), (Format) null);

        // Description column
        column = new ColumnInfo();
        id = "Description";
        title = ResourceBundleRegistry.getString(getToolId(), "DESCRIPTION");
        column.setKey(id);
        column.setEntry(title);
        gcolumnModel.addColumn(column);

        gcolumnModel.addColumnName(column.getKey());
        gcolumnModel.addAlignment(SwingConstants.RIGHT);
        gcolumnModel.setComparator("Description", new ColumnEditor());
        gcolumnModel.setFormat(column.getKey(), (Format) null);

        // Mnemonic column
        column = new ColumnInfo();
        id = "Mnemonic";
        title = ResourceBundleRegistry.getString(getToolId(), "MEMBER_MNEMONIC_COLUMN_HEADER");
        column.setKey(id);
        column.setEntry(title);
        gcolumnModel.addColumn(column);

        gcolumnModel.addColumnName(column.getKey());
        gcolumnModel.addAlignment(SwingConstants.RIGHT);
        gcolumnModel.setComparator("Mnemonic", new ColumnEditor());
        gcolumnModel.setFormat(column.getKey(), (Format) null);

        // Partecipant Code column
        column = new ColumnInfo();
        id = MemberColumns.PARTICIPANT_CODE_COLUMN;
        title = ResourceBundleRegistry.getString(getToolId(), "MEMBER_PARTECIPANTCODE_COLUMN_HEADER");
        column.setKey(id);
        column.setEntry(title);
        gcolumnModel.addColumn(column);

        gcolumnModel.addColumnName(column.getKey());
        gcolumnModel.addAlignment(SwingConstants.RIGHT);
        gcolumnModel.setComparator(MemberColumns.PARTICIPANT_CODE_COLUMN, new ColumnEditor());
        gcolumnModel.setFormat(column.getKey(), (Format) null);

        // Market Id column
        column = new ColumnInfo();
        id = MemberColumns.MARKET_ID_COLUMN;
        title = ResourceBundleRegistry.getString(getToolId(), "MARKET");
        column.setKey(id);
        column.setEntry(title);
        gcolumnModel.addColumn(column);

        gcolumnModel.addColumnName(column.getKey());
        gcolumnModel.addAlignment(SwingConstants.RIGHT);
        gcolumnModel.setComparator(MemberColumns.MARKET_ID_COLUMN, new ColumnEditor());
        // Market Id and Type are the only columns given a Format, StorageNameFormat and
        // MemberTypeFormat. The first five columns pass a null format.
        gcolumnModel.setFormat(column.getKey(), new StorageNameFormat());

        // Type column
        column = new ColumnInfo();
        id = MemberColumns.TYPE_COLUMN;
        title = ResourceBundleRegistry.getString(getToolId(), "TYPE");
        column.setKey(id);
        column.setEntry(title);
        gcolumnModel.addColumn(column);

        gcolumnModel.addColumnName(column.getKey());
        gcolumnModel.addAlignment(SwingConstants.RIGHT);
        gcolumnModel.setComparator(MemberColumns.TYPE_COLUMN, new ColumnEditor());
        gcolumnModel.setFormat(column.getKey(), new MemberTypeFormat());

        gcolumnModel.setContainerSettings(new FontAndLocaleProvider());
        gcolumnModel.setTextSettings(new MessageBundleStrings());
        gcolumnModel.setCellRenderer(new BaseCellRenderer());

        // Define the color map for this table and set it into the column model
        Map colorMap = new HashMap();
        colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        colorMap.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
        colorMap.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
        colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
        colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
        colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
        colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
        colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);

        gcolumnModel.setColors(colorMap);

        GTable gtable = TableFactory.createTable(gcolumnModel, gmodel, true, null, null, true);
        gtable.setHeaderCopyToExcelOnRowPaste(true);
        // The descriptor is cleared only after TableFactory has built the table from it. It is a
        // local and is not used again.
        gcolumnModel.clear();

        return gtable;
    }

    @Override
    protected String getSubscribeName() {
        return "";
    }

    @Override
    public void applyFilters(Map filterValues) {
    }

    @Override
    protected void destroy() {
    }

    @Override
    protected FilterPanel createFilterPanel() {
        // No filter panel is built and applyFilters is empty, so filter values have no effect on
        // this table.
        return null;
    }

    @Override
    public void loadData(Map map, int registerKey) {
        // A null map is ignored. A TableException from addRow is printed and that row is dropped,
        // so the caller goes on with the next member. registerKey is not used.
        if (map != null) {
            try {
                ((KeyedTableModel) myGTable.getModel()).addRow(map);
            } catch (TableException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getComponentName() {
        // Stays null until MembersTabbedPane.addTable calls setComponentName.
        return componentName;
    }

}
