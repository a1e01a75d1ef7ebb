/*
 * Titled border whose constructor and both insets methods pass straight through to TitledBorder,
 * so it lays out and paints exactly like one while being its own final subclass.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

final class InsetsTitledBorder
extends TitledBorder
{

	InsetsTitledBorder(Border border, String title, int titleJustification, int titlePosition, Font titleFont, Color titleColor)
	{
		super(border, title, titleJustification, titlePosition, titleFont, titleColor);
	}


	@Override
	public Insets getBorderInsets(Component c)
	{
		return super.getBorderInsets(c);
	}


	@Override
	public Insets getBorderInsets(Component c, Insets insets)
	{
		return super.getBorderInsets(c, insets);
	}
}
