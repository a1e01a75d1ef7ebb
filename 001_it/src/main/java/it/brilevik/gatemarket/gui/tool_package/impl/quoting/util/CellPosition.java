/*
 * Holds a table cell's row and column as Integer objects. equals compares both values, and
 * toString formats the pair; for example, new CellPosition(3, 5) prints as "Row: 3 Col: 5".
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

/**
 * Stores the position of a table cell.
 */
public class CellPosition
{   /*  ............................................  */
    /**
     * The parameter order is row first and then column, while the fields are assigned in the
     * opposite order.
     */
    public CellPosition( int row, int col )
    {   this.column = col;
        this.row    = row;
    }

    /*  ............................................  */
    public int  getColumn() { return column.intValue(); }

    /*  ............................................  */
    public int  getRow() { return row.intValue(); }
    
    /*  ............................................  */
    @Override
    public boolean equals( Object obj )
    {   if ( obj == null )
        {   return false;
        }
        else if( obj instanceof CellPosition )
        {   CellPosition s =  (CellPosition)obj;
            // Each getter's int is boxed, and Integer.equals compares by value. Two positions are
            // therefore equal only when both row and column match.
            return ( row.equals( s.getRow() ) && column.equals( s.getColumn() ) );
        }
        return false;
    }

    /*  ............................................  */
    @Override
    public String  toString() { 
        StringBuilder sb = new  StringBuilder();
        sb.append( "Row: "  ).
               append( row  ).
               append( " Col: " ).
               append( column );
        return sb.toString();
    }

    /*  ............................................  */
    private Integer column;
    private Integer row;
}
