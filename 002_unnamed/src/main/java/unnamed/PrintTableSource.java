package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Prints the locked and scrollable tables of a SplitTable. NORMAL mode prints them one after
 * the other, FIT_WIDTH side by side. Print may be called several times for the same page index, so
 * every page is laid out once in order and cached for repainting.
 */
public class PrintTableSource implements PrintableDocument {
	
	/**
	 * Source of both tables, their font for header and footer, and the component orientation used
	 * to place header and footer text.
	 */
	private SplitTable tablePane;
	
	/** The header of the locked table. */
	private JTableHeader mainHeader;

	/** The column model of the locked table. */
	private TableColumnModel mainColumnModel;

	/** The total column width of the locked table. */
	private int mainTotalWidth;

	/** The header of the scrollable table. */
	private JTableHeader detailHeader;

	/** The column model of the scrollable table. */
	private TableColumnModel detailColumnModel;

	/** The total column width of the scrollable table. */
	private int detailTotalWidth;

	/** The table print mode. */
	private JTable.PrintMode printMode;

	/** The header text format. */
	private MessageFormat headerFormat;

	/** The footer text format. */
	private MessageFormat footerFormat;

	/** The last page index laid out for the locked table when both tables share a page. */
	private IntCursor mainPageIndex = new IntCursor(this, -1);

	/** The last page index laid out for the scrollable table when both tables share a page. */
	private IntCursor mainPageCursor = new IntCursor(this, -1);

	/** The last page index laid out when the tables are printed one after the other. */
	private IntCursor pageCursor = new IntCursor(this, -1);

	/** The next row of the locked table to lay out. */
	private IntCursor mainRowCursor = new IntCursor(this, 0);

	/** The next row of the scrollable table to lay out. */
	private IntCursor mainColumnCursor = new IntCursor(this, 0);

	/** The next column of the locked table to lay out. */
	private IntCursor detailRowCursor = new IntCursor(this, 0);

	/** The next column of the scrollable table to lay out. */
	private IntCursor detailColumnCursor = new IntCursor(this, 0);

	/** The current cell bounds of the locked table, used for painting. */
	private final Rectangle mainColumnBounds = new Rectangle(0, 0, 0, 0);

	/** The current header bounds of the locked table, used for painting. */
	private final Rectangle mainHeaderBounds = new Rectangle(0, 0, 0, 0);

	/** The current cell bounds of the scrollable table, used for painting. */
	private final Rectangle detailColumnBounds = new Rectangle(0, 0, 0, 0);

	/** The current header bounds of the scrollable table, used for painting. */
	private final Rectangle detailHeaderBounds = new Rectangle(0, 0, 0, 0);

	/** The clip of the content area between header and footer. */
	private final Rectangle clipBounds = new Rectangle(0, 0, 0, 0);

	/**
	 * The gap in pixels between the header or footer and the content area.
	 */
	private static final int CELL_GAP = 8;

	/** The font size header text is printed in. */
	private static final float TITLE_FONT_SIZE = 18f;

	/** The font size footer text is printed in. */
	private static final float BODY_FONT_SIZE = 12f;

	/** The font to draw header text in. */
	private Font titleFont;

	/** The font to draw footer text in. */
	private Font bodyFont;
	
	//the scrollable table object
	public GTable detailTable;
	
	//the locked table object
	public GTable mainTable;
	
	//maps page indexes to page records of the scrollable table (side by side printing)
	private Map mainPageCache = new HashMap();

	//maps page indexes to page records of the locked table (side by side printing)
	private Map detailPageCache = new HashMap();

	//maps page indexes to page records (one table after the other)
	private Map pageRecords = new HashMap();

	/** A simple date formatter for printing timestamps. */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd/MM/yy HH:mm:ss");

	public PrintTableSource(SplitTable tablePane, JTable.PrintMode printMode,
			MessageFormat headerFormat, MessageFormat footerFormat) {

		this.tablePane = tablePane;
		
		// detailTable is the scrollable table and mainTable is the locked one. The cursor and
		// bounds fields named main belong to the locked table, except mainColumnCursor and
		// mainPageCursor, which serve the scrollable table.
		detailTable = tablePane.getScrollableTable();

		mainTable = tablePane.getLockedTable();
		
		mainHeader = tablePane.getLockedTable().getTableHeader();
		mainColumnModel = tablePane.getLockedTable().getColumnModel();
		detailHeader = tablePane.getScrollableTable().getTableHeader();
		detailColumnModel = tablePane.getScrollableTable().getColumnModel();

		// Total widths are read only here. prepareDocument does not refresh them, so column resizes
		// after construction are not seen by the layout.
		mainTotalWidth = mainColumnModel.getTotalColumnWidth();
		detailTotalWidth = detailColumnModel.getTotalColumnWidth();
		
		// The header heights are set up front because the layout subtracts them from the content
		// height before any header has been painted.
		if (mainHeader != null) {
			mainHeaderBounds.height = mainHeader.getHeight();
		}

		if (detailHeader != null) {
			detailHeaderBounds.height = detailHeader.getHeight();
		}

		this.printMode = printMode;
		this.headerFormat = headerFormat;
		this.footerFormat = footerFormat;

		titleFont = tablePane.getFont().deriveFont(Font.BOLD, TITLE_FONT_SIZE);
		bodyFont = tablePane.getFont().deriveFont(Font.PLAIN, BODY_FONT_SIZE);

	}
	
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {

		// NORMAL prints the tables one after the other, FIT_WIDTH prints them side by side scaled
		// to the page width. Any other mode yields no pages.
		if (printMode == JTable.PrintMode.NORMAL)
			return printPage(pageIndex, graphics, pageFormat);
		else if (printMode == JTable.PrintMode.FIT_WIDTH)
			return printWithHeaders(graphics, pageFormat, pageIndex);

		return Printable.NO_SUCH_PAGE;
	}

