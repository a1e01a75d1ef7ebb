/*
 * Wraps another TableCellRenderer and recolors the component it returns. For a
 * Table_GroupableHeader it reads the background, foreground and font of each cell and applies them
 * to unselected cells, while selected cells take the TableDefaults selection colors.
 * setCellRenderer has to be called before rendering, because the delegate is used without a check.
 * The shared instance keeps the state of each call in fields.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.Table_GroupableHeader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class HighlightCellRenderer implements TableCellRenderer
{
	// fields
	private Component component;
	private Color background;
	private Color foreground;
	private Color defaultForeground;
	private Font font;
	private TableCellRenderer cellRenderer;
	
	// singleton
	private static HighlightCellRenderer instance;
	
	
	/**
	**	Implementation of singleton pattern
	**	@return	the shared instance
	*/
	public static synchronized HighlightCellRenderer getInstance()
	{
		if( instance == null )
		{
			instance = new HighlightCellRenderer();
		}
		
		return instance;
	}

	
	private HighlightCellRenderer()
	{
	}
	
	public void setCellRenderer( TableCellRenderer cellRenderer )
	{
		this.cellRenderer = cellRenderer;
	}
	
	public void setDefaultForeground( Color foreground )
	{
		defaultForeground = foreground;
	}

	public Component getTableCellRendererComponent( JTable table,
							Object value,
							boolean isSelected,
							boolean hasFocus,
							int row,
							int column )
	{
		// Only a Table_GroupableHeader refreshes these three fields; for any other table the
		// values from the previous call stay.
		if( table instanceof Table_GroupableHeader )
		{
			background = ( ( Table_GroupableHeader )table ).getBackgroundAt( row, column );
			foreground = ( ( Table_GroupableHeader )table ).getForegroundAt( row, column );
			font = ( ( Table_GroupableHeader )table ).getFontAt( row, column );
		}
					
		component = cellRenderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		
		if( !isSelected )
		{
			if( background != null )
			{
				component.setBackground( background );
			}
			
			// A cell's own foreground takes precedence over the default foreground.
			if( foreground != null )
			{
				component.setForeground( foreground );
			}
			else if( defaultForeground != null )
			{
				component.setForeground( defaultForeground );
			}
		}
		else
		{
			component.setBackground( TableDefaults.getColor( "Table.selectedCellBackground" ) );
			component.setForeground( TableDefaults.getColor( "Table.selectedCellForeground" ) );
		}

		// The font applies to selected cells too.
		if( font != null )
		{
			component.setFont( font );
		}	

		// Cleared after every call, so a default foreground set through setDefaultForeground
		// applies to the next rendered cell only.
		defaultForeground = null;
			
		return( component );
	}
	
}
