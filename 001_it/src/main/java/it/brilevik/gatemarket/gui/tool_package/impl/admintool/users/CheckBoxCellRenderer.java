package it.brilevik.gatemarket.gui.tool_package.impl.admintool.users;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JCheckBox;

/**
 * A TableCellRenderer that use a JCheckBox to render items.
 *  
 */
public class CheckBoxCellRenderer

	extends BaseCellRenderer

{

	/**
	 * The check box is built in the field initializer, which runs after the superclass
	 * constructor, so colour setters called from that constructor see it still null.
	 */
	private JCheckBox checkBox = new StyledCheckBox(this);

	protected Component getComponent()
	{
		return checkBox;
	}

	protected void doSettings(
		Component comp,
		Font cellFont,
		int alignment,
		Color backgroundColor,
		Color foregroundColor,
		Object value,
		Format format,
		int row,
		int col,
		boolean isSelected,
		boolean hasFocus)
	{

		super.doSettings(
			comp,
			cellFont,
			alignment,
			backgroundColor,
			foregroundColor,
			value,
			format,
			row,
			col,
			isSelected,
			hasFocus);

		// Non-Boolean values leave the check box in whatever state the previous rendered cell set,
		// since one shared instance paints every cell.
		if (value instanceof Boolean)
		{
			checkBox.setSelected(((Boolean) value).booleanValue());
		}
	}

	/**
	 * Colours are forwarded so the check box, which is the component actually painted, matches the
	 * cell colours chosen by the base renderer.
	 */
	public void setBackground(Color b)
	{
		super.setBackground(b);

		//	checkBox can be null if this setBackground is called within the
		// cTor
		if (checkBox != null)
		{
			checkBox.setBackground(b);
		}
	}
	public void setForeground(Color b)
	{
		super.setForeground(b);

		//	checkBox can be null if this setForeground is called within the
		// cTor
		if (checkBox != null)
		{
			checkBox.setForeground(b);
		}
	}
}
