/*
 * Shows contract records in a keyed Swing table, one row per record. createTable describes fifteen
 * columns and builds the GTable from that description. Each column gets a header looked up under
 * the tool id, right alignment, a comparator and an optional format. addInstrument copies one
 * ContractRecord into a map keyed by the same column keys and hands it to loadData, which appends
 * it to the table model, so a value only lands in a column whose key matches. reset scrolls the
 * table container back to its start.
 */
package it.brilevik.gatemarket.clearing.tools.instrumentclasses;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollBar;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.ContractRecord;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import unnamed.StorageNameFormat;
import unnamed.SubTypeFormat;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ToolPanelMarker;

public class ClassesToolPanel extends GTableToolPanel<GTable> implements ToolPanelMarker
{
	/**
	 * The owning frame and ClearingConstants.today go to the base constructor. The table container
	 * the base provides is then placed in the centre of a BorderLayout, the only component added,
	 * so it fills the panel.
	 */
	public ClassesToolPanel( final InstrumentClassesToolFrame owner )
	{
		super( owner, ClearingConstants.today );

        setLayout( new BorderLayout() );
		add( getTableContainer(), "Center" );
	}

	/**
	 * Builds one row from a record: each column key is paired with the getter on the same line,
	 * and the table shows that value under the column with that key. "ContractSize" and "SubType"
	 * are plain literals both here and in createTable, so both spellings must change together.
	 * HashMap accepts null, so a null getter result is stored as it is.
	 */
	public void addInstrument( ContractRecord rec )
	{
		Map instr = new HashMap();

		instr.put( InstrumentClassesConstants.COLUMN_SYMBOL, rec.getSymbol() );
		instr.put( InstrumentClassesConstants.COLUMN_TYPE, rec.getType() );
		instr.put( InstrumentClassesConstants.COLUMN_PRODUCT_GROUP, rec.getIsinCode() );
		instr.put( InstrumentClassesConstants.COLUMN_DESCRIPTION, rec.getDescription() );
		instr.put( InstrumentClassesConstants.COLUMN_MARKET, rec.getMarketId() );
		instr.put( InstrumentClassesConstants.COLUMN_ISIN_CODE, rec.getContractNumber() );
		instr.put( InstrumentClassesConstants.COLUMN_UNDERLYING, rec.getProductType() );
		instr.put( InstrumentClassesConstants.COLUMN_MIN_MARGIN, rec.getOpenClose() );
		instr.put( InstrumentClassesConstants.COLUMN_MARGIN_INTERVAL, rec.getPutCall() );
		instr.put( InstrumentClassesConstants.COLUMN_SETTLEMENT_TYPE, rec.getOrderNumber() );
		instr.put( "ContractSize", rec.getClientCode() );
		instr.put( InstrumentClassesConstants.COLUMN_OPTION_TYPE, rec.getTransferMode() );
		instr.put( InstrumentClassesConstants.COLUMN_OPTION_STYLE, rec.getTransferState() );
		instr.put( InstrumentClassesConstants.COLUMN_SETTLEMENT_DAY, rec.getOpResult() );
		instr.put( "SubType", rec.getSubType() );

		// Goes through loadData, so a failed insert is printed there and never reaches the caller
		// of addInstrument.
		loadData( instr, getID() );
	}

    /**
     * Sets both the horizontal and the vertical scroll bar to 0, so the first rows and columns are
     * in view again. ShowFrameListener calls this on every menu click. Each bar is null-checked on
     * its own, so a missing bar skips only its own reset.
     */
    public void reset()
    {
        JScrollBar scrollBar = getTableContainer().getHorizontalScrollBar();
        if( scrollBar != null )
        {
            scrollBar.setValue( 0 );
        }
        scrollBar = getTableContainer().getVerticalScrollBar();
        if( scrollBar != null )
        {
            scrollBar.setValue( 0 );
        }
    }

	@Override
	protected FilterPanel createFilterPanel()
	{
		// Supplies no filter panel to the base class; the Market column's filter values are set
		// instead through setColumnFilterValues by InstrumentClassesTool and MarketsUpdater.
		return null;
	}

