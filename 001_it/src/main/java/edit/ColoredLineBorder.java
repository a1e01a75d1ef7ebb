/*
 * A final LineBorder that only passes its color to LineBorder, which draws a one-pixel line.
 */
package edit;

import java.awt.Color;

import javax.swing.border.LineBorder;

final class ColoredLineBorder extends LineBorder {
	
	ColoredLineBorder(Color color) {
		super(color);
	}
}
