package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A border of separated upper and inferior small colored rectangles.
 * The upper is dedicated to Alerts while the inferior to Errors.
 *
 */
public class AlsErrsBorder extends AbstractBorder
{
    private int left;
    private int right;
    private int top;
    private int bottom;

    private Color alsColor;
    private Color errsColor;

    private boolean opaque;	// the border (not the background under it)

  	/**
     * Creation.
  	 *
  	 * @param width
  	 */
  	public AlsErrsBorder(int width)
  	{
        left=width;
    	right=width;
    	top=width;
    	bottom=width;

        opaque=false;
  	}

    @Override
    public boolean isBorderOpaque() { return opaque; }

    @Override
    public Insets getBorderInsets(Component c, Insets insets)
    {
        insets.set(top,left,bottom,right);
        return insets;
    }

    /**
     *
     * @param l
     */
    public void setOpaque(boolean l) { this.opaque=l; }

    /**
     *
     * @param alsColor
     */
    public void setAlsColor(Color alsColor)
    {
        this.alsColor=alsColor;
    }

    /**
     *
     * @param errsColor
     */
    public void setErrsColor(Color errsColor)
    {
        this.errsColor=errsColor;
    }

  	@Override
	public void paintBorder(Component component, Graphics gr, int x, int y, int width, int height)
  	{
        if (!this.opaque) return ;

        // Translating lets the rectangles use 0-based coordinates; the translation is undone at
        // the end.
        gr.translate(x,y);

        if (this.alsColor!=null) {

            gr.setColor(this.alsColor);

            // top
            gr.fillRect(0,0,width,top);

            // left/right from top to half minus one
            gr.fillRect(0,0,left,(height>>1)-1);
            gr.fillRect(width-right,0,right,(height>>1)-1);

            // small dots: corners //
            gr.drawLine(1,1,1,1);
            gr.drawLine(width-2,1,width-2,1);
        }

        if (this.errsColor!=null) {

            gr.setColor(this.errsColor);

            // left/right from half plus one
            gr.fillRect(0,(height>>1)+1,left,(height>>1)-1);
            gr.fillRect(width-right,(height>>1)+1,right,(height>>1)-1);

            // bottom
            gr.fillRect(0,height-bottom,width,bottom);

            // small dots: corners //
            gr.drawLine(1,height-2,1,height-2);
            gr.drawLine(width-2,height-2,width-2,height-2);
        }
        gr.translate(-x,-y);
  	}


}
