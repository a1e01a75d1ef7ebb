package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.table.TableColumn;

/**
 * This object keeps track of the columns / table column map, the visible columns list,
 * sorters etc. abstracting these operations away from a directly managed list through the GTable
 * class.
 */
public class ColumnController {
	/** Model column name as key - table column as value */
	private Map columns;
	
	/** This list keeps track of the column identifiers to be shown */
	private List visibleColumns;
	
	/**
	 * identifiers and headers are parallel: headers.get(i) is the title of identifiers.get(i), and
	 * headerOf depends on this.
	 */
	private List identifiers;
	
	private List headers;

	/** Map between table model indexes and column identifiers */
	private Map indexToName;
	
	/** These objects keep track of the column orderings of the table (column identifiers as keys, ColumnComparators as values) */
	private Map sorters;

    private GTable table;
	
    public ColumnController(GTable table) {
        this.table = table;
		columns = new HashMap();
		sorters = new HashMap();
		visibleColumns = new LinkedList();
		indexToName = new HashMap();
        identifiers = new ArrayList();
        headers = new ArrayList();
	}
	
	/**
	 * Copies the contents, so later changes to the passed list have no effect here.
	 */
	public void replaceVisibleColumns(List visible) {
		visibleColumns.clear();
		visibleColumns.addAll(visible);
	}
	
	/** Every column visible again, in the order they were added. */
	public void resetColumns() {
		replaceVisibleColumns(new ArrayList(identifiers));
	}

	/**
	 * Toglie una colonna da quelle da visualizzare
	 * 
	 * @param column Column to hide
	 */
	public void hideColumn(Object column) {
		// Only the first occurrence is removed.
		visibleColumns.remove(column);
	}
	
	/**
	 * Controlla se una colonna con un certo identificativo è stata aggiunta a questo controller
	 * 
	 * @param columnId The identifier of the column
	 * @return True if the column has already been added to the table
	 */
	public boolean existColumn(String columnId) {
		// True only for columns added through addColumn and not removed since.
		return columns.get(columnId) != null;
	}
	
	public boolean isColumnVisible(String column) {
		return visibleColumns.contains(column);
	}
	
	/**
	 * columnIdx is looked up as a key of the index map; an unknown index gives no name and reports
	 * the column as not visible.
	 */
	public boolean isModelColumnVisible(int columnIdx) {
        String col = getColumnInternalName(columnIdx);
		return isColumnVisible(col);
	}
	
	/**
	 * @return true if the column is sortable afterwards
	 */
	public boolean setSortable(String columnId, BaseComparator sorter) {
		// A null sorter, or one with no comparator, clears sorting for the column.
		if ( sorter == null || sorter.comparator == null ) {
			sorters.remove(columnId);
			return false;
		}
		sorters.put(columnId, sorter);
		return true;
	}
	
	public BaseComparator getComparator(String columnId) {
		return (BaseComparator) sorters.get(columnId);
	}
	
	public void addColumn( String header, String identifier, TableColumn column, int viewIdx ) {
		// A duplicate identifier is ignored, keeping the first column and header.
		if(columns.containsKey(identifier)) return;
		
		columns.put(identifier, column);
		// viewIdx becomes the key that getColumnInternalName and the remove methods use to find this identifier.
		indexToName.put(PointCache.integerOf(viewIdx), identifier);
        identifiers.add(identifier);
        headers.add(header);
	}
    
	/**
	 * Imposta la visibilità della colonna
	 */
	public TableColumn setColumnVisible(String identifier, boolean viewable) {
		TableColumn tc = (TableColumn) columns.get(identifier);
		if ( viewable ) {
			// No duplicate check: calling this twice with true lists the identifier twice, and one
			// later remove leaves one entry.
			visibleColumns.add(identifier);
        } else {
			visibleColumns.remove(identifier);
        }
		
		return tc;
	}
	
	/**
	 * Returns the live list, so changes the caller makes affect this controller.
	 */
	public List getColumnNames() {
		return headers;
	}
	
	public List getIdentifiers() {
		return identifiers;
	}
	
	/** Ottiene la lista di colonne visibili in questo momento */
	public List getVisibleColumns() {
		return visibleColumns;
	}

	/** The identifiers of the columns not shown, in the order they were added. */
	public List getHiddenColumns() {
		List hidden = new ArrayList(identifiers);
		hidden.removeAll(visibleColumns);
		return hidden;
	}
	
	/**
	 * Move the given element from the specified index to the second index, useful
	 * in the case we'd like to perform dnd swap operations between model positions
	 */
	public void moveColumn(int src, int dest) {
		if ( src == dest )
			return;
		
		// src and dest are positions in visibleColumns: for [a,b,c], moveColumn(0,2) gives
		// [b,c,a].
		Object o = visibleColumns.remove(src); //Poppa
		visibleColumns.add(dest, o);
	}
	
	public String getColumnInternalName(int idx) {
        Integer key = PointCache.integerOf(idx);
		return (String)indexToName.get(key);
	}
	
	public int getColumnModelIndex(String identifier) {
		TableColumn column = (TableColumn) columns.get(identifier);
		// An unknown identifier throws instead of returning -1.
		if(column == null) throw new IllegalArgumentException("Table columns not found for column " + identifier);
		else return column.getModelIndex();
	}

    public Map getColumnMap() {
        return columns;
    }
    
    public List getColumns() {
        return identifiers;
    }
	
	/**
	 * Toglie una colonna dalla lista delle colonne visualizzate
	 * 
	 * @param key L'identificativo della colonna
	 */
	public void remove(String key) {
		visibleColumns.remove(key);
	}
	
