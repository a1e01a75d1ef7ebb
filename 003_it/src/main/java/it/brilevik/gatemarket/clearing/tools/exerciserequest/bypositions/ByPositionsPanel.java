package it.brilevik.gatemarket.clearing.tools.exerciserequest.bypositions;

import javax.swing.SwingConstants;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.EarlyExerciseByPositionsHiddenFilter;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.ExerciseRequestTool;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity;

import java.awt.BorderLayout;
import java.text.Format;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.AccountTypeFormat;
import unnamed.ColumnHidingTable;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.Instrument;
import unnamed.MonthYearFormat;
import unnamed.PositionFilterPanel;
import unnamed.ResourceBundleRegistry;
import unnamed.StorageNameFormat;
import unnamed.TableDescriptor;
import unnamed.ToolHost;

/**
 * The early exercise by positions: the filter (market, account type, position type) inquires the
 * member's positions in every series of the market; the table lists the long option positions that
 * can be exercised before expiry (EarlyExerciseByPositionsHiddenFilter).
 */
public class ByPositionsPanel extends GTableToolPanel<GTable> {

	public ByPositionsPanel(ToolHost frame, Date date) {
		super(frame, date);
		setLayout(new BorderLayout());
		add(getTableContainer(), BorderLayout.CENTER);
		add(createToolBar(), BorderLayout.NORTH);
		// the filter opens with the enabled markets, the data store's current one chosen
		setActive(true);
	}

	/** As the positions tool's filter: with market, account and position type picked Refresh follows, else the filters alone. */
	public void setPanelEnabled(boolean enabled) {
		PositionFilterPanel filter = (PositionFilterPanel) getFilterPanel();
		if (filter.hasAllSelections()) filter.setRefreshEnabled(enabled);
		else filter.setFiltersEnabled(enabled);
	}

	/** Shows the series of the instrument: its ISIN code, symbol and id become the table's filter. */
	public void showPosition(Instrument position) {
		setFilterValue("ISINCode", position.getShortName());
		setFilterValue("Symbol", position.getSymbol());
		setFilterValue("SeriesId", position.getId());
	}

	@Override
	public void loadData(Map data, int line) {
		try {
			((KeyedTableModel) myGTable.getModel()).addRow(data);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	/** The filter's refresh: the positions of the market for the account and position type chosen. */
	@Override
	public void applyFilters(Map params) {
		ExerciseRequestTool tool = (ExerciseRequestTool) getToolFrame().getContext();
		tool.inquireAllPositions((String) params.get("marketId"), (String) params.get("accountType"),
				(String) params.get("positionType"));
	}

	@Override
	public String getComponentName() {
		return ResourceBundleRegistry.getString(getToolId(), "MAIN_FRAME_TITLE_BY_POSITIONS");
	}

	@Override
	protected FilterPanel createFilterPanel() {
		return new ByPositionsPanelBase(this);
	}

	@Override
	protected void destroy() {
	}

	@Override
	protected String getSubscribeName() {
		return "InquireZipPositions";
	}

	@Override
	protected GTable createTable(KeyedTableModel tableModel) {
		FontAndLocaleProvider locale = new FontAndLocaleProvider();
		MessageBundleStrings messages = new MessageBundleStrings();
		TableDescriptor tcm = new TableDescriptor();
		tcm.setContainerSettings(locale);
		tcm.setTextSettings(messages);
		tcm.setCellRenderer(new BaseCellRenderer());

		addColumn(tcm, "MarketId", "MARKET", new StorageNameFormat());
		addColumn(tcm, "AbiCode", "ABI_CODE", null);
		addColumn(tcm, "AccountType", "ACCOUNT_TYPE", new AccountTypeFormat());
		addColumn(tcm, "SubAccount", "SUB_ACCOUNT", null);
		addColumn(tcm, "Symbol", "SYMBOL", null);
		addColumn(tcm, "ExpirationMonth", "EXPIRATION_MONTH", new MonthYearFormat());
		addColumn(tcm, "StrikePrice", "STRIKE_PRICE", new NumberFormatter2(new SubNumberPriceRounded()));
		addColumn(tcm, "PutCall", "PUT_CALL", null);
		addColumn(tcm, "ProductType", "PRODUCT_TYPE", null);
		addColumn(tcm, "ISINCode", "ISIN_CODE", null);
		addColumn(tcm, "CurrentLong", "LONG", new NumberFormatter2(new SubNumberQuantity()));
		addColumn(tcm, "CurrentShort", "SHORT", new NumberFormatter2(new SubNumberQuantity()));
		addColumn(tcm, "InTheMoneyAmount", "IN_THE_MONEY_AMOUNT", new NumberFormatter2(new SubNumberPriceRounded()));
		addColumn(tcm, "SeriesId", "SERIES_NAME", null);

		GTable table = TableFactory.createTable(ColumnHidingTable.class, tcm, tableModel, true, null, null, true);
		// only the long option positions that can be exercised early are shown
		EarlyExerciseByPositionsHiddenFilter exercisable = new EarlyExerciseByPositionsHiddenFilter();
		exercisable.setName("ProductType");
		exercisable.setList(Collections.singletonList("O"));
		table.setFilterEnabled(true);
		table.addFilter(exercisable);
		tcm.clear();
		return table;
	}

	private void addColumn(TableDescriptor tcm, String key, String label, Format format) {
		ColumnInfo column = new ColumnInfo();
		column.setKey(key);
		column.setEntry(ResourceBundleRegistry.getString(getToolId(), label));
		tcm.addColumn(column);
		tcm.addColumnName(key);
		tcm.addAlignment(SwingConstants.RIGHT);
		tcm.setComparator(key, format instanceof NumberFormatter2 ? CellEditorFactory.getInstance() : new ColumnEditor());
		tcm.setFormat(key, format);
	}
}
