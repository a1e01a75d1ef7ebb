/*
 * Renders values with the format and alignment of the type the TypeRegistry returns for id 2, on
 * top of the base renderer's colors and border. Values that the format rejects are shown
 * left-aligned as they are, and null shows as empty text.
 */
package unnamed;

import java.awt.Component;
import java.text.Format;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class FormattedCellRenderer extends BaseTableCellRenderer
{

private Format outputFormatter;
private int align = SwingConstants.RIGHT;
    
public FormattedCellRenderer( Locale locale )
{
	TypeDefinition decimalType = TypeRegistry.getInstance().getTypeById( 2 );
	
	outputFormatter = decimalType.getFormat();
	align = decimalType.getAlignment();
}

public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
{
	super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		
	if( value != null )
	{ 
		String fValue = null;
		
		try
		{
			// Any exception here, such as the IllegalArgumentException a Format throws for an
			// object it can't format, sends the value to the catch branch.
			fValue = outputFormatter.format( value );
			
			setHorizontalAlignment( align );

			setValue( fValue );
		}
		catch( Exception e )
		{
			// unformattable values are shown as they are
			setHorizontalAlignment( SwingConstants.LEFT );

			setValue( value );	
		}
		
	}
	else
	{
		setValue( "" );
	}
	
	return( this );
}

private int getDecimalPlaces( String value )
{
	int pointPosition = value.indexOf( '.' );
	
	if( pointPosition != -1 )
	{
		return( value.length()-pointPosition-1 );			
	}
	
	return( 0 );
}

// END OF CLASS
}