	private int printPage(int pageIndex, Graphics graphics,
			PageFormat pageFormat) throws PrinterException {

		PrintPage pageRecord = (PrintPage) pageRecords.get(pageIndex);

		if (pageRecord != null) {
			// The page was laid out before: repaint it from its record
			pageCursor.value = Math.max(pageCursor.value, pageRecord.pageNumber);

			// The record holds everything needed to repaint the page. A repeated call for the same
			// index paints the same slice without touching the layout cursors.
			printTableSection(graphics, pageFormat, pageRecord.table,
					pageRecord.header, pageRecord.columnCount,
					pageRecord.rowCount, pageRecord.pageBounds,
					pageRecord.printableArea, pageRecord.headerText,
					pageRecord.footerText, pageRecord.hClip, pageRecord.clip,
					pageRecord.orientation, pageRecord.scale);

			return Printable.PAGE_EXISTS;
		}

		int width = (int) pageFormat.getImageableWidth();
		int height = (int) pageFormat.getImageableHeight();

		if (width <= 0) {
			throw new PrinterException("Width of printable area is too small.");
		}

		// Get the header and footer text and bounds
		StringBuffer headerText = new StringBuffer();
		StringBuffer footerText = new StringBuffer();
		Rectangle2D.Float hRect = new Rectangle2D.Float(0, 0, 0, 0);
		Rectangle2D.Float fRect = new Rectangle2D.Float(0, 0, 0, 0);

		// Compute and get the height of the content area
		int hClip = computeAvailableHeight(graphics, pageFormat, pageIndex,
				headerText, footerText, hRect, fRect);

		// Compute the scale factor, if any
		double scale = computeScale(pageFormat);

		// The pages of the locked table come first; once it is exhausted the
		// pages of the scrollable table follow. If neither has the requested
		// page, return NO_SUCH_PAGE
		if (mainTable.getColumnCount() > 0) {

			// The locked and scrollable tables share pageRecords and pageCursor. The scrollable
			// table's pages therefore get the indices following the last locked page.
			int mainResult = printTableRows(
					
					pageIndex, 
					scale, 
					hClip,
					mainTable, 
					mainHeader, 
					mainColumnModel,
					pageRecords, 
					pageCursor, 
					mainHeaderBounds, 
					mainColumnBounds,
					mainRowCursor, 
					detailRowCursor, 
					mainTotalWidth, 
					footerText,
					headerText, 
					fRect, 
					hRect, 
					height, 
					width);
			
			// Once the locked table is exhausted, this call returns NO_SUCH_PAGE right away for
			// every later index. Control then falls through to the scrollable table.
			if (mainResult == Printable.NO_SUCH_PAGE) {
				
				if (detailTable.getColumnCount() > 0) {

					int detailResult = printTableRows(
							
							pageIndex, 
							scale, 
							hClip,
							detailTable, 
							detailHeader, 
							detailColumnModel,
							pageRecords, 
							pageCursor, 
							detailHeaderBounds,
							detailColumnBounds, 
							mainColumnCursor, 
							detailColumnCursor,
							detailTotalWidth, 
							footerText, 
							headerText, 
							fRect, 
							hRect, 
							height,
							width);
					
					// Printable.PAGE_EXISTS is 0.
					if (detailResult == 0) {
						
						// We found a valid detail page, so paint it:
						printTableSection(graphics, pageFormat, detailTable, detailHeader,
								width, height, fRect, hRect, footerText, headerText,
								detailHeaderBounds, detailColumnBounds, hClip, scale);

						return Printable.PAGE_EXISTS;
					}
				}

				// We found no detail table page, so this is the end.
				return Printable.NO_SUCH_PAGE;
			} else {
				// We found a valid main page, so paint it:
				printTableSection(graphics, pageFormat, mainTable, mainHeader, width,
						height, fRect, hRect, footerText, headerText,
						mainHeaderBounds, mainColumnBounds, hClip, scale);

				return Printable.PAGE_EXISTS;
			}
		} else {

			if (detailTable.getColumnCount() > 0) {

				int detailResult = printTableRows(
						
						pageIndex, 
						scale, 
						hClip,
						detailTable, 
						detailHeader, 
						detailColumnModel,
						pageRecords, 
						pageCursor,
						detailHeaderBounds, 
						detailColumnBounds, 
						mainColumnCursor,
						detailColumnCursor, 
						detailTotalWidth, 
						footerText, 
						headerText,
						fRect, 
						hRect, 
						height, 
						width);
				
				if (detailResult == 0) {
					// We found a valid detail page, so paint it:
					printTableSection(graphics, pageFormat, detailTable, detailHeader,
							width, height, fRect, hRect, footerText, headerText,
							detailHeaderBounds, detailColumnBounds, hClip, scale);
					return Printable.PAGE_EXISTS;
				}
			}
			
			// We found no detail page, so this is the end.
			return Printable.NO_SUCH_PAGE;
		}
	}

