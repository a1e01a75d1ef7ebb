/*
 * Renders a table cell holding a Condition array as one line of text, with the non-null conditions
 * joined by " AND ". The text is drawn in CondEditPanel.COLOR_AND when the array has more than one
 * element, and in black otherwise.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;

class ConditionListRenderer extends DefaultTableCellRenderer
{
	/**
	 * One buffer is reused for every cell, so it is emptied before each new text is built.
	 */
	private StringBuffer buffer;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Called first so the label picks up the table's selection and focus styling before the
		// foreground is overridden.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if(value != null)
		{
			// value must be a Condition[]; any other non-null type throws ClassCastException.
			Condition condition[] = (Condition[])value;
			if(condition.length > 1)
				super.setForeground(CondEditPanel.COLOR_AND);
			else
				super.setForeground(Color.BLACK);
			buffer.delete(0, buffer.length());
			for(int k = 0; k < condition.length; k++)
			{
				if(condition[k] == null)
					continue;
				if(k != 0)
					buffer.append(" ").append("AND").append(" ");
				buffer.append(condition[k].toString());
			}

			super.setText(buffer.toString());
		} else
		{
			super.setText("");
		}
		return this;
	}

	public ConditionListRenderer()
	{
		buffer = new StringBuffer();
	}
}