	@Override
	protected GTable createTable( final KeyedTableModel model )
	{
		// Builds a new table description on each call and turns it into a GTable over the given
		// model. Each column block repeats the same five steps: register the ColumnInfo, add its
		// key as a column name, add an alignment, set a comparator under the key, and set a format
		// under the key (null where none is used). addAlignment takes no key, so it must stay one
		// call per column, in the same order as addColumn.
		FontAndLocaleProvider provider = new FontAndLocaleProvider();
		MessageBundleStrings strings = new MessageBundleStrings();
		TableDescriptor columnModel2 = new TableDescriptor();
		ColumnInfo columnInfo;
		columnModel2.setContainerSettings( provider );
		columnModel2.setTextSettings( strings );
		columnModel2.setCellRenderer( new BaseCellRenderer() );

		// Maps the descriptor's colour keys to GuiConstants colours. Odd and even rows get
		// different foreground and background pairs. Selection and three status states (connection
		// down, connection warning, inactive) each get their own pair.
		Map colorMap = new HashMap();
		colorMap.put( "Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR );
		colorMap.put( "Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR );
		colorMap.put( "Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR );
		colorMap.put( "Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR );
		colorMap.put( "Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR );
		colorMap.put( "Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR );
		colorMap.put( "Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR );
		colorMap.put( "Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR );
		colorMap.put( "Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR );
		colorMap.put( "Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR );
		colorMap.put( "Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR );
		colorMap.put( "Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR );

		columnModel2.setColors( colorMap );

		// Columns are added to the descriptor in this block order: Symbol, Type, SubType, Product
		// Group, Description, Market, ISIN Code, Underlying, Min Margin, Margin Interval,
		// Settlement Type, ContractSize, Option Type, Option Style, Settlement Day.
		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_SYMBOL );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "SYMBOL" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_SYMBOL, new ColumnEditor() );
		columnModel2.setFormat( columnInfo.getKey(), null );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_TYPE );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "PRODUCT_TYPE" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_TYPE, new ColumnEditor() );
		columnModel2.setFormat( columnInfo.getKey(), null );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( "SubType" );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "SUB_TYPE" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		// Passes the int SwingConstants.RIGHT, which is autoboxed to the same Integer value the
		// other blocks create explicitly.
		columnModel2.addAlignment( SwingConstants.RIGHT );
		columnModel2.setComparator( "SubType", new ColumnEditor() );
		columnModel2.setFormat(columnInfo.getKey(), new SubTypeFormat());

		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_PRODUCT_GROUP );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "INSTRCLASS_PRODUCTGROUP_COLUMN_HEADER" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_PRODUCT_GROUP, new ColumnEditor() );
		columnModel2.setFormat( columnInfo.getKey(), null );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_DESCRIPTION );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "DESCRIPTION" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_DESCRIPTION, new ColumnEditor() );
		columnModel2.setFormat( columnInfo.getKey(), null );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_MARKET );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "MARKET" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_MARKET, new ColumnEditor() );
		// Market values go through StorageNameFormat. This Market key is also the one
		// InstrumentClassesTool and MarketsUpdater fill with filter values.
		columnModel2.setFormat( columnInfo.getKey(), new StorageNameFormat() );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_ISIN_CODE );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "ISIN_CODE" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_ISIN_CODE, new ColumnEditor() );
		columnModel2.setFormat( columnInfo.getKey(), null );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_UNDERLYING );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "INSTRCLASS_UNDERLYING_COLUMN_HEADER" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_UNDERLYING, new ColumnEditor() );
		columnModel2.setFormat( columnInfo.getKey(), null );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_MIN_MARGIN );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "INSTRCLASS_MINMARGIN_COLUMN_HEADER" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		// Min Margin, Margin Interval, ContractSize and Settlement Day all use the single
		// CellEditorFactory.getInstance() comparator. Every other column gets its own new
		// ColumnEditor.
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_MIN_MARGIN,
				CellEditorFactory.getInstance() );
		// Min Margin, Margin Interval and ContractSize share this one formatter instance, with
		// grouping turned off, so any change made to f affects all three columns.
		NumberFormatter2 f = new NumberFormatter2( new SubNumberQuantityRoundedAdaptive() );
		f.setGroupingUsed( false );

		columnModel2.setFormat( columnInfo.getKey(), f );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_MARGIN_INTERVAL );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "INSTRCLASS_MARGININTERVAL_COLUMN_HEADER" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_MARGIN_INTERVAL,
				CellEditorFactory.getInstance() );

		columnModel2.setFormat( columnInfo.getKey(), f );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_SETTLEMENT_TYPE );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "INSTRCLASS_SETTLTYPE_COLUMN_HEADER" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_SETTLEMENT_TYPE, new ColumnEditor() );
		columnModel2.setFormat( columnInfo.getKey(), null );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( "ContractSize" );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "INSTRCLASS_CONTRACT_SIZE_COLUMN_HEADER" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( "ContractSize", CellEditorFactory.getInstance() );
		columnModel2.setFormat( columnInfo.getKey(), f );


		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_OPTION_TYPE );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "INSTRCLASS_OPTIONTYPE_COLUMN_HEADER" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_OPTION_TYPE, new ColumnEditor() );
		columnModel2.setFormat( columnInfo.getKey(), new UnderlyingTypeFormat( getToolId() ) );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_OPTION_STYLE );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "INSTRCLASS_OPTIONSTYLE_COLUMN_HEADER" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_OPTION_STYLE, new ColumnEditor() );
		// OptionStyleFormat shows A and E as the texts under OPTION_STYLE_AMERICAN and
		// OPTION_STYLE_EUROPEAN. Null becomes empty, a non-String becomes its toString, and any
		// other string is shown as it is.
		columnModel2.setFormat( columnInfo.getKey(), new OptionStyleFormat( getToolId() ) );

		columnInfo = new ColumnInfo();
		columnInfo.setKey( InstrumentClassesConstants.COLUMN_SETTLEMENT_DAY );
		columnInfo.setEntry( ResourceBundleRegistry.getString( getToolId(), "INSTRCLASS_SETTLDAY_COLUMN_HEADER" ) );
		columnModel2.addColumn( columnInfo );
		columnModel2.addColumnName( columnInfo.getKey() );
		columnModel2.addAlignment( new Integer( SwingConstants.RIGHT ) );
		columnModel2.setComparator( InstrumentClassesConstants.COLUMN_SETTLEMENT_DAY, CellEditorFactory
				.getInstance() );
		// Settlement Day shares the factory comparator but, unlike the other three columns that
		// use it, gets no format.
		columnModel2.setFormat( columnInfo.getKey(), null );

		// The table is built from the finished descriptor and the caller's model; the descriptor
		// is cleared only after this call returns.
		GTable table = TableFactory.createTable( columnModel2, model, true, null, null, true );
		table.setHeaderCopyToExcelOnRowPaste(true);
		columnModel2.clear();

		return table;
	}

	@Override
	protected void destroy()
	{
	}

	@Override
	public void applyFilters( Map filters )
	{
	}

	@Override
	public String getComponentName()
	{
		// Looks up the same MAIN_FRAME_TITLE key that InstrumentClassesTool.initialize uses for
		// the frame title.
		return ResourceBundleRegistry.getString( getToolId(), "MAIN_FRAME_TITLE" );
	}

	@Override
	protected String getSubscribeName()
	{
		return "";
	}

	@Override
	public void loadData( Map data, int transaction )
	{
		try
		{
			// Null data adds nothing. A TableException is printed and not rethrown, so
			// addInstrument returns normally and initialize goes on to the next record.
			if( data != null )
			{
				KeyedTableModel model = (KeyedTableModel) myGTable.getModel();

				model.addRow( data );

			}
		} catch( TableException tE )
		{
			tE.printStackTrace();
		}
	}
}
