/*
 * Collects the description of one table: columns with their keys and widths, header names,
 * alignments, comparators, renderers, formats and display settings, which a caller fills in and
 * then reads back to build the table. Columns, header names, alignments and comparators sit in
 * separate lists, and nothing here keeps their indexes in step, so callers must add to them in the
 * same order. Columns and comparators are also looked up by key in maps that are updated together
 * with their lists.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

import java.text.Format;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
**	TableDescriptor.java
*/
public class TableDescriptor
{
  	
// simple lists	
private List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
	/**
	 * Header texts in their own list; nothing links entry i to column i except the order in which
	 * the caller adds them.
	 */
	private List<String> columnNames = new ArrayList<String>();
	/**
	 * Columns by ColumnInfo.getKey(); a second column with the same key replaces the map entry
	 * while both stay in the columns list.
	 */
	private Map<String, ColumnInfo> columnsByName = new HashMap<String, ColumnInfo>();
	private List<Integer> alignments = new ArrayList<Integer>();
    private List<Comparator> comparators;
    /**
     * Used by getComparator for any header that has no comparator of its own; null until
     * setComparator(Comparator) is called.
     */
    private Comparator defaultComparator;
    private Map<String, Comparator> comparatorsByName;

	
	private ContainerSettings containerSettings;
	private TextSettings textSettings;
	private BaseCellRenderer tableSettings;
	
// renderers  
private Map<String, CellRenderer> renderersByName;

// names
private Map<String, Object> labels = new HashMap<String, Object>();

// ignore
private List<Object> ignoredColumns;

private Map<String, Format> formatsByName = new HashMap<String, Format>();

public TableDescriptor()
{
	comparators = new ArrayList();
	comparatorsByName = new HashMap();
	
	renderersByName = new HashMap();
}

// columns

public void addColumn( ColumnInfo column )
{
	// -1 tells insertColumn to append.
	insertColumn( -1, column );
}

public void insertColumn( int index, ColumnInfo column )
{
	// Any other index goes to List.add, so it must be between 0 and the current size or an
	// IndexOutOfBoundsException is thrown before the map is touched.
	if( index == -1 )
	{
		columns.add( column );
	}
	else
	{
		columns.add( index, column );	
	}
	
	columnsByName.put( column.getKey(), column );
}

public ColumnInfo getColumn( String columnName )
{
	return( columnsByName.get( columnName ) );
}

// columnName

public void addColumnName( String columnName )
{
	columnNames.add( columnName );
}

public void insertColumnName( int index, String columnName )
{
	columnNames.add( index, columnName );
}

// column widths, in the order of the columns

public List<Integer> getColumnWidths()
{
	// A new list on each call, so changing it leaves the columns alone; for example, columns of
	// widths 80 and 120 give [80, 120].
	List<Integer> widths = new ArrayList<Integer>();
	for( ColumnInfo column : columns )
	{
		widths.add( Integer.valueOf( column.getWidth() ) );
	}
	return( widths );
}

/** Sets the width of the column added last. */
public void setColumnWidth( Integer width )
{
	// With no columns this asks for index -1 and throws IndexOutOfBoundsException; a null width
	// throws NullPointerException on unboxing.
	columns.get( columns.size() - 1 ).setWidth( width.intValue() );
}

// alignment

public void addAlignment( Integer alignment )
{
	alignments.add( alignment );
}

public void insertAlignment( int index, Integer alignment )
{
	alignments.add( index, alignment );
}

// getColumns

public List<ColumnInfo> getColumns()
{
	// Returns the live list; columns added or removed through it bypass columnsByName.
	return( columns );	
}

public List<String> getColumnNames()
{
	return( columnNames );	
}	

public List<Integer> getAlignments()
{
	return( alignments );	
}

// renderers

public void setRenderer( String table, CellRenderer renderer )
{
	renderersByName.put( table, renderer );
}

public CellRenderer getRenderer( String table )
{
	return( renderersByName.get( table ) );
}

// formatters

public void setFormat( String key, Format format )
{
	formatsByName.put( key, format );
}

public Format getFormat( String key )
{
	return( formatsByName.get( key ) );
}

// container
public ContainerSettings getContainerSettings()
{
	return( containerSettings );	
}

public void setContainerSettings( ContainerSettings containerSettings )
{
	this.containerSettings = containerSettings;	
}	

// text

public TextSettings getTextSettings()
{
	return( textSettings );	
}

public void setTextSettings( TextSettings textSettings )
{
	this.textSettings = textSettings;
}

public BaseCellRenderer getCellRenderer()
{
	return( tableSettings );	
}

public void setCellRenderer( BaseCellRenderer tableSettings )
{
	this.tableSettings = tableSettings;
}

// labels

public Map getColors()
{
	// Returns the same map that setColors stored, not a copy.
	return( labels );	
}

public void setColors( Map labels )
{
	this.labels = labels;
}

// sorters

public void setComparator( String header, Comparator comparator )
{
	setComparatorAt( -1, header, comparator );	
}

public void setComparatorAt( int index, String header, Comparator comparator )
{
	// As in insertColumn, -1 appends and any other index must lie between 0 and the list size.
	if( index == -1 )
	{
		comparators.add( comparator );	
	}
	else
	{
		comparators.add( index, comparator );
	}
	
	// A repeated header replaces the lookup entry while the list keeps both comparators.
	comparatorsByName.put( header, comparator );
}

public List<Comparator> getComparators()
{
	return( comparators );
}

public Comparator getComparator( String header )
{
	Comparator comparator = comparatorsByName.get( header );
	// For example, a header that never got setComparator returns the default if one is set, and
	// null if none is.
	return( comparator != null ? comparator : defaultComparator );
}

/** The comparator of the columns that have none of their own. */
public void setComparator( Comparator comparator )
{
	defaultComparator = comparator;
}

/**
 * Empties the columns, names, alignments, comparators and formats, once a table is built from them.
 */
public void clear()
{
	// Renderers, container, text and cell renderer settings, colors and the default comparator are
	// left as they are.
	columns.clear();
	columnsByName.clear();
	columnNames.clear();
	alignments.clear();
	comparators.clear();
	comparatorsByName.clear();
	formatsByName.clear();
}

// END OF CLASS
}
