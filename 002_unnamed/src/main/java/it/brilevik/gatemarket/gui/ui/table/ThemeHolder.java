package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.util.Map;

/**
 * Holds the colour resolver built from a colour map and lets its background be set
 */
public class ThemeHolder {

    private ColorResolver colors;

    /**
     * The resolver is built once from the map, and setBackground changes that same instance.
     */
    public ThemeHolder(Map colors) {
        this.colors = new ColorResolver(colors);
    }

    public ColorResolver getColors() {
        return colors;
    }

    /**
     * Passes the colour to the existing resolver, so callers already holding getColors() see the
     * change.
     */
    public void setBackground(Color background) {
        colors.setValue(background);
    }
}
