/*
 * Header icon that draws a small triangle for an ascending or descending sort, optionally with a
 * number beside it, and draws nothing for NONE. Width and height both return iconHeight, which
 * stays 0 until setIconHeight is called. The triangle size comes from iconHeight or, when it is 0,
 * from the component height minus 4. Colors come from TableHeader.foreground in the look and feel,
 * darker for one edge and brighter for the others.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Visual Sort orientation indicator.
 *
 */
public class SortIcon  extends ImageIcon {

    public static final int NONE = 0;
    public static final int DESCENDING = 1;
    public static final int ASCENDING = 2;

    /**
     * Shared instance for unsorted columns that paints nothing; calling setIconHeight on it
     * changes its size for every user.
     */
    public static Icon UNSORTED = new SortIcon( NONE, "" );

    protected String number;

    private int iconHeight = 0;

    protected int direction;

    /**
     * Ritorna la direzione
     *
     */
    public int getDirection(){

        return direction;

    }

    /**
     * Costruttore
     *
     */
    public SortIcon( int direction, String number ){

        this.direction = direction;
        this.number = number;

    }

    /**
     * Restituisce l'ampiezza dell'icona
     */
    public int getIconWidth(){

        return iconHeight;

    }

    /**
     * Restituisce l'altezza dell'icona
     */
    public int getIconHeight(){

        return iconHeight;

    }

    /**
     * Disegna l'icona.
     */
    public void paintIcon( Component component, Graphics graphics, int x, int y ){

        if( direction == NONE ){

            return;

        }

        Color color = UIManager.getColor( "TableHeader.foreground" );
        Color highlight = color.brighter();
        Color shadow = color.darker();

        int w = 2;
        // Example: with iconHeight 0 on a header 20 pixels high, h is 16 and m is 8.
        int h = ( iconHeight > 0 ) ? iconHeight : component.getHeight() - 4;
        int m = h;
        m = m>>1;

        // Lines start at y equal to w, two pixels from the top, and x gives the left edge.
        // Ascending draws a flat top from x to x+16 with both sides meeting at (x+8, 18), so the
        // triangle points down. Descending puts the apex at (x+8, 2) and the flat base at y 18.
        if( direction == ASCENDING ){

            graphics.setColor( shadow );
            graphics.drawLine( x, w, x + h, w ); // alto
            graphics.drawLine( x, w, x + m, w + h ); // sx
            graphics.setColor( highlight );
            graphics.drawLine( x + h, w, x + m, w + h ); // dx

        } else if( direction == DESCENDING ){

            graphics.setColor( shadow );
            graphics.drawLine( x + m, w, x, w + h ); // sx
            graphics.setColor( highlight );
            graphics.drawLine( x, w + h, x + h, w + h ); // basso
            graphics.drawLine( x + m, w, x + h, w + h ); // dx

        }

        // The number is drawn in the component font, two points smaller, centred on the column
        // x+m. Its baseline is the font size for ascending, near the top, and w+h-1 for
        // descending, on the base. The previous font and color are put back afterwards.
        if( (direction == ASCENDING || direction == DESCENDING) && number != null ){

            Font oldFont = graphics.getFont();
            Color oldColor = graphics.getColor();
            Font font = component.getFont();
            Font f = font.deriveFont( font.getSize2D() - 2 );
            int y0= f.getSize();

            graphics.setFont( f );
            graphics.setColor( UIManager.getColor( "TableHeader.foreground" ) );
            FontMetrics fontMetrics = graphics.getFontMetrics( f );
            int stringW = fontMetrics.stringWidth( number );
            int xnum=x+m-(stringW/2); // centrato rispetto al triangolo
            int ynum= 0;

            if( direction == ASCENDING ){

            	ynum = y0;

            } else {

            	ynum = w + h - 1;

            }

            graphics.drawString( number, xnum, ynum );
            graphics.setFont( oldFont );
            graphics.setColor( oldColor );

        }

    }

    public void setIconHeight( int h ){

        iconHeight = h;

    }

}
