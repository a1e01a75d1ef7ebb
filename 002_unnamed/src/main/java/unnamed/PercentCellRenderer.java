/*
 * Renders percent cells. The base FormattedCellRenderer formats first, then this class formats the
 * value again with the type that the registry returns for ids 2 and 24 and uses that type's
 * alignment. Unformattable values appear left-aligned as they are, and null appears empty. A
 * single instance is created lazily under the class lock.
 */
package unnamed;

import java.awt.Component;
import java.text.Format;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class PercentCellRenderer extends FormattedCellRenderer
{
    
private static PercentCellRenderer instance = null;

/**
 * This class's own fields, separate from the private fields of FormattedCellRenderer that serve
 * the same purpose and that it can't reach.
 */
private int m_align = SwingConstants.RIGHT;
private Format m_outputFormatter;
    
private PercentCellRenderer()
{
	this( Locale.getDefault() );
}

private PercentCellRenderer( Locale locale )
{
	super( locale );
	
	TypeDefinition percent = TypeRegistry.getInstance().getTypeByIds( 2, 24 );
	
	m_outputFormatter = percent.getFormat();
	
	m_align = percent.getAlignment();
}

public static synchronized PercentCellRenderer getInstance()
{
	if( instance == null )
	{
		instance = new PercentCellRenderer();    	
	}
	
	return( instance );
}

/**
 * The locale only matters on the first call that creates the instance.
 */
public static synchronized PercentCellRenderer getInstanceForLocale( Locale locale )
{
	if( instance == null )
	{
		instance = new PercentCellRenderer( locale );    	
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
