package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Simple Zebra renderer for cells: even and odd rows get their own
 * background colors, selected cells get the selection background.
 */
public class ZebraCellRenderer extends DefaultTableCellRenderer
{
   	
public Component getTableCellRendererComponent( JTable table,
												Object value,
												boolean isSelected,
												boolean hasFocus,
												int row,
												int column )
{
	super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
	// The component is shared across cells, so visibility is forced back on for every render.
	setVisible( true );

	if( !( isSelected ) )
	{
		// Row 0 counts as even, so the first row gets the even background.
		if( row%2 == 0 )
		{
			setBackground( TableDefaults.getColor( "Table.evenCellBackground" ) );
		}
		else
		{
			setBackground( TableDefaults.getColor( "Table.oddCellBackground" ) );
		}
	}
	else
	{
		// Selection overrides the zebra colors whatever the row.
		setBackground( TableDefaults.getColor( "Table.selectedCellBackground" ) );
	}
	
	return( this );
        
}


}
