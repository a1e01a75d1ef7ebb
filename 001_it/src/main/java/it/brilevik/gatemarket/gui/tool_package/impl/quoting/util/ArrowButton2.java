/*
 * Draws a button that shows only a small triangle pointing down, and each click shows or hides the
 * popup of the CustomPopButton that owns it. Every size setter ignores its argument and applies
 * that button's preSize. A ResizeSyncListener puts preSize back after any resize, so a layout
 * manager cannot keep a different size. Painting draws the normal button, covers it with the
 * background color, then draws the triangle and the border on top.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Arrow button which toggles the popup of its CustomPopButton and keeps
 * the size given by the button's preSize.
 */
class ArrowButton2 extends JButton
{   final CustomPopButton button;
    /**
     * The resize listener and the click listener both read the owning button, and so do all four
     * size overrides.
     */
    public ArrowButton2(CustomPopButton button) 
    {   super();
       this.button = button;
        addComponentListener( new ResizeSyncListener( this, button ) );
        addActionListener( new PopupToggleListener( this, button ) );
    }

    
    /*  ............................................  */
    @Override
    public void setMinimumSize(Dimension minimumSize) {
        // The argument is never used; the minimum size always becomes the owning button's preSize.
        super.setMinimumSize( button.preSize );
    }


    /*  ............................................  */
    @Override
    public void setMaximumSize(Dimension maximumSize) {
        super.setMaximumSize( button.preSize );
    }


    /*  ............................................  */
    @Override
    public void setSize(Dimension d) {
        // Calls to setBounds or setSize(int, int) do not pass through this override;
        // ResizeSyncListener corrects the size after such calls.
        super.setSize( button.preSize );
    }


    /*  ............................................  */
    @Override
    public void setPreferredSize(Dimension preferredSize) {
        super.setPreferredSize( button.preSize );
    }

    
    
    /*  ............................................  */
    @Override
    public void paint( Graphics g ) {
        // JButton paints its usual look first, and the fill below then covers it, so only the
        // arrow and the border stay visible.
        super.paint( g );    
        
       final int 
               h = getSize().height;
    
        // The setter overrides ignore their argument, so these calls apply button.preSize and not
        // this h-by-h square.
        Dimension d = new Dimension( h, h );
        setMinimumSize( d );
        setPreferredSize( d );

       final int 
               w = getSize().width;
    
        final boolean enabled = isEnabled();

        final Color prevColor = g.getColor();

        // Erase previous art
        g.setColor( getBackground() );
        g.fillRect( 0, 0, w, h );
        
        // Paint Arrow art
        int max = Math.min(
            ((h - 4) / 3),
            ((w - 4) / 3)
        );
        // For example, a 20 by 20 button gives min(16/3, 16/3) = 5, and max(5, 2) + 1 = 6. Any
        // button 9 pixels or less on a side still gets a size of 3.
        max = Math.max(max, 2) + 1;
        // The shift by one halves the free space to centre the arrow; with w = h = 20 and max = 6
        // it starts at (7, 7).
        paintTriangle( g, (w - max) >> 1, (h - max) >> 1, max, SOUTH, enabled );

        // This restores the color saved before painting, because paintTriangle leaves its own
        // color set.
        g.setColor( prevColor );
        
        
        paintBorder( g );
    }


    /*  ............................................  */
    public void paintTriangle(
        final Graphics g,
        final int x,
        final int y,
        final int size,
        final int direction,
        final boolean isEnabled) 
    {
        final Color color = Color.RED;
        // Advancing line position of the disabled highlight.
        int offset = 0;
        // A size below 2 is raised to 2; size2 is half of it and marks the centre line of the
        // triangle.
        final int size1 = Math.max(size, 2);
        final int size2 = size1 >> 1;
        // The translation moves the drawing origin to (x, y), and the matching reverse translation
        // at the end undoes it.
        g.translate(x, y);
        g.setColor( color );
        // NORTH, SOUTH, EAST and WEST come from SwingConstants; any other value draws nothing.
        switch ( direction ) 
        {
        case NORTH:
            int i = 0;
            for (; i < size1; i++) {
                g.drawLine( size2 - i, i, size2 + i, i );
            }
            if (!isEnabled) {
                g.setColor( UIManager.getColor( "controlLtHighlight" ) );
                g.drawLine( size2 - i + 2, i, size2 + i, i );
            }
            break;

        case EAST:
            if (!isEnabled) {
                g.translate(1, 1);
                g.setColor( UIManager.getColor( "controlLtHighlight" ) );
                for (int i2 = size1 - 1; i2 >= 0; i2--) {
                    g.drawLine( offset, size2 - i2, offset, size2 + i2 );
                    offset++;
                }
                g.translate(-1, -1);
                g.setColor( UIManager.getColor( "controlShadow" ) );
            }

            int i2 = 0;
            for (int j2 = size1 - 1; j2 >= 0; j2--) {
                g.drawLine( i2, size2 - j2, i2, size2 + j2 );
                i2++;
            }
            break;

        // A size of 6 gives size1 = 6 and size2 = 3. Row 0 runs from -2 to 8 and row 5 is the
        // single point 3, so the triangle is 11 pixels wide and 6 rows tall and points down.
        case SOUTH:
            // A disabled arrow first gets a highlight copy one pixel down and to the right. The
            // main triangle is then drawn over it in the shadow color instead of red, which makes
            // it look embossed.
            if (!isEnabled) {
                g.translate(1, 1);
                g.setColor( UIManager.getColor( "controlLtHighlight" ) );
                for (int i3 = size1 - 1; i3 >= 0; i3--) {
                    g.drawLine( size2 - i3, offset, size2 + i3, offset );
                    offset++;
                }
                g.translate(-1, -1);
                g.setColor( UIManager.getColor( "controlShadow" ) );
            }

            int i3 = 0;
            for (int j3 = size1 - 1; j3 >= 0; j3--) {
                g.drawLine( size2 - j3, i3, size2 + j3, i3 );
                i3++;
            }
            break;

        case WEST:
            int i4 = 0;
            for (; i4 < size1; i4++) {
                g.drawLine( i4, size2 - i4, i4, size2 + i4 );
            }
            if (!isEnabled) {
                g.setColor( UIManager.getColor( "controlLtHighlight" ) );
                g.drawLine( i4, size2 - i4 + 2, i4, size2 + i4 );
            }
            break;
        }
        g.translate(-x, -y);
        g.setColor( color );
    }



    /*  ............................................  */
    @Override
    public boolean isFocusTraversable() {
        // This keeps the arrow out of keyboard focus traversal.
        return false;
    }


    /*  ............................................  */
    @Override
    public boolean isFocusPainted() {
        // No focus indicator is ever painted on the arrow.
        return false;
    }


    /*  ............................................  */
    @Override
    public void setEnabled(boolean b) {
      // Rollover is cleared before disabling, so a disabled arrow does not stay in the rollover
      // state.
      if (!b) getModel().setRollover( false );
      super.setEnabled( b );
    }

} // ArrowButton2::
