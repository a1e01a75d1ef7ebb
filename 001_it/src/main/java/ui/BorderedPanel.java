/*
 * Opaque component that fills its whole area with the shared fill colour and then outlines it with
 * the shared border colour.
 */
package ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

import unnamed.IconLoader;

class  BorderedPanel  extends JComponent {


	public BorderedPanel() {
		setOpaque(true);
	}

	@Override
    public void paintComponent(Graphics g) { 
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setPaint(IconLoader.fillColor);
        g2d.fill( new Rectangle( 0,0, getBounds().width, getBounds().height) );
        g2d.setPaint(IconLoader.borderColor);
        // Width and height shrink by one because draw strokes one pixel right of and below the
        // rectangle, so full size would clip those edges.
        g2d.draw( new  		Rectangle( 0,0,
        		getBounds().width-1, 
        		getBounds().height-1));
		
	} 

}