	/**
	 * Paints header, footer and the given part of one table on the page.
	 */
	private void printTableSection(Graphics graphics, PageFormat pageFormat,
			GTable table, JTableHeader header, int width, int height,
			Rectangle2D.Float pageBounds, Rectangle2D.Float printableArea,
			StringBuffer headerText, StringBuffer footerText, Rectangle hClip,
			Rectangle clip, int hClipHeight, double scale) {

		Graphics2D g = (Graphics2D) graphics;
		// From here on, coordinates are relative to the imageable area.
		g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		// Draw header and footer
		drawHeaderFooter(headerText, g, pageBounds, height, width, footerText,
				printableArea);

		// Set clip size
		clipBounds.x = 0;
		clipBounds.y = 0;
		clipBounds.width = width;
		clipBounds.height = hClipHeight;

		// Clip to the content area
		g.clip(clipBounds);

		// The width of the table part printed on this page
		int totalTableWidth = clip.width;

		if (scale != 1.0) {
			g.scale(scale, scale);
		} else {

			// If we don't scale, center the table on the page
			g.translate((width - totalTableWidth) / 2, 0);
		}

		// Save the transform and clip before printing, so we can
		// restore them at the end
		AffineTransform oldTransform2 = g.getTransform();
		Shape oldClip = g.getClip();

		// Print the header
		if (header != null) {

			// The header covers the same columns as the cells
			hClip.x = clip.x;
			hClip.width = clip.width;

			// Move the visible part of the header to the origin
			g.translate(-hClip.x, 0);
			g.clip(hClip);
			header.print(g);

			// Restore the transform and the clip
			g.setTransform(oldTransform2);
			g.setClip(oldClip);

			// The cells go below the header
			g.translate(0, hClip.height);
		}

		// Move the visible part of the cells to the origin
		g.translate(-clip.x, -clip.y);
		g.clip(clip);
		table.print(g);

		// Restore the transform and the clip
		g.setTransform(oldTransform2);
		g.setClip(oldClip);

		// Now draw frame around table
		g.setColor(Color.BLACK);
		// The frame spans the header height and the cell height of this page's slice.
		g.drawRect(0, 0, clip.width, hClip.height + clip.height);
	}
	
	/**
	 * Prints one page with the locked and the scrollable table side by side,
	 * together with header and footer, if specified.
	 * 
	 * @param graphics
	 *            the graphics context to print on.
	 * @param pageFormat
	 *            the pageFormat of the page to print.
	 * @param pageIndex
	 *            the zero-based page index.
	 * @return Printable.PAGE_EXISTS, if page exists. Printable.NO_SUCH_PAGE, if
	 *         it doesn't.
	 * @throws PrinterException
	 *             if the printable area is too small.
	 */
	public int printWithHeaders(Graphics graphics, PageFormat pageFormat,
			int pageIndex) throws PrinterException {
		int imgWidth = (int) pageFormat.getImageableWidth();
		int imgHeight = (int) pageFormat.getImageableHeight();

		if (imgWidth <= 0) {
			throw new PrinterException("Width of printable area is too small.");
		}

		// Get the header and footer text and bounds
		StringBuffer headerText = new StringBuffer();
		StringBuffer footerText = new StringBuffer();
		Rectangle2D.Float hRect = new Rectangle2D.Float(0, 0, 0, 0);
		Rectangle2D.Float fRect = new Rectangle2D.Float(0, 0, 0, 0);

		// Compute and get the height of the content area
		int hClip = computeAvailableHeight(graphics, pageFormat, pageIndex,
				headerText, footerText, hRect, fRect);

		// Compute the scale factor, if any
		double scale = computeScale(pageFormat);

		// Lay out the page of the locked table
		int detailResult = computeDetailRows(pageFormat, pageIndex, scale,
				hClip);

		// Lay out the page of the scrollable table in the remaining width
		int mainResult = computeMainRows(pageFormat, pageIndex, scale, hClip,
				detailResult);

		// End of printing if there is nothing left to print
		if (mainResult == Printable.NO_SUCH_PAGE
				&& detailResult == Printable.NO_SUCH_PAGE) {
			return Printable.NO_SUCH_PAGE;
		}

		Graphics2D g = (Graphics2D) graphics;
		g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		// Draw header and footer
		drawHeaderFooter(footerText, g, fRect, imgHeight, imgWidth, headerText,
				hRect);

		// Set clip size
		clipBounds.x = 0;
		clipBounds.y = 0;
		clipBounds.width = imgWidth;
		clipBounds.height = hClip;

		// Clip to the content area
		g.clip(clipBounds);

		// The width of the table parts printed on this page
		int totalTableWidth = 0;

		// detailResult belongs to the locked table and mainResult to the scrollable one. The total
		// width sums only the slices actually present on this page.
		if (detailResult == Printable.PAGE_EXISTS)
			totalTableWidth += mainColumnBounds.width;
		if (mainResult == Printable.PAGE_EXISTS)
			totalTableWidth += detailColumnBounds.width;

		if (scale != 1.0) {
			g.scale(scale, scale);
		} else {

			// If we don't scale, center the tables on the page
			g.translate((imgWidth - totalTableWidth) / 2, 0);
		}

		// Save the transform and clip before printing, so we can
		// restore them at the end
		AffineTransform oldTransform2 = g.getTransform();
		Shape oldClip = g.getClip();

		if (detailResult == Printable.PAGE_EXISTS
				&& mainResult == Printable.PAGE_EXISTS) {

			// Both headers are painted only if both tables have one
			if (mainHeader != null && detailHeader != null) {

				// The header covers the same columns as the cells
				mainHeaderBounds.x = mainColumnBounds.x;
				mainHeaderBounds.width = mainColumnBounds.width;

				// Move the visible part of the header to the origin
				g.translate(-mainHeaderBounds.x, 0);
				g.clip(mainHeaderBounds);
				mainHeader.print(g);

				// Restore the transform and the clip
				g.setTransform(oldTransform2);
				g.setClip(oldClip);

				// The header covers the same columns as the cells
				detailHeaderBounds.x = detailColumnBounds.x;
				detailHeaderBounds.width = detailColumnBounds.width;

				// Move the visible part of the header right of the locked
				// table's header
				g.translate(-detailHeaderBounds.x + mainHeaderBounds.width, 0);
				g.clip(detailHeaderBounds);
				detailHeader.print(g);

				// Restore the transform and the clip
				g.setTransform(oldTransform2);
				g.setClip(oldClip);

				// The cells go below the higher header
				g.translate(0, Math.max(mainHeaderBounds.height,
						detailHeaderBounds.height));
			}

			// Move the visible part of the cells to the origin
			g.translate(-mainColumnBounds.x, -mainColumnBounds.y);
			g.clip(mainColumnBounds);
			mainTable.print(g);

			// Restore the transform and the clip
			g.setTransform(oldTransform2);
			g.setClip(oldClip);

			// The cells go below the higher header
			g.translate(0, Math.max(mainHeaderBounds.height,
					detailHeaderBounds.height));

			// Move the visible part of the cells right of the locked table
			g.translate(-detailColumnBounds.x + mainColumnBounds.width,
					-detailColumnBounds.y);
			g.clip(detailColumnBounds);
			detailTable.print(g);

			// Restore the transform and the clip
			g.setTransform(oldTransform2);
			g.setClip(oldClip);

			// Now draw frame around table
			g.setColor(Color.BLACK);
			g.drawRect(
					0,
					0,
					totalTableWidth,
					Math.max(mainHeaderBounds.height + mainColumnBounds.height,
							detailHeaderBounds.height
									+ detailColumnBounds.height));

		} else if (detailResult == Printable.PAGE_EXISTS) {

			if (mainHeader != null) {

				// The header covers the same columns as the cells
				mainHeaderBounds.x = mainColumnBounds.x;
				mainHeaderBounds.width = mainColumnBounds.width;

				// Move the visible part of the header to the origin
				g.translate(-mainHeaderBounds.x, 0);
				g.clip(mainHeaderBounds);
				mainHeader.print(g);

				// Restore the transform and the clip
				g.setTransform(oldTransform2);
				g.setClip(oldClip);

				// The cells go below the header
				g.translate(0, mainHeaderBounds.height);
			}

			// Move the visible part of the cells to the origin
			g.translate(-mainColumnBounds.x, -mainColumnBounds.y);
			g.clip(mainColumnBounds);
			mainTable.print(g);

			// Restore the transform and the clip
			g.setTransform(oldTransform2);
			g.setClip(oldClip);

			// Now draw frame around table
			g.setColor(Color.BLACK);
			g.drawRect(0, 0, mainColumnBounds.width, mainHeaderBounds.height
					+ mainColumnBounds.height);
		} else {

			if (detailHeader != null) {

				// The header covers the same columns as the cells
				detailHeaderBounds.x = detailColumnBounds.x;
				detailHeaderBounds.width = detailColumnBounds.width;

				// Move the visible part of the header to the origin
				g.translate(-detailHeaderBounds.x, 0);
				g.clip(detailHeaderBounds);
				detailHeader.print(g);

				g.setTransform(oldTransform2);
				g.setClip(oldClip);

				// The cells go below the header
				g.translate(0, detailHeaderBounds.height);
			}

			// Move the visible part of the cells to the origin
			g.translate(-detailColumnBounds.x, -detailColumnBounds.y);
			g.clip(detailColumnBounds);
			detailTable.print(g);

			// Restore the transform and the clip
			g.setTransform(oldTransform2);
			g.setClip(oldClip);

			// Now draw frame around table
			g.setColor(Color.BLACK);
			g.drawRect(0, 0, detailColumnBounds.width, detailHeaderBounds.height
					+ detailColumnBounds.height);
		}

		return Printable.PAGE_EXISTS;
	}

