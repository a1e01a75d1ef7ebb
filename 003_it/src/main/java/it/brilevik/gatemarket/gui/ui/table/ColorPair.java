/*
 * Holds a row's background and foreground CellColor, both built from the same row data map. The
 * setters change the value inside the existing objects, so references already taken from the
 * getters see later changes.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.util.Map;

/**
 * A pair of colors which implement the <code>CellColor</code> abstraction.
 *
 * @see CellColor
 */
public class ColorPair {
    private CellColor background, foreground;

    public ColorPair(Map rowData) {
        background = new CellColor(rowData);
        foreground = new CellColor(rowData);
    }

    public CellColor getBackground() {
        return background;
    }

    public void setBackground(Color c) {
        background.setValue(c);
    }

    public CellColor getForeground() {
        return foreground;
    }

    public void setForeground(Color c) {
        foreground.setValue(c);
    }
}
