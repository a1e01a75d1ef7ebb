/*
 * Holds one block of column data for printing: header texts, row data, column x positions and
 * per-column selection flags. The constructor turns the positions into page coordinates and sets
 * the printer's font metrics for this block's font.
 */
package unnamed;

import java.awt.Font;
import java.util.Vector;

class PrintColumns {
    public String[] texts;
    public Vector rows;
    public int[] columnPositions;
    public boolean[] selected;
    public int count;
    public Font font;
    final TablePrinter controller;

    public PrintColumns(TablePrinter tablePrinter, Font font, String[] texts, Vector rows, int[] columnPositions, boolean[] selected) {
        this.controller = tablePrinter;
        this.texts = texts;
        this.rows = rows;
        this.columnPositions = columnPositions;
        // The column count comes from texts, so columnPositions and any given selected array must
        // be at least this long.
        this.count = texts.length;
        this.font = font;
        for (int i = 0; i < this.count; i++) {
            // Each position is scaled, truncated to int, then shifted by cellMargin: 100 at scale
            // 0.75 with margin 2 becomes 77. The caller's array is changed in place.
            this.columnPositions[i] = ((int) (this.columnPositions[i] * tablePrinter.scale)) + tablePrinter.cellMargin;
        }
        // printer.graphics must already be set. Afterwards the printer's fontMetrics describe this
        // block's font.
        tablePrinter.graphics.setFont(this.font);
        tablePrinter.fontMetrics = tablePrinter.graphics.getFontMetrics();
        // A null selection means that no column is selected.
        if (selected == null) {
            initSelected();
        } else {
            this.selected = selected;
        }
    }

    private void initSelected() {
        // A new boolean array already holds false, so the loop only repeats the default.
        this.selected = new boolean[this.count];
        for (int i = 0; i < this.count; i++) {
            this.selected[i] = false;
        }
    }
}
