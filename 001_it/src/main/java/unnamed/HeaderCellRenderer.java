/*
 * Renders table cells through the base renderer, then turns Short values into an icon-only cell
 * and gives any other non-null value the table header's background and border.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

import java.awt.Component;

import javax.swing.table.JTableHeader;

class HeaderCellRenderer extends BaseCellRenderer
{
	final ReportTable reportTable;

	HeaderCellRenderer(ReportTable reportTable)
	{
		this.reportTable = reportTable;
	}

	public Component getTableCellRendererComponent (
		Object	 value,
		boolean	 isSelected,
		boolean	 hasFocus,
		int		 row,
		int		 column,
		GTable table)
	{
		super.getTableCellRendererComponent (value, isSelected, hasFocus, row, column, table);

		// Null values keep whatever the base renderer set.
		if (value == null) return this;

		// The icon is looked up from the short's value; text is cleared so only the icon shows.
		if (value instanceof Short) {
			setIcon (BitopToolConstants.getIcon (((Short)value).shortValue ()));

			setText (null);
		}
		else {
			final JTableHeader th = table.getTableHeader ();

			// use the colors and border of the table header
			setBackground (th.getBackground ());
			setBorder (th.getBorder ());
		}

		return this;
	}
}
