/*
 * Shows a 10-pixel-wide strip whose rows keep the hue and saturation of selectedColor while
 * brightness falls from 1 at the top to 0 at the bottom, with an arrow at indicatorY. A Color
 * event, normally from HueSaturationPicker, rebuilds the strip and fires the color under the
 * arrow, so the listener gets the new hue and saturation at the old brightness. Pressing or
 * dragging moves the arrow and fires as well. selectColor moves the arrow to the row nearest a
 * given color.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Polygon;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class HueSlider
    extends JPanel
    implements MouseMotionListener, MouseListener, ItemListener, ItemSelectable
{
    private Dimension baseSize, size;
    private BufferedImage gradientImage;
    /**
     * The first strip is built from red until a color event arrives.
     */
    private Color selectedColor = Color.red;
    private Polygon arrow;
    /**
     * Row offset inside the gradient, starting at 50 for the base height of 100.
     */
    private int indicatorY;
    private Insets insets;
    private List itemListeners;
    public HueSlider()
    {
        size = baseSize = new Dimension(15, 100);
        indicatorY = size.height / 2;
        // Read before buildGradient, which subtracts the insets from the height.
        insets = getInsets();
        arrow = new Polygon(new int[]{13, 7, 13, 13}, new int[]{indicatorY-2, indicatorY,
                                                               indicatorY + 2, indicatorY-2}, 4);
        buildGradient();
        itemListeners = new ArrayList();
        addMouseMotionListener(this);
        addMouseListener(this);
    }
    public Dimension getPreferredSize()
    {
        Dimension d = (Dimension)baseSize.clone();
        d.width += insets.left + insets.right;
        d.height += insets.top + insets.bottom;
        return d;
    }
    public void paintComponent(Graphics g)
    {
        // A size change rebuilds the strip, and buildGradient scales indicatorY to keep the arrow
        // at the same relative height.
        if(gradientImage == null || !getSize().equals(size))
        {
            size = getSize();
            buildGradient();
        }
        insets = getInsets();
        g.setColor(getBackground());
        g.fillRect(0, 0, size.width, size.height);
        g.drawImage(gradientImage, insets.left, insets.top, null);
        // Same arrow geometry as AlphaSlider: tip at left inset + 7, back at left inset + 13, 3
        // pixels above and below indicatorY.
        for(int i = 0; i < 3; i++)
        {
            arrow.ypoints[i] = indicatorY + (i - 1) * 3 + insets.top;
            arrow.xpoints[i] = 10 + insets.left - 3 + java.lang.Math.abs((i - 1) * 6);
        }
        arrow.ypoints[arrow.npoints - 1] = arrow.ypoints[0];
        arrow.xpoints[arrow.npoints - 1] = arrow.xpoints[0];
        g.setColor(Color.white);
        g.fillPolygon(arrow);
        g.setColor(Color.black);
        g.drawPolygon(arrow);
    }
    public void mouseClicked(MouseEvent e)
    {}
    /**
     * Only offsets inside the inner height move the arrow; others are ignored without firing.
     */
    public void mousePressed(MouseEvent e)
    {
        int y = e.getY() - insets.top;
        if(y >= 0 && y < (size.height - insets.top - insets.bottom))
        {
            indicatorY = e.getY() - insets.top;
            repaint();
            fireItemStateChanged();
        }
    }
    public void mouseReleased(MouseEvent e)
    {}
    public void mouseEntered(MouseEvent e)
    {}
    public void mouseExited(MouseEvent e)
    {}
    public void mouseDragged(MouseEvent e)
    {
        mousePressed(e);
    }
    public void mouseMoved(MouseEvent e)
    {}
    public void addItemListener(ItemListener l)
    {
        itemListeners.add(l);
    }
    public void removeItemListener(ItemListener l)
    {
        itemListeners.remove(l);
    }
    public Object[] getSelectedObjects()
    {
        return new Color[]{currentColor()};
    }
    /**
     * Items other than Color are ignored.
     */
    public void itemStateChanged(ItemEvent e)
    {
        if(e.getItem() instanceof Color)
        {
            selectedColor = (Color)e.getItem();
            buildGradient();
            repaint();
            fireItemStateChanged();
        }
    }
    /**
     * Compares c with the pixel in column 1 of each row by summing the absolute red, green and
     * blue differences: (200,100,50) against (190,110,50) scores 10 + 10 + 0 = 20. Strict < keeps
     * the topmost of equal scores. The arrow moves and fires without a repaint here.
     */
    public void selectColor(Color c)
    {
        int smallestDifference = Integer.MAX_VALUE;
        int rgb = c.getRGB() & 0xffffff;
        int rgbT, difference, min = 0;
        for(int i = 0; i < gradientImage.getHeight(); i++)
        {
            rgbT = gradientImage.getRGB(1, i) & 0xffffff;
            difference = java.lang.Math.abs((rgb&0xff) - (rgbT&0xff))+
                java.lang.Math.abs(((rgb&0xff00)>>8)  - ((rgbT & 0xff00)>>8))+
                java.lang.Math.abs(((rgb&0xff0000)>>16) - ((rgbT & 0xff0000)>>16));
            if(difference < smallestDifference)
            {
                smallestDifference = difference;
                min = i;
            }
        }
        indicatorY = min;
        fireItemStateChanged();
    }
    private void fireItemStateChanged()
    {
        ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_FIRST,
                                    currentColor(), ItemEvent.SELECTED);
        for(int i = 0; i < itemListeners.size();i++)
        {
            ((ItemListener)itemListeners.get(i)).itemStateChanged(e);
        }
    }
    /**
     * Reads the pixel in column 1 at row insets.top + indicatorY; the color is opaque because the
     * image has no alpha.
     */
    private Color currentColor()
    {
        return new Color(gradientImage.getRGB(1, insets.top + indicatorY));
    }
    /**
     * A rebuild scales the old row to the new height first. Each row i gets brightness 1 -
     * i/(height-1), so with height 100 row 50 gets about 0.495.
     */
    private void buildGradient()
    {
        int height = size.height - insets.top - insets.bottom;
        if(gradientImage != null)
            indicatorY = indicatorY * height / gradientImage.getHeight();
        gradientImage = new BufferedImage(10, height,
                                          BufferedImage.TYPE_INT_RGB);
        Graphics g = gradientImage.getGraphics();
        float[] hsb = new float[3];
        hsb = Color.RGBtoHSB(selectedColor.getRed(), selectedColor.getGreen(),
                                     selectedColor.getBlue(), hsb);
        for(int i = 0; i < height; i++)
        {
            g.setColor(Color.getHSBColor(hsb[0], hsb[1],
                                         1f - ((float)i) / (height - 1)));
            g.drawLine(0,i,10,i);
        }
    }
}
