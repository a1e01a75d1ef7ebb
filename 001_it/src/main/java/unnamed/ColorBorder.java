package unnamed;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * A cell's border of one colour and thickness, as a renderer marks a cell with it.
 */
public class ColorBorder extends LineBorder {
    public ColorBorder(Color color, int thickness) {
        super(color, thickness);
    }
}
