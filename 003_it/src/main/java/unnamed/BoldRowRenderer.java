/*
 * Renderer that draws row 0, and the combo box's own display (index -1) when it shows the
 * OffItemListModel OFF entry, in bold italic.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class BoldRowRenderer extends DefaultListCellRenderer
{
	private JList	list;

	protected boolean		isBold;
	
	private static final String empty = "";

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		// Remembered because paint reads this list's font, so paint relies on this method having
		// run first.
		this.list = list;

		// Null or empty values become a single space so the cell still has text to size against.
		if (value == null || value.equals(empty))
			value = " ";

		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		isBold = (index == 0) || ((index == -1) && OffItemListModel.OFF.equals(value));

		return this;
	}

	public void paint(Graphics g)
	{
		if (isBold)
			setFont(list.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		else
			setFont(list.getFont().deriveFont(Font.PLAIN));

		super.paint(g);
	}
}
