/*
 * Prints one Swing component as a page: a header above the imageable area, the component scaled
 * and clipped inside it, and a footer and right-aligned page number below it. All settings are
 * fixed at construction, and a PageFormat given there overrides the one the print system passes
 * in. Each text block saves and restores the graphics color and font and undoes its own translate,
 * so the next block starts from the page origin again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.RepaintManager;

class ComponentPrintable implements Printable
{
  
  private Component component;
  
  private double scale;
  
  private String headerText;
  
  private String footerText;
  
  /**
   * Shared 10-point font for header, footer and page number.
   */
  private static final Font font = new Font("Dialog", Font.PLAIN, 10);
  
  private boolean showPageNumber;
  
  private PageFormat pageFormat;

  public ComponentPrintable(Component component,
                            double scale)
  {
    this(component, scale, null, null, true, null);
  }

  public ComponentPrintable(Component component,
                            double scale, String headerText, String footerText,
                            boolean showPageNumber)
  {
    this(component, scale, headerText, footerText, showPageNumber, null);
  }

  
  public ComponentPrintable(Component component,
                            double scale, String headerText, String footerText,
                            boolean showPageNumber, PageFormat pageFormat)
  {
    this.component = component;
    this.scale = scale;
    this.headerText = headerText;
    this.footerText = footerText;
    this.showPageNumber = showPageNumber;
    this.pageFormat = pageFormat;
  }

  /**
   * Gap in page units between the imageable area and the header or footer.
   */
  private static final int margin = 5;

  //carries out printing
  public int print(Graphics graphics, PageFormat pf, int pageIndex)
  {
    pf = pageFormat != null ? pageFormat : pf;
    Graphics2D g2 = (Graphics2D) graphics;

    // headerText
    if (headerText != null)
    {
      Color currentColor = g2.getColor();
      g2.setColor(Color.BLACK);
      Font currentFont = g2.getFont();
      g2.setFont(font);
      Rectangle2D textBox = g2.getFontMetrics().getStringBounds(headerText, graphics);
      // The header origin sits text height plus margin above the imageable top, and the baseline
      // is drawn one text height below that origin, ending margin units above the area. Example:
      // imageableY 72 and a 12-unit-high header put the origin at 55 and the baseline at 67.
      g2
          .translate(
                     pf.getImageableX(),
                     pf.getImageableY() - textBox.getHeight() - margin);
      g2.drawString(headerText, 0, (int) textBox.getHeight());
      g2
          .translate(
                     -pf.getImageableX(),
                     -pf.getImageableY() + textBox.getHeight() + margin);
      g2.setFont(currentFont);
      g2.setColor(currentColor);
    }

    // component
    g2.translate(pf.getImageableX(), pf.getImageableY());
    // Double buffering is switched off so paint draws straight onto the printer graphics, and
    // switched back on once painting is done.
    disableDoubleBuffering(component);
    // Painting uses a copy, so the clip and scale never reach g2 and are dropped by dispose.
    Graphics2D g2ClipRestore = (Graphics2D) g2.create();
    
    // restrict painting to the imageable area
    g2ClipRestore.clipRect(0,
                           0,
                           (int) pf.getImageableWidth(),
                           (int) pf.getImageableHeight());
    // Scaling comes after the clip, so the clip stays in page units: with scale 0.5 a component
    // 1000 pixels wide takes 500 units and is cut at the imageable width.
    g2ClipRestore.scale(scale, scale);
    component.paint(g2ClipRestore);
    g2ClipRestore.scale(1.0 / scale, 1.0 / scale);
    g2ClipRestore.dispose();
    enableDoubleBuffering(component);
    g2
        .translate(
                   -pf.getImageableX(),
                   -pf.getImageableY());
    
// footerText
    if (footerText != null)
    {
      Color currentColor = g2.getColor();
      g2.setColor(Color.BLACK);
      Font currentFont = g2.getFont();
      g2.setFont(font);
      Rectangle2D textBox = g2.getFontMetrics().getStringBounds(footerText, graphics);
      // The footer origin is margin units below the imageable bottom, with its baseline one text
      // height lower.
      g2
          .translate(
                     pf.getImageableX(),
                     pf.getImageableY() + pf.getImageableHeight() + margin);
      g2.drawString(footerText, 0, (int) textBox.getHeight());
      g2
          .translate(
                     -pf.getImageableX(),
                     -pf.getImageableY() - pf.getImageableHeight() - margin);
      g2.setFont(currentFont);
      g2.setColor(currentColor);
    }
// page number
    if (showPageNumber)
    {
      Color currentColor = g2.getColor();
      g2.setColor(Color.BLACK);
      Font currentFont = g2.getFont();
      g2.setFont(font);
      // pageIndex is zero-based, so the first page shows 1.
      String pageNumber = String.valueOf(pageIndex + 1);
      Rectangle2D textBox = g2.getFontMetrics().getStringBounds(pageNumber, graphics);
      g2
          .translate(
                     pf.getImageableX(),
                     pf.getImageableY() + pf.getImageableHeight());
      // X is the imageable width minus the text width, which right-aligns the number at the
      // imageable area's bottom edge.
      g2
          .drawString(
                      pageNumber,
                      (int) (pf.getImageableWidth() - textBox.getWidth()),
                      (int) textBox.getHeight());
      g2
          .translate(
                     -pf.getImageableX(),
                     -pf.getImageableY() - pf.getImageableHeight());
      g2.setFont(currentFont);
      g2.setColor(currentColor);
    }

    // Every pageIndex reports PAGE_EXISTS; only the number differs between pages, and the
    // component is painted at the same place on each.
    return Printable.PAGE_EXISTS;
  }

  /**
   * Buffering is set on the RepaintManager found for c, a setting of that manager rather than of c
   * alone.
   */
  public static void disableDoubleBuffering(Component c)
  {
    RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(false);
  }

  public static void enableDoubleBuffering(Component c)
  {
    RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(true);
  }
}
