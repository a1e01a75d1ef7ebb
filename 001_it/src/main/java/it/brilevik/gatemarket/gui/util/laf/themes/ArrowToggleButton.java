package it.brilevik.gatemarket.gui.util.laf.themes;

import java.awt.Graphics;

import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The theme's toggle button with an arrow (a table panel's menu button): a toggle button that draws a small triangle
 * pointing in the given SwingConstants direction, as the theme's ArrowButton does.
 */
public class ArrowToggleButton extends JToggleButton {

    private final BasicArrowButton arrow;

    public ArrowToggleButton(int direction) {
        arrow = new BasicArrowButton(direction);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int size = Math.max(Math.min(getWidth(), getHeight()) / 3, 2);
        arrow.paintTriangle(g, (getWidth() - size) / 2, (getHeight() - size) / 2, size, arrow.getDirection(), isEnabled());
    }
}
