package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import unnamed.Constants;

/**
 * TreeTableModel implementation. Defines columns and manage the tree rows.
 * 
 * JTreeTable usage:
 * - define columns using addColumns( ... ) and setTreeColumn( ... );
 * - insert the TreeTable node using addNode( ... )
 * 
 */
public class DefaultTreeTableModel extends AbstractNodeModel implements RowKeyResolver {

	/**
	 * list of column names
	 */
	protected List columnNames;
	/**
	 * list of column classes
	 */
	protected List columnClasses;
	/**
	 * list of visible columns
	 */
	protected List columnVisible;
	/**
	 * columns which has a custom sorter
	 */
	protected Map sorters;
	/**
	 * only for key columns. Maps the value of the key with the relative tree node.
	 */
	private Map keyIndexes;
	private Map keyConverters;
	/**
	 * true if the tree column is added
	 */
	private boolean treeColumnAdded;
	/**
	 * visible columns (colvisible = true)
	 */
	protected int visibleColumnCount;
	
	/**
	 * name of first tree column ( tree icons + tree label )
	 */
	protected String firstTreeColumnName;
	/**
	 * name of second tree column ( extra hidden value )
	 */
	protected String secondTreeColumnName;
	protected TreeTable treeTable;
	/**
	 * true if listeners must be called to notify model changes
	 */
	protected boolean firing = true;
	
	/**
	 * field sep char
	 */
	protected static final char ITEM_SEPARATOR=Constants.commaChar;
	/**
	 * field sep char
	 */
	protected static final char HIDDEN_SEPARATOR=Constants.equalChar;
	/**
	 * field sep char
	 */
	protected static final char SORT_SEPARATOR=Constants.semicolonChar;
	
	/**
	 * value sorter for DefaultTreeTableModel
	 */
	protected static final ColumnComparator defaultSorter = new ValueComparator();
	/**
	 * Stores per column whether the tree must be sorted again when a value of that column changes.
	 */
	private Map refreshOnChange = new HashMap();
	/**
	 * extended font char
	 */
	protected char FONT_SEPARATOR=0x14; // DEVICE CONTROL CHAR 4 [DC4]
	protected char BACKGROUND_SEPARATOR=0x15; // NEGATIVE ACKNOWLEDGE [NAK]
	protected char FOREGROUND_SEPARATOR=0x16; // SYNCHRONOUS IDLE [SYN]
	protected char DATE_SEPARATOR=0x17; // END OF TRANSMISSION BLOCK [ETB]
	private static String datePatternKey = "DatePattern";
	
	
	public DefaultTreeTableModel(){
		//setup root
		super(new DefaultMutableTreeNode());
		((DefaultMutableTreeNode)getRoot()).setUserObject(new TreeRowData(true, this));
		
		columnNames = new ArrayList();
		columnClasses = new ArrayList();
		columnVisible = new ArrayList();
		sorters = new HashMap( );
		keyIndexes = new HashMap();
		keyConverters = new HashMap();
		
		treeColumnAdded = false;
		visibleColumnCount = 0;
	}
	
	/**
	 * @return true if the tree column is added
	 */
	public boolean isTreeColumnAdded() {
		return treeColumnAdded;
	}
	
	/**
	 * Returns the position of columnNames for a given visible key index.
	 * @see #getColumnNameIndex
	 * <br>Usage:
	 * #getColumnNameAt( getPosition( modelColumn ) )
	 * @param modelColumn model colum index
	 * @return position of columnnNames index, given the visible column index
	 */
	protected int getPosition( int modelColumn ){
		int maxCol,currentCol;
		int modelColCount;
		
		//find the requested column
		currentCol = -1;
		modelColCount = columnVisible.size();
		for( maxCol = 0; maxCol < modelColCount; maxCol++ ){
			// currentCol counts visible columns only and is pre-incremented, so it matches
			// modelColumn at the (modelColumn+1)-th TRUE entry. Example: visibility [T,F,T,T] with
			// modelColumn 1 returns 2.
			if( columnVisible.get( maxCol ).equals( Boolean.TRUE ) && ++currentCol == modelColumn )
				return maxCol;
		}
		
		// When no visible column matches, the last index of columnVisible is returned rather than
		// -1, so an out-of-range visible index maps to the last column; on an empty list this
		// gives -1.
		return maxCol - 1;
	}
	
	@Override
	public int getColumnCount(){
		return visibleColumnCount;
	}
	
	public int getColumnNameCount(){
		return columnNames.size();
	}
	
	/**
	 * Alias for getColumnNameAt()
	 * @see #getColumnNameAt( int )
	 */
	@Override
	public String getColumnName( int column ){
		return getColumnNameAt( column );
	}
	
	public String getModelColumnName( int column ){
		return getColumnNameAt( getPosition ( column ) );
	}
	
	public String getColumnNameAt( int forModelColumn ){
		return (String) columnNames.get( forModelColumn );
	}
	
	/**
	 * Alias for getNodeValue( node , column )
	 * @see #getNodeValue( Object, int )
	 */
	@Override
	public Object getValueAt( Object node, int colIndex ){
		if( node==null ) return null;		
		TreeRowData rowData = (TreeRowData)(((DefaultMutableTreeNode)node).getUserObject());
		Object result = null;
		// The view index is resolved with getColumnName, which reads columnNames directly. With
		// hidden columns this can differ from getModelColumnName.
		if( rowData != null )
			result = rowData.get( getColumnName( colIndex ) );		
		return result;
	}
	
	public Object getNodeValue( Object node, int modelColumn ){
	    	//node cant be null
		TreeRowData rowData = (TreeRowData)(((DefaultMutableTreeNode)node).getUserObject());
		Object result = null;
		if( rowData != null )
			result = rowData.get( getColumnNameAt( modelColumn ) );
		return result;
	}
	
	@Override
	public Object getChild( Object parent, int index ){
		TreeNode node = (TreeNode)parent;
		// Leaf nodes report no children; they are not asked for child index.
		if( node.isLeaf() )
			return null;
		return node.getChildAt( index );				
	}
	
	@Override
	public int getChildCount( Object parent ){
		TreeNode node = (TreeNode)parent;
		// node is dereferenced by isLeaf before the null check, so a null parent throws instead of
		// returning 0.
		if( node.isLeaf() || node==null ) return 0;
		return node.getChildCount();
	}
	
	@Override
	public Class getColumnClass( int index ){
		return (Class)columnClasses.get( index );
	}
	