	/**
	 * Draws the footer text at the bottom of the page and the header text at
	 * the top. Afterwards g is translated below the header.
	 * 
	 * @param footerText
	 *            the footer text to print. May be empty.
	 * @param g
	 *            the g to print header and footer on.
	 * @param fRect
	 *            the footer rectangle.
	 * @param imgHeight
	 *            the printable height of a sheet of paper.
	 * @param width
	 *            the printable width of a sheet of paper.
	 * @param headerText
	 *            the header text to print. May be empty.
	 * @param hRect
	 *            the header rectangle.
	 * @return the AffineTransform in g before the footer was drawn, or null if
	 *         there was no footer.
	 */
	private AffineTransform drawHeaderFooter(StringBuffer footerText,
			Graphics2D g, Rectangle2D.Float fRect, int imgHeight, int width,
			StringBuffer headerText, Rectangle2D.Float hRect) {
		AffineTransform oldTransform = null;
		int footerHeight = 0;
		int headerHeight = 0;

		// Print the footer
		if (footerText != null && footerText.length() != 0) {
			oldTransform = g.getTransform();
			footerHeight = (int) Math.ceil(fRect.getHeight());
			g.translate(0, imgHeight - footerHeight);

			drawCenteredText(g, footerText.toString(), fRect, bodyFont, width);

			g.setTransform(oldTransform);
		}

		// Print the header
		if (headerText != null && headerText.length() != 0) {

			headerHeight = (int) Math.ceil(hRect.getHeight());

			drawCenteredText(g, headerText.toString(), hRect, titleFont, width);

			// The content goes below the header
			g.translate(0, headerHeight + CELL_GAP);
		}

		return oldTransform;
	}

