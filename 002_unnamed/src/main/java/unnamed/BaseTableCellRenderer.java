/*
 * Renders a table cell as a label: it takes the table's font, draws a line border on the focused
 * cell, reads the cell's alignment from the table, colors the rows in zebra fashion or with the
 * selection colors, and lets an active TableSelectionHolder value override both colors. Subclasses
 * call this method first and then change the value, alignment or icon.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.CellProperty;
import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.HeaderGroupHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Implements	a	basic table cell renderer for use in conjunction
 * with a JTable
 */
public class BaseTableCellRenderer extends DefaultTableCellRenderer 
{
    private CellProperty alignmentProperty;
	
	// default font
	private Font fnt = TableDefaults.getFont( "Table.cellFont" );
	
	// default border
	private Border border = BorderFactory.createLineBorder( TableDefaults.getColor( "Table.CellBorderColor" ) );
        
public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
{
		setFont( table.getFont() );
		
		if( hasFocus )
		{
			setBorder( border );
		}
		else
		{
			setBorder( noFocusBorder );
		}
                        
		setValue( value );
		
		// The table must implement HeaderGroupHandler or this cast throws ClassCastException; a
		// property that is present must hold an Integer.
		alignmentProperty = (( HeaderGroupHandler )table).createGroup( "alignment", row, column );
		
		if( alignmentProperty != null )
		{
			setHorizontalAlignment( (( Integer )alignmentProperty.getValue() ).intValue() );
		}
		else
		{
			setHorizontalAlignment( LEADING );
		}
					
		if( !isSelected )
		{
			Color background = table.getBackground();
			
			// Even rows keep the table background; odd rows get the shade that getAlternateColor
			// derives from it.
			if( row%2 == 0)
			{
				setBackground( background );
			}
			else
			{
				setBackground( getAlternateColor(background) );
			}
			
			setForeground(table.getForeground());
		}
		else
		{
			setBackground( table.getSelectionBackground() );
			setForeground( table.getSelectionForeground() );
		}

		// Runs after the selection branch, so an active holder's colors win even on selected
		// cells; without a header property the foreground is set to null.
		if( value instanceof TableSelectionHolder )
		{
			// highlight only active cells
			if( (( TableSelectionHolder )value).isActive() )
			{
				// find selected color group
				CellProperty selectedProperty = (( TableSelectionHolder )value).getSelectedGroup();
				CellProperty foregroundProperty = (( TableSelectionHolder )value).getHeader();
				Color highlightColor = null;
				Color foreground = null;
				
				if( selectedProperty != null )
				{
					highlightColor = ( Color )selectedProperty.getValue();
				}
				else
				{
					highlightColor = CellDefaults.highlightColor;
				}
				
				if( foregroundProperty != null )
				{
					foreground = ( Color )foregroundProperty.getValue();
				}
				
				setBackground( highlightColor );
				setForeground( foreground );
			}
		}
			
		return( this );
}

private Color getAlternateColor( Color color )
{
	float[] hsbValue = new float[3];
	
	Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsbValue);
        
	float scaleValue = (float)( 0.1 + 0.8*hsbValue[ 2 ] );
        
	float brightness;
	
	// Brightness moves 0.1 toward the middle while hue and saturation are kept: white (1.0)
	// becomes 0.9 and black (0.0) becomes 0.1.
	if (hsbValue[2] < 0.5)
	{
		brightness = hsbValue[2] + (float)0.1;
	}
	else
	{
		brightness = hsbValue[2] - (float)0.1;
	}
	
	color = Color.getHSBColor( hsbValue[ 0 ], hsbValue[ 1 ], brightness );
	
	return( color );
}

/**
 * Reporting opaque makes Swing paint the background colors chosen above.
 */
public boolean isOpaque()
{
        // always because we will color
        return( true );
}

}