	@Override
	public void setValueAt( Object value, Object node, int col ){
		// setValueAt reads the model column from columnNames, like getValueAt.
		setNodeValueByName(value, node, getColumnNameAt(col) );
	}
	
	public void setNodeValue( Object value, Object node, int modelColumn ){
		setNodeValueByName( value, node, getColumnNameAt( modelColumn ) );		
	}
	
	public void putValues( Map keyValueMap, Object forNode ){
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)forNode;
		Object nodeObject = node.getUserObject();
		TreeRowData rowData = (TreeRowData) nodeObject;
		Object key;
		Object value = null;
		
		// sets values
		Iterator setOfKeys = keyValueMap.keySet().iterator();
		String keyName;
		while( setOfKeys.hasNext() ){
			keyName = (String) setOfKeys.next();
			value = keyValueMap.get(  keyName );
			// get old key value and remove its index
			key = rowData.get( keyName );
			Object currMap = keyIndexes.get( keyName );
			if ( currMap != null ){
				// Each key column must have a converter. The old value is removed from the index
				// under its transformed form and the new value is indexed the same way, so lookups
				// match what getNodeByKey2 transforms.
				Transformer tf =(Transformer)keyConverters.get(keyName);
				((Map)currMap).remove(tf.transform(key));
				// make the new index to the new key value
				((Map)currMap).put( tf.transform(value),node);
			}
			// set the new key value
			rowData.add( keyName, value );
			// Each changed column may trigger a full re-sort. Several key names in one map can
			// therefore sort more than once.
			refreshColumnIfNeeded( keyName );
		}
		
