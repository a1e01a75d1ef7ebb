/*
 * A Swing border that draws a rounded-rectangle outline in lineColor, with a corner radius set by
 * the component's size. It then paints the four areas outside the arcs with a gradient between two
 * UIManager colors, so the square corners blend with the surroundings. Shared black and gray
 * one-pixel instances are created lazily on first request. The thickness field sets the insets
 * only; the painting code does not read it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;

public class CornerBorder extends AbstractBorder {

    protected int thickness;
    protected Color lineColor;

    /**
     * Created on the first getBlackLine call and shared by every caller from then on.
     */
    private static Border blackLine = null;

    private static Border grayLine = null;

    public static Border getBlackLine() {
        if ( blackLine == null )
            blackLine = new CornerBorder( Color.black, 1 );
        return blackLine;
    }

    public static Border getGrayLine() {
        if ( grayLine == null )
            grayLine = new CornerBorder( Color.gray, 1 );
        return grayLine;
    }

    public CornerBorder( Color color ) {
        this( color, 2 );
    }

    public CornerBorder( Color color, int thickness ) {
        this.thickness = thickness;
        lineColor = color;
    }

    public void paintBorder( java.awt.Component c, Graphics g, int x, int y, int width, int height ) {

        // Corner radius is a fifth of the smaller dimension.
        int curveDim = Math.min( height, width ) / 5;

        Color oldColor = g.getColor();
        // For example, if width is 100 and height is 40, then curveDim is 40 / 5 = 8, so each
        // corner uses a 16 by 16 arc box.
        int h = height;
        int w = width;

        // Translating lets all drawing below use coordinates relative to the border's origin. The
        // translation and the original color are both restored at the end.
        g.translate( x, y );
        g.setColor( lineColor );

        // Right and bottom edges are drawn at w-1 and h-1, the last pixel inside the nominal width
        // and height.
        g.drawLine( curveDim, 0, w - curveDim, 0 );
        // Each straight edge stops curveDim short of both corners, which leaves the gaps that the
        // arcs fill.
        g.drawLine( w - 1, curveDim, w - 1, h - curveDim );
        g.drawLine( curveDim, h - 1, w - curveDim, h - 1 );
        g.drawLine( 0, curveDim, 0, h - curveDim );

        // Each arc is a quarter of a circle inscribed in a 2*curveDim square, with angles measured
        // counterclockwise from three o'clock. Here 90 to 180 degrees gives the upper-left corner.
        g.drawArc( 0, 0,
                   2 * curveDim, 2 * curveDim,
                   90, 90 );

        g.drawArc( w - 2 * curveDim, 0,
                   2 * curveDim, 2 * curveDim,
                   0, 90 );

        g.drawArc( w - 2 * curveDim, h - 2 * curveDim,
                   2 * curveDim, 2 * curveDim,
                   270, 90 );

        g.drawArc( 0, h - 2 * curveDim,
                   2 * curveDim, 2 * curveDim,
                   180, 90 );

        // The corner fills are painted after the outline has been drawn.
        drawCorners( g, c, w, h, curveDim );

        g.translate( -x, -y );
        g.setColor( oldColor );
    }

    /**
     * c is cast to JComponent, so this border must only be installed on a JComponent. Each path
     * starts at the true corner point, which uses w and h rather than w-1 and h-1. It runs along
     * one edge for curveDim, joins the arc because connect is true, and closes back to the corner.
     */
    private void drawCorners( Graphics g, Component c, int w, int h, int curveDim ) {

        // The corners outside the arcs are filled with the GradientBase
        // and Panel.background UI colors.
        Color base = UIManager.getColor( "GradientBase" );
        Color background = UIManager.getColor( "Panel.background" );
        // If GradientBase is undefined, a warning is printed and the panel background is used for
        // both gradient ends.
        if ( base == null ) {
            System.err.println( "Missing GradientBase color. Component "
                                + c );
            base = background;
        }
        GeneralPath p;

        // UL
        p = new GeneralPath();
        // With curveDim 8, the path goes (0,0), then (8,0), then along the arc centered at (8,8)
        // from (8,0) to (0,8), and back to (0,0).
        p.moveTo( 0, 0 );
        p.lineTo( curveDim, 0 );
        p.append( new Arc2D.Double( 0, 0, curveDim * 2, curveDim * 2,
                                    90, 90, Arc2D.OPEN ), true );
        p.closePath();

        LafPainter.paintGradient(
                g,
                ( JComponent ) c, p, base, background );

        // UR
        p = new GeneralPath();
        p.moveTo( w, 0 );
        p.lineTo( w, curveDim );
        p.append( new Arc2D.Double( w - 2 * curveDim, 0, curveDim * 2, curveDim * 2,
                                    0, 90, Arc2D.OPEN ), true );
        p.closePath();

        LafPainter.paintGradient(
                g,
                ( JComponent ) c, p, base, background );

        // LR
        p = new GeneralPath();
        p.moveTo( w, h );
        p.lineTo( w - curveDim, h );
        p.append( new Arc2D.Double( w - 2 * curveDim, h - 2 * curveDim,
                                    curveDim * 2, curveDim * 2,
                                    270, 90, Arc2D.OPEN ), true );
        p.closePath();

        LafPainter.paintGradient(
                g,
                ( JComponent ) c, p, base, background );

        // LL
        p = new GeneralPath();
        p.moveTo( 0, h );
        p.lineTo( 0, h - curveDim );
        p.append( new Arc2D.Double( 0, h - 2 * curveDim, curveDim * 2, curveDim * 2,
                                    180, 90, Arc2D.OPEN ), true );
        p.closePath();

        LafPainter.paintGradient(
                g,
                ( JComponent ) c, p, base, background );
    }

    public Insets getBorderInsets( java.awt.Component c ) {
        return new Insets( thickness, thickness, thickness, thickness );
    }

    /**
     * Fills in and returns the caller's Insets object instead of allocating a new one.
     */
    public Insets getBorderInsets( Component c, Insets borderInsets ) {
        borderInsets.bottom = thickness;
        borderInsets.right = thickness;
        borderInsets.top = thickness;
        borderInsets.left = thickness;
        return borderInsets;
    }


    public Color getLineColor() {
        return lineColor;
    }

    public int getThickness() {
        return thickness;
    }
}
