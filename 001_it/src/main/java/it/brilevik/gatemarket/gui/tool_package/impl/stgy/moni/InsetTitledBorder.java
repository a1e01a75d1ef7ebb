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
		// Every component gets the panel's shared insets object, so any change to it affects every
		// border using it.
		return panel.borderInsets;
	}

	InsetTitledBorder(ConditionPanel panel, Border border1, String s1, int i1, int j1, Font font, Color color)
	{
		super(border1, s1, i1, j1, font, color);
		this.panel = panel;
	}

	final ConditionPanel panel;
}
