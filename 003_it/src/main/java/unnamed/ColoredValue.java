/*
 * Mutable pair of a numeric value and the colour used to show it.
 */
package unnamed;

import java.awt.Color;

public class ColoredValue {
    public double value;
    public Color color;

    public ColoredValue(double value, Color color) {
        this.value = value;
        this.color = color;
    }

}
