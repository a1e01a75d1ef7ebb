/*
 * A Metal label look that shows a delimiter-joined value compactly. When the text splits into more
 * than one piece, it paints "N items" instead of the raw text, in blue when enabled. paint follows
 * the usual label steps: layoutCL lays out icon and text into two reusable rectangles, then it
 * draws the icon and either the label's HTML view or the plain text. Only the overridden
 * plain-text painters apply the item count, so a label with an HTML view shows its full text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import sun.swing.SwingUtilities2;

public class MultiValueLabelUI
    extends MetalLabelUI
{

    /**
     * These rectangles are reused on every paint; layoutLabel zeroes them before each layout so
     * stale bounds do not carry over.
     */
    private Rectangle paintIconR = new Rectangle();
    private Rectangle paintTextR = new Rectangle();
	
	@Override
	public void paint(Graphics g, JComponent c) {
        JLabel label = (JLabel)c;
        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

        if ((icon == null) && (text == null)) {
            return;
        }

        FontMetrics fm = SwingUtilities2.getFontMetrics(label, g);
        // Layout fills paintIconR and paintTextR, and the drawing below reads them.
        layoutLabel(label, fm, c.getWidth(), c.getHeight());

        if (icon != null) {
            icon.paintIcon(c, g, paintIconR.x, paintIconR.y);
        }

        if (text != null) {
            View v = (View) c.getClientProperty(BasicHTML.propertyKey);
            if (v != null) {
                v.paint(g, paintTextR);
            } else {
                int textX = paintTextR.x;
                // Text is drawn from its baseline, so the font ascent is added to the top of the
                // text box.
                int textY = paintTextR.y + fm.getAscent();

                if (label.isEnabled()) {
                    this.paintEnabledText(label, g, text, textX, textY);
                }
                else {
                    this.paintDisabledText(label, g, text, textX, textY);
                }
            }
        }
	}
	
	

    @Override
    protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY)
    {
        int accChar = l.getDisplayedMnemonicIndex();
        g.setColor(l.getForeground());
        // The delimiter is applied as a regular expression, and trailing empty pieces are dropped.
        // Example: three pieces draw "3 items", and one piece draws the text unchanged.
        String[] arr = s.split(EmirTextUtils.delimiter);
        int num = arr.length;
        String showMsg = num == 1?s:Integer.toString(num) + " items";
        // Only the summary is blue; a single value keeps the label's foreground colour.
        if(num>1 ) g.setColor(Color.BLUE);
        SwingUtilities2.drawStringUnderlineCharAt(l, g, showMsg, accChar, textX, textY);
    }

    @Override
    protected void paintDisabledText(JLabel l, Graphics g, String s, int textX, int textY)
    {
        int accChar = l.getDisplayedMnemonicIndex();
        String[] arr = s.split(EmirTextUtils.delimiter);
        int num = arr.length;
        String showMsg = num == 1?s:Integer.toString(num) + " items";
        // Disabled text is drawn twice: a lighter copy shifted one pixel down and right, under a
        // darker copy, which gives an etched look.
        g.setColor(l.getBackground().brighter());
        SwingUtilities2.drawStringUnderlineCharAt(l, g, showMsg, accChar, textX + 1, textY + 1);
        g.setColor(l.getBackground().darker());
        SwingUtilities2.drawStringUnderlineCharAt(l, g, showMsg, accChar, textX, textY);
    }

    /**
     * Works out the content area as the label size minus its insets, then lets layoutCL place icon
     * and text in it. The clipped string that layoutCL returns is not used by paint.
     */
    private String layoutLabel(JLabel label, FontMetrics fontMetrics, int width, int height) {
        Insets insets = label.getInsets(null);
        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();
        Rectangle paintViewR = new Rectangle();

        paintViewR.x = insets.left;
        paintViewR.y = insets.top;
        paintViewR.width = width - (insets.left + insets.right);
        paintViewR.height = height - (insets.top + insets.bottom);

        paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
        paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;

        return layoutCL(label, fontMetrics, text, icon, paintViewR, paintIconR, paintTextR);
    }
}
