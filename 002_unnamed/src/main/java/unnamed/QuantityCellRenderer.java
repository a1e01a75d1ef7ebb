/*
 * Renders quantity cells. The base FormattedCellRenderer formats first, then this class formats
 * the value again with the type that the registry returns for ids 2 and 21 and uses that type's
 * alignment. Unformattable values appear left-aligned as they are, and null appears empty. A
 * single instance is created lazily under the class lock.
 */
package unnamed;

import java.awt.Component;
import java.text.Format;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class QuantityCellRenderer extends FormattedCellRenderer
{

private static QuantityCellRenderer instance = null;

/**
 * This class's own fields, separate from the private fields of FormattedCellRenderer that serve
 * the same purpose and that it can't reach.
 */
private Format m_outputFormatter;
private int m_align = SwingConstants.RIGHT;
	
private QuantityCellRenderer()
{
	this( Locale.getDefault() );
}

private QuantityCellRenderer( Locale locale )
{
	super( locale );
	
	TypeDefinition quantity = TypeRegistry.getInstance().getTypeByIds( 2, 21 );
	
	m_outputFormatter = quantity.getFormat();
	
	m_align = quantity.getAlignment();
}

public static synchronized QuantityCellRenderer getInstance()
{
	if( instance == null )
	{
		instance = new QuantityCellRenderer();    	
	}
	
	return( instance );
}

/**
 * The locale only matters on the call that creates the instance.
 */
public static synchronized QuantityCellRenderer getInstanceForLocale( Locale locale )
{
	if( instance == null )
	{
		instance = new QuantityCellRenderer( locale );    	
	}
	
	return( instance );
}

public Component getTableCellRendererComponent( JTable table,
												Object value,
												boolean isSelected,
												boolean hasFocus,
												int row,
												int column )
{
	// Sets the base colors and a first formatted value, which the lines below replace.
	super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		
	if( value != null )
	{ 
		String fValue = null;
		
		try
		{
			fValue = m_outputFormatter.format( value );
			
			setHorizontalAlignment( m_align );
			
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

// END OF CLASS
}
