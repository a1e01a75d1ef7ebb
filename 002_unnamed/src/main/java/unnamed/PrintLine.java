/*
 * Holds the two end points of one line segment to draw on a printed page.
 */
package unnamed;

class PrintLine {
    int x1;
    int y1;
    int x2;
    int y2;
    final TablePrinter controller;

    public PrintLine(TablePrinter tablePrinter, int x1, int y1, int x2, int y2) {
        this.controller = tablePrinter;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
}
