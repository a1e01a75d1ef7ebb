package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColumnSpec;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.ExtendedCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.TextCellRenderer;

import java.text.Format;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
**	TableColumnConfig.java
*/
public class TableColumnConfig
{
  	
// simple lists	
private List<ColumnSpec> columns = new ArrayList<ColumnSpec>();
	/**
	 * Kept apart from columns; nothing here keeps names, indices and column specs in step.
	 */
	private List<String> columnNames = new ArrayList<String>();
	private Map<String, ColumnSpec> columnsByName = new HashMap<String, ColumnSpec>();
	private List<Integer> columnIndices = new ArrayList<Integer>();
    private List<Comparator> comparators;
    private Map<String, Comparator> comparatorsByName;

	
	private ContainerSettings containerSettings;
	private TextSource textSettings;
	private TextCellRenderer tableSettings;
	
// renderers  
private Map<String, ExtendedCellRenderer> renderersByName;

// names
private Map<String, Object> labels = new HashMap<String, Object>();

// ignore
private List<Object> ignoredColumns;

private Map<String, Format> formatsByName = new HashMap<String, Format>();

public TableColumnConfig()
{
	comparators = new ArrayList();
	comparatorsByName = new HashMap();
	
	renderersByName = new HashMap();
}

// columns

public void addColumn( ColumnSpec column )
{
	insertColumn( -1, column );
}

/**
 * Index -1 appends; any other index must be within 0 and the list size or add throws. A duplicate
 * name replaces the lookup entry but both specs stay in the list.
 */
public void insertColumn( int index, ColumnSpec column )
{
	if( index == -1 )
	{
		columns.add( column );
	}
	else
	{
		columns.add( index, column );	
	}
	
	columnsByName.put( column.getName(), column );
}

public ColumnSpec getColumn( String columnName )
{
	return( ( ColumnSpec )columnsByName.get( columnName ) );
}

// columnName

public void addColumnName( String columnName )
{
	columnNames.add( columnName );
}

public void insertColumnName( int index, String columnName )
{
	// Index must be within 0 and the list size.
	columnNames.add( index, columnName );
}

// columnIndex

public void addColumnIndex( Integer columnIndex )
{
	columnIndices.add( columnIndex );
}

public void insertColumnIndex( int index, Integer columnIndex )
{
	columnIndices.add( index, columnIndex );
}

// getColumns

public List<ColumnSpec> getColumns()
{
	// Returns the live list, so callers' changes affect this configuration.
	return( columns );	
}

public List<String> getColumnNames()
{
	return( columnNames );	
}	

public List<Integer> getColumnIndices()
{
	return( columnIndices );	
}

// renderers

public void setRenderer( String table, ExtendedCellRenderer renderer )
{
	renderersByName.put( table, renderer );
}

public ExtendedCellRenderer getRenderer( String table )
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

public TextSource getTextSettings()
{
	return( textSettings );	
}

public void setTextSettings( TextSource textSettings )
{
	this.textSettings = textSettings;
}

public TextCellRenderer getTableSettings()
{
	return( tableSettings );	
}

public void setTableSettings( TextCellRenderer tableSettings )
{
	this.tableSettings = tableSettings;
}

// labels

public Map getLabels()
{
	return( labels );	
}

public void setLabels( Map labels )
{
	this.labels = labels;
}

// sorters

public void addComparator( String header, Comparator comparator )
{
	insertComparator( -1, header, comparator );	
}

/**
 * Index -1 appends; a duplicate header replaces the lookup entry while the list keeps both
 * comparators.
 */
public void insertComparator( int index, String header, Comparator comparator )
{
	if( index == -1 )
	{
		comparators.add( comparator );	
	}
	else
	{
		comparators.add( index, comparator );
	}
	
	comparatorsByName.put( header, comparator );
}

public List<Comparator> getComparators()
{
	return( comparators );
}

public Comparator getComparator( String header )
{
	return( ( Comparator )comparatorsByName.get( header ) );	
}

// END OF CLASS
}
