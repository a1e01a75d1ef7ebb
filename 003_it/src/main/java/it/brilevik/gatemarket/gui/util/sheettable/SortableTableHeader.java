/*
 * Holds the sort state for a table header: the sorted column index, where -1 means none, and the
 * direction flag. Both constructors turn off drag reordering of columns and install a
 * SortableHeaderRenderer bound to this header, which is used for every column without its own
 * header renderer.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**********************************************************************
 * A table header with column sorting functionality
 ************************************************************************/
public class SortableTableHeader extends JTableHeader 
{
    /************************************/
    /*         Instance Variables       */
    /************************************/
    int sortingCol = -1;
    /**
     * The direction flag; resetSorting leaves it as it is, so the old direction carries over to
     * the next sorted column.
     */
    boolean ascending = true;

    /*********************
     * Empty Constructor
     *********************/
    public SortableTableHeader()
    {
        super();
        // Dragging columns is disabled, so users cannot move columns into a new order through the
        // header.
        setReorderingAllowed(false);
        // The renderer receives this header instance and serves every column that has no header
        // renderer of its own.
        setDefaultRenderer(new SortableHeaderRenderer(this));
    }

    /*********************
     * Constructor with  TableColumnModel 
     *********************/
    public SortableTableHeader(TableColumnModel cm) 
    {   
        super(cm);
        setReorderingAllowed(false);
        setDefaultRenderer(new SortableHeaderRenderer(this));
 
    }

    /*********************************************
     * Copies the column to be sorted 
     *********************************************/
    public void setSortingCol(int col)
    {
        sortingCol = col;
    }
   
    /***********************************************
     * Copies the sort order (ascending or descending)  
     ***********************************************/
    public void setAscending(boolean ascending)
    {
        this.ascending = ascending;
    }

    /*******************************
     * Resets the table sorting
     *******************************/
    public void resetSorting()
    {
       // Only the column index is reset to -1; the ascending flag keeps its value.
       setSortingCol(-1);
    }
}
