package it.brilevik.gatemarket.gui.ui.table;

/**
 * The last update of a cell's field, as a table shows it: its colour.
 */
public class FieldUpdate {
    private final ColorAtom colorAtom;

    public FieldUpdate(ColorAtom colorAtom) {
        this.colorAtom = colorAtom;
    }

    public ColorAtom getColorAtom() {
        return colorAtom;
    }
}
