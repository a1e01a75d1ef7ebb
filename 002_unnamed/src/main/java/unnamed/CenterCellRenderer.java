/*
 * Renders a cell through the base renderer and then forces left horizontal alignment, which
 * replaces the alignment read from the table.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
**	left aligned render
*/
public class CenterCellRenderer extends PlainCellRenderer
{
        
private static CenterCellRenderer instance2 = null;
private Component component;

/**
* Implementation of singleton pattern
**/  
private CenterCellRenderer()
{
}	

/**
**	get instance
*/
public static PlainCellRenderer getInstance()
{
	// Lazy and unsynchronized; this static method hides PlainCellRenderer.getInstance and returns
	// this class's own instance typed as PlainCellRenderer.
	if( instance2 == null )
	{
		instance2 = new CenterCellRenderer();
	}
	
	return( instance2 );
}

public Component getTableCellRendererComponent( JTable table,
												Object value,
												boolean isSelected,
												boolean hasFocus,
												int row,
												int column )
{
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        setHorizontalAlignment( SwingConstants.LEFT );
        
        return( this );
        
}


}
