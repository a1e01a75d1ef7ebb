/*
 * TitledBorder whose insets come from the owning ConditionPanel's borderInsets instead of being
 * computed from the title.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class InsetTitledBorder extends TitledBorder
{
	@Override
	public Insets getBorderInsets(Component component)
	{
		// Returns the panel's Insets object itself, so the border and the panel share one
		// instance.
		return panel.borderInsets;
	}

	InsetTitledBorder(ConditionPanel panel, Border border, String title, int titleJustification, int titlePosition, Font font, Color color)
	{
		super(border, title, titleJustification, titlePosition, font, color);
		this.panel = panel;
	}

	final ConditionPanel panel;
}
