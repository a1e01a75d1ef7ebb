/*
 * Shows contract aggregation requests in a sortable table and lets the user cancel them from a
 * right-click popup. The constructor lays out the table and toolbar and, unless the tool
 * capability is 1, builds the cancel menu item and popup that PopupMouseListener later shows.
 * createTable describes nineteen columns, each with a localized header, alignment, comparator and
 * format. For today's date the rows come from a shared data component's model and there is no
 * filter panel. For other dates, applyFilters sends an inquiry for the tab's date and chosen
 * market, and loadData appends each non-null row map it is given.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersToolFrame;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;

/**
 * Extends GTableToolPanel typed to GTable. myGTable, the tool frame, the date and the tool id used
 * throughout are not declared here, so they come from the superclass chain.
 */
public class AggregationTab extends GTableToolPanel<GTable> {
    /**
     * Null when the tool capability is 1. PopupMouseListener enables it per selected row and only
     * touches it under the same capability test.
     */
    JMenuItem cancelAggregationMenuItem;
    /**
     * Holds only the cancel item and, like that item, is created only when the capability is not
     * 1.
     */
    JPopupMenu popupMenu;

    public AggregationTab(ContractTransfersToolFrame toolFrame, Date date) {
        super(toolFrame, date);

        setLayout(new BorderLayout());
        add(getTableContainer(), BorderLayout.CENTER);
        add(createToolBar(), BorderLayout.NORTH);

        // Capability 1 gets no cancel action: the menu item and popup are never built, so both
        // fields stay null.
        if (getToolFrame().getContext().getToolCapability() != 1) {
            cancelAggregationMenuItem = new JMenuItem(ResourceBundleRegistry.getString(this.getToolId(), "CANCEL_AGGREGATION"));
            cancelAggregationMenuItem.addActionListener(e -> {
                KeyedTableModel tableModel = (KeyedTableModel)myGTable.getModel();
                int selectedRows[] = myGTable.getSelectedRows();
                List selectedRowsAsModelIndexes = new ArrayList(selectedRows.length);
                // Each view index goes through the row controller to a model index, so a sorted
                // view still picks the row the user sees. The list holds the row objects
                // themselves, not the indexes its name suggests.
                for (int v : selectedRows)
                    selectedRowsAsModelIndexes.add(tableModel.getRow(myGTable.getRowController().toModelRow(v)));

                // The dialog takes the same localized CANCEL_AGGREGATION text as its title that
                // the menu item shows.
                ContractTransfersDialog addMarketDialog = new
                        ContractTransfersDialog(getToolFrame(), ResourceBundleRegistry.getString(this.getToolId(), "CANCEL_AGGREGATION"),
                                this.getToolId());
                // The rows are handed over before setVisible, so they are in place when the dialog
                // opens.
                addMarketDialog.setRows(selectedRowsAsModelIndexes);
                addMarketDialog.setVisible(true);
            });


            popupMenu = new JPopupMenu();
            popupMenu.add(cancelAggregationMenuItem);
        }
    }

