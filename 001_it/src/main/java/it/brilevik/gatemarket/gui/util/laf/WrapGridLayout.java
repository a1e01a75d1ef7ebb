package it.brilevik.gatemarket.gui.util.laf;

import java.awt.GridLayout;

/**
 * A grid of the given number of columns that grows by rows as components are added.
 */
public class WrapGridLayout extends GridLayout {

    public WrapGridLayout(int hgap, int vgap, int columns) {
        super(0, columns, hgap, vgap);
    }
}
