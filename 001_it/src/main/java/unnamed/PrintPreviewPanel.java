/*
 * Shows a Book as a grid of page components for print preview. setBook builds one PagePrinter per
 * page, wraps it with its PageFormat in a PrintPageInfo, adds each component under its index as
 * layout constraint and positions all of them with layoutPages. A column count change lays the
 * pages out again at once and fires a property change, while scale changes are handed to a
 * ScaleUpdateTask run later on the event thread.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class PrintPreviewPanel
    extends JPanel {

  /**
   * offset is added to each page's width and height before scaling; sx is the scale factor; xGap
   * and yGap are the margins around and between pages.
   */
  int offset = 4;
  double sx = 1.0;
  int xGap = 50;
  int yGap = 50;
  int col = 1;
  protected List pages;

  public PrintPreviewPanel(Book book) {
    super();
    setLayout(new PageLayout());
    setBook(book);
  }

  private List createPages(Book book) {
    List toReturn = new ArrayList();
    for (int i = 0; i < book.getNumberOfPages(); i++) {
      Printable printable = book.getPrintable(i);
      PageFormat format = book.getPageFormat(i);
      PagePrinter page = new PagePrinter(this, format, printable, i);
      PrintPageInfo pi = new PrintPageInfo(page, format);
      toReturn.add(pi);
    }
    return toReturn;
  }

  static void layoutPages(List pages, int columns, int offset,
                                         double sx, int xGap, int yGap) {
    for (int i = 0; i < pages.size(); i++) {
      PrintPageInfo pi = (PrintPageInfo) pages.get(i);
      int col = i % columns;
      int row = i / columns;
      PageFormat f = pi.getPageFormat();
      double wd = (f.getWidth() + offset) * sx;
      double ht = (f.getHeight() + offset) * sx;
      // Example: pages 612 wide, offset 4, sx 1.0 and two columns give wd 616, so page index 1
      // lands in column 1 at x = 2 * 50 + 616 = 716, y = 50.
      double x = (col + 1) * xGap + col * wd;
      double y = (row + 1) * yGap + row * ht;
      Rectangle r = new Rectangle();
      r.setRect(x, y, wd, ht);
      pi.getComponent().setBounds(r);
      Dimension dim = new Dimension();
      dim.setSize(wd, ht);
      pi.getComponent().setPreferredSize(dim);
    }
  }

  public void setColumnCount(int columns) {
    // Counts below 1 are ignored and fire no event.
    if (columns < 1) {
      return;
    }
    int oldCol = col;
    col = columns;
    layoutPages(pages, col, offset, sx, xGap, yGap);
    this.revalidate();
    PrintPreviewPanel.this.firePropertyChange("multiplePages", oldCol, col);
  }

  public void setScale(double d) {
    double oldSx = sx;
    // sx is not changed here; the old and new scale go to ScaleUpdateTask, so getScale returns the
    // old value at least until that task runs.
    scheduleScaleUpdate(System.currentTimeMillis(), d, oldSx);
  }

  public double getScale() {
    return sx;
  }

  public void fitToWidth() {
    // One column is forced first, so the scale below fits a single page across the visible width.
    setColumnCount(1);
    double width = getVisibleRect().getWidth();
    if (pages.isEmpty()) {
      return;
    }
    PrintPageInfo pinfo = (PrintPageInfo) pages.get(0);
    double wd = pinfo.getPageFormat().getWidth() + offset;
    double oldSx = sx;
    // Example: a visible width of 716 and a 612-wide page give (716 - 100) / 616 = 1.0.
    double sx2 = (width - 2 * xGap) / wd;
    scheduleScaleUpdate(System.currentTimeMillis(), sx2, oldSx);
  }

  public void setBook(Book book) {
    pages = createPages(book);
    removeAll();
    for (int i = 0; i < pages.size(); ++i) {
      PrintPageInfo pi = (PrintPageInfo) pages.get(i);
      this.add(pi.getComponent(), String.valueOf(i));
    }
    layoutPages(pages, col, offset, sx, xGap, yGap);
    this.revalidate();
  }

  final void scheduleScaleUpdate(long millis, double nsx, double osx) {
    // The task receives the old scale before the new one, the reverse of this method's parameter
    // order.
    SwingUtilities.invokeLater(new ScaleUpdateTask(this, millis, osx, nsx));
  }

}
