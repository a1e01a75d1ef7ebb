package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Vector;

/**
 * One printed page: the TextItems and LineItems laid out by the TablePrinter, under a title band
 * (title left, timestamp right) and over a footer (copyright left, page number right), each ruled
 * off from the table by a light grey line.
 */
class PageRenderer implements Printable {
	private final TablePrinter printer;
	private final Vector items;

	public PageRenderer(TablePrinter printer, Vector items) {
		this.printer = printer;
		// the caller empties its vector after each page
		this.items = (Vector) items.clone();
	}

	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		int left = (int) pageFormat.getImageableX();
		int right = left + (int) pageFormat.getImageableWidth();
		int top = (int) pageFormat.getImageableY();
		int bottom = top + (int) pageFormat.getImageableHeight();
		g.setColor(Color.black);
		g.setFont(printer.font);
		FontMetrics fm = g.getFontMetrics();
		int headerY = top + printer.cellSpacing + fm.getHeight();
		drawText(g, new TextItem(printer.title, printer.font, left, headerY, TablePrinter.LEFT));
		drawText(g, new TextItem(printer.timestamp, printer.font, right, headerY, TablePrinter.RIGHT));
		drawText(g, new TextItem(printer.copyright, printer.font, left, bottom - fm.getDescent(), TablePrinter.LEFT));
		drawText(g, new TextItem("Page " + (pageIndex + 1), printer.font, right, bottom - fm.getDescent(), TablePrinter.RIGHT));
		// the header rule 2 below the title line, the footer rule 7 above the footer line
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(left, headerY + 2, right, headerY + 2);
		g.drawLine(left, bottom - fm.getDescent() - 7, right, bottom - fm.getDescent() - 7);
		for (int i = 0; i < items.size(); i++) {
			Object item = items.elementAt(i);
			if (item instanceof TextItem) {
				g.setColor(Color.black);
				drawText(g, (TextItem) item);
			} else {
				LineItem line = (LineItem) item;
				g.setColor(Color.LIGHT_GRAY);
				g.drawLine(line.x1, line.y1, line.x2, line.y2);
			}
		}
		return PAGE_EXISTS;
	}

	private void drawText(Graphics g, TextItem item) {
		g.setFont(item.font);
		int width = g.getFontMetrics().stringWidth(item.text);
		int x = item.offsetX;
		if (item.style == TablePrinter.RIGHT) {
			x -= width;
		} else if (item.style == TablePrinter.CENTER) {
			x -= width / 2;
		}
		g.drawString(item.text, x, item.offsetY);
	}
}
