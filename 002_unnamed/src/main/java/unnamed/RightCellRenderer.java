/*
 * Renders a cell through the base renderer and then forces right horizontal alignment, which
 * replaces the alignment read from the table.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
**	right aligned render
*/
public class RightCellRenderer extends PlainCellRenderer
{
        
private static RightCellRenderer instance3 = null;
private Component component;

/**
* Implementation of singleton pattern
**/  
private RightCellRenderer()
{
}	

/**
**	get instance
*/
public static PlainCellRenderer getInstance()
{
	// Lazy and unsynchronized; this static method hides PlainCellRenderer.getInstance and returns
	// this class's own instance typed as PlainCellRenderer.
	if( instance3 == null )
	{
		instance3 = new RightCellRenderer();
	}
	
	return( instance3 );
}

public Component getTableCellRendererComponent( JTable table,
												Object value,
												boolean isSelected,
												boolean hasFocus,
												int row,
												int column )
{
        super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        setHorizontalAlignment( SwingConstants.RIGHT );
        
        return( this );
        
}


}