		fireNodeChanged( node );
	}
	
	/**
	 * Sorts the tree again if the column <keyName> is flagged in refreshOnChange and is the sorted column.
	 * Does nothing if no column is sorted. A null <keyName> always sorts again.
	 * @param keyName the name of the column whose value of some of its cells has changed
	 */
	private void refreshColumnIfNeeded( String keyName ) {
		int col;
		Boolean refreshOnChange;
		// Nothing is re-sorted unless at least one column has a refresh flag. This check runs
		// first, before treeTable is touched.
		if ( this.refreshOnChange.size() == 0 ) return;
		if ( (col=treeTable.getSortedColumnIndex()) == -1 ) return;
		
		if ( keyName == null ){
		    	// sort always
			sortByColumn( col, treeTable.isSortedColumnAscending() );
		} else {
			refreshOnChange = (Boolean) this.refreshOnChange.get( keyName );
			if ( refreshOnChange == null ) return; // do nothing
			if ( refreshOnChange.equals( Boolean.FALSE) ) return;
			// The comparison uses the view index, because getSortedColumnIndex reports the sorted
			// column among the visible columns.
			if ( col == getViewColumnIndex( keyName ) ){
				// sort
				sortByColumn( col, treeTable.isSortedColumnAscending() );
			}
		}		
	}

	public void setNodeValueByName( Object value, Object forNode, String keyName ){
		Object key;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)forNode;
		TreeRowData rowData = (TreeRowData) node.getUserObject();
		
		// remove old key value and remove its index
		key = rowData.get( keyName );
		// Only columns registered with addKeys have a map here. Other columns just store the
		// value.
		Object map = keyIndexes.get( keyName );
		if ( map != null ){
			Transformer tf =(Transformer)keyConverters.get(keyName);
			((Map)map).remove( tf.transform ( key) );
			// make the new index to the new key value
			((Map)map).put( tf.transform(value), node );
		}
		
		// set the new key value
		rowData.add( keyName, value );		
		
		refreshColumnIfNeeded( keyName );
		
		fireNodeChanged( node );
	}
	
	protected void addColumnClass( Class clazz, int index ){
		columnClasses.add(index,clazz);
	}
	
	protected void setColumnClass( Class clazz, String onColumn ){
		int modelColumn = getColumnNameIndex( onColumn );
		if (modelColumn==-1)
			throw new RuntimeException( "No column with name "+ onColumn +" exists in it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.JTreeTable.");
		// The model index from getColumnNameIndex selects the entry in columnClasses, and the
		// class there is replaced.
		columnClasses.set( modelColumn, clazz );
	}
	
	/**
	 * Creates new columns for the model.
	 * Columns whose name already exists are skipped.
	 * @param ids column ids : like the head column label..
	 * @param classList : cell contents classes
	 * @param widthList : column widths
	 */
	public void addColumns( List ids, List classList, List widthList ){
		String id=null;
		Class clazz=null;
		int colCount = 0;
		int width;
		
		for ( int i = 0 ; i < ids.size() ; i++ ){
			id = (String) ids.get( i );
			clazz = (Class)classList.get( i );
			width = ((Integer)widthList.get( i )).intValue();
			
			// Column names already present are skipped silently. The class and width given for
			// them are ignored.
			if( getColumnNameIndex ( id )==-1 ){
				columnNames.add( id );
				addColumnClass( clazz, columnNames.size()-1 );
				columnVisible.add(Boolean.TRUE);
				colCount++;
				addTableColumn( id, clazz, width );
			}
		}
		// visibleColumnCount counts only newly added columns. All of them start out visible.
		visibleColumnCount += colCount;
		
		if ( colCount > 0 ) notifyStructureChanged( (DefaultMutableTreeNode)root );
	}
	
	
	/**
	 * Adds a TableColumn for the given column to the column model of the TreeTable.
	 * @param columnName name of the associated column
	 * @param columnClass cell contents class
	 * @param width the column's width, 0 to measure it from the header
	 */
	private void addTableColumn( String columnName, Class columnClass, int width ){
		TableColumnModel cm = treeTable.getColumnModel();
		int max = cm.getColumnCount();
		// The TableColumn starts with the current count as its model index, and setModelIndex
		// below corrects it.
		TableColumn col = new TableColumn( max );
		col.setHeaderValue( columnName );
		col.setIdentifier( columnName );
		if ( width == 0 ){
			col.setPreferredWidth( treeTable.measureHeaderWidth( columnName ) );
		} else {
			col.setPreferredWidth( width );
		}
		col.setCellRenderer( treeTable.getDefaultRenderer( columnClass ) );
		col.setCellEditor( treeTable.getDefaultEditor( columnClass ) );				
		// The model index is the position in columnNames, not in the column model. This column
		// must already be in columnNames before this call.
		col.setModelIndex( getColumnNameIndex( columnName ) );
		cm.addColumn( col );		
	}
	
	/**
	 * Given the column model index ( like getPosition() result ), removes a column
	 * @param column column model index of the column to remove
	 */ 
	private void removeTableColumn( int column ){
		String column_id = getColumnNameAt( column );
		TableColumnModel cm = treeTable.getColumnModel();
		cm.removeColumn( cm.getColumn( cm.getColumnIndex( column_id ) ) );
	}
	
	/**
	 * Adds the tree column, or renames it if already added, and sets the tree column texts.
	 * @param columnName name of the tree column
	 * @param firstTreeColumnText name of the first tree column
	 * @param secondTreeColumnText name of the second tree column
	 * @param width width of the tree column
	 */
	public void setTreeColumn( String columnName, String firstTreeColumnText, 
							String secondTreeColumnText, int width  )
	{
		if ( ! treeColumnAdded ){
			treeColumnAdded = true;
			// The tree column is always put at position 0 of the name, class and visibility lists,
			// which moves every other model index up by one.
			columnNames.add( 0, columnName );
			addColumnClass( TreeNodeColumn.class, 0 );
			columnVisible.add( 0, Boolean.TRUE );
			visibleColumnCount++;
			TableColumnModel cm = treeTable.getColumnModel();
			for ( int i = 0 ; i < cm.getColumnCount() ; i++ ){
				cm.getColumn( i ).setModelIndex( cm.getColumn( i ).getModelIndex() + 1 );
			}
			addTableColumn( columnName, TreeNodeColumn.class, width );
		} else {
			// When the tree column already exists, only its name is changed, in the name list and
			// in its table column. Width is kept as it is.
			if ( columnVisible.get( 0 ).equals( Boolean.TRUE ) ){
				TableColumnModel cm = treeTable.getColumnModel();
				TableColumn col = cm.getColumn( cm.getColumnIndex( getColumnNameAt( 0 ) ) );
				col.setIdentifier( columnName );
				col.setHeaderValue( columnName );
			}
			columnNames.set( 0, columnName );
		}
		
		secondTreeColumnName = secondTreeColumnText;
		firstTreeColumnName = firstTreeColumnText;
		
		notifyStructureChanged( (DefaultMutableTreeNode)root );
	}
	
	/**
	 * Adds a comparator to sort values for a given column.
	 * @param columnName column name of the column to associate to the comparator.
	 * @param comparator comparator to use to sort values.
	 */
	public void setSorter( String columnName , ColumnComparator comparator ){
		sorters.put( columnName, comparator );
	}
	
	/**
	 * Sets for the column with name <id> the flag deciding if the tree must be sorted again
	 * when one of its values changes.
	 * @param refreshOnChange TRUE if the tree must be sorted again, FALSE if doesn't
	 */
	public void setRefreshOnChange( String id, Boolean refreshOnChange ){
		this.refreshOnChange.put( id, refreshOnChange );
	}
	
	@Override
	public boolean isSortable( int column ){
		return sorters.containsKey( getColumnNameAt( column ) );
	}
	
	/**
	 * Implements sorting ( ascending/descending )
	 */
	@Override
	public void sortByColumn( int column, boolean ascending ){
		String columnName = null;
		List orderedByValue = null;
		if ( column == 0 ){
			columnName = firstTreeColumnName;
		} else {
			columnName = getColumnName( column );
			
		}
		
		// A comparator must have been registered with setSorter for this column's header name,
		// as isSortable checks, otherwise the next line throws a NullPointerException. Column 0
		// compares values by firstTreeColumnName.
		ColumnComparator comparator = (ColumnComparator) sorters.get( getColumnName( column ) );
		comparator.setColumnName( columnName );
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)root;
		// Only the direct children of root are reordered; deeper levels keep their insertion
		// order.
		int cc = parent.getChildCount();
		orderedByValue = new ArrayList( cc );
		for ( int i=0; i < cc ; i++ ){
			orderedByValue.add( parent.getChildAt( i ) );
		}
		
		//sort nodes by values
		Collections.sort( orderedByValue, comparator );
		
		if ( ascending ){
			for ( int i=0 ; i < cc ; i++ ){
				// The sorted children are appended again in order. DefaultMutableTreeNode.add
				// removes a node from its current parent before adding it, so the children end up
				// in comparator order without duplicates. Ascending uses the comparator order as
				// is.
				parent.add( (DefaultMutableTreeNode)orderedByValue.get(i) );
			}
		} else {
			// For a descending sort the sorted list is appended from last to first, so the final
			// child order is the reverse of the comparator order.
			for ( int i=cc-1 ; i > -1 ; i-- ){
				parent.add( (DefaultMutableTreeNode)orderedByValue.get(i) );
			}
		}
		notifyStructureChanged( (DefaultMutableTreeNode)getRoot() );
	}
	
	/**
	 * Adds a new child to a node. It will setup the node values ( TreeRowData ).
	 * Notifies listeners that the node has been inserted.
	 * @param nodeValues map of column names to values
	 * @param parent is the parent of the new node.
	 * @param isLeaf true if the node is going to be a leaf
	 */
	public DefaultMutableTreeNode addNode( Map nodeValues, DefaultMutableTreeNode parent, boolean isLeaf  ){
		parent = ( parent == null ? (DefaultMutableTreeNode)root : parent );
		int position = parent.getChildCount();
		return addNodeAt( nodeValues, parent, isLeaf, position );
	}
	
	/**
	 * Inserts a cloned node. Notifies that tree child nodes have been inserted.
	 * @param parent parent node
	 * @param clonedNodeToInsert  node to insert as child
	 * @param position position in the child list
	 */
	public void insertNode( DefaultMutableTreeNode parent, DefaultMutableTreeNode clonedNodeToInsert, int position ){
		parent = ( parent == null ? (DefaultMutableTreeNode)root : parent );
		
		parent.insert( clonedNodeToInsert, position );
		DefaultMutableTreeNode newNode = clonedNodeToInsert;
		DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode)newNode.getParent();
		
		Map nodeValues = ((TreeRowData)newNode.getUserObject()).getAttributes();
		int indices[] = new int[1];
		indices[0] =position;
		Object[] newNodeChild = new Object[1];
		newNodeChild[0] = newNode;
		
		//set key indices
		Iterator setOfKeys = keyIndexes.keySet().iterator();
		String keyName;
		while( setOfKeys.hasNext() ){
			keyName = (String)setOfKeys.next();
			((Map)keyIndexes.get( keyName )).put(
				((Transformer)keyConverters.get( keyName )).transform (nodeValues.get(keyName)), 
				newNode);
		}
		
		TreeNode[] pathToRoot = nodeParent.getPath();
		fireTreeNodesInserted( nodeParent, pathToRoot, indices, newNodeChild );

		// When the parent gets its first child, a structure change is also fired, because the
		// parent was previously shown as having no children.
		if ( nodeParent.getChildCount() == 1 ) {
			fireTreeStructureChanged( this, pathToRoot, null, null );
		}

		// A null column name forces a re-sort on the sorted column, if any, so that the new row
		// lands in order.
		refreshColumnIfNeeded( null );
		
		return;
	}
	
	/**
	 * Adds a new child to a node at a given position. It will setup the node values ( TreeRowData ).
	 * Notifies listeners that the node has been inserted.
	 * @param nodeValues map of column names to values
	 * @param parent is the parent of the new node.
	 * @param isLeaf true if the node is going to be a leaf
	 * @param position position in the child list
	 */
	public DefaultMutableTreeNode addNodeAt( Map nodeValues, DefaultMutableTreeNode parent, boolean isLeaf, int position ){
		parent = ( parent == null ? (DefaultMutableTreeNode)root : parent );
		
		TreeRowData rowData = new TreeRowData( !isLeaf, this );
		rowData.putAll( nodeValues );
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode( rowData );
		// insert requires 0 <= position <= child count, otherwise it throws.
		parent.insert( newNode, position );
		DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode)newNode.getParent();
		
		int indices[] = new int[1];
		indices[0] =position;
		Object[] newNodeChild = new Object[1];
		newNodeChild[0] = newNode;
		
		//set key indices
		Iterator setOfKeys = keyIndexes.keySet().iterator();
		String keyName;
		while( setOfKeys.hasNext() ){
			keyName = (String)setOfKeys.next();
			((Map)keyIndexes.get( keyName )).put( 
				((Transformer)keyConverters.get( keyName )).transform(nodeValues.get(keyName)), 
				newNode);
		}
		
		TreeNode[] pathToRoot = nodeParent.getPath();
		fireTreeNodesInserted( nodeParent, pathToRoot, indices, newNodeChild );

		if ( nodeParent.getChildCount() == 1 ) {
			fireTreeStructureChanged( this, pathToRoot, null, null );
		}

		refreshColumnIfNeeded( null );
		
		return newNode;
	}		
	
	/**
	 * Gets a node by key for a value. If the key isn't in the key list, you get a 
	 * RuntimeException.
	 * Restrictions:
	 * keyName <String> exists in the key column list
	 * @param keyName name of the key
	 * @param keyValue value to search for the key <keyName>
	 * @return the node, or null if no node has this key value
	 */
	public DefaultMutableTreeNode getNodeByKey2( String keyName, String keyValue ){
		DefaultMutableTreeNode node = null;
		Map map = (Map) keyIndexes.get( keyName );
		Transformer tf = (Transformer) keyConverters.get( keyName );
		// Both the index map and the converter must exist for the key, or a RuntimeException is
		// thrown.
		if ( map == null || tf == null ) 
			throw new RuntimeException( keyName + " isn't defined as key");
		Object result = map.get( tf.transform (keyValue) );
		if ( result != null ) node = (DefaultMutableTreeNode) result;
		return node;
	}

	public DefaultMutableTreeNode getNodeAtRow( int row ) {
		// getPathForRow returns null for a row outside the visible rows, which makes the next line
		// throw NullPointerException.
		TreePath path =  treeTable.getTree().getPathForRow( row );
		return (DefaultMutableTreeNode) path.getLastPathComponent();
		
	}
	
	/**
	 * Removes a node from the model and its key indexes.
	 */
	public void removeNode( DefaultMutableTreeNode node ){
		DefaultMutableTreeNode parent;
		
		Map attributes;
		Iterator setOfKeys = keyIndexes.keySet().iterator();
		while( setOfKeys.hasNext() ){
			String key = (String)setOfKeys.next();
			Transformer tf = (Transformer)keyConverters.get( key );
			Enumeration subtree = node.preorderEnumeration();
			while( subtree.hasMoreElements() ){
				attributes = ((TreeRowData)((DefaultMutableTreeNode)subtree.nextElement()).getUserObject()).getAttributes();
				((Map) keyIndexes.get( key )).remove( tf.transform( attributes.get( key ) ) );
			}
		}
		
		parent = (DefaultMutableTreeNode)node.getParent();
		// A node without a parent is dropped only from the key indexes; no removal event is fired.
		if ( parent != null ){
			int index = parent.getIndex( node );
			parent.remove( node );
			fireNodeRemoved( parent, node, index );
		}		
	}
	
	/**
	 * Shows or hides a column given its index in the column name list.
	 */
	public void setColumnVisible( boolean visible, int index ){
		Boolean visibleBool = visible ? Boolean.TRUE : Boolean.FALSE;
		// Calls that do not change visibility return early, so visibleColumnCount is never counted
		// twice.
		if ( columnVisible.get( index ).equals( visibleBool ) )
			return;			
		//add or remove a column
		if ( visible ){ //show the column
			// Shown columns are re-added with a fixed width of 150 and appended at the end of the
			// column model.
			addTableColumn( getColumnNameAt( index ), (Class)columnClasses.get(index), 150 );			
		} else {	//hide column			
			// removeTableColumn finds the view column by its identifier, because after moves the
			// view position may differ from the model index.
			removeTableColumn( index );
		}
		
		if ( visible ){
			visibleColumnCount++;
		} else {
			visibleColumnCount--;
		}
		
		columnVisible.set( index, visibleBool );
		notifyStructureChanged( (DefaultMutableTreeNode)root);
	}
	
	/**
	 * Returns the index in the column name list of the column with the given name.
	 * @param columnName name of the column
	 * @return the index, -1 if column doesn't exists.
	 */
	public int getColumnNameIndex( String columnName ){
		boolean founded = false;
		int i = 0;
		while( ! founded && i < getColumnNameCount() ){
			if ( getColumnNameAt( i ).equals( columnName ) ){
				founded=true;
			} else { 
				i++;
			}			
		}
		if ( founded ) {
			return i;
		} else{ 
			return -1;
		}
	}
	
	public int getViewColumnIndex( String columnName ){
		boolean founded = false;
		int i = 0;
		while( ! founded && i < getColumnCount() ){
			if ( getModelColumnName( i ).equals( columnName ) ){
				founded=true;
			} else { 
				i++;
			}			
		}
		if ( founded ) {
			return i;
		} else{ 
			return -1;
		}
	}

	public void addKeys( List keyList, List converters ){
		// converters is read in step with keyList, so it must have at least as many elements;
		// otherwise next() throws.
		java.util.Iterator iterator = keyList.iterator();
		java.util.Iterator converterIterator= converters.iterator();
		while ( iterator.hasNext() ){
			Object elem = iterator.next();
			// Calling this again for an existing key replaces its index with an empty map, so
			// nodes added before are no longer found.
			keyIndexes.put( elem, new HashMap() );
			keyConverters.put( elem, converterIterator.next());
		}
	}
	
	public void removeKeys( List keyList ){
		Object keyName = null;
		java.util.Iterator iterator = keyList.iterator();
		while ( iterator.hasNext() ){
			keyName = iterator.next();
			keyIndexes.remove( keyName );
			keyConverters.remove( keyName );
		}
	}
	
	public void notifyStructureChanged( DefaultMutableTreeNode nodeChanged){		
		// While firing is false, both the event and the re-expansion of stored paths are skipped.
		if ( firing){
			fireTreeStructureChanged( this, nodeChanged.getPath(), null, null );
			// A structure change collapses the tree, so paths that were expanded are expanded
			// again afterwards.
			expandStoredPaths();
		}
	}
	
	private void expandStoredPaths() {
		ArrayList l = ((ExpandedPathsModel)treeTable.getModel()).getExpandedPaths();
		if ( l.size() == 0) return;
		JTree tree = treeTable.getTree();
		for ( int i = 0 ; i < l.size() ; i++ ){
			tree.expandPath( (TreePath) l.get(i) );
		}
	}
		
	/**
	 * Calls fireTreeNodesChanged( DefaultMutableTreeNode ). 
	 * If null parent node is passed, it sets root as parent.
	 * @param node with modified children.
	 */
	protected void fireChildrenChanged( DefaultMutableTreeNode node ){
		// With a null node every child of root is reported. Otherwise the siblings of node,
		// including node itself, are reported.
		DefaultMutableTreeNode parent = node==null ? (DefaultMutableTreeNode)root 
												   : (DefaultMutableTreeNode)node.getParent();
		int childCount = parent.getChildCount();
		int[] children = new int[ childCount ];
		Object[] childToInform = new Object[ childCount ];
		for ( int i = 0 ; i < childCount ; i++ ){
			childToInform[i] = parent.getChildAt( i );
			children[i] = i;
		}		
		fireTreeNodesChanged( (Object)this, parent.getPath(), children, childToInform );
	}
	
	/**
	 * Fires that a node has been removed to listeners.
	 * @param parent parent of the removed node.
	 * @param toFire removed node.
	 * @param removedNodeIndex to notify listeners
	 */
	protected void fireNodeRemoved( DefaultMutableTreeNode parent, DefaultMutableTreeNode toFire, int removedNodeIndex  ){
		int nodeIndex[] = new int[1];
		nodeIndex[0] = removedNodeIndex;
		Object[] removed = new Object[1];
		removed[0] = toFire;
		fireTreeNodesRemoved( (Object)this, parent.getPath(), nodeIndex, removed );
	}
	
	/**
	 * Notifies listeners that a node has changed.
	 */
	public void fireNodeChanged( DefaultMutableTreeNode toFire ){
        int         modelIndex;

        // Nothing is fired before listeners exist or for a null node. A node detached from the
        // tree is ignored unless it is the root.
        if ( listenerList == null || toFire == null ) return;
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode)toFire.getParent();
        if ( parent != null ) {
            modelIndex = parent.getIndex(toFire);
            if ( modelIndex != -1 ) {
                int[] newIndexs = new int[1];
                newIndexs[0] = modelIndex;
				fireNodesChanged( parent, newIndexs );
            }
        } else if (toFire == getRoot()) {
            fireNodesChanged( toFire, null );
        }
    }

    public void fireNodesChanged( DefaultMutableTreeNode node, int[] childIndices ) {
        if ( node == null ) return;
        int		        maxIndex;
	
        if ( childIndices != null ) {
            maxIndex = childIndices.length;
            if ( maxIndex > 0 ) {
                Object[] newChildren = new Object[ maxIndex ];

                for ( int counter = 0; counter < maxIndex; counter++ ) {
                    // Each index must be a valid child position of node, otherwise getChildAt
                    // throws.
                    newChildren[ counter ] = node.getChildAt( childIndices[counter] );
                }
                fireTreeNodesChanged( this, node.getPath(), childIndices, newChildren );
            }
        } else if ( node == getRoot() ) {
            fireTreeNodesChanged( this, node.getPath(), null, null);
        }
    }
		
	@Override
	public String getTreeColumnName( boolean fisrt ){
		if ( fisrt )
			return firstTreeColumnName;
		else
			return secondTreeColumnName;
	}

	public void setTreeTable( TreeTable tt ){
		treeTable = tt;
	}

	/**
	 * Returns the TreeTable layout. After the two tree column names, each column is stored as
	 * [column_name] [classname] [model_column_idx] [screen_width] being:
	 * classname: class of column cells
	 * [model_column_idx]: the model column index for the column 
	 * [screen_width]: the current width of the column
	 * Hidden columns, sorted columns, font, colors and date format follow.
	 * 
	 * Field sep is char comma
	 *
	 * @return TreeTable layout as described before
	 */
	public String getLayoutString(){
		String columnId;
		String columnClass;
		int screen_width;
		// The array is sized by the number of sorters, and only visible columns with a sorter fill
		// it. Null entries are skipped below.
		String[] sortedColumns = new String[ sorters.size() ];
		int sortedColCount = 0;
		String result = "";

		TableColumnModel cl = treeTable.getColumnModel();
		TableColumn col;
		
		int colCount = cl.getColumnCount();
		int currentColId;
		if ( colCount > 0 ){
			result = result + firstTreeColumnName + ITEM_SEPARATOR + secondTreeColumnName;
		}
		boolean toPutComma = true;
		for ( int i = 0 ; i < colCount; i++){
			col = cl.getColumn(i);
			columnId = (String) col.getHeaderValue();
			currentColId = col.getModelIndex();
			// The class name is looked up by the model index, so columnClasses must stay aligned
			// with columnNames.
			columnClass = ((Class)columnClasses.get( currentColId )).getName();
			screen_width = col.getWidth();

			// toPutComma is always true, so a separator is written before every column, including
			// the first one after the two tree column names. This matches the tokenizer, which
			// skips empty tokens.
			if ( toPutComma ){
				result = result + ITEM_SEPARATOR;
			} else {
				toPutComma = true;
			}
			result = result + 
				columnId + ITEM_SEPARATOR + 
				columnClass + ITEM_SEPARATOR +
				currentColId + ITEM_SEPARATOR + 
				screen_width;
	
			//add keys with sort	
			if ( sorters.get( columnId ) != null ){
				sortedColumns[sortedColCount] = columnId;
				sortedColCount++;
			}
		}		
		
		// add hidden
		if ( visibleColumnCount != columnNames.size() ){
			boolean toPutSemicolon0 = false;
			result += HIDDEN_SEPARATOR;
			for( int i = 0 ; i < columnNames.size() ; i++){
				if ( columnVisible.get( i ).equals( Boolean.FALSE ) ){
					if ( toPutSemicolon0 ){
						result += ITEM_SEPARATOR;
					} else {
						toPutSemicolon0 = true;
					}
					result += (String)columnNames.get(i) +ITEM_SEPARATOR 
					+ ((Class)columnClasses.get(i)).getName() + ITEM_SEPARATOR + i;
				}
			}
		}
		
		// add sort	
		if ( sortedColumns.length > 0 ){		
			boolean toPutSemicolon = false;
			result += SORT_SEPARATOR;
			
			for ( int i =0 ; i < sortedColumns.length; i++){
				if ( sortedColumns[i] != null ){
					if ( toPutSemicolon ){
						result += ITEM_SEPARATOR;
					} else 
						toPutSemicolon = true;
					result += sortedColumns[i];
				}
			}
		}
		
		// Order of the extras: font, background, foreground, date. The apply and restore methods
		// split them off in the reverse of this order.
		result = appendDateFormat ( 
					appendForegroundColors (
						appendBackgroundColors( 
							appendFont( result ) ) ) );
		
		return result;
	}

	/**
	 * Applies TreeTable layout.
	 * @see #getLayoutString()
	 */
	public void applyLayoutString( String layoutString){
		// Notifications are turned off while the sections are applied, so only one structure
		// change is fired at the end.
		firing = false;
		// Sections are split off from the end in the reverse of the order getLayoutString appends
		// them: date, foreground, background, font, then sort, then hidden. Each section must be
		// removed before the next separator is searched, or that section would include the later
		// ones.
		int formatIdx = layoutString.indexOf( DATE_SEPARATOR );
		String datePatterns = null;
		if ( formatIdx != -1 ){
			datePatterns = layoutString.substring( formatIdx + 1 );
			applyDateFormat( datePatterns );
			layoutString = layoutString.substring( 0, formatIdx );
		}

		formatIdx = layoutString.indexOf( FOREGROUND_SEPARATOR );		
		String foregroundColors = null;
		if ( formatIdx != -1 ){
			foregroundColors = layoutString.substring( formatIdx + 1 );
			applyForegroundColors(foregroundColors);
			layoutString = layoutString.substring( 0, formatIdx );
		}
		
		formatIdx = layoutString.indexOf( BACKGROUND_SEPARATOR );		
		String backgroundColors = null;
		if ( formatIdx != -1 ){
			backgroundColors = layoutString.substring( formatIdx + 1 );
			applyBackgroundColors(backgroundColors);
			layoutString = layoutString.substring( 0, formatIdx );
		}
		
		formatIdx = layoutString.indexOf( FONT_SEPARATOR );		
		String fontString = null;
		if ( formatIdx != -1 ){
			fontString = layoutString.substring( formatIdx + 1 );
			applyFont( fontString );
			layoutString = layoutString.substring( 0, formatIdx );
		}
		
		String columnData = null;
		String sortString = null;
		String hiddenString = null;
		
		columnData = layoutString;
		// The sort section is cut off before the hidden section, because getLayoutString writes
		// the hidden part before the sort part.
		formatIdx = columnData.indexOf( SORT_SEPARATOR );
		if ( formatIdx != -1 ){
		    	sortString=columnData.substring( formatIdx + 1, columnData.length() );
		    	columnData=columnData.substring( 0, formatIdx );
		}
		formatIdx = columnData.indexOf( HIDDEN_SEPARATOR );
		if ( formatIdx != -1 ){
		    	hiddenString=columnData.substring( formatIdx + 1, columnData.length() );
		    	columnData=columnData.substring( 0, formatIdx );
		}
		
		String treeColumn = null;
		String columnClass = null;
		String col_index_str = null;
		String width_str = null;
		
		String secondTreeColName = null;
		boolean firstToken = true;
		int treeIdx = -1;
		
		// applies the column widths to the current table
		if ( columnData != null ){
			StringTokenizer tokenizer = new StringTokenizer( columnData, ""+ITEM_SEPARATOR );
			while( tokenizer.hasMoreTokens() ){
				if ( firstToken ) {
					firstToken = false;
					treeColumn = tokenizer.nextToken();
					// At least two tokens are needed here, otherwise nextToken throws
					// NoSuchElementException; it never returns null.
					secondTreeColName = tokenizer.nextToken();
					if ( secondTreeColName == null ) 
						secondTreeColName = "";
					if ( treeColumn == null ) 
						treeColumn = "";
				} else {
					treeColumn = tokenizer.nextToken();
					columnClass = tokenizer.nextToken();
					col_index_str = tokenizer.nextToken();
					width_str = tokenizer.nextToken();
					// new Integer(width_str) throws NumberFormatException on a width that is not a
					// number, before the fallback to 100 below can apply.
					Integer width_int = new Integer( width_str );
					// Widths are applied only to columns that are currently shown. Columns whose
					// names are not in the table are skipped.
					if ( treeTable.convertColumnIndexToView( getColumnNameIndex(treeColumn)) != -1 ){
						int newWidth;
						try{newWidth = Integer.parseInt( width_str );}
						catch (NumberFormatException e){newWidth=100;}
						treeTable.getColumn(treeColumn).setPreferredWidth( newWidth );
					}
				}
				try {
					// treeIdx is never changed from -1 in this method, so the move is never run
					// here. The call is kept inside the try so that a bad index only logs a
					// message.
					if ( treeIdx != -1 ) treeTable.getColumnModel().moveColumn( 0, treeIdx );
				}catch (Exception e){
					System.out.println( "EXCEPTION HANDLED IN setJTreeTableLayout. TREEIDX: "+ treeIdx);
				}
			
			}
		}
		firing = true;
		notifyStructureChanged( (DefaultMutableTreeNode) root );
	}
	
	/**
	 * Rebuilds columns, hidden columns, sorters, font, colors and date format of the TreeTable
	 * from a layout string as returned by <code>getLayoutString</code>.
	 * @param layoutString the layout string to restore
	 * @throws ClassNotFoundException if a column class can't be loaded
	 */
	public void restoreLayoutString( String layoutString) throws ClassNotFoundException {
		// Restoring adds columns to the current model. Columns whose names already exist are
		// skipped by addColumns and are not replaced.
		firing = false;
		int formatIdx = layoutString.indexOf( DATE_SEPARATOR );
		String datePatterns = null;
		if ( formatIdx != -1 ){
			datePatterns = layoutString.substring( formatIdx + 1 );
			applyDateFormat( datePatterns );
			layoutString = layoutString.substring( 0, formatIdx );
		}

		formatIdx = layoutString.indexOf( FOREGROUND_SEPARATOR );		
		String foregroundColors = null;
		if ( formatIdx != -1 ){
			foregroundColors = layoutString.substring( formatIdx + 1 );
			applyForegroundColors(foregroundColors);
			layoutString = layoutString.substring( 0, formatIdx );
		}
		
		formatIdx = layoutString.indexOf( BACKGROUND_SEPARATOR );		
		String backgroundColors = null;
		if ( formatIdx != -1 ){
			backgroundColors = layoutString.substring( formatIdx + 1 );
			applyBackgroundColors(backgroundColors);
			layoutString = layoutString.substring( 0, formatIdx );
		}
		
		formatIdx = layoutString.indexOf( FONT_SEPARATOR );		
		String fontString = null;
		if ( formatIdx != -1 ){
			fontString = layoutString.substring( formatIdx + 1 );
			applyFont( fontString );
			layoutString = layoutString.substring( 0, formatIdx );
		}
		
		String columnData = null;
		String sortString = null;
		String hiddenString = null;
		
		columnData = layoutString;
		formatIdx = columnData.indexOf( SORT_SEPARATOR );
		if ( formatIdx != -1 ){
		    	sortString=columnData.substring( formatIdx + 1, columnData.length() );
		    	columnData=columnData.substring( 0, formatIdx );
		}
		// get hidden columns
		formatIdx = columnData.indexOf( HIDDEN_SEPARATOR );
		if ( formatIdx != -1 ){
		    	hiddenString=columnData.substring( formatIdx + 1, columnData.length() );
		    	columnData=columnData.substring( 0, formatIdx );
		}
		
		String columnName_str = null;
		String columnClass_str = null;
		String col_index_str = null;
		String width_str = null;
		
		String firstTreeColName = null;
		String secondTreeColName = null;
		List names = new ArrayList();
		List classes = new ArrayList();
		List widths = new ArrayList();
		boolean firstToken = true;
		int treeIdx = -1;
		
		// creates and sets a new table
		if ( columnData != null ){
			StringTokenizer tokenizer = new StringTokenizer( columnData, ""+ITEM_SEPARATOR );
			while( tokenizer.hasMoreTokens() ){
				if ( firstToken ) {
					firstToken = false;
					firstTreeColName = tokenizer.nextToken();
					secondTreeColName = tokenizer.nextToken();
					if ( secondTreeColName == null ) 
						secondTreeColName = "";
					if ( firstTreeColName == null ) 
						firstTreeColName = "";
				} else {
					columnName_str = tokenizer.nextToken();
					columnClass_str = tokenizer.nextToken();
					col_index_str = tokenizer.nextToken();
					width_str = tokenizer.nextToken();
					Integer width_int = new Integer( width_str );
					// Model index 0 always identifies the tree column, because setTreeColumn
					// inserts it at position 0 of columnNames.
					if ( col_index_str.equals( "0") ){ //tree column
						setTreeColumn( columnName_str, firstTreeColName, secondTreeColName, width_int.intValue() );
						// Other columns are added after the tree column is created, so the tree
						// column's view position equals the number of columns read before it. It
						// is moved there after addColumns.
						treeIdx = names.size(); // view position of the tree column
					} else {
						names.add( columnName_str );
						classes.add( Class.forName ( columnClass_str ) );
						widths.add( width_int );
					}
				}
			}
			addColumns( names, classes, widths );
			try {
				if ( treeIdx != -1 ) treeTable.getColumnModel().moveColumn( 0, treeIdx );
			}catch (Exception e){
				System.out.println( "EXCEPTION HANDLED IN setJTreeTableLayout. TREEIDX: "+ treeIdx);
				e.printStackTrace();
			}
			
		}
		
		// hide columns
		if ( hiddenString != null ){
			StringTokenizer tokenizer = new StringTokenizer( hiddenString, ""+ITEM_SEPARATOR );
			while( tokenizer.hasMoreTokens() ){
				columnName_str = tokenizer.nextToken();
				columnClass_str = tokenizer.nextToken();
				col_index_str = tokenizer.nextToken();
				
				if ( col_index_str.equals( "0") ){ //tree column
					// A hidden tree column is first created with width 50 and then hidden, because
					// setColumnVisible needs it to exist at index 0.
					setTreeColumn( columnName_str, firstTreeColName, secondTreeColName, 50 );
					setColumnVisible( false, 0 );
				} else {
					// The lists are reused for one column at a time, so that the column exists
					// before getColumnNameIndex looks it up.
					names.clear();
					classes.clear();
					widths.clear();
					
					names.add( columnName_str );
					classes.add( Class.forName ( columnClass_str ) );
					widths.add( new Integer (50) );
					addColumns( names, classes, widths );
					setColumnVisible( false, getColumnNameIndex( columnName_str ) );
				}
			}
		}
		
		
		// add sort columns
		if ( sortString != null ){	
			StringTokenizer tokenizer = new StringTokenizer( sortString, ""+ITEM_SEPARATOR );		
			while( tokenizer.hasMoreTokens() ){
				// Every restored sorted column gets the shared defaultSorter. Any custom
				// comparator set earlier is replaced.
				setSorter( tokenizer.nextToken(), defaultSorter );
			}
		}
		
		firing = true;
		notifyStructureChanged( (DefaultMutableTreeNode) root );
	}

	/**
	 * Applies a font string to the current treeTable.
	 * @param fontString a font string like: name=style,size;
	 */
	protected void applyFont( String fontString ){
		//get name
		int equalPos = fontString.indexOf( Constants.equalChar );
		// The font string must contain the equal, comma and semicolon characters in that order;
		// otherwise substring throws StringIndexOutOfBoundsException. Only non-numeric style or
		// size values are ignored.
		String fontName = fontString.substring( 0, equalPos );
		
		//get font 
		int commaPos = fontString.indexOf( Constants.commaChar );
		String fontStyle_s = fontString.substring( equalPos + 1 , commaPos );
		
		//get size
		int semicolonPos = fontString.indexOf( Constants.semicolonChar );
		String fontSize_s = fontString.substring( commaPos + 1 , semicolonPos );
		
		// try
		try{
			int fontStyle = Integer.parseInt( fontStyle_s );
			int fontSize = Integer.parseInt( fontSize_s );
			Font font = new Font( fontName, fontStyle, fontSize );
			
			treeTable.setFont( font );
		}catch ( NumberFormatException nfe ){
		}
	}
	
	/**
	 * Appends the font of the treeTable to the formatting string
	 */
	protected String appendFont( String string ){
		String result;
		Font font = treeTable.getFont();
		result = string + FONT_SEPARATOR 
				 + font.getName() + Constants.equalChar
				 + font.getStyle() + Constants.commaChar
				 + font.getSize() + Constants.semicolonChar;
		return result;
	}
	
	protected String appendBackgroundColors( String currFormattingString ){
		if ( treeTable.mapOfBackgroundColors == null 
			|| treeTable.mapOfBackgroundColors.size() == 0 ){
			return currFormattingString;
		}
		
		String colorName;
		int colorValue;
		
		// append all background colors
		Iterator colors = treeTable.mapOfBackgroundColors.keySet().iterator();

		String formatString = currFormattingString + BACKGROUND_SEPARATOR;
		while ( colors.hasNext() ){
			colorName = (String) colors.next();
			colorValue = treeTable.getBackgroundColor( colorName ).getRGB();
			// Each entry is name, equal sign, signed RGB integer, field separator. For example,
			// opaque red gives -65536.
			formatString += colorName + Constants.equalChar + colorValue + Constants.fieldSepChar;
		}
		
		return formatString;
	}
	
	
	protected String appendDateFormat( String currFormattingString ){
		// The date section is written only when the table has a date format; the pattern is stored
		// under datePatternKey.
		if ( treeTable.dateFormat == null ) return currFormattingString;
		return currFormattingString + DATE_SEPARATOR + datePatternKey + Constants.equalChar + treeTable.dateFormat.toPattern() + Constants.fieldSepChar;
	}
	
	/**
	 * Appends the foreground colors of mapOfForegroundColors to the formatting string
	 */
	protected String appendForegroundColors( String currFormattingString ){
		if ( treeTable.mapOfForegroundColors == null 
			|| treeTable.mapOfForegroundColors.size() == 0 ){
			return currFormattingString;
		}
		
		String colorName;
		int colorValue;
		
		// append all foreground colors
		Iterator colors = treeTable.mapOfForegroundColors.keySet().iterator();

		String formatString = currFormattingString + FOREGROUND_SEPARATOR;
		while ( colors.hasNext() ){
			colorName = (String) colors.next();
			colorValue = treeTable.getForegroundColor( colorName ).getRGB();
			formatString += colorName + Constants.equalChar + colorValue + Constants.fieldSepChar;
		}
		
		return formatString;
	}
	
	/**
	 * Applies background colors to the treetable using the parameter
	 * @param backgroundColors colors StringTokens to get the background translation
	 */
	protected void applyBackgroundColors( String backgroundColors ) {
		StringTokenizer tokens = new StringTokenizer( backgroundColors, new StringBuffer().append(Constants.fieldSepChar).toString() );
		String token = null;
		String color_key = null;
		String color_value = null;
		int eq_pos;
		while ( tokens.hasMoreTokens() ){
			token = tokens.nextToken();
		    	//color code
			eq_pos = token.indexOf( Constants.equalChar );
			// A token without an equal sign makes substring(0, -1) throw; only a bad number is
			// ignored.
			color_key = token.substring( 0, eq_pos );
			color_value = token.substring( eq_pos + 1 );
			//create color and apply 
			try{
				// Parsing accepts the signed value written by getRGB. new Color(int) drops the
				// alpha, so the colour is restored as opaque.
				int col_cod = Integer.parseInt( color_value );
				treeTable.mapOfBackgroundColors.put( color_key, new Color( col_cod ) );
			} catch (NumberFormatException nfe){}
		}		
	}

	/**
	 * Applies foreground colors to the treetable using the parameter
	 * @param foregroundColors colors StringTokens to get the foreground translation
	 */
	protected void applyForegroundColors( String foregroundColors ) {
	StringTokenizer tokens = new StringTokenizer( foregroundColors, new StringBuffer().append(Constants.fieldSepChar).toString() );
		String token = null;
		String color_key = null;
		String color_value = null;
		int eq_pos;
		while ( tokens.hasMoreTokens() ){
			token = tokens.nextToken();
			eq_pos = token.indexOf( Constants.equalChar );
			color_key = token.substring( 0, eq_pos );
			color_value = token.substring( eq_pos + 1 );
			//create color
			try {
				int col_cod = Integer.parseInt( color_value );
				treeTable.mapOfForegroundColors.put( color_key, new Color( col_cod ) );
			} catch (NumberFormatException nfe){}
		}		
	}

	protected void applyDateFormat( String dateFormats ) {
		StringTokenizer tokens = new StringTokenizer( dateFormats, new StringBuffer().append(Constants.fieldSepChar).toString() );
		String token = null;
		String patternString = null;
		int eq_pos;
		while ( tokens.hasMoreTokens() ){
			token = tokens.nextToken();
			eq_pos = token.indexOf( Constants.equalChar );
			patternString = token.substring( eq_pos + 1 );
			//create date format
			treeTable.dateFormat.applyPattern( patternString );
		}
		
	}
	
}
