/*
 * Holds two ColorResolver instances, one for background and one for foreground. Both are built
 * from the same map, and each setter passes its color to the matching resolver's setValue.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.util.Map;

/*
 * Background and foreground color settings of a cell.
 */
public class CellColorSettings {

    private ColorResolver backgroundStyle;
    private ColorResolver foregroundStyle;

    public CellColorSettings(Map map) {
        backgroundStyle = new ColorResolver(map);
        foregroundStyle = new ColorResolver(map);
    }

    public ColorResolver getBackgroundStyle() {
        return backgroundStyle;
    }

    public void setBackground(Color color) {
        backgroundStyle.setValue(color);
    }

    public ColorResolver getForegroundStyle() {
        return foregroundStyle;
    }

    public void setForeground(Color color) {
        foregroundStyle.setValue(color);
    }
}