    @Override
    protected GTable createTable(KeyedTableModel tableModel) {

        // Every column block below follows one pattern: it sets the key and localized header,
        // registers the column and its name, then adds alignment, comparator and format, all under
        // the same key string. addAlignment takes no key, so alignments pair with columns only by
        // call order. Moving or dropping one call would shift the alignment of every later column.
        TableDescriptor tableColumnModel = new TableDescriptor();

        FontAndLocaleProvider fontAndLocaleProvider = new FontAndLocaleProvider();
        MessageBundleStrings messageBundle = new MessageBundleStrings();
        // The renderer is tied to the RequestState key, which is the last column defined below.
        TradeStatusRenderer statusRenderer = new TradeStatusRenderer("RequestState");

        tableColumnModel.setContainerSettings(fontAndLocaleProvider);
        tableColumnModel.setTextSettings(messageBundle);
        tableColumnModel.setCellRenderer(statusRenderer);

        //Codice Abi
        ColumnInfo ci0 = new ColumnInfo();
        ci0.setKey("AbiCode");
        ci0.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "ABI_CODE"));
        tableColumnModel.addColumn(ci0);
        tableColumnModel.addColumnName(ci0.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        // AbiCode, ContractNumber, Quantity and Countervalue share the CellEditorFactory instance
        // as comparator. Every other column gets its own new ColumnEditor.
        tableColumnModel.setComparator("AbiCode", CellEditorFactory.getInstance());
        // Columns without a custom formatter still register a null format under their key.
        Format format0 = null;
        tableColumnModel.setFormat(ci0.getKey(), format0);

        //Piazza
        ColumnInfo ci1 = new ColumnInfo();
        ci1.setKey("MarketId");
        ci1.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "MARKET"));
        tableColumnModel.addColumn(ci1);
        tableColumnModel.addColumnName(ci1.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("MarketId", new ColumnEditor());
        // MarketId goes through StorageNameFormat instead of showing the raw value.
        tableColumnModel.setFormat(ci1.getKey(), new StorageNameFormat());

        //Data contratto
        ColumnInfo ci2 = new ColumnInfo();
        ci2.setKey("ContractDate");
        ci2.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "CONTRACT_DATE"));
        tableColumnModel.addColumn(ci2);
        tableColumnModel.addColumnName(ci2.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("ContractDate", new ColumnEditor());
        // ContractDate and RequestDate both use DateOnlyFormat.
        tableColumnModel.setFormat(ci2.getKey(), new DateOnlyFormat());

        //Numero Contratto
        ColumnInfo ci3 = new ColumnInfo();
        ci3.setKey("ContractNumber");
        ci3.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "CONTRACT_NUMBER"));
        tableColumnModel.addColumn(ci3);
        tableColumnModel.addColumnName(ci3.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("ContractNumber", CellEditorFactory.getInstance());
        Format format3 = new NumberFormatter2();
        tableColumnModel.setFormat(ci3.getKey(), format3);


        //Lato
        ColumnInfo ci4 = new ColumnInfo();
        ci4.setKey("Side");
        ci4.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "SIDE"));
        tableColumnModel.addColumn(ci4);
        tableColumnModel.addColumnName(ci4.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("Side", new ColumnEditor());
        Format format4 = null;
        tableColumnModel.setFormat(ci4.getKey(), format4);


        //Prezzo
        ColumnInfo ci5 = new ColumnInfo();
        ci5.setKey("Price");
        ci5.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "CTRS_CONTRACT_PRICE"));
        tableColumnModel.addColumn(ci5);
        tableColumnModel.addColumnName(ci5.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("Price", new ColumnEditor());
        // Price is built the same way as the Countervalue format below, with 6 and 6 where
        // Countervalue has 2 and 16. It also turns grouping on and the significant-digit check
        // off.
        NumberFormatter2 contractPriceFormat = new NumberFormatter2(new SubNumberPriceRounded(),
                6, 6);
        contractPriceFormat.setGroupingUsed(true);
        contractPriceFormat.setCheckSignificantFractionDigits(false);
        Format format5 = contractPriceFormat;
        tableColumnModel.setFormat(ci5.getKey(), format5);


        //Quantita'
        ColumnInfo ci6 = new ColumnInfo();
        ci6.setKey("Quantity");
        ci6.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "QUANTITY"));
        tableColumnModel.addColumn(ci6);
        tableColumnModel.addColumnName(ci6.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("Quantity", CellEditorFactory.getInstance());
        Format format6 = new NumberFormatter2();
        tableColumnModel.setFormat(ci6.getKey(), format6);

        //Controvalore
        ColumnInfo ci7 = new ColumnInfo();
        ci7.setKey("Countervalue");
        ci7.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "COUNTER_VALUE"));
        tableColumnModel.addColumn(ci7);
        tableColumnModel.addColumnName(ci7.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("Countervalue", CellEditorFactory.getInstance());
        NumberFormatter2 format7 = new NumberFormatter2(new SubNumberPriceRounded(),
                2, 16);
        // Countervalue, like the price, shows grouping and at least its 2 decimals.
        format7.setGroupingUsed(true);
        format7.setCheckSignificantFractionDigits(false);
        tableColumnModel.setFormat(ci7.getKey(), format7);

        //Tipo Rapporto
        ColumnInfo ci8 = new ColumnInfo();
        ci8.setKey("AccountType");
        ci8.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "ACCOUNT_TYPE"));
        tableColumnModel.addColumn(ci8);
        tableColumnModel.addColumnName(ci8.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("AccountType", new ColumnEditor());
        Format format8 = new AccountTypeFormat();
        tableColumnModel.setFormat(ci8.getKey(), format8);

        //Conto
        ColumnInfo ci9 = new ColumnInfo();
        ci9.setKey("SubAccount");
        ci9.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "SUB_ACCOUNT"));
        tableColumnModel.addColumn(ci9);
        tableColumnModel.addColumnName(ci9.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("SubAccount", new ColumnEditor());
        Format format9 = null;
        tableColumnModel.setFormat(ci9.getKey(), format9);

        //Denominazione dello strumento
        ColumnInfo ci10 = new ColumnInfo();
        ci10.setKey("SeriesId");
        ci10.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "SERIES_NAME"));
        tableColumnModel.addColumn(ci10);
        tableColumnModel.addColumnName(ci10.getKey());
        // SeriesId is the only left-aligned column; every other column is right-aligned.
        tableColumnModel.addAlignment(SwingConstants.LEFT);
        tableColumnModel.setComparator("SeriesId", new ColumnEditor());
        Format format10 = null;
        tableColumnModel.setFormat(ci10.getKey(), format10);

        //Codice ISIN
        ColumnInfo ci11 = new ColumnInfo();
        ci11.setKey("ISINCode");
        ci11.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "ISIN_CODE"));
        tableColumnModel.addColumn(ci11);
        tableColumnModel.addColumnName(ci11.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("ISINCode", new ColumnEditor());
        Format format11 = null;
        tableColumnModel.setFormat(ci11.getKey(), format11);

        //origContractNumbersList
        ColumnInfo ciOrigContractNumbersList = new ColumnInfo();
        // This column sits between ISINCode and OpenClose. Because alignments follow call order,
        // it must keep its full block of calls here.
        ciOrigContractNumbersList.setKey("OrigContractNumbersList");
        ciOrigContractNumbersList.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "ORIGINAL_CONTRACT_NUMBERS"));
        tableColumnModel.addColumn(ciOrigContractNumbersList);
        tableColumnModel.addColumnName(ciOrigContractNumbersList.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("OrigContractNumbersList", new ColumnEditor());
        Format formatOrigContractNumbersList = null;
        tableColumnModel.setFormat(ciOrigContractNumbersList.getKey(), formatOrigContractNumbersList);

        //OPEN/CLOSE
        ColumnInfo ci12 = new ColumnInfo();
        ci12.setKey("OpenClose");
        ci12.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "OPEN_CLOSE"));
        tableColumnModel.addColumn(ci12);
        tableColumnModel.addColumnName(ci12.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("OpenClose", new ColumnEditor());
        Format format12 = null;
        tableColumnModel.setFormat(ci12.getKey(), format12);

        //Codice Cliente
        ColumnInfo ci13 = new ColumnInfo();
        ci13.setKey("ClientCode");
        ci13.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "CLIENT_CODE"));
        tableColumnModel.addColumn(ci13);
        tableColumnModel.addColumnName(ci13.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("ClientCode", new ColumnEditor());
        Format format13 = null;
        tableColumnModel.setFormat(ci13.getKey(), format13);

        //Informazioni Cliete
        ColumnInfo ci14 = new ColumnInfo();
        ci14.setKey("ClientInfo");
        ci14.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "CLIENT_INFO"));
        tableColumnModel.addColumn(ci14);
        tableColumnModel.addColumnName(ci14.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("ClientInfo", new ColumnEditor());
        Format format14 = null;
        tableColumnModel.setFormat(ci14.getKey(), format14);


        //Data richiesta
        ColumnInfo ci20 = new ColumnInfo();
        ci20.setKey("RequestDate");
        ci20.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "REQUEST_DATE"));
        tableColumnModel.addColumn(ci20);
        tableColumnModel.addColumnName(ci20.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("RequestDate", new ColumnEditor());
        tableColumnModel.setFormat(ci20.getKey(), new DateOnlyFormat());

        //Chiave richiesta
        ColumnInfo ci21 = new ColumnInfo();
        ci21.setKey("RequestKey");
        ci21.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "REQUEST_KEY"));
        tableColumnModel.addColumn(ci21);
        tableColumnModel.addColumnName(ci21.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("RequestKey", new ColumnEditor());
        Format format21 = null;
        tableColumnModel.setFormat(ci21.getKey(), format21);

        //Request state
        ColumnInfo ci3_0 = new ColumnInfo();
        // RequestState is the value PopupMouseListener reads to decide whether cancellation is
        // enabled. It is also the key the status renderer was built with.
        ci3_0.setKey("RequestState");
        ci3_0.setEntry(ResourceBundleRegistry.getString(this.getToolId(), "REQUEST_STATE"));
        tableColumnModel.addColumn(ci3_0);
        tableColumnModel.addColumnName(ci3_0.getKey());
        tableColumnModel.addAlignment(SwingConstants.RIGHT);
        tableColumnModel.setComparator("RequestState", new ColumnEditor());
        Format format3_0 = null;
        tableColumnModel.setFormat(ci3_0.getKey(), format3_0);


        //FINE DELLE COLONNE ***********************************************************************
            Map colorMap = new HashMap();
            colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
            colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
            colorMap.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
            colorMap.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
            colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
            colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
            tableColumnModel.setColors(colorMap);

            GTable tableView =
                    TableFactory.createTable(tableColumnModel,
                            tableModel, true,
                            null,
                            null, true
                    );

            tableView.setHeaderCopyToExcelOnRowPaste(true);

            // Right-click handling lives in PopupMouseListener, which reads this tab's selection,
            // capability and popup fields.
            tableView.addMouseListener(new PopupMouseListener(this));

            // The descriptor is emptied once the table has been built from it. It is a local, so
            // no other code keeps using it.
            tableColumnModel.clear();
            return tableView;


    }

    @Override
    protected KeyedTableModel createTableModel() {
        // For today's date, the model is the one owned by the data component registered under
        // getSubscribeName(), so its rows arrive through that component. Other dates use the
        // superclass model, which loadData fills.
        if(isStaticData())
            return DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
        return super.createTableModel();
    }

    @Override
    public void loadData(Map m, int index) {
        // Appends one row map to the model. A null map is ignored, and a TableException is printed
        // and dropped, so one bad row does not stop later ones.
        KeyedTableModel tableModel = (KeyedTableModel)myGTable.getModel();
        try {
            if(m != null) {
                tableModel.addRow(m);
            }
        } catch (TableException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getComponentName() {
        return ResourceBundleRegistry.getString(this.getToolId(), "AGGREGATION_TAB_TITLE");
    }

    @Override
    protected FilterPanel createFilterPanel() {
        // There is no filter panel for today's data. Other dates get a MarketFilterPanel bound to
        // this tab.
        return isStaticData()? null : new MarketFilterPanel(this);
    }

    @Override
    protected Map getTableSettings() {
        // Returns the renderer's static color map, so every caller gets the same map object.
        return TradeStatusRenderer.customColors;
    }

    /**
     * This tab releases nothing of its own here.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void applyFilters(Map filterMap) {
        // The tab's date is formatted twice: as an eight-digit year-month-day string for the
        // inquiry message, and with ClearingConstants.format for the other argument. A new
        // SimpleDateFormat is made on each call, so no instance of that unsynchronized class is
        // shared.
        SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyyMMdd");
        String dateForSignette = ClearingConstants.format(getDate());
        String dateForInquireMessage = yyyyMMdd.format(getDate());
        // This is null when the filter map has no marketId entry, and it is passed on unchanged.
        String market = (String)filterMap.get("marketId");
        ((ContractTransfersTool)getToolFrame().getContext())
                .inquireContractsAggregation(dateForInquireMessage, dateForSignette, market);
    }

    @Override
    protected String getSubscribeName() {
        // createTableModel uses this same name to look up the static-data component.
        return "SubscribeContractsAggregation";
    }

    @Override
    public boolean isStaticData() {
        // "Static data" here means today's date. This one test switches the model source, the
        // filter panel and whether PopupMouseListener offers the popup.
        return isToday();
    }

}
