package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: Class FlashingTask</p>
 * <p>Description: Class FlashingTask represents a single task appointed to
 * periodical flashing of a table cell.</p>
 */

public class FlashingTask extends TimerTask
{
    /** the table where cell is placed for flashing */
    private ConfigurableTable table;

    /** transient view of the table, needed for cell rendering*/
    private TableAppearance flasher;

    /** this is a list of colors representing what is a flashing animation pattern*/
    private List colors = new ArrayList();

    /** storing the current color index to accomplish transient behavior*/  
    private int index;

    /** identifier of the column at which flashing is processing*/
    private String identifier;

    /** identifies the row at which flashing is processing*/
    private Object rowKey;

    /** the table cell to be flashed*/
    private FlashingCell cell;

    /** flag denoting the first processing (used to initialize the cell)*/
    private boolean first;

    /**
     * Provides the table where the flashing of the cell is located
     * @param table ConfigurableTable where the cell is placed
     */
  
    public void setTable(ConfigurableTable table)
    {
        this.table = table;
        // The view is captured here, so setTable must be called before run or finished are used.
        this.flasher = this.table.getTableView();
        // create & initialize the cell to use when flashing is needed
        cell = new FlashingCell( flasher.getColorMap() );
    }
    
    /**
     * Provides the flashed cell's column
     * @param id String where column is specified
     */
    
    public void setIdentifier( String id )
    {
        this.identifier = id;
    }
    
    /**
     * Provides the flashed cell's row
     * @param key Object where row is specified
     */
    
    public void setRowKey( Object key )
    {
        this.rowKey = key;
    }

    /**
     * Returns the flashed cell's row
     *
     */
    
    
    public Object getRowKey()
    {
        return rowKey;
    }
    
    /**
     * Returns the flashed cell's column
     *
     */
    
    public String getIdentifier()
    {
        return identifier;
    }
    
    /**
     * Returns the flashed cell's colors list
     *
     */
    
    public List getColors()
    {
    	return colors;
    }

    /**
     * Puts this task in the state of being ready for performing
     */

    public void initialize()
    {
        first = true;
        // initialize the index with colors set size
        index = colors.size() - 1;
        // Setting the state back to new lets the same task be scheduled again.
        state = STATE_NEW;
    }
    
    /**
     * run the task every time the delay elapses
     * by default the run command consists in changing current color
     * of the cell flashed
     */
    
    @Override
    public void run()
    {
        // this block of the code is performed once, on the first run 
        try
        {
            if ( first )
            {
                first = false;
                // override the default table cell renderer for the concrete row/column
                flasher.setCellOverride( rowKey, identifier, cell );

            }
           // every consecutive execution sets a new color
                if ( index == -1 )
                {
                    // cancel also removes the override and refreshes the cell, which restores its
                    // normal colour.
                    cancel();
                } else
                {
                    cell.setBackground( (Color)colors.get( index ) );
                    index--;
                    table.refreshCell( rowKey, identifier );
                } 
        }
        catch ( Exception ex )
        {
        }
    }

    /**
     * Finishing any flashing of this cell
     */
    
    private void finished()
    {
        // unregister the column flasher when finished
        if ( flasher != null )
        {
            flasher.removeCellOverride( rowKey, identifier );
        }
        // make one last refresh on the cell to restore default color
        if ( table != null )
        {
            table.refreshCell( rowKey, identifier );
        }
    }
    
    /**
     * Cancelling the task is substantially removing all hard references
     */

    @Override
    public boolean cancel()
    {
        // Setting index to -1 first means any later run call goes straight back to cancel.
        index = -1;
        finished();
        table = null;
        flasher = null;
        cell = null;
        if ( colors != null )
        {
            colors.clear();
            // Colours are cleared and dropped, so getColors returns null after cancellation.
            colors = null;
        }
        return super.cancel();
    }
}
