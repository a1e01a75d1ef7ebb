package unnamed;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Implements	a	basic table cell renderer for use in conjunction
 * with a JTable
 */
public class PlainCellRenderer extends BaseTableCellRenderer 
{
        
// singleton
private static PlainCellRenderer instance;

/**
* Implementation of singleton pattern
**/  
protected PlainCellRenderer()
{
        // nothing	
}	

/**
 * Subclasses hide this with their own getInstance returning their own single instance.
 */
public static synchronized PlainCellRenderer getInstance()
{
	if( instance == null )
	{
		instance = new PlainCellRenderer();    	
	}
	
	return( instance );	
}

/**
**	Renders the cell with the base class setup only.
**/
public Component	getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
{
        // Only the base setup is applied.
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        return( this );
}
}