	/**
	 * Lays out the locked table's part of the requested page when both tables
	 * are printed side by side. Pages laid out before are restored from the
	 * cache.
	 */
	private int computeDetailRows(PageFormat pageFormat, int pageIndex,
			double scale, int hClip) throws PrinterException {
		int width = (int) pageFormat.getImageableWidth();

		if (width <= 0) {
			throw new PrinterException("Width of printable area is too small.");
		}

		PrintPage pageRecord = (PrintPage) detailPageCache.get(pageIndex);

		// Restoring the bounds and cursors makes a repeated call for a cached page paint exactly
		// what the first call painted.
		if (pageRecord != null) {
			// A cached page was found: restore its bounds and cursors
			mainPageIndex.value = pageRecord.pageNumber;

			// Set painting bounds of main table
			mainHeaderBounds.x = pageRecord.hClip.x;
			mainHeaderBounds.y = pageRecord.hClip.y;
			mainHeaderBounds.width = pageRecord.hClip.width;
			mainHeaderBounds.height = pageRecord.hClip.height;

			mainColumnBounds.x = pageRecord.clip.x;
			mainColumnBounds.y = pageRecord.clip.y;
			mainColumnBounds.width = pageRecord.clip.width;
			mainColumnBounds.height = pageRecord.clip.height;

			// Set current row and column indices
			mainRowCursor.value = pageRecord.startRow;
			detailRowCursor.value = pageRecord.startColumn;

			return Printable.PAGE_EXISTS;
		}

		// Lay out pages until the requested one is reached
		while (mainPageIndex.value < pageIndex) {

			// Make sure we're not advancing beyond the last page
			if (mainRowCursor.value >= mainTable.getRowCount()
					&& detailRowCursor.value == 0) {
				return Printable.NO_SUCH_PAGE;
			}

			// Go to next page
			advanceMainColumns((int) (width / scale), (int) ((hClip - mainHeaderBounds.height) / scale));
			mainPageIndex.value++;

			// Cache bounds, row, and column indices of this page
			detailPageCache.put(mainPageIndex.value, new PrintPage(this,
					mainPageIndex.value, mainRowCursor.value,
					detailRowCursor.value, (Rectangle) mainHeaderBounds.clone(),
					(Rectangle) mainColumnBounds.clone()));
		}

		return Printable.PAGE_EXISTS;
	}

	/**
	 * Lays out the scrollable table's part of the requested page when both
	 * tables are printed side by side. If the locked table has a part on this
	 * page, only the width left of it is used. Pages laid out before are
	 * restored from the cache.
	 */
	private int computeMainRows(PageFormat pageFormat, int pageIndex,
			double scale, int hClip, int detailResult) throws PrinterException {
		int width = (int) pageFormat.getImageableWidth();

		if (detailResult == Printable.PAGE_EXISTS) {
			// mainHeaderBounds.width holds whatever width was last assigned to the locked table's
			// header, so the scrollable table gets the page width minus that.
			width -= mainHeaderBounds.width;
		}

		if (width <= 0) {
			throw new PrinterException("Width of printable area is too small.");
		}

		PrintPage pageRecord = (PrintPage) mainPageCache.get(pageIndex);

		if (pageRecord != null) {
			// A cached page was found: restore its bounds and cursors
			mainPageCursor.value = pageRecord.pageNumber;

			// Restore the header bounds of the scrollable table
			detailHeaderBounds.x = pageRecord.hClip.x;
			detailHeaderBounds.y = pageRecord.hClip.y;
			detailHeaderBounds.width = pageRecord.hClip.width;
			detailHeaderBounds.height = pageRecord.hClip.height;

			// Restore the cell bounds of the scrollable table
			detailColumnBounds.x = pageRecord.clip.x;
			detailColumnBounds.y = pageRecord.clip.y;
			detailColumnBounds.width = pageRecord.clip.width;
			detailColumnBounds.height = pageRecord.clip.height;

			// Set current row and column indices
			mainColumnCursor.value = pageRecord.startRow;
			detailColumnCursor.value = pageRecord.startColumn;

			return Printable.PAGE_EXISTS;
		}

		// Lay out pages until the requested one is reached
		while (mainPageCursor.value < pageIndex) {

			// Make sure we're not advancing beyond the last page
			if (mainColumnCursor.value >= detailTable.getRowCount()
					&& detailColumnCursor.value == 0) {
				return Printable.NO_SUCH_PAGE;
			}

			// Go to next page
			advanceDetailColumns((int) (width / scale), (int) ((hClip - detailHeaderBounds.height) / scale));
			mainPageCursor.value++;

			// Cache bounds, row, and column indices of this page
			mainPageCache.put(mainPageCursor.value, new PrintPage(this,
					mainPageCursor.value, mainColumnCursor.value,
					detailColumnCursor.value,
					(Rectangle) detailHeaderBounds.clone(),
					(Rectangle) detailColumnBounds.clone()));
		}

		return Printable.PAGE_EXISTS;
	}

	/**
	 * Computes the available height for the table content area between header
	 * and footer. Also fills in the header and footer text and their bounds.
	 * 
	 * @param graphics
	 *            the graphics context to check for font metrics.
	 * @param pageFormat
	 *            the pageFormat of the page to print.
	 * @param pageIndex
	 *            the zero-based page index.
	 * @param headerText
	 *            the string buffer to populate with header text.
	 * @param footerText
	 *            the string buffer to populate with footer text.
	 * @param headerBounds
	 *            the Rectangle2D.Float to populate with header text
	 *            coordinates.
	 * @param footerBounds
	 *            the Rectangle2D.Float to populate with footer text
	 *            coordinates.
	 * @return the available height for the table content area.
	 * @throws PrinterException
	 *             if the printable width or height is too small.
	 */
	private int computeAvailableHeight(Graphics graphics,
			PageFormat pageFormat, int pageIndex, StringBuffer headerText,
			StringBuffer footerText, Rectangle2D.Float headerBounds,
			Rectangle2D.Float footerBounds) throws PrinterException {
		int imgWidth = (int) pageFormat.getImageableWidth();
		int imgHeight = (int) pageFormat.getImageableHeight();

		if (imgWidth <= 0) {
			throw new PrinterException("Width of printable area is too small.");
		}

		// Page numbers in the formats are 1-based, so pageIndex 0 is formatted as page 1 through
		// argument {0}.
		Object[] pageNumber = { new Integer(pageIndex + 1) };

		if (headerFormat != null) {
			// The buffers belong to the caller and are filled by append, which is how the text
			// gets back to the caller.
			headerText = headerText.append(headerFormat.format(pageNumber));
		}

		if (footerFormat != null) {
			// The footer always carries the current time in brackets after six spaces, so each
			// print call stamps its own time.
			footerText = footerText.append(footerFormat.format(pageNumber))
					.append("      [").append(dateFormat.format(new Date()))
					.append("]");
		}

		int headerHeight = 0;
		int footerHeight = 0;
		int clipHeight = imgHeight;

		if (headerText.length() != 0) {
			// The font is set before measuring so that the bounds match the font the text is later
			// drawn in.
			graphics.setFont(titleFont);
			Rectangle2D.Float prBounds = (Rectangle2D.Float) graphics
					.getFontMetrics().getStringBounds(headerText.toString(),
							graphics);
			headerBounds.x = prBounds.x;
			headerBounds.y = prBounds.y;
			headerBounds.width = prBounds.width;
			headerBounds.height = prBounds.height;
			headerHeight = (int) Math.ceil(headerBounds.getHeight());
			// Example: imageable height 700 and a header 22 high leave 700 - (22 + 8) = 670. A
			// footer 15 high then leaves 670 - 23 = 647.
			clipHeight -= headerHeight + CELL_GAP;
		}

		if (footerText.length() != 0) {
			graphics.setFont(bodyFont);
			Rectangle2D.Float prBounds = (Rectangle2D.Float) graphics
					.getFontMetrics().getStringBounds(footerText.toString(),
							graphics);
			footerBounds.x = prBounds.x;
			footerBounds.y = prBounds.y;
			footerBounds.width = prBounds.width;
			footerBounds.height = prBounds.height;
			footerHeight = (int) Math.ceil(footerBounds.getHeight());
			clipHeight -= footerHeight + CELL_GAP;
		}

		// This is thrown when the header and footer leave no room for any content.
		if (clipHeight <= 0) {
			throw new PrinterException("Height of printable area is too small.");
		}

		return clipHeight;
	}

