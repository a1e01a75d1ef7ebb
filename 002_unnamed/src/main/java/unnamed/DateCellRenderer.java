/*
 * Renders date cells by running the base renderer and then, when the table gives a "format"
 * property for the cell, showing the value's text parsed and formatted again with that
 * SimpleDateFormat. Otherwise it shows the value unchanged, and a null value shows as empty text.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.CellProperty;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.HeaderGroupHandler;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JTable;

public class DateCellRenderer extends BaseTableCellRenderer
{
   private static DateCellRenderer instance;
   private CellProperty dateProperty;
   private SimpleDateFormat format;
	   
	private DateCellRenderer()
	{
	}
	
	public static DateCellRenderer getInstance()
	{
		if( instance == null )
		{
			instance = new DateCellRenderer();
		}
		
		return instance;
	}
	
	public Component getTableCellRendererComponent( JTable table,
													Object value,
													boolean isSelected,
													boolean hasFocus,
													int row,
													int column )
	{
		super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		
		// As in the base class, the table must be a HeaderGroupHandler; a property that is present
		// must hold a SimpleDateFormat.
		dateProperty = ( ( HeaderGroupHandler )table ).createGroup( "format", row, column );
		
		if( value != null )
		{
			if( dateProperty != null )
			{
				format = ( SimpleDateFormat )( dateProperty ).getValue();
				try
				{
					// Text that the pattern can't parse falls into the catch and is shown
					// unchanged.
					setValue( format.format( format.parse( value.toString() ) ) );
				}
				catch( ParseException e )
				{
					setValue( value );
				}
			}
			else
			{
				setValue( value );
			}
		}
		else
		{
			// Replaces whatever the base renderer set for the null value.
			setValue( "" );
		}
		
		return this;
	}
   
}
