package it.brilevik.gatemarket.gui.util;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The colours of the look and feel by key ("Table.evenCellBackground", ...). A table key the look
 * and feel does not hold gives Swing's own table colour of the same role (selected or not,
 * foreground or background).
 */
public class ColorTheme {

	public static Color getColor(String key) {
		Color color = UIManager.getColor(key);
		if (color != null || !key.startsWith("Table."))
			return color;
		boolean foreground = key.endsWith("Foreground");
		if (key.indexOf("elected") > 0)
			return UIManager.getColor(foreground ? "Table.selectionForeground" : "Table.selectionBackground");
		return UIManager.getColor(foreground ? "Table.foreground" : "Table.background");
	}
}
