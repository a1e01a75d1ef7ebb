package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.util.Map;

/*
 * Background and foreground color settings of a cell.
 */
public class CellColorSettings {

    private ColorStyle backgroundStyle;
    private ColorStyle foregroundStyle;

    /**
     * Both styles are built from the same map; setting one colour leaves the other untouched.
     */
    public CellColorSettings(Map map) {
        backgroundStyle = new ColorStyle(map);
        foregroundStyle = new ColorStyle(map);
    }

    public ColorStyle getBackgroundStyle() {
        return backgroundStyle;
    }

    public void setBackground(Color color) {
        backgroundStyle.setColor(color);
    }

    public ColorStyle getForegroundStyle() {
        return foregroundStyle;
    }

    public void setForeground(Color color) {
        foregroundStyle.setColor(color);
    }
}