	/**
	 * Computes and returns the scale factor to print the tables at. If the
	 * printing mode is FIT_WIDTH and both tables together are wider than the
	 * page, the scale factor shrinks them to the page width, else it is
	 * exactly 1.0.
	 * 
	 * @param pageFormat
	 *            the pageFormat of the page to print.
	 */
	private double computeScale(PageFormat pageFormat) {
		int width = (int) pageFormat.getImageableWidth();
		double scale = 1.0;
		int mainAndDetailWidth = mainTotalWidth + detailTotalWidth;

		if (printMode == JTable.PrintMode.FIT_WIDTH
				&& mainAndDetailWidth > width) {
			assert width > 0;
			assert mainAndDetailWidth > 1;

			// Example: a page 500 wide and tables 600 + 400 wide give a scale of 0.5. In NORMAL
			// mode the scale is always 1.0.
			scale = width / ((double) mainTotalWidth + (double) detailTotalWidth);
		}

		assert scale > 0.0;

		return scale;
	}

	/**
	 * Draws the <code>text</code> horizontally centered on <code>g</code>.
	 * 
	 * @param g
	 *            the graphics context to draw the text in.
	 * @param text
	 *            the text to draw.
	 * @param bounds
	 *            the bounds of the text rectangle.
	 * @param font
	 *            the font to draw the text in.
	 * @param width
	 *            the width of the drawable surface.
	 */
	private void drawCenteredText(Graphics2D g, String text,
			Rectangle2D bounds, Font font, int width) {
		int x;
		int y;

		// If the string is narrower than the drawable surface, center it.
		// Otherwise, depending on the component orientation, begin painting
		// at 0 for left-to-right or so that the string ends at the right edge
		if (bounds.getWidth() < width) {
			x = (int) ((width - bounds.getWidth()) / 2);
		} else if (tablePane.getComponentOrientation()
				.isLeftToRight()) {
			x = 0;
		} else {
			// Right-to-left text wider than the surface starts left of 0 so that it ends at the
			// right edge. Example: text 450 wide on a surface 400 wide gives x = -50.
			x = -(int) (Math.ceil(bounds.getWidth()) - width);
		}

		// getStringBounds reports y relative to the baseline, negative above it. Using its
		// magnitude as the baseline puts the top of the text at 0, so y = -14.2 becomes 15.
		y = (int) Math.ceil(Math.abs(bounds.getY()));

		g.setColor(Color.BLACK);
		g.setFont(font);
		g.drawString(text, x, y);
	}

	/**
	 * Lays out pages of one table until the requested page is reached and
	 * caches a record for each of them.
	 * 
	 * @param pageIndex
	 *            the zero-based page index requested.
	 * @param scale
	 *            the scale factor.
	 * @param hClip
	 *            the available height of the content area.
	 * @param table
	 *            the table to print.
	 * @param header
	 *            the header of the table.
	 * @param columnModel
	 *            the column model of the table.
	 * @param pageRecords
	 *            the cache the page records go to.
	 * @param pageCountCursor
	 *            the index of the last page laid out.
	 * @param headerBounds
	 *            the header bounds of the table.
	 * @param columnBounds
	 *            the cell bounds of the table.
	 * @param rowIndex
	 *            the next row to lay out.
	 * @param columnIndex
	 *            the next column to lay out.
	 * @param mainFullWidth
	 *            the total column width of the table.
	 * @return Printable.PAGE_EXISTS if the requested page exists, else
	 *         Printable.NO_SUCH_PAGE.
	 */
	private int printTableRows(int pageIndex, double scale, int hClip,
			GTable table, JTableHeader header, TableColumnModel columnModel,
			Map pageRecords, IntCursor pageCountCursor, Rectangle headerBounds,
			Rectangle columnBounds, IntCursor rowIndex, IntCursor columnIndex,
			int mainFullWidth, StringBuffer headerText, StringBuffer footerText,
			Rectangle2D.Float fRect, Rectangle2D.Float hRect, int height,
			int width) throws PrinterException {
		if (width <= 0) {
			throw new PrinterException("Width of printable area is too small.");
		}

		// Lay out pages until the requested one is reached
		while (pageCountCursor.value < pageIndex) {

			// Make sure we're not advancing beyond the last page
			if (rowIndex.value >= table.getRowCount()
					&& columnIndex.value == 0) {
				return Printable.NO_SUCH_PAGE;
			}

			// Go to next page
			advanceCursor((int) (width / scale), (int) ((hClip - headerBounds.height) / scale), table,
					columnModel, columnBounds, columnIndex, rowIndex,
					mainFullWidth);
			pageCountCursor.value++;

			// Cache everything needed to repaint this page
			pageRecords.put(pageCountCursor.value, new PrintPage(this,
					pageCountCursor.value, rowIndex.value, columnIndex.value,
					(Rectangle) headerBounds.clone(),
					(Rectangle) columnBounds.clone(), headerText, footerText,
					fRect, hRect, hClip, height, width, scale, header, table));
		}

		return Printable.PAGE_EXISTS;
	}

