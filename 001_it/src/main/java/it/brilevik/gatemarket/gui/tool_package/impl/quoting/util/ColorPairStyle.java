package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.Color;

import unnamed.TwoToneBorder;

/**
 * Colori specifici per il Quoting Tool.
 */
public class ColorPairStyle extends TwoToneBorder {
	/**
	 * Only forwards to TwoToneBorder; it adds no behaviour of its own.
	 */
	public ColorPairStyle(Color bg, Color fg, int align) {
		super(bg, fg, align);
	}
	
	public ColorPairStyle(Color bg, Color fg, int align, boolean withCompact) {
		super(bg, fg, align, withCompact);
	}

	public ColorPairStyle(Color bg, Color fg) {
		super(bg, fg);
	}
}
