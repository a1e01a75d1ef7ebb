/*
 * Shows one scaled page of a PrintableDocument as a print preview, building the page format from
 * the printer job and the request attributes. On every repaint, paintComponent asks getPageFormat
 * for the page, fits it into the panel and prints currentPage into it. When the document answers
 * NO_SUCH_PAGE, the page count becomes known and goes to the listener. movePage and showPageSetup
 * change currentPage, tell the listener and repaint. showPageSetup also resets the page count and
 * prepares the document again after the page dialog.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.JPanel;

public class PrintPreviewPanel2 extends JPanel {

	private PrintableDocument printable;
	private PrintRequestAttributeSet attr;
	private PrinterJob job;
	/**
	 * Integer.MAX_VALUE stands for an unknown count until a paint reaches a page the document
	 * lacks.
	 */
	private int pageCount = Integer.MAX_VALUE;
	private RowChangeListener listener;
	private int currentPage = 0;

	public PrintPreviewPanel2(PrintableDocument printable, PrinterJob job, PrintRequestAttributeSet attr, RowChangeListener listener) {
		this.listener = listener;
		this.printable = printable;
		this.job = job;
		this.attr = attr;
		setPreferredSize(new Dimension(900, 1000));
		setLayout(new FlowLayout());
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		PageFormat page = getPageFormat();

		// Compute the scaling factors to fit the view
		double pageWidth = page.getWidth();
		double pageHeight = page.getHeight();
		// The smaller factor wins so the whole page fits. A 900x1000 panel and a 612x792 page give
		// 899/612≈1.469 and 999/792≈1.261, so s≈1.261 and tx≈(899-772)/2≈63 centres the page
		// horizontally.
		double scaleX = (getWidth() - 1) / pageWidth;
		double scaleY = (getHeight() - 1) / pageHeight;
		double s = 0;
		double tx = 0;
		double ty = 0;
		if (scaleX > scaleY) {
			s = scaleY;
			tx = 0.5 * (getWidth() - 1 - s * pageWidth);
		}
		else {
			s = scaleX;
			ty = 0.5 * (getHeight() - 1 - s * pageHeight);
		}
		g2.translate(tx, ty);
		g2.scale(s, s);

		// Draw the page
		Rectangle2D rect = new Rectangle2D.Double(0, 0, page.getWidth(), page.getHeight());
		g2.setPaint(Color.white);
		g2.fill(rect);
		g2.setPaint(Color.black);
		g2.draw(rect);

		// Draw the print preview
		try {
			int status = printable.print(g2, page, currentPage);
			// Page indices start at 0, so the first missing index is the count: a 3-page document
			// answers NO_SUCH_PAGE at index 3 and pageCount becomes 3.
			if (status == Printable.NO_SUCH_PAGE) {
				pageCount = currentPage;
				listener.onRowsAdded(pageCount);
			}
		}
		catch (PrinterException e) {
			// A PrinterException is drawn as a cross from the page origin over the imageable width
			// and height, in place of page content.
			g2.draw(new Line2D.Double(0, 0, page.getImageableWidth(), page.getImageableHeight()));
			g2.draw(new Line2D.Double(0, page.getImageableHeight(), page.getImageableWidth(), 0));
		}
	}

	/**
	 * Update the current page number
	 * @param delta
	 */
	public void movePage(int delta) {
		int newPage = currentPage + delta;
		// Only negative pages are refused; moving past the last page is allowed, and the next
		// paint then reports the count.
		if (newPage >= 0) {
			currentPage = newPage;
			listener.onRowsRemoved(currentPage);
			repaint();
		}
	}

	/**
	 * Display the page setup dialog and update the print preview.
	 */
	public void showPageSetup() {
		// The dialog updates attr, which getPageFormat reads on each paint. Going back to page 0
		// with an unknown count lets the next paint measure the new layout.
		job.pageDialog(attr);
		currentPage = 0;
		listener.onRowsRemoved(currentPage);
		pageCount = Integer.MAX_VALUE;
		listener.onRowsAdded(pageCount);
		printable.prepareDocument();
		repaint();
	}

	/**
	 * Get the print dialog page format updated by the user.
	 * @return the page format
	 */
	public PageFormat getPageFormat() {
		// Fetch the default page format from the printer
		PageFormat page = job.defaultPage();
		Paper paper = page.getPaper();

		// The Media attribute is cast to MediaSizeName; its paper size is applied below only when
		// a size is found.
		MediaSize ms = MediaSize.getMediaSizeForName((MediaSizeName) (attr.get(Media.class)));

		MediaPrintableArea mpa = (MediaPrintableArea) (attr.get(MediaPrintableArea.class));

		// Set margins to printable area.
		if (mpa != null) {
			// Attribute values in inches become points at 72 per inch, the unit Paper uses, so a
			// 1-inch margin becomes 72.0.
			paper.setImageableArea(mpa.getX(MediaPrintableArea.INCH) * 72.0f, mpa.getY(MediaPrintableArea.INCH) * 72.0f, mpa.getWidth(MediaPrintableArea.INCH) * 72.0f,
					mpa.getHeight(MediaPrintableArea.INCH) * 72.0f);
		}
		if (ms != null) {
			paper.setSize(ms.getX(MediaPrintableArea.INCH) * 72.0f, ms.getY(MediaPrintableArea.INCH) * 72.0f);
		}
		page.setPaper(paper);

		// Orientation is changed only when the attribute is present; otherwise the printer's
		// default page keeps its own.
		OrientationRequested or = (OrientationRequested) (attr.get(OrientationRequested.class));
		if (or != null) {
			if (or.getValue() == OrientationRequested.LANDSCAPE.getValue()) {
				page.setOrientation(PageFormat.LANDSCAPE);
			}
			else if (or.getValue() == OrientationRequested.REVERSE_LANDSCAPE.getValue()) {
				page.setOrientation(PageFormat.REVERSE_LANDSCAPE);
			}
			else if (or.getValue() == OrientationRequested.PORTRAIT.getValue()) {
				page.setOrientation(PageFormat.PORTRAIT);
			}
			else if (or.getValue() == OrientationRequested.REVERSE_PORTRAIT.getValue()) {
				page.setOrientation(PageFormat.PORTRAIT);
			}
		}
		return page;
	}

}
