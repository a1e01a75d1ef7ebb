/*
 * Builds a color chooser that chains a hue/saturation square, a brightness strip and an optional
 * alpha strip into a preview swatch, and commits the previewed color only when the button is
 * pressed. Colors flow from HueSaturationPicker into HueSlider, which recolors its strip and
 * passes the color under its arrow on to this panel, while AlphaSlider sends Float fractions.
 * itemStateChanged merges both into the preview background, and actionPerformed copies that into
 * firstColor and notifies the listeners of ColorSwatchPicker. setFirstColor pushes a color back
 * down the same chain.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AdvancedSwatchPicker
    extends ColorSwatchPicker
    implements ItemListener, ActionListener
{
    private JPanel previewPanel;
    private HueSaturationPicker saturationPicker;
    private HueSlider hueSlider;
    private AlphaSlider alphaSlider;
    /**
     * Alpha from 0 to 255, kept apart because the strip colors are built from RGB pixels and
     * arrive opaque.
     */
    private int alphaValue;
    /**
     * When false, alphaSlider stays null, so every use of it sits behind this flag.
     */
    private boolean withAlpha;

    public AdvancedSwatchPicker(Color c1, Color c2, boolean withAlpha)
    {
        super(c1, c2);
        this.withAlpha = withAlpha;
        setBorder(BorderFactory.createEtchedBorder());
        setLayout(new BorderLayout(5, 5));
        saturationPicker = new HueSaturationPicker();
        hueSlider = new HueSlider();
        // The square must feed the strip before the strip feeds this panel, so each square pick
        // reaches the preview with the strip's current brightness applied.
        saturationPicker.addItemListener(hueSlider);

        saturationPicker.setBorder(BorderFactory.createEtchedBorder());
        hueSlider.addItemListener(this);
        add(saturationPicker);
        if(withAlpha)
        {
            alphaSlider = new AlphaSlider(c1);
            alphaSlider.addItemListener(this);
            // Negative side insets pull the two 15-wide strips together inside a 35-wide holder.
            JPanel p = new JPanel()
                {
                    public Insets getInsets()
                    {
                        return new Insets(0, -5, 0, -3);
                    }
                    public Dimension getPreferredSize()
                    {
                        return new Dimension(35, 100);
                    }
                };
            p.add(hueSlider);
            p.add(alphaSlider);
            add(p, unscrambleString(""));
            // Seeds the alpha so that color events arriving before any alpha drag keep the initial
            // color's alpha.
            alphaValue = c1.getAlpha();
        }
        else add(hueSlider, unscrambleString(""));
        previewPanel = new JPanel()
            {
                public Dimension getPreferredSize()
                {
                    return new Dimension(75,15);
                }
            };
        previewPanel.setBackground(c1);
        previewPanel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        JButton SetButton = new JButton(unscrambleString(""))
            {
                public Insets getInsets()
                {
                    return new Insets(1, 10, 3, 10);
                }
            };
        SetButton.setFocusPainted(false);
        SetButton.addActionListener(this);
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 2));
        p.add(previewPanel, unscrambleString(""));
        p.add(SetButton, unscrambleString(""));
        add(p, unscrambleString(""));
    }

    /**
     * A Color keeps the stored alpha, and a Float replaces it: 0.5 gives (int)(255 * 0.5) = 127,
     * reapplied to the preview's current RGB.
     */
    public void itemStateChanged(ItemEvent e)
    {
        
        if(withAlpha)
        {
            if(e.getItem() instanceof Color)
            {
                Color c = (Color)e.getItem();
                Color c2 = new Color(c.getRed(), c.getGreen(), c.getBlue(),
                                     alphaValue);
                previewPanel.setBackground(c2);
            }
            else if(e.getItem() instanceof Float)
            {
                float alpha = ((Float)e.getItem()).floatValue();
                Color c = previewPanel.getBackground();
                alphaValue = (int)(255 * alpha);
                Color c2 = new Color(c.getRed(), c.getGreen(), c.getBlue(),
                                     alphaValue);
                previewPanel.setBackground(c2);
            }
            repaint();
        }
        else previewPanel.setBackground((Color)e.getItem());
    }
    /**
     * Commits the preview, including its alpha, as the first color and notifies listeners with it.
     */
    public void actionPerformed(ActionEvent e)
    {
        super.firstColor = previewPanel.getBackground();
        super.fireItemStateChanged(super.firstColor);
    }
    /**
     * Selecting in the square fires through the strip into itemStateChanged using the old alpha,
     * and selectColor fires once more. Only after that is the preview overwritten with c and the
     * alpha strip moved, without firing. For example, alpha 128 gives 128*100/255 = 50 percent.
     */
    public void setFirstColor(Color c)
    {
        super.setFirstColor(c);
        saturationPicker.setSelectedColor(c);
        hueSlider.selectColor(c);
        if(withAlpha)
        {
            previewPanel.setBackground(c);
            alphaSlider.alphaPercent = c.getAlpha()*100/255;
            alphaValue = c.getAlpha();
        }
    }
    private static String unscrambleString(String str){int[] k={43,124,43,49,123};char[] c=str.toCharArray();for(int i=0,l=c.length;i<l;i++){c[i]=(char)(c[i] ^ k[i%k.length]);}return new String(c);}
}