	/**
	 * Advances the layout of the locked table to its next page.
	 * 
	 * @param drawWidth
	 *            the width of the drawable area on a page.
	 * @param drawHeight
	 *            the height of the drawable area on a page.
	 */
	private void advanceMainColumns(int drawWidth, int drawHeight) {
		boolean ltr = mainTable.getComponentOrientation()
				.isLeftToRight();

		int m = 0;
		int rowMax = 0;

		// A new row range starts when all columns of the previous one are done
		if (detailRowCursor.value == 0) {
			// Start at the first column: x is 0 for left-to-right and the
			// total width for right-to-left
			if (ltr) {
				mainColumnBounds.x = 0;
			} else {
				// Right-to-left layouts start at the total width and subtract each column width
				// below, so x ends at the slice's left edge.
				mainColumnBounds.x = mainTotalWidth;
			}

			// The new row range starts below the previous one
			mainColumnBounds.y += mainColumnBounds.height;

			// Reset the size, it is summed up below
			mainColumnBounds.width = 0;
			mainColumnBounds.height = 0;
			rowMax = mainTable.getRowCount();
			m = mainTable.getRowHeight(mainRowCursor.value);

			do {
				// Add rows as long as they fit on the page
				mainColumnBounds.height += m;
				mainRowCursor.value++;

				if (mainRowCursor.value >= rowMax) {
					// We reached the last row
					break;
				}

				m = mainTable.getRowHeight(mainRowCursor.value);
			} while (mainColumnBounds.height + m <= drawHeight);
		}

		boolean fitWidth = (printMode == JTable.PrintMode.FIT_WIDTH);

		// With FIT_WIDTH all columns go on one page. Otherwise add columns
		// as long as they fit, moving right for left-to-right and left for
		// right-to-left.
		if (fitWidth) {
			mainColumnBounds.x = 0;
			mainColumnBounds.width = mainTotalWidth;
		} else {

			// Set current bounds to next column bounds
			if (ltr) {
				mainColumnBounds.x += mainColumnBounds.width;
			}

			mainColumnBounds.width = 0;

			int columnMax = mainTable.getColumnCount();
			// For the locked table, detailRowCursor is the column cursor. This is the same pattern
			// as advanceCursor, with fixed fields.
			int w = mainColumnModel.getColumn(detailRowCursor.value).getWidth();

			do {
				mainColumnBounds.width += w;

				if (!ltr) {
					mainColumnBounds.x -= w;
				}

				detailRowCursor.value++;

				if (detailRowCursor.value >= columnMax) {
					// We reached the last column, the next page starts with
					// the first column again
					detailRowCursor.value = 0;
					break;
				}

				w = mainColumnModel.getColumn(detailRowCursor.value).getWidth();
			} while (mainColumnBounds.width + w <= drawWidth);
		}
	}

	/**
	 * Advances the layout of the scrollable table to its next page.
	 * 
	 * @param drawWidth
	 *            the width of the drawable area on a page.
	 * @param drawHeight
	 *            the height of the drawable area on a page.
	 */
	private void advanceDetailColumns(int drawWidth, int drawHeight) {
		boolean ltr = detailTable.getComponentOrientation()
				.isLeftToRight();

		int m = 0;
		int rowMax = 0;

		// A new row range starts when all columns of the previous one are done
		if (detailColumnCursor.value == 0) {
			// Start at the first column: x is 0 for left-to-right and the
			// total width for right-to-left
			if (ltr) {
				detailColumnBounds.x = 0;
			} else {
				detailColumnBounds.x = detailTotalWidth;
			}

			// The new row range starts below the previous one
			detailColumnBounds.y += detailColumnBounds.height;

			// Reset the size, it is summed up below
			detailColumnBounds.width = 0;
			detailColumnBounds.height = 0;
			rowMax = detailTable.getRowCount();
			m = detailTable.getRowHeight(mainColumnCursor.value);

			do {
				// Add rows as long as they fit on the page
				detailColumnBounds.height += m;
				mainColumnCursor.value++;

				if (mainColumnCursor.value >= rowMax) {
					// We reached the last row
					break;
				}

				m = detailTable.getRowHeight(mainColumnCursor.value);
			} while (detailColumnBounds.height + m <= drawHeight);
		}

		boolean fitWidth = (printMode == JTable.PrintMode.FIT_WIDTH);

		// With FIT_WIDTH all columns go on one page. Otherwise add columns
		// as long as they fit, moving right for left-to-right and left for
		// right-to-left.
		if (fitWidth) {
			detailColumnBounds.x = 0;
			detailColumnBounds.width = detailTotalWidth;
		} else {

			// Set current bounds to next column bounds
			if (ltr) {
				detailColumnBounds.x += detailColumnBounds.width;
			}

			detailColumnBounds.width = 0;

			int columnMax = detailTable.getColumnCount();
			// For the scrollable table, detailColumnCursor is the column cursor and
			// mainColumnCursor is the row cursor.
			int w = detailColumnModel.getColumn(detailColumnCursor.value)
					.getWidth();

			do {
				detailColumnBounds.width += w;

				if (!ltr) {
					detailColumnBounds.x -= w;
				}

				detailColumnCursor.value++;

				if (detailColumnCursor.value >= columnMax) {
					// We reached the last column, the next page starts with
					// the first column again
					detailColumnCursor.value = 0;
					break;
				}

				w = detailColumnModel.getColumn(detailColumnCursor.value)
						.getWidth();
			} while (detailColumnBounds.width + w <= drawWidth);
		}
	}

