/*
 * Watches one status icon's image and, while the FSt column is visible and the row still has a
 * cached icon, repaints just that cell when a frame or the whole image arrives. If the column is
 * hidden it clears all the renderer's cached icons instead.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

class CellImageObserver
        implements ImageObserver {

    private GTable table;


    /**
     * A view row index, matching the renderer's rowIcons keys.
     */
    private int row;

    final BaseCellRenderer renderer;


    public CellImageObserver(BaseCellRenderer baseCellRenderer, GTable gTable, int row1) {
        renderer = baseCellRenderer;

        table = gTable;
        row = row1;


    }


    @Override
    public String toString() {
        return hashCode() + " CellImageObserver " + row;
    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {

        // FRAMEBITS | ALLBITS: repaint the status cell
        if ((infoflags & (FRAMEBITS | ALLBITS)) != 0) {
            if (table.isColumnVisible("FSt")) {
                // An observer whose row no longer has a cached icon paints nothing.
                if (renderer.rowIcons.containsKey(row)) {

                    int columnIndex = table.getColumnIndex("FSt");
                    Rectangle cellRect = table.getCellRect(row, columnIndex, false);
                    table.repaint(cellRect);

                }
            } else {
                renderer.clearRowIcons();
            }

        }

        // stop on ALLBITS or ABORT
        return (infoflags & (ALLBITS | ABORT)) == 0;
    }
}
