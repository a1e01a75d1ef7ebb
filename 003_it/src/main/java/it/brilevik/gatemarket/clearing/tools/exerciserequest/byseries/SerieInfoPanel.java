package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.TableDescriptor;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolHost;
import unnamed.TransferRecord;
import unnamed.Instrument;
import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.SerieTypeFormat;
import unnamed.DateOnlyFormat;

/**
 * Table of series keyed by isin, filled by setSeries and used to pick one isin for the exercise
 * request frame.
 */
public class SerieInfoPanel extends GTableToolPanel<GTable>
{
	private ClearingDataStore dataStorageFacade  = ClearingDataStore.getInstance();
	private List isinList;
	private List symbolList;
	private Set symbolSet;

	SeriesListEventListener actionListener;

	public SerieInfoPanel (ToolHost toolHost, Date today, SeriesListEventListener actionListener)
	{
		super (toolHost, today);

		this.actionListener = actionListener;

		// create the panel buttons
		JButton btnOK = new JButton (ResourceBundleRegistry.getString (getToolId(), "OK"));
		btnOK.addActionListener (new OkButtonListener (this));

		JButton btnCancel = new JButton (ResourceBundleRegistry.getString (getToolId(), "CANCEL"));
		btnCancel.addActionListener (new SeriesListActionListener (this));

		// put the buttons on a panel
		JPanel btnPanel = new JPanel (new FlowLayout (FlowLayout.CENTER));
		btnPanel.add (btnOK);
		btnPanel.add (btnCancel);

		// generate the panel layout
		this.setLayout (new BorderLayout ());
		this.add (this.getTableContainer(), BorderLayout.CENTER);
		this.add (btnPanel, BorderLayout.SOUTH);
	}

	@Override
	public void loadData (Map toolSubscriptionParameters, int subscriptionType)
	{
	}

	@Override
	public String getComponentName ()
	{
		return this.getToolFrame().getFrame().getTitle();
	}


	@Override
	protected FilterPanel createFilterPanel ()
	{
		return null;
	}

	@Override
	protected void destroy ()
	{

	}

	@Override
	public void applyFilters (Map filterSet)
	{

	}

	public void selectIsin (String isin)
	{
		// The model is keyed on "isin", so the row lookup works by isin code directly.
		KeyedTableModel model = (KeyedTableModel)myGTable.getModel();
		// retrieve the selected row index
		int rowIndex = model.getRowByKey (isin);
		// the selected isin is not found
		if (rowIndex == -1)
			return;

		// convert the index of the isin to the view coordinates
		int viewRowIndex = myGTable.getRowController().convertModelRowToView (rowIndex);

		// the selected isin is not found in the view
		if (viewRowIndex == -1)
			return;
		myGTable.setRowSelectionInterval (viewRowIndex, viewRowIndex);
    	// compose a Rectangle around selected row
		Rectangle r = myGTable.getCellRect (myGTable.getSelectedRow(), myGTable.getSelectedColumn(), true);
        myGTable.scrollRectToVisible (r);
	}

	@Override
	protected KeyedTableModel createTableModel ()
	{
    	// "isin" is the row key: two rows with the same isin map to one key, and selectIsin and
    	// findRow depend on it.
    	return new KeyedTableModel ("isin");
	}

