package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

/** One page of a print preview: white paper with the page drawn on it at the preview's scale. */
class PagePrinter extends JComponent {

    private final PrintPreviewPanel preview;
    private final PageFormat format;
    private final Printable printable;
    private final int index;

    PagePrinter(PrintPreviewPanel preview, PageFormat format, Printable printable, int index) {
        this.preview = preview;
        this.format = format;
        this.printable = printable;
        this.index = index;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(Color.white);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.gray);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.scale(preview.getScale(), preview.getScale());
        try {
            printable.print(g2, format, index);
        } catch (PrinterException e) {
            g2.drawString(e.getMessage(), 10, 20);
        }
        g2.dispose();
    }
}
