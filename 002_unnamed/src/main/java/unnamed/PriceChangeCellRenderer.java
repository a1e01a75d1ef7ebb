/*
 * Renders price cells as formatted text with a trend icon to its right. After the base formatting
 * it formats the value again with the type the registry returns for ids 2 and 19, then picks an
 * icon from the NumberCell's type and trend. The icons are loaded once in the constructor, and a
 * single instance is created lazily under the class lock.
 */
package unnamed;

import java.awt.Component;
import java.text.Format;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class PriceChangeCellRenderer extends FormattedCellRenderer
{
    
private static PriceChangeCellRenderer instance = null;

ImageIcon iconDownRed;
ImageIcon iconUpRed;
ImageIcon iconDownGreen;
ImageIcon iconUpGreen;
ImageIcon iconStable;
ImageIcon iconNoPrice;

private Format m_outputFormatter;

private int m_align = SwingConstants.RIGHT;
	
private PriceChangeCellRenderer()
{
	this( Locale.getDefault() );
}

private PriceChangeCellRenderer( Locale locale )
{
	super( locale );
	
	iconDownRed = Constants.loadIcon( "res/down-red.gif" );
	iconUpRed = Constants.loadIcon( "res/up-red.gif" );
	iconStable = Constants.loadIcon( "res/stable.gif" );
	iconUpGreen = Constants.loadIcon( "res/up-green.gif" );
	iconDownGreen = Constants.loadIcon( "res/down-green.gif" );
	iconNoPrice = Constants.loadIcon( "res/noprice.gif" );

	TypeDefinition price = TypeRegistry.getInstance().getTypeByIds( 2, 19 );
	
	m_outputFormatter = price.getFormat();
	
	m_align = price.getAlignment();
}

public static synchronized PriceChangeCellRenderer getInstance()
{
	if( instance == null )
	{
		instance = new PriceChangeCellRenderer();    	
	}
	
	return( instance );
}

public static synchronized PriceChangeCellRenderer getInstanceForLocale( Locale locale )
{
	if( instance == null )
	{
		instance = new PriceChangeCellRenderer( locale );    	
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
	// Any non-null value must be a NumberCell or this cast throws ClassCastException; null passes
	// and leads to the no-price icon.
	NumberCell cell = ( NumberCell )value;

	setIconTextGap( 0 );
	
	// formatting part (the decimal format part NOT the icon part)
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
	
	// trend icon part
	if( cell != null )
	{
		// Type 1 maps a rise to green and a fall to red, while type -1 swaps the colors so that a
		// rise shows red and a fall green. A trend other than 1, 0 or -1 shows the no-price icon,
		// and any other type shows no icon.
		if( cell.getType() == 1 )
		{
			if( cell.getTrend() == 1 )
			{
				setIcon( iconUpGreen );
			}
			else if( cell.getTrend() == 0 )
			{
				setIcon( iconStable );
			}
			else if( cell.getTrend() == -1 )
			{
				setIcon( iconDownRed );
			}
			else
			{
				setIcon( iconNoPrice );
			}
					
		}
		else if( cell.getType() == -1 )
		{
			if( cell.getTrend() == 1 )
			{
				setIcon( iconUpRed );
			}
			else if( cell.getTrend() == 0 )
			{
				setIcon( iconStable );
			}
			else if( cell.getTrend() == -1 )
			{
				setIcon( iconDownGreen );
			}
			else
			{
				setIcon( iconNoPrice );
			}
		}
		else
		{
			setIcon( null );
		}			
	}
	else
	{
		setIcon( iconNoPrice );
	}
	
	// Puts the text left of the icon, so the icon sits on the right edge of the text.
	setHorizontalTextPosition( SwingConstants.LEFT );

	return( this );

}

// END OF CLASS
}
