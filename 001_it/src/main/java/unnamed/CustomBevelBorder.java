/*
 * Paints a two-pixel bevelled border with rounded corners, raised when bevelType is 0 and lowered
 * when it is 1. paintBorder derives a corner radius from the shorter side and calls one of the two
 * bevel painters. Each painter draws an outer ring at offset 0 and an inner ring at offset 1, made
 * of straight edges and quarter or eighth arcs, then fills the areas outside the rounded corners
 * through paintRoundedCorners. Each ring color is a stored field or, when that field is null, a
 * brighter or darker shade of getColor. Corner fill colors come from computeGradientColors and
 * pass through four reset hooks, one before each corner, which subclasses can override.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;
import it.brilevik.gatemarket.gui.util.laf.UndecTitlePane;

public class CustomBevelBorder extends AbstractBorder
{
    /**
     * Ring colors for the bevel; any may be null, and then the matching Component getter derives
     * it from the component's background each time the border paints.
     */
    protected Color           
    highlightOuter,                   
    highlightInner,                   
    shadowInner,                   
    shadowOuter;                   
    /**
     * Bevel style read by paintBorder; any value other than 0 or 1 paints nothing.
     */
    protected int             
    bevelType;

    /**
     * Leaves all four colors null, so each one is derived from the component background whenever
     * the border paints.
     */
    public CustomBevelBorder( int type )
    {
        bevelType = type;
    }
    
    /**
     * The outer highlight becomes highlight.brighter() and the inner highlight is highlight
     * itself; the outer shadow is shadow itself and the inner shadow is shadow.brighter(). Neither
     * argument may be null, since brighter() is called on both here.
     */
    public CustomBevelBorder( int type, Color highlight, Color shadow )
    {
        this( type,                           
                highlight.brighter(),
                highlight,
                shadow,
                shadow.brighter() );
    }

    /**
     * Stores the four colors as given; a null one keeps its background-derived fallback.
     */
    public CustomBevelBorder( int type, 
            Color highlightOuterColor, Color highlightInnerColor,
            Color shadowOuterColor, Color shadowInnerColor )
    {
        this( type );
        highlightOuter = highlightOuterColor;
        highlightInner = highlightInnerColor;
        shadowOuter = shadowOuterColor;
        shadowInner = shadowInnerColor;
    }

    /**
     * The corner radius is a fifth of the shorter side, by integer division. A 100 by 30 border
     * gets 6, so each corner arc sits in a 12 by 12 box, and any side under 5 gives a radius of 0.
     * g must be a Graphics2D, and the antialiasing hint stays set on it after painting.
     */
    public void paintBorder( Component c, Graphics g, int x, int y, 
            int width, int height )
    {
        Graphics2D g2d;
        int
        h = Math.min( height, width ) / 5;

        g2d = ( Graphics2D )g;
        g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON );
        // 0 paints a raised bevel, 1 a lowered one
        if ( bevelType == 0 )
        {
            paintRaisedBevel( c, g, x, y, width, height, h );
        } else if ( bevelType == 1 )
        {
            paintLoweredBevel( c, g, x, y, width, height, h );
        }
    }

    /**
     * The fixed two-pixel insets match the two one-pixel rings that the bevel draws at offsets 0
     * and 1 from each edge.
     */
    public Insets getBorderInsets( Component c )
    {
        return new Insets( 2, 2, 2, 2 );
    }

    /**
     * Overwrites the caller's Insets and returns it instead of allocating a new one.
     */
    public Insets getBorderInsets( Component c, Insets insets )
    {
        insets.left = insets.top = insets.right = insets.bottom = 2 ;
        return insets;
    }

    /**
     * Falls back to the background brightened twice, the lightest of the four derived colors.
     */
    public Color getHighlightOuterColor( Component c )
    {
        Color color;

        color = getHighlightOuterColor();
        return( ( color != null ) ? color : 
            getColor( c ).brighter().brighter() );
    }
    
    /**
     * Base for every fallback in the four Component getters; overriding it changes all four at
     * once.
     */
    protected Color getColor( Component c )
    {
        return( c.getBackground() );
    }

    /**
     * Fallback: the background brightened once.
     */
    public Color getHighlightInnerColor( Component c )
    {
        Color color;

        color = getHighlightInnerColor();
        return( ( color != null ) ? color : getColor( c ).brighter() );
    }

    /**
     * Fallback: the background darkened once.
     */
    public Color getShadowInnerColor( Component c )
    {
        Color color;

        color = getShadowInnerColor();
        return( ( color != null ) ? color : getColor( c ).darker() );
    }

    /**
     * Fallback: the background darkened twice, the darkest derived color.
     */
    public Color getShadowOuterColor( Component c )
    {
        Color color;

        color = getShadowOuterColor();
        return( ( color != null ) ? color : getColor( c ).darker().darker() );
    }

    public Color getHighlightOuterColor()
    {
        return( highlightOuter );
    }

    public Color getHighlightInnerColor()
    {
        return( highlightInner );
    }

    public Color getShadowInnerColor()
    {
        return( shadowInner );
    }

    public Color getShadowOuterColor()
    {
        return( shadowOuter );
    }

    public int getBevelType()
    {
        return( bevelType );
    }

    public boolean isBorderOpaque()
    {
        return( true );
    }

    /**
     * Fills the four corner areas that lie outside the rounded outline, between each rectangle
     * corner and its arc, with a gradient from colors[0] to colors[1]. Coordinates are relative to
     * the border origin because the callers have already translated g. c must be a JComponent,
     * since it is cast for LafPainter.
     */
    protected void paintRoundedCorners( Graphics g, Component c, 
            int width, int height, int h )
    {
        // One-element array used as an out-parameter, so computeGradientColors can hand back the
        // gradient flag along with the colors.
        boolean
        areGradientColors[] = new boolean[1];
        Color
        colors[] = new Color[2],
        tmpColors[] = new Color[2];

        // The primary color comes from the GradientBase UI resource.
        colors[0] = UIManager.getColor( "GradientBase" );

        // The gradient colors depend upon the component.
        computeGradientColors( c, areGradientColors, colors );

        // Without a primary gradient color, use the secondary one.
        if( colors[0] == null ) 
        {
            // Printed on every paint where neither GradientBase nor computeGradientColors supplied
            // a primary color.
            System.err.println( "Missing GradientBase color. Component " + c );
            colors[0] = colors[1];
        }

        // Snapshot of the computed pair, which each reset hook copies back into colors before its
        // corner. As written, every corner therefore uses the same two colors, and a subclass can
        // override a hook to change the pair for one corner.
        tmpColors[0] = colors[0];
        tmpColors[1] = colors[1];
        // The hook order is fixed: secondary before the top-left corner, gradient before
        // top-right, outer before bottom-right and inner before bottom-left.
        resetSecondaryColors( c, colors, tmpColors, areGradientColors );
        
        // Paint top left corner. 
        GeneralPath topLeft = new GeneralPath(); 
        // With h of 6 the path starts at the corner (0,0) and runs to (6,0). The arc in the box
        // 0,0,12,12 goes from 90 degrees at (6,0) to 180 degrees at (0,6), appending with connect
        // true joins it to the line, and closePath returns to (0,0).
        topLeft.moveTo( 0, 0 );
        topLeft.lineTo( h, 0 );
        topLeft.append( new Arc2D.Double( 0, 0, 2 * h, 2 * h,
                    90.0, 90.0, Arc2D.OPEN ), true );
        topLeft.closePath();
        LafPainter.paintGradient( g, ( JComponent )c, topLeft,
                colors[0], colors[1], areGradientColors[0] );

        resetGradientColors( c, colors, tmpColors, areGradientColors );

        // Paint top right corner. 
        GeneralPath topRight = new GeneralPath(); 
        // The same shape mirrored: from (width,0) down to (width,h), then the arc from 0 degrees
        // at (width,h) to 90 degrees at (width-h,0).
        topRight.moveTo( width, 0 );
        topRight.lineTo( width, h );
        topRight.append( new Arc2D.Double( width - 2 * h, 0, 2 * h, 2 * h,
                                0.0, 90.0, Arc2D.OPEN ), true );
        topRight.closePath();
        LafPainter.paintGradient( g, ( JComponent )c, topRight,
                colors[0], colors[1], areGradientColors[0] );

        resetOuterColors( c, colors, tmpColors, areGradientColors );
        // Paint bottom right corner. 
        GeneralPath bottomRight = new GeneralPath(); 
        // Bottom-right: from (width,height) to (width-h,height), then the arc from 270 degrees at
        // that point to 360 degrees at (width,height-h).
        bottomRight.moveTo( width, height );
        bottomRight.lineTo( width - h, height );
        bottomRight.append( new Arc2D.Double( width - 2 * h, height - 2 * h, 
                    2 * h, 2 * h, 270.0, 90.0, Arc2D.OPEN ), true );
        bottomRight.closePath();
        LafPainter.paintGradient( g, ( JComponent )c, bottomRight,
                colors[0], colors[1], areGradientColors[0] );

        resetInnerColors( c, colors, tmpColors, areGradientColors );
        // Paint bottom left corner. 
        GeneralPath bottomLeft = new GeneralPath(); 
        // Bottom-left: from (0,height) up to (0,height-h), then the arc from 180 degrees there to
        // 270 degrees at (h,height).
        bottomLeft.moveTo( 0, height );
        bottomLeft.lineTo( 0, height - h );
        bottomLeft.append( new Arc2D.Double( 0, height - 2 * h, 2 * h, 
                    2 * h, 180.0, 90.0, Arc2D.OPEN ), true );
        bottomLeft.closePath();
        LafPainter.paintGradient( g, ( JComponent )c, bottomLeft,
                colors[0], colors[1], areGradientColors[0] );

    }

    /**
     * Copies the snapshot pair back into colors; c and areGradientColors are unused in this class.
     * It is called before the bottom-right corner.
     */
    protected void resetOuterColors( Component c,
            Color[] colors, 
            Color[] tmpColors, 
            boolean[] areGradientColors )
    {
        colors[0] = tmpColors[0];
        colors[1] = tmpColors[1];
    }

    /**
     * The same copy-back as resetOuterColors, called before the bottom-left corner.
     */
    protected void resetInnerColors( Component c,
            Color[] colors, 
            Color[] tmpColors, 
            boolean[] areGradientColors )
    {
        colors[0] = tmpColors[0];
        colors[1] = tmpColors[1];
    }

    /**
     * The same copy-back, called before the top-right corner.
     */
    protected void resetGradientColors( Component c,
            Color[] colors, 
            Color[] tmpColors, 
            boolean[] areGradientColors )
    {
        colors[0] = tmpColors[0];
        colors[1] = tmpColors[1];
    }

    /**
     * The same copy-back, called before the top-left corner, right after the snapshot is taken.
     */
    protected void resetSecondaryColors( Component c,
            Color[] colors, 
            Color[] tmpColors, 
            boolean[] areGradientColors )
    {
        colors[0] = tmpColors[0];
        colors[1] = tmpColors[1];
    }

    /**
     * Computes the primary and secondary gradient colors and
     * determines if gradient painting should be employed.
     * <p>
     * Subclasses may override this method to achieve the 
     * desired results.
     * 
     * @param c a component.
     * @param areGradientColors a boolean primitive passed by reference.
     * @param colors a Color array passed by reference.
     */
    protected void computeGradientColors( Component c,
            boolean areGradientColors[],
            Color colors[] )
    {
        Component containerComponent;
 
        // Gradient painting follows the look and feel default.
        areGradientColors[0] = LafPainter.useGradient;

        // The search starts at the parent, never at c itself.
        containerComponent = c.getParent();

        // Inside an UndecTitlePane the primary color is the active or inactive caption color,
        // replacing GradientBase, and the secondary color is its darker shade.
        if( containerComponent instanceof UndecTitlePane )
        {
            colors[0] = ( ( ( UndecTitlePane )containerComponent ).isActive() )? 
                UIManager.getColor( "activeCaption" ):
                UIManager.getColor( "inactiveCaption" );

            colors[1] = ( colors[0] ).darker();

            // We'll employ gradient painting.
            areGradientColors[0] = true; 
        }
        else
        {
            // Walk up to the first opaque ancestor.
            while( ( containerComponent != null ) &&
                    !( containerComponent.isOpaque() )
            )
            {
                containerComponent = containerComponent.getParent(); 
            }

            // colors[0] stays as the caller set it. The secondary color is the first opaque
            // ancestor's background, or Panel.background when there is none, as for a component
            // without a parent.
            colors[1] = ( containerComponent == null )? 
                UIManager.getColor( "Panel.background" ):
                containerComponent
                .getBackground();
        }
    }

    /**
     * Here h is the height and b the corner radius, since paintBorder passes its own h as b.
     * Highlights go on the top and left edges and shadows on the bottom and right. Outer colors go
     * on the ring at offset 0 and inner colors on the ring at offset 1.
     */
    protected void paintRaisedBevel( Component c, Graphics g,
            int x, int y,
            int w, int h, 
            int b )
    {
        Color oColor;
        int
        height, width;

        oColor = g.getColor();
        height = h;
        width = w;

        // Translating lets every helper draw from (0,0), wherever the border sits; the translation
        // and the original color are both undone at the end.
        g.translate( x, y );

        paintOuterHighlight( g, c, b, height, width );
        paintInnerHighlight( g, c, b, height, width );
        paintOuterShadow( g, c, b, height, width );
        paintInnerShadow( g, c, b, height, width );

        // The corner fills are painted after both rings.
        paintRoundedCorners( g, c, width, height, b );

        g.translate( -x, -y );
        g.setColor( oColor );
    }

    /**
     * Draws the bottom and right edges of the inner ring. The bottom-left arc covers only 225 to
     * 270 degrees and the top-right arc only 0 to 45, because the highlight draws the other half
     * of those corners, so the two colors meet on the 45-degree diagonal.
     */
    protected void paintInnerShadow( Graphics g, Component c, 
            int b, int height, int width )
    {
        g.setColor( getShadowInnerColor( c ) );
        g.drawLine( b + 1, height - 2, width - 2 - b, height - 2 );
        g.drawLine( width - 2, b + 1, width - 2, height - 2 - b );
        g.drawArc(
                width - 2 - 2 * b, height - 2 - 2 * b,
                2 * b, 2 * b,
                270, 90 );
        g.drawArc(
                1, height - 2 - 2 * b,
                2 * b, 2 * b,
                225, 45 );
        g.drawArc(
                width - 2 - 2 * b, 1,
                2 * b, 2 * b,
                0, 45 );
    }

    /**
     * The same pattern on the outer ring, with width-1 and height-1 as the last pixel.
     */
    protected void paintOuterShadow( Graphics g, Component c, 
            int b, int height, int width )
    {
        g.setColor( getShadowOuterColor( c ) );
        g.drawLine( b, height - 1, width - 1 - b, height - 1 );
        g.drawLine( width - 1, b, width - 1, height - 1 - b );
        g.drawArc( width - 1 - 2 * b, height - 1 - 2 * b,
                2 * b, 2 * b,
                270, 90 );
        g.drawArc(
                0, height - 1 - 2 * b,
                2 * b, 2 * b,
                225, 45 );
        g.drawArc( width - 1 - 2 * b, 0,
                2 * b, 2 * b,
                0, 45 );
    }

    /**
     * Draws the top and left edges of the inner ring, with the whole top-left arc, the 180 to 225
     * half at bottom-left and the 45 to 90 half at top-right.
     */
    protected void paintInnerHighlight( Graphics g, Component c,
            int b, int height, int width )
    {
        g.setColor( getHighlightInnerColor( c ) );
        g.drawLine( 1, b + 1, 1, height - 2 - b );
        g.drawLine( b + 1, 1, width - 2 - b, 1 );
        g.drawArc(
                1, 1,
                2 * b, 2 * b,
                90, 90 );
        g.drawArc(
                1, height - 2 - 2 * b,
                2 * b, 2 * b,
                180, 45 );
        g.drawArc(
                width - 2 - 2 * b, 1,
                2 * b, 2 * b,
                45, 45 );
    }

    /**
     * The outer-ring counterpart of paintInnerHighlight, at offset 0.
     */
    protected void paintOuterHighlight( Graphics g, Component c,                                        
            int b, int height, int width )
    {
        g.setColor( getHighlightOuterColor( c ) );
        g.drawLine( 0, b, 0, height - 1 - b );
        g.drawLine( b, 0, width - 1 - b, 0 );
        g.drawArc( 0, 0,
                2 * b, 2 * b,
                90, 90 );
        g.drawArc( 
                0, height - 1 - 2 * b,
                2 * b, 2 * b,
                180, 45 );
        g.drawArc( 
                width - 1 - 2 * b, 0,
                2 * b, 2 * b,
                45, 45 );
    }

    /**
     * The same geometry as paintRaisedBevel with the colors moved. The outer ring's top and left
     * use the inner shadow color and the inner ring's use the outer shadow color. The outer ring's
     * bottom and right use the outer highlight and the inner ring's use the inner highlight. With
     * derived colors, the top-left therefore shows background.darker() outside and
     * background.darker().darker() inside.
     */
    protected void paintLoweredBevel( Component c, Graphics g,
            int x, int y,
            int w, int h, 
            int b )
    {
        Color oColor;
        int
        height, width;

        oColor = g.getColor();
        height = h;
        width = w;

        g.translate( x, y );

        paintLoweredInnerShadow( g, c, b, height, width );
        paintLoweredOuterShadow( g, c, b, height, width );
        paintLoweredOuterHighlight( g, c, b, height, width );
        paintRaisedInnerHighlight( g, c, b, height, width );

        paintRoundedCorners( g, c, width, height, b );

        g.translate( -x, -y );
        g.setColor( oColor );
    }

    /**
     * Draws the inner ring's bottom and right in the inner highlight color, with the same lines
     * and arcs as paintInnerShadow.
     */
    protected void paintRaisedInnerHighlight( Graphics g, Component c, 
            int b, int height, int width )
    {
        g.setColor( getHighlightInnerColor( c ) );
        g.drawLine( b + 1, height - 2, width - 2 - b, height - 2 );
        g.drawLine( width - 2, b + 1, width - 2, height - 2 - b );
        g.drawArc( width - 2 - 2 * b, height - 2 - 2 * b,
                2 * b, 2 * b,
                270, 90 );
        g.drawArc(
                1, height - 2 - 2 * b,
                2 * b, 2 * b,
                225, 45 );
        g.drawArc(
                width - 2 - 2 * b, 1,
                2 * b, 2 * b,
                0, 45 );
    }

    /**
     * Draws the outer ring's bottom and right in the outer highlight color, with the same shapes
     * as paintOuterShadow.
     */
    protected void paintLoweredOuterHighlight( Graphics g, Component c,                                        
            int b, int height, int width )
    {
        g.setColor( getHighlightOuterColor( c ) );
        g.drawLine( b, height - 1, width - 1 - b, height - 1 );
        g.drawLine( width - 1, b, width - 1, height - 1 - b );
        g.drawArc( width - 1 - 2 * b, height - 1 - 2 * b,
                2 * b, 2 * b,
                270, 90 );
        g.drawArc(
                0,
                height - 1 - 2 * b,
                2 * b, 2 * b,
                225, 45 );
        g.drawArc( 
                width - 1 - 2 * b, 0,
                2 * b, 2 * b,
                0, 45 );
    }

    /**
     * Draws the inner ring's top and left in the outer shadow color, with the same shapes as
     * paintInnerHighlight.
     */
    protected void paintLoweredOuterShadow( Graphics g, Component c,                                        
            int b, int height, int width )
    {
        g.setColor( getShadowOuterColor( c ) );
        g.drawLine( 1, b + 1, 1, height - 2 - b );
        g.drawLine( b + 1, 1, width - 2 - b, 1 );
        g.drawArc( 1, 1,
                2 * b, 2 * b,
                90, 90 );
        g.drawArc( 1, height - 2 - 2 * b,
                2 * b, 2 * b,
                180, 45 );
        g.drawArc( width - 2 - 2 * b, 1,
                2 * b, 2 * b,
                45, 45 );
    }

    /**
     * Draws the outer ring's top and left in the inner shadow color, with the same shapes as
     * paintOuterHighlight.
     */
    protected void paintLoweredInnerShadow( Graphics g, Component c,                                        
            int b, int height, int width )
    {
        g.setColor( getShadowInnerColor( c ) );
        g.drawLine( 0, b, 0, height - 1 - b );
        g.drawLine( b, 0, width - 1 - b, 0 );
        g.drawArc( 0, 0,
                2 * b, 2 * b,
                90, 90 );
        g.drawArc( 0, height - 1 - 2 * b,
                2 * b, 2 * b,
                180, 45 );
        g.drawArc( width - 1 - 2 * b, 0,
                2 * b, 2 * b,
                45, 45 );
    }
}
