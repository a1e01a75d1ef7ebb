/*
 * Builds a series table panel whose columns are split into two groups. createTableModel looks up
 * the data component registered under the subscription name "SubscribeSeries". It copies that
 * component's column names and rows, then the ClearingDataStore composite export rows, into a new
 * model keyed by "HiddenKey". createTable describes ten series columns in one TableDescriptor and
 * seven price, date and volatility columns in another, and passes both with the model to
 * TableFactory, which returns a SplitTable. Because the source lookup depends on getSubscribeName,
 * changing that name changes where the rows come from.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.RiskMarginsBasePanel;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.ColumnHidingTable;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.DateOnlyFormat;
import unnamed.ResourceBundleRegistry;
import unnamed.MonthYearFormat;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import unnamed.StorageNameFormat;
import unnamed.SubTypeFormat;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import unnamed.ToolHost;

public class TradeLimitDefinitionPanel extends RiskMarginsBasePanel {

	public TradeLimitDefinitionPanel(final ToolHost theHost, final Date theLogMarker, final LimitActionHandler theActionHandler) {
		super(theHost, theLogMarker, theActionHandler);
        // The title and getComponentName read the same TRADE_LIMIT_DEFINITION bundle key.
        getTableContainer().setTitle(ResourceBundleRegistry.getString(getToolId(), "TRADE_LIMIT_DEFINITION"));
	}

    @Override
    public boolean isStaticData() {
        return true;
    }

    @Override
    protected JButton createActionButton() {
        // No action button is created for this panel.
        return null;
    }

	@Override
	public String getComponentName() {
 		return ResourceBundleRegistry.getString(getToolId(), "TRADE_LIMIT_DEFINITION");
	}

	@Override
	protected KeyedTableModel createTableModel() {
		KeyedTableModel result = null;
		// The source component is found by the same string getSubscribeName returns, so the two
		// must stay in step.
		KeyedTableModel tableModel = DataComponentFactory.getComponentByClassName(getSubscribeName()).getTableModel();
		// The rows are collected once, at model creation, in key-set order. Rows the source gains
		// later are not added by this method.
		List rows = new ArrayList();
		for (Object key : tableModel.getKeySet()){
			rows.add(tableModel.getRow(key));
		}

		// The new model is keyed by the column name HiddenKey; the source's own key setting is not
		// carried over.
		KeyedTableModel model = new KeyedTableModel("HiddenKey");
		
		//aggiunta colonne 
		for (int i = 0; i < tableModel.getColumnCount(); i++){
			model.addColumn(tableModel.getColumnName(i));
		}		
		try {
			// If this first addRows throws a TableException, the composite export rows are
			// skipped. The exception is only printed, and the model is still returned with
			// whatever rows were added.
			model.addRows(rows);
			// Composite export rows are appended after the series rows, so they follow them in the
			// model's row order.
			model.addRows(ClearingDataStore.getInstance().getCompositeExportRows());
		} catch (TableException e) {
			e.printStackTrace();
		}
		result = model;
        return result;
	}


    @Override
    protected String getSubscribeName() {
    	// Besides naming the subscription, this string is the class name createTableModel uses to
    	// look up its source component.
    	return "SubscribeSeries";
    }

    @Override
    protected TableContext createTable(KeyedTableModel theModel) {
        //Table
        TableDescriptor tcmSeries = new TableDescriptor();
        tcmSeries.setContainerSettings(new FontAndLocaleProvider());
       tcmSeries.setTextSettings(new MessageBundleStrings());
        tcmSeries.setCellRenderer(new BaseCellRenderer());
        
        TableDescriptor tcmPriceVol = new TableDescriptor();
        tcmPriceVol.setContainerSettings(new FontAndLocaleProvider());
		tcmPriceVol.setTextSettings(new MessageBundleStrings());
		tcmPriceVol.setCellRenderer(new BaseCellRenderer());
        
        // market id
        ColumnInfo ci = null;
        ci = new ColumnInfo();
        ci.setKey("MarketId");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
        tcmSeries.addColumn(ci);
        tcmSeries.addColumnName(ci.getKey());
        tcmSeries.addAlignment(SwingConstants.RIGHT);
        tcmSeries.setComparator("MarketId", new ColumnEditor());
        // Here MarketId uses StorageNameFormat, not the StorageListFormat used by the alarms
        // panel.
        tcmSeries.setFormat(ci.getKey(), new StorageNameFormat());
        
        // serie id
        ci = new ColumnInfo();
        ci.setKey("SeriesId");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIES_NAME"));
        tcmSeries.addColumn(ci);
        tcmSeries.addColumnName(ci.getKey());
        tcmSeries.addAlignment(SwingConstants.RIGHT);
        tcmSeries.setComparator("SeriesId", new ColumnEditor());
        tcmSeries.setFormat(ci.getKey(), (Format) null);
        
        // isin
        ci = new ColumnInfo();
        ci.setKey("ISINCode");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "ISIN_CODE"));
        tcmSeries.addColumn(ci);
        tcmSeries.addColumnName(ci.getKey());
        tcmSeries.addAlignment(SwingConstants.RIGHT);
        tcmSeries.setComparator("ISINCode", new ColumnEditor());
        tcmSeries.setFormat(ci.getKey(), (Format) null);

        //Symbol
        ci = new ColumnInfo();
        ci.setKey("Symbol");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SYMBOL"));
        tcmSeries.addColumn(ci);
        tcmSeries.addColumnName(ci.getKey());
        tcmSeries.addAlignment(SwingConstants.RIGHT);
        // Symbol is the only column in either descriptor with no setFormat call.
        tcmSeries.setComparator("Symbol", new ColumnEditor());
        
        
        //PRODUCT_TYPE
        ci = new ColumnInfo();
        ci.setKey("ProductType");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "PRODUCT_TYPE"));
        tcmSeries.addColumn(ci);
        tcmSeries.addColumnName(ci.getKey());
        tcmSeries.addAlignment(SwingConstants.RIGHT);
        tcmSeries.setComparator("ProductType", new ColumnEditor());
        tcmSeries.setFormat(ci.getKey(), (Format) null);
        
        //SUB_TYPE
        ci = new ColumnInfo();
        ci.setKey("SubType");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SUB_TYPE"));
        tcmSeries.addColumn(ci);
        tcmSeries.addColumnName(ci.getKey());
        tcmSeries.addAlignment(SwingConstants.RIGHT);
        tcmSeries.setComparator("SubType", new ColumnEditor());
        // SubType values go through SubTypeFormat before display.
        tcmSeries.setFormat(ci.getKey(), new SubTypeFormat());
        
        // PRODUCT GROUP
        ci = new ColumnInfo();
        ci.setKey("ProductGroup");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "INSTRCLASS_PRODUCTGROUP_COLUMN_HEADER"));
        tcmSeries.addColumn(ci);
        tcmSeries.addColumnName(ci.getKey());
        tcmSeries.addAlignment(SwingConstants.RIGHT);
        tcmSeries.setComparator("ProductGroup", new ColumnEditor());
        tcmSeries.setFormat(ci.getKey(), (Format) null);
        
         // EXPIRY_PERIOD
        ci = new ColumnInfo();
        ci.setKey("ExpiryPeriod");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_EXPIRYDATELONG_COLUMN_HEADER"));
        tcmSeries.addColumn(ci);
        tcmSeries.addColumnName(ci.getKey());
        tcmSeries.addAlignment(SwingConstants.RIGHT);
        tcmSeries.setComparator("ExpiryPeriod", new ColumnEditor());
        // ExpiryPeriod is shown through MonthYearFormat.
        tcmSeries.setFormat(ci.getKey(), new MonthYearFormat());
        
        // PUT_CALL
        ci = new ColumnInfo();
        ci.setKey("PutCall");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "PUT_CALL"));
        tcmSeries.addColumn(ci);
        tcmSeries.addColumnName(ci.getKey());
        tcmSeries.addAlignment(SwingConstants.RIGHT);
        tcmSeries.setComparator("PutCall", new ColumnEditor());
        tcmSeries.setFormat(ci.getKey(), (Format) null);
        
        // STRIKE PRICE
        ci = new ColumnInfo();
        ci.setKey("StrikePrice");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "STRIKE_PRICE"));
        tcmSeries.addColumn(ci);
        tcmSeries.addColumnName(ci.getKey());
        tcmSeries.addAlignment(SwingConstants.RIGHT);
        tcmSeries.setComparator("StrikePrice", CellEditorFactory.getInstance());
        // This one formatter instance, with grouping turned off, serves StrikePrice here and
        // LastDayPrice, ClosingPrice and UnderlyingPrice in tcmPriceVol. Any change to it affects
        // all four columns in both parts of the table.
        final NumberFormatter2 priceNumberFormat = new NumberFormatter2(new SubNumberPriceRounded(), 4, 4);   
        priceNumberFormat.setGroupingUsed(false);
        tcmSeries.setFormat(ci.getKey(), priceNumberFormat);
        
        // LAST_DAY_PRICE
        ci = new ColumnInfo();
        ci.setKey("LastDayPrice"); 
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_LASTDAYPRICE_COLUMN_HEADER"));
        tcmPriceVol.addColumn(ci);
        tcmPriceVol.addColumnName(ci.getKey());
        tcmPriceVol.addAlignment(SwingConstants.RIGHT);
        tcmPriceVol.setComparator("LastDayPrice", CellEditorFactory.getInstance());
        tcmPriceVol.setFormat(ci.getKey(), priceNumberFormat);
        
        // LAST TRADING DAY
        ci = new ColumnInfo();
        ci.setKey("LastTradingDay"); 
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_LASTTRADINGDAY_COLUMN_HEADER"));
        tcmPriceVol.addColumn(ci);
        tcmPriceVol.addColumnName(ci.getKey());
        tcmPriceVol.addAlignment(SwingConstants.RIGHT);
        tcmPriceVol.setComparator("LastTradingDay", new ColumnEditor());
        // Each of the two date columns gets its own DateOnlyFormat instance.
        DateOnlyFormat lst = new DateOnlyFormat();
        tcmPriceVol.setFormat(ci.getKey(), lst);

        // CLOSING PRICE
        ci = new ColumnInfo();
        ci.setKey("ClosingPrice");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_CLOSUREPRICE_COLUMN_HEADER"));
        tcmPriceVol.addColumn(ci);
        tcmPriceVol.addColumnName(ci.getKey());
        tcmPriceVol.addAlignment(SwingConstants.RIGHT);
        tcmPriceVol.setComparator("ClosingPrice", CellEditorFactory.getInstance());
        tcmPriceVol.setFormat(ci.getKey(), priceNumberFormat);
                  
        // CLOSING PRICE DATE
        ci = new ColumnInfo();
        ci.setKey("ClosingPriceDate");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_CLOSUREPRICEDATE_COLUMN_HEADER"));
        tcmPriceVol.addColumn(ci);
        tcmPriceVol.addColumnName(ci.getKey());
        tcmPriceVol.addAlignment(SwingConstants.RIGHT);
        tcmPriceVol.setComparator("ClosingPriceDate", new ColumnEditor());
        DateOnlyFormat cont =new DateOnlyFormat();
        tcmPriceVol.setFormat(ci.getKey(), cont);

        // UNDERLYING_PRICE
        ci = new ColumnInfo();
        ci.setKey("UnderlyingPrice");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "UNDERLYING_PRICE"));
        tcmPriceVol.addColumn(ci);
        tcmPriceVol.addColumnName(ci.getKey());
        tcmPriceVol.addAlignment(SwingConstants.RIGHT);
        tcmPriceVol.setComparator("UnderlyingPrice", CellEditorFactory.getInstance());
        tcmPriceVol.setFormat(ci.getKey(), priceNumberFormat);

        //OPEN INTEREST
        ci = new ColumnInfo();
        ci.setKey("OpenInterest");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_OPENINTEREST_COLUMN_HEADER"));
        tcmPriceVol.addColumn(ci);
        tcmPriceVol.addColumnName(ci.getKey());
        tcmPriceVol.addAlignment(SwingConstants.RIGHT);
        tcmPriceVol.setComparator("OpenInterest", CellEditorFactory.getInstance());
        // OpenInterest uses a NumberFormatter2 built with the no-argument constructor, unlike the
        // tuned price and volatility formatters.
        tcmPriceVol.setFormat(ci.getKey(), new NumberFormatter2());

        //Volatility
        ci = new ColumnInfo();
        ci.setKey("Volatility");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SERIE_VOLATILITY_COLUMN_HEADER"));
        tcmPriceVol.addColumn(ci);
        tcmPriceVol.addColumnName(ci.getKey());
        tcmPriceVol.addAlignment(SwingConstants.RIGHT);
        tcmPriceVol.setComparator("Volatility", CellEditorFactory.getInstance());
        // Volatility gets its own formatter, based on SubNumberQuantityRoundedAdaptive with
        // grouping turned off, and no other column uses it.
        final NumberFormatter2 quantityNumberFormat = new NumberFormatter2(new SubNumberQuantityRoundedAdaptive(), 1, 1, 1, 3);
        quantityNumberFormat.setGroupingUsed(false);
        tcmPriceVol.setFormat(ci.getKey(), quantityNumberFormat);
        
        // Both descriptors are coloured after all their columns are registered, so the two parts
        // of the split table share the same colour scheme.
        applyTableColors(tcmSeries);
        applyTableColors(tcmPriceVol);
        
        //Split Table
        final SplitTable theTable = TableFactory.createTable(
        		theModel,
        		ColumnHidingTable.class,
        		ColumnHidingTable.class,
        		tcmSeries,
        		tcmPriceVol,
                true,
                null,
        		null,
        		true,
        		true,
        		true,
        		true,
        		true,
        		false,
        		false,
        		false,
        		null);


        // Sorting on header click is enabled on the SplitTable as a whole.
        theTable.setSortOnClickEnabled(true);
        // Both descriptors are cleared only after the factory call has returned.
        tcmSeries.clear();
        tcmPriceVol.clear();

        return theTable;
    }
}
