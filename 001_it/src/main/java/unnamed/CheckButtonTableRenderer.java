/*
 * Shared table renderer that draws a CheckableItems cell value as a newly built ButtonBarPanel.
 * Any other value, including null, yields no component.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JTable;

public class CheckButtonTableRenderer extends BaseCellRenderer2
{
	private static CheckButtonTableRenderer checkButtonRenderer = null;
	private ButtonBarPanel checkButton;

	/**
	 * Creates one instance on first use and shares it with every caller; synchronized so that
	 * concurrent first calls still create only one.
	 */
	public static synchronized CheckButtonTableRenderer getInstance()
	{
		if (checkButtonRenderer == null)
		{
			checkButtonRenderer = new CheckButtonTableRenderer();
		}
		return checkButtonRenderer;
	}

	private CheckButtonTableRenderer()
	{
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
												   boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (value instanceof CheckableItems)
		{
			// A new panel is built for each call and stored in the field before the superclass
			// call, because doSettings styles the checkButton field rather than the component it
			// receives.
			checkButton = new ButtonBarPanel();
			checkButton.setButtons((CheckableItems) value);
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			return checkButton;
		}
		else
		{
			return null;
		}
	}

	@Override
	protected void doSettings(Component component,
							  Font font, int rowHeight, Color defaultBackground, Color defaultForeground,
							  Object value, Format format, int horizontalAlignment, int maxLength,
							  boolean isSelected, boolean hasFocus)
	{
		checkButton.setFont(font);
		checkButton.setBackground(defaultBackground);
		checkButton.setForeground(defaultForeground);
	}
}
