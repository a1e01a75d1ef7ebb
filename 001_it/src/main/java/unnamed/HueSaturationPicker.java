/*
 * Paints a hue/saturation gradient, with hue varying across and saturation falling from top to
 * bottom at brightness 0.85, and draws a crosshair at the selected pixel. Pressing or dragging
 * moves the selection and fires an ItemEvent carrying that pixel's color, which
 * AdvancedSwatchPicker routes into HueSlider. The gradient is rebuilt whenever the painted size
 * differs from the last one, and the selection is scaled with it. setSelectedColor works backward
 * from a color's hue and saturation to a pixel position.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class HueSaturationPicker
    extends JComponent
    implements MouseMotionListener, MouseListener, ItemSelectable
{
    private Dimension baseSize;
    private Insets insets;
    private Dimension size;
    private BufferedImage gradientImage;
    private List itemListeners;
    /**
     * Pixel coordinates inside gradientImage, measured from the insets, not from the component's
     * corner.
     */
    private int selectedX = 0;
    private int selectedY = 0;
    public HueSaturationPicker()
    {
        size = baseSize = new Dimension(100 + 8, 100);
        // Captured before buildGradient, which subtracts the insets from the size.
        insets = getInsets();
        buildGradient();
        itemListeners = new ArrayList(1);
        addMouseMotionListener(this);
        addMouseListener(this);
    }
    public Dimension getPreferredSize()
    {
        Dimension d = (Dimension)baseSize.clone();
        insets = getInsets();
        d.width += insets.left + insets.right;
        d.height += insets.top + insets.bottom;
        return d;
    }
    public void paintComponent(Graphics g)
    {
        insets = getInsets();
        if(gradientImage == null || !getSize().equals(size))
        {
            size = getSize();
            buildGradient();
        }
        g.drawImage(gradientImage, insets.left, insets.top, null);
        drawCrosshair(g);
    }
    public void mouseClicked(MouseEvent e)
    {}
    /**
     * Each axis is checked on its own, so a drag past one edge keeps the last valid value on that
     * axis while the other still follows the mouse.
     */
    public void mousePressed(MouseEvent e)
    {
        int x = e.getX() - insets.left;
        int y = e.getY() - insets.top;
        boolean update = false;
        if(x >= 0 && x < gradientImage.getWidth())
        {
            update = true;
            selectedX = x;
        }
        if(y >= 0 && y < gradientImage.getHeight())
        {
            update = true;
            selectedY = y;
        }
        if(update)
        {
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
        return new Color[]{getSelectedColor()};
    }
    public Color getSelectedColor()
    {
        // Built from an RGB pixel, so the color is opaque.
        return new Color(gradientImage.getRGB(selectedX, selectedY));
    }
    /**
     * Brightness is ignored. With size 108x100 and no insets, hue 0.5 gives x = 54 and saturation
     * 0.5 gives y = 99 - 49 = 50. Before the first paint, size is still the base size. The event
     * fires before the repaint.
     */
    public void setSelectedColor(Color c)
    {
        int relativeSelectedX = 0;
        int relativeSelectedY = 0;

        int width = size.width - insets.left - insets.right;
        int height = size.height - insets.top - insets.bottom - 1;
        float[] hsb = java.awt.Color.RGBtoHSB(c.getRed() , c.getGreen(),
                                              c.getBlue(), null);
        relativeSelectedX = (int)(hsb[0] * width);
        relativeSelectedY = height - (int)(hsb[1] * height);

        selectedX = relativeSelectedX;
        selectedY = relativeSelectedY;

        fireItemStateChanged();
        repaint();
    }
    private void fireItemStateChanged()
    {
        ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_FIRST,
                                    getSelectedColor(), ItemEvent.SELECTED);
        for(int i = 0; i < itemListeners.size();i++)
        {
            ((ItemListener)itemListeners.get(i)).itemStateChanged(e);
        }   
    }
    /**
     * Four 3-pixel arms leave a gap of 2 pixels around the center so the chosen pixel stays
     * visible.
     */
    private void drawCrosshair(Graphics g)
    {
        g.setColor(Color.black);

        int relativeX = selectedX + insets.left;
        int relativeY = selectedY + insets.top;

        g.drawLine(relativeX - 5, relativeY, relativeX - 2, relativeY);
        g.drawLine(relativeX + 5, relativeY, relativeX + 2, relativeY);
        g.drawLine(relativeX, relativeY - 5, relativeX, relativeY - 2);
        g.drawLine(relativeX, relativeY + 5, relativeX, relativeY + 2);
    }
    /**
     * The old selection is scaled to the new size before the image is replaced, so x = 54 of 108
     * becomes 108 of 216. Each pixel gets hue j/width and saturation 1 at the top row down to 0 at
     * the bottom row.
     */
    private void buildGradient()
    {
        int width = size.width - insets.left - insets.right;
        int height = size.height - insets.top - insets.bottom;
        if(gradientImage != null)
        {
            selectedX = selectedX * width / gradientImage.getWidth();
            selectedY = selectedY * height / gradientImage.getHeight();
        }
        gradientImage = new BufferedImage(width, height,
                                          BufferedImage.TYPE_INT_RGB);
        Graphics g = gradientImage.getGraphics();
        for(int i = 0; i < height; i++)
            for(int j = 0; j < width; j++)
        {
            g.setColor(Color.getHSBColor(((float)j) / width,
                                         1f-((float)i) / (height - 1), .85f));
            g.drawLine(j,i,j,i);
                
        }
    }
}
