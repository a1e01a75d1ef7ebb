/*
 * Titled border whose constructor passes all six settings unchanged to TitledBorder and whose
 * inset methods return the superclass results as they are, so it draws and sizes like a plain
 * TitledBorder.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Titled border subclass that overrides both variants of getBorderInsets
 */
final class InsetTitledBorder extends TitledBorder {
	
	InsetTitledBorder(Border border, String title, int title_just, int title_pos, Font title_font, Color title_color) {
		super(border, title, title_just, title_pos, title_font, title_color);
	}

	public Insets getBorderInsets(Component c) {
		return super.getBorderInsets(c);
	}

	/**
	 * Unlike the one-argument form, this variant may fill and return the caller's Insets object
	 * rather than allocate a new one.
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		return super.getBorderInsets(c, insets);
	}
	
}
