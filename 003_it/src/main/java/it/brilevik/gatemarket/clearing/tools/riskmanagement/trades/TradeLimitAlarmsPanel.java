/*
 * Builds a read-only table panel that lists trade limit alarms on top of RiskMarginsBasePanel. The
 * constructor sets the container title, and createTableModel returns an empty KeyedTableModel with
 * no key name. getSubscribeName supplies "SubscribeTradeLimitAlarms" to the base panel.
 * createTable describes eight columns in one TableDescriptor and passes it, with the given model,
 * to TableFactory to get a sortable ColumnHidingTable; createActionButton returns null, so the
 * panel adds no button of its own.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.RiskMarginsBasePanel;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.text.Format;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.ColumnHidingTable;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.StorageListFormat;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.TimeFormat2;
import unnamed.ToolHost;

public class TradeLimitAlarmsPanel extends RiskMarginsBasePanel {

	public TradeLimitAlarmsPanel(final ToolHost theHost, final Date theLogMarker, final LimitActionHandler theActionHandler) {
		super(theHost, theLogMarker, theActionHandler);
        // The title uses the same bundle key as getComponentName, so the header and the component
        // name always show the same text.
        getTableContainer().setTitle(ResourceBundleRegistry.getString(getToolId(), "TRADE_LIMIT_ALARMS"));
	}

    @Override
    public boolean isStaticData() {
        return true;
    }

    @Override
    protected JButton createActionButton() {
        return null;
    }

	@Override
	public String getComponentName() {
 		return ResourceBundleRegistry.getString(getToolId(), "TRADE_LIMIT_ALARMS");
	}
	
	@Override
	protected KeyedTableModel createTableModel() {
        // Unlike the definition panel, nothing is copied into this model here; it starts with no
        // rows and a null key name.
        return new KeyedTableModel(null);
	}


    @Override
    protected String getSubscribeName() {
        return "SubscribeTradeLimitAlarms";
    }

    @Override
    protected GTable createTable(KeyedTableModel theModel) {
        //Table
        final TableDescriptor tcm = new TableDescriptor();
        tcm.setContainerSettings(new FontAndLocaleProvider());
        tcm.setTextSettings(new MessageBundleStrings());
        tcm.setCellRenderer(new BaseCellRenderer());
        
        ColumnInfo ci = null;
        ci = new ColumnInfo();
        ci.setKey("MarketId");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "MARKET"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("MarketId", new ColumnEditor());
        // MarketId values are rendered through StorageListFormat rather than shown raw.
        tcm.setFormat(ci.getKey(), new StorageListFormat());
        
        ci = new ColumnInfo();
        ci.setKey("TradeLimitName");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "TRADE_LIMIT_NAME"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("TradeLimitName", new ColumnEditor());
        // The (Format) cast tells the compiler which setFormat overload to call with null, so this
        // column gets no formatter.
        tcm.setFormat(ci.getKey(), (Format) null);
        
        ci = new ColumnInfo();
        ci.setKey("AbiCode");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "ABI_CODE"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        // AbiCode and ContractNumber share the CellEditorFactory singleton as comparator, while
        // the other columns each get a new ColumnEditor.
        tcm.setComparator("AbiCode", CellEditorFactory.getInstance());
        tcm.setFormat(ci.getKey(), (Format) null);

        ci = new ColumnInfo();
        ci.setKey("ExceededLimit");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "EXCEEDED_LIMIT"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("ExceededLimit", new ColumnEditor());
        tcm.setFormat(ci.getKey(), (Format) null);
        
        ci = new ColumnInfo();
        ci.setKey("CurrentValue");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "CURRENT_VALUE"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("CurrentValue", new ColumnEditor());
        final NumberFormatter2 priceNumberFormat = new NumberFormatter2(new SubNumberPriceRounded(), 2, 2);   
        // Grouping is turned off, so CurrentValue prints without thousands separators.
        priceNumberFormat.setGroupingUsed(false);
        tcm.setFormat(ci.getKey(), priceNumberFormat);
        
        ci = new ColumnInfo();
        ci.setKey("ContractNumber");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "CONTRACT_NUMBER"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("ContractNumber", CellEditorFactory.getInstance());
        tcm.setFormat(ci.getKey(), new NumberFormatter2());

        ci = new ColumnInfo();
        ci.setKey("Side");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "SIDE"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("Side", new ColumnEditor());
        tcm.setFormat(ci.getKey(), (Format) null);

        ci = new ColumnInfo();
        ci.setKey("AlarmTime");
        ci.setEntry(ResourceBundleRegistry.getString(getToolId(), "ALARM_TIME"));
        tcm.addColumn(ci);
        tcm.addColumnName(ci.getKey());
        tcm.addAlignment(SwingConstants.RIGHT);
        tcm.setComparator("AlarmTime", new ColumnEditor());
        final TimeFormat2 tf = new TimeFormat2();
        // AlarmTime is the only time-valued column and is formatted with TimeFormat2.
        tcm.setFormat(ci.getKey(), tf);

        // Colours are applied only after all eight columns are on the descriptor and before it is
        // handed to the factory.
        applyTableColors(tcm);
        
        //Table
        final GTable theTable = TableFactory.createTable(
                ColumnHidingTable.class,
        		tcm, 
                theModel,
        
                true,
        		null,
                null,

                true);

        theTable.setSortOnClickEnabled(true);
        // Auto-resize is set on the table's locked part, so all of its columns share its width.
        theTable.getLockedTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // The descriptor is cleared only after createTable has returned, so the factory sees the
        // full column set.
        tcm.clear();

        return theTable;
    }

    /**
     * This clears only the quick filters on the inherited myGTable; no rows are removed here.
     */
    public void clearTable() {
        myGTable.removeQuickFilters(null);
    }
}
