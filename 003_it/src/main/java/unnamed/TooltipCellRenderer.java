/*
 * Adds a multi-line HTML tooltip to a JLabel from ColorCellRenderer for non-empty String values,
 * one line per "-"-separated part. Other values clear the tooltip.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public class TooltipCellRenderer extends ColorCellRenderer {

	
	@Override
	public Component getTableCellRendererComponent(Object value, boolean isSelected, boolean hasFocus,
			int row, int column, GTable table) {
		
		Component c = super.getTableCellRendererComponent(value, isSelected, hasFocus, row, column, table);
		boolean toolTipEnabled = (value != null) && (value instanceof String) && !(((String)value).isEmpty());
		
		if(c instanceof JLabel)
		{
			if(toolTipEnabled)
			{
				// one line per "-" separated part
				StringBuilder tip = new StringBuilder("<html>");
				// Example: "A-B" gives "<html>A<br/>B<br/></html>". A trailing "-" adds no empty
				// line, because split drops trailing empty strings.
				String[] cluster = ((String)value).split("-");
				for(String cell : cluster)
				{
					tip.append(cell);
					tip.append("<br/>");
				}
				tip.append("</html>");
				((JLabel) c).setToolTipText( tip.toString());
			}
			else
				((JLabel) c).setToolTipText( null);
		}
		return c;
	
	}

}
