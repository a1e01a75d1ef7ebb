package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Rectangle;

/**
 * Scrolls both halves of the split table to the selected row. Positions are fractions of each
 * table's height, read again at every step.
 */
class RowScrollAnimation implements LevelSetter {
    final DictionaryDataComponent owner;
    final double startY1;
    final double endY1;
    final double startY2;
    final double endY2;
    final GTable table1;
    final GTable table2;
    final Rectangle rect1;
    final Rectangle rect2;

    RowScrollAnimation(DictionaryDataComponent panel, double start1, double end1, double start2, double end2,
            GTable t1, GTable t2, Rectangle r1, Rectangle r2) {
        owner = panel;
        startY1 = start1;
        endY1 = end1;
        startY2 = start2;
        endY2 = end2;
        table1 = t1;
        table2 = t2;
        rect1 = r1;
        rect2 = r2;
    }

    @Override
    public void setLevel(double level, boolean save) {
        scroll(table1, rect1, DictionaryDataComponent.interpolate(startY1, endY1, level));
        scroll(table2, rect2, DictionaryDataComponent.interpolate(startY2, endY2, level));
    }

    private static void scroll(GTable table, Rectangle rect, double y) {
        Rectangle target = new Rectangle(rect);
        target.y = (int) (y * table.getBounds().getHeight());
        table.scrollRectToVisible(target);
    }
}
