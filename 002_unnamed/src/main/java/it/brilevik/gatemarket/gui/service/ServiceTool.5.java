package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.ColumnSpec;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import test.GuiMessages;
import test.TableSettings;
import unnamed.FormModel;
import unnamed.StatusCellRenderer;
import unnamed.TableColumnConfig;
import unnamed.TradeConstants;

/**
 * Builds the column layouts for the limit and price-range tables, one private factory per table
 * kind. Every factory returns a new TableColumnConfig with its own settings, messages, renderer
 * and style map, so a caller may change one config without touching another.
 */
public class ServiceTool extends ToolInstance implements FormModel {

    /**
     * Restituisce la configurazione colonne della tabella limiti per strumento.
     */
    private TableColumnConfig instrumentPositionLimitColumns() {
        // Columns go in the order they are added, so reordering these calls reorders the table.
        // The descriptive columns come first and PositionTypeDesc comes last.
        TableColumnConfig config = new TableColumnConfig();
        // Identifier columns pass 1 as the third argument and -1 as the fourth. Every factory
        // keeps this pattern for its key columns.
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        // The exec, order and position figures pass 2 as the third argument, like every quantity
        // column in this class.
        addColumn(config, "Exec", "Exec", 2, -1);
        addColumn(config, "Order", "Order", 2, -1);
        addColumn(config, "Position", "Position", 2, -1);
        // Only the limit column here passes 20 instead of -1 as the fourth argument. The limit
        // columns in the other factories pass 19 or 20 the same way.
        addColumn(config, "MaxAmount", "MaxAmount", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        // Settings, messages and the status renderer are new instances for each config, so no two
        // tables share them.
        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        // Every factory in this class passes a null argument to the renderer constructor.
        config.setStatusRenderer(new StatusCellRenderer(null));

        // A new map is built on every call, so changing one table's styles cannot leak into
        // another. The keys are plain strings, so a misspelt key is not caught when compiling.
        Map<String, Object> styleConfig = new HashMap<>();
        // Odd and even rows get different foreground and background pairs to give striped rows.
        // All factories must use the same pairs for the tables to look alike.
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        // Cells get separate colour pairs for a connection that is down, one in warning and an
        // inactive status. Each pair must keep a readable contrast between its foreground and
        // background.
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        // The style map is handed over only after it is filled, so the config never sees a partly
        // built map.
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Restituisce la configurazione colonne della tabella limiti long/short per strumento.
     */
    private TableColumnConfig instrumentLongShortSizeColumns() {
        // The layout matches the position-limit table but splits Exec, Order and Position into
        // long and short columns, plus two size limits.
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        // Only the header text differs from the identifier here ("Long Exec" against "LongExec").
        // The identifier is the part that must stay the same across factories.
        addColumn(config, "LongExec", "Long Exec", 2, -1);
        addColumn(config, "ShortExec", "ShortExec", 2, -1);
        addColumn(config, "LongOrder", "LongOrder", 2, -1);
        addColumn(config, "ShortOrder", "ShortOrder", 2, -1);
        addColumn(config, "LongPosition", "LongPosition", 2, -1);
        addColumn(config, "ShortPosition", "ShortPosition", 2, -1);
        // The two size limits pass 20 as the fourth argument, like the amount limits.
        addColumn(config, "MaxLongSize", "MaxLongSize", 2, 20);
        addColumn(config, "MaxShortSize", "MaxShortSize", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Long/short amount limits per product type. Here ProductTypeDesc takes the place of the five
     * instrument columns.
     */
    private TableColumnConfig productLongShortAmountColumns() {
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        addColumn(config, "LongExec", "Long Exec", 2, -1);
        addColumn(config, "ShortExec", "ShortExec", 2, -1);
        addColumn(config, "LongOrder", "LongOrder", 2, -1);
        addColumn(config, "ShortOrder", "ShortOrder", 2, -1);
        addColumn(config, "LongPosition", "LongPosition", 2, -1);
        addColumn(config, "ShortPosition", "ShortPosition", 2, -1);
        addColumn(config, "MaxLongAmount", "MaxLongAmount", 2, 20);
        addColumn(config, "MaxShortAmount", "MaxShortAmount", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Long/short amount limits per instrument. The columns are the same as the size variant, but
     * with amount limits instead of size limits.
     */
    private TableColumnConfig instrumentLongShortAmountColumns() {
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        addColumn(config, "LongExec", "LongExec", 2, -1);
        addColumn(config, "ShortExec", "ShortExec", 2, -1);
        addColumn(config, "LongOrder", "LongOrder", 2, -1);
        addColumn(config, "ShortOrder", "ShortOrder", 2, -1);
        addColumn(config, "LongPosition", "LongPosition", 2, -1);
        addColumn(config, "ShortPosition", "ShortPosition", 2, -1);
        addColumn(config, "MaxLongAmount", "MaxLongAmount", 2, 20);
        addColumn(config, "MaxShortAmount", "MaxShortAmount", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Price range per market. MinPrice, MaxPrice, Var and VarType each get a comparator set right
     * after they are added, using the identifier returned by addColumn.
     */
    private TableColumnConfig marketPriceRangeColumns() {
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        // The cast fixes the static type of the null argument, so the call resolves to the
        // setComparator that takes a Comparator.
        config.setComparator(addColumn(config, "MinPrice", "Min Price", 2, 19).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "MaxPrice", "MaxPrice", 2, 19).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "Var", "Var", 2, -1).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "VarType", "VarType", 1, -1).getIdentifier(), (Comparator) null);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Price range per instrument. The comparator calls are the same as in the market and product
     * variants, only written with named locals for the two price columns.
     */
    private TableColumnConfig instrumentPriceRangeColumns() {
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        // The price columns pass 19 as the fourth argument, unlike the 20 used by the position
        // limits.
        ColumnSpec minPriceColumn = addColumn(config, "MinPrice", "MinPrice", 2, 19);
        config.setComparator(minPriceColumn.getIdentifier(), (Comparator) null);
        ColumnSpec maxPriceColumn = addColumn(config, "MaxPrice", "MaxPrice", 2, 19);
        config.setComparator(maxPriceColumn.getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "Var", "Var", 2, -1).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "VarType", "VarType", 1, -1).getIdentifier(), (Comparator) null);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Price range per product type. The comparator calls are the same as in the market variant,
     * after two key columns.
     */
    private TableColumnConfig productPriceRangeColumns() {
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        config.setComparator(addColumn(config, "MinPrice", "MinPrice", 2, 19).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "MaxPrice", "MaxPrice", 2, 19).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "Var", "Var", 2, -1).getIdentifier(), (Comparator) null);
        config.setComparator(addColumn(config, "VarType", "VarType", 1, -1).getIdentifier(), (Comparator) null);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Maximum single-order amount per product type. It has a single limit column and no exec,
     * order or position figures.
     */
    private TableColumnConfig productMaxOrderAmountColumns() {
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        addColumn(config, "MaxOrderAmount", "MaxOrderAmount", 2, 19);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Maximum single-order amount per instrument. It has the five instrument key columns and the
     * same limit column as the product variant.
     */
    private TableColumnConfig instrumentMaxOrderAmountColumns() {
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "InternalCode", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        addColumn(config, "MaxOrderAmount", "MaxOrderAmount", 2, 19);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Maximum daily amount per instrument. The InstrumentAltCode header is "Internal Code" with a
     * space here, while the identifier stays the same as in the other factories.
     */
    private TableColumnConfig instrumentMaxDailyAmountColumns() {
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ISIN", "ISIN", 1, -1);
        addColumn(config, "InstrumentAltCode", "Internal Code", 1, -1);
        addColumn(config, "Symbol", "Symbol", 1, -1);
        addColumn(config, "Description", "Description", 1, -1);
        addColumn(config, "MaxDailyAmount", "MaxDailyAmount", 2, 19);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Order rate and size limits per market. OrdersPerSeconds is shown with the header
     * "MaxOrderFrequency", and its third argument is 1 while the two limit columns use 2.
     */
    private TableColumnConfig marketOrderRateColumns() {
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "OrdersPerSeconds", "MaxOrderFrequency", 1, -1);
        // Within the same table the size limit passes 20 and the amount limit passes 19.
        addColumn(config, "MaxOrderSize", "MaxOrderSize", 2, 20);
        addColumn(config, "MaxOrderAmount", "MaxOrderAmount", 2, 19);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Long/short amount limits per market. It is the only key column before the long/short
     * figures.
     */
    private TableColumnConfig marketLongShortAmountColumns() {
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "LongExec", "Long Exec", 2, -1);
        addColumn(config, "ShortExec", "ShortExec", 2, -1);
        addColumn(config, "LongOrder", "LongOrder", 2, -1);
        addColumn(config, "ShortOrder", "ShortOrder", 2, -1);
        addColumn(config, "LongPosition", "LongPosition", 2, -1);
        addColumn(config, "ShortPosition", "ShortPosition", 2, -1);
        addColumn(config, "MaxLongAmount", "MaxLongAmount", 2, 20);
        addColumn(config, "MaxShortAmount", "MaxShortAmount", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }

    /**
     * Position limits per product type. The columns are the same as the instrument variant, with
     * ProductTypeDesc in place of the five instrument columns.
     */
    private TableColumnConfig productPositionLimitColumns() {
        TableColumnConfig config = new TableColumnConfig();
        addColumn(config, "Market", "Market", 1, -1);
        addColumn(config, "ProductTypeDesc", "ProductTypeDesc", 1, -1);
        addColumn(config, "Exec", "Exec", 2, -1);
        addColumn(config, "Order", "Order", 2, -1);
        addColumn(config, "Position", "Position", 2, -1);
        addColumn(config, "MaxAmount", "MaxAmount", 2, 20);
        addColumn(config, "PositionTypeDesc", "PositionTypeDesc", 1, -1);

        config.setTableSettings(new TableSettings());
        config.setMessages(new GuiMessages());
        config.setStatusRenderer(new StatusCellRenderer(null));

        Map<String, Object> styleConfig = new HashMap<>();
        styleConfig.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
        styleConfig.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
        styleConfig.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
        styleConfig.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
        styleConfig.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
        styleConfig.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
        styleConfig.put("Table.ConnectionDownCellBackground", TradeConstants.RED);
        styleConfig.put("Table.ConnectionDownCellForeground", TradeConstants.WHITE_TEXT);
        styleConfig.put("Table.ConnectionWarningCellBackground", TradeConstants.SALMON);
        styleConfig.put("Table.ConnectionWarningCellForeground", TradeConstants.WHITE_ALT);
        styleConfig.put("Table.InactiveStatusCellBackground", TradeConstants.YELLOW);
        styleConfig.put("Table.InactiveStatusCellForeground", TradeConstants.BLACK_ALT);
        config.setStyleProperties(styleConfig);

        return config;
    }
}
