package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.plaf.basic;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarHeader;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BasicHeaderUI extends ComponentUI {
    protected CalendarHeader header;

  /**
   * Creates the UI delegate for the given component.
   *
   * @param c the Calendar to create a UI delegate for
   * @return the UI delegate for {@code c}
   */
  public static ComponentUI createUI( JComponent c )
  {
    return new BasicHeaderUI();
  }

  /**
   * Installs the UI for the component {@code c}
   *
   * @param c the component where this UI delegate is being installed
   */
  public void installUI( JComponent c )
  {
    header = (CalendarHeader)c;

    installDefaults( );
  }

  /**
   * Uninstalls the UI for the component {@code c}.
   *
   * @param c the component where this UI delegate is being removed
   */
  public void uninstallUI( JComponent c )
  {
    uninstallDefaults( );
  }

  /**
   * Invoked by {@code installUI} to install the default UI configuration
   * into the {@code Calendar}.
   */
  protected void installDefaults( )
  {
  }

  /**
   * Invoked by {@code uninstallUI} to uninstall the default UI
   * configuration from the {@code Calendar}.
   */
  protected void uninstallDefaults( )
  {

  }

   /**
   * Updates the given {@code Graphics} context and then paints
   * the Component {@code c}.
   *
   * @param g      the {@code Graphics} context to use for painting
   * @param c      the {@code JComponent} to paint
   * @see #paint
   */
  public void update( Graphics g, JComponent c )
  {
    paint( g, c );
  }

  /**
   * The default font for days of week;
   *
   * @return default font for calendar header
   */
  public Font getFont()
  {
    return  header.getFont();
  }

  /**
   * paints the header for the calendar
   *
   * @param g      the {@code Graphics} context to use for painting
   * @param c      the {@code JComponent} to paint
   */
  public void paint( Graphics g, JComponent c )
  {
    // Every column is one header cell wide, so column j starts at x = width*j.
    int width = getHeaderSize().width;
    int height = getHeaderSize().height;
    int cols = header.getCols();

    getFont();

    int xc=0, yc=0;
    String s=null;

    for( int j=0; j<cols; j++ )
    {
      // With a non-opaque header only the text is drawn, and the parent shows through behind it.
      if( isOpaque() )
      {
        g.setColor   ( header.getColumnBackground( j ) );
        g.fillRect( width*j, 0, width, height );
      }

      s = header.getColumnName( j );
      // Translating the origin lets the text be placed relative to the column, and it is undone
      // after each column.
      g.translate( width*j, 0 );
      if( s!=null )
      {
        g.setFont( getFont( ) );
        FontMetrics fm  = g.getFontMetrics();
        int s_width     = fm.stringWidth( s );
        int s_height     = fm.getHeight();
        // The text is right-aligned with a 4-pixel margin. For example, a 30-pixel cell and
        // 12-pixel text give x = 14.
        xc = (width - s_width)-4;
        // The baseline is centred vertically and then raised by 4. For example, height 20 and font
        // height 14 give y = 3+14-4 = 13.
        yc = (height - s_height)/2 + s_height - 4;

        g.setColor(     header.getColumnForeground( j )  );
        g.drawString( s, xc, yc );
      }
      g.translate( -width*j, 0 );
    }
  }

  public boolean isOpaque() {
   return header.isOpaque();
  }

  /**
   * Returns the size of boxes in the header.
   *
   * @return size of boxes on the header.
   */
  protected Dimension getHeaderSize()
  {
    return header.getCellSize();
  }
}
