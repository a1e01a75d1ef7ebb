package it.brilevik.gatemarket.gui.service;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import unnamed.BaseCellColorizer;
import unnamed.MarketService;
import unnamed.TableDescriptor;
import unnamed.ToolConfig;

/**
 * Each private factory below builds and returns a new TableDescriptor and reads or writes no
 * instance field, so a caller may build the same table again and get an object that shares no
 * renderer, colorizer or style map with an earlier one.
 */
public class ServiceTool extends ToolInstance implements ToolConfig, MarketService, ActionListener
{
    /**
     * Price-filter table. It has a Category column and null-comparator calls on the four price
     * columns. It shares its first four columns and its styling with the other tables in this
     * class.
     */
    private TableDescriptor createPriceFilterTable()
    {
        TableDescriptor td = new TableDescriptor();

        // Only State, Market and OrderType get an explicit width (100, 100, 120), and these values
        // repeat in every table here. Other columns keep whatever width createColumn gives them.
        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "Category", "ProductType", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        // createColumn runs before setComparator, because Java evaluates the argument first. The
        // key passed is therefore the one the new column was just given, and the column must exist
        // before a comparator can be tied to it. The explicit null is handed to TableDescriptor as
        // it stands; what a null comparator does for these four columns is decided there.
        td.setComparator(createColumn(td, "MinPrice", "Low", 2, 19).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "MaxPrice", "High", 2, 19).getKey(), (Comparator) null);
        // Var is created with 2 like the two price columns, but its last argument is -1 rather
        // than 19.
        td.setComparator(createColumn(td, "Var", "Var", 2, -1).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "VarType", "VarType", 1, -1).getKey(), (Comparator) null);

        // Each descriptor gets its own header and cell renderer instances rather than sharing one
        // across tables.
        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        // The colorizer is built with a null argument in every table of this class.
        td.setCellColorizer(new BaseCellColorizer(null));
        // A fresh map is built per call, so a later change to one table's styles cannot reach
        // another table through a shared map.
        Map customStyles = new HashMap();
        // The same twelve keys, mapped to the same GuiConstants values, are repeated in every
        // factory here. A style added or renamed in one table has to be copied to all the others
        // to keep them looking alike.
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }

    /**
     * Max-order-size table. It has the same leading four columns as the price table, plus one
     * limit column and no comparator calls.
     */
    private TableDescriptor createMaxOrderSizeTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "Category", "ProductType", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        // Size limits are created with last argument 20 throughout this class (MaxOrderSize,
        // MaxSize, MaxLongSize, MaxShortSize). Amount and price limits use 19 (MaxAmount,
        // MaxLongAmount, MaxShortAmount, MinPrice, MaxPrice). Keep new limit columns in line with
        // this split.
        createColumn(td, "MaxOrderSize", "MaxOrderSize", 2, 20);

        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        td.setCellColorizer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }

    /**
     * Max-order-frequency table, keyed by Category like the size table.
     */
    private TableDescriptor createMaxOrderFrequencyTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "Category", "ProductType", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        // Unlike the other limit columns, OrdersPerSeconds is created with 1 and -1, the same
        // arguments as the descriptive columns. The group and instrument frequency tables repeat
        // this.
        createColumn(td, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);
        
        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        td.setCellColorizer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }

    /**
     * Group variant of the frequency table. It differs from createMaxOrderFrequencyTable only in
     * its third column.
     */
    private TableDescriptor createGroupOrderFrequencyTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        // Group tables use ProductTypeDesc under the header Group where the other tables use
        // Category under ProductType.
        createColumn(td, "ProductTypeDesc", "Group", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);

        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        td.setCellColorizer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }

    /**
     * Instrument variant of the frequency table. ISIN, InternalCode, Symbol and Instrument take
     * the place of the Category column.
     */
    private TableDescriptor createInstrumentOrderFrequencyTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "InternalCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);

        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        td.setCellColorizer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }

    /**
     * Per-instrument size limit. Exec, Order and Position are followed by the MaxSize limit and
     * then PositionTypeDesc.
     */
    private TableDescriptor createInstrumentExecPositionSizeTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "InternalCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        // Exec, Order and Position are created with 2 and -1. Only the Max column that follows
        // them carries 19 or 20.
        createColumn(td, "Exec", "Exec", 2, -1);
        createColumn(td, "Order", "Order", 2, -1);
        createColumn(td, "Position", "Position", 2, -1);
        createColumn(td, "MaxSize", "MaxSize", 2, 20);
        createColumn(td, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        td.setCellColorizer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }

    /**
     * Per-instrument amount limit. It has the same columns in the same order as
     * createInstrumentExecPositionSizeTable, except that MaxAmount (last argument 19) takes the
     * place of MaxSize (20).
     */
    private TableDescriptor createInstrumentExecPositionAmountTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "InternalCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "Exec", "Exec", 2, -1);
        createColumn(td, "Order", "Order", 2, -1);
        createColumn(td, "Position", "Position", 2, -1);
        // Amount limit, so 19 here against 20 for MaxSize in the size table.
        createColumn(td, "MaxAmount", "MaxAmount", 2, 19);
        createColumn(td, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        td.setCellColorizer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }

    /**
     * Long/short size table. Each of Exec, Order and Position is split into a Long and a Short
     * column, and there are two size limits, both with last argument 20.
     */
    private TableDescriptor createLongShortSizeTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "InternalCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "LongExec", "LongExec", 2, -1);
        createColumn(td, "ShortExec", "ShortExec", 2, -1);
        createColumn(td, "LongOrder", "LongOrder", 2, -1);
        createColumn(td, "ShortOrder", "ShortOrder", 2, -1);
        createColumn(td, "LongPosition", "LongPosition", 2, -1);
        createColumn(td, "ShortPosition", "ShortPosition", 2, -1);
        // MaxLongSize and MaxShortSize use 20, like every other size limit here.
        createColumn(td, "MaxLongSize", "MaxLongSize", 2, 20);
        createColumn(td, "MaxShortSize", "MaxShortSize", 2, 20);
        createColumn(td, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        td.setCellColorizer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }

    /**
     * Group long/short amount table. It has the same long/short columns as
     * createLongShortAmountTable, but a single Group column takes the place of the four instrument
     * columns.
     */
    private TableDescriptor createGroupLongShortAmountTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        // This is the same Group column as in createGroupOrderFrequencyTable.
        createColumn(td, "ProductTypeDesc", "Group", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "LongExec", "LongExec", 2, -1);
        createColumn(td, "ShortExec", "ShortExec", 2, -1);
        createColumn(td, "LongOrder", "LongOrder", 2, -1);
        createColumn(td, "ShortOrder", "ShortOrder", 2, -1);
        createColumn(td, "LongPosition", "LongPosition", 2, -1);
        createColumn(td, "ShortPosition", "ShortPosition", 2, -1);
        createColumn(td, "MaxLongAmount", "MaxLongAmount", 2, 19);
        createColumn(td, "MaxShortAmount", "MaxShortAmount", 2, 19);
        createColumn(td, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        td.setCellColorizer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }

    /**
     * Per-instrument long/short amount table. Its columns match createLongShortSizeTable except
     * that the two limits are amounts, created with 19 instead of 20.
     */
    private TableDescriptor createLongShortAmountTable()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "ISIN", "ISIN", 1, -1);
        createColumn(td, "InstrumentAltCode", "InternalCode", 1, -1);
        createColumn(td, "Symbol", "Symbol", 1, -1);
        createColumn(td, "Description", "Instrument", 1, -1);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        createColumn(td, "LongExec", "LongExec", 2, -1);
        createColumn(td, "ShortExec", "ShortExec", 2, -1);
        createColumn(td, "LongOrder", "LongOrder", 2, -1);
        createColumn(td, "ShortOrder", "ShortOrder", 2, -1);
        createColumn(td, "LongPosition", "LongPosition", 2, -1);
        createColumn(td, "ShortPosition", "ShortPosition", 2, -1);
        createColumn(td, "MaxLongAmount", "MaxLongAmount", 2, 19);
        createColumn(td, "MaxShortAmount", "MaxShortAmount", 2, 19);
        createColumn(td, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        td.setCellColorizer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }

    /**
     * Price-filter table without the Category column. Apart from that it matches
     * createPriceFilterTable, including the null-comparator calls on the four price columns.
     */
    private TableDescriptor createPriceFilterTableWithoutCategory()
    {
        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        createColumn(td, "Market", "Market", 1, -1).setWidth(100);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        td.setComparator(createColumn(td, "MinPrice", "Low", 2, 19).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "MaxPrice", "High", 2, 19).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "Var", "Var", 2, -1).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "VarType", "VarType", 1, -1).getKey(), (Comparator) null);

        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        td.setCellColorizer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }

    /**
     * Submarket price-filter table. Only the second string of the Market column differs from
     * createPriceFilterTableWithoutCategory; the first string and every other column match it.
     */
    private TableDescriptor createSubmarketPriceFilterTable()
    {

        TableDescriptor td = new TableDescriptor();

        createColumn(td, "FilterStatus", "State", 1, -1).setWidth(100);
        // The first string stays "Market" while the second becomes "Submarket".
        createColumn(td, "Market", "Submarket", 1, -1).setWidth(100);
        createColumn(td, "OrderType", "OrderType", 1, -1).setWidth(120);
        td.setComparator(createColumn(td, "MinPrice", "Low", 2, 19).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "MaxPrice", "High", 2, 19).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "Var", "Var", 2, -1).getKey(), (Comparator) null);
        td.setComparator(createColumn(td, "VarType", "VarType", 1, -1).getKey(), (Comparator) null);

        td.setHeaderRenderer(new test.HeaderRenderer());
        td.setCellRenderer(new test.CellRenderer());

        td.setCellColorizer(new BaseCellColorizer(null));
        Map customStyles = new HashMap();
        customStyles.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD);
        customStyles.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD);
        customStyles.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN);
        customStyles.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN);
        customStyles.put("Table.SelectedCellForeground", GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
        customStyles.put("Table.SelectedCellBackground", GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellBackground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionDownCellForeground", GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
        customStyles.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
        customStyles.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
        customStyles.put("Table.InactiveStatusCellBackground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
        customStyles.put("Table.InactiveStatusCellForeground", GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);

        td.setCustomStyles(customStyles);
        return td;
    }
}
