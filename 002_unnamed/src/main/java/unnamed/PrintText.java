/*
 * Holds one piece of text to draw on a page, with its font, baseline position and alignment code.
 */
package unnamed;

import java.awt.Font;

class PrintText {
    public String text;
    public Font font;
    public int posX;
    public int posY;
    /**
     * ReportPagePrintable draws code 2 right-aligned, 0 left-aligned and any other value centered
     * on posX.
     */
    int alignment;
    final TablePrinter controller;

    public PrintText(TablePrinter tablePrinter, String text, Font font, int posX, int posY, int alignment) {
        this.controller = tablePrinter;
        // Newlines become spaces so the text stays on one line. A null text throws
        // NullPointerException.
        text = text.replaceAll("\n", " ");
        this.text = text;
        this.font = font;
        this.posX = posX;
        this.posY = posY;
        this.alignment = alignment;
    }
}
