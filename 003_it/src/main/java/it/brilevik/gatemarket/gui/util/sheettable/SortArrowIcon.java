/*
 * Paints an 8 by 8 pixel sort triangle for a column header. It derives a darker and a brighter
 * edge colour from the host component's background so the arrow looks bevelled. The direction
 * fixed at construction decides the shape: ASCENDING points down, DESCENDING points up, and NONE
 * or any other value draws nothing while still reporting the icon size.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/***********************************************
 * Draws sorting arrows for the column headers
 ***********************************************/
public class SortArrowIcon implements Icon {
    /************************************/
    /*         Constants                */
    /************************************/
    public final static int NONE       =0;
    public final static int DESCENDING =1;
    public final static int ASCENDING  =2;

    /************************************/
    /*         Instance Variables       */
    /************************************/
    protected int  direction;
    protected int  width  = 8;
    protected int  height = 8;

    /********************
     * Constructor
     ********************/
    public SortArrowIcon(int direction) 
    {
        this.direction = direction;
    }

   /**********************************************
    * Returns the total width of the icon in pixels
    **********************************************/
    @Override
    public int getIconWidth() 
    {
       return width;
    }

   /*************************************************
    * Returns the total height of the icon in pixels 
    *************************************************/
    @Override
    public int getIconHeight() 
    {
        return height;
    }

   /*******************************************************
    * Paints the icon
    ******************************************************/
    @Override
    public void paintIcon(Component component, Graphics g, int x, int y) 
    {
        Color bg = component.getBackground();
        Color light = bg.brighter();
        Color shade = bg.darker();
        int  w = width, h = height;
        // m is the horizontal midpoint, the x offset of the triangle's tip; with the default width
        // of 8 it is 4.
        int  m = w/2;

        if (direction == ASCENDING) 
        {
             g.setColor(shade);
             // ASCENDING draws a top edge from x to x+8, and both sides meet at (x+4, y+8); the
             // left edges are shaded dark and the right edge light.
             g.drawLine(x, y, x + w, y);
             g.drawLine(x, y, x + m, y + h);
             g.setColor(light);
             g.drawLine(x + w, y, x + m, y + h);
         }

        if (direction == DESCENDING) 
        {
             g.setColor(shade);
             // DESCENDING puts the tip at (x+4, y) and the base along y+8; only the left side is
             // dark, while the base and right side are light.
             g.drawLine(x + m, y, x, y + h);
             g.setColor(light);
             g.drawLine(x, y + h, x + w, y + h);
             g.drawLine(x + m, y, x + w, y + h);
        }
    }
}
