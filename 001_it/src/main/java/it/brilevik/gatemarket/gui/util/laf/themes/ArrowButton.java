package it.brilevik.gatemarket.gui.util.laf.themes;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The theme's small arrow button (calendar field, numeric spinner): a BasicArrowButton pointing in
 * one of the SwingConstants directions.
 */
public class ArrowButton extends BasicArrowButton {

	private static final long serialVersionUID = 1L;

	public ArrowButton(int direction) {
		super(direction);
	}
}
