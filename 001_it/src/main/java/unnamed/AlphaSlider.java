/*
 * Shows a vertical 15x100 strip with an image loaded from the resource path registered under
 * ResourceStrings.KEY_100, and marks alphaPercent with a small arrow. Pressing or dragging sets
 * alphaPercent to the mouse's offset below the top inset, repaints, and fires an ItemEvent whose
 * item is alphaPercent/100 as a Float. Float events received from elsewhere are re-fired with this
 * slider's own value. AdvancedSwatchPicker reads those events and also writes alphaPercent
 * directly.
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
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class AlphaSlider
    extends JPanel
    implements MouseMotionListener, MouseListener, ItemListener, ItemSelectable
{
    private Dimension baseSize, size;
    private BufferedImage image;
    private Polygon arrow;
    /**
     * Used both as the percentage and as the arrow's pixel offset below the top inset, so the two
     * match one to one on a strip 100 pixels high.
     */
    public int alphaPercent;
    private Insets insets;
    private List itemListeners;
    public AlphaSlider(Color c)
    {
        size = baseSize = new Dimension(15, 100);
        // Alpha 255 gives 100, and alpha 0 gives 0.
        alphaPercent = c.getAlpha() * 100 / 255;
        insets = getInsets();
        // Four points with the last repeating the first close a triangle; paintComponent rewrites
        // the coordinates before each draw.
        arrow = new Polygon(new int[]{13, 7, 13, 13}, new int[]{alphaPercent-2, alphaPercent,
                                                               alphaPercent + 2, alphaPercent-2},4);
        try
        {
            // The path string must be registered in ResourceStrings before construction. Read
            // failures are only logged, and image is then left unset.
            image = ImageIO.read(this.getClass().getResource(ResourceStrings.lookup(ResourceStrings.KEY_100)+unscrambleString("")));
            /* Renders the loaded image once into an off-screen buffer */
            new BufferedImage(10, this.getPreferredSize().height,
                BufferedImage.TYPE_INT_ARGB).getGraphics().drawImage(image, 0, 0, 10,
                     this.getPreferredSize().height, null);
        }
        catch(MalformedURLException e){LogWindowManager.log(0, unscrambleString("")+e);}
        catch(IOException e){LogWindowManager.log(0, unscrambleString("")+e);}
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
    /**
     * The arrow has its tip at x = left inset + 7 and its back corners at left inset + 13,
     * spanning from 3 pixels above alphaPercent to 3 pixels below it.
     */
    public void paintComponent(Graphics g)
    {
        if(image == null || !getSize().equals(size))
        {
            size = getSize();
        }
        insets = getInsets();
        g.setColor(getBackground());
        g.fillRect(0, 0, 15, size.height);
        g.drawImage(image, insets.left, insets.top, 10, size.height, null);
        for(int i = 0; i < 3; i++)
        {
            arrow.ypoints[i] = alphaPercent + ((i - 1) * 3) + insets.top;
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
     * Only offsets inside the inner height are accepted; with zero insets and height 100, y from 0
     * to 99 becomes alphaPercent, so the largest value sent is 0.99.
     */
    public void mousePressed(MouseEvent e)
    {
        int y = e.getY() - insets.top;
        if(y >= 0 && y < (size.height - insets.top - insets.bottom))
        {
            alphaPercent = e.getY() - insets.top;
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
        return new Float[]{currentValue()};
    }
    /**
     * The incoming Float is not read; the slider repaints and sends its own current value.
     */
    public void itemStateChanged(ItemEvent e)
    {
        if(e.getItem() instanceof Float)
        {
            repaint();
            fireItemStateChanged();
        }
    }
    private void fireItemStateChanged()
    {
        ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_FIRST,
                                    currentValue(), ItemEvent.SELECTED);
        for(int i = 0; i < itemListeners.size();i++)
        {
            ((ItemListener)itemListeners.get(i)).itemStateChanged(e);
        }
    }
    /**
     * For example, 50 becomes 0.5f.
     */
    private Float currentValue()
    {
        return new Float(((float)alphaPercent) / 100);
    }
    private static String unscrambleString(String str){int[] k={69,24,90,5,53};char[] c=str.toCharArray();for(int i=0,l=c.length;i<l;i++){c[i]=(char)(c[i] ^ k[i%k.length]);}return new String(c);}
}