	/**
	 * Advances the layout of the given table to its next page.
	 * 
	 * @param drawWidth
	 *            the width of the drawable area on a page.
	 * @param drawHeight
	 *            the height of the drawable area on a page.
	 * @param table
	 *            the table to print.
	 * @param columnModel
	 *            the column model of the table.
	 * @param columnBounds
	 *            the cell bounds to advance.
	 * @param rowIndex
	 *            the cursor of the next column to lay out.
	 * @param columnIndex
	 *            the cursor of the next row to lay out.
	 * @param mainFullWidth
	 *            the total column width of the table.
	 */
	private void advanceCursor(int drawWidth, int drawHeight, GTable table,
			TableColumnModel columnModel, Rectangle columnBounds, IntCursor rowIndex,
			IntCursor columnIndex, int mainFullWidth) {
		boolean ltr = table.getComponentOrientation()
				.isLeftToRight();

		int m = 0;
		int rowMax = 0;

		// A new row range starts when all columns of the previous one are done
		if (rowIndex.value == 0) {
			// Start at the first column: x is 0 for left-to-right and the
			// total width for right-to-left
			if (ltr) {
				columnBounds.x = 0;
			} else {
				columnBounds.x = mainFullWidth;
			}

			// The new row range starts below the previous one
			columnBounds.y += columnBounds.height;

			// Reset the size, it is summed up below
			columnBounds.width = 0;
			columnBounds.height = 0;
			rowMax = table.getRowCount();
			m = table.getRowHeight(columnIndex.value);

			// At least one row is always added, even one taller than drawHeight. Example:
			// drawHeight 100 and rows of 16 give 6 rows (96), because a seventh would make 112.
			do {
				// Add rows as long as they fit on the page
				columnBounds.height += m;
				columnIndex.value++;

				if (columnIndex.value >= rowMax) {
					// We reached the last row
					break;
				}

				m = table.getRowHeight(columnIndex.value);
			} while (columnBounds.height + m <= drawHeight);
		}

		boolean fitWidth = (printMode == JTable.PrintMode.FIT_WIDTH);

		// With FIT_WIDTH all columns go on one page. Otherwise add columns
		// as long as they fit, moving right for left-to-right and left for
		// right-to-left.
		if (fitWidth) {
			// With FIT_WIDTH the column cursor is never advanced and stays 0, so every page starts
			// a new row range spanning the full width.
			columnBounds.x = 0;
			columnBounds.width = mainFullWidth;
		} else {

			// Set current bounds to next column bounds
			if (ltr) {
				columnBounds.x += columnBounds.width;
			}

			columnBounds.width = 0;

			int columnMax = table.getColumnCount();
			// In this method rowIndex is the column cursor and columnIndex is the row cursor;
			// printTableRows passes its own cursors in swapped order to match. The loop always
			// takes at least one column, even one wider than drawWidth, so every page makes
			// progress.
			int w = columnModel.getColumn(rowIndex.value).getWidth();

			do {
				columnBounds.width += w;

				if (!ltr) {
					columnBounds.x -= w;
				}

				rowIndex.value++;

				if (rowIndex.value >= columnMax) {
					// We reached the last column, the next page starts with
					// the first column again
					rowIndex.value = 0;
					break;
				}

				// Example for NORMAL mode: column widths 200, 200, 200 and drawWidth 450 give a
				// page with columns 0 and 1 (400), then a page with column 2. The cursor then
				// wraps to 0, so the next page starts a new row range.
				w = columnModel.getColumn(rowIndex.value).getWidth();
			} while (columnBounds.width + w <= drawWidth);
		}
	}

	/**
	 * Resets all page indices, cursors, bounds and cached pages.
	 */
	@Override
	public void prepareDocument() {
		// Page indices return to -1 so that the next job lays out from page 0 again.
		mainPageIndex.value = -1;
		mainPageCursor.value = -1;
		pageCursor.value = -1;
		mainRowCursor.value = 0;
		mainColumnCursor.value = 0;
		detailRowCursor.value = 0;
		detailColumnCursor.value = 0;

		mainColumnBounds.x = 0;
		mainColumnBounds.y = 0;
		mainColumnBounds.width = 0;
		mainColumnBounds.height = 0;

		mainHeaderBounds.x = 0;
		mainHeaderBounds.y = 0;
		mainHeaderBounds.width = 0;
		mainHeaderBounds.height = 0;

		detailColumnBounds.x = 0;
		detailColumnBounds.y = 0;
		detailColumnBounds.width = 0;
		detailColumnBounds.height = 0;

		detailHeaderBounds.x = 0;
		detailHeaderBounds.y = 0;
		detailHeaderBounds.width = 0;
		detailHeaderBounds.height = 0;

		// The header heights were zeroed above and are restored here, because the layout subtracts
		// them on the next job.
		if (mainHeader != null) {
			mainHeaderBounds.height = mainHeader.getHeight();
		}

		if (detailHeader != null) {
			detailHeaderBounds.height = detailHeader.getHeight();
		}

		clipBounds.x = 0;
		clipBounds.y = 0;
		clipBounds.width = 0;
		clipBounds.height = 0;

		// Cached pages are cleared so that the next job does not repaint layouts from this one.
		mainPageCache.clear();
		detailPageCache.clear();
		pageRecords.clear();
	}

}