	public List getSortableColumnNames() {
		// Returns a snapshot in the map's iteration order, which for a HashMap is not the order
		// the sorters were set.
		return new ArrayList(sorters.keySet());
	}
    
    public Map getSorters() {
        return sorters;
    }
	
	public Map getIndexMap() {
		return indexToName;
	}
    
    /**
     * The setters keep the passed object without copying it; replacing identifiers or headers
     * alone breaks their pairing.
     */
    public void setIdentifierList(List identifierList) {
        this.identifiers = identifierList;
    }
    
    public void setHeaders(List headers) {
        this.headers = headers;
    }
    
    public void setSorters(Map sorters) {
        this.sorters = sorters;
    }
    
    public void setIndexMap(Map indexMap) {
        this.indexToName = indexMap;
    }
    
    public void setColumnMap(Map colMap) {
        columns = colMap;
    }
    
    public void setVisibleColumns(List columns) {
        this.visibleColumns = columns;
    }
    
    public List getSortableColumns() {
        //Names
        List names = getSortableColumnNames();
        List cols = new ArrayList();
        for (int i=0; i<names.size(); i++) {
            cols.add( getColumnTitle((String)names.get(i)) );
        }
        return cols;
    }
    
    public String getColumnTitle(String key) {
        // An unknown key gives index -1, and headers.get then throws IndexOutOfBoundsException.
        int index = identifiers.indexOf(key);
        return (String)headers.get(index);
    }
    
    public TableColumn getTableColumn(String id) {
        return (TableColumn) columns.get(id);
    }
    
    public TableColumn detachColumn(String colIdentifier) {
        if (!columns.containsKey(colIdentifier)) return null;

        //The column
        TableColumn column = (TableColumn)columns.remove(colIdentifier);
        // The position is looked up before the identifier is removed, because both lists must
        // lose the entry at the same position to stay paired.
        int index = identifiers.indexOf(colIdentifier);
        identifiers.remove(index);
        headers.remove(index);

        //Other grouped things
        visibleColumns.remove(colIdentifier);
        // Removing a column also clears its sorting.
        setSortable(colIdentifier, null);
        
        //Model index
        Integer originIndex = null;
        // Other keys are left unchanged, so removing key 1 from {0,1,2} leaves {0,2}.
        Iterator iter = indexToName.keySet().iterator();
        Integer idx = null;
        while(iter.hasNext()) { //Search its index
            idx = (Integer)iter.next();
            String colName = (String)indexToName.get(idx);
            if (colName.equals(colIdentifier)) {
                originIndex = idx;
                break;
            }
        }
        if (originIndex != null) {
            indexToName.remove(originIndex);
        }
        
        return column;
    }
    
    /**
     * Removes the column but also decrements the table model index of the view columns
     * 
     * @param colIdentifier The identifier of the column to remove
     * @return The removed column, or null if it was not found
     */
    public TableColumn removeColumnSplitTable(String colIdentifier) {
        if (!columns.containsKey(colIdentifier)) return null;

        //The column
        TableColumn column = (TableColumn)columns.remove(colIdentifier);
        int index = identifiers.indexOf(colIdentifier);
        identifiers.remove(index);
        headers.remove(index);

        //Other grouped things
        visibleColumns.remove(colIdentifier);
        setSortable(colIdentifier, null);
        
        //Model index
        Integer originIndex = null;
        Iterator iter = indexToName.keySet().iterator();
        while(iter.hasNext()) { //Search its index
            Integer idx = (Integer)iter.next();
            String colName = (String)indexToName.get(idx);
            if (colName.equals(colIdentifier)) {
                originIndex = idx;
                break;
            }
        }
        if (originIndex != null) {
            indexToName.remove(originIndex);
            
            //Re-sort to keep up with table structure
            Map newIndex;
            int origin = originIndex.intValue();
            // Works from a copy because indexToName is rebuilt during iteration: removing b from
            // {0:a,1:b,2:c} gives {0:a,1:c}.
            newIndex = new HashMap(indexToName);
            indexToName.clear();
            iter = newIndex.keySet().iterator();
            while (iter.hasNext()) {
                Integer current = (Integer)iter.next();
                String name = (String)newIndex.get(current);
                int cur = current.intValue();
                if (cur > origin) cur--;
                indexToName.put(PointCache.integerOf(cur), name);
                TableColumn tc = (TableColumn)columns.get(name);
                // Every remaining name must map to a TableColumn, and its model index follows the
                // shifted key.
                tc.setModelIndex(PointCache.integerOf(cur));
            }
        }
        
        return column;
    }
    
    /**
     * Reindex the view order to adequate it with the proper tablemodel index
     */
    public void reindexModel() {
        // Rebuilds from the model, which must be a KeyedTableModel able to index every column key.
        indexToName.clear();
        
        Set keys = columns.keySet();
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            TableColumn col = (TableColumn)columns.get(key);
            int modelIdx = ((KeyedTableModel)table.getModel()).getColumnIndex(key);
            indexToName.put(PointCache.integerOf(modelIdx), key);
            col.setModelIndex(PointCache.integerOf(modelIdx));
        }
    }
    
    /**
     * After this, columns, visibleColumns, identifiers and headers are null and most methods fail;
     * the null checks let destroy run again.
     */
    public void destroy() {
        if (columns!=null) {
            columns.clear();
            columns = null;
        }
        if (visibleColumns!=null) {
            visibleColumns.clear();
            visibleColumns = null;
        }
        if (identifiers!=null) {
            identifiers.clear();
            identifiers = null;
        }
        if (headers!=null) {
            headers.clear();
            headers = null;
        }
        if (indexToName!=null) {
            indexToName.clear();
        }
        if (sorters!=null) {
            sorters.clear();
        }
        table = null;
    }
}
