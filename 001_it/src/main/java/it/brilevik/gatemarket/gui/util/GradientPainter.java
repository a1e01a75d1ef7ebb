package it.brilevik.gatemarket.gui.util;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Paints a component on a vertical gradient, from a lighter shade of its background at the top to
 * its background at the bottom, then its content through its UI delegate.
 */
public class GradientPainter {

    public static void paintGradient(JComponent c, ComponentUI ui, Graphics g) {
        Color background = c.getBackground();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, background.brighter(), 0, c.getHeight(), background));
        g2.fillRect(0, 0, c.getWidth(), c.getHeight());
        g2.dispose();
        ui.paint(g, c);
    }
}
