/*
 * Renders every cell as itself with the value as its text; values must be String or null because
 * they are cast.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

class LabelCellRenderer extends BaseCellRenderer
{
	public LabelCellRenderer()
	{
		super();
	}

	/**
	 * isSelected and hasFocus are not used here.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		setText((String) value);
		return this;
	}
}
