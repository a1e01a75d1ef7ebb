/*
 * Extends the Swing table header with a list of top-level column groups, each a tree of nested
 * groups and columns. It offers lookups over that tree by header value, by tree path and by
 * column, plus the innermost or common group of columns. The constructor installs the grouped
 * header renderer, turns off built-in reordering, and hooks a column-model listener plus mouse and
 * motion listeners bound to this header. Lookups scan only the top-level list and delegate deeper
 * search to ColumnGroup, so groups must be registered before any lookup.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import unnamed.SortableColumnListener;

public class GroupableTableHeader extends JTableHeader
{
	/**
	 * Returned from getUIClassID; UIManager looks up the delegate class under this key in its
	 * defaults, and updateUI then casts the result to GroupableTableHeaderUI.
	 */
	private static final String uiClassID = "GroupableTableHeaderUI";

	/**
	 * Top-level groups only; nested groups live inside each ColumnGroup. It can become null
	 * through setColumnGroups, which is why most methods below check for null.
	 */
	protected Vector           columnGroups = null;
	boolean                    mousePressed = false;
	boolean                    mouseDragOn  = false;
	boolean					   colMove      = false;
	
	int dragFrom;
	int dropTo;

    /**
     * Plain ArrayList, so the same listener can be added twice, and remove drops just the first
     * equal entry.
     */
    private List listOfSortableColumnListener;
	
    @Override
	public String getUIClassID() {

		return uiClassID;	
	}
	
	public boolean isHighlightDraggedColumns() {
		return highlightDraggedColums;
	}

	/**
	 * 
	 * set if you want to highlight the listered column
	 * @param highlightDraggedColums
	 */
	public void setHighlightDraggedColumns( boolean highlightDraggedColums ) {
		this.highlightDraggedColums = highlightDraggedColums;
	}
	
	private boolean highlightDraggedColums = false;
	
	public GroupableTableHeader( TableColumnModel cm )
	{
		super(cm);
		setDefaultRenderer( new GroupableHeaderRenderer( this ) );
		setReorderingAllowed(false);
		this.listOfSortableColumnListener = new ArrayList();
		
		columnGroups = new Vector();
		// Registered on the column model present at construction; a model set on the header later
		// does not receive this listener.
		getColumnModel().addColumnModelListener( new ColumnModelHandler( this ) );
		
		addMouseListener( new ColumnDragMouseListener( this ) );
		addMouseMotionListener( new HeaderMouseMotionHandler( this ) );
	}
	
    @Override
    public void setFont( Font f ) {
        
    	// The superclass is updated first, then the font is pushed to the default renderer so
    	// grouped header cells draw with it; a renderer of another type is left untouched.
    	super.setFont( f );
    	
        TableCellRenderer renderer = getDefaultRenderer();
        if (renderer instanceof GroupableHeaderRenderer) {
        	(( GroupableHeaderRenderer ) renderer).setFont( f );
        }
    }

	
	/**
	 * The column at that index must be a GroupableTableColumn, otherwise the cast throws
	 * ClassCastException.
	 */
	public void setComparator(int column, Comparator c) {

		((GroupableTableColumn)(this.getColumnModel().getColumn(column))).setComparator(c);

	}
	
    /**
     * Sets the preferred width to the widest of the header cell and every row's cell, each
     * measured through its renderer, plus 3 pixels on each side. For a header of 40 and a widest
     * cell of 55 the result is 61. An index of -1, as getColumnIndex returns for a missing column,
     * does nothing.
     */
    public void packColumn( int column ) {
    	
    	 if( column == -1 ) return;
    	 
		 int margin=3;
		 
	     TableColumn tableColumn = columnModel.getColumn(column);
	     int width=0;
	     
	     TableCellRenderer r = tableColumn.getHeaderRenderer();
	     
	     if (r == null) r = getDefaultRenderer();
	     Component c = r.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false,0,0);
	     
	     width = c.getPreferredSize().width;

	     for (int i = 0; i < table.getRowCount(); i++) {
	       r = table.getCellRenderer(i, column);
	       c = r.getTableCellRendererComponent(table,table.getValueAt(i, column), false, false, i, column);
	       width = Math.max(width, c.getPreferredSize().width);
	     }
	     tableColumn.setPreferredWidth(width + 2*margin);
    }
	
	/**
	 * Appends to the top-level list and binds the group to this header's column model; adding the
	 * same group again gives a duplicate entry.
	 */
	public void addColumnGroup( ColumnGroup g ) {

		if( columnGroups == null ) {

			columnGroups = new Vector();
		}

		columnGroups.addElement(g);
		
		g.setColumnModel( getColumnModel() );
	}

	/**
	 * The group is matched by header value among top-level groups, so this removes the registered
	 * group with an equal header value even if it is a different object, and returns that group.
	 * It returns null when none matches; nested groups are never removed here.
	 */
	public ColumnGroup removeColumnGroup( ColumnGroup oldCG ) {

		ColumnGroup returned = null;;
		
		ColumnGroup innerCG = this.findGroupByValue(oldCG.getHeaderValue());
		
		if( innerCG != null ) {

			columnGroups.remove( innerCG );
			
			returned = innerCG;
		} 
		
		return returned;
		
	}
	
	/**
	 * Creates an empty list on demand so callers never get null.
	 */
	public Vector getColumnGroups() {
		
		if(columnGroups == null)
			columnGroups = new Vector();
		
		return columnGroups;
	}

	public void setColumnGroups(Vector vectorOfColumnGroups) {

		this.columnGroups=vectorOfColumnGroups;
	}
	
	/**
	 * 
	 * ColumnGroup findGroupByPath( TreePath )
	 * <br><br>
	 * returns the ColumnGroup linked to the tree path 
	 * 
	 * @param treePath
	 * @return
	 */
	public ColumnGroup findGroupByPath( TreePath treePath ) {

		// The first path element selects a top-level group, and each further element is looked up
		// among the children of the group matched so far. A one-element path returns that
		// top-level group. If any level has no match, the loop stops with newMatch null and null
		// is returned. For example, path [A, B] yields A's child B, or null if A has no such
		// child.
		Object objects[] = treePath.getPath();
		
		ColumnGroup matchingGroup=null;
		
		matchingGroup = ( findGroupByValue( objects[0]) );

		if( matchingGroup != null ) {
		
			boolean fine = false;
			ColumnGroup newMatch = matchingGroup;
			
			for( int i=1;  i<objects.length && fine==false;  i++ ) {

				newMatch = matchingGroup.findGroupByValue( objects[i] );
			
				fine = (newMatch==null);
				
				if( newMatch != null ) {

					matchingGroup = newMatch;
				}
			}

			return newMatch;
			
		} else {
			
			return null;		
		}
	}

	
	/**
	 * 
	 * ColumnGroup findGroupByValue( Object )
	 * <br><br>
	 * Finds the group with the header column that equals the input Object
	 * 
	 * @param headerValue
	 * @return
	 */
	public ColumnGroup findGroupByValue( Object headerValue) {
		
		// Scans only the top-level groups and stops at the first whose header value equals
		// headerValue; with no list or no match the result is null.
		ColumnGroup cg=null;
		ColumnGroup matchingCG=null;
		boolean match=false;
		
		if( columnGroups != null ) {

			Enumeration groups = columnGroups.elements();
			
			while( groups.hasMoreElements() && match==false) {

				cg = ( ColumnGroup ) groups.nextElement();
			
				match = cg.getHeaderValue().equals(headerValue);
			}

			matchingCG = (match==true) ? cg : null;
		}

		return matchingCG;
	}

	
	public ColumnGroup findParentGroup(ColumnGroup g) {
		
		// The group's header value is turned into a String and looked up among the top-level
		// groups. If that yields g itself, g has no parent and null is returned. Otherwise each
		// top-level group is asked in turn and the first non-null answer wins.
		String name = g.getHeaderValue().toString();
		
		ColumnGroup cg = null;		
		ColumnGroup tcg = null;

		cg = this.findGroupByValue(name);
		if (cg == g) {
			return null;
		}
		cg = null;
		
		if (columnGroups != null) {
			Enumeration e = columnGroups.elements();
			while (e.hasMoreElements() && cg==null) {
				tcg = (ColumnGroup) e.nextElement();
				cg = tcg.findParentGroup( g );
			}
			return cg;
		}
		
		return null;
	}

	/**
	 * Returns the first top-level group whose subtree contains the column, not the innermost one;
	 * null if no group holds it.
	 */
	public ColumnGroup findGroupOfColumn(TableColumn column) {

		ColumnGroup cg = null;
		
		boolean match = false;
	
		if (columnGroups != null) {
			
			Enumeration e = columnGroups.elements();
			
			while (e.hasMoreElements() && !match) {

				ColumnGroup candidateCG = (ColumnGroup) e.nextElement();
				
				match = candidateCG.containsColumn(column);
				
				if( match ) {
			
					cg = candidateCG;
				}
			}
		}
	
		return cg;
	}

	/**
	 * With parent null the top-level list is scanned, otherwise parent's direct children. A direct
	 * column match by identity yields parent itself, and a child group containing the column
	 * yields that child, so the result is at most one level below parent.
	 */
	public ColumnGroup findParentOfColumn(ColumnGroup parent, TableColumn column) {
		ColumnGroup cg=null;
		ColumnGroup loopCG=null;
		Enumeration returned=null;
		
		if(parent==null) {
			returned = columnGroups.elements();
		} else {
			returned = parent.getValues();
		}
		
		boolean match=false;
		
		while(returned.hasMoreElements() && !match) {
			
			Object v = returned.nextElement();
			
			if( v instanceof TableColumn ) {
				
				match = (column==(TableColumn)v);
				if( match )
					cg = parent;
			
			} else {
				
				match = ((ColumnGroup)v).containsColumn(column);
				
				if( match )
					cg = (ColumnGroup)v;
			}
		}
		
		return cg;
	}
	
	/**
	 * Picks the first top-level group containing the column, then lets that group descend to the
	 * deepest group that still holds it.
	 */
	public ColumnGroup findInnermostGroup(TableColumn column) {

		ColumnGroup cg = null;
		
		boolean match = false;
		
		if (columnGroups != null) {
			
			Enumeration e = columnGroups.elements();
			
			while (e.hasMoreElements() && !match) {
			
				ColumnGroup candidateCG = (ColumnGroup) e.nextElement();
				
				match = candidateCG.containsColumn(column);
				
				if (match) {
					
					cg = candidateCG.findInnermostGroup( column );
				} 
			}
		}
		return cg;		
	}
	
	/**
	 * Asks each top-level group for the column's group chain, starting from an empty vector, and
	 * returns the elements of the first non-null answer; null when the list is missing or no group
	 * answers.
	 */
	public Enumeration getColumnsInGroup(TableColumn column) {
		
		if(columnGroups == null)
			return null;

		Enumeration e = columnGroups.elements();
		
		while(e.hasMoreElements()) {
			
			ColumnGroup cGrp = (ColumnGroup)e.nextElement();

			Vector v = cGrp.getColumnGroups(column, new Vector() );
			
			if(v != null) {
				return v.elements();
			}
		}
		
		return null;
	}
	
	/**
	 * Walks the model's columns in current order and compares by identity. The counter is also
	 * incremented after a match, hence the i-1: the third column gives i=3 and index 2. A column
	 * not in the model gives -1.
	 */
	public int getColumnIndex( TableColumn col ) {
		
		Enumeration ePlain = getColumnModel().getColumns();
		TableColumn visColPlain;
		
		int i=0;
		boolean bFound=false;
		
		while( ePlain.hasMoreElements() && !bFound ) {
		
			visColPlain = (TableColumn)ePlain.nextElement();
			bFound = visColPlain == col;
			++i;
		}
		
		return (bFound) ? (i-1) : -1;
		
	}

	public void resetGroupMargins() {
		
		// Sets the margin of each top-level group to 0; with no list it does nothing.
		if( columnGroups == null ) return;
		
		int m = getColumnModel().getColumnMargin();
		
		Enumeration e=columnGroups.elements();
		
		while(e.hasMoreElements()) {
			ColumnGroup cg=(ColumnGroup) e.nextElement();
			cg.setColumnMargin( 0 );
		}
	}
	
	/**
	 * Calls dump with a tab prefix on each top-level group, in list order.
	 */
	public void dumpColumnGroups() {
		
		if( columnGroups != null ) {
			for( int i=0;i<columnGroups.size();i++ ) {
				((ColumnGroup)columnGroups.get(i)).dump("\t");
			}
		}
	}
	
	/**
	 * 
	 * void addSortableColumnListener(SortableColumnListener sortableColumnListener2_)
	 * <br>
	 * register a listener to the header
	 * 
	 * 
	 * @param sortableColumnListener2_
	 */
	public void addSortableColumnListener(SortableColumnListener sortableColumnListener2_) {
		
		listOfSortableColumnListener.add(sortableColumnListener2_);
	}

	/**
	 * 
	 * void removeSortableColumnListener(SortableColumnListener sortableColumnListener2_)
	 * <br>.
	 * unregister a listener to the header
	 * 
	 * 
	 * @param sortableColumnListener2_
	 */
	public void removeSortableColumnListener(SortableColumnListener sortableColumnListener2_) {
		
		listOfSortableColumnListener.remove(sortableColumnListener2_);
	}
	
	/**
	 * Stored and returned as given; the lookup methods here search columnGroups, not this root.
	 */
	private ColumnGroup rootGroup;

	/**
	 * 
	 * void setRootGroup(ColumnGroup rootGroup2_)
	 * <br><br>
	 * 
	 * @param rootGroup2_
	 */
	public void setRootGroup(ColumnGroup rootGroup2_) {
		this.rootGroup = rootGroup2_;
	}
	
	/**
	 * 
	 * ColumnGroup getRootGroup()
	 * <br><br>
	 * 
	 * @return
	 */
	public ColumnGroup getRootGroup() {
		return rootGroup;
	}

    @Override
	public void setDraggedColumn(TableColumn draggedColumn) {
		super.setDraggedColumn(draggedColumn);
	}
	
	  @Override
	  public void setDraggedDistance(int i) {
		  super.setDraggedDistance(i);
	  }

	/**
	 * 
	 * ColumnGroup findCommonGroup( int columnIndex0, int columnIndex1 )
	 * <br><br>
	 * Finds the innermost group that contains both columns
	 * 
	 * @param index0 : the index of a column in the column model
	 * @param index1 : the index of a column in the column model
	 * @return : the first group that contains both columns
	 */
	public ColumnGroup findCommonGroup( int index0, int index1) {

		// Starts from the innermost group of the first column and climbs parent links until a
		// group also contains the second column. For example, columns in sibling subgroups B1 and
		// B2 of group B give B. The result is null if the first column is in no group or no
		// ancestor holds both. Both indices must address GroupableTableColumn instances or the
		// casts fail.
		final TableColumnModel tcmGroupable = this.getColumnModel();
		
		final GroupableTableColumn gtc0 = (GroupableTableColumn) tcmGroupable.getColumn( index0 );
		final GroupableTableColumn gtc1 = (GroupableTableColumn) tcmGroupable.getColumn( index1 );
		
		ColumnGroup fatherGroup = null; 
		boolean found = false;
		
		ColumnGroup group = (ColumnGroup) findInnermostGroup( gtc0 );
		
		while( found==false && group!=null ) {
			
			found =group.containsColumn( gtc1 );
			
			// for the last cycle: group=null->found=false;
			if (!found) {
				group=group.getParent();
			}
		}
		fatherGroup = group;
		
		return fatherGroup;
	}

	public ColumnGroup findTopGroup( TableColumn tc ) {
		// A null limit lets findGroupBelow climb all the way to the outermost ancestor.
		return findGroupBelow( tc, null );
	}

	public ColumnGroup findGroupBelow( TableColumn tc, ColumnGroup limitGP ) {
		
		// Climbs from the column's innermost group and returns the last group before limitGP,
		// which is the child of limitGP on the column's chain. The result is null when the column
		// is in no group or its innermost group is limitGP itself.
		ColumnGroup previousGroup = null;
		ColumnGroup group =  findInnermostGroup( tc );
		
		while (group!=null && group!=limitGP) {
			previousGroup = group;
			group=previousGroup.getParent();
		}

		return previousGroup;
	}

    @Override
    public void updateUI() { 

    	// Asks UIManager for the delegate registered under uiClassID; the cast throws if that
    	// entry yields another header UI type.
    	setUI((GroupableTableHeaderUI) UIManager.getUI(this));
    } 

    @Override
    public void setUI( TableHeaderUI ui ) {

        super.setUI(ui);
    } 

}
