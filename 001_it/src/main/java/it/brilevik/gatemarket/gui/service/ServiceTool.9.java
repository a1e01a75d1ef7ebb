package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import unnamed.CellColorizer;
import unnamed.MarketService;
import unnamed.TableDescriptor;
import unnamed.ToolConfig;

/**
 * Builds one TableDescriptor per limit view. Every factory here makes a new descriptor with its
 * own renderers, colorizer and color map, so no two tables share column or color state. Thirteen
 * factories repeat the same renderer and color setup; a change to that setup has to be made in
 * each of them.
 */
public class ServiceTool extends ToolInstance
                         implements ToolConfig,
                                    MarketService,
                                    ActionListener {

//////////////////////////////////////////////////////////////////
// Column model definitions
//////////////////////////////////////////////////////////////////

  private TableDescriptor createFullColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    // Widths follow one scheme in every model that sets them: 100 for State and Market, 120 for
    // OrderType. Other columns get no setWidth call in this class.
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "ISIN",
                          "ISIN",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "InstrumentAltCode",
                          "InternalCode",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Symbol",
                          "Symbol",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Description",
                          "Instrument",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    ColumnInfo minColumn = createColumn(desc,
                                        "MinPrice",
                                        "Low",
                                        2,
                                        19) ;
    // Unlike the text columns above, MinPrice, MaxPrice, Var and VarType each get an extra
    // addColumn call, with a null second argument, right after createColumn. The group price model
    // does the same for the same four fields, so a change to this step belongs in both.
    desc.addColumn(minColumn.getColumn(), null) ;

    ColumnInfo maxColumn = createColumn(desc,
                                        "MaxPrice",
                                        "High",
                                        2,
                                        19) ;
    desc.addColumn(maxColumn.getColumn(), null) ;

    ColumnInfo varColumn = createColumn(desc,
                                        "Var",
                                        "Var",
                                        2,
                                        -1) ;
    desc.addColumn(varColumn.getColumn(), null) ;

    column = createColumn(desc,
                          "VarType",
                          "VarType",
                          1,
                          -1) ;
    desc.addColumn(column.getColumn(), null) ;

    // Each descriptor gets new renderer and colorizer instances. CellColorizer is built with null
    // in every model here.
    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;

    desc.addCellColorizer(new CellColorizer(null)) ;

    // The same twelve keys map to the same GuiConstants values in all thirteen models. A key added
    // or renamed here must be changed in each copy. Each model builds a fresh HashMap, so its
    // descriptor does not share a map instance with the others.
    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Group-level price model. ProductTypeDesc, shown as "Group", takes the place of the instrument
   * identity columns. The price columns after it match the full model's, including the extra
   * addColumn step.
   */
  private TableDescriptor createGroupPriceColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "ProductTypeDesc",
                          "Group",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "MinPrice",
                          "Low",
                          2,
                          19) ;
    // Same extra addColumn step as in the full model, applied to the same four fields in the same
    // order.
    desc.addColumn(column.getColumn(), null) ;

    column = createColumn(desc,
                          "MaxPrice",
                          "High",
                          2,
                          19) ;
    desc.addColumn(column.getColumn(), null) ;

    column = createColumn(desc,
                          "Var",
                          "Var",
                          2,
                          -1) ;
    desc.addColumn(column.getColumn(), null) ;

    column = createColumn(desc,
                          "VarType",
                          "VarType",
                          1,
                          -1) ;
    desc.addColumn(column.getColumn(), null) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;
    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Group-level order limit model: State, Market, Group and OrderType, then MaxOrderAmount with
   * the same arguments as the other amount limits.
   */
  private TableDescriptor createGroupOrderLimitColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "ProductTypeDesc",
                          "Group",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    // The result is not used further because this column gets no width or extra addColumn step.
    column = createColumn(desc,
                          "MaxOrderAmount",
                          "MaxOrderAmount",
                          2,
                          19) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;
    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Instrument-level order limit model. It has the same identity columns as the full model, then
   * MaxOrderAmount in place of the price columns.
   */
  private TableDescriptor createInstrumentOrderLimitColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "ISIN",
                          "ISIN",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "InstrumentAltCode",
                          "InternalCode",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Symbol",
                          "Symbol",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Description",
                          "Instrument",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    // The return value is dropped because nothing more is set on this column.
    createColumn(desc,
                 "MaxOrderAmount",
                 "MaxOrderAmount",
                 2,
                 19) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;
    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Daily amount model per instrument: Market, identity columns and MaxDailyAmount, which uses the
   * same arguments as the other amount limits.
   */
  private TableDescriptor createDailyAmountColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    // This is the only model with no FilterStatus "State" column, and it sets no widths. Its
    // InstrumentAltCode header reads "Internal Code" with a space, where the full and instrument
    // models use "InternalCode".
    ColumnInfo column = createColumn(desc,
                                     "Market",
                                     "Market",
                                     1,
                                     -1) ;

    column = createColumn(desc,
                          "ISIN",
                          "ISIN",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "InstrumentAltCode",
                          "Internal Code",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Symbol",
                          "Symbol",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "Description",
                          "Instrument",
                          1,
                          -1) ;

    column = createColumn(desc,
                          "MaxDailyAmount",
                          "MaxDailyAmount",
                          2,
                          19) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;
    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Market-level frequency model: State, Market and OrderType, then the orders-per-second limit
   * shown as "MaxOrderFrequency".
   */
  private TableDescriptor createOrderFrequencyColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    // OrdersPerSeconds is created with 1 as the fourth argument, like the text columns, and not 2
    // like the amount and price columns. The submarket frequency model does the same.
    column = createColumn(desc,
                          "OrdersPerSeconds",
                          "MaxOrderFrequency",
                          1,
                          -1) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;

    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Market-level size model: State, Market and OrderType, then MaxOrderSize.
   */
  private TableDescriptor createOrderSizeColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    // MaxOrderSize is the only field created with 20 as the last argument. Amount and price limit
    // columns use 19, and every other column uses -1. The submarket size model matches this.
    column = createColumn(desc,
                          "MaxOrderSize",
                          "MaxOrderSize",
                          2,
                          20) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;

    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Market-level amount model: State, Market and OrderType, then MaxOrderAmount. It matches the
   * submarket amount model except for the Market header.
   */
  private TableDescriptor createOrderAmountColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "MaxOrderAmount",
                          "MaxOrderAmount",
                          2,
                          19) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;

    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Submarket twin of the market frequency model. The column fields and arguments are identical;
   * only the Market header differs.
   */
  private TableDescriptor createSubmarketFrequencyColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    // The data field is still "Market"; only the header says "Submarket". All four submarket
    // models pair them this way, so the submarket views read the same field as the market views.
    column = createColumn(desc,
                          "Market",
                          "Submarket",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "OrdersPerSeconds",
                          "MaxOrderFrequency",
                          1,
                          -1) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;

    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Submarket twin of the market size model, including the 20 on MaxOrderSize; only the Market
   * header differs.
   */
  private TableDescriptor createSubmarketSizeColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    // Field "Market" with header "Submarket", as in the other submarket models.
    column = createColumn(desc,
                          "Market",
                          "Submarket",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "MaxOrderSize",
                          "MaxOrderSize",
                          2,
                          20) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;

    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Submarket twin of the market amount model; only the Market header differs.
   */
  private TableDescriptor createSubmarketAmountColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    // Field "Market" with header "Submarket", as in the other submarket models.
    column = createColumn(desc,
                          "Market",
                          "Submarket",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "MaxOrderAmount",
                          "MaxOrderAmount",
                          2,
                          19) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;

    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Position model: State, Market and OrderType, then six exec, order and position columns created
   * with 2 and -1. Next come the two max amount limits with 19, and last the position type
   * description as a text column. The submarket position model repeats this list exactly, so
   * column changes here should be mirrored there.
   */
  private TableDescriptor createPositionColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "Market",
                          "Market",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    // Long and short pairs alternate in this order: exec, order, position.
    column = createColumn(desc,
                          "LongExec",
                          "LongExec",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortExec",
                          "ShortExec",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "LongOrder",
                          "LongOrder",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortOrder",
                          "ShortOrder",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "LongPosition",
                          "LongPosition",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortPosition",
                          "ShortPosition",
                          2,
                          -1) ;

    // The two position limits take 19, like every other amount limit in this class.
    column = createColumn(desc,
                          "MaxLongAmount",
                          "MaxLongAmount",
                          2,
                          19) ;

    column = createColumn(desc,
                          "MaxShortAmount",
                          "MaxShortAmount",
                          2,
                          19) ;

    column = createColumn(desc,
                          "PositionTypeDesc",
                          "PositionTypeDesc",
                          1,
                          -1) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;
    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }

  /**
   * Submarket twin of the position model. Every field and argument is the same; only the Market
   * header reads "Submarket".
   */
  private TableDescriptor createSubmarketPositionColumnModel() {
    TableDescriptor desc = new TableDescriptor() ;

    ColumnInfo column = createColumn(desc,
                                     "FilterStatus",
                                     "State",
                                     1,
                                     -1) ;
    column.setWidth(100) ;

    // Field "Market" with header "Submarket", as in the other submarket models.
    column = createColumn(desc,
                          "Market",
                          "Submarket",
                          1,
                          -1) ;
    column.setWidth(100) ;

    column = createColumn(desc,
                          "OrderType",
                          "OrderType",
                          1,
                          -1) ;
    column.setWidth(120) ;

    column = createColumn(desc,
                          "LongExec",
                          "LongExec",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortExec",
                          "ShortExec",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "LongOrder",
                          "LongOrder",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortOrder",
                          "ShortOrder",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "LongPosition",
                          "LongPosition",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "ShortPosition",
                          "ShortPosition",
                          2,
                          -1) ;

    column = createColumn(desc,
                          "MaxLongAmount",
                          "MaxLongAmount",
                          2,
                          19) ;

    column = createColumn(desc,
                          "MaxShortAmount",
                          "MaxShortAmount",
                          2,
                          19) ;

    column = createColumn(desc,
                          "PositionTypeDesc",
                          "PositionTypeDesc",
                          1,
                          -1) ;

    desc.addHeaderRenderer(new test.HeaderRenderer()) ;
    desc.addCellRenderer(new test.CellRenderer()) ;
    desc.addCellColorizer(new CellColorizer(null)) ;

    Map colorMap = new HashMap() ;
    colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_ODD) ;
    colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_ODD) ;
    colorMap.put("Table.ForegroundEven", GuiConstants.TABLE_FOREGROUND_EVEN) ;
    colorMap.put("Table.BackgroundEven", GuiConstants.TABLE_BACKGROUND_EVEN) ;
    colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTED_CELL_FOREGROUND) ;
    colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTED_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellBackground", GuiConstants.CONNECTION_DOWN_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionDownCellForeground", GuiConstants.CONNECTION_DOWN_CELL_FOREGROUND) ;
    colorMap.put("Table.ConnectionWarningCellBackground", GuiConstants.CONNECTION_WARNING_CELL_BACKGROUND) ;
    colorMap.put("Table.ConnectionWarningCellForeground", GuiConstants.CONNECTION_WARNING_CELL_FOREGROUND) ;
    colorMap.put("Table.InactiveStatusCellBackground", GuiConstants.INACTIVE_STATUS_CELL_BACKGROUND) ;
    colorMap.put("Table.InactiveStatusCellForeground", GuiConstants.INACTIVE_STATUS_CELL_FOREGROUND) ;

    desc.setColorMap(colorMap) ;

    return desc ;
  }
 }
