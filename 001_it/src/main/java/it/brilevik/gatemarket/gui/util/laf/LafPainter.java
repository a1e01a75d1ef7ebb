package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Paints the look and feel's backgrounds: a vertical gradient from a lighter shade of a component's
 * background at the top to its background at the bottom (or the plain background when gradients
 * are off), under the component's content.
 */
public class LafPainter {

    /** Whether backgrounds and border corners are painted as gradients. */
    public static boolean useGradient = true;

    /** The paint of a component's background. */
    public static Paint getPaint(JComponent c) {
        Color background = c.getBackground();
        if (!useGradient)
            return background;
        return new GradientPaint(0, 0, background.brighter(), 0, c.getHeight(), background);
    }

    /** A UI delegate's update: the background first, then the content through the delegate. */
    public static void update(ComponentUI ui, Graphics g, JComponent c) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(getPaint(c));
        g2.fillRect(0, 0, c.getWidth(), c.getHeight());
        g2.dispose();
        ui.paint(g, c);
    }

    /** Fills a shape from the first colour at the top to the second at the component's bottom. */
    public static void paintGradient(Graphics g, JComponent c, Shape shape, Color top, Color bottom) {
        paintGradient(g, c, shape, top, bottom, useGradient);
    }

    /** Fills a shape with the gradient of the two colours, or with the first one when gradient is false. */
    public static void paintGradient(Graphics g, JComponent c, Shape shape, Color top, Color bottom, boolean gradient) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(gradient ? (Paint) new GradientPaint(0, 0, top, 0, c.getHeight(), bottom) : top);
        g2.fill(shape);
        g2.dispose();
    }
}
