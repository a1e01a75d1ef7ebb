package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;

/**
 * The colour a cell takes while its field's last update shows.
 */
public class ColorAtom {
    private final Color color;

    public ColorAtom(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