    @Override
    protected GTable createTable (KeyedTableModel tableModel)
    {
		// create the font and locale provider
		test.FontAndLocaleProvider localProvider = new test.FontAndLocaleProvider();
		// create the message bundle
		test.MessageBundleStrings mbundle = new test.MessageBundleStrings();

		// create the column model
		TableDescriptor colmodel = new TableDescriptor();
		// pass the font and locale provider to the table column model
		colmodel.setContainerSettings (localProvider);
		// pass the message bundle to the table column model
		colmodel.setTextSettings (mbundle);
		// assign a renderer to the column model
		colmodel.setCellRenderer (new BaseCellRenderer());

    	// create the columns ID
    	ColumnInfo colinfo = new ColumnInfo(); ColumnEditor colEdit;
    	Format colFormat;

		// add a column to column model for isin code
    	colinfo.setKey ("isin");
    	colinfo.setEntry (ResourceBundleRegistry.getString (getToolId(), "ISIN_CODE"));
    	colmodel.addColumn (colinfo);
        colmodel.addColumnName (colinfo.getKey());
    	// set column alignment and table model
        colFormat = null;
        colmodel.addAlignment (JLabel.RIGHT);
        colEdit   = new ColumnEditor ();
    	colmodel.setComparator ("isin", colEdit);
        colmodel.setFormat (colinfo.getKey(), colFormat);

		// add the second column to column model for serie code
    	colinfo = new ColumnInfo();
    	colinfo.setKey ("sname");
    	colinfo.setEntry (ResourceBundleRegistry.getString (getToolId(), "SERIENAME"));;
    	colmodel.addColumn (colinfo);
        colmodel.addColumnName (colinfo.getKey());
    	// set column alignment and table model
        colFormat = null;
        colmodel.addAlignment (JLabel.RIGHT);
        colEdit   = new ColumnEditor ();
    	colmodel.setComparator ("sname", colEdit);
        colmodel.setFormat (colinfo.getKey(), colFormat);

		// add the third column to column model for symbol
    	colinfo = new ColumnInfo();
    	colinfo.setKey ("symbol");
    	colinfo.setEntry (ResourceBundleRegistry.getString (getToolId(), "SYMBOL"));
    	colmodel.addColumn (colinfo);
        colmodel.addColumnName (colinfo.getKey());
    	// set column alignment and table model
        colFormat = null;
        colmodel.addAlignment (JLabel.RIGHT);
        colEdit   = new ColumnEditor ();
    	colmodel.setComparator ("symbol", colEdit);
        colmodel.setFormat (colinfo.getKey(), colFormat);

		// add the fourth column to column model for type
    	colinfo = new ColumnInfo();
    	colinfo.setKey ("type");
    	colinfo.setEntry (ResourceBundleRegistry.getString (getToolId(), "TYPE"));
    	colmodel.addColumn (colinfo);
        colmodel.addColumnName (colinfo.getKey());
    	// set column alignment and table model
        colFormat = null;
        colmodel.addAlignment (JLabel.RIGHT);
        colEdit   = new ColumnEditor ();
    	colmodel.setComparator ("type", colEdit);
        colmodel.setFormat (colinfo.getKey(), colFormat);

		// add the fifth column to column model for expdate
    	colinfo = new ColumnInfo();
    	colinfo.setKey ("expdate");
    	colinfo.setEntry (ResourceBundleRegistry.getString (getToolId(), "EXPIRY_DATE"));
    	colmodel.addColumn (colinfo);
        colmodel.addColumnName (colinfo.getKey());
    	// set column alignment and table model
        colFormat = new DateOnlyFormat();
        colmodel.addAlignment (JLabel.RIGHT);
        colEdit   = new ColumnEditor ();
    	colmodel.setComparator ("expdate", colEdit);
        colmodel.setFormat (colinfo.getKey(), colFormat);

		// add the sixth column to column model for price
    	colinfo = new ColumnInfo();
    	colinfo.setKey ("price");
    	colinfo.setEntry (ResourceBundleRegistry.getString (getToolId(), "STRIKE_PRICE"));
    	colmodel.addColumn (colinfo);
        colmodel.addColumnName (colinfo.getKey());
    	// set column alignment and table model
        colmodel.addAlignment (JLabel.RIGHT);
        colEdit   = new ColumnEditor ();
    	colmodel.setComparator ("price", colEdit);
        // Strike price shown with exactly 4 decimals and no grouping, e.g. 12345.5 becomes
        // 12345.5000.
        NumberFormatter2 colFormatter = new NumberFormatter2 (new SubNumberPriceRounded(), 4, 4);
    	colFormatter.setGroupingUsed (false);
    	colmodel.setFormat (colinfo.getKey(), colFormatter);

		// add the seventh column to column model for put/call
    	colinfo = new ColumnInfo();
    	colinfo.setKey ("pc");
    	colinfo.setEntry (ResourceBundleRegistry.getString (getToolId(), "PUT_CALL"));
    	colmodel.addColumn (colinfo);
        colmodel.addColumnName (colinfo.getKey());
    	// set column alignment and table model
        colFormat = null;
        colmodel.addAlignment (JLabel.RIGHT);
        colEdit   = new ColumnEditor ();
    	colmodel.setComparator ("pc", colEdit);
        colmodel.setFormat (colinfo.getKey(), colFormat);

		// add the eighth column to column model for serie type
    	colinfo = new ColumnInfo();
    	colinfo.setKey ("serietype");
    	colinfo.setEntry (ResourceBundleRegistry.getString (getToolId(), "SERIEINFO_SERIETYPE_COLUMN_HEADER"));
    	colmodel.addColumn (colinfo);
        colmodel.addColumnName (colinfo.getKey());
    	// set column alignment and table model
        colFormat = new SerieTypeFormat (getToolId());
        colmodel.addAlignment (JLabel.RIGHT);
        colEdit   = new ColumnEditor ();
    	colmodel.setComparator ("serietype", colEdit);
        colmodel.setFormat (colinfo.getKey(), colFormat);

        Map colorcfg = new HashMap();
        colorcfg.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
        colorcfg.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
        colorcfg.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
        colorcfg.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
        colorcfg.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        colorcfg.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        colorcfg.put("Table.ConnectionDownCellBackground", GuiConstants.RED_COLOR);
        colorcfg.put("Table.ConnectionDownCellForeground", GuiConstants.WHITE_COLOR);
        colorcfg.put("Table.ConnectionWarningCellBackground", GuiConstants.SALMON_COLOR);
        colorcfg.put("Table.ConnectionWarningCellForeground", GuiConstants.WHITE_ALT_COLOR);
        colorcfg.put("Table.InactiveStatusCellBackground", GuiConstants.YELLOW_COLOR);
        colorcfg.put("Table.InactiveStatusCellForeground", GuiConstants.BLACK_COLOR);
    	colmodel.setColors (colorcfg);

    	// create the table view
		GTable aTableView = TableFactory.createTable (colmodel, tableModel, false, null, null, true);
		aTableView.setHeaderCopyToExcelOnRowPaste (true);
		aTableView.addMouseListener (new SeriesListMouseListener (this));
		// Clears the column model after the table view has been built from it.
		colmodel.clear();
		return aTableView;
    }

