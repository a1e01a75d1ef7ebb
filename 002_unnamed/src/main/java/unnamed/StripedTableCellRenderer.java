/*
 * Stripes table rows: when the inherited renderer returns the theme's plain background, rows
 * alternate between the theme's Table.BackgroundEven and Table.BackgroundOdd colours; any other
 * colour is kept.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

public class StripedTableCellRenderer extends TreeTableCellRenderer2
{	 
	
	@Override
	protected Color getBackground(Object value, boolean isSelected, boolean isFocused, int iRow, int iCol,GTable table,TableRenderContext theme,RowController3 model, Object key, String fieldName,Component comp) 
	{	
		Color c=super.getBackground(value, isSelected, isFocused, iRow, iCol, table, theme, model, key, fieldName,comp);


		if( (c!=null) && c.equals(theme.getBackground()))
		{
	        // Example: iRow 0 gives (0+1)%2 = 1, so the odd colour; iRow 1 gives 0, so the even
	        // colour.
	        c= (Color)(((iRow+1)%2)==0? theme.getColorProperties().get("Table.BackgroundEven"):theme.getColorProperties().get("Table.BackgroundOdd")); 
		}
		
		return c;
	}
}
