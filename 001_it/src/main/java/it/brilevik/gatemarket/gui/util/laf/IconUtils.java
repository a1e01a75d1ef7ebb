package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

import sun.swing.SwingUtilities2;

/**
 * Small drawing helpers of the title pane and its buttons.
 */
public class IconUtils {

    /** The icon scaled to the given size; null stays null. */
    public static ImageIcon scaleIcon(ImageIcon icon, int width, int height) {
        if (icon == null) {
            return null;
        }
        return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
    }

    public static boolean isWindowActive(Window window) {
        return window.isActive();
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    /** Draws the text with the component's text antialiasing. */
    public static void drawString(JComponent c, Graphics g, String text, int x, int y) {
        if (text != null) {
            SwingUtilities2.drawString(c, g, text, x, y);
        }
    }

    public static Color getBorderColor() {
        Color color = UIManager.getColor("activeCaptionBorder");
        return color != null ? color : Color.DARK_GRAY;
    }
}
