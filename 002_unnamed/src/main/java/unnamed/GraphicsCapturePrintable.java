/*
 * Stores the Graphics passed to print in the printer's shared graphics field without drawing
 * anything.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

class GraphicsCapturePrintable
implements Printable {
    final TablePrinter printer;

    public GraphicsCapturePrintable(TablePrinter printer) {
        this.printer = printer;
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        this.printer.graphics = graphics;
        // 1 is Printable.NO_SUCH_PAGE, so a print job that calls this prints no page.
        return 1;
    }
}