	@Override
	protected String getSubscribeName ()
	{
		return "";
	}

	final void confirmSelection ()
	{
		// Nothing happens when no row is selected, so OK with no selection leaves the chosen isin
		// unchanged.
		int rowIndex = myGTable.getSelectedRow();
		if (rowIndex == -1)
			return;
		// convert row index in row modelIndex
		int rowModelIndex = myGTable.getRowController().toModelRow (rowIndex);
		Map selectedRow = ((KeyedTableModel)myGTable.getModel()).getRow (rowModelIndex);
		String isin = (String)selectedRow.get ("isin");
		((ExerciseRequestToolFrame)this.getToolFrame()).getDialogPanel().setSeries (isin);
	}

	// upload the table with info provided by series list
	public void setSeries (List isins, List symbols)
	{
		// Lists are replaced on each call, so any reference obtained earlier keeps the old
		// contents.
		isinList = new ArrayList();
		symbolList = new ArrayList();
		symbolSet = new HashSet();

		// load the series table
		KeyedTableModel model = (KeyedTableModel)myGTable.getModel();
		// Capacity covers the new series plus every existing row, since both are merged before
		// sorting.
		Vector v = new Vector (symbols.size() + model.getRowCount());
		// Walks symbols by index and reads isins at the same index, so both lists must have the
		// same length and order; a shorter isins list throws.
		for (int i=0; i<symbols.size(); i++)
		{
			String key = (String)symbols.get (i);
			String isin = (String)isins.get (i);
			// retrieve the row that is referred by isin
			Map row = model.getRow (isin);
			// if that row does not exist, map info from an instrument structure
			if (row == null)
			{
				// retrieve instrument structure from the data storage
				Instrument contract = dataStorageFacade.getContractById (key);
				// An unknown contract still gets a row, using the isin as short name and the
				// symbol key as id, so the requested series is never dropped.
				if (contract == null)
				{
					// create an empty contract
					contract = new Instrument();
					contract.setShortName (isin);
					contract.setId (key);
				}
				v.addElement (contract);
			}
		}
		// add rows already in the table
		if (model.getRowCount() != 0)
		{
			// populate a contract for every existing row
			for (int i=0; i<model.getRowCount(); i++)
			{
				Map row = model.getRow (i);
				Instrument contract = new Instrument();
				contract.setShortName ((String)row.get ("isin"));
				contract.setId ((String)row.get ("sname"));
				contract.setSymbol ((String)row.get ("symbol"));
				contract.setType ((String)row.get ("type"));
				// expdate
				contract.setLongName ((String)row.get ("expdate"));
				// strikeprice
				contract.setExchange ((String)row.get ("price"));
				// put/call
				contract.setDescription ((String)row.get ("pc"));
				v.addElement (contract);
			}
			// Rows are cleared only after being copied into v, otherwise they would be lost before
			// re-adding.
			model.clearRows ();
		}
		// order set by using contract's compareTo
		Collections.sort (v);
		// map contracts to table fields
		Iterator iter = v.iterator();
		while (iter.hasNext())
		{
			Object item = iter.next();
			Map row = new HashMap();
			if (item instanceof Instrument)
			{
				Instrument contract = (Instrument)item;
				isinList.add (contract.getShortName());
				symbolSet.add (contract.getSymbol());
				row.put ("isin",     contract.getShortName());
				row.put ("sname",    contract.getId());
				row.put ("symbol",   contract.getSymbol());
				row.put ("type",     contract.getType());
				row.put ("expdate",  contract.getLongName());
				row.put ("price",    contract.getExchange());
				row.put ("pc",       contract.getDescription());
				// Serie type "1" marks rows built from an Instrument, "0" rows built from a
				// TransferRecord; the serietype column formatter reads this value.
				row.put ("serietype", "1");
			}
			else
			{
				TransferRecord transfer = (TransferRecord)item;
				isinList.add (transfer.getContractNumber());
				symbolSet.add (transfer.getPrice());
				row.put ("isin",    transfer.getContractNumber());
				row.put ("sname",   "");
				row.put ("symbol",  transfer.getPrice());
				row.put ("type",    transfer.getTransferPrice());
				row.put ("expdate", transfer.getVolume());
				row.put ("price",   transfer.getSide());
				row.put ("pc",      transfer.getStrikePrice());
				row.put ("serietype", "0");
			}
			// insert row into table model
			try {
				model.addRow (row);
			}
			catch (TableException te) {
				// A rejected row is only printed and skipped; the remaining rows are still added,
				// but isinList already holds its isin.
				te.printStackTrace();
			}
		}
		// fill the symbol list
		Object[] symarray = symbolSet.toArray();
		for (int i=0; i<symarray.length; i++)
			symbolList.add (symarray[i]);
		// The set is only scratch storage for removing duplicates; symbolList keeps the result.
		symbolSet.clear();
	}

	public void clear ()
	{
		this.refreshTable ();
		// Null checks are needed because the lists exist only after the first setSeries call.
		if (isinList != null)
			isinList.clear();
		if (symbolList != null)
			symbolList.clear();
		if (symbolSet != null)
			symbolSet.clear();
	}

	public void setActionListener (SeriesListEventListener actionListener)
	{
		this.actionListener = actionListener;
	}
}
