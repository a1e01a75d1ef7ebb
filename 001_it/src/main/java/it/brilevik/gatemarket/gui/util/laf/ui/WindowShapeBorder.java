/*
 * Border that outlines the enclosing window's shape, as AWTUtilities reports it, with an
 * antialiased two-pixel stroke in the color from IconUtils.getBorderColor.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import com.sun.awt.AWTUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Window;
import java.awt.geom.AffineTransform;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.util.laf.IconUtils;

public class  WindowShapeBorder  implements  Border {
	private Color  color;
	private  int thickness;
	
	public WindowShapeBorder(int thickness, Color color) {
		this.color = color;
		this.thickness = thickness;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// Integer division means thickness 5 gives 2-pixel top and bottom insets; the sides are
		// always 1.
		int v = thickness/2;
		return new Insets(v,1,v,1);
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

   		// Drawing on a clipped, translated copy keeps the transform, stroke and hints out of the
   		// caller's Graphics, and the finally block disposes the copy.
   		Graphics2D g2 = (Graphics2D)g.create(x,y,width,height);
   		try 
		{  	 		
  	 	 	Color old = g2.getColor();
			Shape shape = getWindowShape(c);
			g2.setColor(IconUtils.getBorderColor());
		 	AffineTransform t = new AffineTransform();
			// Shrinks the drawing by one pixel in each direction so the shape's far edges fall
			// inside the clip; width 200 gives an x scale of 199/200.
			t.scale((width-1)/(width*1.0),((height-1)/(height*1.0)));
			g2.transform(t);
			g2.setStroke(new BasicStroke(2));
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		 	g2.draw(shape);
			g2.setColor(old);
	   
   		}
   		finally
   	    {
  	 	     g2.dispose(); 
   		}

	}

	public Shape getWindowShape( Component compo )
	{
		Window            wind;
	
		wind = SwingUtilities.getWindowAncestor(compo);
		
		return AWTUtilities.getWindowShape(wind);

	}

}
