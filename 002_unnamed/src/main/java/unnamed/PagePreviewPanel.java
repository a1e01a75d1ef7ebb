package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.CustomMessageFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JPanel;

/**
 * This class has been created to paint a preview page for print */


// It uses page width and height to mantain its aspect ratio
public class PagePreviewPanel extends JPanel {

	/**
	 * Pages are read from this book on every paint; currentPage must stay below its page count.
	 */
	private Book book;
	private int currentPage = 0;
	
	/*
	 * We compute the transform that needs to be applied in order
	 * to draw the page scaled to the panel size. We also compute
	 * translations so that the page is centered in the panel.
	 */
	
	public PagePreviewPanel(Book book) {
		this.book = book;
		setPreferredSize(new Dimension(900,1000));
		setLayout(new FlowLayout());
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;
		// Assumes the book has at least one page; an empty book fails here.
		PageFormat format = getBook().getPageFormat(currentPage);
		double pageWidth = format.getWidth(), pageHeight = format.getHeight();
		// One pixel is taken off so the right and bottom border lines stay inside the panel.
		double panelWidth = getWidth() - 1, panelHeight = getHeight() - 1;
		

		// retrieving scale and traslation in order to mantain
		// Width/Height aspect ratio
		double scaleX, scaleY;
		double tranX, tranY;
		// A page narrower than the panel (relative to height) is fitted to the height and centred
		// horizontally; otherwise fitted to the width and centred vertically. Example: page
		// 612x792 in panel 899x999 gives scale 999/792≈1.261 and tranX≈(899-772)/2≈63.5.
		if (pageWidth/pageHeight < panelWidth/panelHeight) {
			scaleY = panelHeight/pageHeight;
			scaleX = scaleY;
			tranX = 0.5 * (panelWidth - scaleX * pageWidth);
			tranY = 0.0;
		}
		else {
			scaleX = panelWidth/pageWidth;
			scaleY = scaleX;
			tranX = 0.0;
			tranY = 0.5 * (panelHeight - scaleY * pageHeight);
		}
	
		//translating
		g2.translate(tranX, tranY);
		
		//scaling
		g2.scale(scaleX, scaleY);
		
		// creating a page rectangle
		Rectangle2D.Double page = new Rectangle2D.Double(0, 0, format.getWidth(), format.getHeight());
		
		// paint the page, bordering it
		g2.setPaint(Color.white);
		// White page with a black border is drawn first so the printable paints on top of it.
		g2.fill(page);
		g2.setPaint(Color.black);
		g2.draw(page);
		Printable printable = getBook().getPrintable(currentPage);
		try {
			// Paints at preview scale into the panel graphics, because the transform above is
			// already applied.
			printable.print(g2, format, currentPage);
		} catch (PrinterException e) {
			// On a print failure the imageable area is crossed out with two diagonals instead of
			// leaving it blank.
			g2.draw(new Line2D.Double(0, 0, format.getImageableWidth(), format.getImageableHeight()));
			g2.draw(new Line2D.Double(0, format.getImageableHeight(), format.getImageableWidth(), 0));
		}
	}
	
	/**
	 * Moves by a relative number of pages, negative to go back; out of range leaves the page
	 * unchanged and shows a warning.
	 */
	public void turnPage(int pageSkip) {
		int toPage = currentPage + pageSkip;
		if (toPage >= 0 && toPage < getBook().getNumberOfPages()) {
			currentPage = toPage;
			repaint();
		}
		else { // requested page is out of range
			// Shown as one-based, so toPage -1 is reported as page 0.
			String message = "Page <" + (toPage + 1) + "> not found !";
			new CustomMessageFrame(message, "Warning", 2);
		}
	}
	
	public int getCurrentPage() {
		return currentPage;
	}

	public Book getBook() {
		return book;
	}
}
